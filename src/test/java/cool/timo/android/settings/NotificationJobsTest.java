/*
 * Drives the messages tab against the stub server. It adds a signed-in user to a family, sends a
 * message into that family's group chat and turns app notifications off. It then checks that the
 * banner opens the system notification settings for this package, and that muting and unmuting the
 * chat from its long-press sheet changes both the row's icon and the server's recvOpt. Helpers
 * find the conversation list through nested fragment managers, locate a group's row in the adapter
 * and long-press its view. Laying out rows and tapping sheet options are delegated to
 * SettingsJobsTest.
 */
package cool.timo.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import cool.timo.android.AppHost;
import cool.timo.android.R;
import cool.timo.android.ui.chat.bean.ConversationInfo;
import cool.timo.android.ui.main.MainActivity;
import cool.timo.android.ui.main.fragment.ConversationListFragment;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Family;
import stubserver.State;
import stubserver.User;

/** Notification settings and do-not-disturb (H4), from the messages tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationJobsTest {

    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    @After
    public void endTest() {
        AppHost.endTest();
    }

    @Test
    public void h4_openNotificationSettingsAndMuteAndUnmuteAFamilyChat() throws Exception {
        User me = AppHost.signIn("Muter");
        State state = AppHost.server().state();
        String group;
        // The family is changed and read under the state's monitor; only the group id leaves the
        // block, for use in the IM message and the later lookups.
        synchronized (state) {
            Family family = state.family("3001");
            family.members.put(me.id, Family.ROLE_MEMBER);
            group = family.imGroupId;
        }
        AppHost.server().im().sendGroupAs(100001, group, "{\"sourceType\":\"private_msg\",\"functionType\":\"GROUP_CHAT\","
                + "\"messageType\":\"TEXT\",\"senderId\":100001,\"content\":\"Game at nine?\",\"currentTime\":" + System.currentTimeMillis() + "}");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager reports notifications as disabled, which is what makes the
        // conversation list show the banner checked below.
        shadowOf(nm).setNotificationsEnabled(false);

        MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(((ViewGroup) main.findViewById(R.id.mainTabView)).getChildAt(MainActivity.TAB_MESSAGE));
        // A one-element array lets the lambda hand out the fragment it found, since lambdas
        // capture only effectively final locals; the view check waits until the fragment has
        // created its view.
        ConversationListFragment[] found = new ConversationListFragment[1];
        waitUntil(() -> (found[0] = find(main.getSupportFragmentManager(), ConversationListFragment.class)) != null
                && found[0].getView() != null);
        ConversationListFragment list = found[0];

        // Notifications are off: the banner offers the system's notification settings of the app.
        waitUntil(() -> list.requireView().findViewById(R.id.layout_notification).getVisibility() == View.VISIBLE);
        // Drains every intent started so far, so the next nextStarted call returns the one the
        // banner click opens.
        while (AppHost.nextStarted() != null) { }
        click(list.requireView().findViewById(R.id.tv_open_notification));
        Intent settings = AppHost.nextStarted();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Mute the family chat from its long-press menu, then unmute it.
        waitUntil(() -> row(list, group) != null);
        longPress(list, group);
        // The same sheet index acts as a toggle: here it mutes, and the identical call below
        // unmutes.
        chooseOption(list.getChildFragmentManager(), 1);            // pin, mute
        waitUntil(() -> row(list, group).isShowDisturbIcon());
        // The server keys the conversation by the group id with a group_ prefix; recvOpt is 2
        // while muted and 0 after unmuting.
        assertEquals(2, AppHost.server().im().conversation(me.id, "group_" + group).get("recvOpt"));
        AppHost.screenshot(main, "messages-muted-family");

        longPress(list, group);
        chooseOption(list.getChildFragmentManager(), 1);            // pin, unmute
        waitUntil(() -> !row(list, group).isShowDisturbIcon());
        assertEquals(0, AppHost.server().im().conversation(me.id, "group_" + group).get("recvOpt"));
    }

    private static ConversationInfo row(ConversationListFragment list, String group) {
        // Returns null until the adapter exists, so waitUntil can poll this before the list is
        // ready.
        if (list.getMChatListAdapter() == null) return null;
        for (ConversationInfo c : list.getMChatListAdapter().getDatas()) {
            if (group.equals(c.getTargetId()) && c.isGroup()) return c;
        }
        return null;
    }

    private static void longPress(ConversationListFragment list, String group) {
        RecyclerView rv = list.requireView().findViewById(R.id.rl_chat_user_list);
        // Adapter positions count header rows before the data; for example, data index 0 with one
        // header is position 1.
        int index = list.getMChatListAdapter().getDatas().indexOf(row(list, group)) + list.getMChatListAdapter().getHeadersCount();
        // Measures and lays out the list by hand so that view holders exist for the lookup below.
        SettingsJobsTest.layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(index);
        assertNotNull("row view", holder);
        // The row's content view (filling the row) takes the long press.
        View row = holder.itemView.isLongClickable() ? holder.itemView : ((ViewGroup) holder.itemView).getChildAt(0);
        assertTrue(row.performLongClick());
        AppHost.idle();
    }

    private static void chooseOption(FragmentManager fm, int index) {
        // Lets the sheet opened by the long press attach before it is searched for.
        AppHost.idle();
        SettingsJobsTest.chooseOption(fm, index);
    }

    /** The fragment of that type in the manager or under its fragments. */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth-first: a match at this level is returned before descending, and only added
        // fragments have their child managers searched.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        AppHost.idle();
    }

    private static void waitUntil(BooleanSupplier c) {
        // Asserts on the boolean AppHost.waitFor returns, with a 10000 ms limit.
        assertTrue(AppHost.waitFor(c, 10000));
    }
}
