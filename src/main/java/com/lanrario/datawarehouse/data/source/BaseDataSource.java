package com.lanrario.datawarehouse.data.source;

/**
 * Base of the data sources and their callbacks. The local sources call back synchronously on the
 * calling thread.
 */
public interface BaseDataSource {

    /**
     * Drops any in-memory cache, so the next read goes to the store.
     */
    void refresh();

    interface GetDataSourceCallback<T> {
        void onLoaded(T data);

        /**
         * The store holds nothing to return.
         */
        void onDataNotAvailable();
    }

    interface SetDataSourceCallback<T> {
        void onUpdated(T data);

        void onError();
    }
}
