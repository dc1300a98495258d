package cool.timo.android.event

/**
 * 删除回话
 *
 */
class DeleteConversationEvent(
    val targetId: String,
    val isGroup: Boolean
)
