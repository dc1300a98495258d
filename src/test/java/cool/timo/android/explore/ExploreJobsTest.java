/*
 * Robolectric tests that drive the app's explore tab, the room lounge and the own-card editor
 * against a stub server reached through AppHost. Each test signs in, opens activities, clicks real
 * views, then polls both the UI and the server's shared State until the expected result appears.
 * State is also written by server code, so the tests read it inside synchronized blocks on that
 * object. The helpers force RecyclerView layout at a fixed 1080x2000 size so that rows and the
 * header exist to be found. Every wait has a ten-second limit and fails the test when it runs out.
 */
package cool.timo.android.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.helper.room.AgoraHelper;
import cool.timo.android.inner.view.ConfirmDialog;
import cool.timo.android.inner.view.OptionsDialog;
import cool.timo.android.ui.explore.ExploreFragment;
import cool.timo.android.ui.explore.TeamCardData;
import cool.timo.android.ui.explore.adapter.TeamCardAdapter;
import cool.timo.android.ui.explore.dialog.EditTeamCardDialog;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.room.CreateRoomActivity;
import cool.timo.android.ui.room.VoiceRoomActivity;
import cool.timo.android.ui.room.dialog.LoungeDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.State;
import stubserver.TeamCard;
import stubserver.User;

/** The explore tab and the room lounge: browse, report and invite (J1); my own card (J2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreJobsTest {

    /**
     * JUnit runs this once before any test, so every test reaches the same stub server and State
     * through AppHost.server().
     */
    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void endTest() {
        AppHost.endTest();
    }

    @Test
    public void j1_browseCardsReportOneAndJoinItsOwnersRoom() throws Exception {
        User me = AppHost.signIn("Browser");
        MainActivity main = AppHost.openMain();
        ExploreFragment explore = openExploreTab(main);
        TeamCardAdapter adapter = adapterOf(explore);
        // The explore tab lists the open cards of people now in a room: Kai (5001) and Omar (5002).
        waitUntil(() -> cardOf(adapter, 100002) != null && cardOf(adapter, 100004) != null);
        assertNull(cardOf(adapter, 100003));          // Mira is in no room
        assertNull(cardOf(adapter, 100006));          // Leo's card is closed
        // itemView scrolls the row into view and lays the list out first, so the returned view is
        // bound and can be clicked.
        View kai = itemView(explore, adapter, 100002);
        assertEquals("Ranked duo tonight? Mythic only", ((TextView) kai.findViewById(R.id.tvContent)).getText().toString());
        AppHost.screenshot(main, "explore-list");

        click(kai.findViewById(R.id.img_report));
        chooseOption(explore.getChildFragmentManager(), 0);          // "Report"
        chooseOption(explore.getChildFragmentManager(), 1);          // sexual content
        // This is the server's live State object, not a copy, so each read below locks on it.
        State state = AppHost.server().state();
        // teamCards is keyed by the owner's user id, so 100002 gives Kai's card.
        long kaiCard = state.teamCards.get(100002L).cardId;
        // The poll locks the state because the report list is filled on the server's side while
        // this loop reads it.
        waitUntil(() -> {
            synchronized (state) {
                return state.cardReports.stream().anyMatch(r -> r.get("reporter").equals(me.id) && r.get("cardId").equals(kaiCard));
            }
        });
        synchronized (state) {
            // The newest entry is taken as this test's report; the wait above proved that a
            // matching entry exists.
            Map<String, Object> report = state.cardReports.get(state.cardReports.size() - 1);
            // These values are what the second option in the report list sends.
            assertEquals(2, report.get("reportId"));
            assertEquals("report_reason_sexual_content", report.get("description"));
        }

        // The row is looked up again rather than reusing kai, so the click hits whatever view is
        // bound after the report dialogs.
        click(itemView(explore, adapter, 100002).findViewById(R.id.layout_invite));   // "join the room"
        Intent room = waitStarted();
        assertEquals(VoiceRoomActivity.class.getName(), room.getComponent().getClassName());
        synchronized (state) {
            // Kai's room is 5001, so joining from his card must add me to its members.
            assertTrue(state.room(5001).members.contains(me.id));
        }
    }

    @Test
    public void j1_inviteACardOwnerFromTheLoungeOfMyRoom() throws Exception {
        User me = AppHost.signIn("Host");
        MainActivity main = AppHost.openMain();
        // My own room, made from the home tab.
        click(main.getSupportFragmentManager().findFragmentByTag("main_home").requireView().findViewById(R.id.layout_create));
        // AppHost.start turns the captured intent into a running activity.
        CreateRoomActivity create = (CreateRoomActivity) AppHost.start(waitStarted());
        click(create.findViewById(R.id.layout_mode_chat));
        ((EditText) create.findViewById(R.id.roomNameEt)).setText("Host's Lounge");
        // Idling lets the text change settle before the create button reads the name.
        AppHost.idle();
        click(create.findViewById(R.id.createRoom));
        VoiceRoomActivity room = (VoiceRoomActivity) AppHost.start(waitStarted());
        // The lounge is opened only once the app sees me as the room's owner.
        waitUntil(() -> AgoraHelper.getInstance().isRoomOwner());

        LoungeDialog.Companion.show(room.getSupportFragmentManager());
        // Idling commits the dialog's fragment transaction, so find can see it.
        AppHost.idle();
        LoungeDialog lounge = find(room.getSupportFragmentManager(), LoungeDialog.class);
        // The lounge hosts an ExploreFragment in its child manager, so the same list helpers work
        // on it.
        ExploreFragment list = find(lounge.getChildFragmentManager(), ExploreFragment.class);
        TeamCardAdapter adapter = adapterOf(list);
        // The lounge lists open cards of people in no room: Mira and Sora.
        waitUntil(() -> cardOf(adapter, 100003) != null && cardOf(adapter, 100005) != null);
        // Kai is in a room, so his card appears in the explore tab but not in the lounge.
        assertNull(cardOf(adapter, 100002));
        View mira = itemView(list, adapter, 100003);
        assertEquals(room.getString(R.string.invite_team_up_button), ((TextView) mira.findViewById(R.id.tv_invite)).getText().toString());
        click(mira.findViewById(R.id.layout_invite));

        State state = AppHost.server().state();
        waitUntil(() -> {
            synchronized (state) {
                // cardInvites is keyed by the inviter's id and then by the invited user id;
                // getOrDefault gives an empty map until the first invite exists.
                return state.cardInvites.getOrDefault(me.id, Map.of()).containsKey(100003L);
            }
        });
        // The row is fetched again on each poll because rebinding can replace the TextView.
        waitUntil(() -> room.getString(R.string.team_invite_sent).contentEquals(
                ((TextView) itemView(list, adapter, 100003).findViewById(R.id.tv_invite)).getText()));
        assertEquals("invite", cardOf(adapter, 100003).getInviteState());
        AppHost.screenshot(room, "explore-lounge-invited");
    }

    @Test
    public void j2_createPublishAndCloseMyCardWithAPicture() throws Exception {
        User me = AppHost.signIn("Carder");
        MainActivity main = AppHost.openMain();
        ExploreFragment explore = openExploreTab(main);
        // layout_create sits in the list header; find scrolls to position 0 so the header gets
        // laid out.
        waitUntil(() -> isShown(explore, R.id.layout_create));
        click(find(explore, R.id.layout_create));
        EditTeamCardDialog edit = find(explore.getChildFragmentManager(), EditTeamCardDialog.class);
        ((EditText) edit.requireView().findViewById(R.id.et_content)).setText("  Need a mage for ranked  ");

        // The picture: the gallery chooser answers with a PNG file.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        click(edit.requireView().findViewById(R.id.img_content));
        // A condition that is always false just makes waitFor spend 200 ms; its result is ignored.
        AppHost.waitFor(() -> false, 200);
        // The picker is started for a result from MainActivity, so the intent is read from its
        // shadow.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's answer carries the generated PNG's file URI.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The delete icon becomes visible once the picture is attached, which shows the URI was
        // accepted.
        waitUntil(() -> edit.requireView().findViewById(R.id.img_delete).getVisibility() == View.VISIBLE);
        click(edit.requireView().findViewById(R.id.btn_confirm));

        State state = AppHost.server().state();
        waitUntil(() -> state.teamCards.get(me.id) != null);
        TeamCard card = state.teamCards.get(me.id);
        synchronized (state) {
            assertEquals("images", card.cardType);
            assertEquals("Need a mage for ranked", card.content.getAsJsonObject("text").get("text").getAsString());
            // The first picture's URL must resolve to a file the stub server holds, which proves
            // the image was uploaded.
            String url = card.content.getAsJsonObject("images").getAsJsonArray("pics").get(0).getAsJsonObject().get("url").getAsString();
            assertNotNull(AppHost.server().files().byUrl(url));
            assertEquals("open", card.state);
        }
        // After saving, the header shows my card with its edit button in place of the create
        // button.
        waitUntil(() -> isShown(explore, R.id.tv_edit) && !isShown(explore, R.id.layout_create));
        assertEquals("Need a mage for ranked", ((TextView) find(explore, R.id.tvContent)).getText().toString());
        assertTrue(isShown(explore, R.id.img_photo));

        click(find(explore, R.id.layout_polish));          // boost: publish the card
        // publishing is read on the server's card object, the same instance taken above.
        waitUntil(() -> card.publishing);
        waitUntil(() -> main.getString(R.string.boosting_team_card_button).contentEquals(((TextView) find(explore, R.id.tv_polish)).getText()));
        AppHost.screenshot(main, "explore-my-card-boosted");

        // The state icon opens an options list; option 1 is "do not disturb".
        click(find(explore, R.id.img_normal_logo));        // change state → "do not disturb"
        chooseOption(explore.getChildFragmentManager(), 1);
        waitUntil(() -> "close".equals(card.state));
        // Closing the card also ends its publication.
        assertFalse(card.publishing);
        waitUntil(() -> isShown(explore, R.id.tv_open) && !isShown(explore, R.id.tv_edit));
    }

    @Test
    public void publicationEndsWithTheCardEndCommand() throws Exception {
        User me = AppHost.signIn("Booster");
        State state = AppHost.server().state();
        synchronized (state) {
            // The seeded card starts closed, so the test must open it before it can be boosted.
            TeamCard card = new TeamCard(state.nextId("card", 7000), me.id);
            card.cardType = "text";
            card.content = com.google.gson.JsonParser.parseString("{\"text\":{\"text\":\"Short boost\"}}").getAsJsonObject();
            card.state = "close";
            state.teamCards.put(me.id, card);
            // With cardPublishTime set to 2 seconds, the boost runs out during the test; the
            // finally block puts back 1800 for the later tests that share this server.
            state.config.addProperty("cardPublishTime", 2);
        }
        TeamCard card = state.teamCards.get(me.id);
        try {
            MainActivity main = AppHost.openMain();
            ExploreFragment explore = openExploreTab(main);
            waitUntil(() -> isShown(explore, R.id.tv_open));
            click(find(explore, R.id.tv_open));
            // The boost button appears only once the card is open on the server.
            waitUntil(() -> "open".equals(card.state) && isShown(explore, R.id.layout_polish));
            click(find(explore, R.id.layout_polish));
            waitUntil(() -> card.publishing);
            waitUntil(() -> main.getString(R.string.boosting_team_card_button).contentEquals(((TextView) find(explore, R.id.tv_polish)).getText()));
            // Two seconds later the server ends it and tells the app with CARD_END/PUBLISH.
            waitUntil(() -> !card.publishing);
            waitUntil(() -> main.getString(R.string.boost_team_card_button).contentEquals(((TextView) find(explore, R.id.tv_polish)).getText()));
        } finally {
            synchronized (state) {
                state.config.addProperty("cardPublishTime", 1800);
            }
        }
    }

    // ---------- helpers ----------

    private static ExploreFragment openExploreTab(MainActivity main) {
        // Tab index 1 is the explore tab.
        ViewGroup tabs = main.findViewById(R.id.mainTabView);
        click(tabs.getChildAt(1));
        // The one-slot array lets the lambda store the fragment it finds, so the caller gets it
        // back after the wait.
        ExploreFragment[] f = new ExploreFragment[1];
        waitUntil(() -> (f[0] = (ExploreFragment) main.getSupportFragmentManager().findFragmentByTag("main_explore")) != null
                && f[0].getView() != null);
        return f[0];
    }

    private static TeamCardAdapter adapterOf(ExploreFragment f) {
        RecyclerView list = f.requireView().findViewById(R.id.recyclerView);
        return (TeamCardAdapter) list.getAdapter();
    }

    private static TeamCardData cardOf(TeamCardAdapter adapter, long userId) {
        // getUserId can be null, so it is checked before the unboxed comparison with the id.
        for (TeamCardData d : adapter.getData()) if (d.getUserId() != null && d.getUserId() == userId) return d;
        return null;
    }

    /** The bound row of the user's card. */
    private static View itemView(ExploreFragment f, TeamCardAdapter adapter, long userId) {
        RecyclerView list = f.requireView().findViewById(R.id.recyclerView);
        // The adapter position is the data index plus the header rows; for example, with one
        // header and the card third in the data, 2 + 1 gives position 3.
        int position = adapter.getData().indexOf(cardOf(adapter, userId)) + adapter.getHeaderLayoutCount();
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the test
        // fails here with a message.
        assertNotNull("row not bound", holder);
        return holder.itemView;
    }

    private static <T extends View> T find(ExploreFragment f, int id) {
        // The header card lives in the list's header, which the list lays out.
        RecyclerView list = f.requireView().findViewById(R.id.recyclerView);
        list.scrollToPosition(0);
        layout(list);
        return f.requireView().findViewById(id);
    }

    private static boolean isShown(ExploreFragment f, int id) {
        View v = find(f, id);
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        return v != null && v.isShown();
    }

    private static void layout(View v) {
        // Layout is forced only when the view has not been laid out or asks for a new layout,
        // which keeps the existing views when nothing has changed.
        if (v.getWidth() == 0 || v.isLayoutRequested()) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 2000);
        }
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        T found = null;
        // When several fragments match, the last one in the manager's list wins.
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) found = type.cast(f);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static void chooseOption(FragmentManager fm, int index) {
        // Idling first lets the dialog that the previous click opened be attached.
        AppHost.idle();
        OptionsDialog dialog = find(fm, OptionsDialog.class);
        RecyclerView rows = dialog.requireView().findViewById(R.id.optionsRv);
        layout(rows);
        // index is the option row's adapter position; the rows are bound by the layout call above.
        rows.findViewHolderForAdapterPosition(index).itemView.performClick();
        AppHost.idle();
    }

    private static File picture() throws Exception {
        // A plain 400x300 single-colour bitmap is enough for a valid PNG file.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(66, 165, 245));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card-picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void click(View v) {
        // A missing view fails here with an assertion rather than a NullPointerException.
        assertNotNull(v);
        v.performClick();
        AppHost.idle();
    }

    private static void waitUntil(BooleanSupplier c) {
        // waitFor returns false after 10000 ms without success, and this assertion turns that into
        // a test failure.
        assertTrue(AppHost.waitFor(c, 10000));
    }

    private static Intent waitStarted() {
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent from AppHost and keeps it in the array for the
        // caller.
        waitUntil(() -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }
}
