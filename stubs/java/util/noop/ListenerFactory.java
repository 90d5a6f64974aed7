package util.noop;

import data.Element;

/**
 * Builds a Listener for an element; only NoOpListener.NoOpFactory implements it.
 */
public interface ListenerFactory {
    Listener create(Element element, boolean autoDetach);
}
