/*
 * flatMap step for the background subscription sync: it gives the response to the shared
 * SubscribeStore, which replaces the stored summary, then emits the same response for
 * SubscribeSummaryObserver.
 */
package app.account;

import io.reactivex.rxjava3.functions.Function;
import com.torrino.dubbingai.model.response.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public final class SubscribeSummaryMapper implements Function {

    public static final SubscribeSummaryMapper INSTANCE = new SubscribeSummaryMapper();

    @Override
    public Object apply(Object t) {
        return mapSubscribeSummary((BaseResponse) t);
    }

    public final ObservableSource mapSubscribeSummary(BaseResponse it) {
        VoiceViewModel.STORE.saveSubscribeFromResponse(it);
        return Observable.just(it);
    }

}
