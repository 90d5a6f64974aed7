/*
 * Wraps another MeasurementApi and passes every call straight through with unchanged arguments,
 * returning its result as is. Beyond rejecting a null delegate at construction, it adds no checks,
 * caching or state. Its behaviour, including null returns or thrown exceptions, is therefore
 * exactly the delegate's.
 */
package analytics;

import android.os.Bundle;

import measurement.MeasurementApi;

import java.util.List;
import java.util.Map;

import com.google.android.gms.common.internal.Preconditions;

public final class DelegatingAnalytics extends AnalyticsBase {
    /**
     * Set once in the constructor and never null afterwards, because the constructor checks it
     * first.
     */
    public final MeasurementApi delegate;

    public DelegatingAnalytics(MeasurementApi delegate) {
        // The base constructor ignores its argument, so passing null here has no effect.
        super(null);
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final long generateEventId() {
        return delegate.generateEventId();
    }

    /**
     * Unlike AppMeasurementAnalytics, this method applies no check or fixed value; the delegate
     * alone decides the limit.
     */
    @Override
    public final int getMaxUserProperties(String category) {
        return delegate.getMaxUserProperties(category);
    }

    @Override
    public final void beginAdUnitExposure(String category) {
        delegate.beginAdUnitExposure(category);
    }

    @Override
    public final void logEvent(String category, String action, Bundle extras) {
        delegate.logEvent(category, action, extras);
    }

    @Override
    public final String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }

    @Override
    public final String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }

    @Override
    public final List getConditionalUserProperties(String packageName, String category) {
        return delegate.getConditionalUserProperties(packageName, category);
    }

    @Override
    public final Map getUserProperties(String packageName, String category, boolean includeParams) {
        return delegate.getUserProperties(packageName, category, includeParams);
    }

    @Override
    public final String getCurrentScreenClass() {
        return delegate.getCurrentScreenClass();
    }

    @Override
    public final void endAdUnitExposure(String category) {
        delegate.endAdUnitExposure(category);
    }

    /**
     * Forwarded separately from getAppInstanceId, so the delegate may answer the two differently.
     */
    @Override
    public final String getCachedAppInstanceId() {
        return delegate.getCachedAppInstanceId();
    }

    @Override
    public final void setConditionalUserProperty(Bundle conditionalUserProperty) {
        delegate.setConditionalUserProperty(conditionalUserProperty);
    }

    @Override
    public final void clearConditionalUserProperty(String packageName, String category, Bundle extras) {
        delegate.clearConditionalUserProperty(packageName, category, extras);
    }
}
