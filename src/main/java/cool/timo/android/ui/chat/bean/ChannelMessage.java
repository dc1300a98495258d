/*
 * Holds one chat-channel message: its kind (one of the int constants 1 to 17), the sender,
 * receiver and room, plus badge, bubble and @-mention decoration data. Callers fill an instance
 * through the setters after the no-arg constructor, or rebuild it from a Parcel through CREATOR.
 * equals and hashCode agree on a shared subset of fields, and clone gives a shallow copy.
 * writeToParcel, readFromParcel and the Parcel constructor all depend on one fixed field order.
 */
package cool.timo.android.ui.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cool.timo.android.helper.ChatBubbleHelper;
import cool.timo.android.repository.model.AtUserInfo;

import java.util.List;
import java.util.Objects;

/**
 * 信息实体类
 */
public class ChannelMessage implements Parcelable, Cloneable {
    // 文本消息
    public static final int TEXT = 1;
    // 房间文本消息（带游戏ID）
    public static final int TEXT_ROOM_GAME_ID = 2;
    // 欢迎消息
    public static final int WELCOME_MESSAGE = 3;
    //加入房间的消息
    public static final int JOIN_ROOM_MESSAGE = 4;
    //通知消息
    public static final int ANNOUNCEMENT = 5;
    // 系统消息
    public static final int SYSTEM_MESSAGE = 6;
    // 房主变更
    public static final int OWNER_CHANGED_MESSAGE = 7;
    // 房间发布通知
    public static final int PUBLISH_ROOM_MESSAGE = 8;
    // Tips通知
    public static final int TIP_MESSAGE = 9;
    // 提醒发布房间
    public static final int REMIND_PUBLISH_ROOM = 10;
    // GIF表情消息
    public static final int GIF_MESSAGE = 11;
    // 图片消息
    public static final int PHOTO_MESSAGE = 12;
    // 游戏ID引导消息
    public static final int GUIDE_GAME_ID_MESSAGE = 13;
    // 房间上锁消息
    public static final int ROOM_LOCKED_MESSAGE = 14;
    // 表情消息
    public static final int EMOJI_MESSAGE = 15;
    // 房间公告消息
	public static final int ROOM_NOTICE_MESSAGE=16;
    //清屏消息
    public static final int CLEAR_SCREEN_MESSAGE=17;

    // 消息类型，见上方常量
    private int type;
    // 发送者ID
    private Long senderId;
    // 昵称
    private String senderUserName;
    // 头像
    private String senderUserAvatar;
    // 性别
    private int senderUserGender;
    // newUser: 新用户
    private String senderUserType;
    // 消息内容
    private String content;
    // 扩展字段
    private String ext;
    // 接受者
    private long receiverId;
    // 接受者名称
    private String receiverUserName;
    // 房间ID
    private Long roomId;
    // 用户的游戏id
    private String gameId;
    // 酷新
    private boolean cuteNew;
    // 是否已展示
    private boolean isDisplayed;
    // 公会徽章内容
    private String familyBadge;
    // 公会徽章背景图
    private String familyBadgeBg;
    // 公会ID
    private String familyId;

    // 发送者在房间中的角色
    private String senderUserRoomRole;
    // 家族徽章图标ID
    private String familyBadgeIconId;
    // 被@的用户
    private List<AtUserInfo> atUserList;
    // 气泡
    private ChatBubbleHelper.ChatBubble chatBubble;
    // 房主名称颜色
    private String nameColorForOwner;

