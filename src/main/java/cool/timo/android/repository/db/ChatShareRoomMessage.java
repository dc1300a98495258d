/*
 * Chat message carrying a ShareChatRoomMessage. The setter calls refreshAllUsers on the new value
 * at once, so passing null throws a NullPointerException.
 */
package cool.timo.android.repository.db;

import cool.timo.android.repository.model.ShareChatRoomMessage;

public class ChatShareRoomMessage extends ChatMessage {

    private ShareChatRoomMessage shareRoomData;

    public ShareChatRoomMessage getShareRoomData() {
        return shareRoomData;
    }

    public void setShareRoomData(ShareChatRoomMessage shareRoomData) {
        this.shareRoomData = shareRoomData;
        this.shareRoomData.refreshAllUsers();
    }
}
