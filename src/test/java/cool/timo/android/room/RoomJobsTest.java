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
        // the room's last answers land under this user's session, not under the next test's user
        AppHost.waitFor(() -> false, 1500);
        CurrentUserHelper.INSTANCE.logout("test");
        AppHost.idle();
    }

    // ---------- C1 ----------

    @Test
    public void c1_createRoomFromHome() throws Exception {
        User me = AppHost.signIn("Creator");
        MainActivity main = AppHost.openMain();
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
        // the chosen background follows 3 s after the room, still under this user's session
        State state = AppHost.server().state();
        waitUntil(() -> {
            synchronized (state) {
                return server.background != null;
            }
        });
    }

    // ---------- C2 ----------

    @Test
    public void c2_enterSeededRoomFromHomeList() throws Exception {
        User me = AppHost.signIn("Visitor");
        MainActivity main = AppHost.openMain();
        clickRoomInList(main, 5001);
        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(waitStarted());
        State state = AppHost.server().state();
        waitUntil(() -> {
            synchronized (state) {
                return state.room(5001).members.contains(me.id);
            }
        });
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
            MainActivity main = AppHost.openMain();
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


    // ---------- C3 ----------

    @Test
    public void c3_liveRoomShowsSeatsAndOthersComingIn() throws Exception {
        User me = AppHost.signIn("Listener");
        VoiceRoomActivity room = enterFromHome(5001);
        State state = AppHost.server().state();
        String ownerNick, seatedNick;
        synchronized (state) {
            ownerNick = state.user(100001).nick;
            seatedNick = state.user(100002).nick;
        }
        View seats = room.findViewById(R.id.userListView);
        waitUntil(() -> hasText(seats, ownerNick) && hasText(seats, seatedNick));
        // on the room's channel, and known to the room through inRoomCallback
        waitUntil(() -> AppHost.server().rtm().members("5001").contains(String.valueOf(me.id)));
        synchronized (state) {
            assertTrue(state.room(5001).beats.containsKey(me.id));
        }

        // someone else comes in on another device: the room shows them
        User other = otherUser("Latecomer");
        Client client = new Client(other);
        assertEquals(0, client.post("timo/room/room/inRoom", "{\"roomId\":5001}").get("status").getAsInt());
        waitUntil(() -> hasText(room.getWindow().getDecorView(), "Latecomer"));
        AppHost.screenshot(room, "c3-live-room");
        client.post("timo/room/room/outRoomCallback", "{\"roomId\":5001}");
    }

    // ---------- C4 ----------

    @Test
    public void c4_takeASeatMuteAndLeaveIt() throws Exception {
        User me = AppHost.signIn("Singer");
        VoiceRoomActivity room = enterFromHome(5001);
        State state = AppHost.server().state();
        String uid = String.valueOf(me.id);
        click(room.findViewById(R.id.tv_join_team));
        waitUntil(() -> seatOf(5001, me.id) != null);
        View mute = room.findViewById(R.id.iv_switch_voice);
        waitUntil(() -> mute.getVisibility() == View.VISIBLE && mute.isSelected());
        // on a seat and unmuted, the voice engine publishes
        waitUntil(() -> AppHost.server().rtm().speakers("5001").contains(uid));

        click(mute);
        waitUntil(() -> seatOf(5001, me.id) != null && seatOf(5001, me.id).muted);
        waitUntil(() -> !mute.isSelected());
        waitUntil(() -> !AppHost.server().rtm().speakers("5001").contains(uid));

        click(mute);
        waitUntil(() -> !seatOf(5001, me.id).muted && mute.isSelected());
    }

    // ---------- C6 ----------

    @Test
    public void c6_chatInTheRoom() throws Exception {
        User me = AppHost.signIn("Talker");
        VoiceRoomActivity room = enterFromHome(5001);
        User other = otherUser("Reader");
        Client client = new Client(other);
        client.post("timo/room/room/inRoom", "{\"roomId\":5001}");
        client.joinChannel("5001");

        click(room.findViewById(R.id.img_keyboard));
        EditText input = room.findViewById(R.id.input_view);
        input.setText("hello room");
        click(room.findViewById(R.id.send_button));
        View chat = room.findViewById(R.id.chatMessageListView);
        waitUntil(() -> hasText(chat, "hello room"));
        // the other member got it over the room channel
        assertTrue(client.pollChannel("5001", "hello room"));

        // and what they send shows here
        client.post("timo/im/roomProxy/sendRoomText", "{\"roomId\":5001,\"content\":\"hi from Reader\"}");
        waitUntil(() -> hasText(chat, "hi from Reader"));
        AppHost.screenshot(room, "c6-room-chat");
        client.post("timo/room/room/outRoomCallback", "{\"roomId\":5001}");
    }

    @Test
    public void c6_blankMessageIsNotSent() throws Exception {
        AppHost.signIn("Mumbler");
        VoiceRoomActivity room = enterFromHome(5001);
        click(room.findViewById(R.id.img_keyboard));
        EditText input = room.findViewById(R.id.input_view);
        input.setText("   ");
        click(room.findViewById(R.id.send_button));
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(room.getString(R.string.no_blank_message), ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString());
        assertTrue(!hasText(room.findViewById(R.id.chatMessageListView), "   "));
    }


    // ---------- helpers ----------

    private static Application app() {
        return RuntimeEnvironment.getApplication();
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


    private static VoiceRoomActivity enterFromHome(long roomId) {
        MainActivity main = AppHost.openMain();
        clickRoomInList(main, roomId);
        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(waitStarted());
        // in once the room channel is joined and inRoomCallback answered
        waitUntil(() -> {
            State state = AppHost.server().state();
            synchronized (state) {
                return state.room(roomId).beats.containsKey(CurrentUserHelper.INSTANCE.getCurrentUserId());
            }
        });
        return room;
    }

    private static Room.Mic seatOf(long roomId, long userId) {
        State state = AppHost.server().state();
        synchronized (state) {
            for (Room.Mic m : state.room(roomId).mics) if (m.userId != null && m.userId == userId) return m;
        }
        return null;
    }

    /** A complete account that uses the server from another device. */
    private static User otherUser(String nick) {
        State state = AppHost.server().state();
        synchronized (state) {
            User u = state.newUser();
            u.nick = nick;
            u.gender = 2;
            u.birthday = "1999-09-09";
            return u;
        }
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The other device: the app API with its own token, and the room channel. */
    static final class Client {
        final User user;
        final String token;
        final java.net.http.HttpClient http = java.net.http.HttpClient.newHttpClient();
        long seq;

        Client(User user) {
            this.user = user;
            State state = AppHost.server().state();
            synchronized (state) {
                token = state.issueTokens(user.id)[0];
            }
        }

        com.google.gson.JsonObject post(String path, String json) throws Exception {
            java.net.http.HttpRequest req = java.net.http.HttpRequest.newBuilder(java.net.URI.create(AppHost.server().baseUrl() + path))
                    .header("Authorization", token).header("Content-Type", "application/json")
                    .POST(java.net.http.HttpRequest.BodyPublishers.ofString(json)).build();
            return com.google.gson.JsonParser.parseString(http.send(req, java.net.http.HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
        }

        com.google.gson.JsonObject get(String pathAndQuery) throws Exception {
            java.net.http.HttpRequest req = java.net.http.HttpRequest.newBuilder(java.net.URI.create(AppHost.server().baseUrl() + pathAndQuery))
                    .header("Authorization", token).GET().build();
            return com.google.gson.JsonParser.parseString(http.send(req, java.net.http.HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
        }

        void joinChannel(String channel) throws Exception {
            seq = post("rtm/login", "{\"uid\":\"" + user.id + "\"}").getAsJsonObject("data").get("eventSeq").getAsLong();
            post("rtm/join", "{\"uid\":\"" + user.id + "\",\"channel\":\"" + channel + "\"}");
        }

        /** True once a channel message containing `text` arrived (polls up to 5 s). */
        boolean pollChannel(String channel, String text) throws Exception {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                com.google.gson.JsonObject data = get("rtm/poll?uid=" + user.id + "&after=" + seq + "&timeout=500").getAsJsonObject("data");
                seq = data.get("lastSeq").getAsLong();
                for (com.google.gson.JsonElement e : data.getAsJsonArray("events")) {
                    com.google.gson.JsonObject ev = e.getAsJsonObject();
                    if ("channel".equals(ev.get("kind").getAsString()) && channel.equals(ev.get("channel").getAsString())
                            && ev.get("text").getAsString().contains(text)) return true;
                }
            }
            return false;
        }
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
