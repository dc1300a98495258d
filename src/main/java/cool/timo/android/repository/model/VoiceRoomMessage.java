/*
 * Mutable, generic message envelope with a typed payload plus sender, receiver, type and display
 * fields. Every field has a plain getter and setter, and no constructor is declared. Only
 * sourceType, os and appVersion start with values; all other fields start as null, zero or false.
 * equalsType, equalsFunctionType and equalsMessageType let callers classify a message by its
 * functionType and messageType strings without null checks, because TextUtils.equals handles
 * nulls.
 */
package cool.timo.android.repository.model;

import android.text.TextUtils;

import cool.timo.android.inner.utils.DeviceUtil;

import java.util.Set;

/**
 * T is the type of the payload held in message. A raw or wildcard use leaves the payload as
 * Object.
 */
public class VoiceRoomMessage<T> {
    private boolean client;
    private boolean batch;
    private String check;
    private long currentTime;
    private boolean forceUpdateApp;
    private String functionType;
    private String messageType;
    private long senderId;
    private long receiverId;
    private String familyId;
    /**
     * A Set, so a receiver id added twice is kept once. This field is separate from the single
     * receiverId.
     */
    private Set<Long> receiverIds;
    private String messageValue;
    private String content;
    private T message;
    private String messageId;
    /**
     * These three defaults are applied to every new instance before any setter runs.
     */
    private String sourceType = "private_msg";
    private String os = "Android";
    /**
     * Evaluated once, when each instance is constructed, so a later setAppVersion call is the only
     * way to change it.
     */
    private String appVersion = DeviceUtil.getMainVersion();

    private String tip;

    private String boxId;

    private String chatBubble;

    private String warnTip;

    public boolean isBatch() {
        return batch;
    }

    public void setBatch(boolean batch) {
        this.batch = batch;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public boolean isForceUpdateApp() {
        return forceUpdateApp;
    }

    public void setForceUpdateApp(boolean forceUpdateApp) {
        this.forceUpdateApp = forceUpdateApp;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public Set<Long> getReceiverIds() {
        return receiverIds;
    }

    /**
     * Stores the caller's set reference itself, so later changes to that set are visible through
     * getReceiverIds.
     */
    public void setReceiverIds(Set<Long> receiverIds) {
        this.receiverIds = receiverIds;
    }

    public String getMessageValue() {
        return messageValue;
    }

    public void setMessageValue(String messageValue) {
        this.messageValue = messageValue;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns null until setMessage has been called.
     */
    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setClient(boolean client) {
        this.client = client;
    }

    public boolean isClient() {
        return client;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getChatBubble() {
        return chatBubble;
    }

    public void setChatBubble(String chatBubble) {
        this.chatBubble = chatBubble;
    }

    public String getWarnTip() {
        return warnTip;
    }

    public void setWarnTip(String warnTip) {
        this.warnTip = warnTip;
    }

    @Override
    public String toString() {
        // String concatenation prints unset object fields as "null" and unset numbers as 0.
        return "VoiceRoomMessage{" +
                "client=" + client +
                ", batch=" + batch +
                ", check='" + check + '\'' +
                ", currentTime=" + currentTime +
                ", forceUpdateApp=" + forceUpdateApp +
                ", functionType='" + functionType + '\'' +
                ", messageType='" + messageType + '\'' +
                ", senderId=" + senderId +
                ", receiverId=" + receiverId +
                ", familyId='" + familyId + '\'' +
                ", receiverIds=" + receiverIds +
                ", messageValue='" + messageValue + '\'' +
                ", content='" + content + '\'' +
                ", message=" + message +
                ", messageId='" + messageId + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", os='" + os + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", tip='" + tip + '\'' +
                ", boxId='" + boxId + '\'' +
                ", chatBubble='" + chatBubble + '\'' +
                '}';
    }

    /**
     * True only when both fields match. Example: with functionType "gift" and messageType "send",
     * equalsType("gift","send") is true and equalsType("gift",null) is false. TextUtils.equals
     * treats two nulls as equal, so an unset field matches a null argument.
     */
    public boolean equalsType(String functionType, String messageType) {
        return TextUtils.equals(functionType, this.functionType) && TextUtils.equals(messageType, this.messageType);
    }

    /**
     * Checks functionType alone, with the same null rule as equalsType.
     */
    public boolean equalsFunctionType(String functionType) {
        return TextUtils.equals(functionType, this.functionType);
    }

    /**
     * Checks messageType alone, with the same null rule as equalsType.
     */
    public boolean equalsMessageType(String messageType) {
        return TextUtils.equals(messageType, this.messageType);
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}
