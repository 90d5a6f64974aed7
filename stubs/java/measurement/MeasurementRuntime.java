package measurement;

import com.google.android.gms.common.util.Clock;

/**
 * Stand-in for the app-measurement SDK's runtime (the SDK is not served); holds only the members
 * AppMeasurementAnalytics calls.
 */
public interface MeasurementRuntime {
    EventService getEventService();

    Utils getUtils();

    AdExposureTracker getAdExposureTracker();

    Clock getClock();

    interface Utils {
        long nextEventId();
    }

    interface AdExposureTracker {
        void beginExposure(String category, long elapsedRealtime);

        void endExposure(String category, long elapsedRealtime);
    }
}
