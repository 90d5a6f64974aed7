package app.dubbing;

import app.voicemodel.DownloadProgress;

/**
 * onTaskFinished reports a task's outcome; onStatusChanged reports download progress.
 */
public interface EngineListener2 {
    void onTaskFinished(EngineTask task, ResultCode code, String msg);

    void onStatusChanged(DownloadProgress progress);
}
