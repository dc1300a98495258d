package com.lanrario.datawarehouse.data.source;

import com.lanrario.datawarehouse.data.DwhEvent;

import java.util.List;

/**
 * Queued events: read all, read those of one auth, add one, delete a batch.
 */
public interface DwhEventDataSource extends BaseDataSource {

    void getEventList(GetDataSourceCallback<List<DwhEvent>> callback);

    void getSpecificList(String auth, GetDataSourceCallback<List<DwhEvent>> callback);

    void setEvent(DwhEvent event, SetDataSourceCallback<DwhEvent> callback);

    void deleteEvents(List<DwhEvent> eventList, SetDataSourceCallback<Boolean> callback);
}
