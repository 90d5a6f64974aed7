package base;

/**
 * What a fragment-side image load is started from (UiHelper.loadImageResFromFragment/loadImageUrl).
 */
public interface ImageLoadContext {
}
