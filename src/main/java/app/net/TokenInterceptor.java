package app.net;

import java.util.Date;

import ob.Interceptor;
import ob.Request;
import ob.Response;

import ua.Intrinsics;

public final class TokenInterceptor implements Interceptor {
    public String userAgent;

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();
        // The user agent is built once and cached per interceptor instance. An empty value gets
        // rebuilt.
        if (userAgent == null || userAgent.length() == 0) {
            userAgent = NetworkClient.INSTANCE.getUserAgent();
        }

        Intrinsics.checkNotNull(userAgent);
        builder.a("User-Agent", userAgent);

        // 添加token
        NetworkClient client = NetworkClient.INSTANCE;
        String token = client.getToken();
        // getToken never returns null. An empty token means no x-token header is sent.
        if (token != null && token.length() > 0) {
            builder.a("x-token", token);
        }

        Request request = builder.build();
        Response response = chain.proceed(request);

        // If the Date header is missing or cannot be parsed, response.e0() is used instead.
        long now = response.e0();
        Date serverDate = response.headers().getDate("Date");
        client.setServerTime(serverDate != null ? serverDate.getTime() : now);

        return response;
    }
}
