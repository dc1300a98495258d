/*
 * Delivers one result; both error overloads default to doing nothing.
 */
package cool.timo.android.inner.interfaces;

public interface ICallback<RESULT> {
    void onResult(RESULT result);

    default void onError(int code, String reason) {
    }

    default void onError(Throwable t) {
    }
}
