/*
 * Loads and inserts DwhUserSession rows through the DaoSession held by the DwhDatabaseHelper
 * singleton and reports results synchronously through callbacks. Sessions loaded with an empty
 * auth get the value stored under "CURRENT_DWH_AUTHORIZATION", in memory only; inserted sessions
 * keep whatever auth they carry.
 */
package com.lanrario.datawarehouse.data.source.local;

import android.text.TextUtils;

import com.lanrario.datawarehouse.data.DaoSession;
import com.lanrario.datawarehouse.data.DwhUserSession;
import com.lanrario.datawarehouse.data.DwhUserSessionDao;
import com.lanrario.datawarehouse.data.source.BaseDataSource;
import com.lanrario.datawarehouse.data.source.DwhUserSessionDataSource;
import com.lanrario.datawarehouse.helper.DwhDatabaseHelper;
import com.lanrario.datawarehouse.util.DataStoreUtils;

import java.util.List;

public class DwhUserSessionLocalDataSource implements DwhUserSessionDataSource {
    @Override
    public void getUserSessionList(BaseDataSource.GetDataSourceCallback<List<DwhUserSession>> callback) {
        DaoSession daoSession = DwhDatabaseHelper.getInstance().getSession();
        List<DwhUserSession> dwhUserSessionList = daoSession.getDwhUserSessionDao().queryBuilder().build().forCurrentThread().list();
        // No stored sessions yields onDataNotAvailable instead of an empty list.
        if (dwhUserSessionList.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            // Sessions stored without an authorization get the current one
            for (DwhUserSession session : dwhUserSessionList) {
                if (TextUtils.isEmpty(session.getAuth())) {
                    session.setAuth(DataStoreUtils.getInstance().getString("CURRENT_DWH_AUTHORIZATION"));
                }
            }
            callback.onLoaded(dwhUserSessionList);
        }
    }

    @Override
    public void setUserSession(DwhUserSession userSession, BaseDataSource.SetDataSourceCallback<DwhUserSession> callback) {
        DaoSession daoSession = DwhDatabaseHelper.getInstance().getSession();
        DwhUserSessionDao userSessionDao = daoSession.getDwhUserSessionDao();

        // A session with a null id gets its new row id written back by
        // DwhUserSessionDao.updateKeyAfterInsert; if the insert throws, the exception reaches the
        // caller and onError is not called.
        userSessionDao.insert(userSession);
        callback.onUpdated(userSession);
    }

    @Override
    public void refresh() {

    }
}
