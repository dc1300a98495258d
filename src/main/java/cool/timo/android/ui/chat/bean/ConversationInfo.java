package cool.timo.android.ui.chat.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import cool.timo.android.inner.utils.GsonConverter;

/**
 * One row of the conversation list, stored in conversation_info_list with one row per login user
 * and target. The column names, types and nullability must match AppDatabase's migrations and
 * ConversationDao_Impl.
 * <p>
 * inRoom, online and the values derived from intro and the last message are kept in memory only.
 * Equality is identity, so list removal and the placeholder checks compare instances.
 */
@Entity(tableName = "conversation_info_list", primaryKeys = {"login_user_id", "target_id"})
public class ConversationInfo {

    @ColumnInfo(name = "login_user_id")
    private long loginUserId;

    /**
     * User id for one-to-one chats, group id for groups. "-10000" and "-10001" are the moment and
     * family notification entries.
     */
    @NonNull
    @ColumnInfo(name = "target_id", defaultValue = "''")
    private String targetId = "";

    @ColumnInfo(name = "conversation_id")
    private String conversationId;

    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "unRead")
    private int unRead;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "icon_path")
    private String iconPath;

    @ColumnInfo(name = "is_group")
    private boolean isGroup;

    @ColumnInfo(name = "top")
    private boolean top;

    /**
     * In seconds.
     */
    @ColumnInfo(name = "last_message_time")
    private long lastMessageTime;

    @ColumnInfo(name = "last_message_content")
    private String lastMessageContent;

    @ColumnInfo(name = "last_message_function_type")
    private String lastMessageFunctionType;

    @ColumnInfo(name = "at_info_text")
    private String atInfoText;

    @ColumnInfo(name = "show_disturb_icon")
    private boolean showDisturbIcon;

    @ColumnInfo(name = "group_type")
    private String groupType;

    @ColumnInfo(name = "order_key")
    private long orderKey;

    @ColumnInfo(name = "last_message_sender")
    private String lastMessageSender;

    @ColumnInfo(name = "last_message_sender_name")
    private String lastMessageSenderName;

    @ColumnInfo(name = "last_message_sender_avatar")
    private String lastMessageSenderAvatar;

    @ColumnInfo(name = "group_member_count", defaultValue = "0")
    private int groupMemberCount;

    @ColumnInfo(name = "group_owner_id")
    private String groupOwnerId;

    /**
     * The group introduction. For family groups it carries a JSON GroupExtraInfo.
     */
    @ColumnInfo(name = "intro")
    private String intro;

    @ColumnInfo(name = "box_id")
    private String boxId;

    /**
     * Whether the target is in a voice room now. Not stored.
     */
    @Ignore
    public boolean inRoom;

    /**
     * Whether the one-to-one target is online now. Not stored.
     */
    @Ignore
    public boolean online;

    /**
     * Parsed from intro on first read, and parsed again after intro changes.
     */
    @Ignore
    private GroupExtraInfo groupExtraInfo;

    @Ignore
    private String groupExtraInfoSource;

    public ConversationInfo() {
    }

    public long getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
    }

    @NonNull
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(@NonNull String targetId) {
        this.targetId = targetId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    public String getLastMessageFunctionType() {
        return lastMessageFunctionType;
    }

    public void setLastMessageFunctionType(String lastMessageFunctionType) {
        this.lastMessageFunctionType = lastMessageFunctionType;
    }

    public String getAtInfoText() {
        return atInfoText;
    }

    public void setAtInfoText(String atInfoText) {
        this.atInfoText = atInfoText;
    }

    public boolean isShowDisturbIcon() {
        return showDisturbIcon;
    }

    public void setShowDisturbIcon(boolean showDisturbIcon) {
        this.showDisturbIcon = showDisturbIcon;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }

    public String getLastMessageSender() {
        return lastMessageSender;
    }

    public void setLastMessageSender(String lastMessageSender) {
        this.lastMessageSender = lastMessageSender;
    }

    public String getLastMessageSenderName() {
        return lastMessageSenderName;
    }

    public void setLastMessageSenderName(String lastMessageSenderName) {
        this.lastMessageSenderName = lastMessageSenderName;
    }

    public String getLastMessageSenderAvatar() {
        return lastMessageSenderAvatar;
    }

    public void setLastMessageSenderAvatar(String lastMessageSenderAvatar) {
        this.lastMessageSenderAvatar = lastMessageSenderAvatar;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public String getGroupOwnerId() {
        return groupOwnerId;
    }

    public void setGroupOwnerId(String groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * The badge data carried in intro, or null when intro is empty or not such JSON.
     */
    public GroupExtraInfo getGroupExtraInfo() {
        if (!TextUtils.equals(groupExtraInfoSource, intro)) {
            groupExtraInfoSource = intro;
            groupExtraInfo = null;
            if (!TextUtils.isEmpty(intro)) {
                try {
                    groupExtraInfo = GsonConverter.fromJson(intro, GroupExtraInfo.class);
                } catch (Exception e) {
                    // A plain-text introduction is not an error; it just has no badge.
                }
            }
        }
        return groupExtraInfo;
    }

    /**
     * The preview line of the list row. In groups a user message is prefixed with its sender's
     * name, e.g. "Ann: hello". Notices that already name their subject are shown as they are.
     */
    public String getLastSimpleMessage() {
        String content = lastMessageContent == null ? "" : lastMessageContent;
        if (isGroup && !TextUtils.isEmpty(lastMessageSenderName) && !isNoticeFunctionType(lastMessageFunctionType)) {
            return lastMessageSenderName + ": " + content;
        }
        return content;
    }

    private static boolean isNoticeFunctionType(String functionType) {
        return "REVOKE_MESSAGE".equals(functionType)
                || "TIP".equals(functionType)
                || "JOIN".equals(functionType)
                || "TRANSFER_OWNER".equals(functionType);
    }
}
