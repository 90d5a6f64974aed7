package app.voicemodel;

/**
 * ModelDownloader's events: progress of a batch, its completion, or the first failed file.
 */
public interface DownloadListener {
    void onProgress(DownloadProgress progress);

    void onComplete();

    void onError();
}
