package app.voicemodel;

/**
 * One progress step of a download batch: percent of the current file, its 1-based index among
 * fileCount files, and the bytes of the batch done so far against its total.
 */
public final class DownloadProgress {
    private final int percent;
    private final int fileIndex;
    private final int fileCount;
    private final long downloaded;
    private final long total;

    public DownloadProgress(int percent, int fileIndex, int fileCount, long downloaded, long total) {
        this.percent = percent;
        this.fileIndex = fileIndex;
        this.fileCount = fileCount;
        this.downloaded = downloaded;
        this.total = total;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getCurrent() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }
}
