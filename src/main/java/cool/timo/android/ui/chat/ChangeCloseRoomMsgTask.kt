/*
 * Marks shared voice-room messages as closed in the IM store. Each message's JSON payload is read,
 * parsed into VoiceRoomMessage<ShareChatRoomMessage> and given roomState "close". The payload is
 * then written back into the element it came from, and the message is passed to
 * TencentIMHelper.modifyMessage.
 */
package cool.timo.android.ui.chat

import android.util.Log
import com.tencent.imsdk.v2.V2TIMMessage
import cool.timo.android.helper.im.TencentIMHelper
import cool.timo.android.inner.utils.GsonConverter
import cool.timo.android.inner.utils.isNotNullOrEmpty
import cool.timo.android.repository.model.ShareChatRoomMessage
import cool.timo.android.repository.model.VoiceRoomMessage

internal class ChangeCloseRoomMsgTask(private val result: List<V2TIMMessage>?) {
    operator fun invoke() {
        Log.d("TextChatActivity", "onResult: ${Thread.currentThread().name}")
        // A null list does nothing. Each message is handled on its own, so an exception on one is
        // printed and the rest still run.
        result?.forEach { message ->
            try {
                // The payload lives in the custom element when it is non-empty, otherwise in the text element
                val customData = message.customElem?.data?.toString(Charsets.UTF_8)
                // isCustom also decides which element is written back, so a payload read from the
                // text element is never moved into the custom element.
                val isCustom = !customData.isNullOrEmpty()
                val jsonString: String? = if (isCustom) {
                    customData
                } else {
                    message.textElem?.text
                }
                // Messages with no payload in either element are skipped and left unmodified.
                if (jsonString.isNotNullOrEmpty()) {
                    val voiceRoomMessage = GsonConverter
                        .fromJson(
                            jsonString,
                            VoiceRoomMessageTypeToken().type
                        ) as VoiceRoomMessage<ShareChatRoomMessage>
                    voiceRoomMessage.message.roomState = "close"
                    if (isCustom) {
                        message.customElem.data = GsonConverter.toJson(voiceRoomMessage).toByteArray(
                            Charsets.UTF_8)
                    } else {
                        message.textElem.text = GsonConverter.toJson(voiceRoomMessage)
                    }
                    TencentIMHelper.getInstance().modifyMessage(message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
