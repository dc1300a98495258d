// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: a send callback with progress.
package com.tencent.imsdk.v2;

/** A value callback that also hears upload progress (the stand-in reports 100 before onSuccess). */
public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
