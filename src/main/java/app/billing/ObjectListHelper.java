package app.billing;

import java.util.List;

public abstract class ObjectListHelper {
    /**
     * Returns a one-element unmodifiable list. A null obj throws NullPointerException.
     */
    public static List asList(Object obj) {
        return ArrayListHelper.toUnmodifiableList(new Object[]{obj});
    }
}
