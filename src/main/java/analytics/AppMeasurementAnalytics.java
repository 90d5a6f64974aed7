/*
 * Adapts a MeasurementRuntime to MeasurementApi by forwarding each call to one of the runtime's
 * helpers. The constructor rejects a null runtime and caches its event service once.
 * User-property, screen and conditional-property calls go through that cached service, while event
 * ids, ad exposure timing and event logging reach the runtime's other helpers.
 */
package analytics;

import android.os.Bundle;

import measurement.EventService;
import measurement.MeasurementRuntime;

import java.util.List;
import java.util.Map;

import com.google.android.gms.common.internal.Preconditions;

public final class AppMeasurementAnalytics extends AnalyticsBase {
    /**
     * Runtime that supplies the utils, clock, ad exposure tracker and event service used below.
     */
    public final MeasurementRuntime appMeasurement;
    public final EventService eventService;

    public AppMeasurementAnalytics(MeasurementRuntime appMeasurement) {
        super(null);
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        // Fetched once here, so every method that uses the field keeps this instance even if the
        // runtime would later return another.
        eventService = appMeasurement.getEventService();
    }

    @Override
    public final long generateEventId() {
        return appMeasurement.getUtils().nextEventId();
    }

    /**
     * Runs the event service's check on the category, then returns 25 whatever the category is.
     */
    @Override
    public final int getMaxUserProperties(String category) {
        eventService.checkUserProperty(category);
        return 25;
    }

    /**
     * Begin and end both stamp the category with the runtime clock's elapsedRealtime, so the
     * tracker receives both times from one clock.
     */
    @Override
    public final void beginAdUnitExposure(String category) {
        appMeasurement.getAdExposureTracker().beginExposure(category, appMeasurement.getClock().elapsedRealtime());
    }

    /**
     * Asks the runtime for its event service on each call instead of using the cached field.
     */
    @Override
    public final void logEvent(String category, String action, Bundle extras) {
        appMeasurement.getEventService().logEvent(category, action, extras);
    }

    /**
     * Returns the cached id, the same value getCachedAppInstanceId gives.
     */
    @Override
    public final String getAppInstanceId() {
        return eventService.getCachedAppInstanceId();
    }

    @Override
    public final String getCurrentScreenName() {
        return eventService.getCurrentScreenName();
    }

    @Override
    public final List getConditionalUserProperties(String packageName, String category) {
        return eventService.getConditionalUserProperties(packageName, category);
    }

    @Override
    public final Map getUserProperties(String packageName, String category, boolean includeParams) {
        return eventService.getUserProperties(packageName, category, includeParams);
    }

    @Override
    public final String getCurrentScreenClass() {
        return eventService.getCurrentScreenClass();
    }

    @Override
    public final void endAdUnitExposure(String category) {
        appMeasurement.getAdExposureTracker().endExposure(category, appMeasurement.getClock().elapsedRealtime());
    }

    @Override
    public final String getCachedAppInstanceId() {
        return eventService.getCachedAppInstanceId();
    }

    @Override
    public final void setConditionalUserProperty(Bundle conditionalUserProperty) {
        eventService.setConditionalUserProperty(conditionalUserProperty);
    }

    @Override
    public final void clearConditionalUserProperty(String packageName, String category, Bundle extras) {
        eventService.clearConditionalUserProperty(packageName, category, extras);
    }
}
