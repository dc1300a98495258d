/*
 * Empty marker event that post() publishes as a new instance on EventBus's default bus.
 */
package cool.timo.android.event;

import org.greenrobot.eventbus.EventBus;

public class ReConnectSuccessEvent {

    public static void post() {
        EventBus.getDefault().post(new cool.timo.android.event.ReConnectSuccessEvent());
    }

}
