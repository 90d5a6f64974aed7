/*
 * Rate-limits actions per integer view id, keeping each id's last accepted time in one shared map;
 * refusals leave that stored time unchanged.
 */
package app.billing;

import java.util.HashMap;
import java.util.Map;

public class ClickThrottle {
    public static ClickThrottle INSTANCE = new ClickThrottle();

    public Map lastTimestamps = new HashMap();

    public static ClickThrottle getInstance() {
        return INSTANCE;
    }

    public boolean tryAcquireDefault(int viewId) {
        return INSTANCE.tryAcquire(viewId, 1000L);
    }

    // Accepts the id only if it was not accepted within the last intervalMs milliseconds.
    public boolean tryAcquire(int viewId, long intervalMs) {
        long now = System.currentTimeMillis();
        if (lastTimestamps.containsKey(viewId)) {
            long last = ((Long) lastTimestamps.get(viewId)).longValue();
            // With a 1000 ms interval, an id accepted at 5000 is refused at 5999 and accepted
            // again at 6000.
            if (now - last < intervalMs) {
                return false;
            }
        }
        lastTimestamps.put(viewId, now);
        return true;
    }

    public boolean isBlockedDefault(int viewId) {
        return isBlocked(viewId, 1000L);
    }

    public boolean isBlocked(int viewId, long intervalMs) {
        // Not a read-only check: a false result records the current time for the id, just as an
        // accepted tryAcquire does.
        return !tryAcquire(viewId, intervalMs);
    }
}
