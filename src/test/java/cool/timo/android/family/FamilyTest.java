/*
 * Drives the family screens of the app under Robolectric against the in-process stub server, whose
 * shared State the tests both seed and inspect. Each test signs in through AppHost, starts an
 * activity, clicks its views and dialogs, then waits until State or the UI shows the result. A
 * second user's actions go straight to the server over HTTP through asUser. Most reads and writes
 * of State sit inside synchronized (state) blocks. Helpers find shown DialogFragments by class
 * simple name, force RecyclerView layout so view holders exist, and read toasts through
 * ShadowToast.
 */
package cool.timo.android.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.timo.action.ActionUtils;
import com.yalantis.ucrop.UCrop;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.inner.view.OptionsDialog;
import cool.timo.android.ui.family.CreateFamilyActivity;
import cool.timo.android.ui.family.EditFamilyActivity;
import cool.timo.android.ui.family.FamilyHomeActivity;
import cool.timo.android.ui.family.FamilyNotificationActivity;
import cool.timo.android.ui.family.FamilySquareActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.Family;
import stubserver.FamilyNotice;
import stubserver.Json;
import stubserver.State;
import stubserver.User;

/**
 * Families (jobs E1–E5) from the app's own screens against the server replacement: the square,
 * creating a family with the server's review, a family's home (join, leave), managing it as its
 * leader, and join requests in the family notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    /** Seed families and their leaders. */
    private static final String NIGHT_OWLS = "3001";
    /**
     * OMAR acts as SUNNY_SQUAD's leader in E3: the apply notice is looked up under this id, and
     * the agree operation is sent with this id's session.
     */
    private static final String SUNNY_SQUAD = "3002";
    private static final long OMAR = 100004;

    /**
     * Fetched fresh in each setUp; tests read and write its families, users, drafts and notices
     * directly.
     */
    private State state;

    /**
     * Runs before each test. It clears the FileProvider roots, binds state to the current server,
     * and grants the media and camera permissions the avatar pickers may ask for.
     */
    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has its own storage directories
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so access must be lifted before reading it; get(null) works because
        // the field is static.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        state = AppHost.server().state();
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
    }

    /**
     * Lets AppHost tear down what the test started; JUnit runs it even after a failed assertion.
     */
    @After
    public void endTest() {
        AppHost.endTest();
    }

    // ---------------------------------------------------------------- E1

    @Test
    public void e1_squareListsFamiliesAndOpensOne() throws Exception {
        AppHost.signIn("Seeker");
        FragmentActivity square = (FragmentActivity) AppHost.start(new Intent(app(), FamilySquareActivity.class));
        // firstList waits for the pager page that holds rv_family; the hot families are expected
        // on that first page.
        RecyclerView hot = firstList(square);
        // At least the two seed families must be in the adapter before names are read; the loop
        // reads every row the adapter holds.
        assertTrue("hot families listed", AppHost.waitFor(() -> count(hot) >= 2, 8000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(hot); i++) names.add(text(cell(hot, i), R.id.tv_family_name));
        assertTrue(names.contains("Night Owls") && names.contains("Sunny Squad"));
        TextView create = square.findViewById(R.id.tv_create_family);
        assertTrue(AppHost.waitFor(() -> create.getVisibility() == View.VISIBLE, 5000));
        assertEquals(app().getString(R.string.create_family_label), create.getText().toString());

        int owls = names.indexOf("Night Owls");
        synchronized (state) {
            // The row shows the member count over a cap of 50. For example, seven members must
            // read 7/50. The size is read under the lock, so it is the server's current copy.
            assertEquals(state.family(NIGHT_OWLS).members.size() + "/50", text(cell(hot, owls), R.id.tv_family_num));
        }
        // The click must start the home with the family id in extra data and family_square_hot in
        // extra source.
        cell(hot, owls).performClick();
        Intent home = AppHost.expectStarted(FamilyHomeActivity.class);
        assertEquals(NIGHT_OWLS, home.getStringExtra("data"));
        assertEquals("family_square_hot", home.getStringExtra("source"));
    }

    // ---------------------------------------------------------------- E2

    @Test
    public void e2_createFamilyIsReviewedAndApproved() throws Exception {
        User me = AppHost.signIn("Founder");
        makeEligible(me);
        // Shortens the server's review to one second; the 8000 ms approval wait further down
        // relies on this.
        state.config.addProperty("familyReviewSeconds", 1);
        FragmentActivity square = (FragmentActivity) AppHost.start(new Intent(app(), FamilySquareActivity.class));
        TextView create = square.findViewById(R.id.tv_create_family);
        assertTrue(AppHost.waitFor(() -> create.getVisibility() == View.VISIBLE, 5000));
        create.performClick();
        // The dialog is found by class simple name. btn_create is expected enabled only because
        // makeEligible aged the account and added followers.
        assertTrue("requirements dialog", AppHost.waitFor(() -> shownOrNull(square, "CreateFamilyDialog") != null, 5000));
        View dialog = shownOrNull(square, "CreateFamilyDialog").getView();
        assertTrue("all three requirements met", dialog.findViewById(R.id.btn_create).isEnabled());
        dialog.findViewById(R.id.btn_create).performClick();

        // expectStarted returns the intent the dialog fired. AppHost.start then launches it,
        // because Robolectric records activity starts instead of performing them.
        FragmentActivity page = (FragmentActivity) AppHost.start(AppHost.expectStarted(CreateFamilyActivity.class));
        page.findViewById(R.id.avatarIv).performClick();
        AppHost.idle();
        // idle lets the picker show before pickImage hands it an image; the page then uploads it.
        AppHost.pickImage(page);
        View submit = page.findViewById(R.id.btn_submit);
        ((EditText) page.findViewById(R.id.et_family_name)).setText("Dawn Riders");
        ((EditText) page.findViewById(R.id.et_family_badge)).setText("DAWN");
        ((EditText) page.findViewById(R.id.et_family_intro)).setText("Early birds.");
        // The wait covers the avatar upload; by then name, badge and intro are already typed, so
        // submit can enable.
        assertTrue("avatar uploaded and passed", AppHost.waitFor(submit::isEnabled, 8000));
        submit.performClick();
        assertTrue(AppHost.waitFor(page::isFinishing, 8000));
        assertEquals(app().getString(R.string.family_apply_submit_toast), toastText());
        AppHost.idle();
        // Once the create page finishes, the square's create entry switches to the
        // waiting-approval label and must be disabled.
        assertEquals(app().getString(R.string.wait_approval_lable), create.getText().toString());
        assertFalse(create.isEnabled());

        synchronized (state) {
            // Before review the submission lives in familyDrafts, keyed by the founder's user id.
            assertEquals("Dawn Riders", state.familyDrafts.get(me.id).name);
        }
        // familyOf turns non-null only when the review promotes the draft into a real family.
        assertTrue("approved by the review", AppHost.waitFor(() -> state.familyOf(me.id) != null, 8000));
        synchronized (state) {
            Family f = state.familyOf(me.id);
            assertEquals("Dawn Riders", f.name);
            assertEquals("DAWN", f.badge);
            assertEquals(Integer.valueOf(Family.ROLE_OWNER), f.roleOf(me.id));
            // The avatar must point into the stub server's family upload path, showing the picked
            // image went through the upload.
            assertTrue(f.avatar.startsWith(AppHost.server().baseUrl() + "s3/upload/family/"));
            // The review also sends the founder an agree_create notice.
            assertTrue(notices(me.id).stream().anyMatch(n -> n.type.equals("agree_create")));
        }
    }

    // ---------------------------------------------------------------- E3

    @Test
    public void e3_applyToAFamilyIsAgreedByItsLeaderThenLeave() throws Exception {
        User me = AppHost.signIn("Joiner");
        FragmentActivity home = openHome(SUNNY_SQUAD);
        TextView join = home.findViewById(R.id.btn_join);
        assertEquals(app().getString(R.string.join_family_button), join.getText().toString());
        join.performClick();
        assertTrue(AppHost.waitFor(() -> shownOrNull(home, "ApplyFamilyDialog") != null, 5000));
        View apply = shownOrNull(home, "ApplyFamilyDialog").getView();
        ((EditText) apply.findViewById(R.id.introEt)).setText("I like good vibes");
        apply.findViewById(R.id.confirmTv).performClick();
        // The join button's text changes to the waiting label once the application is stored, and
        // it must then be disabled.
        assertTrue(AppHost.waitFor(() -> app().getString(R.string.wait_approval_button).equals(join.getText().toString()), 8000));
        assertFalse(join.isEnabled());
        long noticeId;
        synchronized (state) {
            // The reason is stored under the applicant's id. The leader's matching apply notice
            // supplies the id that the agree operation must carry.
            assertEquals("I like good vibes", state.family(SUNNY_SQUAD).applications.get(me.id));
            FamilyNotice n = notices(OMAR).stream().filter(x -> x.type.equals("apply") && x.userId == me.id).findFirst().get();
            noticeId = n.id;
        }

        // the leader agrees on his own device
        asUser(OMAR, "POST", "timo/basic/family/operation",
                Json.write(Json.obj("familyId", SUNNY_SQUAD, "type", "agree", "targetId", me.id, "id", noticeId)));
        // asUser returns only after a status 0 reply, so the role is already set here and no wait
        // is needed.
        synchronized (state) {
            assertEquals(Integer.valueOf(Family.ROLE_MEMBER), state.family(SUNNY_SQUAD).roleOf(me.id));
        }
        // Opening the home again reloads the family, so the button now offers the group chat.
        FragmentActivity again = openHome(SUNNY_SQUAD);
        TextView enter = again.findViewById(R.id.btn_join);
        assertEquals(app().getString(R.string.enter_group_chat_button), enter.getText().toString());
        assertNotNull("listed as a member", row(again.findViewById(R.id.rv_family), "Joiner"));

        again.findViewById(R.id.img_more).performClick();
        // For a member, the first option of the more menu is leaving. negativeTv is the button
        // that goes ahead in this confirm dialog.
        clickOption(again, 0); // leave
        confirm(again, R.id.negativeTv);
        // roleOf returns null once the user is no longer in members.
        assertTrue(AppHost.waitFor(() -> state.family(SUNNY_SQUAD).roleOf(me.id) == null, 8000));
        assertTrue(AppHost.waitFor(() -> app().getString(R.string.leave_family_success_toast).equals(toastText()), 5000));
        AppHost.idle();
        // The join button view held in enter is reused and must show the join label again.
        assertEquals(app().getString(R.string.join_family_button), enter.getText().toString());
        synchronized (state) {
            // familyLeftAt keeps the leave time that the rejoin limit later checks; the leader
            // also gets an out notice.
            assertNotNull(state.familyLeftAt.get(me.id));
            assertTrue(notices(OMAR).stream().anyMatch(n -> n.type.equals("out") && n.userId == me.id));
        }
    }

    // ---------------------------------------------------------------- E4

    @Test
    public void e4_leaderSetsRolesRemovesEditsAndHandsOver() throws Exception {
        User me = AppHost.signIn("Leader");
        User ada = seedUser("Ada"), ben = seedUser("Ben"), cy = seedUser("Cy");
        // familyOf writes this roster straight into State, bypassing the API. Ada starts as admin,
        // Ben and Cy as plain members.
        Family f = familyOf(me, "Iron Owls", ada, Family.ROLE_ADMIN, ben, Family.ROLE_MEMBER, cy, Family.ROLE_MEMBER);
        FragmentActivity home = openHome(f.id);
        RecyclerView rv = home.findViewById(R.id.rv_family);

        // row finds the member by name. On the leader's options, index 0 is set-as-admin and index
        // 1 is remove.
        row(rv, "Ben").findViewById(R.id.img_more).performClick();
        clickOption(home, 0); // set as admin
        confirm(home, R.id.negativeTv);
        // f is the object put into state.families, so the waits poll its fields directly without a
        // fresh lookup.
        assertTrue(AppHost.waitFor(() -> Integer.valueOf(Family.ROLE_ADMIN).equals(f.roleOf(ben.id)), 8000));

        row(rv, "Cy").findViewById(R.id.img_more).performClick();
        clickOption(home, 1); // remove
        confirm(home, R.id.negativeTv);
        assertTrue(AppHost.waitFor(() -> f.roleOf(cy.id) == null, 8000));
        assertTrue(AppHost.waitFor(() -> app().getString(R.string.user_have_removed_family_toast, "Cy").equals(toastText()), 5000));

        // openEdit goes through the home's more menu, then starts the edit screen by hand.
        FragmentActivity edit = openEdit(home);
        edit.findViewById(R.id.layout_name).performClick();
        // Each field has its own dialog class. editInDialog waits for the input to become
        // editable, types the value and confirms.
        editInDialog(edit, "EditFamilyNameDialog", R.id.nickNameEt, "Steel Owls");
        assertTrue(AppHost.waitFor(() -> "Steel Owls".equals(f.name), 8000));
        edit.findViewById(R.id.layout_badge).performClick();
        editInDialog(edit, "EditFamilyBadgeDialog", R.id.nickNameEt, "STL");
        assertTrue(AppHost.waitFor(() -> "STL".equals(f.badge), 8000));
        edit.findViewById(R.id.layout_intro).performClick();
        editInDialog(edit, "EditFamilyIntroDialog", R.id.introEt, "Forged at night.");
        assertTrue(AppHost.waitFor(() -> "Forged at night.".equals(f.intro), 8000));
        // The edit screen's own header must show the new name as well.
        assertEquals("Steel Owls", text(edit.getWindow().getDecorView(), R.id.tv_name));
        // The old URL is captured before the new pick, so the wait can tell that the upload
        // replaced it.
        String before = f.avatar;
        edit.findViewById(R.id.img_avatar).performClick();
        AppHost.idle();
        AppHost.pickImage(edit);
        assertTrue(AppHost.waitFor(() -> f.avatar != null && !f.avatar.equals(before), 8000));
        assertTrue(f.avatar.startsWith(AppHost.server().baseUrl() + "s3/upload/family/"));

        edit.findViewById(R.id.layout_change_owner).performClick();
        DialogFragment owner = shown(edit, "ChangeOwnerDialog");
        RecyclerView admins = owner.getView().findViewById(R.id.rv_user);
        // The owner dialog lists admins: Ada, plus Ben promoted above, make two. The owner's own
        // role is not admin, so he isn't counted.
        assertTrue(AppHost.waitFor(() -> count(admins) == 2, 5000));
        row(admins, "Ada").findViewById(R.id.tv_change).performClick();
        confirm(edit, R.id.negativeTv);
        // Handing over makes Ada the owner and drops the old leader to admin; the edit screen must
        // then finish.
        assertTrue(AppHost.waitFor(() -> f.ownerId == ada.id, 8000));
        assertEquals(Integer.valueOf(Family.ROLE_ADMIN), f.roleOf(me.id));
        assertTrue(AppHost.waitFor(edit::isFinishing, 5000));
    }

    @Test
    public void e4_leaderDisbandsTheFamily() throws Exception {
        User me = AppHost.signIn("Closer");
        User dan = seedUser("Dan");
        Family f = familyOf(me, "Short Lived", dan, Family.ROLE_MEMBER);
        FragmentActivity edit = openEdit(openHome(f.id));
        edit.findViewById(R.id.layout_disband).performClick();
        confirm(edit, R.id.positiveTv);
        assertTrue(AppHost.waitFor(() -> state.family(f.id) == null, 8000));
        assertTrue(AppHost.waitFor(edit::isFinishing, 5000));
        assertEquals(app().getString(R.string.family_disbanded_toast), toastText());
        synchronized (state) {
            assertNull(state.familyOf(dan.id));
            assertTrue(notices(dan.id).stream().anyMatch(n -> n.type.equals("dissolve")));
        }
    }

    // ---------------------------------------------------------------- E5

    @Test
    public void e5_leaderAcceptsAJoinRequestFromNotifications() throws Exception {
        User me = AppHost.signIn("Host");
        Family f = familyOf(me, "Open Door");
        User eve = seedUser("Eve");
        // The application comes from Eve's own session over HTTP, so the server creates the notice
        // that the leader's notification page lists.
        asUser(eve.id, "POST", "timo/basic/family/apply", Json.write(Json.obj("familyId", f.id, "reason", "Let me in")));

        FragmentActivity page = (FragmentActivity) AppHost.start(new Intent(app(), FamilyNotificationActivity.class));
        RecyclerView rv = page.findViewById(R.id.rv_notification);
        // The new family has no other traffic, so exactly one notice is expected.
        assertTrue(AppHost.waitFor(() -> count(rv) == 1, 8000));
        View item = cell(rv, 0);
        assertEquals("Eve", text(item, R.id.tv_name));
        assertTrue(text(item, R.id.tv_message).contains("Let me in"));
        item.findViewById(R.id.tv_agree).performClick();
        assertTrue(AppHost.waitFor(() -> Integer.valueOf(Family.ROLE_MEMBER).equals(f.roleOf(eve.id)), 8000));
        assertTrue(AppHost.waitFor(() -> app().getString(R.string.user_have_joined_family_toast).equals(toastText()), 5000));
        AppHost.idle();
        // The row is looked up again after idle to read its rebinding: the agreed label is shown
        // and the agree button is gone.
        View done = cell(rv, 0);
        assertEquals(app().getString(R.string.have_agreed_label), text(done, R.id.tv_has_action));
        assertEquals(View.GONE, done.findViewById(R.id.tv_agree).getVisibility());
        synchronized (state) {
            assertTrue(notices(eve.id).stream().anyMatch(n -> n.type.equals("agree")));
            // Agreeing also removes the applicant from applications.
            assertTrue(f.applications.isEmpty());
        }
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aSecondApplicationToCreateGetsTheServersMessage() throws Exception {
        User me = AppHost.signIn("Eager");
        makeEligible(me);
        // A draft already stored under this user's id means an application is in review when the
        // second one is submitted.
        Family pending = new Family("draft-" + me.id);
        pending.name = "First Try";
        pending.ownerId = me.id;
        synchronized (state) {
            state.familyDrafts.put(me.id, pending);
        }
        FragmentActivity page = (FragmentActivity) AppHost.start(new Intent(app(), CreateFamilyActivity.class));
        page.findViewById(R.id.avatarIv).performClick();
        AppHost.idle();
        AppHost.pickImage(page);
        ((EditText) page.findViewById(R.id.et_family_name)).setText("Second Try");
        ((EditText) page.findViewById(R.id.et_family_badge)).setText("TWO");
        ((EditText) page.findViewById(R.id.et_family_intro)).setText("Again.");
        View submit = page.findViewById(R.id.btn_submit);
        assertTrue(AppHost.waitFor(submit::isEnabled, 8000));
        submit.performClick();
        assertTrue(AppHost.waitFor(page::isFinishing, 8000));
        // The toast shows the server's message rather than a string resource, so it is compared
        // literally.
        assertEquals("Your family application is under review", toastText());
        synchronized (state) {
            // The first draft must stay unchanged, and no family may be made.
            assertEquals("First Try", state.familyDrafts.get(me.id).name);
            assertNull(state.familyOf(me.id));
        }
    }

    @Test
    public void joiningSoonAfterLeavingShowsTheServersLimit() throws Exception {
        User me = AppHost.signIn("Hopper");
        synchronized (state) {
            // A leave one hour ago falls inside the 24-hour window that the server's message
            // names, so the join must be refused.
            state.familyLeftAt.put(me.id, System.currentTimeMillis() - 3600_000L);
        }
        FragmentActivity home = openHome(NIGHT_OWLS);
        home.findViewById(R.id.btn_join).performClick();
        // The refusal appears as a ConfirmDialog instead of the application dialog, and no
        // application is stored.
        DialogFragment limit = shownWithin(home, "ConfirmDialog", 5000);
        assertEquals(app().getString(R.string.limit_after_leaving_title), text(limit.getView(), R.id.tv_title));
        assertTrue(text(limit.getView(), R.id.dialogContentTv).contains("24 hours after leaving"));
        assertNull(shownOrNull(home, "ApplyFamilyDialog"));
        synchronized (state) {
            assertFalse(state.family(NIGHT_OWLS).applications.containsKey(me.id));
        }
    }

    @Test
    public void reportFromAFamilysHomeReachesTheServer() throws Exception {
        User me = AppHost.signIn("Watcher");
        FragmentActivity home = openHome(NIGHT_OWLS);
        home.findViewById(R.id.img_more).performClick();
        clickOption(home, 0); // report (not a member: the only entry)
        clickOption(home, 0); // first reason
        assertTrue(AppHost.waitFor(() -> {
            synchronized (state) {
                // Each report is an Object array whose first element is the reporter's user id.
                return state.family(NIGHT_OWLS).reports.stream().anyMatch(r -> (long) r[0] == me.id);
            }
        }, 8000));
        assertTrue(AppHost.waitFor(() -> app().getString(R.string.thank_report_review_toast).equals(toastText()), 5000));
    }

    @Test
    public void familyActionsOpenTheSquareAndAHome() throws Exception {
        AppHost.signIn("Linker");
        Activity main = AppHost.start(new Intent(app(), cool.timo.android.ui.main.MainActivity.class));
        // Drains the start records left by MainActivity's own launch, so expectStarted sees only
        // what the actions start.
        while (AppHost.nextStarted() != null) { }
        // The familyHome action carries familyId and source in its data object; they must come out
        // as the data and source extras.
        ActionUtils.doActionByJson(main, "{\"action\":\"familyHome\",\"data\":{\"familyId\":\"" + SUNNY_SQUAD + "\",\"source\":\"push\"}}");
        Intent home = AppHost.expectStarted(FamilyHomeActivity.class);
        assertEquals(SUNNY_SQUAD, home.getStringExtra("data"));
        assertEquals("push", home.getStringExtra("source"));
        ActionUtils.doActionByJson(main, "{\"action\":\"familySquare\"}");
        AppHost.expectStarted(FamilySquareActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The home counts as loaded when its bottom bar is visible and rv_family holds more than three
     * adapter items. The extras match those the square's click sets.
     */
    private FragmentActivity openHome(String familyId) {
        FragmentActivity home = (FragmentActivity) AppHost.start(new Intent(app(), FamilyHomeActivity.class)
                .putExtra("data", familyId).putExtra("source", "test"));
        assertTrue("home loaded", AppHost.waitFor(() -> home.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE
                && count(home.findViewById(R.id.rv_family)) > 3, 8000));
        return home;
    }

    /** The leader's way to the edit screen: the home's "more", then "edit". */
    private FragmentActivity openEdit(FragmentActivity home) {
        // For a leader, the first option of the more menu is edit.
        home.findViewById(R.id.img_more).performClick();
        clickOption(home, 0);
        return (FragmentActivity) AppHost.start(AppHost.expectStarted(EditFamilyActivity.class));
    }

    /**
     * Waits for the input to be editable and the confirm button to enable after typing. The idle
     * after the click lets the request's callbacks update the screen.
     */
    private static void editInDialog(FragmentActivity host, String dialogName, int field, String value) {
        DialogFragment d = shownWithin(host, dialogName, 5000);
        EditText et = d.getView().findViewById(field);
        assertTrue("editable", AppHost.waitFor(et::isEnabled, 5000));
        et.setText(value);
        View ok = d.getView().findViewById(R.id.confirmTv);
        assertTrue(AppHost.waitFor(ok::isEnabled, 5000));
        ok.performClick();
        AppHost.idle();
    }

    /** Account age and followers that creating a family asks for. */
    private void makeEligible(User me) throws Exception {
        synchronized (state) {
            // Moves account creation 20 days back, 20 × 24 × 3,600,000 ms. Together with 51
            // followers, this satisfies the create dialog's requirements in these tests.
            me.createTime -= 20L * 24 * 3600_000L;
        }
        addFollowers(me, 51);
    }

    private void addFollowers(User me, int n) {
        synchronized (state) {
            // Each fan is a new seeded user whose following set gets the target id. Java monitors
            // are reentrant, so seedUser's own lock on state doesn't block here.
            for (int i = 0; i < n; i++) seedUser("Fan" + i).following.add(me.id);
        }
    }

    private User seedUser(String nick) {
        synchronized (state) {
            // Creates a user with the given nick and gender 2.
            User u = state.newUser();
            u.nick = nick;
            u.gender = 2;
            return u;
        }
    }

    /** A family led by `owner`, with members given as user, role pairs. */
    private Family familyOf(User owner, String name, Object... members) {
        synchronized (state) {
            // The id comes from State's family counter, turned into the string key that families
            // uses.
            Family f = new Family(String.valueOf(state.nextId("family", 3000)));
            f.name = name;
            // The badge is the name's first three letters, upper-cased: Iron Owls gives IRO. Names
            // need at least three characters.
            f.badge = name.substring(0, 3).toUpperCase();
            f.intro = "About " + name;
            f.bgId = "1";
            f.ownerId = owner.id;
            f.createTime = f.updateTime = System.currentTimeMillis();
            f.members.put(owner.id, Family.ROLE_OWNER);
            // Members alternate user and role: (ada, ROLE_ADMIN, ben, ROLE_MEMBER) adds two
            // entries. The i + 1 < length test skips a trailing unpaired item.
            for (int i = 0; i + 1 < members.length; i += 2) f.members.put(((User) members[i]).id, (Integer) members[i + 1]);
            state.families.put(f.id, f);
            return f;
        }
    }

    /**
     * Every caller here runs it inside synchronized (state), since it iterates familyNotices.
     */
    private List<FamilyNotice> notices(long userId) {
        List<FamilyNotice> l = new ArrayList<>();
        for (FamilyNotice n : state.familyNotices) if (n.recvUserId == userId) l.add(n);
        return l;
    }

    /** Another user's device: one API call with that user's own session. */
    private String asUser(long userId, String method, String path, String json) throws Exception {
        // Index 0 of the issued pair is the access token, sent raw as the Authorization header.
        String token = state.issueTokens(userId)[0];
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A non-2xx reply makes getInputStream throw. A body without status 0 fails the test, with
        // the body as the message.
        try {
            String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(body, body.contains("\"status\":0"));
            return body;
        } finally {
            c.disconnect();
        }
    }

    /**
     * Walks the activity's fragment manager and then each added fragment's child manager, since
     * dialogs can be shown from inside fragments. When several match, the last match that is
     * added, has a view and isn't being removed is returned.
     */
    private static DialogFragment shownOrNull(FragmentActivity activity, String simpleName) {
        AppHost.idle();
        List<FragmentManager> fms = new ArrayList<>();
        fms.add(activity.getSupportFragmentManager());
        DialogFragment found = null;
        for (int i = 0; i < fms.size(); i++) {
            for (Fragment f : fms.get(i).getFragments()) {
                if (f instanceof DialogFragment && f.getClass().getSimpleName().equals(simpleName) && f.getView() != null
                        && f.isAdded() && !f.isRemoving()) {
                    found = (DialogFragment) f;
                }
                // Appending to fms while indexing it makes the outer loop reach nested managers,
                // breadth first.
                if (f.isAdded()) fms.add(f.getChildFragmentManager());
            }
        }
        return found;
    }

    private static DialogFragment shown(FragmentActivity activity, String simpleName) {
        DialogFragment d = shownOrNull(activity, simpleName);
        if (d == null) throw new AssertionError(simpleName + " is not shown");
        return d;
    }

    private static DialogFragment shownWithin(FragmentActivity activity, String simpleName, long ms) {
        // The wait's result is ignored on purpose; shown then fails with a named AssertionError if
        // the dialog never appeared.
        AppHost.waitFor(() -> shownOrNull(activity, simpleName) != null, ms);
        return shown(activity, simpleName);
    }

    private static void clickOption(FragmentActivity activity, int index) {
        OptionsDialog dialog = (OptionsDialog) shownWithin(activity, "OptionsDialog", 3000);
        // The options list is laid out first so its holders exist; an unlaid-out RecyclerView
        // returns null for findViewHolderForAdapterPosition.
        RecyclerView rv = layout(dialog.getView().findViewById(R.id.optionsRv));
        rv.findViewHolderForAdapterPosition(index).itemView.performClick();
        AppHost.idle();
    }

    /** Clicks a button of the ConfirmDialog now shown. */
    private static void confirm(FragmentActivity activity, int button) {
        shownWithin(activity, "ConfirmDialog", 3000).getView().findViewById(button).performClick();
        AppHost.idle();
    }

    private static RecyclerView layout(RecyclerView rv) {
        // An exact 1080 × 8000 px box makes the list bind every row that fits, which covers the
        // short lists these tests use.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv;
    }

    private static int count(RecyclerView rv) {
        // A missing list or adapter counts as empty, so waitFor can poll before the view is set
        // up.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View cell(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = layout(rv).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    /** The laid-out row whose tv_name shows `name`. */
    private static View row(RecyclerView rv, String name) {
        // Only laid-out children are searched, matched by their tv_name text.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (name.equals(text(child, R.id.tv_name))) return child;
        }
        throw new AssertionError("no row for " + name);
    }

    /** The first page of the square (its ViewPager2 holds a RecyclerView of family rows). */
    private static RecyclerView firstList(FragmentActivity square) {
        AppHost.idle();
        RecyclerView[] found = new RecyclerView[1];
        // The page fragment may attach after the first idle, so the search polls until a
        // fragment's view holds rv_family.
        AppHost.waitFor(() -> {
            for (Fragment f : square.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().findViewById(R.id.rv_family) != null) {
                    found[0] = f.getView().findViewById(R.id.rv_family);
                    return true;
                }
            }
            return false;
        }, 5000);
        assertNotNull("a family list page", found[0]);
        return found[0];
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Returns null for a missing view or a non-TextView, which row's name.equals treats as no
        // match.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static String toastText() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Returns an empty string rather than null, so callers can compare with equals on the
        // expected text.
        if (t == null) return "";
        // A toast without a view carries plain text; the app's custom toasts keep it in
        // tv_content.
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        String s = text(t.getView(), R.id.tv_content);
        return s == null ? "" : s;
    }
}
