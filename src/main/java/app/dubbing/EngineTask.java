/*
 * Six task constants, which EngineCallback.onResult pairs with a ResultCode and a message.
 */
package app.dubbing;

public enum EngineTask {
    SET_VOICE,
    LOGIN,
    PREPARE,
    INITIALIZE,
    CHECK_FILE,
    PRO_CALIBRATION;
}
