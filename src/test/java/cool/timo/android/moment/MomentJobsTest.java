/*
 * Drives the moments screens end to end under Robolectric. Each test signs in through AppHost and
 * seeds data by calling the server's HTTP endpoints as another account (publishAs, callAs). It
 * then taps the app's own views and polls until the screen and the server's State agree. State is
 * read only inside synchronized(state) blocks, the same lock rawCallAs holds while issuing tokens.
 * The nested MediaProvider supplies the album picker's rows, and setUp clears and registers it
 * before any picker opens. Row helpers force a fixed layout on each RecyclerView so that view
 * holders exist to be found.
 */
package cool.timo.android.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.inner.network.ApiClient;
import cool.timo.android.inner.view.OptionsDialog;
import cool.timo.android.inner.view.ConfirmDialog;
import cool.timo.android.inner.view.album.AlbumActivity;
import cool.timo.android.repository.model.body.MomentData;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.moment.MomentCommentDetailActivity;
import cool.timo.android.ui.moment.MomentDetailActivity;
import cool.timo.android.ui.moment.MomentNotificationActivity;
import cool.timo.android.ui.moment.MomentPreviewActivity;
import cool.timo.android.ui.moment.NewMomentActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import stubserver.FileStore;
import stubserver.Moment;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

/**
 * Moments (jobs F1–F6) from the app's own screens against the server replacement: the feed,
 * publishing through the album picker and the S3 stand-in, detail and comments, comment threads,
 * the full-screen preview and the interaction notifications.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentJobsTest {
    /**
     * Id of the second account whose moments, comments and praises the tests create through the
     * server endpoints rather than through the app's screens.
     */
    private static final long LUNA = 100001;

    /**
     * Taken from AppHost; state() is the data the endpoints read and write, and file lookups and
     * URLs come from its files().
     */
    private StubServer server;
    private State state;
    private Application app;

    /**
     * Runs before each test and resets what an earlier test could have left behind in the shared
     * host and provider.
     */
    @Before
    public void setUp() {
        server = AppHost.server();
        state = server.state();
        app = RuntimeEnvironment.getApplication();
        // Grants the media read and write permissions up front so the album picker can query the
        // media store without a permission prompt getting in the way.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaProvider rows are static, so without this clear the files of an earlier test would
        // still be listed and the new ids would not start at 1.
        MediaProvider.rows.clear();
        // Registers MediaProvider under the "media" authority, which the MediaStore content URIs
        // use, so the picker's queries and file opens reach this class.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @After
    public void endTest() {
        // Hands per-test cleanup of the shared app host to AppHost.
        AppHost.endTest();
    }

    // ---------------------------------------------------------------- F1

    @Test
    public void f1_feedShowsMomentsAndPraisesReportsAndDeletesFromThem() throws Exception {
        // The signed-in user owns one moment and the other account owns another, so the feed holds
        // a foreign row (to praise and report) and an own row (to delete).
        User me = signIn("Feeder");
        long lunas = publishAs(LUNA, "Luna's sunset");
        long mine = publishAs(me.id, "my own moment");

        // Opens the main screen on the moments tab, whose pager page 0 is the hot feed.
        MainActivity main = openMomentsTab();
        RecyclerView feed = feed(main, 0);
        // Both rows must be laid out within the forced 4000 px height for row() to find them.
        assertTrue("the hot feed lists both moments", AppHost.waitFor(() -> row(feed, lunas) != null && row(feed, mine) != null, 8000));
        // A condition that never holds turns this into a plain one-second wait, giving any further
        // page loads time to land before the duplicate check below.
        AppHost.waitFor(() -> false, 1000);
        List<Long> ids = new ArrayList<>();
        // Reads ids from the adapter's data rather than from views, so moments outside the
        // laid-out area are counted too.
        for (Object d : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) feed.getAdapter()).getData()) ids.add(((MomentData) d).getMomentId());
        // A set the same size as the list means no id repeats; for example ids [7, 8, 7] give a
        // set of 2 against a list of 3 and the assertion fails.
        assertEquals("each moment once: " + ids, new java.util.HashSet<>(ids).size(), ids.size());
        View lunaRow = row(feed, lunas);
        assertEquals("Luna", text(lunaRow, R.id.tv_name));

        // The like counter is re-read through row() on every poll because the holder bound to this
        // moment can change after the adapter rebinds.
        lunaRow.findViewById(R.id.img_like).performClick();
        assertTrue(AppHost.waitFor(() -> "1".equals(text(row(feed, lunas), R.id.tv_like_nums)), 5000));
        // Checks the praise reached the server's data, not only the counter on screen.
        synchronized (state) {
            assertTrue(state.moments.get(lunas).praisers.contains(me.id));
        }

        // On a foreign row the first option is Report; choosing it opens a second sheet of
        // reasons, hence two clicks at index 0.
        row(feed, lunas).findViewById(R.id.img_more).performClick();
        AppHost.idle();
        clickOption(main, 0);            // "Report"
        clickOption(main, 0);            // first reason: ads / spam
        // reportsOn counts only reports on this moment, so the wait ends exactly when one report
        // for it exists.
        assertTrue(AppHost.waitFor(() -> reportsOn(lunas) == 1, 5000));
        synchronized (state) {
            // Reports are appended, so the last entry is the one just made.
            assertEquals(me.id, state.momentReports.get(state.momentReports.size() - 1).reporterId);
        }

        // On the user's own row the first option is Delete, which asks for confirmation before
        // anything is sent.
        row(feed, mine).findViewById(R.id.img_more).performClick();
        AppHost.idle();
        clickOption(main, 0);            // "Delete"
        confirm(main);
        // The row disappears from the adapter's data, so row() returns null.
        assertTrue("the deleted moment leaves the feed", AppHost.waitFor(() -> row(feed, mine) == null, 5000));
        synchronized (state) {
            // The server keeps the moment and flags it deleted, so the lookup by id still finds
            // it.
            assertTrue(state.moments.get(mine).deleted);
        }
        // Saves an image of the final feed under the given name through AppHost.
        AppHost.screenshot(main, "moment-f1-feed");
    }

    // ---------------------------------------------------------------- F2

    @Test
    public void f2_publishesAPhotoPickedFromTheAlbum() throws Exception {
        User me = signIn("Photographer");
        // A solid 640x480 PNG in the cache dir; registered as the first image row, it is the
        // picker's position 0.
        File photo = writeImage("beach.png", 640, 480, Color.CYAN);
        MediaProvider.add(photo, "image/png", 640, 480, 0, false);

        MainActivity main = openMomentsTab();
        // Goes through the post button, the album picker and its result to reach the compose
        // screen with the picture attached.
        NewMomentActivity compose = pickFromAlbum(main, 0);
        ((EditText) compose.findViewById(R.id.et_moment)).setText("At the beach");
        // Sending uploads the picture and publishes; the test then waits on the server rather than
        // on the screen.
        compose.findViewById(R.id.img_send).performClick();

        // Polls the server for a moment by this author; the fresh user has no other.
        Moment m = awaitMomentBy(me.id);
        assertEquals("images", m.type);
        assertEquals("At the beach", m.text);
        assertEquals(1, m.pics.size());
        // Looks the picture up in the file store's moment bucket under the path the app published.
        FileStore.StoredFile stored = server.files().get("moment", m.pics.get(0).path);
        assertTrue("the picture was uploaded", stored != null && stored.data.length > 0);

        // The author's own feeds show it with the uploaded file.
        MomentData seen = fetchMoment(m.id);
        // The API answers with the file store's URL for the stored path, so the app can load it
        // directly.
        assertEquals(server.files().url("moment", m.pics.get(0).path), seen.getContent().getImages().getPics().get(0).getUrl());
        // Switches the moments tab to its following feed (pager page 1), where the author's own
        // moment is expected.
        RecyclerView following = openFollowingFeed(main);
        assertTrue("the following feed lists the new moment", AppHost.waitFor(() -> row(following, m.id) != null, 8000));
        assertEquals("At the beach", text(row(following, m.id), R.id.descTv));
        AppHost.screenshot(main, "moment-f2-photo");

        // The own profile lists it too, with the uploaded picture.
        MomentData onProfile = onOwnProfile(main, m.id);
        assertEquals(server.files().url("moment", m.pics.get(0).path), onProfile.getContent().getImages().getPics().get(0).getUrl());
        // Downloads the URL the profile row holds and compares bytes, proving it serves exactly
        // what was uploaded.
        assertTrue(java.util.Arrays.equals(stored.data, download(onProfile.getContent().getImages().getPics().get(0).getUrl())));
    }

    @Test
    public void f2_publishesAVideoPickedFromTheAlbum() throws Exception {
        User me = signIn("Filmmaker");
        // The file holds plain text, not a real MP4; the width, height, rotation and frame the app
        // reads come from the retriever shadow registered below.
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), "not really an mp4 but bytes to upload".getBytes(StandardCharsets.UTF_8));
        // Registered with a 5000 ms duration and the video flag, so it is listed only under video
        // content URIs.
        long id = MediaProvider.add(video, "video/mp4", 1280, 720, 5000, true);
        // The content URI of this row (video collection plus id), used as the key for the shadow's
        // metadata and frame.
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        DataSource source = DataSource.toDataSource(app, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        Bitmap frame = Bitmap.createBitmap(128, 72, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        // Registers a magenta frame at time 1 for this source; the cover the app uploads is taken
        // from the retriever.
        ShadowMediaMetadataRetriever.addFrame(source, 1, frame);

        MainActivity main = openMomentsTab();
        NewMomentActivity compose = pickFromAlbum(main, 0);
        // The play badge on the compose screen shows the picker handed over a video rather than a
        // picture.
        assertEquals(View.VISIBLE, compose.findViewById(R.id.img_play).getVisibility());
        ((EditText) compose.findViewById(R.id.et_moment)).setText("Short clip");
        compose.findViewById(R.id.img_send).performClick();

        Moment m = awaitMomentBy(me.id);
        assertEquals("video", m.type);
        assertNotNull(m.video);
        assertEquals(1280, m.video.width);
        // The 5000 ms row duration arrives on the server as 5, so the time is stored in whole
        // seconds.
        assertEquals(5, m.video.time);
        // The cover is a separate upload with its own path in the same bucket.
        assertTrue("the cover was uploaded", server.files().get("moment", m.video.coverPath).data.length > 0);
        // Compared as strings because the payload is plain UTF-8 text.
        assertEquals("the video was uploaded", new String(server.files().get("moment", m.video.path).data, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
        RecyclerView following = openFollowingFeed(main);
        assertTrue(AppHost.waitFor(() -> row(following, m.id) != null, 8000));
        // The API turns the stored video path into the file store's URL.
        assertEquals(server.files().url("moment", m.video.path), fetchMoment(m.id).getContent().getVideo().getUrl());

        // The own profile lists it too, with the uploaded video and cover.
        MomentData onProfile = onOwnProfile(main, m.id);
        // Both the video and its cover must download byte for byte as stored.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(video.toPath()), download(onProfile.getContent().getVideo().getUrl())));
        assertTrue(java.util.Arrays.equals(server.files().get("moment", m.video.coverPath).data, download(onProfile.getContent().getVideo().getCover())));
    }

    // ---------------------------------------------------------------- F3

    @Test
    public void f3_detailCommentsRepliesAndDeletes() throws Exception {
        // The other account's moment is the one commented on, so the comments come from a
        // non-author.
        User me = signIn("Commenter");
        long lunas = publishAs(LUNA, "Luna asks: tea or coffee?");

        // Uses the app's own start helper so the intent carries exactly the extras the app would
        // send.
        MomentDetailActivity detail = (MomentDetailActivity) startFromApp(ctx -> MomentDetailActivity.Companion.start(ctx, lunas, LUNA, false));
        RecyclerView list = detail.findViewById(R.id.rv_moment);
        // The moment's text sits in the list's header view, which textIn searches along with the
        // rows.
        assertTrue(AppHost.waitFor(() -> "Luna asks: tea or coffee?".equals(textIn(list, R.id.tv_moment_detail)), 8000));

        // Types into edt_input and taps send, then lets the main looper run.
        send(detail, "Coffee, always");
        assertTrue(AppHost.waitFor(() -> commentRow(list, "Coffee, always") != null, 5000));
        Moment.Comment c;
        synchronized (state) {
            // Keeps the server's comment object; the later checks on c.replies and c.deleted read
            // this same object.
            c = state.moments.get(lunas).comments.get(0);
        }
        assertEquals(me.id, c.userId);
        // The header's comment counter reflects the new comment.
        assertEquals("1", textIn(list, R.id.tv_comment_nums));

        // Tapping a comment makes the next send a reply to it.
        commentRow(list, "Coffee, always").performClick();
        send(detail, "and a croissant");
        // The reply appears inside its parent comment's row, in tv_reply_content, not as a row of
        // its own.
        assertTrue(AppHost.waitFor(() -> "and a croissant".equals(text(commentRow(list, "Coffee, always"), R.id.tv_reply_content)), 5000));
        synchronized (state) {
            assertEquals("and a croissant", c.replies.get(0).content);
            assertEquals(me.id, c.replies.get(0).userId);
        }

        // Long-click on one's own comment: delete.
        commentRow(list, "Coffee, always").performLongClick();
        AppHost.idle();
        // The first option on one's own comment is Delete; no confirmation follows here.
        clickOption(detail, 0);
        assertTrue(AppHost.waitFor(() -> commentRow(list, "Coffee, always") == null, 5000));
        synchronized (state) {
            assertTrue(c.deleted);
        }
        // Deleting the comment takes the counter back from 1 to 0.
        assertEquals("0", textIn(list, R.id.tv_comment_nums));
    }

    /** The moment's author is followed from its detail screen (the feed rows have no follow button). */
    @Test
    public void f3_followsTheAuthorFromTheMoment() throws Exception {
        User me = signIn("Follower");
        long lunas = publishAs(LUNA, "Follow me for more");

        // Opens the other account's moment, whose header carries a follow button for a
        // non-follower.
        MomentDetailActivity detail = (MomentDetailActivity) startFromApp(ctx -> MomentDetailActivity.Companion.start(ctx, lunas, LUNA, false));
        RecyclerView list = detail.findViewById(R.id.rv_moment);
        // The button exists only once the header is laid out and shows only while the user doesn't
        // follow the author, so both conditions are polled.
        assertTrue(AppHost.waitFor(() -> viewIn(list, R.id.tv_follow) != null && viewIn(list, R.id.tv_follow).getVisibility() == View.VISIBLE, 8000));
        // Tapping follow sends the request; the server's User.following set is checked below under
        // the state lock.
        viewIn(list, R.id.tv_follow).performClick();
        assertTrue(AppHost.waitFor(() -> {
            synchronized (state) {
                return me.following.contains(LUNA);
            }
        }, 5000));
        // Once followed, the button is hidden with GONE.
        assertTrue("the follow button goes", AppHost.waitFor(() -> viewIn(list, R.id.tv_follow).getVisibility() == View.GONE, 5000));
        // The API's follow flag for this moment now reads true for the signed-in user.
        assertTrue(fetchMoment(lunas).getFollow());
    }

    // ---------------------------------------------------------------- F4

    @Test
    public void f4_commentThreadRepliesAndDeletesAReply() throws Exception {
        // Here the user owns the moment and the other account writes the comment, so the thread's
        // replies answer someone else.
        User me = signIn("Threader");
        long mine = publishAs(me.id, "My first moment");
        // Creates the comment through the server as the other account; the returned commentId
        // selects the thread opened below.
        long commentId = callAs(LUNA, "POST", "timo/basic/comment/put",
                "{\"momentId\":" + mine + ",\"authorId\":" + me.id + ",\"content\":\"Welcome!\"}").get("commentId").getAsLong();

        // Opens the comment thread screen through the app's own start helper.
        MomentCommentDetailActivity thread = (MomentCommentDetailActivity) startFromApp(ctx ->
                MomentCommentDetailActivity.Companion.start(ctx, mine, commentId, null, 0, me.id, LUNA, false));
        RecyclerView list = thread.findViewById(R.id.rv_moment);
        // The parent comment's text shows in descTv in the thread's header.
        assertTrue(AppHost.waitFor(() -> "Welcome!".equals(textIn(list, R.id.descTv)), 8000));

        // A send on the thread screen posts a reply to the thread's comment.
        send(thread, "Thanks Luna");
        assertTrue(AppHost.waitFor(() -> commentRow(list, "Thanks Luna") != null, 5000));
        // The title shows the reply count through reply_number_label; after one send it is filled
        // with "1".
        assertEquals(app.getString(R.string.reply_number_label, "1"), ((TextView) thread.findViewById(R.id.tv_title)).getText().toString());
        Moment.ReplyItem reply;
        synchronized (state) {
            // The first reply to the first comment on the moment, read under the lock.
            reply = state.moments.get(mine).comments.get(0).replies.get(0);
        }
        assertEquals(me.id, reply.userId);
        // A reply in a thread is addressed to the comment's author, the other account.
        assertEquals(LUNA, reply.byReplyUserId);

        // Long-clicking one's own reply opens the options sheet.
        commentRow(list, "Thanks Luna").performLongClick();
        AppHost.idle();
        clickOption(thread, 0);           // "Delete"
        assertTrue(AppHost.waitFor(() -> commentRow(list, "Thanks Luna") == null, 5000));
        synchronized (state) {
            assertTrue(reply.deleted);
        }
        // After the delete the title's count is filled with "0".
        assertEquals(app.getString(R.string.reply_number_label, "0"), ((TextView) thread.findViewById(R.id.tv_title)).getText().toString());
    }

    // ---------------------------------------------------------------- F5

    @Test
    public void f5_previewShowsTheMediaAndPraises() throws Exception {
        User me = signIn("Viewer");
        long lunas = publishAs(LUNA, "Full screen please");
        // Reads the moment as the app's API client parses it, so the preview gets the same data
        // object type the app passes.
        MomentData data = fetchMoment(lunas);

        // Opens the full-screen preview through the app's own start helper.
        MomentPreviewActivity preview = (MomentPreviewActivity) startFromApp(ctx -> MomentPreviewActivity.Companion.start(ctx, data));
        // The preview shows the author's name with a leading @.
        assertEquals("@Luna", ((TextView) preview.findViewById(R.id.tv_name)).getText().toString());
        // A picture moment shows the photo view.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.photo).getVisibility());

        preview.findViewById(R.id.img_like).performClick();
        // The like count is polled because it changes only after the praise request completes.
        assertTrue(AppHost.waitFor(() -> "1".equals(((TextView) preview.findViewById(R.id.tv_like_count)).getText().toString()), 5000));
        synchronized (state) {
            assertTrue(state.moments.get(lunas).praisers.contains(me.id));
        }

        // The comment button starts another screen instead of acting in place.
        preview.findViewById(R.id.img_comment).performClick();
        Intent next = AppHost.nextStarted();
        assertEquals(MomentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the moment id in "data" and action set to true.
        assertEquals(lunas, next.getLongExtra("data", -1));
        assertTrue(next.getBooleanExtra("action", false));
        AppHost.screenshot(preview, "moment-f5-preview");
    }

    // ---------------------------------------------------------------- F6

    @Test
    public void f6_notificationsListPraiseAndCommentAndOpenTheMoment() throws Exception {
        // The user owns the moment that collects the notifications.
        User me = signIn("Popular");
        long mine = publishAs(me.id, "Notice me");
        // The other account praises and then comments on the user's moment, producing two unread
        // notifications.
        callAs(LUNA, "POST", "timo/basic/moment/praise?momentId=" + mine, null);
        callAs(LUNA, "POST", "timo/basic/comment/put", "{\"momentId\":" + mine + ",\"content\":\"Noticed!\"}");
        // The unread size is read through the server before the list opens, to compare with after.
        assertEquals(2, callAs(me.id, "GET", "timo/basic/interactive/notification/unreadsize", null).get("size").getAsInt());

        MomentNotificationActivity notes = (MomentNotificationActivity) startFromApp(MomentNotificationActivity.Companion::start);
        RecyclerView list = notes.findViewById(R.id.rv_notification);
        // Exactly two rows appear; the header, recognised by tv_moment_detail, is not counted by
        // visibleRows.
        assertTrue(AppHost.waitFor(() -> visibleRows(list).size() == 2, 8000));
        // The comment, made second, is listed first.
        View commentNote = visibleRows(list).get(0);
        assertEquals("Luna", text(commentNote, R.id.tv_name));
        // A comment note shows its text after a fixed lead-in.
        assertEquals("commented on your moment: Noticed!", text(commentNote, R.id.tv_content));
        assertEquals("liked your moment", text(visibleRows(list).get(1), R.id.tv_content));
        // Opening the list drops the unread size from 2 to 0.
        assertEquals(0, callAs(me.id, "GET", "timo/basic/interactive/notification/unreadsize", null).get("size").getAsInt());

        commentNote.performClick();
        Intent[] next = new Intent[1];
        // The intent is stored from inside the lambda through a one-element array, since a lambda
        // can't assign a local variable.
        assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null, 5000));
        assertEquals(MomentDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // Tapping the comment note opens the detail screen for the user's moment.
        assertEquals(mine, next[0].getLongExtra("data", -1));
        // Saves an image of the notification list through AppHost.
        AppHost.screenshot(notes, "moment-f6-notifications");
    }

    // ---------------------------------------------------------------- rules

    /** A moment deleted by its author: opening it again shows the server's 400002 message and nothing of the moment. */
    @Test
    public void deletedMomentOpenedAgainShowsTheDeletedMessage() throws Exception {
        signIn("Latecomer");
        // The other account publishes and then deletes the moment before the user opens it.
        long lunas = publishAs(LUNA, "Soon gone");
        callAs(LUNA, "POST", "timo/basic/moment/delete?momentId=" + lunas, null);

        MomentDetailActivity detail = (MomentDetailActivity) startFromApp(ctx -> MomentDetailActivity.Companion.start(ctx, lunas, LUNA, false));
        // The server's message reaches the user as a toast.
        assertTrue(AppHost.waitFor(() -> "This moment has been deleted".equals(latestToast()), 5000));
        // No header text means nothing of the moment was rendered.
        assertNull(textIn(detail.findViewById(R.id.rv_moment), R.id.tv_moment_detail));
    }

    /** A comment deleted before its thread is opened: the thread screen closes with the server's 400002 message. */
    @Test
    public void deletedCommentThreadClosesWithTheDeletedMessage() throws Exception {
        User me = signIn("TooLate");
        long mine = publishAs(me.id, "Short-lived comment");
        // The other account comments on the user's moment and then removes that comment.
        long commentId = callAs(LUNA, "POST", "timo/basic/comment/put",
                "{\"momentId\":" + mine + ",\"content\":\"Oops\"}").get("commentId").getAsLong();
        // Removal goes through the server before the thread screen is opened.
        callAs(LUNA, "POST", "timo/basic/comment/removeComment", "{\"momentId\":" + mine + ",\"commentId\":" + commentId + "}");

        Activity thread = startFromApp(ctx -> MomentCommentDetailActivity.Companion.start(ctx, mine, commentId, null, 1, me.id, LUNA, false));
        // Waits for the thread screen to finish itself after the server's answer.
        assertTrue(AppHost.waitFor(thread::isFinishing, 5000));
        // The toast carries the message from the server's answer.
        assertEquals("This comment has been deleted", latestToast());
    }

    // ================================================================ helpers (test side)

    private User signIn(String nick) throws Exception {
        // AppHost signs in a fresh user with this nickname.
        return AppHost.signIn(nick);
    }

    /**
     * Lets tests pass the app's start helpers as lambdas that may throw checked exceptions, which
     * the java.util.function types don't allow.
     */
    interface Starter {
        void start(android.content.Context ctx) throws Exception;
    }

    /** Runs the app's own start method, then starts the activity it asked for. */
    private Activity startFromApp(Starter s) throws Exception {
        // A running main activity gives the start helper a real activity context to start from.
        Activity host = AppHost.start(new Intent(app, MainActivity.class));
        // Drains every start queued so far, including any made by the main screen, so the next one
        // read is the one the helper asks for.
        while (AppHost.nextStarted() != null) { }
        s.start(host);
        // The helper only requests a start; the intent is then launched through AppHost.
        Intent intent = AppHost.nextStarted();
        assertNotNull("the app started an activity", intent);
        return AppHost.start(intent);
    }

    /**
     * Each call starts a new main activity through AppHost.
     */
    private MainActivity openMomentsTab() {
        MainActivity main = (MainActivity) AppHost.start(new Intent(app, MainActivity.class));
        View tabs = main.findViewById(R.id.mainTabView);
        ((android.view.ViewGroup) tabs).getChildAt(MainActivity.TAB_MOMENT).performClick();
        AppHost.idle();
        return main;
    }

    /**
     * Moments tab pages are child fragments tagged "f" plus the page number: 0 is the hot feed and
     * 1 the following feed.
     */
    private RecyclerView feed(MainActivity main, int page) {
        Fragment list = main.getSupportFragmentManager().findFragmentByTag("main_moment");
        assertNotNull("the moments tab is shown", list);
        Fragment[] f = new Fragment[1];
        // The page may be added after the tab opens, so the wait lasts until the fragment exists
        // and has its view.
        AppHost.waitFor(() -> (f[0] = list.getChildFragmentManager().findFragmentByTag("f" + page)) != null && f[0].getView() != null, 5000);
        return f[0].getView().findViewById(R.id.rv_moment);
    }

    private RecyclerView openFollowingFeed(MainActivity main) {
        Fragment list = main.getSupportFragmentManager().findFragmentByTag("main_moment");
        // Tapping the following title switches the pager to page 1.
        list.getView().findViewById(R.id.tv_follow_title).performClick();
        AppHost.idle();
        return feed(main, 1);
    }

    /** Album picker → result to the main screen → the compose screen the picker's result opens. */
    private NewMomentActivity pickFromAlbum(MainActivity main, int position) {
        // Drains earlier starts so only the ones the picker flow makes are read below.
        while (AppHost.nextStarted() != null) { }
        // The post button lives in the moments tab fragment's view and opens the album picker.
        main.getSupportFragmentManager().findFragmentByTag("main_moment").getView().findViewById(R.id.img_post_moment).performClick();
        AppHost.idle();
        // The picker is started for a result, so its intent is taken from the shadow's for-result
        // queue.
        Intent albumIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        Activity album = AppHost.start(albumIntent);
        RecyclerView photos = album.findViewById(R.id.rv_photo);
        // Lays the list out on each poll so the holder at the position exists once the provider
        // rows are loaded.
        assertTrue("the album lists the device's media", AppHost.waitFor(() -> layout(photos).findViewHolderForAdapterPosition(position) != null, 5000));
        photos.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
        // Picking one item closes the picker at once.
        assertTrue(album.isFinishing());
        // The picker's result code and intent are handed to the main screen by hand through its
        // shadow, which triggers the compose screen.
        shadowOf(main).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        Intent[] compose = new Intent[1];
        assertTrue("the picked media opens the compose screen", AppHost.waitFor(() -> {
            Intent i = AppHost.nextStarted();
            // Skips any started AlbumActivity intent and keeps the first other one.
            if (i != null && !i.getComponent().getClassName().equals(AlbumActivity.class.getName())) compose[0] = i;
            return compose[0] != null;
        }, 8000));
        // That other intent must be the compose screen.
        assertEquals(NewMomentActivity.class.getName(), compose[0].getComponent().getClassName());
        return (NewMomentActivity) AppHost.start(compose[0]);
    }

    /** The main screen's Me tab: the user's own profile, once it lists the moment; returns the row's data. */
    private MomentData onOwnProfile(MainActivity main, long momentId) {
        ((android.view.ViewGroup) main.findViewById(R.id.mainTabView)).getChildAt(MainActivity.TAB_ME).performClick();
        AppHost.idle();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("main_me");
        assertNotNull("the Me tab is shown", me);
        RecyclerView moments = me.getView().findViewById(R.id.rv_moment);
        // The profile list loads from the server, so the moment's row is polled for.
        assertTrue("the profile lists the moment", AppHost.waitFor(() -> row(moments, momentId) != null, 8000));
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> q = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) moments.getAdapter();
        // Returns the adapter's own data object for the moment, so callers read the URLs the app
        // holds.
        for (Object d : q.getData()) if (d instanceof MomentData && ((MomentData) d).getMomentId() == momentId) return (MomentData) d;
        throw new AssertionError("no row data");
    }

    /**
     * Reads the whole response body from a URL the app got from the API.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Polls up to 15 s under the state lock; if the author had several moments, the last one
     * iterated is returned.
     */
    private Moment awaitMomentBy(long userId) {
        Moment[] found = new Moment[1];
        assertTrue("the moment reached the server", AppHost.waitFor(() -> {
            synchronized (state) {
                for (Moment m : state.moments.values()) if (m.authorId == userId) found[0] = m;
            }
            return found[0] != null;
        }, 15000));
        return found[0];
    }

    /**
     * Works on any screen with edt_input and img_send: the detail screen and the thread screen.
     */
    private void send(Activity screen, String text) {
        EditText input = screen.findViewById(R.id.edt_input);
        input.setText(text);
        screen.findViewById(R.id.img_send).performClick();
        AppHost.idle();
    }

    /**
     * Measures and lays the list out at exactly 1080x4000 px so holders are created without a real
     * window; rows beyond that height get none and read as absent.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Keeps, in adapter order, visible rows that have a tv_name; the header is dropped because it
     * alone holds tv_moment_detail.
     */
    private static List<View> visibleRows(RecyclerView rv) {
        layout(rv);
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter<?> a = rv.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(R.id.tv_name) != null && h.itemView.getVisibility() == View.VISIBLE
                    && h.itemView.findViewById(R.id.tv_moment_detail) == null) rows.add(h.itemView);
        }
        return rows;
    }

    /** The feed row of a moment (matched by the adapter's data). */
    private static View row(RecyclerView rv, long momentId) {
        layout(rv);
        RecyclerView.Adapter<?> a = rv.getAdapter();
        // Null means not shown: another adapter type, no matching moment, or a row outside the
        // laid-out area.
        if (!(a instanceof com.chad.library.adapter.base.BaseQuickAdapter)) return null;
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> q = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) a;
        for (int i = 0; i < q.getData().size(); i++) {
            Object d = q.getData().get(i);
            if (d instanceof MomentData && ((MomentData) d).getMomentId() == momentId) {
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i + q.getHeaderLayoutCount());
                return h == null ? null : h.itemView;
            }
        }
        return null;
    }

    /** A comment or reply row whose text is `content`. */
    private static View commentRow(RecyclerView rv, String content) {
        // Matches on the end of descTv's text, so any text shown before the content does not stop
        // a match; the first such row wins.
        for (View v : visibleRows(rv)) {
            TextView d = v.findViewById(R.id.descTv);
            if (d != null && d.getText().toString().endsWith(content)) return v;
        }
        return null;
    }

    /**
     * Null-tolerant so polling lambdas can pass a row that isn't there yet.
     */
    private static String text(View row, int id) {
        if (row == null) return null;
        TextView t = row.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** The first view with that id anywhere in the list (header included). */
    private static View viewIn(RecyclerView rv, int id) {
        // Walks the laid-out children instead of adapter positions, so header views are searched
        // as well.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** Text of the first view with that id anywhere in the list (header included). */
    private static String textIn(RecyclerView rv, int id) {
        // Only visible TextViews count; a hidden one is skipped and the search goes on to later
        // children.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View t = rv.getChildAt(i).findViewById(id);
            if (t instanceof TextView && t.getVisibility() == View.VISIBLE) return ((TextView) t).getText().toString();
        }
        return null;
    }

    /** Clicks row `index` of the options sheet now showing. */
    private static void clickOption(FragmentActivity activity, int index) {
        // Looks through every nested fragment manager for the sheet, since it can be shown from a
        // child fragment.
        OptionsDialog dialog = (OptionsDialog) shown(activity, OptionsDialog.class);
        assertNotNull("an options sheet is shown", dialog);
        RecyclerView rv = layout(dialog.getView().findViewById(R.id.optionsRv));
        // Assumes the list has a holder at the index after the forced layout.
        View item = rv.findViewHolderForAdapterPosition(index).itemView;
        // Prints the option's text to the test output so a wrong index shows up in the log.
        System.out.println("option " + index + ": " + allText(item));
        item.performClick();
        AppHost.idle();
    }

    /**
     * Concatenates the text of every TextView under v in depth-first order; other leaves add
     * nothing.
     */
    private static String allText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(allText(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Clicks negativeTv; in the f1 test this is the button that carries out the delete.
     */
    private static void confirm(FragmentActivity activity) {
        ConfirmDialog dialog = (ConfirmDialog) shown(activity, ConfirmDialog.class);
        // On failure the message lists the fragment tree, to show what was on screen instead.
        assertNotNull("a confirm dialog is shown: " + tree(activity), dialog);
        dialog.getView().findViewById(R.id.negativeTv).performClick();
        AppHost.idle();
    }

    /**
     * Lists fragments breadth first with markers: + added or - not, r while removing, v when it
     * has a view.
     */
    private static String tree(FragmentActivity activity) {
        StringBuilder sb = new StringBuilder();
        List<FragmentManager> fms = new ArrayList<>();
        fms.add(activity.getSupportFragmentManager());
        // The list grows while being walked, so child managers of added fragments are visited in
        // turn.
        for (int i = 0; i < fms.size(); i++) {
            for (Fragment f : fms.get(i).getFragments()) {
                sb.append(f.getClass().getSimpleName()).append(f.isAdded() ? "+" : "-").append(f.isRemoving() ? "r" : "").append(f.getView() != null ? "v" : "").append(' ');
                if (f.isAdded()) fms.add(f.getChildFragmentManager());
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first fragment of the type that is added, not being removed and has a view; the
     * view check passes over a dialog being created or torn down.
     */
    private static DialogFragment shown(FragmentActivity activity, Class<?> type) {
        List<FragmentManager> fms = new ArrayList<>();
        fms.add(activity.getSupportFragmentManager());
        for (int i = 0; i < fms.size(); i++) {
            for (Fragment f : fms.get(i).getFragments()) {
                if (type.isInstance(f) && f.isAdded() && !f.isRemoving() && f.getView() != null) return (DialogFragment) f;
                if (f.isAdded()) fms.add(f.getChildFragmentManager());
            }
        }
        return null;
    }

    /**
     * The app's toasts carry a custom view, so the text is read from its tv_content; a toast
     * without a view gives null.
     */
    private static String latestToast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return null;
        TextView tv = t.getView().findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    /**
     * Counts under the lock because the server appends reports from its own request handling.
     */
    private int reportsOn(long momentId) {
        synchronized (state) {
            int n = 0;
            for (Moment.Report r : state.momentReports) if (r.momentId == momentId) n++;
            return n;
        }
    }

    /** The moment as the app's ApiClient reads it. */
    private static MomentData fetchMoment(long id) throws Exception {
        cool.timo.android.inner.network.ApiResponse<MomentData> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ApiClient.INSTANCE.getApiService().getMoment(id, c));
        return r.getData();
    }

    /**
     * Writes a solid-colour image as PNG into the cache dir and returns the file.
     */
    private File writeImage(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value has no effect on the bytes.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    // ---- the other side: another user acting through the server's own endpoints ----

    /** Publishes a one-picture moment as `userId` the way the app does: sts, alloc, S3 PUT, publish. */
    private long publishAs(long userId, String text) throws Exception {
        // Follows the app's upload order: the sts call comes first.
        callAs(userId, "GET", "timo/basic/moment/aws/sts", null);
        // Asks for one PNG path; the first entry of paths names where the upload goes.
        String path = callAs(userId, "POST", "timo/basic/moment/alloc",
                "{\"momentType\":\"images\",\"suffix\":\"png\",\"size\":1}").getAsJsonArray("paths").get(0).getAsString();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.YELLOW);
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Uploads the bytes without a token to the moment bucket under the allocated path.
        http("PUT", "s3/moment/" + path, null, png.toByteArray(), "image/png");
        // The body is built with an empty text and then filled by addProperty, so quotes or
        // backslashes in the text are escaped by Gson.
        JsonObject body = JsonParser.parseString("{\"momentType\":\"images\",\"content\":{\"text\":{\"text\":\"\"},"
                + "\"images\":{\"pics\":[{\"path\":\"" + path + "\",\"width\":40,\"height\":30}]}}}").getAsJsonObject();
        body.getAsJsonObject("content").getAsJsonObject("text").addProperty("text", text);
        // The picture's size in the body, 40x30, matches the bitmap uploaded above.
        return callAs(userId, "POST", "timo/basic/moment/publish", body.toString()).get("momentId").getAsLong();
    }

    /**
     * Fails the test unless status is 0, printing the full answer; returns data when it is an
     * object, otherwise an empty object, so callers always get an object.
     */
    private JsonObject callAs(long userId, String method, String path, String json) throws Exception {
        JsonObject answer = rawCallAs(userId, method, path, json);
        assertEquals(answer.toString(), 0, answer.get("status").getAsInt());
        return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : new JsonObject();
    }

    private JsonObject rawCallAs(long userId, String method, String path, String json) throws Exception {
        String token;
        synchronized (state) {
            // Issues fresh tokens for the user under the state lock and sends the first returned
            // token as the Authorization value.
            token = state.issueTokens(userId)[0];
        }
        // A null json sends no body and no Content-Type.
        byte[] out = http(method, path, token, json == null ? null : json.getBytes(StandardCharsets.UTF_8), "application/json");
        return JsonParser.parseString(new String(out, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The token is sent as the header value with no scheme prefix; an HTTP status of 400 or above
     * makes getInputStream throw, failing the test.
     */
    private byte[] http(String method, String path, String token, byte[] body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        if (body != null) {
            // Output must be enabled before the body stream is opened.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The device's media store as the album picker reads it: rows for the files added by a test. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each row is {id, file, mime, width, height, durationMs, isVideo}; static so the instance
         * Robolectric creates sees what tests add.
         */
        static final List<Object[]> rows = new ArrayList<>();

        static long add(File file, String mime, int w, int h, long durationMs, boolean video) {
            // Ids run 1, 2, 3 in insertion order; clearing rows in setUp restarts them at 1.
            long id = rows.size() + 1;
            rows.add(new Object[]{id, file, mime, w, h, durationMs, video});
            return id;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        private static Object[] byUri(Uri uri) {
            // For an item URI such as .../media/3 the last segment is the id and selects row 3; a
            // collection URI's last segment matches no row.
            String last = uri.getLastPathSegment();
            for (Object[] r : rows) if (String.valueOf(r[0]).equals(last)) return r;
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Image and video collections are told apart by "/video/" in the path, so each lists
            // only rows of its own kind.
            boolean video = uri.getPath().contains("/video/");
            Object[] only = byUri(uri);
            // Without a projection only _id and _display_name are returned.
            String[] cols = projection != null ? projection : new String[]{"_id", "_display_name"};
            MatrixCursor c = new MatrixCursor(cols);
            for (Object[] r : rows) {
                // With an item URI only that row is returned; otherwise rows whose video flag
                // differs from the collection are skipped.
                if (only != null ? r != only : (Boolean) r[6] != video) continue;
                File f = (File) r[1];
                Object[] values = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    switch (cols[i]) {
                        case "_id": values[i] = r[0]; break;
                        case "_data": values[i] = f.getAbsolutePath(); break;
                        case "_display_name": values[i] = f.getName(); break;
                        // File times are in milliseconds and date_modified in seconds, so 1500 ms
                        // becomes 1.
                        case "date_modified": values[i] = f.lastModified() / 1000; break;
                        case "mime_type": values[i] = r[2]; break;
                        case "_size": values[i] = f.length(); break;
                        // Every file is reported in one bucket, so the picker shows a single
                        // folder.
                        case "bucket_id": values[i] = "1"; break;
                        case "bucket_display_name": values[i] = "Camera"; break;
                        case "width": values[i] = r[3]; break;
                        case "height": values[i] = r[4]; break;
                        case "duration": values[i] = r[5]; break;
                        // Unknown columns come back null rather than failing the query.
                        default: values[i] = null;
                    }
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Ignores the requested mode and opens the row's file read-only; an unknown id throws
            // FileNotFoundException.
            Object[] r = byUri(uri);
            if (r == null) throw new java.io.FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open((File) r[1], ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type is the one registered with add, or null for an unknown URI.
            Object[] r = byUri(uri);
            return r == null ? null : (String) r[2];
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
