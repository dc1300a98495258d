/*
 * Chat message that also carries an EmojiMessage payload through a plain getter and setter.
 */
package cool.timo.android.repository.db;

import cool.timo.android.repository.model.EmojiMessage;

public class ChatEmojiMessage extends ChatMessage {
    private EmojiMessage emoji;

    public void setEmoji(EmojiMessage emoji) {
        this.emoji = emoji;
    }

    public EmojiMessage getEmoji() {
        return emoji;
    }
}
