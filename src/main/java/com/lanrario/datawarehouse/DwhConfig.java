package com.lanrario.datawarehouse;

import android.app.Application;

import com.lanrario.datawarehouse.callback.BaseGetObjectCallback;
import com.lanrario.datawarehouse.callback.BaseSetObjectCallback;
import com.lanrario.datawarehouse.common.Constant;
import com.lanrario.datawarehouse.data.DwhEvent;
import com.lanrario.datawarehouse.data.DwhUser;
import com.lanrario.datawarehouse.data.request.TrackDwhEventRequest;
import com.lanrario.datawarehouse.helper.DwhEventHelper;
import com.lanrario.datawarehouse.util.ApiClient;
import com.lanrario.datawarehouse.util.DataStoreUtils;
import com.lanrario.datawarehouse.util.DeviceUtil;
import com.lanrario.datawarehouse.util.EventParamUtil;
import com.lanrario.datawarehouse.util.GsonConverter;
import com.lanrario.datawarehouse.util.PauseAndResumeableTimer;
import com.lanrario.datawarehouse.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the warehouse state in static fields: the application, the server time offset, the upload
 * timer, the current user and the session id. getApplication returns null until init has run.
 */
public class DwhConfig {

    private static Application mContext;
    private static long offset;
    private static PauseAndResumeableTimer mAutoCheckEventTimer;
    /**
     * volatile so a user set on one thread is seen by threads that call getCurrentDwhUser.
     */
    private static volatile DwhUser mCurrentDwhUser;
    private static String sessionId;

    public static void init(Application application) {
        mContext = application;
    }

    public static Application getApplication() {
        return mContext;
    }

    public static void createDwhUser(DwhUser dwhUser) {
        // The token is stored before the user becomes current. A null dwhUser throws here, before
        // any state changes.
        DataStoreUtils.getInstance()
                .putString(Constant.SharedPreferenceKey.CURRENT_DWH_AUTHORIZATION,
                        dwhUser.getToken());
        dwhUser.setSdkVersion("1.3");
        mCurrentDwhUser = dwhUser;
    }

    public static void startDwhThread() {
        // The earlier timer is cancelled first, so repeated calls leave only one periodic check
        // running. The first check runs with delay 0.
        if (null != mAutoCheckEventTimer)
            mAutoCheckEventTimer.cancel();
        mAutoCheckEventTimer = new PauseAndResumeableTimer(new Runnable() {
            @Override
            public void run() {
                checkDwhEvent(false);
            }
        }, 0, Constant.ActionTime.CHECK_EVENT_TIME);
        mAutoCheckEventTimer.schedule();
    }

    /**
     * Reads the queued events and uploads them in batches of at most MAX_EVENT_COUNT.
     * isDirectUpload bypasses the age and count thresholds.
     */
    public static void checkDwhEvent(boolean isDirectUpload) {
        DwhEventHelper.getInstance()
                .getEventList(new BaseGetObjectCallback<List<DwhEvent>>() {
                    @Override
                    public void onFetched(List<DwhEvent> dwhEventList) {
                        if (dwhEventList.isEmpty()) return;
                        // Upload only when the oldest event is stale, enough events queued, or forced
                        if (!TimeUtil.isMoreThirtySecond(dwhEventList.get(0).getAt()) &&
                                dwhEventList.size() < 10 && !isDirectUpload) {
                            return;
                        }
                        // With MAX_EVENT_COUNT 20, 45 events go as batches of 20, 20 and then 5
                        // from the remainder. 40 events make two full batches and no remainder
                        // batch. 20 or fewer events are sent in one call.
                        int eventCount = dwhEventList.size();
                        if (eventCount > Constant.Common.MAX_EVENT_COUNT) {
                            int messageCount = eventCount / Constant.Common.MAX_EVENT_COUNT;
                            int remainMessageCount = eventCount % Constant.Common.MAX_EVENT_COUNT;
                            for (int i = 0; i < messageCount; i++) {
                                List<DwhEvent> dwhEvents = new ArrayList<>();
                                for (int j = 0; j < Constant.Common.MAX_EVENT_COUNT; j++) {
                                    // The index j + i * MAX_EVENT_COUNT walks consecutive slices,
                                    // so list order is kept across batches.
                                    dwhEvents.add(dwhEventList.get(j + i * Constant.Common.MAX_EVENT_COUNT));
                                }
                                trackDwhEvent(dwhEvents);
                            }
                            if (remainMessageCount > 0) {
                                List<DwhEvent> dwhEvents = new ArrayList<>();
                                for (int i = 0; i < remainMessageCount; i++) {
                                    dwhEvents.add(dwhEventList.get(i + messageCount * Constant.Common.MAX_EVENT_COUNT));
                                }
                                trackDwhEvent(dwhEvents);
                            }
                        } else {
                            trackDwhEvent(dwhEventList);
                        }
                    }

                    // A fetch failure is not reported, and nothing is uploaded on this call.
                    @Override
                    public void onError(String message) {
                    }
                });
    }

