package util.noop;

/**
 * The listener type NoOpListener implements; its library is unidentified, so this holds only the
 * members NoOpListener overrides.
 */
public interface Listener {
    interface Event {
    }

    boolean matches(Object target, Event eventName);
}
