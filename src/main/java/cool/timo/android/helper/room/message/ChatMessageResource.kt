/*
 * Concrete message resource whose init block sets the background and welcome colour through the
 * base class's protected setters after the base defaults have run.
 */
package cool.timo.android.helper.room.message

import cool.timo.android.R
import cool.timo.android.inner.utils.ResourceUtil

/**
 * 处理聊天信息的显示
 */
class ChatMessageResource : BaseMessageResource() {
    init {
        commonBackground = R.drawable.bg_chat_room_message
        welcomeTextColor = ResourceUtil.getColor(R.color.color_16dfdf)
    }
}
