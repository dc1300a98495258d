package com.lanrario.datawarehouse.callback;

/**
 * Result of an asynchronous read. DwhEventHelper calls it on its worker thread.
 */
public interface BaseGetObjectCallback<T> {

    void onFetched(T data);

    void onError(String message);
}
