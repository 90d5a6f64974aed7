package com.torrino.dubbingai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.account.LoginViewModel;
import app.billing.UserSession;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;
import standin.voicesdk.VoiceSdkServer;
import voice.VoiceManager;

/**
 * Starts the backend and voice SDK stand-ins once per test JVM, on a copy of the backend's data
 * file that tests may edit, and points the app's settings at them before any app code reads them.
 */
public final class StandIns {
    public static BackendServer backend;
    public static VoiceSdkServer voiceSdk;
    public static Path dataFile;

    private StandIns() {
    }

    public static synchronized void start() throws IOException {
        if (backend != null) {
            return;
        }
        dataFile = Files.createTempFile("backend", ".json");
        Files.copy(Paths.get("stubs/data/backend.json"), dataFile, StandardCopyOption.REPLACE_EXISTING);
        backend = new BackendServer(dataFile);
        System.setProperty("backend.url", backend.start(0) + "/");
        voiceSdk = new VoiceSdkServer(0, backend::knowsSdkToken);
        System.setProperty("voicesdk.url", voiceSdk.start());
    }

    /** Drops the voice manager an earlier test left (it is app-wide), so the next use builds a fresh one. */
    public static void resetVoiceManager() {
        VoiceManager old = VoiceManager.peekInstance();
        if (old != null) {
            old.reset();
            VoiceManager.setInstance(null);
        }
    }

    /** Lays a view out on a 1080x1920 screen, as a frame would: ConstraintLayout groups then apply their visibility. */
    public static void layOut(View root) {
        root.requestLayout();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper with short real sleeps until done says true; false after ten seconds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(done, 10);
    }

    /** Runs the main looper with short real sleeps until done says true; false after the given seconds. */
    public static boolean waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Logs in through the app's LoginViewModel with the email code the backend stand-in made. */
    public static void login(String email) throws InterruptedException {
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        lifecycle[0].setCurrentState(Lifecycle.State.RESUMED);
        LoginViewModel viewModel = new LoginViewModel();
        viewModel.sendEmailCode(owner, email);
        if (!waitFor(() -> backend.lastCodeFor(email) != null)) {
            throw new AssertionError("no email code for " + email);
        }
        viewModel.loginWithEmailCode(owner, email, backend.lastCodeFor(email));
        if (!waitFor(() -> viewModel.getLoginSuccess().getValue() != null
                && UserSession.Companion.getInstance().hasToken())) {
            throw new AssertionError("login failed for " + email + ": " + viewModel.getLoginError().getValue());
        }
    }

    /** Clicks the view showing this text in the dialog shown last. */
    public static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no dialog button " + text);
        }
        button.performClick();
    }

    /** The visible text view under view that shows this text, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The popup of this class laid over the activity's decor view, or null. */
    public static <T extends View> T findPopup(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) {
                return type.cast(decor.getChildAt(i));
            }
        }
        return null;
    }

    /** Like waitFor, but fails the test when the condition does not come true. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out waiting for: " + what, waitFor(condition));
    }

    /** Gives an email a running plan in the backend's data file (read again on every request). */
    public static void addSubscriber(String email, int proType, int period, int payType) throws IOException {
        String data = new String(Files.readAllBytes(dataFile), "UTF-8");
        Files.write(dataFile, data.replaceFirst("\"subscribers\": \\[", "\"subscribers\": [{\"email\": \"" + email
                + "\", \"proType\": " + proType + ", \"subscribePeriod\": " + period + ", \"payType\": " + payType
                + ", \"days\": 20},").getBytes("UTF-8"));
    }
}
