/*
 * Wraps an optional photo image as a chat channel message subtype.
 */
package cool.timo.android.ui.chat.bean

import cool.timo.android.repository.model.PhotoImageMessage

data class PhotoChannelMessage(var photoImage: PhotoImageMessage?):ChannelMessage()
