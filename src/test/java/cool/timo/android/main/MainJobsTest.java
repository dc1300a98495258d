/*
 * Robolectric tests with native graphics check the main screen against the stub server: the
 * signed-in start, tab switching, the home room list with paging, filters, banner and empty view,
 * the "me" tab, the action JSON router, the first-screen popup and the online heartbeat across
 * background and foreground. Each test signs in through AppHost, opens or launches the main
 * screen, and then polls the UI with waitUntil, because server answers arrive asynchronously. The
 * helpers find fragments through the fragment manager and walk view trees to read what is shown.
 * The test that adds rooms to the shared server state removes them in a finally block.
 */
package cool.timo.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.inner.network.ApiResult;
import cool.timo.android.repository.model.FirstScreenActivityData;
import cool.timo.android.repository.model.RoomRecommend;
import cool.timo.android.ui.explore.ExploreFragment;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.main.adapter.RoomRecommendListAdapter;
import cool.timo.android.ui.main.dialog.ActivitysDialog;
import cool.timo.android.ui.main.fragment.MessageListFragment;
import cool.timo.android.ui.main.fragment.RoomListFragment;
import cool.timo.android.ui.main.fragment.UserCenterFragment;
import cool.timo.android.ui.main.view.EmptyRoomView;
import cool.timo.android.ui.main.view.RoomFilterView;
import cool.timo.android.ui.main.viewmodel.HomeViewModel;
import cool.timo.android.ui.chat.ChatActivity;
import cool.timo.android.ui.moment.MomentListFragment;
import cool.timo.android.ui.user.activity.UserDetailActivity;
import cool.timo.android.ui.web.WebActivity;
import java.util.ArrayList;
import java.util.List;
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
 * The main screen (jobs A1 signed in, B1–B3, K3, K5): its tabs and first-screen popup, the home
 * room list with its filters and banners, the "me" tab, the action router and the online heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainJobsTest {

    @BeforeClass
    public static void startServer() {
        // Starts the server once for the class; the reference is dropped and the tests fetch it
        // again through AppHost.server().
        AppHost.server();
    }

    @After
    public void endTest() {
        AppHost.endTest();
    }

    // ---------- A1 (signed in) ----------

    @Test
    public void a1_signedInStartShowsTheServersRooms() throws Exception {
        AppHost.signIn("Returner");
        AppHost.launch();
        // With a user signed in, the first screen the launch starts must be MainActivity.
        Intent next = waitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = (MainActivity) AppHost.start(next);
        List<String> names = new ArrayList<>();
        State state = AppHost.server().state();
        synchronized (state) {
            // Expected names are the rooms that are not closed and have at least one member;
            // containsAll lets the list hold more than these.
            state.rooms.values().forEach(r -> { if (!r.closed && !r.members.isEmpty()) names.add(r.name); });
        }
        waitUntil(() -> listedRoomNames(main).containsAll(names));
        AppHost.screenshot(main, "a1-main-home");
    }

    // ---------- B1 ----------

    @Test
    public void b1_eachTabOpensItsScreen() throws Exception {
        AppHost.signIn("Tabber");
        MainActivity main = AppHost.openMain();
        ViewGroup tabs = main.findViewById(R.id.mainTabView);
        Class<?>[] screens = {RoomListFragment.class, ExploreFragment.class, MessageListFragment.class,
                MomentListFragment.class, UserCenterFragment.class};
        // Going from the last tab to the first means every click moves away from the tab shown
        // before, so the check at index 0 also follows a real switch.
        for (int i = screens.length - 1; i >= 0; i--) {
            click(tabs.getChildAt(i));
            Fragment shown = visibleTab(main);
            assertNotNull(shown);
            assertEquals(screens[i], shown.getClass());
            // The selected item id is expected to equal the tab's child index.
            assertEquals(i, ((cool.timo.android.inner.view.tab.TimoTabView) tabs).getSelectedItemId());
        }
    }

    // ---------- B2 ----------

    @Test
    public void b2_homeListFiltersByRoomTypeAndShowsBanners() throws Exception {
        AppHost.signIn("Browser");
        MainActivity main = AppHost.openMain();
        waitUntil(() -> listedRoomNames(main).contains("Chill Chat") && listedRoomNames(main).contains("Game Night"));
        // the banner from the server
        View banner = home(main).requireView().findViewById(R.id.top_banner);
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);

        // at its end the list asks for the page after the last one: the footer says there is no more
        // data, and the first page is not asked for again
        HomeViewModel model = new ViewModelProvider(home(main)).get(HomeViewModel.class);
        List<String> cursors = new ArrayList<>();
        // Records the model's next cursor each time a request begins (PreExecute); a null or empty
        // cursor there would mean the first page was requested again.
        model.getRoomRecommendListLiveData().observeForever(r -> { if (r == ApiResult.PreExecute.INSTANCE) cursors.add(model.getNext()); });
        RecyclerView list = home(main).requireView().findViewById(R.id.recyclerView);
        // The row count before paging, compared after the footer reports no more data.
        int rows = listedRoomNames(main).size();
        waitListLoaded(main);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // the list fits on the screen, so going to its last row scrolls nothing: pull up, as a person would
        ((SmartRefreshLayout) home(main).requireView().findViewById(R.id.refreshLayout)).autoLoadMore();
        TextView footer = home(main).requireView().findViewById(R.id.footer).findViewById(R.id.srl_classics_title);
        // Compares against the refresh library's own "nothing more" footer string rather than a
        // fixed text.
        waitUntil(() -> main.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing).contentEquals(footer.getText()));
        waitListLoaded(main);
        assertFalse("first page asked for again: " + cursors, cursors.stream().anyMatch(c -> c == null || c.isEmpty()));
        // The end-of-list request added no rows.
        assertEquals(rows, listedRoomNames(main).size());

        RoomFilterView filter = find(home(main).requireView(), RoomFilterView.class);
        // The mlbb mode must show Game Night without Chill Chat, and the chat mode the reverse.
        click(filter.findViewById(R.id.layout_mode_mlbb));
        waitUntil(() -> listedRoomNames(main).contains("Game Night") && !listedRoomNames(main).contains("Chill Chat"));
        waitListLoaded(main);
        click(filter.findViewById(R.id.layout_mode_chat));
        waitUntil(() -> listedRoomNames(main).contains("Chill Chat") && !listedRoomNames(main).contains("Game Night"));
        // back at the top the filter is in the list again: its floating strip is not left behind empty
        View floating = home(main).requireView().findViewById(R.id.layout_room_filter);
        // Passes when the floating strip is hidden or has no height.
        assertFalse(floating.isShown() && floating.getHeight() > 0);
        AppHost.screenshot(main, "b2-home-chat-rooms");
        // no family rooms: the server's empty answer shows the empty view, not the network error
        waitListLoaded(main);
        click(filter.findViewById(R.id.layout_mode_family));
        waitUntil(() -> listedRoomNames(main).isEmpty());
        TextView empty = find(home(main).requireView(), EmptyRoomView.class).findViewById(R.id.tv_empty);
        // Matches the app's empty-room text, which separates the empty answer from the network
        // error view.
        waitUntil(() -> main.getString(R.string.empty_room_desc).contentEquals(empty.getText()));

        // a second page of chat rooms goes below the first: the list is told its rows were inserted
        State state = AppHost.server().state();
        List<Long> added = new ArrayList<>();
        try {
            synchronized (state) {
                // Twenty extra rooms, each owned by a new user who is its only member and has a
                // heartbeat stamped now; ids come from state.nextId("room", 5000).
                for (int i = 0; i < 20; i++) {
                    User owner = state.newUser();
                    Room room = new Room(state.nextId("room", 5000));
                    room.name = "Extra " + i;
                    room.ownerId = owner.id;
                    room.members.add(owner.id);
                    room.beats.put(owner.id, System.currentTimeMillis());
                    state.rooms.put(room.id, room);
                    added.add(room.id);
                }
            }
            List<String> told = new ArrayList<>();
            // Records only range changes and insertions, so the assertion below can tell an insert
            // from a redraw of existing rows.
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override public void onItemRangeChanged(int start, int n) { told.add("changed " + n); }
                @Override public void onItemRangeInserted(int start, int n) { told.add("inserted " + n); }
            });
            waitListLoaded(main);
            click(filter.findViewById(R.id.layout_mode_chat));
            // Picking chat again loads the first page of the enlarged set.
            waitUntil(() -> listedRoomNames(main).size() >= 20);
            waitListLoaded(main);
            ((SmartRefreshLayout) home(main).requireView().findViewById(R.id.refreshLayout)).autoLoadMore();
            // Twenty extras plus Chill Chat make 21 rooms, so loading more must bring exactly one
            // row.
            waitUntil(() -> listedRoomNames(main).size() == 21);
            // The single row must arrive as one insertion of one, with no range change of the rows
            // already shown.
            assertEquals(List.of("inserted 1"), told);
        } finally {
            synchronized (state) {
                // Removes the added rooms even when an assertion fails, so later tests see the
                // seeded rooms only.
                added.forEach(state.rooms::remove);
            }
        }
    }

    // ---------- B3 ----------

    @Test
    public void b3_meTabShowsTheSignedInUser() throws Exception {
        User me = AppHost.signIn("Myself");
        MainActivity main = AppHost.openMain();
        ViewGroup tabs = main.findViewById(R.id.mainTabView);
        click(tabs.getChildAt(MainActivity.TAB_ME));
        waitUntil(() -> hasText(visibleTab(main).requireView(), "Myself"));
        // The account number is shown as its decimal string.
        waitUntil(() -> hasText(visibleTab(main).requireView(), String.valueOf(me.no)));
        AppHost.screenshot(main, "b3-me-tab");
    }

    // ---------- K3 ----------

    @Test
    public void k3_actionJsonOpensItsScreen() throws Exception {
        AppHost.signIn("Linker");
        // The notifyAction extra carries an action JSON that the main screen runs on start, here
        // opening a user's profile.
        Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notifyAction", "{\"action\":\"userHome\",\"data\":{\"userId\":\"100001\"}}"));
        Intent profile = waitStarted();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());

        String url = AppHost.server().baseUrl() + "web/communityGuide";
        com.timo.action.ActionUtils.doActionByJson(main,
                "{\"action\":\"webView\",\"data\":{\"url\":\"" + url + "\",\"name\":\"Guide\"}}");
        Intent web = waitStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is only checked to appear somewhere in the extras' string form, not under a
        // fixed key.
        assertTrue(web.getExtras().toString().contains(url));

        // chat actions from links and banners carry no source
        com.timo.action.ActionUtils.doActionByJson(main, "{\"action\":\"chat\",\"data\":{\"userId\":100001,"
                + "\"userName\":\"Luna\",\"userAvatarUrl\":\"" + AppHost.server().baseUrl() + "s3/luna.png\"}}");
        assertEquals(ChatActivity.class.getName(), waitStarted().getComponent().getClassName());
        com.timo.action.ActionUtils.doActionByJson(main,
                "{\"action\":\"groupChat\",\"data\":{\"familyId\":\"3002\",\"familyName\":\"Night Owls\"}}");
        assertEquals(ChatActivity.class.getName(), waitStarted().getComponent().getClassName());

        // an unknown action or malformed JSON opens nothing
        com.timo.action.ActionUtils.doActionByJson(main, "{\"action\":\"noSuchThing\",\"data\":{}}");
        com.timo.action.ActionUtils.doActionByJson(main, "{not json");
        AppHost.idle();
        assertEquals(null, AppHost.nextStarted());
    }

    @Test
    public void b1_firstScreenPopupShowsTheServersActivityOnceAndTapRunsItsAction() throws Exception {
        AppHost.signIn("Newcomer");
        MainActivity main = AppHost.openMain();
        ActivitysDialog[] popup = new ActivitysDialog[1];
        // A one-element array lets the lambda keep the dialog it found; the wait also needs the
        // dialog's view to exist.
        waitUntil(() -> (popup[0] = popup(main)) != null && popup[0].getView() != null);
        List<FirstScreenActivityData> shown = popup[0].requireArguments().getParcelableArrayList("data");
        assertEquals("A new season starts", shown.get(0).getTitle());

        // a tap on the activity runs its action (a web page) and closes the popup
        androidx.viewpager2.widget.ViewPager2 pager = ((com.youth.banner.Banner) popup[0].requireView().findViewById(R.id.bannerView)).getViewPager2();
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        click(pages.getChildAt(0));
        Intent web = waitStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains("web/communityGuide"));
        waitUntil(() -> popup(main) == null);

        // the server shows each activity once: the next main screen has no popup
        MainActivity again = AppHost.openMain();
        waitUntil(() -> listedRoomNames(again).contains("Chill Chat"));
        // A condition that is never true just waits the full 1.5 s, giving a late popup time to
        // show; the result is ignored.
        AppHost.waitFor(() -> false, 1500);
        assertEquals(null, popup(again));
    }

    // ---------- K5 ----------

    @Test
    public void k5_backFromTheBackgroundTheUserIsOnlineAgain() throws Exception {
        User me = AppHost.signIn("Stayer");
        State state = AppHost.server().state();
        AppHost.launch();
        MainActivity main = (MainActivity) AppHost.start(waitStarted());
        waitUntil(() -> listedRoomNames(main).contains("Chill Chat"));
        android.app.Instrumentation app = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // the user leaves the app (home key) and comes back to it
        app.callActivityOnPause(main);
        app.callActivityOnStop(main);
        assertEquals(0L, beat(state, me.id));
        app.callActivityOnRestart(main);
        app.callActivityOnStart(main);
        app.callActivityOnResume(main);
        // Restart, start and resume must send a new beat.
        waitUntil(() -> beat(state, me.id) > 0);
        // turning the phone rebuilds the screen, but the app never left the foreground
        long back = beat(state, me.id);
        main.recreate();
        AppHost.waitFor(() -> false, 1500);
        assertEquals(back, beat(state, me.id));
    }

    /**
     * Reads the beat under the state lock; a user with no entry reads as 0.
     */
    private static long beat(State state, long userId) {
        synchronized (state) {
            return state.onlineBeats.getOrDefault(userId, 0L);
        }
    }

    // ---------- helpers ----------

    private static ActivitysDialog popup(MainActivity main) {
        // Returns the first added ActivitysDialog, or null when none is showing.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivitysDialog && f.isAdded()) return (ActivitysDialog) f;
        }
        return null;
    }

    private static RoomListFragment home(MainActivity main) {
        // The home tab is looked up by its fragment tag "main_home"; null before it is added.
        return (RoomListFragment) main.getSupportFragmentManager().findFragmentByTag("main_home");
    }

    /**
     * Waits until the home list has finished loading, as a person sees it before a tap: its refresh
     * layout idle and no list request out, and still so 300 ms later (a laid-out page may load more).
     */
    private static void waitListLoaded(MainActivity main) {
        // waitFor returns true if the list stops being loaded within 300 ms, so the negation holds
        // only when it stays loaded that long; otherwise waitUntil tries again.
        waitUntil(() -> listLoaded(main) && !AppHost.waitFor(() -> !listLoaded(main), 300));
    }

    private static boolean listLoaded(MainActivity main) {
        SmartRefreshLayout refresh = home(main).requireView().findViewById(R.id.refreshLayout);
        // The refresh layout must be idle and AppHost.apiCalls() must hold no call whose path ends
        // in /getRecommendList.
        if (refresh.getState() != RefreshState.None) return false;
        return AppHost.apiCalls().stream().noneMatch(c -> c.request().url().encodedPath().endsWith("/getRecommendList"));
    }

    private static Fragment visibleTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The visible tab is the first added, not-hidden fragment whose tag starts with
            // "main_".
            if (f.getTag() != null && f.getTag().startsWith("main_") && !f.isHidden() && f.isAdded()) return f;
        }
        return null;
    }

    private static List<String> listedRoomNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        RoomListFragment home = home(main);
        // Returns an empty list before the view or adapter exists, so polls can start early
        // without failing.
        if (home == null || home.getView() == null) return names;
        RecyclerView list = home.requireView().findViewById(R.id.recyclerView);
        RoomRecommendListAdapter adapter = (RoomRecommendListAdapter) list.getAdapter();
        if (adapter == null) return names;
        for (Object o : adapter.getDatas()) names.add(((RoomRecommend) o).getRoomInfo().getRoomName());
        return names;
    }

    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        // Lets AppHost run the pending work the click queued before the caller checks the result.
        AppHost.idle();
    }

    private static void waitUntil(BooleanSupplier c) {
        // Every wait in these tests fails the test after 10 s.
        assertTrue(AppHost.waitFor(c, 10000));
    }


    private static Intent waitStarted() {
        Intent[] next = new Intent[1];
        // The array carries the started intent out of the lambda.
        waitUntil(() -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }

    /**
     * Depth-first search for any TextView whose text contains the string.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that returns the view itself when it is of the type, otherwise the
        // first match among its descendants, or null.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
