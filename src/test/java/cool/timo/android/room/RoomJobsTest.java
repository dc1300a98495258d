package cool.timo.android.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.repository.model.RoomRecommend;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.main.adapter.RoomRecommendListAdapter;
import cool.timo.android.ui.room.CreateRoomActivity;
import cool.timo.android.ui.room.VoiceRoomActivity;
import cool.timo.android.ui.room.dialog.LockRoomDialog;
import cool.timo.android.inner.view.CaptchaInputView;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Room;
import stubserver.State;
import stubserver.User;

/**
 * Voice rooms (jobs C1–C8): from the home list or the room screen, through the app's room engine
 * (AgoraHelper) and the real ApiClient, to the server replacement and back over its room channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomJobsTest {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    /** The next test signs in another user, as after a sign-out: the app leaves its room. */
    @After
    public void signOut() {
        CurrentUserHelper.INSTANCE.logout("test");
        AppHost.idle();
    }

    // ---------- C1 ----------

    @Test
    public void c1_createRoomFromHome() throws Exception {
        User me = AppHost.signIn("Creator");
        MainActivity main = openMain();
        click(homeFragment(main).requireView().findViewById(R.id.layout_create));
        Intent next = waitStarted();
        assertEquals(CreateRoomActivity.class.getName(), next.getComponent().getClassName());
        CreateRoomActivity create = (CreateRoomActivity) AppHost.start(next);
        click(create.findViewById(R.id.layout_mode_chat));
        ((EditText) create.findViewById(R.id.roomNameEt)).setText("Creator's Lounge");
        AppHost.idle();
        assertTrue(create.findViewById(R.id.createRoom).isEnabled());
        click(create.findViewById(R.id.createRoom));

        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(waitStarted());
        Room server = ownRoom(me.id);
        assertNotNull(server);
        assertEquals("Creator's Lounge", server.name);
        assertEquals("chat", server.roomType);
        assertTrue(server.members.contains(me.id));
        waitUntil(() -> "Creator's Lounge".contentEquals(((TextView) room.findViewById(R.id.roomNameView)).getText()));
        AppHost.screenshot(room, "c1-created-room");
    }

    // ---------- C2 ----------

    @Test
    public void c2_enterSeededRoomFromHomeList() throws Exception {
        User me = AppHost.signIn("Visitor");
        MainActivity main = openMain();
        clickRoomInList(main, 5001);
        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(waitStarted());
        State state = AppHost.server().state();
        synchronized (state) {
            assertTrue(state.room(5001).members.contains(me.id));
        }
        waitUntil(() -> "Chill Chat".contentEquals(((TextView) room.findViewById(R.id.roomNameView)).getText()));
    }

    @Test
    public void c2_lockedRoomAsksForThePassword() throws Exception {
        User me = AppHost.signIn("Knocker");
        State state = AppHost.server().state();
        synchronized (state) {
            state.room(5002).password = "4321";
        }
        try {
            MainActivity main = openMain();
            clickRoomInList(main, 5002);
            LockRoomDialog[] dialog = new LockRoomDialog[1];
            waitUntil(() -> (dialog[0] = findFragment(main, LockRoomDialog.class)) != null);
            CaptchaInputView input = dialog[0].requireView().findViewById(R.id.password_input);
            input.inputCaptchaEt.setText("1111");
            AppHost.idle();
            click(dialog[0].requireView().findViewById(R.id.btn_confirm));
            // the wrong password clears the input and keeps the dialog open
            waitUntil(() -> input.getVerificationCode().isEmpty());
            synchronized (state) {
                assertTrue(!state.room(5002).members.contains(me.id));
            }
            assertTrue(dialog[0].isAdded());
            input.inputCaptchaEt.setText("4321");
            AppHost.idle();
            // a wrong password blocks the next try for five seconds
            Thread.sleep(5100);
            click(dialog[0].requireView().findViewById(R.id.btn_confirm));
            Intent next = waitStarted();
            assertEquals(VoiceRoomActivity.class.getName(), next.getComponent().getClassName());
            synchronized (state) {
                assertTrue(state.room(5002).members.contains(me.id));
            }
        } finally {
            synchronized (state) {
                state.room(5002).password = null;
            }
        }
    }

    // ---------- helpers ----------

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainActivity openMain() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = (MainActivity) AppHost.start(new Intent(app(), MainActivity.class));
        AppHost.idle();
        return main;
    }

    private static Fragment homeFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("main_home");
    }

    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        AppHost.idle();
    }

    private static void waitUntil(BooleanSupplier c) {
        assertTrue(AppHost.waitFor(c, 10000));
    }

    private static Intent waitStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }

    private static Room ownRoom(long userId) {
        State state = AppHost.server().state();
        synchronized (state) {
            for (Room r : state.rooms.values()) if (r.ownerId == userId && !r.closed) return r;
        }
        return null;
    }

    /** Waits for the room to show in the home list, then taps its row. */
    private static void clickRoomInList(MainActivity main, long roomId) {
        RecyclerView list = homeFragment(main).requireView().findViewById(R.id.recyclerView);
        RoomRecommendListAdapter adapter = (RoomRecommendListAdapter) list.getAdapter();
        int[] pos = {-1};
        waitUntil(() -> {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                if (((RoomRecommend) adapter.getDatas().get(i)).getRoomId() == roomId) pos[0] = i + adapter.getHeadersCount();
            }
            return pos[0] >= 0;
        });
        list.scrollToPosition(pos[0]);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitUntil(() -> (holder[0] = list.findViewHolderForAdapterPosition(pos[0])) != null);
        click(holder[0].itemView);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T findFragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return (T) c;
        }
        return null;
    }
}
