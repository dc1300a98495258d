/*
 * Base chat message holding sender, type, time, content, room, tip and decoration fields, extended
 * by typed subclasses that each add one payload. Messages order by time through compareTo.
 * Parcelable support writes every base field in a fixed order, which readFromParcel and the Parcel
 * constructor must read back in the same order. The avatar border URL is derived lazily from boxId
 * and then cached.
 */
package cool.timo.android.repository.db;

import android.os.Parcel;
import android.os.Parcelable;

import cool.timo.android.helper.ChatBubbleHelper;
import cool.timo.android.helper.user.AvatarBorderHelper;

public class ChatMessage implements Comparable<ChatMessage> ,Parcelable{

    private String msgId;

    private long senderUserId;

    private String senderUserAvatar;

    private String senderUserName;

    /**
     * Protected so subclasses can preset it, as UserInfoChatMessage does by setting 4 in its
     * constructor.
     */
    protected int msgTyp;

    /**
     * The only sort key used by compareTo.
     */
    private long time;

    private String content;

    /**
     * Boxed so a missing room stays null. It is parceled with writeValue and readValue, which
     * carry that null across.
     */
    private Long roomId;

    /**
     * Kept separate from msgId and accessed through setIMMsgId and getIMMsgId.
     */
    private String imMsgId;

    private String tip;

    private String functionType;

    public ChatMessage(){}

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(long senderUserId) {
        this.senderUserId = senderUserId;
    }

    public int getMsgTyp() {
        return msgTyp;
    }

