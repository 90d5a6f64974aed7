package data;

/**
 * Stand-in for the element type NoOpListener's unidentified library passes to listener
 * factories; nothing in the tree uses its members.
 */
public interface Element {
}
