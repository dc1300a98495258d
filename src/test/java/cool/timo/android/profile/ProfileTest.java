/*
 * Drives the app's profile and social screens under Robolectric against an HTTP server whose
 * shared State the tests seed and inspect directly. Each test signs in a user, acts through real
 * views, dialogs and RecyclerView rows, then waits until both State and the screen reflect the
 * change. Actions by other users come from asUser, which sends one request with that user's own
 * token. The helpers at the end copy State data inside synchronized (state) blocks. setUp binds
 * state and resets FileProvider's cache before each test, and AppHost.endTest closes each one.
 */
package cool.timo.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.yalantis.ucrop.UCrop;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.inner.view.ConfirmDialog;
import cool.timo.android.inner.view.OptionsDialog;
import cool.timo.android.inner.view.tab.TimoTabView;
import cool.timo.android.inner.view.TagGroup;
import cool.timo.android.inner.view.wheelview.view.WheelView;
import cool.timo.android.ui.block.BlockListActivity;
import cool.timo.android.ui.edit.EditBackgroundsActivity;
import cool.timo.android.ui.follow.FollowedActivity;
import cool.timo.android.ui.follow.FollowersActivity;
import cool.timo.android.ui.follow.VisitorActivity;
import cool.timo.android.ui.largerImage.LargerImageActivity;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.search.SearchActivity;
import cool.timo.android.ui.settings.SettingsActivity;
import cool.timo.android.ui.user.activity.UserDetailActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.ProfileEndpoints;
import stubserver.State;
import stubserver.User;

