/*
 * Observer that ends the background subscription sync; whatever summary it receives, null
 * included, replaces the stored one through SubscribeStore.
 */
package app.account;

import com.torrino.dubbingai.model.db.entity.SubscribeSummary;

import app.net.BaseObserver;

public final class SubscribeSummaryObserver extends BaseObserver {

    public void onSubscribeSummary(SubscribeSummary summary) {
        VoiceViewModel.STORE.saveSubscribe(summary);
    }

    @Override
    public void onSuccess(Object data) {
        onSubscribeSummary((SubscribeSummary) data);
    }

}
