/*
 * Wraps an optional GIF image as a chat channel message subtype.
 */
package cool.timo.android.ui.chat.bean

import cool.timo.android.inner.network.ChatGifImage

data class GifChannelMessage(var gifImage: ChatGifImage?):ChannelMessage()
