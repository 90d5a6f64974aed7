/*
 * Four outcome codes passed to EngineCallback.onResult along with a task and a message.
 */
package app.dubbing;

public enum ResultCode {
    SUCCESS,
    SERVER_ERROR,
    AUTH_ERROR,
    RESOURCE_ERROR;
}
