/*
 * Main-looper handler that keeps a one-second tick going. On message 10102 it sets the value of
 * UserSession's getLoginState LiveData to its current value, or 0 when that value is null, which
 * notifies that LiveData's active observers. It then schedules the same message again.
 */
package voice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import app.billing.UserSession;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackHandler extends Handler {
    public PlaybackHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (msg.what == 10102) {
            UserSession.Companion companion = UserSession.Companion;
            MutableLiveData<Long> mutableLiveDataLoginState = companion.getInstance().getLoginState();
            Long value = mutableLiveDataLoginState.getValue();
            long cur = value == null ? 0L : value.longValue();
            companion.getInstance().getLoginState().setValue(Long.valueOf(cur));
            // Rescheduling from inside the handler makes the tick repeat until removeMessages
            // cancels it, as seekProgress does before restarting it.
            sendEmptyMessageDelayed(10102, 1000L);
        }
    }
}
