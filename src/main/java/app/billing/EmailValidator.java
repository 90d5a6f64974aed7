/*
 * Null fails; otherwise the whole string must match Android's EMAIL_ADDRESS pattern.
 */
package app.billing;

import android.util.Patterns;

public final class EmailValidator {
    public static final EmailValidator INSTANCE = new EmailValidator();

    public boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
