// Stand-in for the AWS SDK's TransferObserver (com.amazonaws.mobileconnectors.s3.transferutility):
// follows one transfer and tells its listener, on the main thread, in order. Events that happen
// before a listener is set are kept and delivered to it when it is set.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * TransferUtility in this package feeds it directly through stateChanged, progressChanged and
 * error, whereas the SDK's observer follows a transfer kept in the SDK's transfer database.
 */
public class TransferObserver {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final int id;
    private final String bucket;
    private final String key;
    private final List<Event> pending = new ArrayList<>();
    private TransferListener listener;
    private volatile TransferState state = TransferState.WAITING;
    private volatile long bytesTransferred;
    private volatile long bytesTotal;

    TransferObserver(int id, String bucket, String key, long bytesTotal) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
        this.bytesTotal = bytesTotal;
    }

    public void setTransferListener(TransferListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        main.post(() -> deliver(null));
    }

    public int getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public TransferState getState() {
        return state;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    // ---- from the transfer ----

    void stateChanged(TransferState newState) {
        state = newState;
        post(new Event(newState, 0, 0, null));
    }

    void progressChanged(long current, long total) {
        bytesTransferred = current;
        bytesTotal = total;
        post(new Event(null, current, total, null));
    }

    void error(Exception e) {
        post(new Event(null, 0, 0, e));
    }

    private void post(Event event) {
        main.post(() -> deliver(event));
    }

    /** On the main thread: earlier kept events first, then this one (null: only the kept ones). */
    private void deliver(Event event) {
        List<Event> batch;
        TransferListener target;
        synchronized (this) {
            if (event != null) pending.add(event);
            target = listener;
            if (target == null) return;
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        for (Event e : batch) {
            if (e.error != null) {
                target.onError(id, e.error);
            } else if (e.state != null) {
                target.onStateChanged(id, e.state);
            } else {
                target.onProgressChanged(id, e.current, e.total);
            }
        }
    }

    private static final class Event {
        final TransferState state;
        final long current;
        final long total;
        final Exception error;

        Event(TransferState state, long current, long total, Exception error) {
            this.state = state;
            this.current = current;
            this.total = total;
            this.error = error;
        }
    }
}
