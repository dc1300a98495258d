/*
 * Reports either a typed success payload or an error code with message.
 */
package cool.timo.android.inner.interfaces;

public interface TencentIMCallback<T> {
    void onError(int errorCode, String errorMessage);

    void onSuccess(T data);
}
