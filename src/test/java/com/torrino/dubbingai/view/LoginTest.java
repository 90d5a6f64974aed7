package com.torrino.dubbingai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.torrino.dubbingai.AppStartTest;
import com.torrino.dubbingai.SplashActivity;
import com.torrino.dubbingai.StandIns;
import com.torrino.dubbingai.model.LoginResult;
import com.torrino.dubbingai.model.LoginTask;
import com.torrino.dubbingai.model.db.entity.UserInfo;
import com.torrino.dubbingai.view.activity.WebActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.billing.UserSession;
import app.ui.binding.IconTabsBinding;
import com.torrino.dubbingai.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Controllers of every activity opened through open, in opening order; destroyActivities walks
     * them after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logOut() throws Exception {
        StandIns.start();
        // Clearing runs on its own thread and is joined, so the logout has finished before
        // hasToken is asserted.
        Thread t = new Thread(() -> UserSession.Companion.getInstance().clearLocalData());
        t.start();
        t.join();
        assertFalse(UserSession.Companion.getInstance().hasToken());
    }

    /** Activities the app would have destroyed: their observers must not see the next test's events. */
    @After
    public void destroyActivities() {
        for (ActivityController<?> c : opened) {
            // Pause and stop come before destroy, the order the system itself uses.
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible. A null intent is accepted and
        // leaves Robolectric's default intent.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Checks the session, the stored user and Home's menu after a login; returns the stored user. */
    UserInfo assertLoggedInOnHome(String expectedName) throws Exception {
        UserSession session = UserSession.Companion.getInstance();
        assertTrue(session.hasToken());
        assertTrue("the voice SDK token is unknown to the backend", StandIns.backend.knowsSdkToken(session.getSdkToken()));
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // The LiveData may deliver an earlier user before the new one is stored, so the observer
        // keeps the latest value and the wait polls until the nick name matches.
        Observer<UserInfo> observer = user::set;
        session.getUserInfo().observeForever(observer);
        StandIns.await("the user is stored", () -> user.get() != null && expectedName.equals(user.get().getNickName()));
        // observeForever is not tied to a lifecycle, so the observer has to be removed by hand.
        session.getUserInfo().removeObserver(observer);

        HomeActivity home = open(HomeActivity.class, null);
        StandIns.await("Home's subscription summary is loaded", () -> session.getSubscribeSummary() != null);
        home.findViewById(R.id.icon_play).performClick();
        // Idling runs the posted work that shows the popup; only then is icon_tabs in Home's view
        // tree, and null means the menu never opened.
        shadowOf(Looper.getMainLooper()).idle();
        View tabs = home.findViewById(R.id.icon_tabs);
        assertNotNull("the avatar menu did not open", tabs);
        IconTabsBinding menu = IconTabsBinding.bind((ConstraintLayout) tabs);
        // A logged-in menu shows menu_first and menu_second on its first two labels.
        assertEquals(home.getString(R.string.menu_first), menu.iconTextView1.getText());
        assertEquals(home.getString(R.string.menu_second), menu.iconTextView4.getText());
        return user.get();
    }

    /**
     * Asserts RESULT_OK, a LoginResult under login_result with success 1, and that the activity is
     * finishing; any mismatch fails the test before the result is returned.
     */
    static LoginResult resultOf(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        LoginResult result = shadow.getResultIntent().getParcelableExtra("login_result");
        assertEquals(1, result.getSuccess());
        assertTrue(activity.isFinishing());
        return result;
    }

    @Test
    public void emailCodeLoginRejectsAWrongCodeThenLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        EditText email = login.binding.etEmail;
        email.setText("not-an-email");
        // scoreText sends the code request; for the malformed address it must show infoText and
        // request no code from the backend.
        login.binding.scoreText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.binding.infoText.getVisibility());
        assertNull(StandIns.backend.lastCodeFor("not-an-email"));

        String address = "mia" + System.nanoTime() + "@example.com";
        email.setText(address);
        login.binding.scoreText.performClick();
        AtomicReference<ShadowActivity.IntentForResult> next = new AtomicReference<>();
        // The code screen starts only after the backend replies. getNextStartedActivityForResult
        // removes what it returns, so the first intent found is kept rather than read again.
        StandIns.await("the code screen opens", () -> {
            if (next.get() == null) {
                next.set(shadowOf(login).getNextStartedActivityForResult());
            }
            return next.get() != null;
        });
        assertNotEquals(View.VISIBLE, login.binding.infoText.getVisibility());
        Intent codeIntent = next.get().intent;
        assertEquals(LoginValidateActivity.class.getName(), codeIntent.getComponent().getClassName());
        String code = StandIns.backend.lastCodeFor(address);
        assertNotNull(code);

        LoginValidateActivity validate = open(LoginValidateActivity.class, codeIntent);
        // Picks a code certain to differ from the real one: 000000, or 111111 when the real code
        // is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        validate.binding.etCode.setText(wrong);
        // Setting the text alone triggers the check; a refusal must clear the field and every code
        // box and leave the user without a token.
        StandIns.await("the wrong code is refused", () -> validate.binding.bodyText.getText().toString().contains("wrong"));
        assertEquals("", validate.binding.etCode.getText().toString());
        for (TextView box : validate.codeViews) {
            assertEquals("", box.getText().toString());
        }
        assertFalse(UserSession.Companion.getInstance().hasToken());

        validate.binding.etCode.setText(code);
        // codeViews shows the typed code one character per box, so box 5 holds the sixth
        // character; for code 482913 it shows 3.
        assertEquals(code.substring(5), validate.codeViews[5].getText().toString());
        StandIns.await("the code screen finishes", validate::isFinishing);
        // The validate screen's result is handed to the login screen by hand, as the framework
        // would deliver it.
        shadowOf(login).receiveResult(codeIntent, Activity.RESULT_OK, shadowOf(validate).getResultIntent());
        resultOf(login);
        UserInfo user = assertLoggedInOnHome(address.substring(0, address.indexOf('@')));
        assertEquals(address, user.getEmail());
    }

    @Test
    public void googleSignInResultLogsInWithItsIdToken() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // nextButton starts the Google sign-in activity for result; its intent is reused below to
        // deliver the answer.
        login.binding.nextButton.performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        String claims = "{\"sub\":\"g" + System.nanoTime() + "\",\"email\":\"gina@example.com\",\"name\":\"Gina\"}";
        // The token's middle segment is the URL-safe, unpadded Base64 of the claims, and the
        // nanoTime sub gives each run a new account.
        String idToken = "eyJhbGciOiJSUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
        // The expiry is one hour from now, in seconds.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g1", idToken, "gina@example.com", "Gina", "Gina", null,
                null, Long.valueOf(System.currentTimeMillis() / 1000 + 3600), "g1", new HashSet<>());
        // The account goes under the googleSignInAccount extra of the sign-in result.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        StandIns.await("the login screen finishes", login::isFinishing);
        resultOf(login);
        assertLoggedInOnHome("Gina");
    }

    /** Fetches the stand-in's third-party page for this account and returns the app link it redirects to. */
    static String thirdPartyRedirect(String pageUrl, String account) throws Exception {
        // The account is joined with an ampersand, so pageUrl must already carry a query string.
        try (InputStream in = new URL(pageUrl + "&account=" + account).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Takes the first href with the dubbingai scheme. The HTML escapes & as &amp;, which
            // is undone so the link's query parameters parse.
            Matcher m = Pattern.compile("href=\"(dubbingai://[^\"]+)\"").matcher(page);
            // On a missing link the page text is the failure message, showing what came back.
            assertTrue(page, m.find());
            return m.group(1).replace("&amp;", "&");
        }
    }

    @Test
    public void discordLoginThroughTheWebPage() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // backButton starts an ACTION_VIEW intent for a backend page rather than an in-app screen.
        login.binding.backButton.performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String pageUrl = browser.getDataString();
        assertTrue(pageUrl, pageUrl.startsWith(System.getProperty("backend.url")));

        String name = "dana" + System.nanoTime();
        String redirect = thirdPartyRedirect(pageUrl, name);
        // No browser runs. WebActivity is opened on the same page, and its WebViewClient is handed
        // the redirect directly.
        Intent webIntent = new Intent(login, WebActivity.class).putExtra("url", pageUrl);
        WebActivity web = open(WebActivity.class, webIntent);
        WebView webView = web.binding.webView;
        // A minimal main-frame GET redirect to the app link; getRequestHeaders returns null.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(redirect); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        // True means the WebView does not load the dubbingai link itself; WebActivity has to
        // finish and the login screen complete.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request));
        assertTrue(web.isFinishing());
        StandIns.await("the login screen finishes", login::isFinishing);
        resultOf(login);
        assertLoggedInOnHome(name);
    }

    @Test
    public void discordLoginThroughTheAppLink() throws Exception {
        // The page URL is built directly, so this test needs no browser intent.
        String pageUrl = System.getProperty("backend.url") + "api/userAuth/thirdPrepare?thirdType=7";
        String name = "dino" + System.nanoTime();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(thirdPartyRedirect(pageUrl, name)));
        // The splash screen receives the app link and must forward it to LoginActivity, whose
        // intent is then opened.
        SplashActivity splash = open(SplashActivity.class, link);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, next);
        StandIns.await("the login screen finishes", login::isFinishing);
        resultOf(login);
        assertLoggedInOnHome(name);

        // A second link reaching the open login screen goes the same way (onNewIntent).
        String other = "dino" + System.nanoTime();
        Intent again = new Intent(Intent.ACTION_VIEW, Uri.parse(thirdPartyRedirect(pageUrl, other)));
        SplashActivity splash2 = open(SplashActivity.class, again);
        // A fresh login screen opened without an intent plays the one already open, and the link
        // reaches it through onNewIntent instead of creation.
        LoginActivity reused = open(LoginActivity.class, null);
        reused.onNewIntent(shadowOf(splash2).getNextStartedActivity());
        StandIns.await("the open login screen finishes", reused::isFinishing);
        assertLoggedInOnHome(other);

        // A link whose thirdType is no number is no login link: the splash goes on to Home.
        SplashActivity plain = open(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dubbingai://login?thirdType=seven&code=x")));
        // The splash reaches Home asynchronously, so the helper waits for the started intent.
        assertEquals(HomeActivity.class.getName(), AppStartTest.waitForNextActivity(plain).getComponent().getClassName());
    }

    @Test
    public void loginFromAPaidVoiceOnHomeComesBackToItsSamplePop() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.track_list);
        AtomicReference<View> paid = new AtomicReference<>();
        // The list fills asynchronously. A row whose overlay_image is visible counts as paid, and
        // the last such row among the attached children is kept.
        StandIns.await("Home lists a paid voice", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.overlay_image).getVisibility() == View.VISIBLE) {
                    paid.set(list.getChildAt(i));
                }
            }
            return paid.get() != null;
        });
        paid.get().performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        LoginTask task = started.intent.getParcelableExtra("login_task");
        // The login intent carries a LoginTask of type 0 whose voice id must come back in the
        // result.
        assertEquals(0, task.getTaskType());

        LoginActivity login = open(LoginActivity.class, started.intent);
        login.binding.nextButton.performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // The id token here is a plain string and the email is empty; the login must still
        // succeed.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("h1", "plain-token-" + System.nanoTime(), "", "H", "H",
                null, null, Long.valueOf(System.currentTimeMillis() / 1000 + 3600), "h1", new HashSet<>());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        StandIns.await("the login screen finishes", login::isFinishing);
        LoginResult result = resultOf(login);
        // The voice id travels from the task through the login screen's result, so Home knows
        // which voice to reopen.
        assertEquals(task.getVoiceId(), result.getVoiceId());

        // Handing the login result back to Home must make it show that voice's sample popup, seen
        // when cover_image appears.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        StandIns.await("the voice's sample popup opens", () -> home.findViewById(R.id.cover_image) != null);
        assertTrue(UserSession.Companion.getInstance().hasToken());
    }
}
