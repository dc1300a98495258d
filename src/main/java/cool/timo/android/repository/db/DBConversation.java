/*
 * Conversation list entry holding target and owner ids, display name and avatar URL, unread count,
 * last message preview and time, and a group flag. It is Parcelable, and writeToParcel and the
 * Parcel constructor share one field order. compareTo returns 0 for every pair, so a stable sort
 * such as Collections.sort leaves a list in its existing order.
 */
package cool.timo.android.repository.db;

import android.os.Parcel;
import android.os.Parcelable;

public class DBConversation implements Parcelable,Comparable<DBConversation> {
    private String targetId;

    private String ownerId;

    private String conversationName;
    private String conversationAvatarURL;
    /**
     * Starts at 0 unless it is set or read from a parcel.
     */
    private int unreadMessageCount;
    private String lastMessageContent;
    private long lastMessageTime;
    private boolean isGroup;

    /**
     * Leaves every field at its default: null strings, count 0, time 0 and isGroup false.
     */
    public DBConversation() {
    }

    /**
     * Leaves ownerId, the unread count, and the last message content and time at their defaults.
     * The five-argument form below also sets the owner.
     */
    public DBConversation(String targetId, String conversationName, String conversationAvatarURL, boolean isGroup) {
        this.targetId = targetId;
        this.conversationName = conversationName;
        this.conversationAvatarURL = conversationAvatarURL;
        this.isGroup = isGroup;
    }

    public DBConversation(String targetId, String conversationName, String conversationAvatarURL, boolean isGroup, String ownerId) {
        this.targetId = targetId;
        this.conversationName = conversationName;
        this.conversationAvatarURL = conversationAvatarURL;
        this.isGroup = isGroup;
        this.ownerId = ownerId;
    }

    public void setTargetId(String conversationId) {
        this.targetId = conversationId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationAvatarURL() {
        return conversationAvatarURL;
    }

    public void setConversationAvatarURL(String conversationAvatarURL) {
        this.conversationAvatarURL = conversationAvatarURL;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read; moving one line shifts
        // every later field.
        dest.writeString(this.targetId);
        dest.writeString(this.ownerId);
        dest.writeString(this.conversationName);
        dest.writeString(this.conversationAvatarURL);
        dest.writeInt(this.unreadMessageCount);
        dest.writeString(this.lastMessageContent);
        dest.writeLong(this.lastMessageTime);
        // isGroup goes as a byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (isGroup ? 1 : 0));
    }

    /**
     * Reads the fields in writeToParcel's order; CREATOR uses it to rebuild instances.
     */
    protected DBConversation(Parcel in) {
        this.targetId = in.readString();
        this.ownerId = in.readString();
        this.conversationName = in.readString();
        this.conversationAvatarURL = in.readString();
        this.unreadMessageCount = in.readInt();
        this.lastMessageContent = in.readString();
        this.lastMessageTime = in.readLong();
        this.isGroup = in.readByte() != 0;
    }

    public static final Creator<DBConversation> CREATOR = new Creator<DBConversation>() {
        @Override
        public DBConversation createFromParcel(Parcel source) {
            return new DBConversation(source);
        }

        @Override
        public DBConversation[] newArray(int size) {
            return new DBConversation[size];
        }
    };

    /**
     * Returns 0 whatever the argument, including null, since the argument is never read.
     */
    @Override
    public int compareTo(DBConversation another) {
        return 0;
    }
}
