/*
 * Drives Google sign-in for an activity and reports the outcome to an optional listener. signIn
 * reuses the last signed-in account when it exists and is not expired; otherwise it launches the
 * sign-in intent with request code 988. The host activity must forward its result to
 * handleActivityResult, which turns the returned intent into a task for handleSignInTask. The
 * client and its options are built once on first use, then shared by signIn and signOut.
 */
package app.billing;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import core.AppLogger;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper {

    /**
     * Used both to launch the sign-in intent and to recognise its result in handleActivityResult.
     */
    public final int requestCode = 988;
    public GoogleSignInClient signInClient;
    public GoogleSignInOptions signInOptions;
    public SignInListener listener;

    public GoogleSignInHelper() {
    }

    public GoogleSignInHelper(SignInListener listener) {
        this.listener = listener;
    }

    public final GoogleSignInClient getSignInClient(FragmentActivity activity) {
        // Built on first use and cached, so later calls return the same client even when passed a
        // different activity.
        if (this.signInClient == null) {
            this.signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com")
                    .build();
            this.signInClient = GoogleSignIn.getClient(activity, this.signInOptions);
        }
        return this.signInClient;
    }

    public final void handleSignInTask(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows the task's failure as ApiException, routing it to the catch block
            // along with its status code.
            GoogleSignInAccount account = (GoogleSignInAccount) completedTask.getResult(ApiException.class);
            SignInListener listener = this.listener;
            if (listener != null) {
                listener.onSignInSuccess(account);
            }
        } catch (ApiException exception) {
            AppLogger.INSTANCE.log("google login: signInResult:failed code=" + exception.getStatusCode());
            SignInListener listener = this.listener;
            if (listener != null) {
                listener.onSignInFailure();
            }
        }
    }

    public void signOut(FragmentActivity activity) {
        getSignInClient(activity).signOut();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return false so the caller can route them elsewhere.
        if (requestCode == this.requestCode) {
            handleSignInTask(GoogleSignIn.getSignedInAccountFromIntent(data));
            return true;
        }
        return false;
    }

    // Reuses the last signed-in account unless it is missing or flagged; otherwise starts the sign-in flow.
    public void signIn(FragmentActivity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null || account.isExpired()) {
            Intent signInIntent = getSignInClient(activity).getSignInIntent();
            activity.startActivityForResult(signInIntent, this.requestCode);
        } else {
            SignInListener listener = this.listener;
            if (listener != null) {
                listener.onSignInSuccess(account);
            }
        }
    }

    public interface SignInListener {
        void onSignInSuccess(GoogleSignInAccount account);

        void onSignInFailure();
    }
}
