/*
 * Holds a page of MomentCommentContent items with an optional nextCommentId and moves them through
 * an Android Parcel. Each nullable field is preceded by an int flag, 0 for null and 1 for present.
 * createFromParcel reads the list before the id, mirroring writeToParcel.
 */
package cool.timo.android.repository.model.body

import android.os.Parcel
import android.os.Parcelable

data class CommentListResponse(
        val datas: List<MomentCommentContent>?,
        val nextCommentId: Long?
) : Parcelable {
    class Creator : Parcelable.Creator<CommentListResponse> {
        override fun createFromParcel(parcel: Parcel): CommentListResponse {
            return CommentListResponse(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // For example, a list of two comments is written as 1, 2, then both
                        // records; reading 0 instead yields null, not an empty list.
                        val size = parcel.readInt()
                        val list = ArrayList<MomentCommentContent>(size)
                        for (i in 0 until size) {
                            list.add(MomentCommentContent.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    }
            )
        }

        override fun newArray(size: Int): Array<CommentListResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (datas == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(datas.size)
            datas.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // The flag lets a null id survive, since writeLong has no null value.
        if (nextCommentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(nextCommentId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentListResponse> = CommentListResponse.Creator()
    }
}
