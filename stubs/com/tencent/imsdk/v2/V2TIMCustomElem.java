// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: custom element.
package com.tencent.imsdk.v2;

/** The bytes of a custom message (elemType 2); the hub carries them as base64. */
public class V2TIMCustomElem {
    private byte[] data;
    private String description;
    private String extension;

    public V2TIMCustomElem() {
    }

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** Changes the local copy; V2TIMMessageManager.modifyMessage sends it to the hub. */
    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "V2TIMCustomElem{data=" + (data == null ? "null" : new String(data, java.nio.charset.StandardCharsets.UTF_8)) + "}";
    }
}
