package app.dubbing;

import app.voicemodel.DownloadProgress;

/**
 * onResult reports a task's outcome; onProgress reports download progress.
 */
public interface EngineCallback {
    void onResult(EngineTask task, ResultCode code, String msg);

    void onProgress(DownloadProgress progress);
}
