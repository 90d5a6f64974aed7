/*
 * Static switch whose isEnabled check returns true unconditionally.
 */
package app.account;

public abstract class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
