/*
 * Two modes, each carrying an integer code: NORMAL is 0 and Pro is 1.
 */
package app.dubbing;

public enum VoiceMode {
    NORMAL(0),
    Pro(1);

    public final int value;

    VoiceMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
