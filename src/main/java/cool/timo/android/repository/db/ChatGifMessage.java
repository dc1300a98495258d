/*
 * Chat message that also carries a ChatGifImage payload, read and written through a plain getter
 * and setter.
 */
package cool.timo.android.repository.db;

import cool.timo.android.inner.network.ChatGifImage;

public class ChatGifMessage extends ChatMessage {
    private ChatGifImage gifImage;

    public ChatGifImage getGifImage() {
        return gifImage;
    }

    public void setGifImage(ChatGifImage gifImage) {
        this.gifImage = gifImage;
    }
}
