/*
 * Gathers UI helpers used across the app's activities: registering the login launcher, binding
 * title bars, opening screens and fragments with the app's slide animations, building image
 * requests, and starting the share and login flows. Each transition picks its platform call by SDK
 * level: overrideActivityTransition from UPSIDE_DOWN_CAKE, the three-argument
 * overridePendingTransition from TIRAMISU, and the two-argument form below that. Login results
 * travel from LoginContract through ResultCallback into LoginResultCallback, which updates the
 * voice adapter and activity passed at registration. Image helpers either only build a
 * ConfigInitializer for the caller or also call initialize on it.
 */
package app.billing;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrino.dubbingai.SplashActivity;
import com.torrino.dubbingai.model.LoginTask;
import com.torrino.dubbingai.model.bean.ShareVoiceTask;
import com.torrino.dubbingai.model.db.entity.Voice;
import com.torrino.dubbingai.view.HomeActivity;
import com.torrino.dubbingai.view.VCActivity;
import com.torrino.dubbingai.view.activity.ShareVoiceActivity;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Arrays;

import adapter.VoiceAdapter;
import app.ui.binding.TitleBarBinding;
import base.ImageLoadContext;
import core.AppContext;
import content.ContentFragment;
import contract.LoginContract;
import image.ImageRequest;
import com.torrino.dubbingai.R;
import transform.ImageTransform;
import ui.BaseActivity;

public final class UiHelper {

    public static final UiHelper INSTANCE = new UiHelper();

