/*
 * Caches in memory the event list loaded from DwhEventLocalDataSource and forwards writes to that
 * source. The cache starts null, is filled by the first successful getEventList, and is reset to
 * null after each successful setEvent or deleteEvents and on refresh, so the next read goes back
 * to the database. getSpecificList filters the result of getEventList by authorization, so it
 * benefits from the same cache.
 */
package com.lanrario.datawarehouse.data.source.repo;

import com.lanrario.datawarehouse.data.DwhEvent;
import com.lanrario.datawarehouse.data.source.BaseDataSource;
import com.lanrario.datawarehouse.data.source.DwhEventDataSource;
import com.lanrario.datawarehouse.data.source.local.DwhEventLocalDataSource;

import java.util.ArrayList;
import java.util.List;

public class DwhEventRepository implements DwhEventDataSource {

    private DwhEventLocalDataSource mLocalDataSource;
    /**
     * Null means not loaded; an empty result is never cached because the local source reports it
     * as onDataNotAvailable.
     */
    private List<DwhEvent> mDwhEventList;

    public DwhEventRepository(DwhEventLocalDataSource localDataSource) {
        mLocalDataSource = localDataSource;
    }

    @Override
    public void getEventList(BaseDataSource.GetDataSourceCallback<List<DwhEvent>> callback) {
        if (mDwhEventList != null) {
            // A cache hit hands out a copy, so callers cannot add to or remove from the cached
            // list.
            callback.onLoaded(new ArrayList<>(mDwhEventList));
            return;
        }

        mLocalDataSource.getEventList(new BaseDataSource.GetDataSourceCallback<List<DwhEvent>>() {
            @Override
            public void onLoaded(List<DwhEvent> data) {
                mDwhEventList = data;
                // On the first load the caller receives the same list object that is now cached.
                callback.onLoaded(mDwhEventList);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void getSpecificList(String auth, BaseDataSource.GetDataSourceCallback<List<DwhEvent>> callback) {
        getEventList(new BaseDataSource.GetDataSourceCallback<List<DwhEvent>>() {
            @Override
            public void onLoaded(List<DwhEvent> data) {
                List<DwhEvent> specificList = new ArrayList<>();

                for (DwhEvent event : data) {
                    // auth must be non-null; with auth "A", an event whose auth is "B" or null is
                    // skipped.
                    if (auth.equals(event.getAuth())) {
                        specificList.add(event);
                    }
                }

                // When no event matches, an empty list is still delivered through onLoaded, not
                // onDataNotAvailable.
                callback.onLoaded(specificList);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void setEvent(DwhEvent event, BaseDataSource.SetDataSourceCallback<DwhEvent> callback) {
        mLocalDataSource.setEvent(event, new BaseDataSource.SetDataSourceCallback<DwhEvent>() {
            @Override
            public void onUpdated(DwhEvent data) {
                // A new row makes the cached list stale, so the next read reloads from the
                // database.
                mDwhEventList = null;
                callback.onUpdated(data);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    @Override
    public void deleteEvents(List<DwhEvent> eventList, BaseDataSource.SetDataSourceCallback<Boolean> callback) {
        mLocalDataSource.deleteEvents(eventList, new BaseDataSource.SetDataSourceCallback<Boolean>() {
            @Override
            public void onUpdated(Boolean data) {
                // The deleted events may still sit in the cache, so it is dropped.
                mDwhEventList = null;
                callback.onUpdated(data);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    @Override
    public void refresh() {
        // Forces the next getEventList or getSpecificList to query the database.
        mDwhEventList = null;
    }
}
