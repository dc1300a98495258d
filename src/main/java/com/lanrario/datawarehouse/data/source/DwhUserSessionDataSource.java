/*
 * Read and add access to stored DwhUserSession rows, with results delivered through the
 * BaseDataSource callbacks rather than return values.
 */
package com.lanrario.datawarehouse.data.source;

import com.lanrario.datawarehouse.data.DwhUserSession;

import java.util.List;

/**
 * Stored user sessions: read all, add one.
 */
public interface DwhUserSessionDataSource extends BaseDataSource {

    void getUserSessionList(GetDataSourceCallback<List<DwhUserSession>> callback);

    void setUserSession(DwhUserSession userSession, SetDataSourceCallback<DwhUserSession> callback);
}
