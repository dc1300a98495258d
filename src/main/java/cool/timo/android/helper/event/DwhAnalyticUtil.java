package cool.timo.android.helper.event;

import android.text.TextUtils;

import com.lanrario.datawarehouse.DwhConfig;
import com.lanrario.datawarehouse.callback.BaseSetObjectCallback;
import com.lanrario.datawarehouse.data.DwhEvent;
import com.lanrario.datawarehouse.data.DwhUser;
import com.lanrario.datawarehouse.helper.DwhEventHelper;
import com.lanrario.datawarehouse.util.EventParamUtil;
import com.lanrario.datawarehouse.util.GsonConverter;
import com.lanrario.datawarehouse.util.TimeUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Queues one warehouse event: it is stored through DwhEventHelper and uploaded later by
 * DwhConfig's periodic check. Every caller shares one lazily created instance.
 */
public class DwhAnalyticUtil {
    private static volatile DwhAnalyticUtil mInstance;

    /**
     * Order of the events queued since the process started, sent as loopId.
     */
    private final AtomicInteger mLoopId = new AtomicInteger();

    public static DwhAnalyticUtil getInstance() {
        if (mInstance == null) {
            synchronized (DwhAnalyticUtil.class) {
                if (mInstance == null) {
                    mInstance = new DwhAnalyticUtil();
                }
            }
        }
        return mInstance;
    }

    public void trackEvent(String eventName) {
        trackEvent(eventName, null);
    }

    /**
     * The event keeps the current user's properties (as JSON) and session id of the moment it is
     * recorded. Nothing is queued before DwhAnalyticHelp.init has handed over the application.
     */
    public void trackEvent(String eventName, Map<String, String> params) {
        if (TextUtils.isEmpty(eventName) || DwhConfig.getApplication() == null) return;
        DwhEvent event = new DwhEvent();
        event.setEventName(eventName);
        // Server time when DwhConfig.setServerTime has been called, device time otherwise.
        event.setAt(TimeUtil.getCurrentTimeMillis() + DwhConfig.getTimeOffset());
        if (params != null && !params.isEmpty()) {
            event.setAttributes(EventParamUtil.getJsonObjectFromMap(params).toString());
        }
        DwhUser dwhUser = DwhConfig.getCurrentDwhUser();
        if (dwhUser != null) {
            event.setCommonProperty(GsonConverter.toJson(dwhUser));
        }
        event.setSessionId(DwhConfig.getSessionId());
        event.setLoopId(mLoopId.incrementAndGet());
        DwhEventHelper.getInstance().setEvent(event, new BaseSetObjectCallback.SimpleCallback<>());
    }
}
