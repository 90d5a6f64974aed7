/*
 * Eleven engine state constants; no values or behaviour are attached to them.
 */
package app.dubbing;

public enum EngineState {
    IDLE,
    CHECKING,
    PREPARING,
    PREPARED,
    INITIALIZING,
    INITIALIZED,
    STARTED,
    STOPPED,
    RELEASED,
    ERROR,
    CALIBRATING;
}
