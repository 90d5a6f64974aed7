/*
 * Login screen offering an email code, Google sign-in and a browser-based third-party login, all
 * carried out through LoginViewModel. Buttons start a flow, and the view model's LiveData then
 * reports a sent email, which opens LoginValidateActivity, a success, which returns a LoginResult
 * to the caller and finishes, or an error, which hides the loading indicator. A browser login
 * comes back either as a LiveEventBus event or as an intent with thirdType and code, and both
 * paths end in bindThirdParty. The optional login_task extra is copied into every success result.
 */
package com.torrino.dubbingai.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import com.torrino.dubbingai.model.LoginResult;
import com.torrino.dubbingai.model.LoginTask;
import com.torrino.dubbingai.view.activity.WebActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.jeremyliao.liveeventbus.LiveEventBus;

import ui.BaseActivity;
import app.ui.binding.RecordingBinding;
import com.torrino.dubbingai.R;
import app.billing.DisplayUtils;
import app.billing.EmailValidator;
import app.billing.GoogleSignInHelper;
import app.billing.IntentExtras;
import app.billing.ToastHelper;
import app.account.LoginViewModel;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class LoginActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Resolved on the first getLoginViewModel call from the activity's ViewModelStore, default
     * factory and default creation extras, so the same view model is returned for as long as that
     * store keeps it.
     */
    public final Lazy viewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(LoginViewModel.class),
            new ViewModelStoreProvider(this),
            new DefaultViewModelFactoryProvider(this),
            new CreationExtrasProvider(null, this)
    );

    public RecordingBinding binding;
    public ActivityResultLauncher<Intent> launch;
    /**
     * Optional task passed in by the caller; when the extra is absent it stays null and success
     * results carry only the success flag.
     */
    public LoginTask loginTask = null;
    public GoogleSignInHelper googleSignInHelper;

    public static final void onDiscordLoginClick(LoginActivity this$0, View it) {
        EditText editText = this$0.binding.etEmail;
        this$0.hideKeyboard(editText);
        // The base comes from the backend.url system property or the default, with trailing
        // slashes removed so exactly one slash joins it to /api/userAuth/thirdPrepare?thirdType=7.
        String url = System.getProperty("backend.url", "https://console.service.example/").replaceAll("/+$", "") + "/api/userAuth/thirdPrepare?thirdType=7";
        // Tries openWeb with true first, then with the second argument left at its default; if
        // both return false, a toast is shown and the page opens inside WebActivity.
        boolean openCustomTab = this$0.openWeb(url, true);
        boolean openWeb = false;
        if (!openCustomTab) {
            openWeb = BaseActivity.openWeb$default(this$0, url, false, 2, null);
        }
        if (!openCustomTab && !openWeb) {
            ToastHelper.INSTANCE.postToast("Please install the Google Chrome App first!");
            WebActivity.companion.start(this$0, url);
        }
    }

    public static final void onLoginResult(LoginActivity this$0, ActivityResult it) {
        // Only RESULT_OK from the validation screen closes this screen; any other result leaves
        // the user here to try again.
        if (it.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent();
            LoginResult status = new LoginResult();
            status.setSuccess(1);
            LoginTask task = this$0.loginTask;
            if (task != null) {
                status.setPanel(task.getPanel());
                status.setTagId(task.getTagId());
                status.setTaskType(task.getTaskType());
                status.setVoiceId(task.getVoiceId());
                status.setVoiceUrl(task.getVoiceUrl());
            }
            // Builds the same LoginResult as the loginSuccess observer in onCreate, so the caller
            // gets the same result from either path.
            this$0.setResult(Activity.RESULT_OK, intent.putExtra("login_result", status));
            this$0.finish();
        }
    }

    private void observeDiscordLogin() {
        final LoginActivity this$0 = this;
        LiveEventBus.get("event_discord_login", String.class)
                .observe(this$0, code -> onDiscordCodeReceived(this$0, code));
    }

    public static final void onDiscordCodeReceived(LoginActivity this$0, String code) {
        // Empty codes are ignored; a non-empty code is bound with thirdType 7, the same type
        // handleLoginIntent accepts.
        if (code.length() > 0) {
            this$0.getLoginViewModel().bindThirdParty(this$0, code, 7);
        }
    }

    public static final void onBackClick(LoginActivity this$0, View view) {
        this$0.onBackPressed();
    }

    public static final void onEmailSubmitClick(RecordingBinding binding, LoginActivity this$0, View view) {
        Editable text = binding.etEmail.getText();
        String email = StringsKt.trim(text).toString();
        // A blank entry does nothing and leaves the error text as it was; a non-blank invalid
        // address shows infoText, and a valid one requests the code and hides it.
        if (!StringsKt.isBlank(email)) {
            if (EmailValidator.INSTANCE.isValid(email)) {
                this$0.getLoginViewModel().sendEmailCode(this$0, email);
                TextView tvMailError = this$0.binding.infoText;
                DisplayUtils.INSTANCE.hide(tvMailError);
            } else {
                TextView tvMailError = this$0.binding.infoText;
                DisplayUtils.INSTANCE.show(tvMailError);
            }
        }
    }

    public static final void onGoogleLoginClick(LoginActivity this$0, View it) {
        EditText editText = this$0.binding.etEmail;
        this$0.hideKeyboard(editText);
        this$0.startGoogleSignIn();
    }

    /**
     * The helper is created on the first attempt and reused afterwards, so its listener keeps
     * referring to this activity.
     */
    public final void startGoogleSignIn() {
        final LoginActivity activity = this;
        if (googleSignInHelper == null) {
            googleSignInHelper = new GoogleSignInHelper(new GoogleSignInHelper.SignInListener() {
                @Override
                public void onSignInSuccess(GoogleSignInAccount account) {
                    String idToken;
                    // A missing account or token is replaced by an empty string, and
                    // loginWithThirdParty is still called with type 4.
                    if (account == null || (idToken = account.getIdToken()) == null) {
                        idToken = "";
                    }
                    activity.getLoginViewModel().loginWithThirdParty(activity, idToken, 4);
                }

                @Override
                public void onSignInFailure() {
                    ToastHelper.INSTANCE.postToast(activity.getString(R.string.google_sign_in_failed));
                    DisplayUtils.INSTANCE.hide(binding.groupLoading);
                }
            });
        }
        GoogleSignInHelper helper = googleSignInHelper;
        if (helper != null) helper.signIn(activity);
        // The loading group is shown after signIn is requested; the failure callback or the
        // loginError observer hides it again.
        DisplayUtils.INSTANCE.show(binding.groupLoading);
    }

    public final void handleLoginIntent(Intent intent) {
        int thirdType = 0;
        String code = null;
        if (intent == null) {
            thirdType = 0;
        } else {
            thirdType = intent.getIntExtra("thirdType", 0);
        }
        if (intent == null) {
            code = null;
        } else {
            code = intent.getStringExtra("code");
        }
        // Acts only on thirdType 7 with a non-blank code; a null intent, other types or a missing
        // code do nothing, since the defaults 0 and null both fail this test.
        if (thirdType == 7 && code != null && !StringsKt.isBlank(code)) {
            getLoginViewModel().bindThirdParty(this, code, thirdType);
        }
    }

    public final LoginViewModel getLoginViewModel() {
        return (LoginViewModel) viewModel.getValue();
    }

    public final void launchEmailValidation(String email) {
        getWindow().setReenterTransition(new android.transition.Fade());
        Intent intent = new Intent(this, LoginValidateActivity.class);
        intent.putExtra("email", email);
        ActivityResultLauncher<Intent> launcher = launch;
        // The scene transition is passed with the launch, and the validation screen's result
        // arrives in onLoginResult.
        launcher.launch(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleSignInHelper helper = googleSignInHelper;
        // Results reach the helper only after startGoogleSignIn has created it; before that they
        // go only to super.
        if (helper != null) helper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = RecordingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without a task the screen slides in and out from the bottom; with a task the window
        // keeps its default transitions.
        loginTask = (LoginTask) IntentExtras.INSTANCE.getParcelableExtra(getIntent(), "login_task", LoginTask.class);
        if (loginTask == null) {
            getWindow().setEnterTransition(new android.transition.Slide(Gravity.BOTTOM));
            getWindow().setReturnTransition(new android.transition.Slide(Gravity.BOTTOM));
        }
        observeDiscordLogin();
        binding.imageView.setOnClickListener(v -> onBackClick(this, v));
        binding.scoreText.setOnClickListener(v -> onEmailSubmitClick(binding, this, v));
        binding.nextButton.setOnClickListener(v -> onGoogleLoginClick(this, v));
        binding.backButton.setOnClickListener(v -> onDiscordLoginClick(this, v));

        EditText editText = binding.etEmail;
        showKeyboard(editText);

        LiveData<String> sentEmail = getLoginViewModel().getSentEmail();
        // LiveData delivers values only once this activity is started, so launch, registered
        // further down in onCreate, is already set when this observer first calls
        // launchEmailValidation.
        sentEmail.observe(this, new FunctionObserver(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String email) {
                if (email != null) {
                    ToastHelper.INSTANCE.showToastRes(R.string.email_code_sent);
                    launchEmailValidation(email);
                }
                return Unit.INSTANCE;
            }
        }));

        LiveData<Boolean> loginSuccess = getLoginViewModel().getLoginSuccess();
        loginSuccess.observe(this, new FunctionObserver(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean success) {
                // areEqual treats null as not successful, so only an explicit true finishes the
                // screen.
                if (Intrinsics.areEqual(success, Boolean.TRUE)) {
                    Intent intent = new Intent();
                    LoginResult status = new LoginResult();
                    status.setSuccess(1);
                    LoginTask task = loginTask;
                    if (task != null) {
                        status.setPanel(task.getPanel());
                        status.setTagId(task.getTagId());
                        status.setTaskType(task.getTaskType());
                        status.setVoiceId(task.getVoiceId());
                        status.setVoiceUrl(task.getVoiceUrl());
                    }
                    setResult(Activity.RESULT_OK, intent.putExtra("login_result", status));
                    finish();
                }
                return Unit.INSTANCE;
            }
        }));

        // Registration happens in onCreate because AndroidX requires launchers to be registered
        // before the activity is started.
        launch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onLoginResult(this, result));

        LiveData<String> loginError = getLoginViewModel().getLoginError();
        loginError.observe(this, new FunctionObserver(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {
                // The error text itself is not shown here; the observer only ends the loading
                // state.
                DisplayUtils.INSTANCE.hide(binding.groupLoading);
                return Unit.INSTANCE;
            }
        }));

        Intent intent = getIntent();
        // Handles the launching intent; onNewIntent repeats this for intents delivered to an
        // existing instance, such as those built by Companion.start.
        handleLoginIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleLoginIntent(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        LoginResult status = new LoginResult();
        intent.putExtra("login_result", status);
        // The cancel result, holding an empty LoginResult, is set before super.onBackPressed runs,
        // so it is in place if the activity finishes.
        setResult(Activity.RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // Picks the exit-animation call by platform level: overrideActivityTransition on the
        // newest levels, the three-argument overridePendingTransition on the level below, and the
        // two-argument form otherwise, all before super.onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, R.anim.activity_exit, 0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            overridePendingTransition(0, R.anim.activity_exit, 0);
        } else {
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }
        super.onPause();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * The extra keys match the ones handleLoginIntent reads: the pair's first value becomes
         * thirdType and the second becomes code.
         */
        public final void start(Context context, Pair<Integer, String> data) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("thirdType", data.getFirst().intValue());
            intent.putExtra("code", data.getSecond());
            context.startActivity(intent);
        }
    }
}
