/*
 * Observer that replaces the stored voice tags with a fetched list. Inside one transaction it
 * deletes all tags, numbers the new ones by list order and inserts them. A null payload or list
 * leaves the stored tags untouched, while an empty list clears them.
 */
package app.account;

import com.torrino.dubbingai.model.db.AppDatabase;
import com.torrino.dubbingai.model.db.dao.VoiceDao;
import com.torrino.dubbingai.model.db.entity.VoiceTag;
import com.torrino.dubbingai.model.response.RespVoiceTag;

import java.util.List;

import app.net.BaseObserver;

public final class VoiceTagObserver extends BaseObserver {

    public void onVoiceTags(RespVoiceTag data) {
        List list;
        if (data != null && (list = data.getLists()) != null) {
            final List tags = list;
            final AppDatabase db = AppDatabase.Companion.getInstance();
            db.runInTransaction(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    replaceVoiceTags(db, tags);
                }
            });
        }
    }

    @Override
    public void onSuccess(Object data) {
        onVoiceTags((RespVoiceTag) data);
    }

    private static final void replaceVoiceTags(AppDatabase db, List tags) {
        VoiceDao dao = db.voiceDao();
        dao.deleteTags();
        int size = tags.size();
        // Positions start at 0 in list order; three tags get 0, 1 and 2.
        for (int index = 0; index < size; index++) {
            ((VoiceTag) tags.get(index)).setPosition(index);
        }
        dao.insertTags(tags);
    }

}
