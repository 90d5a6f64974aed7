/*
 * Keeps an InitConfig and, on initialize, passes it with the given context to the config manager
 * reached through AppContext.
 */
package app.billing;

public final class ConfigInitializer {
    public final settings.InitConfig config;
    public ConfigInitializer(settings.InitConfig config) {
        this.config = config;
    }
    public final void initialize(android.content.Context context) {
        core.AppContext.INSTANCE.getApplication().getComponent().getConfigManager().init(context, config);
    }
}
