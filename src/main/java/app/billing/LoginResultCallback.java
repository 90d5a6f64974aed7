/*
 * Handles the result of the login contract. On a successful login it resets and re-prepares the
 * shared voice manager. It then posts UI work through AppContext that plays the requested voice in
 * the adapter, or opens the home screen's sample popup if the adapter does not play it. invoke is
 * the Function1 entry that ResultCallback calls, and it returns Unit.
 */
package app.billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.torrino.dubbingai.model.LoginResult;
import com.torrino.dubbingai.model.db.entity.Voice;
import com.torrino.dubbingai.view.HomeActivity;

import adapter.VoiceAdapter;
import core.AppContext;
import ui.BaseActivity;
import voice.VoiceManager;

public final class LoginResultCallback extends Lambda implements Function1 {

    public final VoiceAdapter allAdapter;
    public final BaseActivity activity;

    public LoginResultCallback(VoiceAdapter allAdapter, BaseActivity activity) {
        super(1);
        this.allAdapter = allAdapter;
        this.activity = activity;
    }

    public final void onLoginResult(LoginResult it) {
        if (it == null) {
            return;
        }

        VoiceAdapter allAdapter = this.allAdapter;
        BaseActivity activity = this.activity;
        // Only a success value of exactly 1 proceeds; any other value, like a null result, changes
        // nothing.
        if (it.getSuccess() == 1) {
            VoiceManager.Companion companion = VoiceManager.COMPANION;
            companion.getSynchronized().reset();
            companion.getSynchronized().ensureEngine();

            AppContext.INSTANCE.get().post(() -> LoginResultCallback.applyLoginResult(it, allAdapter, activity));
        }
    }

    // Posted after a successful login; if the adapter does not take the voice, it is shown through the home screen.
    public static final void applyLoginResult(
            LoginResult $it,
            VoiceAdapter $allAdapter,
            BaseActivity $activity
    ) {
        Intrinsics.checkNotNullParameter($it, "$it");
        Intrinsics.checkNotNullParameter($allAdapter, "$allAdapter");
        Intrinsics.checkNotNullParameter($activity, "$activity");

        // Only task type 0 plays a voice; other task types end after the engine reset done before
        // posting.
        if ($it.getTaskType() == 0) {
            $allAdapter.reset();
            boolean played = $allAdapter.playVoice($it.getVoiceId(), $activity, false);
            if (!played) {
                // A Voice holding just the result's id, with its URL as intro audio, feeds the
                // sample popup.
                Voice voice = new Voice();
                voice.setId($it.getVoiceId());
                voice.setIntroAudio($it.getVoiceUrl());
                HomeActivity.Companion.showSamplePop($activity, voice);
            }
        }
    }

    @Override
    public Object invoke(Object objLoginResult) {
        this.onLoginResult((LoginResult)objLoginResult);
        return Unit.INSTANCE;
    }
}
