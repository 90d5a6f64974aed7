/*
 * flatMap step that saves the subscription summary from the response it receives, then emits a
 * different response held since construction. LoginViewModel uses it so the stream carries on with
 * the login response once the summary has been stored.
 */
package app.account;

import io.reactivex.rxjava3.functions.Function;
import com.torrino.dubbingai.model.response.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public final class LoginSubscribeMapper implements Function {

    public final BaseResponse response;

    public LoginSubscribeMapper(BaseResponse response) {
        this.response = response;
    }

    @Override
    public Object apply(Object t) {
        return mapLoginSubscribe((BaseResponse) t);
    }

    public final ObservableSource mapLoginSubscribe(BaseResponse it) {
        VoiceViewModel.STORE.saveSubscribeFromResponse(it);
        return Observable.just(response);
    }

}
