/*
 * Parcelable holding an optional ThirdLoginToken, encoded as an int flag (1 present, 0 absent)
 * followed by the token's own fields only when present.
 */
package cool.timo.android.repository.model

import android.os.Parcel
import android.os.Parcelable

data class RefreshToken(
    val token: ThirdLoginToken?) : Parcelable {
  /**
   * Any nonzero flag counts as present; with 0 the token is null and no further data is consumed.
   */
  constructor(source: Parcel) : this(if (source.readInt() != 0)
    ThirdLoginToken.CREATOR.createFromParcel(source)
  else null) {
  }

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    val tmpToken = token
    if (tmpToken == null) {
      writeInt(0)
    } else {
      writeInt(1)
      tmpToken.writeToParcel(dest, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RefreshToken> = object :
        Parcelable.Creator<RefreshToken> {
      override fun createFromParcel(source: Parcel): RefreshToken {
        return RefreshToken(source)
      }

      override fun newArray(size: Int): Array<RefreshToken?> {
        return arrayOfNulls(size)
      }
    }
  }
}
