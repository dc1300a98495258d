// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: text element.
package com.tencent.imsdk.v2;

/** The text of a text message (elemType 1). */
public class V2TIMTextElem {
    private String text;

    public V2TIMTextElem() {
    }

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Changes the local copy; V2TIMMessageManager.modifyMessage sends it to the hub. */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "V2TIMTextElem{text=" + text + "}";
    }
}
