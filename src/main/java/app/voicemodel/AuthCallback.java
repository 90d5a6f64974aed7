package app.voicemodel;

import app.dubbing.EngineTask;
import app.dubbing.ResultCode;

/**
 * Result of an auth or speaker step of DubbingAuthClient.
 */
public interface AuthCallback {
    void onResult(EngineTask task, ResultCode code, String msg);
}
