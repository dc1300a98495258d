// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), talking to the stub server's IM hub: a completion callback.
package com.tencent.imsdk.v2;

/** Completion of a call that yields a value either way (modifyMessage); code 0 is success. */
public interface V2TIMCompleteCallback<T> {
    void onComplete(int code, String desc, T t);
}
