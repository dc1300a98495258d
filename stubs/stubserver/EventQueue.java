package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One receiver's events for long polling. Each pushed event gets the next `seq`; poll(after)
 * answers the events with seq > after, waiting up to the timeout for one to arrive. Polling with
 * `after` acknowledges everything up to it, which is then dropped.
 */
final class EventQueue {
    private final List<Map<String, Object>> events = new ArrayList<>();
    private long seq;
    private long acked;
    private boolean closed;

    synchronized long push(Map<String, Object> event) {
        event.put("seq", ++seq);
        events.add(event);
        notifyAll();
        return seq;
    }

    synchronized List<Map<String, Object>> poll(long after, long timeoutMs) throws InterruptedException {
        if (after > seq) after = acked; // the client's seq is from elsewhere: resend what is unacknowledged
        if (after > acked) {
            acked = Math.min(after, seq);
            notifyAll();
        }
        for (Iterator<Map<String, Object>> it = events.iterator(); it.hasNext(); ) {
            if ((long) it.next().get("seq") <= acked) it.remove();
        }
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!closed && seq <= after) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) break;
            wait(left);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : events) if ((long) e.get("seq") > after) out.add(e);
        return out;
    }

    /** The seq of the newest event. */
    synchronized long lastSeq() {
        return seq;
    }

    /** Waits (at most timeoutMs) until everything up to `upTo` was received. */
    synchronized void awaitAcked(long upTo, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            while (!closed && acked < upTo && System.currentTimeMillis() < deadline) {
                wait(Math.max(1, deadline - System.currentTimeMillis()));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Everything up to this seq was received; a new session continues after it. */
    synchronized long acked() {
        return acked;
    }

    synchronized void close() {
        closed = true;
        notifyAll();
    }
}
