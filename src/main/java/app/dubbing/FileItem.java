package app.dubbing;

/**
 * ModelFile and VoiceConfig return "" and 0 rather than null here.
 */
public abstract class FileItem {
    public abstract String getUrl();

    public abstract String getFileName();

    public abstract long getLength();
}
