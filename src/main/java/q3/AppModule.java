package q3;

import app.net.NetworkModule;

/**
 * The app's services, each made on first use.
 */
public final class AppModule {
    private NetworkModule networkModule;

    public synchronized NetworkModule getNetworkModule() {
        if (networkModule == null) {
            networkModule = new NetworkModule();
        }
        return networkModule;
    }
}