    public void setMsgTyp(int msgTyp) {
        this.msgTyp = msgTyp;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Orders by time ascending: times 1000 against 1500 give -1, and equal times give 0. A null
     * argument is checked first and returns 1, so null counts as smaller and o.getTime() is never
     * called on it.
     */
    @Override
    public int compareTo(ChatMessage o) {

        if(o == null) {
            return 1;
        }
        long now = time - o.getTime();
        if(now > 0) {
            return 1;
        }
        if(now < 0) {
            return -1;
        }
        return 0;
    }

    public String getSenderUserAvatar() {
        return senderUserAvatar;
    }

    public void setSenderUserAvatar(String senderUserAvatar) {
        this.senderUserAvatar = senderUserAvatar;
    }

    private String familyId;

    private String imReceiveUserId;

    private boolean isSelfSend;


    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    /**
     * Prints the fields up to isSelfSend; boxId, boxUrl, chatBubble and receiveUserTip are not
     * included.
     */
    @Override
    public String toString() {
        return "ChatMessage{" +
                "msgId='" + msgId + '\'' +
                ", senderUserId=" + senderUserId +
                ", senderUserAvatar='" + senderUserAvatar + '\'' +
                ", senderUserName='" + senderUserName + '\'' +
                ", msgTyp=" + msgTyp +
                ", time=" + time +
                ", content='" + content + '\'' +
                ", roomId=" + roomId +
                ", imMsgId='" + imMsgId + '\'' +
                ", tip='" + tip + '\'' +
                ", functionType='" + functionType + '\'' +
                ", familyId='" + familyId + '\'' +
                ", imReceiveUserId='" + imReceiveUserId + '\'' +
                ", isSelfSend=" + isSelfSend +
                '}';
    }

    public void setIMMsgId(String msgId) {
        this.imMsgId = msgId;
    }

    public String getIMMsgId(){
        return this.imMsgId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip){
        this.tip = tip;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getImReceiveUserId() {
        return imReceiveUserId;
    }

    public void setImReceiveUserId(String imReceiveUserId) {
        this.imReceiveUserId = imReceiveUserId;
    }

    public boolean isSelfSend() {
        return isSelfSend;
    }

    public void setSelfSend(boolean selfSend) {
        isSelfSend = selfSend;
    }


    private String boxId;

    public void setBoxId(String boxId){
        this.boxId = boxId;
    }

    public String getBoxId(){
        return boxId;
    }

    private String boxUrl;

    /**
     * On the first call with no URL set, derives the URL from boxId through AvatarBorderHelper and
     * caches it. A later setBoxId leaves a cached URL unchanged, and null is returned when both
     * fields are null.
     */
    public String getBoxUrl() {
        if(boxUrl == null && boxId!=null){
            boxUrl = AvatarBorderHelper.INSTANCE.getAvatarBorderUrl(boxId);
        }
        return boxUrl;
    }

    public void setBoxUrl(String boxUrl) {
        this.boxUrl = boxUrl;
    }

    /**
     * Written with writeParcelable and read with its own class loader, so its type must remain
     * Parcelable.
     */
    private ChatBubbleHelper.ChatBubble chatBubble;
    public ChatBubbleHelper.ChatBubble getChatBubble() {
        return chatBubble;
    }
    public void setChatBubble(ChatBubbleHelper.ChatBubble chatBubble) {
        this.chatBubble = chatBubble;
    }

    private String receiveUserTip;

    public void setReceiveUserTip(String recevieUserTip) {
        this.receiveUserTip = recevieUserTip;
    }

    public String getReceiveUserTip() {
       return this.receiveUserTip;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flag mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format. readFromParcel and the Parcel constructor
        // read in this same order, so adding or moving a field means changing all three together.
        dest.writeString(this.msgId);
        dest.writeLong(this.senderUserId);
        dest.writeString(this.senderUserAvatar);
        dest.writeString(this.senderUserName);
        dest.writeInt(this.msgTyp);
        dest.writeLong(this.time);
        dest.writeString(this.content);
        dest.writeValue(this.roomId);
        dest.writeString(this.imMsgId);
        dest.writeString(this.tip);
        dest.writeString(this.functionType);
        dest.writeString(this.familyId);
        dest.writeString(this.imReceiveUserId);
        // isSelfSend goes as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isSelfSend ? (byte) 1 : (byte) 0);
        dest.writeString(this.boxId);
        // The stored boxUrl is written rather than getBoxUrl(). A URL not yet derived therefore
        // travels as null and is derived again from boxId after reading.
        dest.writeString(this.boxUrl);
        dest.writeParcelable(this.chatBubble, flags);
        dest.writeString(this.receiveUserTip);
    }

    /**
     * Refills this instance in place, reading what writeToParcel wrote in the same order.
     */
    public void readFromParcel(Parcel source) {
        this.msgId = source.readString();
        this.senderUserId = source.readLong();
        this.senderUserAvatar = source.readString();
        this.senderUserName = source.readString();
        this.msgTyp = source.readInt();
        this.time = source.readLong();
        this.content = source.readString();
        this.roomId = (Long) source.readValue(Long.class.getClassLoader());
        this.imMsgId = source.readString();
        this.tip = source.readString();
        this.functionType = source.readString();
        this.familyId = source.readString();
        this.imReceiveUserId = source.readString();
        this.isSelfSend = source.readByte() != 0;
        this.boxId = source.readString();
        this.boxUrl = source.readString();
        this.chatBubble = source.readParcelable(ChatBubbleHelper.ChatBubble.class.getClassLoader());
        this.receiveUserTip = source.readString();
    }

    /**
     * Used by CREATOR. It must mirror writeToParcel read for read, or every later field shifts.
     */
    protected ChatMessage(Parcel in) {
        this.msgId = in.readString();
        this.senderUserId = in.readLong();
        this.senderUserAvatar = in.readString();
        this.senderUserName = in.readString();
        this.msgTyp = in.readInt();
        this.time = in.readLong();
        this.content = in.readString();
        this.roomId = (Long) in.readValue(Long.class.getClassLoader());
        this.imMsgId = in.readString();
        this.tip = in.readString();
        this.functionType = in.readString();
        this.familyId = in.readString();
        this.imReceiveUserId = in.readString();
        this.isSelfSend = in.readByte() != 0;
        this.boxId = in.readString();
        this.boxUrl = in.readString();
        this.chatBubble = in.readParcelable(ChatBubbleHelper.ChatBubble.class.getClassLoader());
        this.receiveUserTip = in.readString();
    }

    /**
     * Always builds a plain ChatMessage and fills only the fields that this class writes.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            return new ChatMessage(source);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }


    };
}
