/*
 * Builds the intent that opens LoginActivity with the task under "login_task", and reads back the
 * LoginResult parcel stored under "login_result".
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.torrino.dubbingai.model.LoginResult;
import com.torrino.dubbingai.model.LoginTask;
import com.torrino.dubbingai.view.LoginActivity;

/**
 * Opens LoginActivity for a task and reads back the LoginResult it returns under "login_result".
 */
public final class LoginContract extends ActivityResultContract<LoginTask, LoginResult> {
    @Override
    public Intent createIntent(Context context, LoginTask task) {
        return new Intent(context, LoginActivity.class).putExtra("login_task", task);
    }

    @Override
    public LoginResult parseResult(int resultCode, Intent intent) {
        // resultCode is not checked: a null intent yields null, and any returned intent is read
        // whatever the code.
        return intent == null ? null : intent.getParcelableExtra("login_result");
    }
}
