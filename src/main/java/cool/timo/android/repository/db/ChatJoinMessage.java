/*
 * Chat message that also holds a UserProfile in joinUserInfo, which is set and read through plain
 * accessors.
 */
package cool.timo.android.repository.db;

import cool.timo.android.repository.model.UserProfile;

public class ChatJoinMessage extends ChatMessage {

    private UserProfile joinUserInfo;

    public UserProfile getJoinUserInfo() {
        return joinUserInfo;
    }

    public void setJoinUserInfo(UserProfile joinUserInfo) {
        this.joinUserInfo = joinUserInfo;
    }
}
