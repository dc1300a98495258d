package cool.timo.android.repository.model

/**
 * The envelope of an IM custom message read back from its JSON: functionType tells what the
 * payload is, and message holds the payload of type T. Every field has a default, so missing
 * fields stay null.
 */
data class VoiceRoomBaseMessage<T>(
    var functionType: String? = null,
    var messageType: String? = null,
    var senderId: Long? = null,
    var currentTime: Long? = null,
    var message: T? = null
)
