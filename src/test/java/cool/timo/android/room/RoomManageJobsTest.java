/*
 * Drives the signed-in app through Robolectric screens for voice room management: muting, kicking,
 * blocking, entry permissions, reporting, renaming, notice and background, locking with a
 * password, and following people after leaving. Each test signs in, prepares rooms or families
 * either directly in the server's State or through a Client acting as another device, enters the
 * room from the home list, then taps real views and waits until the server's State and the screens
 * agree. Reads and writes of State happen while holding its monitor. A guest Client long-polls the
 * rtm endpoints to check what other members were sent. tearDown lets in-flight calls settle,
 * closes screens and takes the guest out of its room.
 */
package cool.timo.android.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.view.CaptchaInputView;
import cool.timo.android.inner.view.ConfirmDialog;
import cool.timo.android.inner.view.OptionsDialog;
import cool.timo.android.repository.model.RoomRecommend;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.main.adapter.RoomRecommendListAdapter;
import cool.timo.android.ui.room.EditRoomActivity;
import cool.timo.android.ui.room.RoomBlockListActivity;
import cool.timo.android.ui.room.RoomFollowsActivity;
import cool.timo.android.ui.room.VoiceRoomActivity;
import cool.timo.android.ui.room.dialog.EditRoomAnnouncementDialog;
import cool.timo.android.ui.room.dialog.LockRoomDialog;
import cool.timo.android.ui.room.dialog.RoomBackgroundDialog;
import cool.timo.android.ui.room.dialog.RoomPermissionsDialog;
import cool.timo.android.ui.room.dialog.RoomSettingDialog;
import cool.timo.android.ui.room.dialog.UserDetailDialog;
import cool.timo.android.ui.web.WebActivity;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Family;
import stubserver.Room;
import stubserver.State;
import stubserver.User;

