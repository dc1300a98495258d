/*
 * Chat message carrying a UserInfo. Its no-argument constructor presets the inherited protected
 * msgTyp to 4.
 */
package cool.timo.android.repository.db;

import cool.timo.android.repository.model.UserInfo;

public class UserInfoChatMessage extends ChatMessage {

    public UserInfoChatMessage() {
        super();
        this.msgTyp = 4;
    }

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