    /**
     * registerForActivityResult must run before the activity reaches the STARTED state, so call
     * this during creation; the returned launcher takes a LoginTask as input.
     */
    public static ActivityResultLauncher<LoginTask> registerLoginResultLauncher(BaseActivity activity, VoiceAdapter allAdapter) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(allAdapter, "allAdapter");
        LoginResultCallback callback = new LoginResultCallback(allAdapter, activity);
        return activity.registerForActivityResult(
                new LoginContract(),
                new ResultCallback(callback)
        );
    }

    public final String getPopupString(CenterPopupView popupView, int resId, Object... formatArgs) {
        Intrinsics.checkNotNullParameter(popupView, "<this>");
        Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        // Resolves the string through the application context, not the popup's own context; the
        // popup is only null-checked.
        return AppContext.INSTANCE.get().getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
    }

    public final BaseActivity setTitleRes(BaseActivity base, TitleBarBinding tb, int textRes) {
        Intrinsics.checkNotNullParameter(base, "<this>");
        Intrinsics.checkNotNullParameter(tb, "binding");
        // Resolves the title from the activity's resources and delegates to bindTitle, returning
        // the same activity.
        return INSTANCE.bindTitle(base, tb, base.getString(textRes));
    }

    public final BaseActivity bindTitle(BaseActivity base, TitleBarBinding tb, String text) {
        Intrinsics.checkNotNullParameter(base, "<this>");
        Intrinsics.checkNotNullParameter(tb, "binding");
        Intrinsics.checkNotNullParameter(text, "title");

        // The back button ignores the clicked view and calls the activity's onBackPressed through
        // onBackClick.
        tb.backButton.setOnClickListener(v -> onBackClick(base, v));
        tb.titleText.setText(text);

        return base;
    }

    public static void startActivityWithTransition(
            BaseActivity context,
            Class<?> target
    ) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(target, "cls");

        Intent intent = new Intent(context, target);
        context.startActivity(intent);

        // The override must follow startActivity. In the newest branch the OPEN type applies enter
        // and exit to opening transitions, and the trailing 0 is the background colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.overrideActivityTransition(
                    BaseActivity.OVERRIDE_TRANSITION_OPEN,
                    R.anim.enter,
                    R.anim.exit,
                    0
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.overridePendingTransition(R.anim.enter, R.anim.exit, 0);
        } else {
            context.overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    /**
     * Only builds the request, with the drawable as placeholder and no URL, and wraps it; unlike
     * showImage it does not call initialize, leaving that to the caller. The activity is only
     * null-checked.
     */
    public final ConfigInitializer loadImageRes(BaseActivity base, ImageView imageView, int drawableRes) {
        Intrinsics.checkNotNullParameter(base, "<this>");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        ImageRequest request = new ImageRequest.Builder()
                .target(imageView)
                .placeholder(drawableRes)
                .transform(new ImageTransform())
                .build();
        return new ConfigInitializer(request);
    }

    /**
     * Builds the same request as loadImageRes, taking an ImageLoadContext instead of an activity.
     */
    public final ConfigInitializer loadImageResFromFragment(ImageLoadContext fragment, ImageView imageView, int drawableRes) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        ImageRequest request = new ImageRequest.Builder()
                .target(imageView)
                .placeholder(drawableRes)
                .transform(new ImageTransform())
                .build();
        return new ConfigInitializer(request);
    }

    /**
     * Adds the URL to the request with placeholderRes as placeholder; it is likewise returned
     * without calling initialize.
     */
    public final ConfigInitializer loadImageUrl(ImageLoadContext fragment, ImageView imageView, String url, int placeholderRes) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        ImageRequest request = new ImageRequest.Builder()
                .url(url)
                .target(imageView)
                .placeholder(placeholderRes)
                .transform(new ImageTransform())
                .build();
        return new ConfigInitializer(request);
    }

    public final void showImage(BaseActivity context, ImageView imageView, String url, int placeholderRes) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        ImageRequest request = new ImageRequest.Builder()
                .url(url)
                .target(imageView)
                .placeholder(placeholderRes)
                .transform(new ImageTransform())
                .build();
        // Unlike the load helpers, this starts the request at once by initializing it with the
        // activity.
        new ConfigInitializer(request).initialize(context);
    }

    public static void showImageWithRadius(BaseActivity context, ImageView imageView, String url, int placeholderRes, int radiusPx) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        ImageRequest request = new ImageRequest.Builder()
                .url(url)
                .target(imageView)
                .placeholder(placeholderRes)
                .radius(radiusPx)
                .transform(new ImageTransform())
                .build();
        new ConfigInitializer(request).initialize(context);
    }

    public final void shareVoice(VCActivity activity, Voice voice) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(voice, "voice");

        Intent intent = new Intent(activity, ShareVoiceActivity.class);
        // A null cover image or name becomes an empty string, so the ShareVoiceTask extra never
        // carries null text; the id goes in unchanged.
        intent.putExtra(
                "share_voice",
                new ShareVoiceTask(
                        voice.getId(),
                        voice.getCoverImage() != null ? voice.getCoverImage() : "",
                        voice.getName() != null ? voice.getName() : ""
                )
        );
        activity.startActivity(intent);
    }

    public static void showHomeFragment(HomeActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Home and VC screens share one fragment swap; both helpers only delegate.
        replaceWithContentFragment(activity);
    }

    public final void showVcFragment(VCActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        replaceWithContentFragment(activity);
    }

    public static void replaceWithContentFragment(AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, "getSupportFragmentManager(...)");
        FragmentTransaction ft = fm.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(ft, "beginTransaction()");
        // The forward replace and the back-stack pop use the same pair, so popping enters with
        // enter and exits with exit_back.
        ft.setCustomAnimations(
                R.anim.enter,
                R.anim.exit_back,
                R.anim.enter,
                R.anim.exit_back
        );
        // Replaces whatever is in fragment_container with a new ContentFragment, with no arguments
        // or tag; addToBackStack lets back undo the swap.
        ft.replace(R.id.fragment_container, ContentFragment.class, null, null);
        ft.addToBackStack(null);
        // commit is asynchronous and throws IllegalStateException if the activity has already
        // saved its state.
        ft.commit();
    }

    public static final void onBackClick(BaseActivity $this_apply, View v) {
        Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
        $this_apply.onBackPressed();
    }

    public final void applyBackTransition(BaseActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // On close the two newer branches pass 0 as the enter animation, leaving only exit_back;
        // the oldest branch also plays enter_back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.overrideActivityTransition(
                    BaseActivity.OVERRIDE_TRANSITION_CLOSE,
                    0,
                    R.anim.exit_back,
                    0
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.overridePendingTransition(0, R.anim.exit_back, 0);
        } else {
            activity.overridePendingTransition(R.anim.enter_back, R.anim.exit_back);
        }
    }

    public final SplashActivity goToHome(SplashActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Starts the home screen without finishing the splash activity.
        activity.startActivity(new Intent(activity, HomeActivity.class));
        return activity;
    }

    public static HomeActivity handleHomeLogin(HomeActivity activity, LoginTask task) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(task, "task");
        // Each login helper supplies its own activity's launcher to the shared launchLogin.
        INSTANCE.launchLogin(activity, task, activity.getLoginLauncher());
        return activity;
    }

    public final VCActivity handleVcLogin(VCActivity activity, LoginTask task) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(task, "task");
        INSTANCE.launchLogin(activity, task, activity.getLauncher());
        return activity;
    }

    public final void launchLogin(Activity activity, LoginTask task, ActivityResultLauncher launcher) {
        // The launch comes first because a transition override applies to the activity start that
        // precedes it.
        launcher.launch(task);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_OPEN,
                    R.anim.enter,
                    R.anim.exit,
                    0
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.overridePendingTransition(R.anim.enter, R.anim.exit, 0);
        } else {
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    public static HomeActivity goToVc(HomeActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Opens VCActivity without finishing home; the activity is returned for chaining.
        activity.startActivity(new Intent(activity, VCActivity.class));
        return activity;
    }
}
