/*
 * Robolectric tests of HomeActivity against the StandIns backend. Each test reaches Home through
 * the splash, waits with StandIns.waitFor for the asynchronous loads, and reads each list as its
 * visible texts in view-tree order. Tests change what the backend serves by rewriting the shared
 * data file. setUp saves the file's text and restoreData writes it back after every test, so one
 * test's edits do not leak into later tests in the same JVM.
 */
package com.torrino.dubbingai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrino.dubbingai.model.db.AppDatabase;
import com.torrino.dubbingai.view.HomeActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.account.LoginViewModel;
import app.billing.UserSession;

import voice.VoiceManager;

@RunWith(RobolectricTestRunner.class)
public class HomeVoiceListsTest {
    /**
     * The data file's text as it stood before the current test, used to put it back afterwards.
     */
    private String savedData;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // Read after start(). Only the first call to start() creates and fills the file, and every
        // later call reuses that same path.
        savedData = new String(Files.readAllBytes(StandIns.dataFile), StandardCharsets.UTF_8);
    }

    @After
    public void restoreData() throws Exception {
        Files.write(StandIns.dataFile, savedData.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Goes through the splash instead of building Home directly. That way Home gets the intent the
     * splash builds, and the splash's startup work is done first.
     */
    static HomeActivity startHome() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppStartTest.waitForNextActivity(splash);
        assertNotNull("the splash opened no screen", next);
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** The texts a list shows, one per row. */
    static List<String> texts(HomeActivity home, int listId) {
        // The walk is depth first, so texts come out in tree order: for a list, row by row in
        // child order.
        List<String> out = new ArrayList<>();
        collect(home.findViewById(listId), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE (INVISIBLE or GONE) is skipped together with all of its
        // children, so hidden rows or groups add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped so that blank labels take no place in the returned list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void editData(String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(StandIns.dataFile), StandardCharsets.UTF_8);
        // Fails the test if the expected text is missing, so a data file that has drifted does not
        // pass silently. replace changes every occurrence, not only the first.
        assertTrue(text.contains(from));
        Files.write(StandIns.dataFile, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void homeListsTagsAndVoicesAndATagChoiceChangesTheList() throws Exception {
        HomeActivity home = startHome();
        // Waits on all three lists together because each one fills from its own asynchronous load.
        assertTrue(StandIns.waitFor(() -> texts(home, R.id.history_list).contains("Narration")
                && texts(home, R.id.section_list).contains("Hugo")
                && texts(home, R.id.track_list).contains("Elin")));
        // The tag list is checked for exact order, which the click on child 1 below depends on.
        assertEquals(List.of("Popular", "Anime", "Games", "Narration"), texts(home, R.id.history_list));
        List<String> free = texts(home, R.id.section_list);
        // The free list is only checked for membership. It must not contain Chiyo, who appears in
        // the track list once the second tag is chosen.
        assertTrue(free.toString(), free.containsAll(List.of("Aria", "Boris", "Hugo")) && !free.contains("Chiyo"));
        assertEquals(List.of("Aria", "Boris", "Elin", "Iris"), texts(home, R.id.track_list));

        RecyclerView tags = home.findViewById(R.id.history_list);
        // Child 1 is the second tag row, Anime by the order asserted above, assuming the
        // RecyclerView keeps its children in adapter order.
        tags.getChildAt(1).performClick();
        assertTrue(StandIns.waitFor(() -> texts(home, R.id.track_list).contains("Chiyo")));
        assertEquals(List.of("Aria", "Chiyo", "Fumio"), texts(home, R.id.track_list));

        // Turning the phone recreates Home; the old screen's engine listener leaves with it.
        ActivityController<HomeActivity> turned = Robolectric.buildActivity(HomeActivity.class).setup();
        // The count is taken after the new Home is set up and compared after recreate. Recreating
        // must remove the old instance's engine listener and add one for the new instance, so the
        // total is unchanged.
        int listeners = VoiceManager.getSynchronized().engineListeners.size();
        turned.recreate();
        assertEquals(listeners, VoiceManager.getSynchronized().engineListeners.size());
    }

    @Test
    public void pullAndTitleTapSyncAgainAndTheSpinnerFollowsLoading() throws Exception {
        HomeActivity home = startHome();
        assertTrue(StandIns.waitFor(() -> texts(home, R.id.section_list).contains("Hugo")));
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        assertFalse(refresh.isRefreshing());

        // Renaming a voice in the served data makes a fresh sync visible as a changed name in the
        // free list.
        editData("\"name\": \"Hugo\"", "\"name\": \"Hugh\"");
        home.findViewById(R.id.toolbar_title).performClick();
        // The spinner must be on right after the click, before the looper has run any of the sync.
        assertTrue(refresh.isRefreshing());
        assertTrue(StandIns.waitFor(() -> texts(home, R.id.section_list).contains("Hugh")));
        assertTrue(StandIns.waitFor(() -> !refresh.isRefreshing()));

        editData("\"name\": \"Hugh\"", "\"name\": \"Hank\"");
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        // Robolectric never ends the spinner's view animation, which is where the layout calls
        // its listener; call the listener Home registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of SwipeRefreshLayout, so it can only be read after
        // setAccessible.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(StandIns.waitFor(() -> texts(home, R.id.section_list).contains("Hank")));
        assertTrue(StandIns.waitFor(() -> !refresh.isRefreshing()));
    }

    /** Drags a finger down the refresh layout and lets go. */
    private static void pull(View view) {
        // Every event shares the down time t, and each event time grows with y so the moves arrive
        // in time order.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Thirty moves from y=20 to y=1180 in steps of 40, followed by the release at 1200, a long
        // downward drag from the touch at y=10.
        for (int y = 20; y <= 1200; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    @Test
    public void aNewerVersionShowsVersionPopAndAForcedOneCannotBeDismissed() throws Exception {
        // Both edits go in before Home starts, so its first version check sees them: with latest
        // 99.0 and updateStatus 1, the popup shows with a visible Later button.
        editData("\"latest\": \"1.0.0\"", "\"latest\": \"99.0\"");
        editData("\"updateStatus\": 0", "\"updateStatus\": 1");
        HomeActivity home = startHome();
        assertTrue(StandIns.waitFor(() -> home.findViewById(R.id.version_text) != null));
        assertTrue(((TextView) home.findViewById(R.id.version_text)).getText().toString().contains("99.0"));
        View later = home.findViewById(R.id.btn_later);
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        // After Later the popup leaves the view hierarchy, so the lookup gives null rather than a
        // hidden view.
        assertNull(home.findViewById(R.id.version_text));

        editData("\"updateStatus\": 1", "\"updateStatus\": 2");
        // Built directly, without the splash, after the data changes to updateStatus 2. The
        // assertions that follow expect no Later button.
        HomeActivity forced = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(StandIns.waitFor(() -> forced.findViewById(R.id.version_text) != null));
        assertEquals(View.GONE, forced.findViewById(R.id.btn_later).getVisibility());
        // Three back presses must each be swallowed: the popup stays and the activity does not
        // finish.
        for (int i = 0; i < 3; i++) {
            forced.getOnBackPressedDispatcher().onBackPressed();
        }
        assertNotNull(forced.findViewById(R.id.version_text));
        assertFalse(forced.isFinishing());
    }

    @Test
    public void withTheBackendDownHomeShowsTheRequestFailedMessage() throws Exception {
        // Saved so the finally block can restore it, because later tests rely on the backend URL
        // that StandIns set.
        String url = System.getProperty("backend.url");
        int deadPort;
        // Binds a free port and closes it at once. This gives a port with, most likely, nothing
        // listening, so requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + deadPort + "/");
        // A first start: nothing is stored yet (the database outlives earlier tests in this JVM).
        Thread clear = new Thread(() -> AppDatabase.Companion.getInstance().clearAllTables());
        clear.start();
        clear.join();
        try {
            HomeActivity home = startHome();
            // Any toast text passes; only its presence and that it is not blank are checked.
            assertTrue(StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
            assertFalse(ShadowToast.getTextOfLatestToast().isBlank());
            assertFalse(home.isFinishing());
            SwipeRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
            // The spinner must stop even though the request failed.
            assertTrue(StandIns.waitFor(() -> !refresh.isRefreshing()));
            // With no voices the empty state shows, and the title's tap-to-refresh that its hint names stays on screen.
            assertTrue(StandIns.waitFor(() -> home.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE));
            assertTrue(home.findViewById(R.id.toolbar_title).isShown());
        } finally {
            System.setProperty("backend.url", url);
        }
    }

    @Test
    public void aTokenTheBackendForgotLogsTheUserOut() throws Exception {
        HomeActivity home = startHome();
        // ViewModelProvider returns the instance stored in Home's ViewModelStore, so this is the
        // same LoginViewModel that Home uses.
        LoginViewModel login = new ViewModelProvider(home).get(LoginViewModel.class);
        // nanoTime makes the address unique, so the backend sees a new user even on reruns in the
        // same JVM.
        String email = "home" + System.nanoTime() + "@example.com";
        login.sendEmailCode(home, email);
        assertTrue(StandIns.waitFor(() -> email.equals(login.getSentEmail().getValue())));
        // Uses the code the backend made for this address as the login code.
        login.loginWithEmailCode(home, email, StandIns.backend.lastCodeFor(email));
        assertTrue(StandIns.waitFor(() -> login.getLoginSuccess().getValue() != null));
        String token = UserSession.Companion.getInstance().getToken();
        assertTrue(UserSession.Companion.getInstance().hasToken());
        ImageView avatar = home.findViewById(R.id.icon_play);
        assertTrue(StandIns.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable));

        // Logs the token out on the backend directly, bypassing the app, so the app still holds a
        // token the backend no longer knows.
        HttpURLConnection logout = (HttpURLConnection) new URL(System.getProperty("backend.url") + "api/rvc/logout").openConnection();
        logout.setRequestProperty("x-token", token);
        assertEquals(200, logout.getResponseCode());
        logout.disconnect();

        // The next sync sends the stale token. The app must then drop its token and show the
        // code9997 message.
        home.findViewById(R.id.toolbar_title).performClick();
        assertTrue(StandIns.waitFor(() -> !UserSession.Companion.getInstance().hasToken()));
        assertTrue(StandIns.waitFor(() -> ShadowToast.showedToast(home.getString(R.string.code9997_message))));
    }

    @Test
    public void coversLoadFromTheStandInThroughGlide() throws Exception {
        HomeActivity home = startHome();
        assertTrue(StandIns.waitFor(() -> texts(home, R.id.section_list).contains("Aria")));
        // Waits for a BitmapDrawable on that row's cover view, showing that Glide loaded and set
        // the image from the StandIns URL.
        assertTrue(StandIns.waitFor(() -> coverOf(home, "Aria") instanceof BitmapDrawable));
    }

    /** The cover the free list shows beside a voice's name. */
    private static Drawable coverOf(HomeActivity home, String name) {
        ViewGroup list = home.findViewById(R.id.section_list);
        // Only rows currently attached as children are searched, so a row scrolled out of view
        // gives null. Each row is assumed to have a title_text view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.title_text)).getText())) {
                return ((ImageView) row.findViewById(R.id.leading_image)).getDrawable();
            }
        }
        return null;
    }
}
