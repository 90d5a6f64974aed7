/*
 * Shared networking helper reached through INSTANCE. It builds the ApiService proxy and JSON
 * request bodies from the app's network module, and it supplies the token and User-Agent strings
 * that TokenInterceptor attaches to requests passing through it. It also wires Observables to
 * schedulers: the lifecycle helpers subscribe on the io pool and deliver on the main thread,
 * optionally ending at a lifecycle event, while subscribeIo keeps callbacks off the main thread.
 * The static lastServerTime is written after each response by TokenInterceptor through
 * setServerTime.
 */
package app.net;

import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.billing.DeviceUtils;
import app.billing.UserSession;

import core.AppContext;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import kotlin.jvm.internal.Intrinsics;

import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;

public final class NetworkClient {
	public static final NetworkClient INSTANCE = new NetworkClient();
	/**
	 * Content type given to every body that toRequestBody creates.
	 */
	public static final MediaType JSON_MEDIA_TYPE = MediaType.Companion.get("application/json; charset=utf-8");
	
	/**
	 * Millisecond timestamp of the last response, taken from its Date header or its receive time;
	 * it stays 0 until setServerTime is first called.
	 */
	public static long lastServerTime = 0;
	
	// Uses ON_STOP as the stop event when bit 8 of the mask is set.
	public static void subscribeWithLifecycle$default(NetworkClient client, Observable observable, Observer observer, LifecycleOwner lifecycleOwner, Lifecycle.Event stopEvent, int mask, Object marker) {
		// Any other mask passes the caller's stopEvent through as given, including null, which the
		// four-argument overload treats as binding to the whole lifecycle.
		client.subscribeWithLifecycle(observable, observer, lifecycleOwner, (mask & 8) != 0 ? Lifecycle.Event.ON_STOP : stopEvent);
	}
	
	public final ApiService apiService() {
		// Retrofit.create builds a new proxy on each call, so callers can hold on to the returned
		// instance instead of calling this again.
		return (ApiService) AppContext.INSTANCE.getContext().getNetworkModule().getRetrofit().create(ApiService.class);
	}
	
	public final RequestBody toRequestBody(Object value) {
		// Serializes with the network module's Gson; a null value becomes the JSON text null.
		String json = AppContext.INSTANCE.getContext().getNetworkModule().getGson().toJson(value);
		Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
		return RequestBody.Companion.create(json, JSON_MEDIA_TYPE);
	}
	
	public final String getAuthHeader() {
		String token = null;
		// The stored SDK token is returned only when the session reports a token and the SDK token
		// is non-empty; every other case falls through to the fixed string below.
		if (UserSession.Companion.getInstance().hasToken()) {
			token = UserSession.Companion.getInstance().getSdkToken();
			if (token != null && token.length() != 0) {
				token = UserSession.Companion.getInstance().getSdkToken();
				Intrinsics.checkNotNull(token);
				return token;
			}
		}
		// Fallback credentials when no SDK token is stored
		token = "access_key=\"YOUR_ACCESS_KEY\",timestamp=\"1725884142\",nonce=\"YOUR_NONCE\",id=\"200\",signature=\"YOUR_SIGNATURE\"";
		return token;
	}
	
	public final String getToken() {
		String token = UserSession.Companion.getInstance().getToken();
		// Maps a null token to "", so callers such as TokenInterceptor only need a length check.
		return token == null ? "" : token;
	}
	
	/**
	 * Example result: dubbing:client/v<version>;os:android/10/64;sdkra:v3.0.0;h:<id>, where the
	 * version comes from DeviceUtils and the id is the value stored under android_id in
	 * Settings.System.
	 */
	public final String getUserAgent() {
		// The OS and model parts are fixed strings and are not read from the device.
		String systemVersion = "10";
		String model = "64";
		StringBuilder dev = new StringBuilder();
		dev.append("dubbing:")
				.append("client/v")
				.append(DeviceUtils.INSTANCE.getDeviceInfo().getVersion())
				.append(";")
				.append("os:")
				.append("android/")
				.append(systemVersion)
				.append("/")
				.append(model)
				.append(";")
				.append("sdkra:")
				.append("v3.0.0")
				.append(";")
				.append("h:")
				.append(Settings.System.getString(AppContext.INSTANCE.getContext().getContentResolver(), "android_id"));
		return dev.toString();
	}
	
	public final void subscribeWithLifecycle(Observable observable, Observer observer, LifecycleOwner lifecycleOwner) {
		// Defaults the end of the stream to ON_STOP, so delivery stops when the owner stops.
		subscribeWithLifecycle(observable, observer, lifecycleOwner, Lifecycle.Event.ON_STOP);
	}
	
	/**
	 * The request runs on the Schedulers.io() pool and results arrive on the main thread. With an
	 * owner, the stream is bound to its lifecycle, ending at stopEvent if one is given. A null
	 * observer still subscribes, so the request fires and its result is dropped.
	 */
	public final void subscribeWithLifecycle(Observable observable, Observer observer, LifecycleOwner lifecycleOwner, Lifecycle.Event stopEvent) {
		Intrinsics.checkNotNullParameter(observable, "observable");
		Observable upstream = observable.subscribeOn(Schedulers.io());
		Intrinsics.checkNotNullExpressionValue(upstream, "subscribeOn(...)");
		// With both an owner and a stopEvent, bindUntilEvent ends the stream at exactly that
		// event.
		if (lifecycleOwner != null && stopEvent != null) {
			upstream = upstream.compose(AndroidLifecycle.createLifecycleProvider(lifecycleOwner).bindUntilEvent(stopEvent));
		} else if (lifecycleOwner != null) {
			upstream = upstream.compose(AndroidLifecycle.createLifecycleProvider(lifecycleOwner).bindToLifecycle());
		}
		
		// observeOn is applied after compose, so only delivery to the observer moves to the main
		// thread.
		upstream = upstream.observeOn(AndroidSchedulers.mainThread());
		Intrinsics.checkNotNullExpressionValue(upstream, "observeOn(...)");
		if (observer != null) {
			upstream.subscribe(observer);
		} else {
			upstream.subscribe();
		}
	}
	
	/**
	 * Both the work and the callbacks stay on the Schedulers.io() pool, so the observer runs off
	 * the main thread.
	 */
	public final void subscribeIo(Observable observable, Observer observer) {
		Intrinsics.checkNotNullParameter(observable, "observable");
		Observable upstream = observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
		Intrinsics.checkNotNullExpressionValue(upstream, "observeOn(...)");
		if (observer != null) {
			upstream.subscribe(observer);
		} else {
			upstream.subscribe();
		}
	}
	
	/**
	 * Overwrites the shared value, so when several requests finish concurrently the last one to
	 * call this wins.
	 */
	public final void setServerTime(long time) {
		lastServerTime = time;
	}
}
