/*
 * Holds one model file's description as final fields: an id, a bid, a URL, an optional length and
 * a file name. The FileItem getters turn a null URL or name into an empty string and a null length
 * into 0, while getLengthObject returns the raw Long, which may be null. equals and hashCode both
 * use all five fields.
 */
package app.dubbing;

import kotlin.jvm.internal.Intrinsics;

public final class ModelFile extends FileItem {
    public final int bid;
    public final int fileId;
    public final String url;
    public final Long length;
    public final String fileName;

    /**
     * The first parameter becomes fileId; a null length is allowed and is read as 0 by getLength.
     */
    public ModelFile(int id, int bid, String url, Long length, String fileName) {
        super();
        this.bid = bid;
        this.fileId = id;
        this.url = url;
        this.length = length;
        this.fileName = fileName;
    }

    public int getBid() {
        return this.bid;
    }

    public int getFileId() {
        return this.fileId;
    }

    public String getUrl() {
        return (this.url != null) ? this.url : "";
    }

    public Long getLengthObject() {
        return this.length;
    }

    public String getFileName() {
        return (this.fileName != null) ? this.fileName : "";
    }

    public long getLength() {
        return (this.length != null) ? this.length.longValue() : 0L;
    }

    @Override
    public String toString() {
        return "ModelFile(id=" + this.fileId + ", bid=" + this.bid + ", url=" + this.url +
               ", length=" + this.length + ", name=" + this.fileName + ")";
    }

    @Override
    public int hashCode() {
        // Hashes every field with multiplier 31 and null as 0; for fileId 1, bid 2 and the rest
        // null it steps 1, 33, 1023, 31713, then 983103.
        int result = Integer.hashCode(this.fileId);
        result = result * 31 + Integer.hashCode(this.bid);
        result = result * 31 + (this.url != null ? this.url.hashCode() : 0);
        result = result * 31 + (this.length != null ? this.length.hashCode() : 0);
        result = result * 31 + (this.fileName != null ? this.fileName.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ModelFile)) return false;
        ModelFile that = (ModelFile) other;
        if (this.fileId != that.fileId) return false;
        if (this.bid != that.bid) return false;
        if (!Intrinsics.areEqual(this.url, that.url)) return false;
        if (!Intrinsics.areEqual(this.length, that.length)) return false;
        if (!Intrinsics.areEqual(this.fileName, that.fileName)) return false;
        return true;
    }
}