    /**
     * Builds one request per batch. User fields come from each event's stored commonProperty, not
     * from the current user.
     */
    private static void trackDwhEvent(final List<DwhEvent> dwhEvents) {
        if (dwhEvents.isEmpty()) return;
        TrackDwhEventRequest trackDwhEventRequest = new TrackDwhEventRequest();
        List<TrackDwhEventRequest.DwhEventItem> dwhEventItems = new ArrayList<>();
        for (DwhEvent dwhEvent : dwhEvents) {
            TrackDwhEventRequest.DwhEventItem dwhEventItem = new TrackDwhEventRequest.DwhEventItem();
            DwhUser dwhUser = GsonConverter.fromJson(dwhEvent.getCommonProperty(), DwhUser.class);
            if (null != dwhUser) {
                dwhEventItem.setUserProperties(EventParamUtil.getUserPropertiesFromUser(dwhUser));
                // A userId is set only when uid > 0, so events with uid 0 carry no user id.
                if (dwhUser.getUid() > 0) {
                    dwhEventItem.setUserId(String.valueOf(dwhUser.getUid()));
                }
            }
            dwhEventItem.setAt(dwhEvent.getAt());
            dwhEventItem.setEventName(dwhEvent.getEventName());
            // uploadTime is the send time, while at keeps the time the event was recorded.
            dwhEventItem.setUploadTime(TimeUtil.getCurrentTimeMillis());
            dwhEventItem.setAppId(String.valueOf(DeviceUtil.getProjectId()));
            dwhEventItem.setLogSource("client");
            dwhEventItem.setDataVersion("1.0");
            dwhEventItem.setSessionId(dwhEvent.getSessionId());
            dwhEventItem.setLoopId(dwhEvent.getLoopId());
            dwhEventItem.setAttributes(GsonConverter.fromJson(dwhEvent.getAttributes(), Map.class));
            dwhEventItems.add(dwhEventItem);
        }
        trackDwhEventRequest.setEvents(dwhEventItems);
        // The response is ignored. The batch is deleted locally as soon as the request is queued,
        // without waiting for a reply.
        ApiClient.getEndpoint().trackEvent(trackDwhEventRequest).enqueue(
                new ApiClient.IgnoreResponseCallback<>());
        DwhEventHelper.getInstance()
                .deleteDwhEvents(dwhEvents, new BaseSetObjectCallback.SimpleCallback<>());
    }

    /**
     * Stops the helper and the timer. The current user object is kept, but its uid becomes 0.
     */
    public static void exitDwhThread() {
        DwhEventHelper.getInstance().exit();
        if (null != mAutoCheckEventTimer)
            mAutoCheckEventTimer.cancel();
        if (mCurrentDwhUser != null) {
            mCurrentDwhUser.setUid(0L);
        }
    }

    public static void updateProperty(String sessionId) {
        DwhConfig.sessionId = sessionId;
    }

    public static void setServerTime(long serverTime) {
        // offset is server time minus local time. For example, server 1,000,500 and local
        // 1,000,000 give 500. The offset stays 0 until this is called.
        offset = serverTime - TimeUtil.getCurrentTimeMillis();
    }

    public static long getTimeOffset() {
        return offset;
    }

    public static DwhUser getCurrentDwhUser() {
        return mCurrentDwhUser;
    }

    public static String getSessionId() {
        return sessionId;
    }
}
