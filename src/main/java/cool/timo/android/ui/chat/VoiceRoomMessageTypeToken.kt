/*
 * Captures the full generic type VoiceRoomMessage<ShareChatRoomMessage> so Gson parses payloads
 * with their type argument.
 */
package cool.timo.android.ui.chat

import com.google.gson.reflect.TypeToken
import cool.timo.android.repository.model.ShareChatRoomMessage
import cool.timo.android.repository.model.VoiceRoomMessage

internal class VoiceRoomMessageTypeToken : TypeToken<VoiceRoomMessage<ShareChatRoomMessage>>()
