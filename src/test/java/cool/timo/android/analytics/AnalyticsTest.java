package cool.timo.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.google.gson.JsonObject;
import com.lanrario.datawarehouse.DwhConfig;
import com.lanrario.datawarehouse.callback.BaseGetObjectCallback;
import com.lanrario.datawarehouse.data.DwhEvent;
import com.lanrario.datawarehouse.helper.DwhEventHelper;
import cool.timo.android.AppHost;
import cool.timo.android.helper.event.StatisticUtils;
import cool.timo.android.helper.user.CurrentUserHelper;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.State;
import stubserver.User;

/**
 * Record analytics (K6): the app's events go through StatisticUtils to the data-warehouse module,
 * which stores them with greenDAO and uploads them in its batches to the warehouse sink.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }


    /** Each test starts on a device where no one is signed in. */
    @Before
    public void signedOut() {
        CurrentUserHelper.INSTANCE.updateCurrentUser(null);
    }

    @After
    public void endTest() {
        AppHost.endTest();
    }

    @Test
    public void signedInUseReachesTheWarehouseWithUserAndSession() throws Exception {
        State state = AppHost.server().state();
        User me = AppHost.signIn("Counter");
        AppHost.launch();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 8000);
        AppHost.start(next[0]);
        String session = DwhConfig.getSessionId();

        // Fewer than 10 events: they go up once the oldest is over 30 s old (the module's timer
        // looks every 5 s).
        assertTrue("the app's events reach the warehouse", AppHost.waitFor(() -> mine(state, me).stream()
                .anyMatch(e -> e.get("eventName").getAsString().equals("APP_START")), 60000));
        for (JsonObject e : mine(state, me)) {
            assertEquals(session, e.get("sessionId").getAsString());
            assertEquals("Android", e.getAsJsonObject("userProperties").get("os").getAsString());
            assertEquals("client", e.get("logSource").getAsString());
        }
        for (List<JsonObject> batch : state.warehouseBatches()) {
            assertTrue(batch.size() <= 20);
        }
    }

    /**
     * The module keeps a few fresh events, uploads when 10 or more are queued or when forced, and
     * never sends more than 20 events in one upload. (Its third rule, the oldest event over 30 s
     * old, brings the app's events up in the test above.)
     */
    @Test
    public void uploadRulesOfTheWarehouseModule() throws Exception {
        State state = AppHost.server().state();
        // Signed out: the module's timer is stopped; the test drives the checks.
        DwhEventHelper old = DwhEventHelper.getInstance();
        DwhConfig.exitDwhThread();
        old.join(5000);
        DwhConfig.checkDwhEvent(true);
        assertTrue(AppHost.waitFor(() -> queued() == 0, 5000));

        // 9 fresh events: kept.
        track("RULE_FEW", 0, 9);
        DwhConfig.checkDwhEvent(false);
        assertTrue(queued() >= 9);
        assertEquals(0, named(state, "RULE_FEW"));
        // The 10th: all 10 go in one upload.
        track("RULE_FEW", 9, 1);
        DwhConfig.checkDwhEvent(false);
        assertTrue(AppHost.waitFor(() -> named(state, "RULE_FEW") == 10, 5000));
        assertEquals("one upload", 1, batchesWith(state, "RULE_FEW").size());

        // 45 fresh events: over the count, sent as slices of 20, 20 and 5 in the order recorded
        // (the three uploads may arrive in any order).
        track("RULE_MANY", 0, 45);
        DwhConfig.checkDwhEvent(false);
        assertTrue(AppHost.waitFor(() -> named(state, "RULE_MANY") == 45, 5000));
        List<List<Integer>> slices = batchesWith(state, "RULE_MANY").stream()
                .map(b -> b.stream().filter(e -> e.get("eventName").getAsString().equals("RULE_MANY"))
                        .map(e -> Integer.parseInt(e.getAsJsonObject("attributes").get("n").getAsString()))
                        .collect(Collectors.toList()))
                .sorted(Comparator.comparing(b -> b.get(0)))
                .collect(Collectors.toList());
        assertEquals(List.of(range(0, 20), range(20, 40), range(40, 45)), slices);

        // One fresh event, forced: sent at once.
        track("RULE_FORCED", 0, 1);
        DwhConfig.checkDwhEvent(false);
        assertTrue(queued() >= 1);
        assertEquals(0, named(state, "RULE_FORCED"));
        DwhConfig.checkDwhEvent(true);
        assertTrue(AppHost.waitFor(() -> named(state, "RULE_FORCED") == 1, 5000));
    }

    private static void track(String name, int from, int count) {
        for (int i = from; i < from + count; i++) {
            new StatisticUtils(name).putInt("n", i).trackDataWarehouse();
        }
    }

    /** Events still queued in the module's store, read on its own thread after what is queued before. */
    private static int queued() {
        AtomicInteger size = new AtomicInteger(-1);
        CountDownLatch done = new CountDownLatch(1);
        DwhEventHelper.getInstance().getEventList(new BaseGetObjectCallback<List<DwhEvent>>() {
            @Override
            public void onFetched(List<DwhEvent> data) {
                size.set(data.size());
                done.countDown();
            }

            @Override
            public void onError(String message) {
                size.set(0);
                done.countDown();
            }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size.get();
    }

    private static List<JsonObject> mine(State state, User me) {
        return state.warehouseEvents().stream()
                .filter(e -> e.has("userId") && e.get("userId").getAsString().equals(String.valueOf(me.id)))
                .collect(Collectors.toList());
    }

    private static long named(State state, String name) {
        return state.warehouseEvents().stream().filter(e -> e.get("eventName").getAsString().equals(name)).count();
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> r = new ArrayList<>();
        for (int i = from; i < to; i++) r.add(i);
        return r;
    }

    /** The uploads that carried events of this name. */
    private static List<List<JsonObject>> batchesWith(State state, String name) {
        return state.warehouseBatches().stream()
                .filter(b -> b.stream().anyMatch(e -> e.get("eventName").getAsString().equals(name)))
                .collect(Collectors.toList());
    }
}
