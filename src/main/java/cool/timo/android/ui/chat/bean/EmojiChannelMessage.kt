/*
 * Wraps an optional emoji as a subtype of chat channel message.
 */
package cool.timo.android.ui.chat.bean

import cool.timo.android.inner.view.emoji.EmojiBean

data class EmojiChannelMessage(var emoji:EmojiBean?):ChannelMessage()