/** Profiles and social (jobs B3, G1–G4, G6–G9) from the app's own screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Seeded user whose profile shows the name "Luna"; G1, G6, G7 and G9 expect her details from
     * the seed.
     */
    private static final long LUNA = 100001L;
    /**
     * Seeded user whose profile shows "Kai"; he is the follower, follow-back and block target in
     * G6 and G8.
     */
    private static final long KAI = 100002L;
    /**
     * Seeded account that the app treats as removed: opening it closes the profile with the
     * account_has_delete_toast message.
     */
    private static final long GONE_GINA = 100008L;

    /**
     * Server-side data shared with the running server; tests lock on this object while reading or
     * changing it.
     */
    private State state;

    @Before
    public void setUp() {
        // Taken from the server on every test, so each test reads the State that the server is
        // using.
        state = AppHost.server().state();
        // Granted up front so that permission checks for images, video and camera pass when the
        // settings and background screens pick an image.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.CAMERA);
        // FileProvider keeps its roots in a static cache; each Robolectric test has its own files dir
        try {
            // Reads FileProvider's private static map by reflection; a renamed field makes
            // getDeclaredField throw, and that is rethrown below so setup fails at once.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Wrapped as unchecked so setUp keeps a plain signature while any reflection failure
            // still aborts the test.
            throw new IllegalStateException(e);
        }
    }

    @After
    public void endTest() {
        // Runs after every test, including failed ones, so one test's leftovers in AppHost do not
        // reach the next.
        AppHost.endTest();
    }

    // ---------------------------------------------------------------- B3

    @Test
    public void b3_meTabShowsOwnProfile() throws Exception {
        User me = AppHost.signIn("Tabby");
        // Luna follows the new user through her own session, so the Me tab should show one
        // follower and zero followed.
        asUser(LUNA, "GET", "timo/basic/userFollow/followed?followedId=" + me.id);
        View page = meTab();
        assertEquals("Tabby", text(page, R.id.userNameTv));
        // The follower count comes from the server after the page appears, so it is polled for up
        // to 5 s rather than read once.
        assertTrue(AppHost.waitFor(() -> "1".equals(text(page, R.id.followersTv)), 5000));
        assertEquals("0", text(page, R.id.followedTv));
        // The label uses a full-width colon before the account number, and the expected text must
        // match it exactly.
        assertEquals("ID：" + me.no, text(page, R.id.tv_no));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_visitor).getVisibility());
        synchronized (state) {
            // Confirms the follow from the server side too: Luna's following list holds the new
            // user's id.
            assertTrue(state.user(LUNA).following.contains(me.id));
        }
    }

    // ---------------------------------------------------------------- G1

    @Test
    public void g1_otherProfileShowsInfoSkillAndRoomAndRecordsTheVisit() throws Exception {
        User me = AppHost.signIn("Viewer");
        synchronized (state) {
            User luna = state.user(LUNA);
            // The skill is added only when Luna has none, so she never gets a second entry; the
            // arguments give the level and position texts asserted below.
            if (luna.skills.isEmpty()) luna.skills.add(ProfileEndpoints.skillInfo(state, 9001, 1, 5, List.of(4, 6)));
        }
        Activity a = openProfile(LUNA);
        View page = a.findViewById(android.R.id.content);
        // Allows 8 s because the profile loads over the network before any field is filled.
        assertTrue(AppHost.waitFor(() -> "Luna".equals(text(page, R.id.userNameTv)), 8000));
        assertEquals("Night owl, karaoke on weekends", text(page, R.id.descTv));
        assertEquals("Level: Epic", text(page, R.id.levelTv));
        assertEquals("Position: Mage/Support", text(page, R.id.positionTv));
        // Her in-room block is filled by a separate request, so it gets its own wait.
        assertTrue("Luna sits in Chill Chat", AppHost.waitFor(() -> page.findViewById(R.id.layout_in_room).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_family).getVisibility());
        assertEquals("Night Owls", text(page, R.id.tv_family));
        assertTrue(AppHost.waitFor(() -> visitOf(LUNA, me.id) != null, 5000));
        // One opening of the profile must count as exactly one visit.
        assertEquals(1, visitOf(LUNA, me.id).count);
    }

    // ---------------------------------------------------------------- G2

    @Test
    public void g2_editAvatarNicknameBioAndBirthdayFromSettings() throws Exception {
        User me = AppHost.signIn("Editor");
        View page = meTab();
        page.findViewById(R.id.more_iv).performClick();
        // expectStarted returns the Intent that the click asked to start, and AppHost.start
        // launches it so its views can be used.
        SettingsActivity settings = (SettingsActivity) AppHost.start(AppHost.expectStarted(SettingsActivity.class));

        settings.findViewById(R.id.nickNameLayout).performClick();
        AppHost.idle();
        // shown idles and then searches the fragment tree, so the dialog must already have been
        // committed by the click above.
        View nick = shown(settings, "EditNickNameDialog").getView();
        ((EditText) nick.findViewById(R.id.nickNameEt)).setText("Edith");
        nick.findViewById(R.id.confirmTv).performClick();
        // Checks the server's copy of the nickname, which changes only after the confirm request
        // succeeds.
        assertTrue(AppHost.waitFor(() -> "Edith".equals(me.nick), 5000));

        settings.findViewById(R.id.bioLayout).performClick();
        AppHost.idle();
        View bio = shown(settings, "EditIntroDialog").getView();
        ((EditText) bio.findViewById(R.id.introEt)).setText("Likes tidy profiles");
        bio.findViewById(R.id.confirmTv).performClick();
        assertTrue(AppHost.waitFor(() -> "Likes tidy profiles".equals(me.intro), 5000));

        settings.findViewById(R.id.birthdayLayout).performClick();
        AppHost.idle();
        View picker = shown(settings, "PickerBirthdayDialog").getView();
        WheelView year = picker.findViewById(R.id.year);
        year.setCurrentItem(year.getCurrentItem() - 2);   // from the stored 2000-01-01
        picker.findViewById(R.id.confirmTv).performClick();
        // Moving the wheel two items back from the stored year 2000 selects 1998, and month and
        // day keep 01-01, which gives "1998-01-01".
        assertTrue(AppHost.waitFor(() -> "1998-01-01".equals(me.birthday), 5000));
        // The server stores the date before its answer reaches the app, which then shows the toast.
        String saved = app().getString(R.string.update_birthday_success);
        // toastText reads the app's custom toast view; the wait covers the gap between the server
        // storing the date and the reply arriving.
        assertTrue(AppHost.waitFor(() -> saved.equals(toastText()), 5000));

        String oldAvatar = me.avatar;
        settings.findViewById(R.id.avatarIv).performClick();
        AppHost.idle();
        AppHost.pickImage(settings);
        // The avatar changes only after the picked image is uploaded, so the test waits until the
        // URL differs from the one saved before.
        assertTrue(AppHost.waitFor(() -> me.avatar != null && !me.avatar.equals(oldAvatar), 8000));
        // The new URL must sit under this user's own avatar upload folder, keyed by user id.
        assertTrue(me.avatar.contains("/s3/upload/avatar/" + me.id + "/"));
        // The settings screen itself must show the new nickname, set earlier in this test.
        assertTrue(AppHost.waitFor(() -> "Edith".equals(text(settings.findViewById(android.R.id.content), R.id.nickNameTv)), 3000));
        settings.finish();

        // A newly started main screen must load the edited nickname and bio from the server.
        View again = meTab();
        assertTrue(AppHost.waitFor(() -> "Edith".equals(text(again, R.id.userNameTv))
                && "Likes tidy profiles".equals(text(again, R.id.descTv)), 5000));
    }

    @Test
    public void g2_blankNicknameGetsTheAppsOwnMessageAndIsNotSent() throws Exception {
        User me = AppHost.signIn("Blanky");
        SettingsActivity settings = (SettingsActivity) AppHost.start(new Intent(app(), SettingsActivity.class));
        settings.findViewById(R.id.nickNameLayout).performClick();
        AppHost.idle();
        View nick = shown(settings, "EditNickNameDialog").getView();
        ((EditText) nick.findViewById(R.id.nickNameEt)).setText("   ");
        // Three spaces count as input, so confirm stays enabled and the blank check happens on
        // click.
        assertTrue("spaces still enable confirm", nick.findViewById(R.id.confirmTv).isEnabled());
        nick.findViewById(R.id.confirmTv).performClick();
        AppHost.idle();
        // The app's own empty-input toast must appear, and the nickname stored on the server stays
        // "Blanky".
        assertEquals(app().getString(R.string.enter_cannot_empty_toast), toastText());
        assertEquals("Blanky", me.nick);
        // the server holds the same rule for any other caller
        assertTrue(asUser(me.id, "POST", "timo/basic/userProfile/updateNick?nick=%20").contains("\"status\":400"));
    }

    // ---------------------------------------------------------------- G3

    @Test
    public void g3_editGameSkillFromTheSkillCard() throws Exception {
        User me = AppHost.signIn("Gamer");
        synchronized (state) {
            // nextId gives a fresh skill id starting from 8000; level id 2 shows as "Elite" and
            // position id 1 is the one switched off below.
            me.skills.add(ProfileEndpoints.skillInfo(state, state.nextId("userSkill", 8000), 1, 2, List.of(1)));
        }
        View page = meTab();
        assertTrue(AppHost.waitFor(() -> "Level: Elite".equals(text(page, R.id.levelTv)), 5000));
        page.findViewById(R.id.img_edit).performClick();
        AppHost.idle();
        // The fragment's view context may be a ContextWrapper, so activityOf unwraps it to reach
        // the FragmentActivity that owns the dialog.
        FragmentActivity main = (FragmentActivity) activityOf(page);
        DialogFragment dialog = shown(main, "EditSkillDialog");
        TagGroup levels = dialog.getView().findViewById(R.id.levelTagGroup);
        TagGroup positions = dialog.getView().findViewById(R.id.positionTagGroup);
        // Tags load asynchronously; the dialog is ready once seven level tags and six position
        // tags exist.
        assertTrue(AppHost.waitFor(() -> levels.getChildCount() == 7 && positions.getChildCount() == 6, 5000));
        // Child index is one less than the level id: stored level 2 is child 1, and clicking child
        // 6 below stores level 7.
        assertTrue("the current level comes preselected", levels.getChildAt(1).isSelected());
        levels.getChildAt(6).performClick();       // Mythic
        positions.getChildAt(0).performClick();    // Tank off
        positions.getChildAt(4).performClick();    // Marksman on
        AppHost.idle();
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        // Polls under the state lock, because the server replaces the skill's fields while this
        // test reads them.
        assertTrue(AppHost.waitFor(() -> {
            synchronized (state) {
                return me.skills.get(0).get("levelId").getAsInt() == 7;
            }
        }, 5000));
        synchronized (state) {
            JsonObject skill = me.skills.get(0);
            // Tank was switched off and Marksman on, so exactly one position remains and its name
            // is Marksman.
            assertEquals(1, skill.getAsJsonArray("positions").size());
            assertEquals("Marksman", skill.getAsJsonArray("positions").get(0).getAsJsonObject().get("positionName").getAsString());
        }
        // The skill card on the Me tab must refresh to the new level text without reopening the
        // page.
        assertTrue(AppHost.waitFor(() -> "Level: Mythic".equals(text(page, R.id.levelTv)), 5000));
    }

    // ---------------------------------------------------------------- G4

    @Test
    public void g4_addPreviewAndDeleteBackgrounds() throws Exception {
        User me = AppHost.signIn("Painter");
        View page = meTab();
        page.findViewById(R.id.albumsView).performClick();
        // The background editor opens from the albums area of the Me tab.
        EditBackgroundsActivity edit = (EditBackgroundsActivity) AppHost.start(AppHost.expectStarted(EditBackgroundsActivity.class));
        RecyclerView grid = edit.findViewById(R.id.rv_photo);

        // An empty first cell opens the image picker, and pickImage answers it with an image.
        cell(grid, 0).findViewById(R.id.img_photo).performClick();
        AppHost.idle();
        AppHost.pickImage(edit);
        // Success needs both the stored list to grow and the cell to show its delete button, which
        // appears only on filled cells.
        assertTrue(AppHost.waitFor(() -> backgrounds(me).size() == 1
                && cell(grid, 0).findViewById(R.id.img_delete).getVisibility() == View.VISIBLE, 8000));
        cell(grid, 1).findViewById(R.id.img_photo).performClick();
        AppHost.idle();
        AppHost.pickImage(edit);
        assertTrue(AppHost.waitFor(() -> backgrounds(me).size() == 2
                && cell(grid, 1).findViewById(R.id.img_delete).getVisibility() == View.VISIBLE, 8000));
        List<JsonObject> two = backgrounds(me);
        // Sort values follow the order of upload: the first image gets 0 and the second gets 1;
        // the list text is printed if either differs.
        assertEquals(two.toString(), 0, two.get(0).get("sort").getAsInt());
        assertEquals(two.toString(), 1, two.get(1).get("sort").getAsInt());
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.img_delete).getVisibility());
        // The third cell is still empty, so it has no delete button.
        assertEquals(View.GONE, cell(grid, 2).findViewById(R.id.img_delete).getVisibility());

        // Empties the queue of started intents so that expectStarted below sees only the preview
        // opened by the next click.
        while (AppHost.nextStarted() != null) { }
        cell(grid, 1).findViewById(R.id.img_photo).performClick();
        Intent preview = AppHost.expectStarted(LargerImageActivity.class);
        Object params = preview.getSerializableExtra("PARAMS_DATA");
        // getField finds only public fields, so imageUrlList must be public on the params class;
        // the preview must list just the tapped image's URL.
        java.lang.reflect.Field urls = params.getClass().getField("imageUrlList");
        urls.setAccessible(true);
        assertEquals(List.of(two.get(1).get("url").getAsString()), urls.get(params));

        // Deleting the first background leaves the second, which moves to cell 0, so cell 1
        // becomes empty and hides its delete button.
        cell(grid, 0).findViewById(R.id.img_delete).performClick();
        assertTrue(AppHost.waitFor(() -> backgrounds(me).size() == 1
                && cell(grid, 1).findViewById(R.id.img_delete).getVisibility() == View.GONE, 5000));
        // The remaining background keeps its server id, which shows the first one was deleted and
        // the second was not.
        assertEquals(two.get(1).get("id").getAsLong(), backgrounds(me).get(0).get("id").getAsLong());
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.img_delete).getVisibility());

        edit.findViewById(R.id.btn_done).performClick();
        // Done closes the screen at once without any further prompt.
        assertTrue(edit.isFinishing());
        // opened again, the screen lists only the background that is left
        page.findViewById(R.id.albumsView).performClick();
        // A new editor instance reloads from the server, so only one filled cell is expected.
        RecyclerView again = AppHost.start(AppHost.expectStarted(EditBackgroundsActivity.class)).findViewById(R.id.rv_photo);
        assertEquals(View.VISIBLE, cell(again, 0).findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.GONE, cell(again, 1).findViewById(R.id.img_delete).getVisibility());
    }

    // ---------------------------------------------------------------- G6

    @Test
    public void g6_followFromProfileThenFollowingAndFollowersListsAndCounts() throws Exception {
        User me = AppHost.signIn("Follower");
        Activity luna = openProfile(LUNA);
        View lunaPage = luna.findViewById(android.R.id.content);
        assertTrue(AppHost.waitFor(() -> "Luna".equals(text(lunaPage, R.id.userNameTv)), 8000));
        // Reads her current follower count so the check below expects one more, whatever the seed
        // holds.
        int lunaFans = Integer.parseInt(text(lunaPage, R.id.followersTv));
        lunaPage.findViewById(R.id.followStateTv).performClick();
        assertTrue(AppHost.waitFor(() -> following(me).contains(LUNA), 5000));
        // After following, the follow button hides and the greeting button shows in its place.
        assertTrue(AppHost.waitFor(() -> lunaPage.findViewById(R.id.followStateTv).getVisibility() == View.GONE
                && lunaPage.findViewById(R.id.img_hi).getVisibility() == View.VISIBLE, 3000));
        assertTrue("her follower count on screen", AppHost.waitFor(() -> String.valueOf(lunaFans + 1).equals(text(lunaPage, R.id.followersTv)), 3000));
        luna.finish();

        // Kai follows the test user through his own session, so both counts on the Me tab should
        // be 1.
        asUser(KAI, "GET", "timo/basic/userFollow/followed?followedId=" + me.id);
        View page = meTab();
        assertTrue(AppHost.waitFor(() -> "1".equals(text(page, R.id.followedTv)) && "1".equals(text(page, R.id.followersTv)), 5000));

        while (AppHost.nextStarted() != null) { }
        page.findViewById(R.id.ll_following).performClick();
        // The followed list shows Luna, followed a moment ago.
        Activity followed = AppHost.start(AppHost.expectStarted(FollowedActivity.class));
        RecyclerView rows = followed.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> count(rows) == 1, 5000));
        assertEquals("Luna", text(cell(rows, 0), R.id.nameTv));
        // Unfollowing from the list row must remove Luna from this user's following list on the
        // server.
        cell(rows, 0).findViewById(R.id.followTv).performClick();   // unfollow from the list
        assertTrue(AppHost.waitFor(() -> !following(me).contains(LUNA), 5000));

        page.findViewById(R.id.ll_follower).performClick();
        Activity followers = AppHost.start(AppHost.expectStarted(FollowersActivity.class));
        RecyclerView fans = followers.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> count(fans) == 1, 5000));
        assertEquals("Kai", text(cell(fans, 0), R.id.nameTv));
        // Kai's row offers "follow" because this user does not follow him yet.
        assertEquals(app().getString(R.string.follow_button), text(cell(fans, 0), R.id.followTv));
        cell(fans, 0).findViewById(R.id.followTv).performClick();   // follow back
        assertTrue(AppHost.waitFor(() -> following(me).contains(KAI), 5000));

        // the second page of followers goes below the first: the list is told its rows were inserted
        synchronized (state) {
            // Twenty new followers plus Kai make 21, which is one more than the first page shows,
            // so a load-more is needed for the last one.
            for (int i = 0; i < 20; i++) state.newUser().following.add(me.id);
        }
        followers.finish();
        page.findViewById(R.id.ll_follower).performClick();
        Activity all = AppHost.start(AppHost.expectStarted(FollowersActivity.class));
        RecyclerView more = all.findViewById(R.id.recyclerView);
        // The first page holds 20 rows even though 21 followers exist.
        assertTrue(AppHost.waitFor(() -> count(more) == 20, 5000));
        List<String> told = new ArrayList<>();
        // Registered after the first page loads, so only the notices caused by the load-more below
        // are recorded.
        more.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int start, int n) { told.add("changed " + start + "+" + n); }
            @Override public void onItemRangeInserted(int start, int n) { told.add("inserted " + start + "+" + n); }
        });
        SmartRefreshLayout refresh = all.findViewById(R.id.refreshLayout);
        // Loading more while the first refresh is still running could be ignored, so the test
        // waits for the idle state.
        assertTrue(AppHost.waitFor(() -> refresh.getState() == RefreshState.None, 5000));
        refresh.autoLoadMore();
        assertTrue(AppHost.waitFor(() -> count(more) == 21, 5000));
        // The 21st row must arrive as one insert at position 20; a change notice or a full reload
        // would not match this list.
        assertEquals(List.of("inserted 20+1"), told);
    }

    // ---------------------------------------------------------------- G7

    @Test
    public void g7_aSeededUsersVisitShowsInTheVisitors() throws Exception {
        User me = AppHost.signIn("Visited");
        // Two visits from the same user: the visitor count stays at one person while the row
        // counts two times.
        asUser(LUNA, "POST", "timo/basic/access/set?userId=" + me.id);
        asUser(LUNA, "POST", "timo/basic/access/set?userId=" + me.id);
        View page = meTab();
        // "+1 " includes a trailing space because the text is compared exactly as the app sets it.
        assertTrue(AppHost.waitFor(() -> "1".equals(text(page, R.id.tv_visitors)) && "+1 ".equals(text(page, R.id.tv_new_visitor)), 5000));

        while (AppHost.nextStarted() != null) { }
        page.findViewById(R.id.ll_visitor).performClick();
        Activity visitors = AppHost.start(AppHost.expectStarted(VisitorActivity.class));
        RecyclerView rows = visitors.findViewById(R.id.rv_visitor);
        assertTrue(AppHost.waitFor(() -> count(rows) == 1, 5000));
        assertEquals("Luna", text(cell(rows, 0), R.id.tv_name));
        assertEquals("2 times", text(cell(rows, 0), R.id.tv_times));
        // Listing the visitors marks Luna's visit as seen on the server.
        assertTrue("seen once listed", visitOf(me.id, LUNA).seen);
        // With no unseen visits left, the new-visitor badge on the Me tab hides.
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.tv_new_visitor).getVisibility() == View.GONE, 3000));
    }

    // ---------------------------------------------------------------- G8

    @Test
    public void g8_blockFromProfileFindInBlockListAndUnblock() throws Exception {
        User me = AppHost.signIn("Blocker");
        Activity kai = openProfile(KAI);
        View kaiPage = kai.findViewById(android.R.id.content);
        assertTrue(AppHost.waitFor(() -> "Kai".equals(text(kaiPage, R.id.userNameTv)), 8000));
        kaiPage.findViewById(R.id.more_iv).performClick();
        AppHost.idle();
        clickOption((FragmentActivity) kai, 1);   // block
        ((ConfirmDialog) shown((FragmentActivity) kai, "ConfirmDialog")).getView().findViewById(R.id.negativeTv).performClick();
        assertTrue(AppHost.waitFor(() -> blocking(me).contains(KAI), 5000));
        assertTrue(AppHost.waitFor(() -> kaiPage.findViewById(R.id.tv_unblock).getVisibility() == View.VISIBLE, 3000));
        // The page switches to the app's own "you blocked this user" text.
        assertEquals(app().getString(R.string.block_homepage_desc), text(kaiPage, R.id.tv_block));
        kai.finish();

        SettingsActivity settings = (SettingsActivity) AppHost.start(new Intent(app(), SettingsActivity.class));
        // Empties started intents left by the settings screen so expectStarted matches the block
        // list.
        while (AppHost.nextStarted() != null) { }
        settings.findViewById(R.id.layout_block).performClick();
        Activity list = AppHost.start(AppHost.expectStarted(BlockListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rl_block_list);
        assertTrue(AppHost.waitFor(() -> count(rows) == 1, 5000));
        assertEquals("Kai", text(cell(rows, 0), R.id.userName));
        cell(rows, 0).findViewById(R.id.remove).performClick();
        assertTrue(AppHost.waitFor(() -> !blocking(me).contains(KAI), 5000));
        // The removed row disappears from the list without reopening it.
        assertTrue(AppHost.waitFor(() -> count(rows) == 0, 3000));
    }

    @Test
    public void g8_aProfileThatBlockedMeHidesItsSkillsAndCannotBeFollowed() throws Exception {
        User me = AppHost.signIn("Unwanted");
        // Kai blocks the test user through his own session before the profile is opened.
        asUser(KAI, "POST", "timo/basic/userBlock/block?targetId=" + me.id);
        Activity kai = openProfile(KAI);
        View page = kai.findViewById(android.R.id.content);
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.layout_block).getVisibility() == View.VISIBLE, 8000));
        assertEquals(app().getString(R.string.blocked_homepage_desc), text(page, R.id.tv_block));
        // The follow and message actions are hidden on a profile that blocked the viewer.
        assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());
        // Even a direct follow request sent with this user's session leaves Kai out of the
        // following list, though the reply contains "status":1.
        assertTrue(asUser(me.id, "GET", "timo/basic/userFollow/followed?followedId=" + KAI).contains("\"status\":1,"));
        assertFalse(following(me).contains(KAI));
    }

    // ---------------------------------------------------------------- G9

    @Test
    public void g9_searchUsersByNameFromHome() throws Exception {
        AppHost.signIn("Seeker");
        MainActivity main = (MainActivity) AppHost.start(new Intent(app(), MainActivity.class));
        while (AppHost.nextStarted() != null) { }
        // The search icon sits on the home fragment, found by its "main_home" tag.
        main.getSupportFragmentManager().findFragmentByTag("main_home").getView().findViewById(R.id.img_search).performClick();
        SearchActivity search = (SearchActivity) AppHost.start(AppHost.expectStarted(SearchActivity.class));
        EditText box = search.findViewById(R.id.et_search);
        box.setText("lun");
        // Sends the keyboard's search action, which is how the query is submitted.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rows = search.findViewById(R.id.rv_search);
        assertTrue(AppHost.waitFor(() -> count(rows) >= 1, 5000));
        // After the first row arrives, exactly one match must be present: "lun" finds only Luna.
        assertEquals(1, count(rows));
        assertEquals("Luna", text(cell(rows, 0), R.id.tv_name).toString());
        assertEquals("ID：" + state.user(LUNA).no, text(cell(rows, 0), R.id.tv_id));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rv_search).getVisibility());

        while (AppHost.nextStarted() != null) { }
        cell(rows, 0).performClick();
        Intent profile = AppHost.expectStarted(UserDetailActivity.class);
        // The row opens her profile with her id; 0 is returned when the extra is missing, which
        // fails the check.
        assertEquals(LUNA, profile.getLongExtra("param_user_id", 0));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void g1_aRemovedAccountsProfileClosesWithTheAppsMessage() throws Exception {
        AppHost.signIn("Mourner");
        Activity gina = openProfile(GONE_GINA);
        // The profile screen must finish by itself once the server reports the account as removed.
        assertTrue(AppHost.waitFor(gina::isFinishing, 8000));
        assertEquals(app().getString(R.string.account_has_delete_toast), toastText());
    }

    // ---------------------------------------------------------------- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main screen's Me tab, once its profile has come up. */
    private static View meTab() {
        // Each call starts a new MainActivity, so calling it again, as in G2, reloads the profile
        // from the server.
        MainActivity main = (MainActivity) AppHost.start(new Intent(app(), MainActivity.class));
        TimoTabView tabs = main.findViewById(R.id.mainTabView);
        tabs.getTabViews().get(MainActivity.TAB_ME).performClick();
        AppHost.idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("main_me").getView();
        // layout_content becomes visible only after the profile arrives, so the returned page
        // already holds loaded data.
        assertTrue("the Me tab shows the profile", AppHost.waitFor(
                () -> page.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE, 8000));
        return page;
    }

    private static Activity openProfile(long userId) {
        return AppHost.start(new Intent(app(), UserDetailActivity.class)
                .putExtra("param_user_id", userId).putExtra("source", "test"));
    }

    /** Another user's device: one API call with that user's own session. */
    private String asUser(long userId, String method, String path) throws Exception {
        // The first of the issued tokens is sent raw in the Authorization header as that user's
        // session.
        String token = state.issueTokens(userId)[0];
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token);
        // A POST with no parameters in the body still needs an output stream; opening and closing
        // it sends an empty body.
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        try {
            // getInputStream throws for HTTP codes of 400 and above, so errors come back as text
            // only when the server puts them in the JSON body with a successful HTTP code.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /**
     * Idles first so pending fragment transactions are applied before the search starts.
     */
    private static DialogFragment shown(FragmentActivity activity, String simpleName) {
        AppHost.idle();
        List<FragmentManager> fms = new ArrayList<>();
        fms.add(activity.getSupportFragmentManager());
        // Breadth-first walk: managers are appended while the index moves forward, so nested child
        // managers are visited too.
        for (int i = 0; i < fms.size(); i++) {
            for (Fragment f : fms.get(i).getFragments()) {
                // Only a dialog whose view exists counts as shown; one that is added but has no
                // view yet is passed over.
                if (f instanceof DialogFragment && f.getClass().getSimpleName().equals(simpleName) && f.getView() != null) {
                    return (DialogFragment) f;
                }
                // Child managers are read only from added fragments.
                if (f.isAdded()) fms.add(f.getChildFragmentManager());
            }
        }
        // Fails the test with the dialog's name when no matching dialog is found anywhere in the
        // tree.
        throw new AssertionError(simpleName + " is not shown");
    }

    private static void clickOption(FragmentActivity activity, int index) {
        OptionsDialog dialog = (OptionsDialog) shown(activity, "OptionsDialog");
        RecyclerView rv = layout(dialog.getView().findViewById(R.id.optionsRv));
        // Index 1 is the second option in the dialog's list; the list is laid out first because no
        // view holder exists until it is.
        rv.findViewHolderForAdapterPosition(index).itemView.performClick();
        AppHost.idle();
    }

    private static RecyclerView layout(RecyclerView rv) {
        // Robolectric does not lay out views by itself, so the list is measured and laid out by
        // hand before its view holders are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A 1080 by 4000 pixel area leaves room to bind every row the tests index, up to position
        // 2 in the background grid.
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static int count(RecyclerView rv) {
        // Returns 0 when no adapter is set yet, so waits on a row count simply keep polling
        // instead of throwing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View cell(RecyclerView rv, int position) {
        // Lays the list out again on every call, so rows added since the last call get view
        // holders.
        RecyclerView.ViewHolder h = layout(rv).findViewHolderForAdapterPosition(position);
        // A row outside the laid-out area has no holder and fails here with its position in the
        // message.
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    private static String text(View root, int id) {
        TextView v = root.findViewById(id);
        // Returns null when the view is missing or has no text, so equals checks with a literal on
        // the left stay false instead of throwing.
        return v == null || v.getText() == null ? null : v.getText().toString();
    }

    private static String toastText() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Only toasts that carry a custom view are read; with no toast, or none with a view, the
        // empty string is returned.
        if (t == null || t.getView() == null) return "";
        return text(t.getView(), R.id.tv_content);
    }

    private static Activity activityOf(View v) {
        android.content.Context c = v.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    private User.Visit visitOf(long owner, long visitor) {
        synchronized (state) {
            // Returns null until the server has recorded a visit from this visitor to this owner.
            return state.user(owner).visitors.get(visitor);
        }
    }

    private List<JsonObject> backgrounds(User u) {
        synchronized (state) {
            // Copies the list under the lock so callers can read and index it while the server
            // keeps changing the original.
            return new ArrayList<>(u.backgrounds);
        }
    }

    private List<Long> following(User u) {
        synchronized (state) {
            // A snapshot copy, taken under the lock like the other helpers, so contains checks
            // inside waits see a consistent list.
            return new ArrayList<>(u.following);
        }
    }

    private List<Long> blocking(User u) {
        synchronized (state) {
            // Same snapshot pattern for the ids this user has blocked, used by both G8 tests.
            return new ArrayList<>(u.blocking);
        }
    }
}
