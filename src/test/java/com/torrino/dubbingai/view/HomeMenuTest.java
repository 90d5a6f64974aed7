/*
 * Robolectric test of Home's avatar menu. pick opens the menu through icon_play, binds
 * IconTabsBinding to the popup's icon_tabs, taps one entry and returns the class name of the
 * activity Home started. While logged in, the four entries lead to account summary, subscription
 * summary, PC and settings. After the saved token is set to an empty string, the first two entries
 * lead to login and subscription home instead.
 */
package com.torrino.dubbingai.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.torrino.dubbingai.R;
import com.torrino.dubbingai.StandIns;
import com.torrino.dubbingai.ui.pop.HomeMenuPop;
import com.torrino.dubbingai.view.activity.AccountSummaryActivity;
import com.torrino.dubbingai.view.activity.DubbingPCActivity;
import com.torrino.dubbingai.view.activity.SettingActivity;
import com.torrino.dubbingai.view.activity.SubscriptionHomeActivity;
import com.torrino.dubbingai.view.activity.SubscriptionSummaryActivity;

import app.billing.UserSession;
import app.ui.binding.IconTabsBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /** Opens the avatar menu, taps entry 100..103 and names the screen it started. */
    private static String pick(HomeActivity home, int entry) {
        home.findViewById(R.id.icon_play).performClick();
        HomeMenuPop.PopView pop = StandIns.findPopup(home, HomeMenuPop.PopView.class);
        // The entry codes do not follow the view numbering: 100 is iconTextView1, 101
        // iconTextView4, 102 iconTextView2, and any other value iconTextView3, so 103 falls
        // through to the last branch.
        IconTabsBinding tabs = IconTabsBinding.bind(pop.findViewById(R.id.icon_tabs));
        (entry == 100 ? tabs.iconTextView1 : entry == 101 ? tabs.iconTextView4
                : entry == 102 ? tabs.iconTextView2 : tabs.iconTextView3).performClick();
        // getNextStartedActivity removes the intent it returns, so each pick sees only what its
        // own tap started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuEntriesOpenAccountSubscriptionPcAndSettings() throws Exception {
        StandIns.start();
        StandIns.login("menu" + System.nanoTime() + "@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(AccountSummaryActivity.class.getName(), pick(home, 100));
        assertEquals(SubscriptionSummaryActivity.class.getName(), pick(home, 101));
        assertEquals(DubbingPCActivity.class.getName(), pick(home, 102));
        assertEquals(SettingActivity.class.getName(), pick(home, 103));

        // An empty token makes the same open Home treat the user as logged out, so entries 100 and
        // 101 change their destination.
        UserSession.Companion.getInstance().saveToken("");
        assertEquals(LoginActivity.class.getName(), pick(home, 100));
        assertEquals(SubscriptionHomeActivity.class.getName(), pick(home, 101));
    }
}
