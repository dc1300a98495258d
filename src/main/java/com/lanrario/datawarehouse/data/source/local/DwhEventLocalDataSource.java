/*
 * Reads, inserts and deletes DwhEvent rows through the DaoSession held by the DwhDatabaseHelper
 * singleton and reports results synchronously through the given callbacks. Events are stamped with
 * the authorization stored under "CURRENT_DWH_AUTHORIZATION": every inserted event gets it, and
 * loaded events that have an empty auth receive it.
 */
package com.lanrario.datawarehouse.data.source.local;

import android.text.TextUtils;
import android.util.Log;

import com.lanrario.datawarehouse.data.DaoSession;
import com.lanrario.datawarehouse.data.DwhEvent;
import com.lanrario.datawarehouse.data.DwhEventDao;
import com.lanrario.datawarehouse.data.source.BaseDataSource;
import com.lanrario.datawarehouse.data.source.DwhEventDataSource;
import com.lanrario.datawarehouse.helper.DwhDatabaseHelper;
import com.lanrario.datawarehouse.util.DataStoreUtils;

import java.util.List;

public class DwhEventLocalDataSource implements DwhEventDataSource {

    @Override
    public void getEventList(BaseDataSource.GetDataSourceCallback<List<DwhEvent>> callback) {
        DaoSession daoSession = DwhDatabaseHelper.getInstance().getSession();
        // The query is bound to the calling thread and loads every row of the table.
        List<DwhEvent> dwhEventList = daoSession.getDwhEventDao().queryBuilder().build().forCurrentThread().list();
        // An empty table is reported through onDataNotAvailable, never as onLoaded with an empty
        // list.
        if (dwhEventList.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            // Events stored without an authorization get the current one
            for (DwhEvent event : dwhEventList) {
                if (TextUtils.isEmpty(event.getAuth())) {
                    // Only the loaded object changes; nothing is written back to the database.
                    event.setAuth(DataStoreUtils.getInstance().getString("CURRENT_DWH_AUTHORIZATION"));
                }
            }
            callback.onLoaded(dwhEventList);
        }
    }

    @Override
    public void getSpecificList(String auth, BaseDataSource.GetDataSourceCallback<List<DwhEvent>> callback) {

    }

    @Override
    public void setEvent(DwhEvent event, BaseDataSource.SetDataSourceCallback<DwhEvent> callback) {
        DaoSession daoSession = DwhDatabaseHelper.getInstance().getSession();
        DwhEventDao eventDao = daoSession.getDwhEventDao();

        // Overwrites any auth the caller set on the event.
        event.setAuth(DataStoreUtils.getInstance().getString("CURRENT_DWH_AUTHORIZATION"));
        eventDao.insert(event);
        Log.d("DWH", "set event:" + event.toString());
        callback.onUpdated(event);
    }

    @Override
    public void deleteEvents(List<DwhEvent> eventList, BaseDataSource.SetDataSourceCallback<Boolean> callback) {
        DaoSession daoSession = DwhDatabaseHelper.getInstance().getSession();
        DwhEventDao eventDao = daoSession.getDwhEventDao();
        // All given events are deleted in a single transaction.
        eventDao.deleteInTx(eventList);
        // Clearing the session's identity scope keeps later queries from returning cached
        // instances of the deleted events.
        daoSession.clear();
        callback.onUpdated(true);
    }

    @Override
    public void refresh() {

    }
}
