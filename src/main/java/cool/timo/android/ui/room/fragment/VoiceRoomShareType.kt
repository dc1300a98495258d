/*
 * Lists the share targets a voice room share channel can point at.
 */
package cool.timo.android.ui.room.fragment

enum class VoiceRoomShareType {
    COPY_LINK,
    FACEBOOK,
    SMS,
    WHATSAPP,
    MORE
}
