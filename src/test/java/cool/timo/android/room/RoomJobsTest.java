/*
 * Drives the voice room screens by clicking real views and checks each outcome on both sides: the
 * stub server's State, always read or changed inside synchronized (state), and the view tree,
 * searched by id or shown text. Almost every check goes through waitUntil, which fails the test
 * after 10 s, and started screens are pulled from AppHost.nextStarted and started by hand. The
 * nested Client plays a second device, posting to the same API with its own token and reading the
 * room channel through the rtm login, join and poll endpoints. signOut pauses around closing the
 * screens after each test.
 */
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
import cool.timo.android.ui.room.dialog.AudienceDialog;
import cool.timo.android.ui.room.dialog.LockRoomDialog;
import cool.timo.android.ui.room.dialog.RoomSettingDialog;
import cool.timo.android.ui.room.dialog.SelectMicCountDialog;
import cool.timo.android.ui.room.dialog.SendGameIdDialog;
import cool.timo.android.ui.room.dialog.UserDetailDialog;
import cool.timo.android.ui.room.fragment.AudienceFragment;
import cool.timo.android.inner.view.album.AlbumActivity;
import cool.timo.android.inner.view.album.entity.AlbumPhoto;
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
        // Runs once before all tests; every test then works against the same server and its seeded
        // rooms 5001 and 5002.
        AppHost.server();
    }

    /** The next test signs in another user, as after a sign-out: the app leaves its room. */
    @After
    public void signOut() {
        // the room's last answers land under this user's session, not under the next test's user
        AppHost.waitFor(() -> false, 1500);
        // Closing the screens makes the app leave its room, which produces the calls the second
        // pause waits out.
        AppHost.closeScreens();
        // and what closing them sent, before the session ends
        AppHost.waitFor(() -> false, 1500);
        // endTest comes only after both pauses, so the session it ends has already received this
        // test's last room calls.
        AppHost.endTest();
    }

    // ---------- C1 ----------

    @Test
    public void c1_createRoomFromHome() throws Exception {
        User me = AppHost.signIn("Creator");
        MainActivity main = AppHost.openMain();
        // The create button sits in the home fragment, found by its tag main_home rather than by
        // id on the activity.
        click(homeFragment(main).requireView().findViewById(R.id.layout_create));
        Intent next = waitStarted();
        assertEquals(CreateRoomActivity.class.getName(), next.getComponent().getClassName());
        CreateRoomActivity create = (CreateRoomActivity) AppHost.start(next);
        // Chat mode is picked before the name is typed; createRoom is checked enabled only after
        // idle, once the typed name has been handled.
        click(create.findViewById(R.id.layout_mode_chat));
        ((EditText) create.findViewById(R.id.roomNameEt)).setText("Creator's Lounge");
        AppHost.idle();
        assertTrue(create.findViewById(R.id.createRoom).isEnabled());
        click(create.findViewById(R.id.createRoom));

        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(waitStarted());
        // ownRoom finds the open room this user owns on the server, so name, type and membership
        // are checked at the source, not only on screen.
        Room server = ownRoom(me.id);
        assertNotNull(server);
        assertEquals("Creator's Lounge", server.name);
        assertEquals("chat", server.roomType);
        assertTrue(server.members.contains(me.id));
        // The title is read from the view once the room's details arrive, so it is waited for
        // rather than asserted at once.
        waitUntil(() -> "Creator's Lounge".contentEquals(((TextView) room.findViewById(R.id.roomNameView)).getText()));
        AppHost.screenshot(room, "c1-created-room");
        // the chosen background follows 3 s after the room, still under this user's session
        State state = AppHost.server().state();
        // background is a field of a Room held in State, so it is read under the state lock like
        // every other server value.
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
        // clickRoomInList taps room 5001 on the home list, the seeded room whose name the screen
        // must show as "Chill Chat".
        AppHost.clickRoomInList(main, 5001);
        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(waitStarted());
        State state = AppHost.server().state();
        // Membership appears on the server only after the room screen has sent its entry call, so
        // the test waits for it.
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
        // The password is set before the list is opened, so the app meets a locked room; the
        // finally block clears it so later tests find room 5002 open.
        synchronized (state) {
            state.room(5002).password = "4321";
        }
        try {
            MainActivity main = AppHost.openMain();
            AppHost.clickRoomInList(main, 5002);
            LockRoomDialog[] dialog = new LockRoomDialog[1];
            // The dialog may sit under a child fragment manager; findFragment looks one level
            // down, and the array keeps the match for the next lines.
            waitUntil(() -> (dialog[0] = findFragment(main, LockRoomDialog.class)) != null);
            CaptchaInputView input = dialog[0].requireView().findViewById(R.id.password_input);
            // The code field of the captcha view is filled directly; idle lets the view take in
            // the text before confirm is tapped.
            input.inputCaptchaEt.setText("1111");
            AppHost.idle();
            click(dialog[0].requireView().findViewById(R.id.btn_confirm));
            // the wrong password clears the input and keeps the dialog open
            waitUntil(() -> input.getVerificationCode().isEmpty());
            // After the wrong code "1111" the user must not be a member, and the dialog must still
            // be attached for the second try.
            synchronized (state) {
                assertTrue(!state.room(5002).members.contains(me.id));
            }
            assertTrue(dialog[0].isAdded());
            input.inputCaptchaEt.setText("4321");
            AppHost.idle();
            // a wrong password blocks the next try for five seconds
            Thread.sleep(5100);
            // This tap follows a 5.1 s sleep: nothing observable changes when the block ends, so
            // there is no condition to wait for, and 5100 ms just passes the five seconds.
            click(dialog[0].requireView().findViewById(R.id.btn_confirm));
            Intent next = waitStarted();
            assertEquals(VoiceRoomActivity.class.getName(), next.getComponent().getClassName());
            synchronized (state) {
                // With "4321" accepted, the room screen is started and the server lists the user
                // in room 5002.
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
        // Both nicks are copied out under the lock and compared after it, so the lock is not held
        // during the 10 s wait.
        synchronized (state) {
            ownerNick = state.user(100001).nick;
            seatedNick = state.user(100002).nick;
        }
        View seats = room.findViewById(R.id.userListView);
        // The seat list must show both nicks at once, searched anywhere inside userListView.
        waitUntil(() -> hasText(seats, ownerNick) && hasText(seats, seatedNick));
        // on the room's channel, and known to the room through inRoomCallback
        waitUntil(() -> AppHost.server().rtm().members("5001").contains(String.valueOf(me.id)));
        // A beat entry for this user is the server's record that the room screen finished
        // entering, the same sign enterFromHome waits for.
        synchronized (state) {
            assertTrue(state.room(5001).beats.containsKey(me.id));
        }

        // someone else comes in on another device: the room shows them
        User other = otherUser("Latecomer");
        // The Client has its own token, so its calls count as a second member rather than as this
        // device.
        Client client = new Client(other);
        // status 0 is the expected answer from inRoom; anything else fails before the screen is
        // checked.
        assertEquals(0, client.post("timo/room/room/inRoom", "{\"roomId\":5001}").get("status").getAsInt());
        waitUntil(() -> hasText(room.getWindow().getDecorView(), "Latecomer"));
        AppHost.screenshot(room, "c3-live-room");
        // The second member leaves again so the shared room does not keep them for later tests.
        client.post("timo/room/room/outRoomCallback", "{\"roomId\":5001}");
    }

    // ---------- C4 ----------

    @Test
    public void c4_takeASeatMuteAndLeaveIt() throws Exception {
        User me = AppHost.signIn("Singer");
        VoiceRoomActivity room = enterFromHome(5001);
        State state = AppHost.server().state();
        String uid = String.valueOf(me.id);
        // tv_join_team takes a seat; the server's mic list is the proof, and the mute button is
        // only shown while seated.
        click(room.findViewById(R.id.tv_join_team));
        waitUntil(() -> seatOf(5001, me.id) != null);
        View mute = room.findViewById(R.id.iv_switch_voice);
        // isSelected means the microphone is open here: after the first tap the seat is muted and
        // the icon unselected, after the second both flip back.
        waitUntil(() -> mute.getVisibility() == View.VISIBLE && mute.isSelected());
        // on a seat and unmuted, the voice engine publishes
        waitUntil(() -> AppHost.server().rtm().speakers("5001").contains(uid));

        // Muting is checked on three sides: the server seat's muted flag, the icon state, and the
        // channel's speakers list.
        click(mute);
        waitUntil(() -> seatOf(5001, me.id) != null && seatOf(5001, me.id).muted);
        waitUntil(() -> !mute.isSelected());
        waitUntil(() -> !AppHost.server().rtm().speakers("5001").contains(uid));

        click(mute);
        waitUntil(() -> !seatOf(5001, me.id).muted && mute.isSelected());

        // a seat locked on the server meanwhile: the move is refused with the server's message (400218)
        int from = seatOf(5001, me.id).index;
        // The lock is put straight on the server, so the app still shows the seat as free and only
        // the server refuses the move.
        int gone = freeSeat(5001);
        synchronized (state) {
            mic(5001, gone).locked = true;
        }
        // Clearing the toast history first means the wait below can only be satisfied by a toast
        // from this tap.
        org.robolectric.shadows.ShadowToast.reset();
        clickSeat(room, gone);
        waitUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // The app's toasts use a custom view, so the text is read from its tv_content child; the
        // seat index must not have changed.
        assertEquals("This mic is not available", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tv_content)).getText().toString());
        assertEquals(from, seatOf(5001, me.id).index);
        synchronized (state) {
            mic(5001, gone).locked = false;
        }

        // tapping a free seat while seated moves there
        int to = freeSeat(5001);
        // freeSeat may return the seat just unlocked; either way the target is free and open, and
        // the move is checked on server and screen.
        clickSeat(room, to);
        waitUntil(() -> seatOf(5001, me.id) != null && seatOf(5001, me.id).index == to);
        // The old seat must stop showing "Singer" as well, so a name left on both seats fails the
        // check.
        waitUntil(() -> "Singer".equals(seatName(room, to)) && !"Singer".equals(seatName(room, from)));

        // own card → leave the seat
        clickSeat(room, to);
        // Tapping one's own seat opens the user card, where the leave row must be visible for a
        // seated user.
        UserDetailDialog card = waitFragment(room, UserDetailDialog.class);
        View leave = card.requireView().findViewById(R.id.tv_leave_seat);
        assertEquals(View.VISIBLE, leave.getVisibility());
        click(leave);
        waitUntil(() -> seatOf(5001, me.id) == null);
        waitUntil(() -> !"Singer".equals(seatName(room, to)));
        // After leaving, the user is off the server's mics, off the seat's label and off the
        // speakers list, and the mute button is no longer shown.
        waitUntil(() -> !AppHost.server().rtm().speakers("5001").contains(uid));
        assertTrue(!mute.isShown());
    }

    // ---------- C5 ----------

    @Test
    public void c5_ownerManagesTheSeats() throws Exception {
        User me = AppHost.signIn("Host");
        // createRoom opens the owner's screen; the seat list must have exactly micNum items before
        // any seat is clicked.
        VoiceRoomActivity room = createRoom("Host's Stage");
        Room server = ownRoom(me.id);
        long rid = server.id;
        State state = AppHost.server().state();
        waitUntil(() -> seatList(room).getAdapter().getItemCount() == server.micNum);

        // lock a free seat: the owner's seat menu, last row
        int locked = freeSeat(rid);
        clickSeat(room, locked);
        // The option text comes from the app's string resources, so the match follows the app's
        // own wording.
        clickOption(room, room.getString(R.string.lock_seat_desc));
        waitUntil(() -> mic(rid, locked).locked);
        // The lock shows on both sides: the server mic's locked flag and the adapter item's
        // micState "lock".
        waitUntil(() -> "lock".equals(seatInfo(room, locked).getMicState()));

        // invite someone in the room up: seat menu → audience list → invite
        User guest = otherUser("Guest");
        Client client = new Client(guest);
        // The guest enters the room and joins its channel; joinChannel stores the login's event
        // seq so the poll below only sees newer events.
        assertEquals(0, client.post("timo/room/room/inRoom", "{\"roomId\":" + rid + "}").get("status").getAsInt());
        client.joinChannel(String.valueOf(rid));
        int invited = freeSeat(rid);
        clickSeat(room, invited);
        clickOption(room, room.getString(R.string.invite_user_to_seat_desc));
        AudienceFragment audience = waitFragment(room, AudienceFragment.class);
        RecyclerView people = audience.requireView().findViewById(R.id.recyclerView);
        View[] row = new View[1];
        // The guest's row is found by exact text in the audience list; its rightTv is the invite
        // button.
        waitUntil(() -> (row[0] = rowWithText(people, "Guest")) != null);
        click(row[0].findViewById(R.id.rightTv));
        waitUntil(() -> {
            synchronized (state) {
                return server.invites.containsKey(guest.id);
            }
        });
        // The invite must both be recorded on the server and reach the guest as an INVITE_UP_MIC
        // channel message.
        assertTrue("the guest was invited over the room channel", client.pollChannel(String.valueOf(rid), "INVITE_UP_MIC"));
        // the guest accepts on their device
        assertEquals(0, client.post("timo/room/room/acceptInviteUpMic",
                "{\"roomId\":" + rid + ",\"micIndex\":" + invited + ",\"seq\":\"" + server.seq + "\"}").get("status").getAsInt());
        // The guest's seat index is read back from the server rather than assumed to be the
        // invited one.
        waitUntil(() -> seatOf(rid, guest.id) != null);
        int guestSeat = seatOf(rid, guest.id).index;
        waitUntil(() -> "Guest".equals(seatName(room, guestSeat)));

        // kick the guest off the mic from their card
        clickSeat(room, guestSeat);
        UserDetailDialog card = waitFragment(room, UserDetailDialog.class);
        // On another user's card, layout_seat is the owner's control that takes them off the mic.
        click(card.requireView().findViewById(R.id.layout_seat));
        waitUntil(() -> seatOf(rid, guest.id) == null);
        waitUntil(() -> !"Guest".equals(seatName(room, guestSeat)));

        // fewer seats: room menu → edit seats → 4
        click(room.findViewById(R.id.img_more));
        RoomSettingDialog settings = waitFragment(room, RoomSettingDialog.class);
        RecyclerView options = settings.requireView().findViewById(R.id.rv_options);
        View[] edit = new View[1];
        // The settings sheet is a list, so the edit row is found by its label text after the sheet
        // lays out.
        waitUntil(() -> (edit[0] = rowWithText(options, room.getString(R.string.edit_seat_label))) != null);
        click(edit[0]);
        SelectMicCountDialog counts = waitFragment(room, SelectMicCountDialog.class);
        RecyclerView numbers = counts.requireView().findViewById(R.id.rv_seat_count);
        View[] four = new View[1];
        // Exact matching keeps "4" from matching any other count whose label merely contains the
        // digit.
        waitUntil(() -> (four[0] = rowWithText(numbers, "4")) != null);
        click(four[0]);
        click(counts.requireView().findViewById(R.id.btn_confirm));
        // Both micNum and the length of the mics list must drop to 4 before the screen's seat list
        // is compared.
        waitUntil(() -> {
            synchronized (state) {
                return server.micNum == 4 && server.mics.size() == 4;
            }
        });
        waitUntil(() -> seatList(room).getAdapter().getItemCount() == 4);
        AppHost.screenshot(room, "c5-owner-seats");

        // The guest leaves the room before the test waits for the background.
        client.post("timo/room/room/outRoomCallback", "{\"roomId\":" + rid + "}");
        // the chosen background follows 3 s after the room, still under this user's session
        waitUntil(() -> {
            synchronized (state) {
                return server.background != null;
            }
        });
    }

    // ---------- C6 ----------

    @Test
    public void c6_chatInTheRoom() throws Exception {
        User me = AppHost.signIn("Talker");
        // enterFromHome returns only after the server has this user's beat for room 5001.
        VoiceRoomActivity room = enterFromHome(5001);
        User other = otherUser("Reader");
        Client client = new Client(other);
        client.post("timo/room/room/inRoom", "{\"roomId\":5001}");
        // The reader joins the channel before anything is sent, so pollChannel can see messages
        // after their login seq.
        client.joinChannel("5001");

        click(room.findViewById(R.id.img_keyboard));
        EditText input = room.findViewById(R.id.input_view);
        input.setText("hello room");
        // The keyboard button is tapped before typing, as a user would, and the text then goes out
        // with the send button.
        click(room.findViewById(R.id.send_button));
        View chat = room.findViewById(R.id.chatMessageListView);
        waitUntil(() -> hasText(chat, "hello room"));
        // the other member got it over the room channel
        assertTrue(client.pollChannel("5001", "hello room"));

        // and what they send shows here
        client.post("timo/im/roomProxy/sendRoomText", "{\"roomId\":5001,\"content\":\"hi from Reader\"}");
        // A message sent through the proxy endpoint by the other member must appear in this
        // screen's chat list.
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
        // Only spaces: the app must refuse with a toast and not add the message.
        input.setText("   ");
        click(room.findViewById(R.id.send_button));
        // click already idles, so any toast from the tap is present without waiting.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(room.getString(R.string.no_blank_message), ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString());
        // Three spaces are searched with contains, so no chat entry may hold them anywhere in its
        // text.
        assertTrue(!hasText(room.findViewById(R.id.chatMessageListView), "   "));
    }

    @Test
    public void c6_emojiAndPhotoInTheChat() throws Exception {
        AppHost.signIn("Sharer");
        VoiceRoomActivity room = enterFromHome(5001);
        Client client = new Client(otherUser("Looker"));
        client.post("timo/room/room/inRoom", "{\"roomId\":5001}");
        client.joinChannel("5001");
        View chat = room.findViewById(R.id.chatMessageListView);

        // the emoji panel of the input bar
        click(room.findViewById(R.id.img_keyboard));
        click(room.findViewById(R.id.img_emoji));
        RecyclerView emojis = room.findViewById(R.id.emoji_view).findViewById(R.id.rv_emoji);
        // The emoji list fills from the app's data, so the test waits for items before asking for
        // the first row.
        waitUntil(() -> emojis.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder[] first = new RecyclerView.ViewHolder[1];
        // layout gives the list a size when it has none, so a view holder for position 0 can
        // exist.
        waitUntil(() -> (first[0] = layout(emojis).findViewHolderForAdapterPosition(0)) != null);
        click(first[0].itemView);
        waitUntil(() -> chat.findViewById(R.id.img_emoji) != null);
        // The emoji shows in the chat list and reaches the other member as a channel message
        // containing "EMOJI".
        assertTrue(client.pollChannel("5001", "EMOJI"));

        // a photo: the send button with an empty input opens the album
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both the newer media permissions and the older storage permission are granted, so the
        // album can open whichever one the app asks for.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        click(room.findViewById(R.id.img_keyboard));
        ((EditText) room.findViewById(R.id.input_view)).setText("");
        click(room.findViewById(R.id.send_button));
        // pickFromAlbum answers the album's request with one PNG; the photo must then show in the
        // chat and reach the channel.
        pickFromAlbum(room);
        waitUntil(() -> chat.findViewById(R.id.img_photo) != null);
        assertTrue(client.pollChannel("5001", "PHOTO"));
        AppHost.screenshot(room, "c6-emoji-and-photo");
        client.post("timo/room/room/outRoomCallback", "{\"roomId\":5001}");
    }

    // ---------- C7 ----------

    @Test
    public void c7_gameRoomSendsTheGameIdAndOpensTheGame() throws Exception {
        User me = AppHost.signIn("Gamer");
        String pack = "com.mobile.legends";
        // The game is registered with the package manager before the room opens, so its launcher
        // activity can be resolved when the game is launched.
        installGame(pack);
        VoiceRoomActivity room = enterFromHome(5002);
        Client client = new Client(otherUser("Teammate"));
        client.post("timo/room/room/inRoom", "{\"roomId\":5002}");
        client.joinChannel("5002");

        // the game helpers show for players on a seat
        click(room.findViewById(R.id.tv_join_team));
        // The game helpers only appear for seated players, so the seat is taken first.
        waitUntil(() -> seatOf(5002, me.id) != null);
        RecyclerView actions = room.findViewById(R.id.rv_action);
        // Two helper actions are expected: position 0 asks for the game id, position 1 launches
        // the game.
        waitUntil(() -> actions.isShown() && actions.getAdapter().getItemCount() == 2);
        click(layout(actions).findViewHolderForAdapterPosition(0).itemView);
        SendGameIdDialog ask = waitFragment(room, SendGameIdDialog.class);
        View send = ask.requireView().findViewById(R.id.img_send);
        // Send is disabled while the id field is empty, and usable once the id is typed and idle
        // runs.
        assertTrue(!send.isEnabled());
        ((EditText) ask.requireView().findViewById(R.id.et_game_id)).setText("123456789");
        AppHost.idle();
        click(send);
        View chat = room.findViewById(R.id.chatMessageListView);
        waitUntil(() -> hasText(chat, "123456789"));
        // The id shows in the chat and reaches the teammate over channel 5002.
        assertTrue(client.pollChannel("5002", "123456789"));
        // kept on the device for the next time
        assertTrue(cool.timo.android.inner.utils.DataStoreUtils.getString(me.id + "send_game_id_record").contains("123456789"));

        // copy it from the message
        View[] message = new View[1];
        // The copy control of the game id message is found inside the chat list once it is
        // rendered.
        waitUntil(() -> (message[0] = chat.findViewById(R.id.iv_copy)) != null);
        click(message[0]);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the id.
        assertEquals("123456789", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // launch the game: confirm, then its launcher activity is started
        while (AppHost.nextStarted() != null) { }
        // Started intents were drained just before, so waitStarted can only return the game's
        // launch.
        click(layout(actions).findViewHolderForAdapterPosition(1).itemView);
        cool.timo.android.inner.view.ConfirmDialog confirm = waitFragment(room, cool.timo.android.inner.view.ConfirmDialog.class);
        // In this confirm dialog negativeTv is the button that goes ahead with the launch.
        click(confirm.requireView().findViewById(R.id.negativeTv));
        Intent game = waitStarted();
        // The started component must belong to the installed game's package.
        assertEquals(pack, game.getComponent().getPackageName());
        client.post("timo/room/room/outRoomCallback", "{\"roomId\":5002}");
    }

    // ---------- C8 ----------

    @Test
    public void c8_audienceListAndAUsersCard() throws Exception {
        User me = AppHost.signIn("Watcher");
        VoiceRoomActivity room = enterFromHome(5001);
        User guest = otherUser("Passerby");
        Client client = new Client(guest);
        // The passerby enters without joining the channel; only the audience strip, card and list
        // are checked.
        client.post("timo/room/room/inRoom", "{\"roomId\":5001}");

        // the front audience strip shows the newcomer; their avatar opens their card
        RecyclerView front = room.findViewById(R.id.frontUserListView);
        // pos holds the guest's adapter position, -1 until the strip lists them.
        int[] pos = {-1};
        // (the strip refreshes every audienceFlushTime seconds)
        assertTrue(AppHost.waitFor(() -> (pos[0] = frontPosition(front, guest.id)) >= 0 && layout(front).findViewHolderForAdapterPosition(pos[0]) != null, 15000));
        // The wait above allows 15 s instead of the usual 10; the guest's avatar then opens their
        // card.
        click(front.findViewHolderForAdapterPosition(pos[0]).itemView.findViewById(R.id.avatarView));
        UserDetailDialog card = waitFragment(room, UserDetailDialog.class);
        TextView name = card.requireView().findViewById(R.id.userNameTv);
        waitUntil(() -> "Passerby".contentEquals(name.getText()));
        // follow from the card
        View follow = card.requireView().findViewById(R.id.followStateTv);
        // Follow is tapped only after the card's loading view is hidden.
        waitUntil(() -> !card.requireView().findViewById(R.id.loadingView).isShown());
        click(follow);
        State state = AppHost.server().state();
        // The follow is checked in the server's following set first, then on the card's follow
        // view.
        waitUntil(() -> {
            synchronized (state) {
                return state.user(me.id).following.contains(guest.id);
            }
        });
        waitUntil(follow::isSelected);
        // The card is dismissed, allowing state loss, so it does not cover the audience count
        // tapped next.
        card.dismissAllowingStateLoss();
        AppHost.idle();

        // the audience count opens the panel, then the full audience list
        View count = room.findViewById(R.id.layout_audience_count);
        // The panel is a MotionLayout whose progress reaches 1 only when its transition is fully
        // open.
        androidx.constraintlayout.motion.widget.MotionLayout panel = room.findViewById(R.id.layout_audience);
        click(count);
        // the display draws frames while the panel moves
        waitUntil(() -> {
            // Each poll draws one frame before reading the panel's progress.
            drawFrame(room);
            return panel.getProgress() == 1f;
        });
        // A second tap on the count, with the panel open, opens the full audience dialog.
        click(count);
        AudienceDialog list = waitFragment(room, AudienceDialog.class);
        // The people list lives in an AudienceFragment inside the dialog; both the guest and this
        // user must be listed.
        RecyclerView people = waitFragment(room, AudienceFragment.class).requireView().findViewById(R.id.recyclerView);
        waitUntil(() -> rowWithText(people, "Passerby") != null && rowWithText(people, "Watcher") != null);
        int members;
        synchronized (state) {
            // The member count is read from the server, and the dialog title must contain that
            // number.
            members = state.room(5001).members.size();
        }
        TextView title = list.requireView().findViewById(R.id.audiencesCountTv);
        waitUntil(() -> title.getText().toString().contains(String.valueOf(members)));
        AppHost.screenshot(room, "c8-audience");
        // The guest leaves room 5001 so later tests start with the seeded members.
        client.post("timo/room/room/outRoomCallback", "{\"roomId\":5001}");
    }

    // ---------- helpers ----------

    private static Application app() {
        // Fetched on every call rather than kept in a field, so each test reaches its own
        // Application.
        return RuntimeEnvironment.getApplication();
    }

    private static Fragment homeFragment(MainActivity main) {
        // The home page is the fragment tagged main_home; its view must exist before requireView.
        return main.getSupportFragmentManager().findFragmentByTag("main_home");
    }

    private static void click(View v) {
        // A null view fails here with a clear assertion instead of a NullPointerException; idle
        // then lets the click's posted work run.
        assertNotNull(v);
        v.performClick();
        AppHost.idle();
    }

    private static void waitUntil(BooleanSupplier c) {
        // One 10 s limit for every wait; a false result fails the test at the caller's step.
        assertTrue(AppHost.waitFor(c, 10000));
    }

    private static Intent waitStarted() {
        Intent[] next = new Intent[1];
        // Each started intent is handed out once, so the first non-null one is kept in the array
        // and returned.
        waitUntil(() -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }

    private static Room ownRoom(long userId) {
        State state = AppHost.server().state();
        synchronized (state) {
            // Returns the first open room owned by userId in the map's iteration order; closed
            // rooms are skipped, and null means none.
            for (Room r : state.rooms.values()) if (r.ownerId == userId && !r.closed) return r;
        }
        return null;
    }

    private static VoiceRoomActivity enterFromHome(long roomId) {
        MainActivity main = AppHost.openMain();
        AppHost.clickRoomInList(main, roomId);
        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(waitStarted());
        // in once the room channel is joined and inRoomCallback answered
        waitUntil(() -> {
            State state = AppHost.server().state();
            synchronized (state) {
                // The wait ends when the server has a beat from the current user in this room, the
                // sign that the app finished entering.
                return state.room(roomId).beats.containsKey(CurrentUserHelper.INSTANCE.getCurrentUserId());
            }
        });
        return room;
    }

    private static Room.Mic seatOf(long roomId, long userId) {
        State state = AppHost.server().state();
        synchronized (state) {
            // userId is a boxed Long here: the null check comes first, and the comparison with the
            // long argument unboxes it.
            for (Room.Mic m : state.room(roomId).mics) if (m.userId != null && m.userId == userId) return m;
        }
        return null;
    }

    /** A complete account that uses the server from another device. */
    private static User otherUser(String nick) {
        State state = AppHost.server().state();
        synchronized (state) {
            // nick, gender and birthday are set under the same lock as newUser, so the server
            // never sees the account without them.
            User u = state.newUser();
            u.nick = nick;
            u.gender = 2;
            u.birthday = "1999-09-09";
            return u;
        }
    }

    private static boolean hasText(View v, String text) {
        // Depth-first search of the view tree for a TextView whose text contains the string; a
        // partial match counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Home "create" → the create screen: a chat room of this name → the room. */
    private static VoiceRoomActivity createRoom(String name) {
        MainActivity main = AppHost.openMain();
        // The same create flow as c1, except that createRoom is tapped without checking it is
        // enabled.
        click(homeFragment(main).requireView().findViewById(R.id.layout_create));
        Intent next = waitStarted();
        assertEquals(CreateRoomActivity.class.getName(), next.getComponent().getClassName());
        CreateRoomActivity create = (CreateRoomActivity) AppHost.start(next);
        click(create.findViewById(R.id.layout_mode_chat));
        ((EditText) create.findViewById(R.id.roomNameEt)).setText(name);
        AppHost.idle();
        click(create.findViewById(R.id.createRoom));
        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(waitStarted());
        // ownRoom takes the lock itself, then beats is read under it; the wait ends once the owner
        // has a beat in the new room.
        waitUntil(() -> {
            Room r = ownRoom(CurrentUserHelper.INSTANCE.getCurrentUserId());
            State state = AppHost.server().state();
            synchronized (state) {
                return r != null && r.beats.containsKey(CurrentUserHelper.INSTANCE.getCurrentUserId());
            }
        });
        return room;
    }

    private static RecyclerView seatList(VoiceRoomActivity room) {
        // The room screen's seat list, the same RecyclerView c3 searches for nicks.
        return room.findViewById(R.id.userListView);
    }

    private static View seatView(VoiceRoomActivity room, int index) {
        // layout sizes the list first; the result is null when that seat's row is not laid out
        // yet.
        RecyclerView.ViewHolder h = layout(seatList(room)).findViewHolderForAdapterPosition(index);
        return h == null ? null : h.itemView;
    }

    /** The name under a seat as shown (a user's nick, or the seat's label when free). */
    private static String seatName(VoiceRoomActivity room, int index) {
        View v = seatView(room, index);
        // Null when the seat has no row on screen, which callers comparing with "Singer".equals
        // treat as a plain mismatch.
        return v == null ? null : ((TextView) v.findViewById(R.id.tv_name)).getText().toString();
    }

    private static cool.timo.android.repository.model.MicInfo seatInfo(VoiceRoomActivity room, int index) {
        // The adapter is a BaseQuickAdapter, so getItem returns the MicInfo behind the seat at
        // this position.
        return (cool.timo.android.repository.model.MicInfo) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) seatList(room).getAdapter()).getItem(index);
    }

    private static void clickSeat(VoiceRoomActivity room, int index) {
        View[] v = new View[1];
        // The seat row is waited for, and the tap goes to its avatar, where the seat's menus and
        // cards open.
        waitUntil(() -> (v[0] = seatView(room, index)) != null);
        click(v[0].findViewById(R.id.img_avatar));
    }

    /** A free, open seat on the server. */
    private static int freeSeat(long roomId) {
        State state = AppHost.server().state();
        synchronized (state) {
            // The first seat, by list order, with no user and no lock; with none, the test fails
            // with "no free seat".
            for (Room.Mic m : state.room(roomId).mics) if (m.userId == null && !m.locked) return m.index;
        }
        throw new AssertionError("no free seat");
    }

    private static Room.Mic mic(long roomId, int index) {
        State state = AppHost.server().state();
        synchronized (state) {
            // mics.get(index) relies on the list being ordered so that a mic's position equals its
            // index.
            return state.room(roomId).mics.get(index);
        }
    }

    /** Taps the row with this text in the options sheet now showing. */
    private static void clickOption(FragmentActivity activity, String text) {
        // The options sheet is waited for, view and all, before its rows are searched.
        cool.timo.android.inner.view.OptionsDialog sheet = waitFragment(activity, cool.timo.android.inner.view.OptionsDialog.class);
        RecyclerView rows = sheet.requireView().findViewById(R.id.optionsRv);
        View[] row = new View[1];
        waitUntil(() -> (row[0] = rowWithText(rows, text)) != null);
        click(row[0]);
    }

    /** The row of the list that shows this text (rows laid out first). */
    /** The row showing the text; a row below the list's height is scrolled to. */
    private static View rowWithText(RecyclerView rv, String text) {
        // Layout runs first; a position without a view holder is scrolled to and looked up again
        // after idle, and null comes back if no row has the exact text.
        layout(rv);
        for (int p = 0; rv.getAdapter() != null && p < rv.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            if (h == null) {
                rv.scrollToPosition(p);
                AppHost.idle();
                h = rv.findViewHolderForAdapterPosition(p);
            }
            if (h != null && hasExactText(h.itemView, text)) return h.itemView;
        }
        return null;
    }

    private static boolean hasExactText(View v, String text) {
        // Like hasText, but the whole text of a TextView must equal the string.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasExactText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static RecyclerView layout(RecyclerView rv) {
        // Only a list with no size is measured, at a fixed 1080 by 2000 pixels, so one already
        // laid out by the window keeps its own size.
        if (rv.getWidth() == 0 || rv.getHeight() == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 2000);
        }
        return rv;
    }

    private static int frontPosition(RecyclerView front, long userId) {
        // Matches the guest by userId among the adapter's SimpleUser items; -1 when they are not
        // in the strip.
        cool.timo.android.helper.room.adapter.FrontAudienceListAdapter a = (cool.timo.android.helper.room.adapter.FrontAudienceListAdapter) front.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            if (((cool.timo.android.repository.model.SimpleUser) a.getItem(i)).getUserId() == userId) return i;
        }
        return -1;
    }

    /** One frame of the display: the window drawn, as the screen does after a change. */
    private static void drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1 by 1, because createBitmap rejects a zero
        // width or height before the window is laid out.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
    }

    /** Plays the app's album: the started album screen answers with one picked PNG. */
    private static void pickFromAlbum(Activity host) throws Exception {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(host);
        org.robolectric.shadows.ShadowActivity.IntentForResult album = null;
        // Every started-for-result intent is consumed, and the last one aimed at AlbumActivity is
        // the one answered.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadow.getNextStartedActivityForResult()) != null; ) {
            if (i.intent.getComponent() != null && AlbumActivity.class.getName().equals(i.intent.getComponent().getClassName())) album = i;
        }
        assertNotNull("the album was opened", album);
        // nanoTime keeps the file name new for each call, so one photo never overwrites another.
        java.io.File png = new java.io.File(app().getCacheDir(), "room-photo-" + System.nanoTime() + ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(48, 32, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.CYAN);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        java.util.ArrayList<AlbumPhoto> picked = new java.util.ArrayList<>();
        // The AlbumPhoto's size, 48 by 32, and type match the PNG written just above.
        picked.add(new AlbumPhoto(android.net.Uri.fromFile(png), 48, 32, "image/png"));
        // The result goes back to the room screen under "result_photos", answering the album's own
        // request intent.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_photos", picked));
        AppHost.idle();
    }

    /** A game app on the device, with its launcher activity. */
    private static void installGame(String pack) {
        android.content.pm.PackageManager pm = app().getPackageManager();
        // The launcher activity is named after the package plus ".MainActivity".
        android.content.ComponentName launcher = new android.content.ComponentName(pack, pack + ".MainActivity");
        org.robolectric.shadows.ShadowPackageManager spm = shadowOf(pm);
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pack;
        // The package, the activity and a MAIN/LAUNCHER filter are all added, so a launch intent
        // for the package can resolve to that activity.
        spm.installPackage(info);
        spm.addActivityIfNotPresent(launcher);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Returns the fragment only once its view exists, so callers can call requireView straight
     * away.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitFragment(FragmentActivity activity, Class<T> type) {
        Object[] f = new Object[1];
        waitUntil(() -> (f[0] = findFragment(activity, type)) != null && ((Fragment) f[0]).getView() != null);
        return (T) f[0];
    }

    /** The other device: the app API with its own token, and the room channel. */
    static final class Client {
        /**
         * A second device: one user, a token issued for them and their own HTTP client.
         */
        final User user;
        final String token;
        final java.net.http.HttpClient http = java.net.http.HttpClient.newHttpClient();
        /**
         * The last event seq seen on the channel; polls ask only for events after it.
         */
        long seq;

        Client(User user) {
            this.user = user;
            State state = AppHost.server().state();
            synchronized (state) {
                // The first token issued for the user goes into every request's Authorization
                // header as it is.
                token = state.issueTokens(user.id)[0];
            }
        }

        com.google.gson.JsonObject post(String path, String json) throws Exception {
            java.net.http.HttpRequest req = java.net.http.HttpRequest.newBuilder(java.net.URI.create(AppHost.server().baseUrl() + path))
                    .header("Authorization", token).header("Content-Type", "application/json")
                    .POST(java.net.http.HttpRequest.BodyPublishers.ofString(json)).build();
            // The body is parsed as a JSON object; a non-JSON answer fails the test here.
            return com.google.gson.JsonParser.parseString(http.send(req, java.net.http.HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
        }

        com.google.gson.JsonObject get(String pathAndQuery) throws Exception {
            java.net.http.HttpRequest req = java.net.http.HttpRequest.newBuilder(java.net.URI.create(AppHost.server().baseUrl() + pathAndQuery))
                    .header("Authorization", token).GET().build();
            return com.google.gson.JsonParser.parseString(http.send(req, java.net.http.HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
        }

        void joinChannel(String channel) throws Exception {
            // Login answers with the current event seq, stored so later polls start after it;
            // joining then adds the user to the channel.
            seq = post("rtm/login", "{\"uid\":\"" + user.id + "\"}").getAsJsonObject("data").get("eventSeq").getAsLong();
            post("rtm/join", "{\"uid\":\"" + user.id + "\",\"channel\":\"" + channel + "\"}");
        }

        /** True once a channel message containing `text` arrived (polls up to 5 s). */
        boolean pollChannel(String channel, String text) throws Exception {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                // Each round long-polls up to 500 ms and moves seq to lastSeq, so an event is
                // looked at once; after 5 s without a match the result is false.
                com.google.gson.JsonObject data = get("rtm/poll?uid=" + user.id + "&after=" + seq + "&timeout=500").getAsJsonObject("data");
                seq = data.get("lastSeq").getAsLong();
                for (com.google.gson.JsonElement e : data.getAsJsonArray("events")) {
                    com.google.gson.JsonObject ev = e.getAsJsonObject();
                    // A match needs a channel event on this channel whose text contains the
                    // string.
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
            // Top-level fragments are checked first, then their direct children; fragments being
            // removed are skipped so a closing dialog is not returned.
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c) && c.isAdded() && !c.isRemoving()) return (T) c;
        }
        return null;
    }
}
