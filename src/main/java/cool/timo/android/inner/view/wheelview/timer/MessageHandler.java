package cool.timo.android.inner.view.wheelview.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import cool.timo.android.inner.view.wheelview.view.WheelView;

/**
 * Runs the wheel's scroll tasks' requests on the main thread. The tasks run on a background
 * executor and only send these message codes.
 */
public final class MessageHandler extends Handler {
    /**
     * Redraw the wheel at its current scroll position.
     */
    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    /**
     * A fling has run out: align the wheel on the nearest item.
     */
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    /**
     * The wheel has come to rest on an item: report it.
     */
    public static final int WHAT_ITEM_SELECTED = 3000;

    private final WheelView wheelView;

    public MessageHandler(WheelView wheelView) {
        super(Looper.getMainLooper());
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case WHAT_INVALIDATE_LOOP_VIEW:
                wheelView.invalidate();
                break;
            case WHAT_SMOOTH_SCROLL:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case WHAT_ITEM_SELECTED:
                wheelView.invalidate();
                wheelView.onItemSelected();
                break;
            default:
                break;
        }
    }
}