/**
 * Voice rooms, management (jobs C9, C10, C11, C16): from the room screen's menus and the user card,
 * through the real view model and ApiClient, to the server replacement; the other members are
 * clients of the server on another device, listening on the room's channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomManageJobsTest {

    /**
     * The current test's guest, or null. tearDown posts its leave only while roomId is nonzero, so
     * tests in which the guest is removed set roomId to 0.
     */
    private Client guest;

    @Before
    public void setUp() {
        // The server is started before the utility library is initialised and RECORD_AUDIO is
        // granted to the shadow application, so permission checks for recording pass without a
        // prompt.
        AppHost.server();
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        // The condition is never true, so each waitFor here is a fixed 1.5-second pause that lets
        // calls already made by the test reach the server before the screens close.
        AppHost.waitFor(() -> false, 1500);
        AppHost.closeScreens();
        // and what closing them sent, before the session ends
        AppHost.waitFor(() -> false, 1500);
        // A guest that was kicked, or never joined, has roomId 0 and gets no leave call.
        if (guest != null && guest.roomId != 0) guest.post("timo/room/room/outRoomCallback", "{\"roomId\":" + guest.roomId + "}");
        AppHost.endTest();
    }

    // ---------- C9 ----------

    @Test
    public void c9_ownerMutesThenKicksAMember() throws Exception {
        User me = AppHost.signIn("Host");
        long roomId = ownRoom(me, "Host Hall");
        VoiceRoomActivity room = enterFromHome(roomId);
        guest = guestOnSeat("Noisy", roomId);
        long gid = guest.user.id;

        // ban: the card's ban button, then confirm
        UserDetailDialog card = openSeatCard(room, 1);
        // The ban button opens a ConfirmDialog inside the card's own child fragment manager, not
        // the activity's, and negativeTv is the button that confirms it here.
        click(card.requireView().findViewById(R.id.layout_ban));
        click(card.getChildFragmentManager(), ConfirmDialog.class, R.id.negativeTv);
        // Ban counts as done only when the server both lists the guest as banned and marks the
        // guest's seat muted. Both are read together under the State lock.
        waitUntil(() -> locked(() -> room(roomId).banned.contains(gid) && seatOf(roomId, gid).muted));
        assertTrue(guest.pollChannel(String.valueOf(roomId), "\"SETUP_MIC\""));

        // kick: the card's kick button
        card = openSeatCard(room, 1);
        click(card.requireView().findViewById(R.id.layout_kick));
        waitUntil(() -> locked(() -> !room(roomId).members.contains(gid)));
        // the member's side is told
        assertTrue(guest.pollChannel(String.valueOf(roomId), "\"KICK_USER\""));
        // The seat list must stop showing the nick, so the owner's screen has also seen the kick.
        waitUntil(() -> !hasText(room.findViewById(R.id.userListView), "Noisy"));
        // The server has already removed the guest, so tearDown must not post a leave for it.
        guest.roomId = 0;
    }

    @Test
    public void c9_kickedMemberIsSentOut() throws Exception {
        User me = AppHost.signIn("Kickee");
        // Room 5001 already exists on the server, and a Client signed in as user 100001 posts the
        // kick as that room's owner. The server accepts it with status 0.
        VoiceRoomActivity room = enterFromHome(5001);
        Client owner = new Client(user(100001));
        JsonObject answer = owner.post("timo/room/room/kickUser", "{\"roomId\":5001,\"targetId\":" + me.id + "}");
        assertEquals(0, answer.get("status").getAsInt());
        // sent out by the kick event, or by the server's "not in the room" answer to the next room
        // call if that comes first
        waitUntil(room::isFinishing);
        String told = latestToast();
        // Either toast is accepted: the kick string, or any server message containing "not in",
        // matching the two ways of being sent out described above.
        assertTrue(told, told.equals(room.getString(R.string.being_kicked_toast)) || told.contains("not in"));
        // Removes the finished room screen before tearDown runs.
        AppHost.closeFinished();
    }

    @Test
    public void c9_familyLeaderKicksAndBlocksThenLiftsTheBlock() throws Exception {
        User me = AppHost.signIn("Leader");
        long roomId = familyRoom(me, "Clan Hall");
        VoiceRoomActivity room = enterFromHome(roomId);
        guest = guestOnSeat("Troll", roomId);
        long gid = guest.user.id;

        UserDetailDialog card = openSeatCard(room, 1);
        View master = card.requireView().findViewById(R.id.masterOptionsLayout);
        // The kick button is tapped only after the master options layout has become visible, so
        // the tap lands on a shown control.
        waitUntil(() -> master.getVisibility() == View.VISIBLE);
        click(card.requireView().findViewById(R.id.layout_kick));
        // For a family leader, kick opens an OptionsDialog in the activity's own manager. The
        // blacklist option then raises a ConfirmDialog there as well, unlike the ban path, which
        // used the card's child manager.
        clickOption(room.getSupportFragmentManager(), room.getString(R.string.add_room_blacklist_label));
        click(room.getSupportFragmentManager(), ConfirmDialog.class, R.id.negativeTv);
        waitUntil(() -> locked(() -> room(roomId).blacklist.contains(gid) && !room(roomId).members.contains(gid)));
        assertTrue(guest.pollChannel(String.valueOf(roomId), "\"KICK_USER\""));
        // blocked: the member can't come back
        assertEquals(1, guest.post("timo/room/room/inRoom", "{\"roomId\":" + roomId + "}").get("status").getAsInt());

        // the room's blacklist, from the menu; remove lets them in again
        openMenu(room, R.string.room_blacklist_label);
        // The menu only records a start Intent. The test checks its target and then starts the
        // screen itself through AppHost.
        Intent next = waitStarted();
        assertEquals(RoomBlockListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = AppHost.start(next);
        RecyclerView rows = list.findViewById(R.id.rl_block_list);
        waitUntil(() -> hasText(rows, "Troll"));
        // The list is measured and laid out by hand so that getChildAt(0) returns a real row. The
        // guest is the only blacklisted user, so row 0 is theirs.
        layout(rows);
        click(rows.getChildAt(0).findViewById(R.id.remove));
        // Removal is confirmed first on the server, when the blacklist is empty, and then on
        // screen, when the nick is gone.
        waitUntil(() -> locked(() -> room(roomId).blacklist.isEmpty()));
        waitUntil(() -> !hasText(rows, "Troll"));
        assertEquals(0, guest.post("timo/room/room/inRoom", "{\"roomId\":" + roomId + "}").get("status").getAsInt());
    }

    @Test
    public void c9_familyLeaderLetsOnlyMembersIn() throws Exception {
        User me = AppHost.signIn("Gatekeeper");
        long roomId = familyRoom(me, "Members Lounge");
        VoiceRoomActivity room = enterFromHome(roomId);
        guest = guestOnSeat("Watcher", roomId);

        openMenu(room, R.string.enter_room_set_label);
        RoomPermissionsDialog dialog = find(room.getSupportFragmentManager(), RoomPermissionsDialog.class);
        assertNotNull(dialog);
        // Choosing member-only entry and confirming must set both the entry permission and the mic
        // permission to 1. The guest then sees a ROOM_PERMISSION event.
        click(dialog.requireView().findViewById(R.id.tv_enter_member));
        click(dialog.requireView().findViewById(R.id.btn_confirm));
        waitUntil(() -> locked(() -> room(roomId).inRoomPerm == 1 && room(roomId).onMicPerm == 1));
        assertTrue(guest.pollChannel(String.valueOf(roomId), "\"ROOM_PERMISSION\""));
        // someone outside the family is now refused
        Client stranger = new Client(newUser("Stranger"));
        // A fresh user with no family is refused with status 1, while the guest already inside is
        // left in.
        assertEquals(1, stranger.post("timo/room/room/inRoom", "{\"roomId\":" + roomId + "}").get("status").getAsInt());
    }

    @Test
    public void c9_memberReportsTheRoom() throws Exception {
        AppHost.signIn("Reporter");
        VoiceRoomActivity room = enterFromHome(5001);
        openMenu(room, R.string.report_room_desc);
        Intent next = waitStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The extras bundle is turned into a string so its roomId=5001 entry can be matched, and
        // the whole bundle is printed if the match fails.
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("roomId=5001"));
    }

    // ---------- C10 ----------

    @Test
    public void c10_ownerRenamesTheRoom() throws Exception {
        User me = AppHost.signIn("Renamer");
        long roomId = ownRoom(me, "Old Name");
        VoiceRoomActivity room = enterFromHome(roomId);
        // Only joins the room, without taking a seat, because the rename needs a listener on the
        // channel and nothing more.
        guest = guestIn("Onlooker", roomId);

        openMenu(room, R.string.edit_room_label);
        Intent next = waitStarted();
        assertEquals(EditRoomActivity.class.getName(), next.getComponent().getClassName());
        EditRoomActivity edit = (EditRoomActivity) AppHost.start(next);
        ((EditText) edit.findViewById(R.id.roomNameEt)).setText("Fresh Name");
        // Idling after setText lets any text watchers on the field run before createRoom is
        // tapped.
        AppHost.idle();
        click(edit.findViewById(R.id.createRoom));
        // The save is checked on the server first, then the edit screen must finish, and only then
        // are the channel and the room title checked.
        waitUntil(() -> locked(() -> "Fresh Name".equals(room(roomId).name)));
        waitUntil(edit::isFinishing);
        // every member is told, and the room screen shows it
        assertTrue(guest.pollChannel(String.valueOf(roomId), "Fresh Name"));
        // getText returns a CharSequence, so contentEquals compares it without relying on its
        // concrete type.
        waitUntil(() -> "Fresh Name".contentEquals(((TextView) room.findViewById(R.id.roomNameView)).getText()));
        // the background the edit screen sends after the save lands too
        waitUntil(() -> locked(() -> room(roomId).background != null));
    }

    @Test
    public void c10_ownerChangesNoticeAndBackground() throws Exception {
        User me = AppHost.signIn("Decorator");
        long roomId = ownRoom(me, "Deco Room");
        // The notice is seeded in State before entering, so the room screen gets it and shows the
        // notice icon that the test taps.
        synchronized (state()) {
            room(roomId).notice = "Hello";
        }
        VoiceRoomActivity room = enterFromHome(roomId);
        guest = guestIn("Viewer", roomId);

        View notice = room.findViewById(R.id.img_notice);
        waitUntil(() -> notice.getVisibility() == View.VISIBLE);
        click(notice);
        EditRoomAnnouncementDialog edit = find(room.getSupportFragmentManager(), EditRoomAnnouncementDialog.class);
        assertNotNull(edit);
        ((EditText) edit.requireView().findViewById(R.id.introEt)).setText("Quiet hours after ten");
        AppHost.idle();
        click(edit.requireView().findViewById(R.id.confirmTv));
        waitUntil(() -> locked(() -> "Quiet hours after ten".equals(room(roomId).notice)));
        assertTrue(guest.pollChannel(String.valueOf(roomId), "Quiet hours after ten"));
        // Besides the server and the channel, the new notice must also appear as a line in the
        // room's chat message list.
        waitUntil(() -> hasText(room.findViewById(R.id.chatMessageListView), "Quiet hours after ten"));

        openMenu(room, R.string.background_label);
        RoomBackgroundDialog bg = find(room.getSupportFragmentManager(), RoomBackgroundDialog.class);
        assertNotNull(bg);
        RecyclerView thumbs = bg.requireView().findViewById(R.id.rv_background);
        // The thumbnail list is laid out by hand. The third row, index 2, is the one the server
        // must store as the chat_003.png background.
        layout(thumbs);
        click(thumbs.getChildAt(2));
        click(bg.requireView().findViewById(R.id.btn_confirm));
        waitUntil(() -> locked(() -> room(roomId).background != null && room(roomId).background.endsWith("chat_003.png")));
        assertTrue(guest.pollChannel(String.valueOf(roomId), "chat_003.png"));
    }

    @Test
    public void c10_memberSeesTheOwnersNoticeAndBackground() throws Exception {
        AppHost.signIn("Regular");
        VoiceRoomActivity room = enterFromHome(5001);
        Client owner = new Client(user(100001));
        // Both updates come from the owner's Client, so the signed-in member learns of them only
        // through the room's channel and its screen.
        assertEquals(0, owner.post("timo/room/room/updateNotice", "{\"roomId\":5001,\"notice\":\"Karaoke at nine\"}").get("status").getAsInt());
        assertEquals(0, owner.post("timo/room/room/updateBackground", "{\"roomId\":5001,\"background\":\"https://cdn.example/upload/background/room/chat_002.png\"}").get("status").getAsInt());
        try {
            waitUntil(() -> hasText(room.findViewById(R.id.chatMessageListView), "Karaoke at nine"));
            // The background is read from the view model's room info rather than from a view.
            // String.valueOf turns a null background into "null", so the wait keeps going instead
            // of throwing.
            waitUntil(() -> String.valueOf(viewModel(room).getRoomData().getRoomInfo().getBackground()).endsWith("chat_002.png"));
        } finally {
            // Room 5001 is shared with other tests, so its notice is put back and its background
            // cleared even if a wait fails.
            synchronized (state()) {
                room(5001).notice = "Be kind. Music requests welcome.";
                room(5001).background = null;
            }
        }
    }

    // ---------- C11 ----------

    @Test
    public void c11_ownerLocksTheRoom() throws Exception {
        User me = AppHost.signIn("Locker");
        long roomId = ownRoom(me, "Secret Room");
        VoiceRoomActivity room = enterFromHome(roomId);

        openMenu(room, R.string.lock_room_label);
        // On an unlocked room, the lock option leads straight to the password dialog, with no
        // options list in between.
        typePassword(room, "2580");
        waitUntil(() -> locked(() -> "2580".equals(room(roomId).password)));
        // The lock icon must appear on the owner's own screen once the password is stored.
        waitUntil(() -> room.findViewById(R.id.img_room_lock).getVisibility() == View.VISIBLE);

        Client knocker = new Client(newUser("Knocker2"));
        // Without a password and with a wrong one, the server answers two different nonzero codes,
        // and the knocker is not made a member. The stored password then lets it in with status 0.
        assertEquals(400501, knocker.post("timo/room/room/inRoom", "{\"roomId\":" + roomId + "}").get("status").getAsInt());
        assertEquals(400502, knocker.post("timo/room/room/inRoom", "{\"roomId\":" + roomId + ",\"password\":\"1111\"}").get("status").getAsInt());
        assertFalse(locked(() -> room(roomId).members.contains(knocker.user.id)));
        assertEquals(0, knocker.post("timo/room/room/inRoom", "{\"roomId\":" + roomId + ",\"password\":\"2580\"}").get("status").getAsInt());
        assertTrue(locked(() -> room(roomId).members.contains(knocker.user.id)));
        // The knocker leaves again so it is not left in the room after the test.
        knocker.post("timo/room/room/outRoomCallback", "{\"roomId\":" + roomId + "}");
    }

    @Test
    public void c11_ownerChangesThePasswordThenUnlocks() throws Exception {
        User me = AppHost.signIn("Keyholder");
        long roomId = ownRoom(me, "Vault");
        // The guest joins before the password is set, so it is already inside when the room
        // becomes locked.
        guest = guestIn("Insider", roomId);
        synchronized (state()) {
            room(roomId).password = "1234";
        }
        VoiceRoomActivity room = enterFromHome(roomId);
        waitUntil(() -> room.findViewById(R.id.img_room_lock).getVisibility() == View.VISIBLE);

        openMenu(room, R.string.lock_room_label);
        // On a locked room, the lock option opens an OptionsDialog with change and turn-off
        // entries instead of the password dialog.
        clickOption(room.getSupportFragmentManager(), room.getString(R.string.change_password_label));
        typePassword(room, "9876");
        waitUntil(() -> locked(() -> "9876".equals(room(roomId).password)));

        openMenu(room, R.string.lock_room_label);
        clickOption(room.getSupportFragmentManager(), room.getString(R.string.turn_off_lock_label));
        // Turning the lock off clears the stored password to null. The guest then sees
        // encryptionState 0 on the channel, and a new user gets in with no password.
        waitUntil(() -> locked(() -> room(roomId).password == null));
        waitUntil(() -> room.findViewById(R.id.img_room_lock).getVisibility() != View.VISIBLE);
        assertTrue(guest.pollChannel(String.valueOf(roomId), "\"encryptionState\":0"));
        Client walkIn = new Client(newUser("WalkIn"));
        assertEquals(0, walkIn.post("timo/room/room/inRoom", "{\"roomId\":" + roomId + "}").get("status").getAsInt());
        walkIn.post("timo/room/room/outRoomCallback", "{\"roomId\":" + roomId + "}");
    }

    // ---------- C16 ----------

    @Test
    public void c16_followThePeopleMetInARoom() throws Exception {
        User me = AppHost.signIn("Friendly");
        State state = state();
        // The guide delay is read with a default of 300 and set to 0, so the follow guide arrives
        // right after leaving. The finally block puts the old value back.
        int was = state.configInt("roomGuideFollowSeconds", 300);
        synchronized (state) {
            state.config.addProperty("roomGuideFollowSeconds", 0);
        }
        try {
            VoiceRoomActivity room = enterFromHome(5001);
            click(room.findViewById(R.id.img_close));
            // The close icon shows a popup rather than leaving at once. Its exit button is what
            // finishes the room screen.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertNotNull(menu);
            click(menu.getContentView().findViewById(R.id.img_exit));
            waitUntil(room::isFinishing);
            // the finished screen goes, as on a device, and its room timers with it
            AppHost.closeFinished();

            // the server's follow guide comes over IM once out of the room
            Intent next = waitStarted();
            while (!RoomFollowsActivity.class.getName().equals(next.getComponent().getClassName())) next = waitStarted();
            Activity follows = AppHost.start(next);
            RecyclerView list = follows.findViewById(R.id.rv_follow);
            waitUntil(() -> hasText(list, "Luna") && hasText(list, "Kai"));
            click(follows.findViewById(R.id.btn_follow));
            // A single tap on btn_follow must make the signed-in user follow both seed users
            // listed, 100001 and 100002.
            waitUntil(() -> locked(() -> me.following.contains(100001L) && me.following.contains(100002L)));
            waitUntil(follows::isFinishing);
        } finally {
            synchronized (state) {
                state.config.addProperty("roomGuideFollowSeconds", was);
            }
        }
    }

    // ---------- helpers ----------

    private static State state() {
        return AppHost.server().state();
    }

    /**
     * Takes no lock itself. Every call in this class is made inside locked or a synchronized block
     * on State.
     */
    private static Room room(long id) {
        return state().room(id);
    }

    private static User user(long id) {
        synchronized (state()) {
            // The lookup runs under the State lock. The User object returned is then used outside
            // it.
            return state().user(id);
        }
    }

    /**
     * Runs the condition while holding State's monitor, so checks of several fields, such as
     * banned and muted, are read together under one lock.
     */
    private static boolean locked(BooleanSupplier c) {
        synchronized (state()) {
            return c.getAsBoolean();
        }
    }

    /** The room screen's view model (an internal property of the Kotlin activity). */
    private static cool.timo.android.helper.room.VoiceRoomViewModel viewModel(VoiceRoomActivity room) {
        try {
            // Reads the activity's private viewModel field by reflection. Any reflection failure
            // becomes an AssertionError, so the test fails instead of throwing a checked
            // exception.
            java.lang.reflect.Field f = VoiceRoomActivity.class.getDeclaredField("viewModel");
            f.setAccessible(true);
            return (cool.timo.android.helper.room.VoiceRoomViewModel) f.get(room);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(View v) {
        // A missing view fails here with an assertion instead of a NullPointerException from
        // performClick.
        assertNotNull(v);
        v.performClick();
        // Idling after the click runs the work the click posted to the main looper before the next
        // step looks at the screen.
        AppHost.idle();
    }

    private static void waitUntil(BooleanSupplier c) {
        // Gives each condition up to 12 seconds; a timeout fails the test through assertTrue.
        assertTrue(AppHost.waitFor(c, 12000));
    }

    private static Intent waitStarted() {
        Intent[] next = new Intent[1];
        // The one-element array keeps the Intent that ended the wait, so that same Intent is
        // returned and nextStarted is not asked again.
        waitUntil(() -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }

    private static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The toast uses a custom view, so its text is read from the tv_content TextView rather
        // than from the toast itself.
        return ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * The user's own room, made earlier from their other device (createV1, then left there, so the
     * app does not rejoin it at start); a seed user sits in it, so it shows in the home list.
     */
    private static long ownRoom(User me, String name) throws Exception {
        Client other = new Client(me);
        JsonObject answer = other.post("timo/room/room/createV1",
                "{\"roomName\":\"" + name + "\",\"roomType\":\"chat\",\"roomMode\":\"chat\"}");
        assertEquals(answer.toString(), 0, answer.get("status").getAsInt());
        // The new room's id comes from data.roomId in the createV1 answer, which must have status
        // 0. The full answer is printed if that check fails.
        long roomId = answer.getAsJsonObject("data").get("roomId").getAsLong();
        other.post("timo/room/room/outRoomCallback", "{\"roomId\":" + roomId + "}");
        synchronized (state()) {
            // The seed member is added straight into State under the lock, not through an API
            // call.
            room(roomId).members.add(100006L);
        }
        return roomId;
    }

    /** A family led by `me` with its family room, where a seed user is already sitting. */
    private static long familyRoom(User me, String name) {
        State state = state();
        synchronized (state) {
            // Family and room ids come from State.nextId under separate keys, with 3000 and 5000
            // passed as bases. The family id is kept as a string.
            Family f = new Family(String.valueOf(state.nextId("family", 3000)));
            f.name = name + " Family";
            f.ownerId = me.id;
            f.createTime = System.currentTimeMillis();
            // The leader is the only member, holding the owner role, and the join time equals the
            // family's creation time.
            f.members.put(me.id, Family.ROLE_OWNER);
            f.joinedAt.put(me.id, f.createTime);
            state.families.put(f.id, f);
            Room room = new Room(state.nextId("room", 5000));
            room.name = name;
            room.ownerId = me.id;
            room.roomType = "family";
            room.roomMode = "chat";
            room.familyId = f.id;
            room.createTime = System.currentTimeMillis();
            // A seed member, 100003, sits in the room from the start, like the one ownRoom adds,
            // and the room is stored in State before the lock is released.
            room.members.add(100003L);
            state.rooms.put(room.id, room);
            return room.id;
        }
    }

    private static User newUser(String nick) {
        State state = state();
        synchronized (state) {
            // The user is created and its profile fields are filled in one locked block, so no
            // other thread sees it half set up.
            User u = state.newUser();
            u.nick = nick;
            u.gender = 2;
            u.birthday = "1999-09-09";
            return u;
        }
    }

    /** Another user in the room on another device, listening on the room's channel. */
    private static Client guestIn(String nick, long roomId) throws Exception {
        Client c = new Client(newUser(nick));
        JsonObject answer = c.post("timo/room/room/inRoom", "{\"roomId\":" + roomId + "}");
        // Entry must succeed with status 0. roomId is then recorded for tearDown, and the channel
        // is joined so pollChannel can see events.
        assertEquals(answer.toString(), 0, answer.get("status").getAsInt());
        c.roomId = roomId;
        c.joinChannel(String.valueOf(roomId));
        return c;
    }

    /** guestIn, then on seat 1. */
    private Client guestOnSeat(String nick, long roomId) throws Exception {
        Client c = guestIn(nick, roomId);
        // The guest takes seat 1, which is the seat the tests open with openSeatCard(room, 1).
        assertEquals(0, c.post("timo/room/room/upMic", "{\"roomId\":" + roomId + ",\"micIndex\":1}").get("status").getAsInt());
        return c;
    }

    private static Room.Mic seatOf(long roomId, long userId) {
        // An empty seat has a null userId, so it is checked before the unboxed comparison. Returns
        // null when the user sits on no seat.
        for (Room.Mic m : room(roomId).mics) if (m.userId != null && m.userId == userId) return m;
        return null;
    }

    private static Fragment homeFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("main_home");
    }

    /** From the home list into the room; in once the room channel is joined and inRoomCallback answered. */
    private static VoiceRoomActivity enterFromHome(long roomId) {
        MainActivity main = AppHost.openMain();
        AppHost.clickRoomInList(main, roomId);
        // a late answer to the previous test's session may have asked for the login screen first
        Intent next = waitStarted();
        while (!VoiceRoomActivity.class.getName().equals(next.getComponent().getClassName())) next = waitStarted();
        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(next);
        // Entry is counted as done only when the server has recorded a beat from this user for the
        // room and the rtm server lists the user as a member of the room's channel.
        long me = CurrentUserHelper.INSTANCE.getCurrentUserId();
        waitUntil(() -> locked(() -> room(roomId).beats.containsKey(me))
                && AppHost.server().rtm().members(String.valueOf(roomId)).contains(String.valueOf(me)));
        return room;
    }

    /** Taps the avatar on seat `index` once someone sits there; returns the user card. */
    private static UserDetailDialog openSeatCard(VoiceRoomActivity room, int index) {
        RecyclerView seats = room.findViewById(R.id.userListView);
        // Each pass idles first, then needs both a bound view holder at that position and a user
        // on that seat in the view model. A visible row alone is not enough.
        waitUntil(() -> {
            AppHost.idle();
            RecyclerView.ViewHolder h = seats.findViewHolderForAdapterPosition(index);
            return h != null && viewModel(room).getRoomData().getMicInfos().get(index).getUserId() != null;
        });
        // The avatar is tapped, not the whole row, and the card is then looked up in the
        // activity's fragments, including nested ones.
        click(seats.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.img_avatar));
        UserDetailDialog card = find(room.getSupportFragmentManager(), UserDetailDialog.class);
        assertNotNull(card);
        return card;
    }

    /** The room's setting menu (top-right "more"), then the option with that label. */
    private static void openMenu(VoiceRoomActivity room, int label) {
        click(room.findViewById(R.id.img_more));
        RoomSettingDialog menu = find(room.getSupportFragmentManager(), RoomSettingDialog.class);
        assertNotNull(menu);
        RecyclerView rv = menu.requireView().findViewById(R.id.rv_options);
        // The option rows only exist as children after a manual layout. Then the first row whose
        // text contains the label is tapped.
        layout(rv);
        String text = room.getString(label);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), text)) {
                click(rv.getChildAt(i));
                return;
            }
        }
        // No row contained the label, so the option is not shown to this user.
        throw new AssertionError("no menu option " + text);
    }

    private static void typePassword(VoiceRoomActivity room, String password) {
        LockRoomDialog dialog = find(room.getSupportFragmentManager(), LockRoomDialog.class);
        assertNotNull(dialog);
        CaptchaInputView input = dialog.requireView().findViewById(R.id.password_input);
        // The password goes straight into the CaptchaInputView's inner EditText. Idling lets its
        // listeners react before confirm is tapped.
        input.inputCaptchaEt.setText(password);
        AppHost.idle();
        click(dialog.requireView().findViewById(R.id.btn_confirm));
    }

    private static void layout(RecyclerView rv) {
        AppHost.idle();
        // The list is measured at an exact width of 1080 and at most 2000 high, then laid out at
        // that size. Only rows that fit in that height become children that the helpers can
        // search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 2000);
    }

    /** Taps the option row of the OptionsDialog showing in fm whose text is `title`. */
    private static void clickOption(FragmentManager fm, String title) {
        // Idling first lets the dialog opened by the previous tap be attached before it is looked
        // up.
        AppHost.idle();
        OptionsDialog dialog = find(fm, OptionsDialog.class);
        assertNotNull("options dialog", dialog);
        RecyclerView rv = dialog.requireView().findViewById(R.id.optionsRv);
        layout(rv);
        // Text is matched as a substring of any TextView in the row, so the first row containing
        // the title is tapped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), title)) {
                click(rv.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no option " + title);
    }

    private static <T extends Fragment> void click(FragmentManager fm, Class<T> type, int id) {
        AppHost.idle();
        // The fragment is found through nested child managers too, so a ConfirmDialog shown inside
        // another dialog is still reached.
        T f = find(fm, type);
        assertNotNull(type.getSimpleName(), f);
        click(f.requireView().findViewById(id));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        AppHost.idle();
        // Searches depth-first and returns the first added fragment of the type. Example: a
        // ConfirmDialog in a UserDetailDialog's child manager is found on the recursive call for
        // that card. Returns null when none is added.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return (T) f;
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        // Matches a substring, not the whole text, and recurses into every child of a ViewGroup,
        // so a row counts when any nested TextView contains the text.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The other device: the app API with its own token, and the room channel. */
    static final class Client {
        /**
         * user and token are fixed when the Client is made. seq is the last channel event already
         * seen, and roomId is the room the Client is in, 0 when none.
         */
        final User user;
        final String token;
        final java.net.http.HttpClient http = java.net.http.HttpClient.newHttpClient();
        long seq;
        long roomId;

        Client(User user) {
            this.user = user;
            State state = AppHost.server().state();
            synchronized (state) {
                // The first token that State issues for the user is sent as the Authorization
                // header on every request.
                token = state.issueTokens(user.id)[0];
            }
        }

        JsonObject post(String path, String json) throws Exception {
            java.net.http.HttpRequest req = java.net.http.HttpRequest.newBuilder(java.net.URI.create(AppHost.server().baseUrl() + path))
                    .header("Authorization", token).header("Content-Type", "application/json")
                    .POST(java.net.http.HttpRequest.BodyPublishers.ofString(json)).build();
            // The response body is parsed as one JSON object, and a body that is not a JSON object
            // makes Gson throw.
            return com.google.gson.JsonParser.parseString(http.send(req, java.net.http.HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
        }

        JsonObject get(String pathAndQuery) throws Exception {
            java.net.http.HttpRequest req = java.net.http.HttpRequest.newBuilder(java.net.URI.create(AppHost.server().baseUrl() + pathAndQuery))
                    .header("Authorization", token).GET().build();
            return com.google.gson.JsonParser.parseString(http.send(req, java.net.http.HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
        }

        void joinChannel(String channel) throws Exception {
            // Login returns the current eventSeq, and later polls start after it, so only events
            // after joining the channel are seen.
            seq = post("rtm/login", "{\"uid\":\"" + user.id + "\"}").getAsJsonObject("data").get("eventSeq").getAsLong();
            post("rtm/join", "{\"uid\":\"" + user.id + "\",\"channel\":\"" + channel + "\"}");
        }

        /** True once a channel message containing `text` arrived since the last call (polls up to 8 s). */
        boolean pollChannel(String channel, String text) throws Exception {
            // Polls repeatedly for up to 8 seconds, each poll asking the server to wait up to 500
            // ms. seq moves to lastSeq after every poll, so each event is checked once and a later
            // call does not see it again.
            long end = System.currentTimeMillis() + 8000;
            while (System.currentTimeMillis() < end) {
                JsonObject data = get("rtm/poll?uid=" + user.id + "&after=" + seq + "&timeout=500").getAsJsonObject("data");
                seq = data.get("lastSeq").getAsLong();
                for (com.google.gson.JsonElement e : data.getAsJsonArray("events")) {
                    JsonObject ev = e.getAsJsonObject();
                    // Only channel events for this channel count, and the text test is a substring
                    // match. Example: "\"KICK_USER\"" matches any event text that contains that
                    // quoted name.
                    if ("channel".equals(ev.get("kind").getAsString()) && channel.equals(ev.get("channel").getAsString())
                            && ev.get("text").getAsString().contains(text)) return true;
                }
            }
            return false;
        }
    }
}
