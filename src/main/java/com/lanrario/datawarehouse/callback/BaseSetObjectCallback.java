package com.lanrario.datawarehouse.callback;

/**
 * Result of an asynchronous write. DwhEventHelper calls it on its worker thread.
 */
public interface BaseSetObjectCallback<T> {

    void onFinished(T data);

    void onError(String message);

    /**
     * For callers that do not need the result: both methods do nothing.
     */
    class SimpleCallback<T> implements BaseSetObjectCallback<T> {
        @Override
        public void onFinished(T data) {

        }

        @Override
        public void onError(String message) {

        }
    }
}
