/*
 * Value holder for a voice id, a required name and an optional cover URL, with equality and
 * hashing over all three fields.
 */
package app.dubbing;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceItem {
    public int voiceId;
    public String name;
    public String coverUrl;

    public VoiceItem(int voiceId, String name, String coverUrl) {
        super();
        // Throws when name is null; coverUrl is not checked and may be null.
        Intrinsics.checkNotNullParameter(name, "name");
        this.voiceId = voiceId;
        this.name = name;
        this.coverUrl = coverUrl;
    }

    public final int getVoiceId() {
        return this.voiceId;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * The output is labelled VCVoice rather than with the class name.
     */
    public final String toString() {
        return "VCVoice(id=" + this.voiceId + ", name=" + this.name + ", cover=" + this.coverUrl + ")";
    }

    public final int hashCode() {
        int result = Integer.hashCode(this.voiceId);
        // name is hashed directly, so it must be non-null here, while a null coverUrl contributes
        // 0.
        result = result * 31 + this.name.hashCode();
        result = result * 31 + (this.coverUrl != null ? this.coverUrl.hashCode() : 0);
        return result;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VoiceItem)) return false;
        VoiceItem that = (VoiceItem) other;
        if (this.voiceId != that.voiceId) return false;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        if (!Intrinsics.areEqual(this.coverUrl, that.coverUrl)) return false;
        return true;
    }
}
