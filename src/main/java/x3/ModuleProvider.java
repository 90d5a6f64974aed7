package x3;

import q3.AppModule;

/**
 * Hands a module to the application, which asks it for the app-wide services.
 */
public final class ModuleProvider {
    private final AppModule module;

    public ModuleProvider(AppModule module) {
        this.module = module;
    }

    public AppModule getModule() {
        return module;
    }
}
