/*
 * Abstract MeasurementApi base whose constructor ignores its marker argument.
 */
package analytics;

import measurement.MeasurementApi;

public abstract class AnalyticsBase implements MeasurementApi {
    public AnalyticsBase(Object marker) {}
}
