package app.net;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP stack, built on first use. The backend address is the system property
 * backend.url (default http://127.0.0.1:8080/).
 */
public final class NetworkModule {
    private Gson gson;
    private Retrofit retrofit;

    public synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            String baseUrl = System.getProperty("backend.url", "http://127.0.0.1:8080/");
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build();
            // Synchronous calls: each request runs on the scheduler its caller subscribes on.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                    .build();
        }
        return retrofit;
    }
}
