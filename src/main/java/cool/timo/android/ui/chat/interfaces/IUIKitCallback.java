/*
 * Reports an asynchronous result: typed data on success, or module, code and message on error.
 */
package cool.timo.android.ui.chat.interfaces;

public interface IUIKitCallback<T> {

    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
