/*
 * Turns a buffer of 16-bit little-endian PCM bytes into a loudness reading. toNormalizedSamples
 * scales the samples, sumOfSquares and computeRmsDecibels reduce them to one decibel figure, and
 * getNormalizedLevel clamps that figure into a 0..1 level.
 */
package app.billing;

public final class AudioLevelCalculator {
    public static final app.billing.AudioLevelCalculator INSTANCE = new app.billing.AudioLevelCalculator();
    // Clamps the level to -90..-45 dB and maps that range onto 0..1
    public final double getNormalizedLevel(byte[] data) {
        // Example: -60 dB gives (-60 + 90) / 45 ≈ 0.67; a silent buffer gives -Infinity dB, which
        // clamps to 0.
        return ((java.lang.Math.max(-90.0, java.lang.Math.min(-45.0, measureDecibels(data))) - -90.0) / 45.0);
    }
    public final double measureDecibels(byte[] data) {
        return computeRmsDecibels(toNormalizedSamples(data));
    }
    public final double computeRmsDecibels(double[] samples) {
        // All-zero samples give log10(0) = -Infinity; an empty array gives 0 / 0 = NaN, which the
        // clamp in getNormalizedLevel passes through.
        return toDecibels(java.lang.Math.pow(sumOfSquares(samples), 0.5) / samples.length);
    }
    public final double sumOfSquares(double[] samples) {
        double sum = 0.0;
        for (double element : samples) {
            sum += (element * element);
        }
        return sum;
    }
    public final double toDecibels(double ratio) {
        return 20.0 * java.lang.Math.log10(ratio);
    }
    // 16-bit little-endian PCM to samples in the range -1..1
    public final double[] toNormalizedSamples(byte[] data) {
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(data);
        buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN);
        double[] samples = new double[(data.length / 2)];
        int index = 0;
        // An odd trailing byte is skipped, so the loop fills exactly data.length / 2 slots.
        while ((buffer.remaining() > 1)) {
            samples[index] = (buffer.getShort() / 32767.0);
            index++;
        }
        return samples;
    }
}
