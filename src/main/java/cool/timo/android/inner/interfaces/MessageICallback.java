/*
 * Reports a result with its Tencent IM message, ID and self-sender flag, or an error.
 */
package cool.timo.android.inner.interfaces;

import com.tencent.imsdk.v2.V2TIMMessage;

public interface MessageICallback<RESULT> {
    void onResult(RESULT result, V2TIMMessage imMessage, String messageID, boolean isSelfID);

    void onError(Throwable t);
}
