/*
 * Observer for the version check: an update status of 1 or 2 shows a VersionPop built from the
 * response. Any other status, or a null payload, shows nothing. It keeps the constructor's context
 * for the popup and passes true to the base observer.
 */
package app.account;

import android.content.Context;

import com.torrino.dubbingai.model.response.RespVersion;
import com.torrino.dubbingai.ui.pop.VersionPop;

import app.net.BaseObserver;

public final class VersionCheckObserver extends BaseObserver {

    public final Context context;

    public void onVersionLoaded(RespVersion data) {
        if (data != null) {
            Context context = this.context;
            if (data.getUpdateStatus() == 1 || data.getUpdateStatus() == 2) {
                new VersionPop(context).show(data);
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        onVersionLoaded((RespVersion) data);
    }

    public VersionCheckObserver(Context context) {
        super(true);
        this.context = context;
    }
}
