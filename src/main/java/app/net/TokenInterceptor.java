/*
 * OkHttp interceptor that stamps each outgoing request with a User-Agent and, when a session token
 * exists, an x-token header. After the response arrives, it records the server clock into
 * NetworkClient.
 */
package app.net;

import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.internal.Intrinsics;

public final class TokenInterceptor implements Interceptor {
    /**
     * Built on first use from NetworkClient.getUserAgent and then reused; it is rebuilt only when
     * it is null or empty.
     */
    public String userAgent;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();
        if (userAgent == null || userAgent.length() == 0) {
            userAgent = NetworkClient.INSTANCE.getUserAgent();
        }

        Intrinsics.checkNotNull(userAgent);
        // addHeader appends, so any User-Agent already on the request is kept alongside this one.
        builder.addHeader("User-Agent", userAgent);

        // 添加token
        NetworkClient client = NetworkClient.INSTANCE;
        String token = client.getToken();
        if (token != null && token.length() > 0) {
            builder.addHeader("x-token", token);
        }

        Request request = builder.build();
        Response response = chain.proceed(request);

        // If the Date header is missing or cannot be parsed, response.receivedResponseAtMillis() is used instead.
        long now = response.receivedResponseAtMillis();
        Date serverDate = response.headers().getDate("Date");
        // The Date header has only second precision, so lastServerTime drops the milliseconds that
        // the receive-time fallback would keep.
        client.setServerTime(serverDate != null ? serverDate.getTime() : now);

        return response;
    }
}
