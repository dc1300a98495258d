/*
 * A plain holder of user and device properties that travels as JSON inside each stored event. Gson
 * writes and reads it field by field, so the field names below are the JSON keys and the getters
 * and setters play no part in that. Renaming a field changes its key, and events stored under the
 * old key then read that value back as null or 0.
 */
package com.lanrario.datawarehouse.data;

/**
 * The user and device properties sent with every event. It is stored as JSON (Gson, field names as
 * keys) in each event's commonProperty and read back in DwhConfig.trackDwhEvent, where
 * EventParamUtil turns it into the userProperties map.
 */
public class DwhUser {

    /**
     * 0 for a visitor or after DwhConfig.exitDwhThread. Only a uid above 0 is sent as userId.
     */
    private long uid;
    private String token;
    /**
     * From hasPaid through vipLevel, apart from timoStatus, this class has no setter, so an
     * instance built in code keeps these null or 0 until Gson fills them from stored JSON.
     */
    private String hasPaid;
    private String timoStatus;
    /**
     * A primitive: stored JSON with no age key reads back as 0, not null, so 0 cannot tell an
     * unknown age from a stored zero.
     */
    private int age;
    private String gender;
    private String country;
    private String region;
    private String city;
    /**
     * Also primitives, 0.0 when unset or absent; the default Gson leaves null strings out of the
     * JSON but always writes these zeros.
     */
    private double longitude;
    private double latitude;
    private String banStatus;
    private String createAt;
    private String pcGirlState;
    private String vipLevel;
    private String timeZone;
    /**
     * Kept as text, versionCode included, so each lands in the JSON as a string.
     */
    private String appVersion;
    private String versionCode;
    private String os;
    private String osVersion;
    private String device;
    private String deviceLanguage;
    /**
     * The device identifiers, each sent with every event like the user fields above.
     */
    private String deviceId;
    private String gaid;
    private String androidId;
    private String sdkVersion;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHasPaid() {
        return hasPaid;
    }

    public String getTimoStatus() {
        return timoStatus;
    }

    public void setTimoStatus(String timoStatus) {
        this.timoStatus = timoStatus;
    }

    public int getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getBanStatus() {
        return banStatus;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getPcGirlState() {
        return pcGirlState;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
