package com.lanrario.datawarehouse.common;

import com.lanrario.datawarehouse.data.request.TrackDwhEventRequest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Warehouse endpoints, relative to ApiClient's base URL.
 */
public interface ApiService {

    /**
     * Uploads one batch as JSON. The reply is not parsed: DwhConfig ignores it.
     */
    @POST("event/track")
    Call<ResponseBody> trackEvent(@Body TrackDwhEventRequest request);
}
