/*
 * Mutable voice record that also acts as a FileItem, mapping url to getUrl and localFileName to
 * getFileName, each returning an empty string in place of null. Every field is public and
 * writable, and equals, hashCode and toString cover all seven of them. Changing a field such as
 * isAvailable therefore changes the hash of an instance that already sits in a hash-based
 * collection.
 */
package app.dubbing;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceConfig extends FileItem {

    public Integer id;

    public String name;

    public String cover;

    public String localFileName;

    public String url;

    public List<Integer> binFileIds;

    public boolean isAvailable;

    // default-argument constructor: each set bit in mask selects the default for that parameter
    public VoiceConfig(Integer id, String name, String cover, String localFileName, String url, List<Integer> binFileIds, boolean isAvailable, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps one argument for its default: 1 gives id 0; 2, 4, 8, 0x10 and
        // 0x20 give null for name, cover, localFileName, url and binFileIds; 0x40 gives
        // isAvailable true. For mask 0x41 only id and isAvailable are replaced, and the other
        // arguments pass through unchanged.
        this((mask & 1) != 0 ? Integer.valueOf(0) : id, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : cover,
                (mask & 8) != 0 ? null : localFileName, (mask & 0x10) != 0 ? null : url, (mask & 0x20) == 0 ? binFileIds : null,
                (mask & 0x40) != 0 ? true : isAvailable);
    }

    /**
     * Stores every argument as given, with no null checks; binFileIds keeps the caller's list
     * reference.
     */
    public VoiceConfig(Integer id, String name, String cover, String localFileName, String url, List<Integer> binFileIds, boolean isAvailable) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.localFileName = localFileName;
        this.url = url;
        this.binFileIds = binFileIds;
        this.isAvailable = isAvailable;
    }

    public String getUrl() {
        return url != null ? url : "";
    }

    public String getFileName() {
        return localFileName != null ? localFileName : "";
    }

    /**
     * Always returns 2800, whatever the fields hold.
     */
    public long getLength() {
        return 2800L;
    }

    /**
     * Returns the stored list reference, which may be null.
     */
    public final List<Integer> getBinFileIds() {
        return binFileIds;
    }

    public final String getCover() {
        return cover;
    }

    public final Integer getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final boolean isAvailable() {
        return isAvailable;
    }

    public final void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * Kotlin's null-safe Intrinsics.areEqual compares each object field, so two null ids count as
     * equal; the list is compared by its own equals.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VoiceConfig)) return false;
        VoiceConfig that = (VoiceConfig) other;
        if (!Intrinsics.areEqual(id, that.id)) return false;
        if (!Intrinsics.areEqual(name, that.name)) return false;
        if (!Intrinsics.areEqual(cover, that.cover)) return false;
        if (!Intrinsics.areEqual(localFileName, that.localFileName)) return false;
        if (!Intrinsics.areEqual(url, that.url)) return false;
        if (!Intrinsics.areEqual(binFileIds, that.binFileIds)) return false;
        if (isAvailable != that.isAvailable) return false;
        return true;
    }

    public String toString() {
        return "Voice(id=" + id + ", name=" + name + ", cover=" + cover +
               ", localFileName=" + localFileName + ", url=" + url +
               ", binFileIds=" + binFileIds + ", isAvailable=" + isAvailable + ")";
    }

    public int hashCode() {
        int result = id == null ? 0 : id.hashCode();
        result = result * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + (cover == null ? 0 : cover.hashCode());
        result = result * 31 + (localFileName == null ? 0 : localFileName.hashCode());
        result = result * 31 + (url == null ? 0 : url.hashCode());
        result = result * 31 + (binFileIds != null ? binFileIds.hashCode() : 0);
        // isAvailable contributes 1 or 0 as the last term.
        result = result * 31 + (isAvailable ? 1 : 0);
        return result;
    }
}
