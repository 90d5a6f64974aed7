package com.torrino.dubbingai;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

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
}
