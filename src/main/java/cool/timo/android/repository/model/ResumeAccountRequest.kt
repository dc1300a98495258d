/*
 * Parcelable carrying one nullable reactivation token string; Parcel's string encoding records
 * null itself, so a null token comes back as null.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class ResumeAccountRequest(
    val reactivateToken: String?
) : Parcelable {
  /**
   * No separate presence flag is read because writeString already marks null.
   */
  constructor(source: Parcel) : this(
      source.readString()
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(reactivateToken)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ResumeAccountRequest> =
        object : Parcelable.Creator<ResumeAccountRequest> {
          override fun createFromParcel(source: Parcel): ResumeAccountRequest =
              ResumeAccountRequest(source)

          override fun newArray(size: Int): Array<ResumeAccountRequest?> = arrayOfNulls(size)
        }
  }
}
