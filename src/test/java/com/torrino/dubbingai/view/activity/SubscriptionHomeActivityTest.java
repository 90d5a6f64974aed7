/*
 * Tests the subscription screen against PlayStore, which is reset after StandIns.start before each
 * test. open waits until the store's yearly price shows in the plans, and waitOutThrottle sleeps
 * before each Subscribe tap that must not be throttled. The tests cover a logged-out user (plan
 * prices, plan selection, Subscribe opening login, a throttled second tap) and a logged-in user
 * whose store flow returns no purchase. They also cover a returned purchase that is verified,
 * makes the user pro and fills the summary, and a one-time pass holder who cannot buy the pass
 * again.
 */
package com.torrino.dubbingai.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrino.dubbingai.StandIns;
import com.torrino.dubbingai.model.bean.ProductInfo;
import com.torrino.dubbingai.model.response.RespSubscribeInfo;
import com.torrino.dubbingai.view.HomeActivity;
import com.torrino.dubbingai.view.LoginActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.billing.UserSession;
import app.ui.binding.ProfileDetailBinding;
import standin.billing.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionHomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // The tests assign the static PlayStore.purchaseFlow, so it is reset before each test to
        // keep one test's flow out of the next.
        PlayStore.reset();
    }

    /** Opens the screen and waits until the plans with the store's prices are shown. */
    private static SubscriptionHomeActivity open() throws InterruptedException {
        SubscriptionHomeActivity home = Robolectric.buildActivity(SubscriptionHomeActivity.class).setup().get();
        // seventhLabel carries the yearly price; its $59.99 text marks the store prices as merged
        // into the plans.
        StandIns.await("store prices merged", () -> home.binding.seventhLabel.getText().toString().contains("$59.99"));
        return home;
    }

    private static void waitOutThrottle() throws InterruptedException {
        // Sleeps 1100 ms before a tap that must count; the immediate second tap in the first test
        // shows the throttle acting.
        Thread.sleep(1100);
    }

    @Test
    public void loggedOutShowsStorePricesAndSubscribeOpensLogin() throws Exception {
        // An empty token puts the session into the logged-out state.
        UserSession.Companion.getInstance().saveToken("");
        SubscriptionHomeActivity home = open();
        ProfileDetailBinding b = home.binding;
        // Guest plans from the backend, prices from the store: svip monthly, yearly and the one-time pass.
        assertEquals("$9.99 / month", b.firstLabel.getText().toString());
        assertEquals("$59.99 / year", b.seventhLabel.getText().toString());
        assertEquals("Lifetime: $19.99", b.titleText.getText().toString());
        // dividerFour starts selected; tapping dividerThree moves the selection and relabels the
        // action button.
        assertTrue(b.dividerFour.isSelected());

        b.dividerThree.performClick();
        assertTrue(b.dividerThree.isSelected());
        assertFalse(b.dividerFour.isSelected());
        assertEquals("Switch to monthly", b.actionButton.getText().toString());

        waitOutThrottle();
        b.actionButton.performClick();
        // A logged-out Subscribe goes to the login screen instead of starting a purchase.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A second tap at once is throttled.
        b.actionButton.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loggedInSubscribePlacesAnOrderAndTheUnpaidStoreBuysNothing() throws Exception {
        StandIns.login("home-" + System.nanoTime() + "@example.com");
        AtomicReference<String> launched = new AtomicReference<>();
        // Records the product id and offer token the flow was launched with; returning null
        // reports no purchase, so nothing is bought.
        PlayStore.purchaseFlow = (product, offerToken, oldToken, mode) -> {
            launched.set(product.getProductId() + " " + offerToken);
            return null;
        };
        SubscriptionHomeActivity home = open();
        home.binding.dividerThree.performClick();
        waitOutThrottle();
        home.binding.actionButton.performClick();
        StandIns.await("store purchase screen", () -> launched.get() != null);
        // Loading must fall back to false even though the store returned nothing.
        StandIns.await("loading ends", () -> Boolean.FALSE.equals(home.getViewModel().getLoading().getValue()));

        ProductInfo product = (ProductInfo) home.getViewModel().getProductInfo().getValue();
        // The order is placed with the backend even though no purchase follows.
        assertNotNull(product.getOrderId());
        // Product id, then offer token, joined by one space, as the flow lambda builds them.
        assertEquals("svip_monthly svip_monthly:svip-monthly", launched.get());
        assertFalse(home.getViewModel().isPaying());
        assertFalse(home.isFinishing());
        RespSubscribeInfo info = (RespSubscribeInfo) home.getViewModel().getSubscribeInfo2().getValue();
        // With nothing bought, the active pro type must be 0.
        assertEquals(0, info.getActiveProType());
    }

    @Test
    public void aReportedPurchaseIsVerifiedAndTheSummaryShowsThePlan() throws Exception {
        StandIns.login("buyer-" + System.nanoTime() + "@example.com");
        // The flow reports a PURCHASED purchase with a token made unique by nanoTime, so
        // verification never meets a token from an earlier run.
        PlayStore.purchaseFlow = (product, offerToken, oldToken, mode) ->
                new Purchase("com.torrino.dubbingai", "GPA.test-1", "token-" + System.nanoTime(), Purchase.PurchaseState.PURCHASED);
        AtomicReference<Object> summaryUpdate = new AtomicReference<>();
        // observeForever receives the event_subscription post without needing an active lifecycle
        // owner.
        LiveEventBus.get("event_subscription").observeForever(summaryUpdate::set);
        SubscriptionHomeActivity home = open();
        home.binding.dividerThree.performClick();
        waitOutThrottle();
        home.binding.actionButton.performClick();
        // isPaying turns true once the backend has verified the reported order.
        StandIns.await("order verified", () -> home.getViewModel().isPaying());
        StandIns.await("screen closed on key_subscribe_pay_success", home::isFinishing);
        StandIns.await("event_subscription posted", () -> summaryUpdate.get() != null);
        // Back on Home the synced summary makes the user pro: the paid tag voices unlock.
        Robolectric.buildActivity(HomeActivity.class).setup();
        StandIns.await("user is pro", () -> UserSession.Companion.getInstance().isPro());

        SubscriptionSummaryActivity summary = Robolectric.buildActivity(SubscriptionSummaryActivity.class).setup().get();
        // The summary loads its record after setup, so hasActiveRecord is awaited before its texts
        // are read.
        StandIns.await("summary shown", () -> summary.hasActiveRecord);
        assertEquals("Dubbing Ultimate", summary.binding.detailText.getText().toString());
        assertEquals("Active", summary.binding.statusText.getText().toString());
        // The monthly plan's store price is shown as the amount paid.
        assertEquals("$9.99", summary.binding.subtitleText.getText().toString());
    }

    @Test
    public void aLifetimePassHolderCannotBuyThePassAgain() throws Exception {
        String email = "lifetime-" + System.nanoTime() + "@example.com";
        StandIns.addSubscriber(email, 12, 0, 94);
        StandIns.login(email);
        SubscriptionHomeActivity home = open();
        // The one-time pass (plan 3) is already held: its button must not offer a second purchase.
        home.binding.dividerTwo.performClick();
        assertEquals("Not available", home.binding.actionButton.getText().toString());
        // The button is both relabelled and disabled, so a tap cannot start a purchase.
        assertFalse(home.binding.actionButton.isEnabled());
    }
}
