/*
 * Robolectric tests that drive the voice-room screens by clicking real views, then check both the
 * UI and the stub server's shared State, always reading that State inside synchronized(state).
 * Each test signs in, either creates its own room through the home and create screens or enters a
 * listed one, and acts. Other users talk to the server through RoomJobsTest.Client. The static
 * lastRoom controller lets a test move the room screen through pause, stop, restart or destroy.
 * AudioProvider, registered under the "media" authority, stands in for the device's audio library.
 * Tests run in name order, and each ends with a pause, closing screens and ending the session.
 */
package cool.timo.android.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.helper.config.GlobalConfigsHelper;
import cool.timo.android.helper.db.AppDatabase;
import cool.timo.android.helper.db.bean.Song;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.repository.model.RoomRecommend;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.main.adapter.RoomRecommendListAdapter;
import cool.timo.android.ui.room.AddSongActivity;
import cool.timo.android.ui.room.CreateRoomActivity;
import cool.timo.android.ui.room.RoomMusicHelper;
import cool.timo.android.ui.room.VoiceRoomActivity;
import cool.timo.android.ui.room.service.ChatFloatingService;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import stubserver.Room;
import stubserver.State;
import stubserver.User;

/**
 * Voice rooms, the room's life (jobs C12–C15): music from the device, boost, share and invite,
 * minimise / leave / close — from the room screen, through the app's classes and the real
 * ApiClient, to the server replacement and back over its room channel and IM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the minimised room keeps background work going longest: its test runs last
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class RoomLifeJobsTest {

    /**
     * Runs before every test, so each test starts with audio permissions granted, an empty song
     * source and a freshly registered provider.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.server();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // These are the permissions the song picker needs to read device audio; without them the
        // local list would stay empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The rows live in a static list, so songs added by an earlier test would otherwise still
        // be offered.
        AudioProvider.rows.clear();
        // "media" is the MediaStore authority, so the app's media queries are answered by
        // AudioProvider.
        Robolectric.setupContentProvider(AudioProvider.class, "media");
    }

    /** The next test signs in another user, as after a sign-out: the app leaves its room. */
    @After
    public void signOut() throws Exception {
        // A condition that never holds turns waitFor into a plain pause of the full 1500 ms,
        // letting pending work finish before the screens close.
        AppHost.waitFor(() -> false, 1500);
        AppHost.closeScreens();
        // and what closing them sent, before the session ends
        AppHost.waitFor(() -> false, 1500);
        AppHost.endTest();
    }

    // ---------- C12 ----------

    @Test
    public void c12_songsFromTheDevicePlayPauseAndSkip() throws Exception {
        // Sets up three files; the 20 s m4a is the one the picker is expected to leave out, giving
        // the count of two checked later.
        AppHost.signIn("DJ");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        AudioProvider.add(song(dir, "alpha.mp3"), "Alpha Song", "Ann", 180_000);
        AudioProvider.add(song(dir, "beta.mp3"), "Beta Song", "Ben", 200_000);
        AudioProvider.add(song(dir, "voice.m4a"), "Voice Memo", "Me", 20_000);
        VoiceRoomActivity room = createOwnRoom("DJ's Lounge");

        View musicButton = room.findViewById(R.id.layout_music);
        waitUntil(() -> musicButton.getVisibility() == View.VISIBLE);
        click(musicButton);
        DialogFragment music = shown(room, "VoiceMusicDialog");
        View dialog = music.requireView();
        // With no songs stored yet, the dialog shows its add group.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.group_add).getVisibility());

        click(dialog.findViewById(R.id.btn_add));
        Intent pick = expectStarted(AddSongActivity.class);
        lastRoom.pause().stop();
        AddSongActivity add = (AddSongActivity) AppHost.start(pick);
        RecyclerView local = add.findViewById(R.id.rv_songs);
        // only the mp3 files with a length are offered
        waitUntil(() -> local.getAdapter() != null && local.getAdapter().getItemCount() == 2);
        // Select-all has to enable the add button; adding then finishes the picker.
        click(add.findViewById(R.id.img_select_all));
        assertTrue(add.findViewById(R.id.btn_add).isEnabled());
        click(add.findViewById(R.id.btn_add));
        assertTrue(add.isFinishing());
        lastRoom.restart().resume();
        AppHost.idle();

        // kept in the song table, and listed in the dialog
        waitUntil(() -> storedSongs() == 2);
        RoomMusicHelper helper = RoomMusicHelper.getInstance();
        RecyclerView list = dialog.findViewById(R.id.rv_songs);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && dialog.findViewById(R.id.group_list).getVisibility() == View.VISIBLE);

        click(dialog.findViewById(R.id.img_play));
        waitUntil(() -> helper.getCurrentState().getValue() == RoomMusicHelper.PlayState.PLAYING);
        // The name is read from the helper's own play list at its current position, so the check
        // does not depend on which song plays first.
        String first = helper.getPlayList().get(helper.getCurrentPosition().getValue()).getName();
        waitUntil(() -> first.contentEquals(((TextView) dialog.findViewById(R.id.tv_song_name)).getText()));
        waitUntil(() -> first.contentEquals(((TextView) room.findViewById(R.id.tv_music)).getText()));
        // the mixing clock runs while it plays
        waitUntil(() -> helper.getPlayList().get(helper.getCurrentPosition().getValue()).getPlayPosition().getValue() > 0);

        // Each tap on the action button flips between PAUSE and PLAYING, checked right after the
        // click because click idles the main looper.
        click(dialog.findViewById(R.id.img_action));
        assertEquals(RoomMusicHelper.PlayState.PAUSE, helper.getCurrentState().getValue());
        click(dialog.findViewById(R.id.img_action));
        assertEquals(RoomMusicHelper.PlayState.PLAYING, helper.getCurrentState().getValue());

        click(dialog.findViewById(R.id.img_next_song));
        String second = helper.getPlayList().get(helper.getCurrentPosition().getValue()).getName();
        // Skipping must change the song; both labels, in the dialog and on the room screen, must
        // then follow.
        assertFalse(first.equals(second));
        waitUntil(() -> second.contentEquals(((TextView) dialog.findViewById(R.id.tv_song_name)).getText()));
        waitUntil(() -> second.contentEquals(((TextView) room.findViewById(R.id.tv_music)).getText()));
        AppHost.screenshot(room, "c12-room-music");
        // Resets the shared music helper so playback does not carry into the next test.
        RoomMusicHelper.resetMusic();
        AppHost.idle();
    }

    // ---------- C13 ----------

    @Test
    public void c13_boostThenStopAndTheCoolingCountsDown() throws Exception {
        User me = AppHost.signIn("Booster");
        VoiceRoomActivity room = createOwnRoom("Booster's Room");
        Room server = ownRoom(me.id);
        View boost = room.findViewById(R.id.boost_room);
        waitUntil(() -> boost.getVisibility() == View.VISIBLE);
        TextView status = boost.findViewById(R.id.tv_status);
        assertEquals(room.getString(R.string.boost_room_button), status.getText().toString());

        AppHost.waitFor(() -> false, 1100); // past the fast-click guard
        click(boost);
        // The label switching to "boosting" shows the UI took the call; the server must then hold
        // a publishEnd later than now.
        waitUntil(() -> room.getString(R.string.boosting_button).contentEquals(status.getText()));
        State state = AppHost.server().state();
        synchronized (state) {
            assertTrue(server.publishEnd > System.currentTimeMillis());
        }

        AppHost.waitFor(() -> false, 1100);
        click(boost.findViewById(R.id.img_close_boost));
        DialogFragment confirm = shown(room, "ConfirmDialog");
        // The test treats negativeTv as the choice that stops the boost.
        click(confirm.requireView().findViewById(R.id.negativeTv));
        TextView countDown = boost.findViewById(R.id.tv_count_down);
        waitUntil(() -> countDown.getVisibility() == View.VISIBLE);
        // After stopping, publishEnd is at or before now and coolingEnd is still ahead, which is
        // what the visible countdown reflects.
        synchronized (state) {
            assertTrue(server.publishEnd <= System.currentTimeMillis());
            assertTrue(server.coolingEnd > System.currentTimeMillis());
        }
        // The first reading must be positive; waiting for a smaller reading proves the countdown
        // ticks.
        long before = seconds(countDown);
        assertTrue(before > 0);
        waitUntil(() -> seconds(countDown) < before);
        AppHost.screenshot(room, "c13-boost-cooling");
    }

    @Test
    public void c13_aBoostInvitesTheOwnersFollowersWithABanner() throws Exception {
        // Only the current user is signed in; the owner is created straight in server state and
        // acts only through the client.
        User me = AppHost.signIn("Fan");
        User owner = otherUser("Star");
        synchronized (AppHost.server().state()) {
            // Following the owner is what makes the owner's boost reach this user.
            me.following.add(owner.id);
        }
        // from the start, which fetches the settings that give the banner its time
        AppHost.launch();
        AppHost.start(expectStarted(MainActivity.class));
        // Both the IM login and the loaded global configs are needed before the owner publishes,
        // or the invite could come too early.
        waitUntil(() -> AppHost.server().im().isLoggedIn(me.id)
                && cool.timo.android.helper.config.GlobalConfigsHelper.Companion.getInstance().getGlobalConfigs() != null);
        RoomJobsTest.Client client = new RoomJobsTest.Client(owner);
        long roomId = client.post("timo/room/room/createV1", "{\"roomName\":\"Star Stage\",\"roomType\":\"chat\"}")
                .getAsJsonObject("data").get("roomId").getAsLong();
        // Status 0 is the server's success answer; publishing is the boost that sends the invite.
        assertEquals(0, client.post("timo/room/room/publish", "{\"roomId\":" + roomId + "}").get("status").getAsInt());

        // the main screen shows the banner (InviteJoinRoomView) and reports it to the server
        State state = AppHost.server().state();
        // Passes once the server has a record that this user was shown the popup for that room.
        waitUntil(() -> {
            synchronized (state) {
                return state.room(roomId).popupShows.contains(me.id);
            }
        });
    }

    // ---------- C14 ----------

    @Test
    public void c14_aFriendReceivesTheShareCardInChat() throws Exception {
        // The second sign-in becomes the current user; "Pal" only needs to exist as a chat
        // partner.
        User friend = AppHost.signIn("Pal");
        User me = AppHost.signIn("Host");
        // a recent chat with the friend
        AppHost.server().im().sendAs(friend.id, me.id, "hey, up for a room?");
        VoiceRoomActivity room = createOwnRoom("Host's Room");
        Room server = ownRoom(me.id);

        click(room.findViewById(R.id.iv_share_room));
        DialogFragment invite = shown(room, "InviteFriendDialog");
        RecyclerView recent = invite.requireView().findViewById(R.id.shareRecentChatRv);
        waitUntil(() -> recent.getAdapter() != null && hasText(recent, "Pal"));
        // The first row is taken to be Pal's, the only recent chat at this point.
        TextView inviteButton = recent.getChildAt(0).findViewById(R.id.rightTv);
        assertEquals(room.getString(R.string.invite_button), inviteButton.getText().toString());
        click(inviteButton);
        waitUntil(() -> room.getString(R.string.invited_button).contentEquals(
                ((TextView) recent.getChildAt(0).findViewById(R.id.rightTv)).getText()));

        // the friend's chat with the host now holds the share-room card of this room
        List<Map<String, Object>> history = AppHost.server().im().history(friend.id, "c2c_" + me.id);
        String card = String.valueOf(history.get(history.size() - 1).get("text"));
        assertTrue(card, card.contains("\"functionType\":\"SHARE_ROOM\""));
        assertTrue(card, card.contains("\"roomId\":" + server.id));
        // and the card's room reads back as open
        JsonObject infos = new RoomJobsTest.Client(friend).get("timo/room/share/getShareRoomInfos?roomIds=" + server.id);
        // The friend's own client reads the shared room's state back, so the card points to a live
        // room.
        assertEquals("open", infos.getAsJsonObject("data").getAsJsonArray("infos").get(0).getAsJsonObject().get("roomState").getAsString());
    }

    // ---------- C15 ----------

    @Test
    public void c15_theRoomMinimisesToTheBarKeepsTheMicAndComesBack() throws Exception {
        User me = AppHost.signIn("Minimiser");
        MainActivity main = AppHost.openMain();
        // Room 5001 is one the stub server already lists, named "Chill Chat".
        VoiceRoomActivity room = enterFromList(main, 5001);
        waitUntil(() -> "Chill Chat".contentEquals(((TextView) room.findViewById(R.id.roomNameView)).getText()));
        // a moment in the room: the main screen's bar lets go of the room it may have shown (500 ms after entering)
        AppHost.waitFor(() -> false, 1000);

        click(room.findViewById(R.id.img_close));
        // The close button opens a PopupWindow rather than a dialog, so it is fetched from the
        // shadow application.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        click(menu.getContentView().findViewById(R.id.img_minimize));
        assertTrue(room.isFinishing());
        // The screen is finishing, so its controller is driven through to destroy, as Android
        // would do.
        lastRoom.pause().stop().destroy();
        AppHost.idle();

        // the bar in the main screen shows the room; the mic service runs in the foreground
        Fragment bar = main.getSupportFragmentManager().findFragmentById(R.id.roomShortcutFragment);
        View floatLayout = bar.requireView().findViewById(R.id.inRoomFloatLayout);
        waitUntil(() -> floatLayout.getVisibility() == View.VISIBLE);
        // The next started service must be ChatFloatingService; that service is what keeps the mic
        // while the room is minimised.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertNotNull("the foreground mic service was started", service);
        assertEquals(ChatFloatingService.class.getName(), service.getComponent().getClassName());
        // still in the room on the server, kept there by the bar's heartbeat
        State state = AppHost.server().state();
        long beat;
        synchronized (state) {
            assertTrue(state.room(5001).members.contains(me.id));
            // A snapshot of the last heartbeat time; a later, larger value proves beats keep
            // coming after the room screen is destroyed.
            beat = state.room(5001).beats.get(me.id);
        }
        waitUntil(() -> {
            synchronized (state) {
                return state.room(5001).beats.get(me.id) > beat;
            }
        });
        AppHost.screenshot(main, "c15-minimised-bar");

        // Tapping the bar starts a new room screen; the bar must then hide while the user stays a
        // member.
        click(bar.requireView().findViewById(R.id.inRoomLayout));
        org.robolectric.android.controller.ActivityController<VoiceRoomActivity> backCtl =
                AppHost.setup(VoiceRoomActivity.class, expectStarted(VoiceRoomActivity.class));
        AppHost.idle();
        VoiceRoomActivity back = backCtl.get();
        waitUntil(() -> "Chill Chat".contentEquals(((TextView) back.findViewById(R.id.roomNameView)).getText()));
        waitUntil(() -> floatLayout.getVisibility() != View.VISIBLE);
        synchronized (state) {
            assertTrue(state.room(5001).members.contains(me.id));
        }
    }

    @Test
    public void c15_ownerClosesTheRoomAndTheMembersAreTold() throws Exception {
        // Room closing is allowed only for accounts named in closeRoomUserList, so the user is
        // added to that config first.
        User me = AppHost.signIn("Closer");
        // closing rooms is for the accounts of config closeRoomUserList (GlobalConfigs.isAdminUser)
        State state = AppHost.server().state();
        synchronized (state) {
            com.google.gson.JsonArray closers = new com.google.gson.JsonArray();
            closers.add(me.id);
            state.config.add("closeRoomUserList", closers);
        }
        // The config edit is undone in finally because server state is shared with later tests.
        try {
            closeAsOwner(me);
        } finally {
            synchronized (state) {
                state.config.remove("closeRoomUserList");
            }
        }
    }

    /**
     * Owner closes a room while a guest listens on its channel, then the guest is told, the screen
     * finishes, and re-entry is refused.
     */
    private void closeAsOwner(User me) throws Exception {
        ((androidx.lifecycle.LiveData) GlobalConfigsHelper.Companion.getInstance().fetchGlobalConfigs(true)).observeForever(c -> { });
        waitUntil(CurrentUserHelper.INSTANCE::isAdminUser);
        VoiceRoomActivity room = createOwnRoom("Closing Time");
        Room server = ownRoom(me.id);
        User guest = otherUser("Guest");
        RoomJobsTest.Client client = new RoomJobsTest.Client(guest);
        // The guest joins the channel before the close, so the ROOM_CLOSE event has somewhere to
        // be delivered.
        client.joinChannel(String.valueOf(server.id));
        assertEquals(0, client.post("timo/room/room/inRoom", "{\"roomId\":" + server.id + "}").get("status").getAsInt());

        click(room.findViewById(R.id.img_more));
        DialogFragment settings = shown(room, "RoomSettingDialog");
        RecyclerView options = settings.requireView().findViewById(R.id.rv_options);
        // Finds the close row by its label among the rows laid out; null fails the next assert.
        View close = rowWithText(options, room.getString(R.string.close_room_label));
        assertNotNull(close);
        click(close);
        DialogFragment confirm = shown(room, "ConfirmDialog");
        click(confirm.requireView().findViewById(R.id.negativeTv));

        State state = AppHost.server().state();
        waitUntil(() -> {
            synchronized (state) {
                return server.closed;
            }
        });
        assertTrue("the guest was told over the room channel", client.pollChannel(String.valueOf(server.id), "ROOM_CLOSE"));
        waitUntil(room::isFinishing);
        // a closed room can't be entered again
        assertEquals(400225, client.post("timo/room/room/inRoom", "{\"roomId\":" + server.id + "}").get("status").getAsInt());
    }

    @Test
    public void c15_aMemberIsToldWhenTheOwnerCloses() throws Exception {
        AppHost.signIn("Member");
        User owner = otherUser("Owner");
        // The owner and the room exist only on the server side; the signed-in member enters from
        // the main list.
        RoomJobsTest.Client client = new RoomJobsTest.Client(owner);
        JsonObject created = client.post("timo/room/room/createV1", "{\"roomName\":\"Owner's Den\",\"roomType\":\"chat\"}");
        long roomId = created.getAsJsonObject("data").get("roomId").getAsLong();
        MainActivity main = AppHost.openMain();
        VoiceRoomActivity room = enterFromList(main, roomId);

        // The owner closes through the API, not the UI, so only the member's screen is under test.
        assertEquals(0, client.post("timo/room/room/closeRoom?roomId=" + roomId, "{}").get("status").getAsInt());
        // the member's room screen closes, by the room's close event or by the server's answer to
        // the next room call, whichever comes first (only the event shows a notice)
        waitUntil(room::isFinishing);
    }

    // ---------- helpers ----------

    private static File song(File dir, String name) throws Exception {
        // Four bytes are enough: the picker sees a real path, and its length comes from the
        // provider's duration column.
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return f;
    }

    /** Rows of the song table (read off the main thread, as Room requires). */
    private static int storedSongs() {
        // A one-slot array lets the lambda write the count back; -1 stays if the thread has not
        // finished within 5 s, which makes waitUntil retry.
        int[] n = {-1};
        Thread t = new Thread(() -> n[0] = AppDatabase.Companion.getInstance().getSongDao().loadAll().size());
        t.start();
        try {
            t.join(5000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it.
            Thread.currentThread().interrupt();
        }
        return n[0];
    }

    private static long seconds(TextView countDown) {
        // Keeps only digits, e.g. "00:45" becomes "0045" and parses to 45; text with no digits
        // gives -1.
        String t = countDown.getText().toString().replaceAll("[^0-9]", "");
        return t.isEmpty() ? -1 : Long.parseLong(t);
    }

    /** Creates a chat room from the home screen, as c1 does; returns the room screen once in. */
    private static VoiceRoomActivity createOwnRoom(String name) throws Exception {
        // Each call opens a new main screen and walks home, create, chat mode, name, create, the
        // same way a user would.
        MainActivity main = AppHost.openMain();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main_home");
        click(home.requireView().findViewById(R.id.layout_create));
        CreateRoomActivity create = (CreateRoomActivity) AppHost.start(expectStarted(CreateRoomActivity.class));
        click(create.findViewById(R.id.layout_mode_chat));
        ((EditText) create.findViewById(R.id.roomNameEt)).setText(name);
        AppHost.idle();
        click(create.findViewById(R.id.createRoom));
        // Stored in lastRoom so the test can later move the room screen through its lifecycle.
        lastRoom = AppHost.setup(VoiceRoomActivity.class, expectStarted(VoiceRoomActivity.class));
        AppHost.idle();
        VoiceRoomActivity room = lastRoom.get();
        long me = CurrentUserHelper.INSTANCE.getCurrentUserId();
        State state = AppHost.server().state();
        // The room counts as entered only once the server has a heartbeat from the owner and a
        // background set for the room.
        waitUntil(() -> {
            Room r = ownRoom(me);
            synchronized (state) {
                // in (channel joined, inRoomCallback answered) and the chosen background sent 3 s later
                return r != null && r.beats.containsKey(me) && r.background != null;
            }
        });
        // The title check also confirms the screen is bound to the newly created room.
        waitUntil(() -> name.contentEquals(((TextView) room.findViewById(R.id.roomNameView)).getText()));
        return room;
    }

    /** The room screen entered last from the list, to finish its life as Android does. */
    private static org.robolectric.android.controller.ActivityController<VoiceRoomActivity> lastRoom;

    /**
     * Clicks the room in the main list, drives the started room screen, and waits until the server
     * records a heartbeat from the current user.
     */
    private static VoiceRoomActivity enterFromList(MainActivity main, long roomId) {
        AppHost.clickRoomInList(main, roomId);
        lastRoom = AppHost.setup(VoiceRoomActivity.class, expectStarted(VoiceRoomActivity.class));
        AppHost.idle();
        VoiceRoomActivity room = lastRoom.get();
        long me = CurrentUserHelper.INSTANCE.getCurrentUserId();
        State state = AppHost.server().state();
        waitUntil(() -> {
            synchronized (state) {
                return state.room(roomId).beats.containsKey(me);
            }
        });
        return room;
    }

    /**
     * Returns the first room still open whose owner is the given user, or null if there is none;
     * closed rooms are skipped so a just-closed room is not picked.
     */
    private static Room ownRoom(long userId) {
        State state = AppHost.server().state();
        synchronized (state) {
            for (Room r : state.rooms.values()) if (r.ownerId == userId && !r.closed) return r;
        }
        return null;
    }

    /**
     * Creates a user only in server state, filled with the profile fields set here; it is not
     * signed in on the device.
     */
    private static User otherUser(String nick) {
        State state = AppHost.server().state();
        synchronized (state) {
            User u = state.newUser();
            u.nick = nick;
            u.gender = 2;
            u.birthday = "1999-09-09";
            // The avatar URL points into the stub server's own storage path.
            u.avatar = AppHost.server().baseUrl() + "s3/avatar/" + nick + ".png";
            return u;
        }
    }

    private static Intent expectStarted(Class<?> type) {
        return AppHost.expectStarted(type);
    }

    /**
     * A missing view fails here with an assert; idling afterwards lets the click's main-thread
     * work run before the next check.
     */
    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        AppHost.idle();
    }

    private static void waitUntil(BooleanSupplier c) {
        // Every wait in this class has the same 12 s limit and fails the test when it runs out.
        assertTrue(AppHost.waitFor(c, 12000));
    }

    /**
     * The fragment is stored while the condition is checked, and is returned only once its view
     * exists, so callers can search inside it.
     */
    private static DialogFragment shown(FragmentActivity activity, String simpleName) {
        DialogFragment[] found = new DialogFragment[1];
        waitUntil(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), simpleName)) != null
                && found[0].getView() != null);
        return found[0];
    }

    /**
     * Searches depth first, including child fragment managers, for an added DialogFragment whose
     * simple class name matches.
     */
    private static DialogFragment find(List<Fragment> fragments, String simpleName) {
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment && f.getClass().getSimpleName().equals(simpleName) && f.isAdded()) return (DialogFragment) f;
            DialogFragment c = find(f.getChildFragmentManager().getFragments(), simpleName);
            if (c != null) return c;
        }
        return null;
    }

    private static View rowWithText(RecyclerView rv, String text) {
        // Only rows the RecyclerView has laid out are searched; off-screen rows are not found.
        for (int i = 0; i < rv.getChildCount(); i++) if (hasText(rv.getChildAt(i), text)) return rv.getChildAt(i);
        return null;
    }

    private static boolean hasText(View v, String text) {
        // Matches by substring, so "Pal" would also match a longer name containing it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The device's media store: audio rows over files in the app's storage. */
    public static class AudioProvider extends ContentProvider {
        /**
         * Each row is {id, file, title, artist, duration in ms}; the list is static and shared by
         * every provider instance.
         */
        static final List<Object[]> rows = new ArrayList<>();

        static void add(File file, String title, String artist, long durationMs) {
            // Ids run 1, 2, 3 in the order rows are added.
            rows.add(new Object[]{(long) rows.size() + 1, file, title, artist, durationMs});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] cols = {"_id", "title", "artist", "_data", "duration", "album_id"};
            MatrixCursor c = new MatrixCursor(cols);
            // Paths without "/audio/" get an empty cursor with the same columns.
            if (!uri.getPath().contains("/audio/")) return c;
            // Projection, selection and sort are ignored: every row is returned, the path comes
            // from the file, and album_id is fixed at 1.
            for (Object[] r : rows) c.addRow(new Object[]{r[0], r[2], r[3], ((File) r[1]).getAbsolutePath(), r[4], 1L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods do nothing; the app only ever queries this provider here.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
