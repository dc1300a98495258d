/*
 * Caches in memory the user session list loaded from DwhUserSessionLocalDataSource and forwards
 * inserts to that source. The cache is null until the first successful getUserSessionList and is
 * reset after each successful setUserSession and on refresh, so reads after a write query the
 * database again.
 */
package com.lanrario.datawarehouse.data.source.repo;

import com.lanrario.datawarehouse.data.DwhUserSession;
import com.lanrario.datawarehouse.data.source.BaseDataSource;
import com.lanrario.datawarehouse.data.source.DwhUserSessionDataSource;
import com.lanrario.datawarehouse.data.source.local.DwhUserSessionLocalDataSource;

import java.util.ArrayList;
import java.util.List;

public class DwhUserSessionRepository implements DwhUserSessionDataSource {
    private DwhUserSessionLocalDataSource mLocalDataSource;
    /**
     * Null means not loaded; an empty table is never cached because the local source reports it
     * through onDataNotAvailable.
     */
    private List<DwhUserSession> mDwhUserSessionList;

    public DwhUserSessionRepository(DwhUserSessionLocalDataSource localDataSource) {
        mLocalDataSource = localDataSource;
    }

    @Override
    public void getUserSessionList(BaseDataSource.GetDataSourceCallback<List<DwhUserSession>> callback) {
        if (mDwhUserSessionList != null) {
            // A cache hit returns a copy, so callers cannot alter the cached list.
            callback.onLoaded(new ArrayList<>(mDwhUserSessionList));
            return;
        }

        mLocalDataSource.getUserSessionList(new BaseDataSource.GetDataSourceCallback<List<DwhUserSession>>() {
            @Override
            public void onLoaded(List<DwhUserSession> data) {
                // The first caller receives the same list object that is cached.
                mDwhUserSessionList = data;
                callback.onLoaded(mDwhUserSessionList);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void setUserSession(DwhUserSession userSession, BaseDataSource.SetDataSourceCallback<DwhUserSession> callback) {
        mLocalDataSource.setUserSession(userSession, new BaseDataSource.SetDataSourceCallback<DwhUserSession>() {
            @Override
            public void onUpdated(DwhUserSession data) {
                // The cached list no longer includes the inserted session, so it is dropped.
                mDwhUserSessionList = null;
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
        // The next getUserSessionList reloads from the database.
        mDwhUserSessionList = null;
    }
}
