/*
 * Common activity base that gets its lifecycle observer injected and registers it. It also offers
 * keyboard, transition and web-opening helpers. onCreate must run injection before registering the
 * observer, because injection fills the field it registers.
 */
package ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Fade;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torrino.dubbingai.base.lifecycle.BaseLifecycle;

import androidx.appcompat.app.AppCompatActivity;
import di.AppComponents;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Filled only from outside, for instance by BaseActivityInjector.injectBaseLifecycle; onCreate
     * registers whatever the field holds after injecting.
     */
    public BaseLifecycle baseLifecycle;

    // Default-argument entry for openWeb: bit 2 of the mask means the browser flag takes its default (false).
    public static boolean openWeb$default(BaseActivity activity, String url, boolean httpsByNewTabByDefault, int mask, Object marker) {
        // A non-null marker throws before any intent is built.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openWeb");
        }
        return activity.openWeb(url, (mask & 2) != 0 ? false : httpsByNewTabByDefault);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addObserver; otherwise a still-null field would be registered.
        AppComponents.get().activityInjector().inject(this);
        getLifecycle().addObserver(getBaseLifecycle());
    }

    public final BaseLifecycle getBaseLifecycle() {
        return baseLifecycle;
    }

    public void hideKeyboard(EditText edit) {
        edit.clearFocus();
        Object inputService = getSystemService(INPUT_METHOD_SERVICE);
        // If the service is missing or of another type, the cast yields null and the method only
        // clears focus.
        InputMethodManager inputMethodManager = inputService instanceof InputMethodManager ?
                (InputMethodManager) inputService : null;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow((edit.getWindowToken()), 0);
        }
    }

    public void startActivityWithTransition(Class<?> cls) {
        // Set on this window before starting, so returning to this activity plays a fade.
        getWindow().setReenterTransition(new Fade());
        startActivity(new Intent(this, cls),
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    }

    public boolean openWeb(String url, boolean httpsByNewTabByDefault) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if(httpsByNewTabByDefault) {
            // Restricts the intent to one fixed browser package; if that package cannot handle it,
            // startActivity throws and the method returns false.
            intent.setPackage("com.android.chrome");
        }
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            System.out.println("open error: " + e.getMessage());
            return false;
        }
    }

    public void showKeyboard(EditText edit) {
        edit.requestFocus();
        Object inputService = getSystemService(INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager = inputService instanceof InputMethodManager ?
                (InputMethodManager) inputService : null;
        if (inputMethodManager != null) {
            // SHOW_IMPLICIT marks the request as not explicitly made by the user.
            inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
