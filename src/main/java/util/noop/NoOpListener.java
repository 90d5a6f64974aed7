/*
 * Supplies a listener that never matches any target or event, and a factory that always hands out
 * that shared instance.
 */
package util.noop;

import data.Element;

public class NoOpListener implements Listener {

    public static final NoOpListener INSTANCE = new NoOpListener();

    public static final ListenerFactory FACTORY = new NoOpFactory();

    public static ListenerFactory getFactory() { return FACTORY; }

    @Override
    public boolean matches(Object target, Listener.Event eventName) { return false; }

    public static class NoOpFactory implements ListenerFactory {
        @Override
        public Listener create(Element element, boolean autoDetach) { return INSTANCE; }
    }
}
