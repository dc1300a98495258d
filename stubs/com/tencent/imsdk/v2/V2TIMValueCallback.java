// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: a callback with a value.
package com.tencent.imsdk.v2;

/** Result of a call that returns a value; delivered on the main thread. */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
