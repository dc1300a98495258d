/*
 * Drives the app's chat screens under Robolectric against a stub HTTP and IM server whose records
 * sit in server().state() and server().im(). Each test signs a user in through AppHost, waits
 * until the IM SDK reports that user as logged in, and then opens a screen. That screen is either
 * a ChatActivity built from a DBConversation extra, or the conversation list reached by launching
 * the app and posting a tab event. The test then acts on views and checks both the screen and what
 * the server recorded. Helpers lay out lists by hand, search view and fragment trees, and tap
 * dialog options.
 */
package cool.timo.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.event.ChangeNavigationEvent;
import cool.timo.android.helper.im.TencentIMHelper;
import cool.timo.android.helper.user.CurrentUserHelper;
import cool.timo.android.inner.view.ConfirmDialog;
import cool.timo.android.inner.view.OptionsDialog;
import cool.timo.android.inner.view.album.AlbumActivity;
import cool.timo.android.inner.view.album.entity.AlbumPhoto;
import cool.timo.android.repository.db.ChatPhotoMessage;
import cool.timo.android.repository.db.ChatShareRoomMessage;
import cool.timo.android.repository.model.RoomData;
import cool.timo.android.repository.db.ChatEmojiMessage;
import cool.timo.android.repository.db.ChatGifMessage;
import cool.timo.android.repository.db.ChatMessage;
import cool.timo.android.repository.db.DBConversation;
import cool.timo.android.ui.chat.ChatActivity;
import cool.timo.android.ui.chat.bean.ConversationInfo;
import cool.timo.android.ui.chat.dialog.GifsDialog;
import cool.timo.android.ui.login.LoginActivity;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.main.fragment.ConversationListFragment;
import cool.timo.android.ui.main.view.FollowedRoomHeader;
import cool.timo.android.ui.moment.MomentNotificationActivity;
import cool.timo.android.ui.family.FamilyNotificationActivity;
import cool.timo.android.ui.user.activity.InviteContactActivity;
import cool.timo.android.ui.room.RoomFollowsActivity;
import cool.timo.android.ui.room.VoiceRoomActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import stubserver.ChatEndpoints;
import stubserver.Family;
import stubserver.Json;
import stubserver.Moment;
import stubserver.StubServer;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/** Chat jobs D1–D8 and K4, from the app's screens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Ids of accounts the stub server already holds; tests chat with them, push IM messages as
     * them, or call the API with their tokens.
     */
    private static final long LUNA = 100001;
    private static final long KAI = 100002;
    private static final long MIRA = 100003;

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    /**
     * Robolectric restores the system properties after each test: point the IM stand-in at the
     * server again; and sign the last test's user out of memory, as AppStartTest does.
     */
    @org.junit.Before
    public void freshDevice() {
        System.setProperty(StubServer.PROPERTY, AppHost.server().baseUrl());
        CurrentUserHelper.INSTANCE.updateCurrentUser(null);
        // Robolectric builds a new Application for each test, so the utility library is bound to
        // the current one here.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Lets the test's last answers land under its own user, then signs it out. */
    @After
    public void signOut() {
        // The predicate never holds, so the call runs to its full 1.5 s limit as a fixed pause
        // rather than a wait for a condition.
        AppHost.waitFor(() -> false, 1500);
        AppHost.endTest();
    }

    // ---------------- jobs ----------------

    /** D2: text, emoji and the other side's reply in a 1:1 chat opened as the profile opens it. */
    @Test
    public void d2_oneToOneChatSendsTextAndEmojiAndShowsTheReply() throws Exception {
        User me = signedIn("Ann");
        ChatActivity chat = openChat(LUNA, "Luna");

        EditText input = chat.findViewById(R.id.edt_input);
        input.setText("Hi Luna!");
        // With text in the input, img_action sends it; the message has to show as self-sent and
        // the input must be empty afterwards.
        chat.findViewById(R.id.img_action).performClick();
        assertTrue(AppHost.waitFor(() -> shown(chat, m -> "Hi Luna!".equals(m.getContent()) && m.isSelfSend()), 8000));
        assertEquals("", input.getText().toString());

        // img_keyboard_type opens the emoji panel; the wait needs both adapter items and attached
        // children, because getChildAt(0) returns null until the list has laid out a row.
        chat.findViewById(R.id.img_keyboard_type).performClick();
        RecyclerView emojis = chat.findViewById(R.id.rv_emoji);
        assertTrue(AppHost.waitFor(() -> emojis.getAdapter().getItemCount() > 0 && emojis.getChildCount() > 0, 8000));
        emojis.getChildAt(0).performClick();
        assertTrue(AppHost.waitFor(() -> shown(chat, m -> m instanceof ChatEmojiMessage), 8000));

        // sendAs pushes an IM message from LUNA to this user; privateMsg builds the JSON body with
        // sourceType private_msg that the chat parses.
        server().im().sendAs(LUNA, me.id, privateMsg(LUNA, me.id, "PRIVATE_CHAT", "Hello Ann"));
        assertTrue(AppHost.waitFor(() -> shown(chat, m -> "Hello Ann".equals(m.getContent()) && !m.isSelfSend()), 8000));

        // The server's copy of this user's c2c conversation with LUNA holds exactly 3 entries in
        // order: the typed text, then a payload naming the EMOJI type, then the reply.
        List<Map<String, Object>> history = server().im().history(me.id, "c2c_" + LUNA);
        assertEquals(3, history.size());
        assertTrue(String.valueOf(history.get(0).get("text")).contains("Hi Luna!"));
        assertTrue(String.valueOf(history.get(1).get("text")).contains("\"EMOJI\""));
    }

    /** D2: a photo from the album, sent to a mutual friend: uploaded, reviewed, shown and delivered. */
    @Test
    public void d2_photoToAFriendIsUploadedShownAndDelivered() throws Exception {
        User me = signedIn("Pia");
        // Each side follows the other, so LUNA is a mutual friend. Server state is changed under
        // the state object's lock, as everywhere in this class.
        synchronized (server().state()) {
            server().state().user(me.id).following.add(LUNA);
            server().state().user(LUNA).following.add(me.id);
        }
        // Grants the newer image and video permissions and the older storage read permission, so
        // the test runs the same on either permission model.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivity chat = openChat(LUNA, "Luna");
        // Luna's profile has loaded once the "in room" banner (asked for after it) shows.
        assertTrue(AppHost.waitFor(() -> chat.getMBinding().layoutInRoom.getVisibility() == View.VISIBLE, 8000));

        chat.getMBinding().imgAction.performClick();   // empty input: the photo button
        // The one-element array lets the lambda hand back the intent it found. nextForResult
        // drains the started-for-result queue until it reaches an AlbumActivity intent.
        ShadowActivity.IntentForResult[] album = new ShadowActivity.IntentForResult[1];
        assertTrue("album opened", AppHost.waitFor(() -> (album[0] = nextForResult(chat, AlbumActivity.class)) != null, 5000));
        // The album lists the device's MediaStore (empty here): hand back its result for one picked picture.
        File picked = png("album-photo");
        // The AlbumPhoto fields are filled from the PNG just written: its name, file Uri, path,
        // the current time, 40 by 40 size, byte length and MIME type.
        ArrayList<AlbumPhoto> photos = new ArrayList<>();
        photos.add(new AlbumPhoto(picked.getName(), Uri.fromFile(picked), picked.getPath(), System.currentTimeMillis(),
                40, 40, picked.length(), 0, "image/png"));
        // receiveResult delivers RESULT_OK with result_photos to the chat for the recorded album
        // request, as if the album had returned it.
        shadowOf(chat).receiveResult(album[0].intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("result_photos", photos));

        assertTrue(AppHost.waitFor(() -> shown(chat, m -> m instanceof ChatPhotoMessage && m.isSelfSend()), 10000));
        // Checks LUNA's copy of the conversation, so the photo must have gone through the IM
        // server and not only into the local list.
        assertTrue(AppHost.waitFor(() -> server().im().history(LUNA, "c2c_" + me.id).stream()
                .anyMatch(m -> String.valueOf(m.get("text")).contains("\"PHOTO\"")), 8000));
        // The delivered payload has to contain the upload path, which shows that the file was
        // uploaded before the message was sent.
        String sent = String.valueOf(server().im().history(LUNA, "c2c_" + me.id).get(0).get("text"));
        assertTrue(sent, sent.contains("s3/upload/roomChat"));
    }

    /** D3: the sender long-presses their message and recalls it; the peer no longer has it. */
    @Test
    public void d3_revokeRemovesTheMessageEverywhere() throws Exception {
        User me = signedIn("Ben");
        ChatActivity chat = openChat(LUNA, "Luna");
        EditText input = chat.findViewById(R.id.edt_input);
        input.setText("oops");
        chat.findViewById(R.id.img_action).performClick();
        // The message must carry an IM message id, not just be listed, before it is long-pressed
        // for recall.
        assertTrue(AppHost.waitFor(() -> shown(chat, m -> "oops".equals(m.getContent()) && m.getIMMsgId() != null), 8000));

        // The text view itself may not take long presses, so the loop walks up the parents to the
        // view that does.
        View bubble = messageView(chat, "oops");
        while (!bubble.isLongClickable()) bubble = (View) bubble.getParent();
        bubble.performLongClick();
        AppHost.idle();
        // The long press opens an OptionsDialog; clickOption taps the row whose text equals the
        // recall label.
        clickOption(chat.getSupportFragmentManager(), chat.getString(R.string.recall_label));
        assertTrue(AppHost.waitFor(() -> !shown(chat, m -> "oops".equals(m.getContent())), 8000));

        // Waits for the REVOKE_MESSAGE notice to reach LUNA's history, and then reads that history
        // once for both checks below.
        AppHost.waitFor(() -> server().im().history(LUNA, "c2c_" + me.id).stream()
                .anyMatch(m -> String.valueOf(m.get("text")).contains("REVOKE_MESSAGE")), 8000);
        List<Map<String, Object>> lunaSees = server().im().history(LUNA, "c2c_" + me.id);
        assertFalse(lunaSees.stream().anyMatch(m -> String.valueOf(m.get("text")).contains("oops")));
        assertTrue(lunaSees.stream().anyMatch(m -> String.valueOf(m.get("text")).contains("REVOKE_MESSAGE")));
    }

    /** D1: the list shows a reply with its unread count; pin, mute and delete from the long-press menu. */
    @Test
    public void d1_conversationListShowsUnreadAndPinsMutesDeletes() throws Exception {
        // AppHost.signIn is called first so the new user can be made a member of family 3002
        // before signedIn(User) waits for the IM login.
        User fresh = AppHost.signIn("Cat");
        synchronized (server().state()) {
            server().state().family("3002").members.put(fresh.id, 5);
        }
        User me = signedIn(fresh);
        // Two messages from MIRA and one from KAI arrive before the list opens, so MIRA's row must
        // reach an unread count of 2.
        server().im().sendAs(MIRA, me.id, privateMsg(MIRA, me.id, "PRIVATE_CHAT", "Are you there?"));
        server().im().sendAs(MIRA, me.id, privateMsg(MIRA, me.id, "PRIVATE_CHAT", "Hello?"));
        server().im().sendAs(KAI, me.id, privateMsg(KAI, me.id, "PRIVATE_CHAT", "Hi"));
        ConversationListFragment list = openConversationList();

        // row() matches only one-to-one rows; the whole condition is polled until both rows exist
        // and MIRA's unread is exactly 2.
        boolean ok = AppHost.waitFor(() -> row(list, String.valueOf(MIRA)) != null && row(list, String.valueOf(MIRA)).getUnRead() == 2
                && row(list, String.valueOf(KAI)) != null, 8000);
        assertTrue(ok);

        longPressRow(list, String.valueOf(MIRA));
        // Pinning must set the row's top flag in the list and isPinned on the server's copy of the
        // conversation.
        clickOption(list.getChildFragmentManager(), list.getString(R.string.pin_label));
        assertTrue(AppHost.waitFor(() -> row(list, String.valueOf(MIRA)).isTop(), 8000));
        assertEquals(true, server().im().conversation(me.id, "c2c_" + MIRA).get("isPinned"));

        // group() matches the group row whose target id is the family id 3002, while the server
        // keys that conversation by the family's imGroupId.
        ConversationInfo family = group(list, "3002");
        assertNotNull("family group row", family);
        longPress(list, family);
        clickOption(list.getChildFragmentManager(), list.getString(R.string.mute_msg_label));
        assertTrue(AppHost.waitFor(() -> group(list, "3002").isShowDisturbIcon(), 8000));
        // After muting, the server's group conversation must have recvOpt equal to 2.
        assertEquals(2, server().im().conversation(me.id, "group_" + server().state().family("3002").imGroupId).get("recvOpt"));

        // The IM events reach Cat a second late: a deleted row, pinned (Mira) or not (Kai), stays
        // gone once they have come, i.e. once Luna's later message shows.
        server().im().pollDelayMs.put(me.id, 1000L);
        // sent counts LUNA's messages so far, so LUNA's unread count must be 1 after MIRA's row is
        // deleted and 2 after KAI's.
        int sent = 0;
        for (long gone : new long[]{MIRA, KAI}) {
            longPressRow(list, String.valueOf(gone));
            clickOption(list.getChildFragmentManager(), list.getString(R.string.delete_button));
            // The row leaves the list right after the delete. The check that matters comes after
            // the delayed IM events have arrived.
            assertTrue(AppHost.waitFor(() -> row(list, String.valueOf(gone)) == null, 8000));
            server().im().sendAs(LUNA, me.id, privateMsg(LUNA, me.id, "PRIVATE_CHAT", "Still there?"));
            // unread is a separate effectively-final copy for the lambda to capture, because sent
            // changes each round.
            int unread = ++sent;
            // Waiting for LUNA's later message gives the delayed events time to arrive. The
            // deleted row must still be absent after that, whether it was pinned or not.
            assertTrue(AppHost.waitFor(() -> row(list, String.valueOf(LUNA)) != null && row(list, String.valueOf(LUNA)).getUnRead() == unread, 8000));
            assertNull(row(list, String.valueOf(gone)));
        }
        // On the server, only MIRA's conversation is checked for removal from this user's
        // conversation list.
        assertTrue(AppHost.waitFor(() -> server().im().conversations(me.id).stream()
                .noneMatch(c -> ("c2c_" + MIRA).equals(c.get("conversationID"))), 8000));
    }

    /** D4: block from the chat's more menu; the blocked banner shows and the server refuses messages. */
    @Test
    public void d4_blockFromChatShowsTheBannerAndTheServerRefusesMessages() throws Exception {
        User me = signedIn("Dan");
        ChatActivity chat = openChat(KAI, "Kai");
        // The follow button shows once the chat has the peer's details; the tap has to add KAI to
        // this user's following list on the server.
        assertTrue(AppHost.waitFor(() -> chat.getMBinding().imgFollow.getVisibility() == View.VISIBLE, 8000));
        chat.getMBinding().imgFollow.performClick();
        assertTrue(AppHost.waitFor(() -> userFollows(me.id, KAI), 8000));

        // ivMore opens an options dialog. Picking the block entry opens a confirm dialog, and
        // clickConfirm taps its button by text.
        chat.getMBinding().ivMore.performClick();
        AppHost.idle();
        clickOption(chat.getSupportFragmentManager(), chat.getString(R.string.blocked_accounts_title));
        clickConfirm(chat.getSupportFragmentManager(), chat.getString(R.string.blocked_button_text));
        assertTrue(AppHost.waitFor(() -> chat.getMBinding().llBlockView.getVisibility() == View.VISIBLE, 8000));
        // The block has to appear in the blocking list on this user's server record.
        synchronized (server().state()) {
            assertTrue(server().state().user(me.id).blocking.contains(KAI));
        }

        // After the block, a send attempt gets a fixed 1.5 s to reach the server, and then the
        // server's history for KAI must still be empty.
        chat.getMBinding().edtInput.setText("still there?");
        chat.getMBinding().imgAction.performClick();
        AppHost.waitFor(() -> false, 1500);
        assertTrue(server().im().history(me.id, "c2c_" + KAI).isEmpty());
    }

    /** D4: join a friend's room from the chat's "in room" banner, and another from a share-room card she sends. */
    @Test
    public void d4_joinAFriendsRoomFromTheBannerAndFromAShareCard() throws Exception {
        User me = signedIn("Joe");
        ChatActivity chat = openChat(LUNA, "Luna");
        // The in-room banner shows once LUNA's current room is known, and the title must name that
        // room.
        assertTrue(AppHost.waitFor(() -> chat.getMBinding().layoutInRoom.getVisibility() == View.VISIBLE, 8000));
        assertTrue(chat.getMBinding().titleTv.getText().toString().contains("Chill Chat"));
        // Consumes one pending started intent, so that expectStarted looks at what the banner tap
        // starts.
        AppHost.nextStarted();
        chat.getMBinding().layoutInRoom.performClick();
        // roomOf reads the RoomData extra of the started intent and inRoom reads the server's
        // member list, so both the launch and the join are checked for room 5001.
        assertEquals(5001L, roomOf(AppHost.expectStarted(VoiceRoomActivity.class)));
        assertTrue(inRoom(5001, me.id));

        // Luna shares Game Night with Joe through the server; the card shows in the chat.
        api(LUNA, "POST", "timo/room/share/shareRoom?roomId=5002&targetId=" + me.id + "&source=room");
        assertTrue(AppHost.waitFor(() -> shown(chat, m -> m instanceof ChatShareRoomMessage && !m.isSelfSend()), 8000));
        // messageRowWithId lays out the list and returns the first row containing the room
        // background view, which is the share card.
        View row = messageRowWithId(chat, R.id.img_room_bg);
        assertEquals(chat.getString(R.string.join_room_button), ((TextView) row.findViewById(R.id.joinTheTeam)).getText().toString());
        row.findViewById(R.id.img_room_bg).performClick();
        assertEquals(5002L, roomOf(AppHost.expectStarted(VoiceRoomActivity.class)));
        assertTrue(inRoom(5002, me.id));
    }

    /** D5: the family group chat: a member's message reaches the group and another member's shows. */
    @Test
    public void d5_familyGroupChat() throws Exception {
        User me = signedIn("Eve");
        Family night;
        // Makes this user a member of family 3001 on the server. The chat is opened with a
        // DBConversation whose last argument is true, where openChat passes false for one-to-one
        // chats.
        synchronized (server().state()) {
            night = server().state().family("3001");
            night.members.put(me.id, 5);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class);
        DBConversation conversation = new DBConversation("3001", "Night Owls", night.avatar, true);
        intent.putExtra("data", conversation);
        ChatActivity chat = (ChatActivity) AppHost.start(intent);
        waitImReady(chat);

        chat.getMBinding().edtInput.setText("Evening, owls");
        chat.getMBinding().imgAction.performClick();
        assertTrue(AppHost.waitFor(() -> shown(chat, m -> "Evening, owls".equals(m.getContent())), 8000));
        // The sent text is looked up in LUNA's history for the group, keyed by group_ plus the
        // family's imGroupId.
        assertTrue(server().im().history(LUNA, "group_" + night.imGroupId).stream()
                .anyMatch(m -> String.valueOf(m.get("text")).contains("Evening, owls")));

        // Unlike privateMsg, this body carries familyId and no receiverId, and it is sent to the
        // IM group instead of to a user.
        JsonObject reply = new JsonObject();
        reply.addProperty("messageId", "kai-1");
        reply.addProperty("sourceType", "private_msg");
        reply.addProperty("functionType", "PRIVATE_CHAT");
        reply.addProperty("senderId", KAI);
        reply.addProperty("familyId", "3001");
        reply.addProperty("content", "Hi Eve");
        reply.addProperty("currentTime", System.currentTimeMillis());
        server().im().sendGroupAs(KAI, night.imGroupId, reply.toString());
        assertTrue(AppHost.waitFor(() -> shown(chat, m -> "Hi Eve".equals(m.getContent())), 8000));
    }

    /** D6: pick a GIF from the GIF sheet of the chat; it shows and reaches the peer. */
    @Test
    public void d6_sendGif() throws Exception {
        User me = signedIn("Fay");
        ChatActivity chat = openChat(LUNA, "Luna");
        chat.findViewById(R.id.img_gif).performClick();
        AppHost.idle();
        // find also descends into the child fragment managers of added fragments, so the GIF
        // dialog is found wherever it is attached.
        GifsDialog gifs = (GifsDialog) find(chat.getSupportFragmentManager(), GifsDialog.class);
        assertNotNull(gifs);
        RecyclerView grid = gifs.requireView().findViewById(R.id.rv_gifs);
        // At least two items and two children are needed because the test taps the second cell,
        // getChildAt(1).
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() > 1 && grid.getChildCount() > 1, 8000));
        grid.getChildAt(1).performClick();
        assertTrue(AppHost.waitFor(() -> shown(chat, m -> m instanceof ChatGifMessage), 8000));
        assertTrue(AppHost.waitFor(() -> server().im().history(LUNA, "c2c_" + me.id).stream()
                .anyMatch(m -> String.valueOf(m.get("text")).contains("\"GIF\"")), 8000));
    }

    /** D7: the service icon of the messages tab opens the chat with the customer-service account. */
    @Test
    public void d7_customerServiceOpensItsChat() throws Exception {
        signedIn("Gil");
        ConversationListFragment list = openConversationList();
        // Consumes one pending started intent, so that the intent read after the tap is the one
        // the service icon started.
        AppHost.nextStarted();
        list.requireView().findViewById(R.id.img_service).performClick();
        Intent next = AppHost.nextStarted();
        assertNotNull(next);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat's target has to be 10001, which the server's record marks as a customer-service
        // account.
        DBConversation target = next.getParcelableExtra("data");
        assertEquals("10001", target.getTargetId());
        assertTrue(server().state().user(10001).customer);
    }

    /**
     * D8: the invite cell of the list's header asks for the contacts permission and opens the invite
     * screen, which lists the phone's contacts; inviting one texts them the server's invite link.
     */
    @Test
    public void d8_inviteCellOpensTheInviteScreenWhichTextsAContactTheLink() throws Exception {
        User me = signedIn("Liv");
        // Registers DeviceContacts under the contacts authority, so the invite screen's contact
        // query returns its two fixed rows.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ConversationListFragment list = openConversationList();
        // The header is found by type anywhere in the list fragment's view tree.
        FollowedRoomHeader header = (FollowedRoomHeader) findView(list.requireView(), FollowedRoomHeader.class);
        assertNotNull("followed-rooms header", header);
        RecyclerView cells = header.findViewById(R.id.recyclerView);
        // Lays out the header's cells at 1080 by 400 so that the RecyclerView has child views to
        // click.
        layOut(cells, 1080, 400);
        cells.getChildAt(0).performClick();   // the invite cell leads the row

        // expectStarted returns the intent the cell started, and AppHost.start then creates that
        // activity.
        Activity invite = AppHost.start(AppHost.expectStarted(InviteContactActivity.class));
        RecyclerView rows = invite.findViewById(R.id.rv_contact);
        // The row count has to equal the two rows that DeviceContacts returns.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2, 5000));
        layOut(rows, 1080, 1200);
        assertNotNull(findText(rows, "Rosa Diaz"));
        View tom = rows.getChildAt(1);
        assertNotNull(findText(tom, "Tom Hu"));
        tom.findViewById(R.id.tv_invite).performClick();
        Intent[] sms = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (sms[0] = AppHost.nextStarted()) != null && Intent.ACTION_SENDTO.equals(sms[0].getAction()), 5000));
        // The SMS goes to the second contact's number, and its body must contain the server's
        // invite link built from this user's no field.
        assertEquals("smsto:+1 555 0102", sms[0].getDataString());
        assertTrue(sms[0].getStringExtra("sms_body"), sms[0].getStringExtra("sms_body").contains(server().baseUrl() + "web/invite?code=" + me.no));
    }

    /** D1 (F6, E5): the interactions and family-notification rows show their titles and open their lists. */
    @Test
    public void d1_notificationRowsShowTheirTitlesAndOpenTheirLists() throws Exception {
        User me = signedIn("Nova");
        long moment;
        String familyId;
        User eve;
        // Under the lock, creates a moment owned by this user, a new family it owns, and a fresh
        // user who applies to join that family.
        synchronized (server().state()) {
            moment = server().state().nextId("moment", 500000);
            server().state().moments.put(moment, new Moment(moment, me.id, "images", "Look", System.currentTimeMillis()));
            Family f = new Family(String.valueOf(server().state().nextId("family", 3000)));
            f.name = "Nova Crew";
            f.badge = "NOV";
            f.bgId = "1";
            f.ownerId = me.id;
            f.createTime = f.updateTime = System.currentTimeMillis();
            f.members.put(me.id, Family.ROLE_OWNER);
            server().state().families.put(f.id, f);
            familyId = f.id;
            eve = server().state().newUser();
            eve.nick = "Eve";
        }
        // A like on the moment and an application to the family, both made through the API, give
        // the two notification rows something to show.
        api(KAI, "POST", "timo/basic/moment/praise?momentId=" + moment);
        api(eve.id, "POST", "timo/basic/family/apply?familyId=" + familyId + "&reason=hi");
        ConversationListFragment list = openConversationList();
        // The rows with target ids -10000 and -10001 are checked below for the moments and family
        // notification labels. A positive last-message time shows that each notice arrived.
        assertTrue(AppHost.waitFor(() -> row(list, "-10000") != null && row(list, "-10000").getLastMessageTime() > 0
                && row(list, "-10001") != null && row(list, "-10001").getLastMessageTime() > 0, 8000));

        View moments = rowView(list, row(list, "-10000"));
        assertNotNull(findText(moments, list.getString(R.string.moments_notification_label)));
        // first() returns the first view in the row with a click listener; tapping it has to start
        // the matching notification list.
        first(moments, View::hasOnClickListeners).performClick();
        AppHost.expectStarted(MomentNotificationActivity.class);
        View families = rowView(list, row(list, "-10001"));
        assertNotNull(findText(families, list.getString(R.string.family_notification_label)));
        first(families, View::hasOnClickListeners).performClick();
        AppHost.expectStarted(FamilyNotificationActivity.class);
    }

    /** K4: the server freezes the account; its LOGOUT command over IM signs the app out to login. */
    @Test
    public void k4_logoutCommandSignsOut() throws Exception {
        User me = signedIn("Hal");
        ConversationListFragment list = openConversationList();
        // Drains every pending started intent, so that expectStarted afterwards sees only what the
        // logout starts.
        AppHost.nextStarted();
        while (AppHost.nextStarted() != null) { }
        // After the freeze, the app must clear its current user, log out of IM and start
        // LoginActivity, and the server record must be marked frozen.
        ChatEndpoints.freeze(server(), me.id, "Spam");
        assertTrue(AppHost.waitFor(() -> CurrentUserHelper.INSTANCE.getCurrentUser() == null, 8000));
        assertTrue(AppHost.waitFor(() -> !TencentIMHelper.getInstance().isLogined(), 8000));
        Intent login = AppHost.expectStarted(LoginActivity.class);
        assertNotNull(login);
        assertTrue(server().state().user(me.id).frozen);
    }

    // ---------------- rules ----------------

    /** The server refuses a message to someone who blocked the sender, and a group message from a non-member. */
    @Test
    public void serverRefusesBlockedAndNonMemberMessages() throws Exception {
        User me = signedIn("Ivy");
        synchronized (server().state()) {
            // LUNA blocks this user, so the server must refuse the message; the refused send
            // leaves the text in the input.
            server().state().user(LUNA).blocking.add(me.id);
        }
        ChatActivity chat = openChat(LUNA, "Luna");
        chat.getMBinding().edtInput.setText("hello?");
        chat.getMBinding().imgAction.performClick();
        AppHost.waitFor(() -> false, 1500);
        assertTrue(server().im().history(me.id, "c2c_" + LUNA).isEmpty());
        assertEquals("hello?", chat.getMBinding().edtInput.getText().toString());

        // The same user opens family 3002's group chat without being a member, and account
        // 100004's copy of that group's history must not get the text.
        Intent intent = new Intent(chat, ChatActivity.class);
        intent.putExtra("data", new DBConversation("3002", "Sunny Squad", null, true));
        ChatActivity group = (ChatActivity) AppHost.start(intent);
        group.getMBinding().edtInput.setText("let me in");
        group.getMBinding().imgAction.performClick();
        AppHost.waitFor(() -> false, 1500);
        assertTrue(server().im().history(100004, "group_" + server().state().family("3002").imGroupId).stream()
                .noneMatch(m -> String.valueOf(m.get("text")).contains("let me in")));
    }

    /**
     * K4, the other commands with an effect outside a room: a new moment interaction (the server's
     * NEW/INTERACTIVE after Luna likes a moment) counts on the list's interaction row; a family
     * notice (NEW/FAMILY_INTERACTIVE after the leader removes Kim) counts on the family row; a chat warning
     * (ROOM/CHAT_FORBID) shows its dialog over the current screen; the leave-room follow guide
     * (LEAVE_ROOM_GUIDE_FOLLOW/ROOM) opens its sheet while no room is joined.
     */
    @Test
    public void k4_commandsOutsideARoomReachTheirScreens() throws Exception {
        User me = signedIn("Kim");
        Moment mine;
        // Gives this user a moment of its own and membership of family 3002, so that a like and a
        // kick each produce a notice for it.
        synchronized (server().state()) {
            mine = new Moment(server().state().nextId("moment", 500000), me.id, "images", "Sunset", System.currentTimeMillis());
            server().state().moments.put(mine.id, mine);
            server().state().family("3002").members.put(me.id, Family.ROLE_MEMBER);
        }
        ConversationListFragment list = openConversationList();
        // A fixed 1.5 s pause after the list opens, before the first notice is triggered.
        AppHost.waitFor(() -> false, 1500);
        api(LUNA, "POST", "timo/basic/moment/praise?momentId=" + mine.id);
        // Each notice is matched in the list data by an unread count of 1 and its content text,
        // not by a row id.
        assertTrue(AppHost.waitFor(() -> list.getMChatListAdapter().getDatas().stream().anyMatch(c -> c.getUnRead() == 1
                && c.getLastMessageContent() != null && c.getLastMessageContent().contains("Luna liked your moment")), 8000));
        api(100004, "POST", "timo/basic/family/kick?familyId=3002&targetId=" + me.id);
        assertTrue(AppHost.waitFor(() -> list.getMChatListAdapter().getDatas().stream().anyMatch(c -> c.getUnRead() == 1
                && c.getLastMessageContent() != null && c.getLastMessageContent().contains("You were removed from Sunny Squad")), 8000));

        // sendCommand pushes a ROOM command of type CHAT_FORBID. A ConfirmDialog in the main
        // activity must then show the content text.
        server().im().sendCommand(me.id, "CHAT_FORBID", "ROOM",
                Json.obj("title", "Warning", "content", "Please keep the chat friendly", "buttonName", "Got it"));
        FragmentActivity main = list.requireActivity();
        assertTrue(AppHost.waitFor(() -> {
            Fragment d = find(main.getSupportFragmentManager(), ConfirmDialog.class);
            return d != null && d.getView() != null && findText(d.getView(), "Please keep the chat friendly") != null;
        }, 8000));

        // Drains pending started intents, so that the follow guide's launch is the one
        // expectStarted sees.
        while (AppHost.nextStarted() != null) { }
        server().im().sendCommand(me.id, "LEAVE_ROOM_GUIDE_FOLLOW", "ROOM",
                Json.obj("list", List.of(Json.obj("userId", KAI, "nick", "Kai", "no", "100002", "gender", 1))));
        AppHost.expectStarted(RoomFollowsActivity.class);
    }

    // ---------------- helpers ----------------

    /** The phone's address book: two people with a number each. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // query ignores the uri, projection, selection and sort order and always returns the
            // same two name and number rows; the write methods change nothing.
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[] {"Rosa Diaz", "+1 555 0101"});
            c.addRow(new Object[] {"Tom Hu", "+1 555 0102"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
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

    /** Calls the server's API as another user (their own device), expecting status 0. */
    private static String api(long userId, String method, String pathAndQuery) throws Exception {
        // The first token issueTokens returns for the user is sent as the Authorization header, so
        // the call acts as that user.
        String token = server().state().issueTokens(userId)[0];
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token);
        // All parameters travel in the query string; opening and closing the output stream sends a
        // POST with an empty form body.
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().close();
        }
        String body;
        // getInputStream throws for an HTTP error status, so only successful responses reach the
        // status 0 check.
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(body, body.contains("\"status\":0"));
        return body;
    }

    private static File png(String name) throws Exception {
        // The nanoTime suffix keeps file names apart across calls; the bitmap is a 40 by 40 cyan
        // square saved as PNG.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + "-" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity host, Class<?> type) {
        // Consumes started-for-result intents in order and drops those for other activities, so a
        // dropped intent cannot be found later; returns null when the queue is empty.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
            if (i.intent.getComponent() != null && type.getName().equals(i.intent.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static long roomOf(Intent voiceRoom) {
        RoomData data = voiceRoom.getParcelableExtra("data");
        return data.getRoomId();
    }

    private static boolean inRoom(long roomId, long userId) {
        synchronized (server().state()) {
            return server().state().room(roomId).members.contains(userId);
        }
    }

    private static void layOut(View v, int w, int h) {
        // Measuring and laying out at exactly w by h makes a RecyclerView attach views for the
        // rows that fit.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private static View findView(View v, Class<?> type) {
        // Depth-first, checking each view before its children; returns the first match or null.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findView(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View messageRowWithId(ChatActivity chat, int id) {
        RecyclerView rv = chat.getMBinding().rlChatList;
        // Only rows that fit in the 2000 px height are attached, so a card lower in the list is
        // not found.
        layOut(rv, 1080, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(id) != null) return rv.getChildAt(i);
        }
        throw new AssertionError("no message view with id " + id);
    }

    private static StubServer server() {
        return AppHost.server();
    }

    private static User signedIn(String nick) throws Exception {
        return signedIn(AppHost.signIn(nick));
    }

    private static User signedIn(User me) {
        // Both conditions are needed: the IM helper being logged in, and the SDK's login user
        // being this id, so that an earlier user's login does not pass.
        boolean ok = AppHost.waitFor(() -> TencentIMHelper.getInstance().isLogined()
                && String.valueOf(me.id).equals(com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser()), 8000);
        assertTrue("IM login", ok);
        return me;
    }

    /** Opens the chat the way a profile's message button does (ChatActivity.start with the user). */
    private static ChatActivity openChat(long userId, String nick) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("data", new DBConversation(String.valueOf(userId), nick, server().state().user(userId).avatar, false));
        ChatActivity chat = (ChatActivity) AppHost.start(intent);
        waitImReady(chat);
        return chat;
    }

    private static void waitImReady(ChatActivity chat) {
        // The predicate never holds, so this is a fixed 600 ms pause.
        AppHost.waitFor(() -> false, 600);
    }

    private static boolean shown(ChatActivity chat, Predicate<ChatMessage> p) {
        // Reads the adapter's data rather than views, so a message counts as shown even if its row
        // is not laid out; null entries are skipped.
        List<ChatMessage> data = chat.getMTextChatAdapter().getData();
        for (ChatMessage m : data) if (m != null && p.test(m)) return true;
        return false;
    }

    private static View messageView(ChatActivity chat, String text) {
        RecyclerView rv = chat.getMBinding().rlChatList;
        // Lays the list out at 1080 by 2000 and searches each row for a TextView with exactly this
        // text; throws if none has it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = findText(rv.getChildAt(i), text);
            if (v != null) return v;
        }
        throw new AssertionError("no message view with " + text);
    }

    private static View findText(View v, String text) {
        // contentEquals compares the whole displayed text, so a TextView that only contains the
        // string does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Searches depth-first and descends only into the child managers of added fragments.
     */
    private static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            if (f.isAdded()) {
                Fragment inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Taps the option row of the OptionsDialog showing in fm whose text is `title`. */
    private static void clickOption(FragmentManager fm, String title) {
        AppHost.idle();
        OptionsDialog dialog = (OptionsDialog) find(fm, OptionsDialog.class);
        assertNotNull("options dialog", dialog);
        RecyclerView rv = dialog.requireView().findViewById(R.id.optionsRv);
        // The AT_MOST height lets the options list wrap its rows within 2000 px.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (findText(rv.getChildAt(i), title) != null) {
                // The whole row containing the text is clicked, and then the main looper is idled
                // so the click's effects run before returning.
                rv.getChildAt(i).performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no option " + title);
    }

    /** Taps the button with `text` of the dialog fragment showing in fm. */
    private static void clickConfirm(FragmentManager fm, String text) {
        AppHost.idle();
        // Only the top-level fragments of fm that have a view are searched, and the first view
        // with the text is clicked.
        for (Fragment f : fm.getFragments()) {
            if (f.getView() == null) continue;
            View b = findText(f.getView(), text);
            if (b != null) {
                b.performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static ConversationListFragment openConversationList() throws Exception {
        // Launches the app, starts the activity the launch forwards to as MainActivity, and
        // switches to the messages tab with an EventBus event.
        AppHost.launch();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 8000);
        MainActivity main = (MainActivity) AppHost.start(next[0]);
        EventBus.getDefault().post(new ChangeNavigationEvent(MainActivity.TAB_MESSAGE));
        ConversationListFragment[] list = new ConversationListFragment[1];
        assertTrue(AppHost.waitFor(() -> (list[0] = (ConversationListFragment) find(main.getSupportFragmentManager(),
                ConversationListFragment.class)) != null && list[0].getView() != null, 8000));
        return list[0];
    }

    private static ConversationInfo row(ConversationListFragment list, String targetId) {
        for (ConversationInfo c : list.getMChatListAdapter().getDatas()) {
            // The isGroup flag separates row() from group(), so a one-to-one target and a family
            // with the same id do not mix.
            if (targetId.equals(c.getTargetId()) && !c.isGroup()) return c;
        }
        return null;
    }

    private static ConversationInfo group(ConversationListFragment list, String familyId) {
        for (ConversationInfo c : list.getMChatListAdapter().getDatas()) {
            if (familyId.equals(c.getTargetId()) && c.isGroup()) return c;
        }
        return null;
    }

    private static void longPressRow(ConversationListFragment list, String targetId) {
        longPress(list, row(list, targetId));
    }

    private static void longPress(ConversationListFragment list, ConversationInfo info) {
        longClickable(rowView(list, info)).performLongClick();
        AppHost.idle();
    }

    /** The list's row view of the conversation, laid out. */
    private static View rowView(ConversationListFragment list, ConversationInfo info) {
        RecyclerView rv = list.requireView().findViewById(R.id.rl_chat_user_list);
        // A data item's adapter position is its index in the data plus the adapter's header count,
        // because header views come first.
        int index = list.getMChatListAdapter().getDatas().indexOf(info) + list.getMChatListAdapter().getHeadersCount();
        // A 4000 px height lets more rows be laid out; findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(index);
        assertNotNull("row view", holder);
        return holder.itemView;
    }

    private static View longClickable(View v) {
        // Returns the first long-clickable view, starting with the row itself and then its
        // descendants.
        return first(v, View::isLongClickable);
    }

    /** The view itself or the first view inside it that passes. */
    private static View first(View v, Predicate<View> p) {
        // The view is tested before its children, so a matching parent wins over a matching child.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static boolean userFollows(long a, long b) {
        synchronized (server().state()) {
            return server().state().user(a).following.contains(b);
        }
    }

    private static String privateMsg(long from, long to, String functionType, String content) {
        JsonObject o = new JsonObject();
        // nanoTime keeps message ids distinct between messages built within one test.
        o.addProperty("messageId", "m-" + System.nanoTime());
        o.addProperty("sourceType", "private_msg");
        o.addProperty("functionType", functionType);
        o.addProperty("senderId", from);
        o.addProperty("receiverId", to);
        o.addProperty("content", content);
        o.addProperty("currentTime", System.currentTimeMillis());
        return o.toString();
    }
}
