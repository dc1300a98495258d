/*
 * Moshi targets for chat and room payloads, each wrapping a RoomUser.
 */
package cool.timo.android.helper.notification

import cool.timo.android.repository.model.RoomUser

class NotificationData {
    data class VoiceRoom(val user: RoomUser)
    data class Chat(val user: RoomUser)
}
