package settings;

/**
 * A request the app component's config manager runs (ConfigInitializer); image.ImageRequest is the
 * one kind.
 */
public interface InitConfig {
}
