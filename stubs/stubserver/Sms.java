package stubserver;

/** One SMS the server "sent": the outbox is the phone that tests read. */
public final class Sms {
    public final String mobilePrefix;
    public final String mobile;
    /** Digits of prefix + mobile. */
    public final String phone;
    public final String code;
    public final String smsType;
    public final long time;
    volatile boolean used;

    Sms(String mobilePrefix, String mobile, String phone, String code, String smsType, long time) {
        this.mobilePrefix = mobilePrefix;
        this.mobile = mobile;
        this.phone = phone;
        this.code = code;
        this.smsType = smsType;
        this.time = time;
    }

    public boolean used() {
        return used;
    }

    @Override
    public String toString() {
        return "SMS to +" + phone + " (" + smsType + "): code " + code;
    }
}
