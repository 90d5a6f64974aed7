package com.torrino.dubbingai;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.account.LoginViewModel;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;
import standin.voicesdk.VoiceSdkServer;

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

    /** Runs the main looper, with short real sleeps for background threads, until the condition holds (ten seconds at most). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        assertTrue("timed out waiting for: " + what, condition.getAsBoolean());
    }

    /** Logs in through the app's own email-code login against the backend stand-in. */
    public static void logIn(String email) throws InterruptedException {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            { registry.setCurrentState(Lifecycle.State.RESUMED); }

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        LoginViewModel login = new LoginViewModel();
        login.sendEmailCode(owner, email);
        await("login code sent", () -> login.getSentEmail().getValue() != null);
        login.loginWithEmailCode(owner, email, backend.lastCodeFor(email));
        await("logged in", () -> login.getLoginSuccess().getValue() != null);
    }

    /** Gives an email a running plan in the backend's data file (read again on every request). */
    public static void addSubscriber(String email, int proType, int period, int payType) throws IOException {
        String data = new String(Files.readAllBytes(dataFile), "UTF-8");
        Files.write(dataFile, data.replaceFirst("\"subscribers\": \\[", "\"subscribers\": [{\"email\": \"" + email
                + "\", \"proType\": " + proType + ", \"subscribePeriod\": " + period + ", \"payType\": " + payType
                + ", \"days\": 20},").getBytes("UTF-8"));
    }
}
