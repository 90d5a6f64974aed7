/*
 * Base RxJava observer for BaseResponse streams. onNext hands each emission to handleResponse,
 * which calls onSuccess with the data when the code is 0 and otherwise routes the failure into
 * onError. Codes 9998 and 9997 log the session out and reach onError with the code as the message,
 * which onError maps to a localized toast. Other codes toast the server message, or a generic
 * string, unless silent is set. Every path through onError posts a message on the event_http_error
 * LiveEventBus channel, and subclasses supply onSuccess and may override onBusinessError.
 */
package app.net;

import com.torrino.dubbingai.DubbingAIApplication;
import com.torrino.dubbingai.model.response.BaseResponse;
import com.jeremyliao.liveeventbus.LiveEventBus;

import kotlin.text.StringsKt;

import app.billing.ToastHelper;
import app.billing.UserSession;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import com.torrino.dubbingai.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseObserver implements Observer {
	/**
	 * When true, this suppresses the server-message, generic and network-error toasts, but the
	 * 9998 and 9997 toasts are still shown.
	 */
	public boolean silent;
	
	public BaseObserver(boolean silent) {
		this.silent = silent;
	}
	
	public BaseObserver() {
		this(false);
	}
	
	/**
	 * Default-argument constructor: when bit 1 of mask is set, the silent argument is ignored and
	 * false is used.
	 */
	public BaseObserver(boolean silent, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? false : silent);
	}
	
	@Override
	public void onSubscribe(Disposable d) {
		Intrinsics.checkNotNullParameter(d, "d");
	}
	
	@Override
	public void onNext(Object value) {
		// Assumes each emission is a BaseResponse; any other type throws ClassCastException here.
		handleResponse((BaseResponse) value);
	}
	
	@Override
	public void onError(Throwable throwable) {
		Intrinsics.checkNotNullParameter(throwable, "throwable");
		throwable.printStackTrace();
		
		String msg = throwable.getMessage();
		// Missing or blank messages, including the empty ones sent by handleResponse, become this
		// generic text, which is what event_http_error then receives.
		if (msg == null || StringsKt.isBlank(msg)) {
			msg = "Request failed, try again later!";
		}
		
		// Example: for code 9998, handleResponse calls onError(new Throwable("9998")), so msg is
		// "9998" and the code9998_message string is toasted even when silent is true.
		if (Intrinsics.areEqual(msg, "9998")) {
			ToastHelper toastHelper = ToastHelper.INSTANCE;
			String string = DubbingAIApplication.Companion.getInstance().getString(R.string.code9998_message);
			Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
			toastHelper.postToast(string);
			
		} else if (Intrinsics.areEqual(msg, "9997")) {
			ToastHelper toastHelper = ToastHelper.INSTANCE;
			String string = DubbingAIApplication.Companion.getInstance().getString(R.string.code9997_message);
			Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
			toastHelper.postToast(string);
			
		} else if (!silent && !"".equals(throwable.getMessage())) {
			// An empty message comes from handleResponse, which has shown its toast already.
			ToastHelper.INSTANCE.postToast(msg);
		}
		
		// This is posted for every error, silent or not, so listeners receive "9998", "9997", the
		// generic text or the exception's own message.
		LiveEventBus.get("event_http_error").post(msg);
	}
	
	@Override
	public void onComplete() {
	}
	
	public abstract void onSuccess(Object data);
	
	/**
	 * Dispatches on the response code: onSuccess runs only for 0, and every other code ends in
	 * exactly one onError call.
	 */
	public void handleResponse(BaseResponse response) {
		Intrinsics.checkNotNullParameter(response, "response");
		int code = response.getCode();
		if (code == 0) {
			this.onSuccess(response.getData());
			
		} else if (code == 9998) {
			// Logs out before calling onError, so the session is already cleared when the toast
			// and the event go out.
			UserSession.Companion.getInstance().logout();
			onError(new Throwable(String.valueOf(code)));
			
		} else if (code == 9997) {
			UserSession.Companion.getInstance().logout();
			onError(new Throwable(String.valueOf(code)));
			
		} else if (response.getMsg().length() > 0) {
			if (!silent) {
				ToastHelper.INSTANCE.postToast(response.getMsg());
			}
			// onBusinessError runs before onError, so an override sees the raw code and message
			// first.
			onBusinessError(response.getCode(), response.getMsg());
			onError(new Throwable(""));
			
		} else {
			if (!silent) {
				ToastHelper.INSTANCE.showToastRes(R.string.request_failed_message);
			}
			onError(new Throwable(""));
		}
	}
	
	/**
	 * No-op hook that receives the raw code and server message, called only for codes other than
	 * 0, 9998 and 9997 whose message is non-empty.
	 */
	public void onBusinessError(int code, String message) {
		Intrinsics.checkNotNullParameter(message, "msg");
	}
}
