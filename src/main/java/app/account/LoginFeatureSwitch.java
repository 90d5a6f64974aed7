/*
 * Fixed switch: isEnabled always returns true, so any code gated on it always runs.
 */
package app.account;

public abstract class LoginFeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }

}
