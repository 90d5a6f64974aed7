package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app-measurement SDK's public API interface (the SDK is not served); holds only
 * the members analytics/* implements.
 */
public interface MeasurementApi {
    long generateEventId();

    int getMaxUserProperties(String category);

    void beginAdUnitExposure(String category);

    void endAdUnitExposure(String category);

    void logEvent(String category, String action, Bundle extras);

    String getAppInstanceId();

    String getCachedAppInstanceId();

    String getCurrentScreenName();

    String getCurrentScreenClass();

    List getConditionalUserProperties(String packageName, String category);

    Map getUserProperties(String packageName, String category, boolean includeParams);

    void setConditionalUserProperty(Bundle conditionalUserProperty);

    void clearConditionalUserProperty(String packageName, String category, Bundle extras);
}
