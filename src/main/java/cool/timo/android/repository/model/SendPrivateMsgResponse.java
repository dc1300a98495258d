/*
 * Parcelable reply to sending a private message, carrying two proxy status strings and a sync
 * flag. The three isNeed checks turn those fields into yes or no answers. The constructor reads
 * from a Parcel in exactly the order writeToParcel writes, so both sides must change together.
 */
package cool.timo.android.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SendPrivateMsgResponse implements Parcelable {
    /**
     * Instance constant that both status strings are compared against. toString also prints it.
     */
    private final String NOPROXY = "noproxy";
    /**
     * 代理im会话
     * 字段缺省/为空 则不要发
     */
    private String proxyImSendStatus;

    /**
     * 代理推送
     * 字段缺省/为空 则不要发
     */
    private String proxyPushSendStatus;

    /**
     * 是否同步老消息
     */
    private boolean syncOldSend;


    /**
     * Reads the IM status, then the push status, then one byte for the flag. Reordering these
     * reads without reordering writeToParcel would put each value into the wrong field.
     */
    protected SendPrivateMsgResponse(Parcel in) {
        proxyImSendStatus = in.readString();
        proxyPushSendStatus = in.readString();
        syncOldSend = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proxyImSendStatus);
        dest.writeString(proxyPushSendStatus);
        // The boolean is sent as byte 1 or 0. The constructor treats any nonzero byte as true.
        dest.writeByte((byte) (syncOldSend ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild instances from a Parcel, or to allocate typed arrays of the
     * given size.
     */
    public static final Creator<SendPrivateMsgResponse> CREATOR = new Creator<SendPrivateMsgResponse>() {
        @Override
        public SendPrivateMsgResponse createFromParcel(Parcel in) {
            return new SendPrivateMsgResponse(in);
        }

        @Override
        public SendPrivateMsgResponse[] newArray(int size) {
            return new SendPrivateMsgResponse[size];
        }
    };

    public String getProxyImSendStatus() {
        return proxyImSendStatus;
    }

    public void setProxyImSendStatus(String proxyImSendStatus) {
        this.proxyImSendStatus = proxyImSendStatus;
    }

    public boolean isSyncOldSend() {
        return syncOldSend;
    }

    public void setSyncOldSend(boolean syncOldSend) {
        this.syncOldSend = syncOldSend;
    }

    public String getProxyPushSendStatus() {
        return proxyPushSendStatus;
    }

    public void setProxyPushSendStatus(String proxyPushSendStatus) {
        this.proxyPushSendStatus = proxyPushSendStatus;
    }

    /**
     * Returns the same value as isSyncOldSend.
     */
    public boolean isNeedOldImSendMessage() {
        return syncOldSend;
    }

    /**
     * True only when the IM status is exactly "noproxy". Because equals is called on the constant,
     * a null status gives false, and "NOPROXY" also gives false since the match is case-sensitive.
     */
    public boolean isNeedTencentImSendMessage() {
        return NOPROXY.equals(proxyImSendStatus);
    }

    /**
     * Same exact, case-sensitive match as above, but applied to the push status.
     */
    public boolean isNeedSendSaveToServer() {
        return NOPROXY.equals(proxyPushSendStatus);
    }

    @Override
    public String toString() {
        return "SendPrivateMsgResponse{" +
                "NOPROXY='" + NOPROXY + '\'' +
                ", proxyImSendStatus='" + proxyImSendStatus + '\'' +
                ", proxyPushSendStatus='" + proxyPushSendStatus + '\'' +
                ", syncOldSend=" + syncOldSend +
                '}';
    }
}
