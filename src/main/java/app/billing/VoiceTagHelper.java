/*
 * Derives tag values for a voice: a free voice or one with a null or empty tag array gets 0 from
 * both methods; otherwise the paid flag is 1 and the tag id is the first one.
 */
package app.billing;

public final class VoiceTagHelper {
    public static final app.billing.VoiceTagHelper INSTANCE = new app.billing.VoiceTagHelper();
    public static int getPaidFlag(com.torrino.dubbingai.model.db.entity.Voice voice) {
        return voice.getFree() == 1 || voice.getTagIds() == null || voice.getTagIds().length == 0 ? 0 : 1;
    }
    public static int getFirstTagId(com.torrino.dubbingai.model.db.entity.Voice voice) {
        // The null and length checks run first, so index 0 is read only on a non-empty array.
        return voice.getFree() == 1 || voice.getTagIds() == null || voice.getTagIds().length == 0 ? 0 : voice.getTagIds()[0];
    }
}