    /**
     * Leaves every field at its Java default (0, false or null), so type is 0 and matches no
     * constant until setType is called.
     */
    public ChannelMessage() {

    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public Long getSenderId() {
        return senderId;
    }
    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }
    public String getSenderUserName() {
        return senderUserName;
    }
    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }
    public String getSenderUserAvatar() {
        return senderUserAvatar;
    }
    public void setSenderUserAvatar(String senderUserAvatar) {
        this.senderUserAvatar = senderUserAvatar;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getExt() {
        return ext;
    }
    public void setExt(String ext) {
        this.ext = ext;
    }
    public long getReceiverId() {
        return receiverId;
    }
    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }
    public String getReceiverUserName() {
        return receiverUserName;
    }
    public void setReceiverUserName(String receiverUserName) {
        this.receiverUserName = receiverUserName;
    }
    /**
     * The Long field is auto-unboxed to long here, so callers need setRoomId to have been given a
     * non-null value first, since unboxing null throws NullPointerException.
     */
    public long getRoomId() {
        return roomId;
    }
    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public int getSenderUserGender() {
        return senderUserGender;
    }

    public void setSenderUserGender(int senderUserGender) {
        this.senderUserGender = senderUserGender;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getSenderUserType() {
        return senderUserType;
    }

    public void setSenderUserType(String senderUserType) {
        this.senderUserType = senderUserType;
    }

    public void setCuteNew(boolean cuteNew) {
        this.cuteNew = cuteNew;
    }
    public boolean getCuteNew() {
        return this.cuteNew;
    }

    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }
    public void setFamilyBadge(String familyBadge) {
        this.familyBadge = familyBadge;
    }
    public String getFamilyBadge() {
        return familyBadge;
    }

    public void setFamilyBadgeBg(String familyBadgeBg) {
        this.familyBadgeBg = familyBadgeBg;
    }

    public String getFamilyBadgeBg() {
        return familyBadgeBg;
    }

    /**
     * Prints only the core message fields; game id, display flag, family, role, mention and bubble
     * data do not appear in log output.
     */
    @Override
    public String toString() {
        return "ChannelMessage{" +
                "type=" + type +
                ", senderId=" + senderId +
                ", senderUserName='" + senderUserName + '\'' +
                ", senderUserAvatar='" + senderUserAvatar + '\'' +
                ", senderUserGender='" + senderUserGender + '\'' +
                ", content='" + content + '\'' +
                ", ext='" + ext + '\'' +
                ", receiverId=" + receiverId +
                ", receiverUserName='" + receiverUserName + '\'' +
                ", roomId=" + roomId +
                '}';
    }

    /**
     * 是否为男的
     * @return boolean
     */
    public boolean isMale() {
        // Only the code 1 counts as male; any other value, including the default 0, gives false.
        return 1 == senderUserGender;
    }

    // 是否为新用户
    public boolean isNewUser() {
        // TextUtils.equals is null-safe, so a null sender type returns false instead of throwing;
        // the match is exact and case-sensitive.
        return TextUtils.equals(this.senderUserType, "newUser");
    }
    public String getFamilyId() {
        return familyId;
    }
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setSenderUserRoomRole(String senderUserRoomRole) {
        this.senderUserRoomRole = senderUserRoomRole;
    }

    public String getSenderUserRoomRole() {
        return senderUserRoomRole;
    }

    public void setAtUserList(List<AtUserInfo> atUserList) {
        this.atUserList = atUserList;
    }

    public List<AtUserInfo> getAtUserList() {
        return atUserList;
    }
    public String getFamilyBadgeIconId() {
        return familyBadgeIconId;
    }
    public void setFamilyBadgeIconId(String familyBadgeIconId) {
        this.familyBadgeIconId = familyBadgeIconId;
    }
    public void setChatBubble(ChatBubbleHelper.ChatBubble chatBubble) {
        this.chatBubble = chatBubble;
    }
    public String getNameColorForOwner() {
        return nameColorForOwner;
    }
    public void setNameColorForOwner(String nameColorForOwner) {
        this.nameColorForOwner = nameColorForOwner;
    }
    public ChatBubbleHelper.ChatBubble getChatBubble() {
        return chatBubble;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain ChannelMessage, which keeps equals symmetric.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ChannelMessage that = (ChannelMessage) object;
        // Primitives are compared with == and references with Objects.equals, where two nulls are
        // equal. isDisplayed, familyBadge, familyBadgeBg, familyId, senderUserRoomRole,
        // familyBadgeIconId and nameColorForOwner are not compared, so a message marked displayed
        // still equals an unmarked copy.
        return type == that.type &&
                senderUserGender == that.senderUserGender
                && receiverId == that.receiverId
                && cuteNew == that.cuteNew
                && Objects.equals(senderId, that.senderId)
                && Objects.equals(senderUserName, that.senderUserName)
                && Objects.equals(senderUserAvatar, that.senderUserAvatar)
                && Objects.equals(senderUserType, that.senderUserType)
                && Objects.equals(content, that.content)
                && Objects.equals(ext, that.ext)
                && Objects.equals(receiverUserName, that.receiverUserName)
                && Objects.equals(roomId, that.roomId)
                && Objects.equals(gameId, that.gameId)
                && Objects.equals(atUserList, that.atUserList)
                && Objects.equals(chatBubble, that.chatBubble);
    }

    @Override
    public int hashCode() {
        // Hashes the same 15 fields that equals compares, so equal messages get equal hashes; a
        // field added to one method must be added to the other. Objects.hash boxes the primitives
        // and hashes a null as 0.
        return Objects.hash(type, senderId, senderUserName, senderUserAvatar, senderUserGender, senderUserType,
                content, ext, receiverId, receiverUserName, roomId, gameId, cuteNew, atUserList, chatBubble);
    }

    /**
     * Object.clone copies field values only, so the copy shares the same atUserList and chatBubble
     * objects; changing the list through either message changes it for both.
     */
    @Override
    public ChannelMessage clone() {
        try {
            // The class implements Cloneable, so Object.clone does not throw here and the null
            // return below is not reached while that stays true.
            return (ChannelMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the wire format: readFromParcel and the Parcel constructor read
        // the same fields in the same order, so adding, removing or reordering one field means
        // changing all three, or every later field is read from the wrong bytes.
        dest.writeInt(this.type);
        // writeValue stores a type tag before the value, so a null senderId survives the round
        // trip, which writeLong could not do.
        dest.writeValue(this.senderId);
        dest.writeString(this.senderUserName);
        dest.writeString(this.senderUserAvatar);
        dest.writeInt(this.senderUserGender);
        dest.writeString(this.senderUserType);
        dest.writeString(this.content);
        dest.writeString(this.ext);
        dest.writeLong(this.receiverId);
        dest.writeString(this.receiverUserName);
        dest.writeValue(this.roomId);
        dest.writeString(this.gameId);
        // Each boolean becomes one byte, 1 or 0; the read side treats any nonzero byte as true.
        dest.writeByte(this.cuteNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDisplayed ? (byte) 1 : (byte) 0);
        dest.writeString(this.familyBadge);
        dest.writeString(this.familyBadgeBg);
        dest.writeString(this.familyId);
        dest.writeString(this.senderUserRoomRole);
        dest.writeString(this.familyBadgeIconId);
        // writeTypedList writes an element count (-1 for a null list) and then each element;
        // createTypedArrayList gives null back for -1, so a null list stays null and a non-null
        // one comes back as a new ArrayList.
        dest.writeTypedList(this.atUserList);
        // writeParcelable records the bubble's class name with its data, which is why the read
        // side must supply a class loader; flags are passed on unchanged.
        dest.writeParcelable(this.chatBubble, flags);
        dest.writeString(this.nameColorForOwner);
    }

    /**
     * Overwrites every field of an existing instance from the parcel, using the same sequence as
     * the Parcel constructor, so the two bodies must be changed together.
     */
    public void readFromParcel(Parcel source) {
        this.type = source.readInt();
        // readValue returns whatever writeValue stored, a Long or null, so the cast cannot fail
        // for data written by writeToParcel.
        this.senderId = (Long) source.readValue(Long.class.getClassLoader());
        this.senderUserName = source.readString();
        this.senderUserAvatar = source.readString();
        this.senderUserGender = source.readInt();
        this.senderUserType = source.readString();
        this.content = source.readString();
        this.ext = source.readString();
        this.receiverId = source.readLong();
        this.receiverUserName = source.readString();
        this.roomId = (Long) source.readValue(Long.class.getClassLoader());
        this.gameId = source.readString();
        this.cuteNew = source.readByte() != 0;
        this.isDisplayed = source.readByte() != 0;
        this.familyBadge = source.readString();
        this.familyBadgeBg = source.readString();
        this.familyId = source.readString();
        this.senderUserRoomRole = source.readString();
        this.familyBadgeIconId = source.readString();
        // AtUserInfo.CREATOR builds each list element, so the element type must match what
        // writeTypedList wrote.
        this.atUserList = source.createTypedArrayList(AtUserInfo.CREATOR);
        // The ChatBubble class loader lets the parcel resolve the class name stored by
        // writeParcelable.
        this.chatBubble = source.readParcelable(ChatBubbleHelper.ChatBubble.class.getClassLoader());
        this.nameColorForOwner = source.readString();
    }

    /**
     * Used only by CREATOR to build a fresh message from a parcel.
     */
    protected ChannelMessage(Parcel in) {
        this.type = in.readInt();
        this.senderId = (Long) in.readValue(Long.class.getClassLoader());
        this.senderUserName = in.readString();
        this.senderUserAvatar = in.readString();
        this.senderUserGender = in.readInt();
        this.senderUserType = in.readString();
        this.content = in.readString();
        this.ext = in.readString();
        this.receiverId = in.readLong();
        this.receiverUserName = in.readString();
        this.roomId = (Long) in.readValue(Long.class.getClassLoader());
        this.gameId = in.readString();
        this.cuteNew = in.readByte() != 0;
        this.isDisplayed = in.readByte() != 0;
        this.familyBadge = in.readString();
        this.familyBadgeBg = in.readString();
        this.familyId = in.readString();
        this.senderUserRoomRole = in.readString();
        this.familyBadgeIconId = in.readString();
        this.atUserList = in.createTypedArrayList(AtUserInfo.CREATOR);
        this.chatBubble = in.readParcelable(ChatBubbleHelper.ChatBubble.class.getClassLoader());
        this.nameColorForOwner = in.readString();
    }

    /**
     * The Parcelable contract requires this public static CREATOR field; the framework looks it up
     * by name to rebuild ChannelMessage instances.
     */
    public static final Creator<ChannelMessage> CREATOR = new Creator<ChannelMessage>() {
        @Override
        public ChannelMessage createFromParcel(Parcel source) {
            return new ChannelMessage(source);
        }

        @Override
        public ChannelMessage[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills when
            // unparcelling arrays of messages.
            return new ChannelMessage[size];
        }
    };
}
