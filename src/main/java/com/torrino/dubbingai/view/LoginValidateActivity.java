/*
 * Collects a six-character verification code for the email passed in the launching intent, shows
 * each typed character in its own label, and asks LoginViewModel to log in with that email and
 * code. A text watcher on etCode fills the labels, sets whether the save button is enabled and
 * submits automatically; the save button and the back icon are manual routes to the same steps.
 * Results return through two LiveData streams: a TRUE success finishes with RESULT_OK and a
 * LoginResult, while an error message is shown in bodyText and clears the entry. The view model is
 * built lazily from the activity's own store, default factory and default creation extras.
 */
package com.torrino.dubbingai.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelLazy;

import ui.BaseActivity;

import kotlin.text.StringsKt;

import com.torrino.dubbingai.model.LoginResult;

import app.ui.binding.EditorFormBinding;

import kotlin.Lazy;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.account.LoginViewModel;

public final class LoginValidateActivity extends BaseActivity {
    /**
     * Set first thing in onCreate; every listener, watcher and handler reads views through it, so
     * none of them can run safely before that assignment.
     */
    public EditorFormBinding binding;
    /**
     * Starts empty, so a missing "email" extra leaves a value that submitCode's blank check
     * refuses.
     */
    public String email = "";
    /**
     * Six labels where slot i shows the i-th typed character; it is assigned before the watcher is
     * attached, because the watcher indexes it.
     */
    public TextView[] codeViews;
    /**
     * Nothing is created until the first getViewModel call; the providers supply the activity's
     * ViewModelStore, default factory and default extras, with no custom extras producer (hence
     * null).
     */
    public final Lazy viewModelLazy = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(LoginViewModel.class),
            new LoginValidateStoreProvider(this),
            new LoginValidateFactoryProvider(this),
            new LoginValidateExtrasProvider(null, this)
    );

    public LoginValidateActivity() {
        super();
    }

    private LoginViewModel getViewModel() {
        return (LoginViewModel) this.viewModelLazy.getValue();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = EditorFormBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        this.getWindow().setReturnTransition(new Slide(Gravity.RIGHT));

        // getStringExtra returns null when the extra is absent, which the check below turns into
        // "".
        this.email = this.getIntent().getStringExtra("email");
        if (this.email == null) {
            this.email = "";
        }

        // This order fixes the character positions: nameLabel shows the first character and
        // captionText the sixth.
        TextView[] views = new TextView[6];
        views[0] = this.binding.nameLabel;
        views[1] = this.binding.emailLabel;
        views[2] = this.binding.phoneLabel;
        views[3] = this.binding.addressLabel;
        views[4] = this.binding.noteLabel;
        views[5] = this.binding.captionText;
        this.codeViews = views;
        this.showKeyboard(this.binding.etCode);
        // Mirrors each typed character into its own box and submits once all six are filled.
        this.binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: for "12a", len is 3, so slots 0 to 2 get "1", "2" and "a", slots 3 to 5
                // are cleared and the button is disabled; a null s counts as length 0 and clears
                // all six.
                int len = s != null ? s.length() : 0;
                int index;
                for (index = 0; index < len; ++index) {
                    LoginValidateActivity.getCodeViews(LoginValidateActivity.this)[index].setText(String.valueOf(s.charAt(index)));
                }

                for (index = len; index < 6; ++index) {
                    LoginValidateActivity.getCodeViews(LoginValidateActivity.this)[index].setText("");
                }

                // Only exactly six characters enable the button and trigger the automatic submit
                // below.
                binding.saveButton.setEnabled(len == 6);
                if (len == 6) {
                    LoginValidateActivity.this.submitCode();
                }

            }
        });
        // Each lambda forwards to a static helper further down; the back icon goes through
        // onBackPressed so the cancellation result is set there too.
        this.binding.iconImage.setOnClickListener((v) -> onBackClicked(this, v));
        // Tapping panelLayout asks for the keyboard on etCode again, so input can resume after it
        // was dismissed.
        this.binding.panelLayout.setOnClickListener((v) -> onCodeFieldClicked(this, v));
        this.binding.saveButton.setOnClickListener((v) -> onSubmitClicked(this, v));

        // Handles values from loginSuccess; null or FALSE leave the screen open with no result
        // set.
        final class LoginSuccessHandler extends Lambda implements Function1 {
            LoginSuccessHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object param) {
                this.handleLoginResult((Boolean) param);
                return Unit.INSTANCE;
            }

            private void handleLoginResult(Boolean success) {
                // areEqual accepts null, so a null emission simply does nothing instead of failing
                // on unboxing.
                if (Intrinsics.areEqual(success, Boolean.TRUE)) {
                    LoginResult result = new LoginResult();
                    result.setSuccess(1);
                    // The caller reads the LoginResult from the "login_result" extra.
                    LoginValidateActivity.this.setResult(Activity.RESULT_OK,
                            (new Intent()).putExtra("login_result", result));
                    LoginValidateActivity.this.finish();
                }
            }
        }
        // Observed with this activity as lifecycle owner, so values arrive only while it is
        // active, per LiveData's lifecycle rules.
        this.getViewModel().getLoginSuccess().observe(this, new LoginValidateObserver(new LoginSuccessHandler()));

        // Handles values from loginError by showing the message and resetting the entry when there
        // is one.
        final class LoginErrorHandler extends Lambda implements Function1 {
            LoginErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object param) {
                this.handleError((String) param);
                return Unit.INSTANCE;
            }

            private void handleError(String error) {
                EditorFormBinding formBinding = binding;
                // A null error displays as empty text, clearing any earlier message.
                String message = error != null ? error : "";
                formBinding.bodyText.setText(message);
                // For a non-null error that StringsKt.isBlank rejects, the entered code is wiped. Clearing it
                // re-runs the watcher, which empties every box and disables the button.
                if (error != null && !StringsKt.isBlank(error)) {
                    binding.etCode.setText("");
                }
            }
        }
        this.getViewModel().getLoginError().observe(this, new LoginValidateObserver(new LoginErrorHandler()));
    }

    /**
     * Sets RESULT_CANCELED before the default back handling finishes the activity, so the caller
     * sees a cancellation instead of a success.
     */
    @Override
    public void onBackPressed() {
        // Leaving through back or the top icon reports cancellation to the caller.
        this.setResult(Activity.RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    /**
     * Leading and trailing whitespace is removed, so " 123456 " yields "123456".
     */
    public final String getCode() {
        return StringsKt.trim(this.binding.etCode.getText()).toString();
    }

    /**
     * The code is sent only when both the code and the email pass the StringsKt.isBlank check; otherwise
     * nothing happens. One code can reach here twice: from the watcher at six characters and from
     * the save button.
     */
    public final void submitCode() {
        String code = this.getCode();
        if (!StringsKt.isBlank(code) && !StringsKt.isBlank(this.email)) {
            this.getViewModel().loginWithEmailCode(this, this.email, code);
        }
    }


    /**
     * Routes the back icon through onBackPressed so it reports cancellation the same way as the
     * system back action.
     */
    public static final void onBackClicked(LoginValidateActivity activity, View v) {
        activity.onBackPressed();
    }

    /**
     * Only re-shows the keyboard; the entered text is untouched.
     */
    public static final void onCodeFieldClicked(LoginValidateActivity activity, View v) {
        EditText etCode = activity.binding.etCode;
        activity.showKeyboard(etCode);
    }

    /**
     * Hides the keyboard before submitting, then applies the same blank checks as the automatic
     * path.
     */
    public static final void onSubmitClicked(LoginValidateActivity activity, View v) {
        EditText etCode = activity.binding.etCode;
        activity.hideKeyboard(etCode);
        activity.submitCode();
    }

    /**
     * Static accessor for the binding field.
     */
    public static final EditorFormBinding getBinding(LoginValidateActivity activity) {
        return activity.binding;
    }

    /**
     * Static accessor the watcher uses to reach the six labels.
     */
    public static final TextView[] getCodeViews(LoginValidateActivity activity) {
        return activity.codeViews;
    }

    /**
     * Same effect as calling submitCode directly.
     */
    public static final void onCodeComplete(LoginValidateActivity activity) {
        activity.submitCode();
    }
}
