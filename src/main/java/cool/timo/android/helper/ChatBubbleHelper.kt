/*
 * Applies a chat bubble's send or receive style to a message view and carries bubble data between
 * components as Parcelables. setChatBubbleToView picks a style by direction and downloads its
 * background through Glide as a raw file. If the decoded image carries a nine-patch chunk, it
 * becomes a stretchable background. Text colour and four corner avatar frames are set at once.
 * Without a style, the default resource is used and the frames are cleared. toChatBubble parses
 * JSON into the nested ChatBubble, BubbleStyle and Layout classes, whose parcel writers and
 * creators must keep the same field order.
 */
package cool.timo.android.helper

import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import cool.timo.android.R
import cool.timo.android.inner.utils.GsonConverter
import cool.timo.android.inner.utils.NinePatchChunk
import cool.timo.android.inner.utils.ResourceUtil
import cool.timo.android.inner.view.AvatarBorderView
import java.io.File
import java.io.FileInputStream

object ChatBubbleHelper {
    @JvmStatic
    fun setChatBubbleToView(
        chatBubble: ChatBubble?,
        isSend: Boolean,
        bubbleView: View,
        defBubble: Int,
        textView: TextView?,
        defTextColor: Int?,
        ltBorder: AvatarBorderView?,
        rtBorder: AvatarBorderView?,
        lbBorder: AvatarBorderView?,
        rbBorder: AvatarBorderView?
    ) {
        // A null chatBubble gives a null style, so it takes the default branch below.
        val bubbleStyle = if (isSend) chatBubble?.sendStyle else chatBubble?.recvStyle
        if (bubbleStyle != null) {
            // Clearing first means no old background shows while the image loads; the view stays
            // without a background if the file decodes without a nine-patch chunk.
            bubbleView.background = null
            // Loading as a File lets BitmapFactory decode the raw bytes itself, so the bitmap's
            // ninePatchChunk can be read.
            Glide.with(bubbleView).asFile().load(bubbleStyle.styleUrl).into(object : CustomViewTarget<View, File>(bubbleView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failed download falls back to the caller's default bubble drawable.
                    bubbleView.setBackgroundResource(defBubble)
                }
                override fun onResourceCleared(placeholder: Drawable?) {}
                override fun onResourceReady(file: File, transition: Transition<in File>?) {
                    // Any decoding problem is caught and printed, including a null bitmap when the
                    // file is not an image, leaving the background empty.
                    try {
                        val fis = FileInputStream(file)
                        val oriBitmap = BitmapFactory.decodeStream(fis)
                        // view is the target's own view, the same bubbleView passed to the
                        // constructor.
                        val v = view
                        // A plain image without a chunk fails this check, and nothing is set as
                        // the background.
                        if (NinePatch.isNinePatchChunk(oriBitmap.ninePatchChunk)) {
                            val ninePatchChunk = oriBitmap.ninePatchChunk
                            if (ninePatchChunk != null) {
                                // The chunk is deserialized only to get its padding rect, so the
                                // text inset comes from the image rather than from the view.
                                val chunk = NinePatchChunk.deserialize(ninePatchChunk)
                                val ninePatchDrawable = NinePatchDrawable(v.resources, oriBitmap, ninePatchChunk, chunk.mPaddings, null)
                                ninePatchDrawable.transparentRegion
                                v.background = ninePatchDrawable
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            // The text colour is applied immediately and does not wait for the background
            // download.
            if (textView != null) {
                // defc is passed to parseColorSafe as the fallback when textColor cannot be used.
                val defc = defTextColor ?: R.color.white
                textView.setTextColor(
                    ResourceUtil.parseColorSafe(bubbleStyle.textColor, defc)
                )
            }
            // Each corner URL may be null, which is passed straight through to the border view.
            ltBorder?.setAvatarFrameUrl(bubbleStyle.leftTopUrl)
            rtBorder?.setAvatarFrameUrl(bubbleStyle.rightTopUrl)
            lbBorder?.setAvatarFrameUrl(bubbleStyle.leftBottomUrl)
            rbBorder?.setAvatarFrameUrl(bubbleStyle.rightBottomUrl)
        } else {
            // With no style, the default bubble resource is applied synchronously.
            bubbleView.setBackgroundResource(defBubble)
            // The text colour is only changed when the caller supplies a default, so otherwise the
            // view keeps its current colour.
            if (defTextColor != null && textView != null) {
                textView.setTextColor(ResourceUtil.getColor(defTextColor))
            }
            // Passing null clears any frame left from an earlier bubble.
            ltBorder?.setAvatarFrameUrl(null)
            rtBorder?.setAvatarFrameUrl(null)
            lbBorder?.setAvatarFrameUrl(null)
            rbBorder?.setAvatarFrameUrl(null)
        }
    }

    @JvmStatic
    fun toChatBubble(bubbleStr: String?): ChatBubble? {
        // A null or empty string returns null without invoking the JSON parser.
        return if (bubbleStr == null || bubbleStr.isEmpty()) null else GsonConverter.fromJson(bubbleStr, ChatBubble::class.java)
    }

    /**
     * Holds both directions' styles, so one object serves sent and received messages.
     */
    data class ChatBubble(
        val area: String,
        val recvStyle: BubbleStyle,
        val sendStyle: BubbleStyle,
        val userId: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order (area, recvStyle, sendStyle, userId) must match the read order in
         * createFromParcel, since a Parcel is read positionally.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(area)
            recvStyle.writeToParcel(parcel, flags)
            sendStyle.writeToParcel(parcel, flags)
            parcel.writeString(userId)
        }

        /**
         * A companion named CREATOR exposes the static CREATOR field that Android's Parcelable
         * mechanism looks up.
         */
        companion object CREATOR : Parcelable.Creator<ChatBubble> {

            /**
             * The nested styles are read inline through BubbleStyle.createFromParcel, consuming
             * the parcel in the same sequence they were written; the !! throws if a string comes
             * back null.
             */
            override fun createFromParcel(parcel: Parcel): ChatBubble {
                return ChatBubble(
                    parcel.readString()!!,
                    BubbleStyle.createFromParcel(parcel),
                    BubbleStyle.createFromParcel(parcel),
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<ChatBubble?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class BubbleStyle(
        val layout: Layout,
        val styleUrl: String,
        val textColor: String,
        val leftTopUrl: String?,
        val leftBottomUrl: String?,
        val rightTopUrl: String?,
        val rightBottomUrl: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is written first, then the strings; the four corner URLs may be null, and
         * writeString records that.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            layout.writeToParcel(parcel, flags)
            parcel.writeString(styleUrl)
            parcel.writeString(textColor)
            parcel.writeString(leftTopUrl)
            parcel.writeString(leftBottomUrl)
            parcel.writeString(rightTopUrl)
            parcel.writeString(rightBottomUrl)
        }

        companion object CREATOR : Parcelable.Creator<BubbleStyle> {
            /**
             * The first two strings are required and fail on null; the corner URLs are read as
             * nullable.
             */
            override fun createFromParcel(parcel: Parcel): BubbleStyle {
                return BubbleStyle(
                    Layout.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<BubbleStyle?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The ten fields are kept as strings exactly as parsed, with no numeric conversion.
     */
    data class Layout(
        val capinsetsBottom: String,
        val capinsetsLeft: String,
        val capinsetsRight: String,
        val capinsetsTop: String,
        val height: String,
        val paddingBottom: String,
        val paddingLeft: String,
        val paddingRight: String,
        val paddingTop: String,
        val width: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The fields are written in constructor order, because createFromParcel passes its reads
         * positionally; reordering either side swaps values silently.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(capinsetsBottom)
            parcel.writeString(capinsetsLeft)
            parcel.writeString(capinsetsRight)
            parcel.writeString(capinsetsTop)
            parcel.writeString(height)
            parcel.writeString(paddingBottom)
            parcel.writeString(paddingLeft)
            parcel.writeString(paddingRight)
            parcel.writeString(paddingTop)
            parcel.writeString(width)
        }

        companion object CREATOR : Parcelable.Creator<Layout> {
            /**
             * Each of the ten reads must be non-null, or !! throws during unparceling.
             */
            override fun createFromParcel(parcel: Parcel): Layout {
                return Layout(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Layout?> {
                return arrayOfNulls(size)
            }
        }
    }
}
