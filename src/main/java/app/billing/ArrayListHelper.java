package app.billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ArrayListHelper {
    /**
     * Copies the array, so later changes to it are not seen. Any null element throws
     * NullPointerException, and an empty array gives an empty list.
     */
    public static List toUnmodifiableList(Object[] objs) {
        ArrayList<Object> result = new ArrayList<>(objs.length);
        for (Object obj : objs) {
            Objects.requireNonNull(obj);
            result.add(obj);
        }
        return Collections.unmodifiableList(result);
    }
}
