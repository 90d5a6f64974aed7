/*
 * Implements VoiceDao over a Room database holding three tables: voice, freevoice and voicetag.
 * Writes go through insertion adapters that bind each entity's fields to an INSERT OR REPLACE
 * statement, or through reusable compiled statements for the bulk deletes and the free-flag
 * update, and every write runs inside its own transaction. Reads either run at once on the calling
 * thread and return a list, or return LiveData that re-runs the same query when its table is
 * invalidated. Voice and FreeVoice rows share one ten-column layout, and tagIds is turned to and
 * from text by the single IntArrayConverter instance held here.
 */
package com.torrino.dubbingai.model.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torrino.dubbingai.model.db.converter.IntArrayConverter;
import com.torrino.dubbingai.model.db.entity.FreeVoice;
import com.torrino.dubbingai.model.db.entity.Voice;
import com.torrino.dubbingai.model.db.entity.VoiceTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unchecked warnings are suppressed because the adapter fields use the raw EntityInsertionAdapter
 * type, while each instance assigned in the constructor is built for one specific entity type.
 */
@SuppressWarnings("unchecked")
public final class VoiceDao_Impl implements VoiceDao {

    /**
     * The database that every adapter, shared statement, query and transaction in this class runs
     * against; it is passed to each adapter and statement as it is built in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Writes Voice rows into the voice table; declared raw, but the instance assigned in the
     * constructor binds Voice entities, and insertAll is the only caller.
     */
    private final EntityInsertionAdapter __insertionAdapterOfVoice;

    /**
     * Writes FreeVoice rows into freevoice, using the same ten columns and binding order as the
     * Voice adapter.
     */
    private final EntityInsertionAdapter __insertionAdapterOfFreeVoice;

    /**
     * Writes VoiceTag rows, which carry only id, name and position, into voicetag.
     */
    private final EntityInsertionAdapter __insertionAdapterOfVoiceTag;

    /**
     * One converter instance serves both directions: the insert adapters use it to turn tagIds
     * into text, and every voice or freevoice read uses it to rebuild tagIds from that text. The
     * stored format is whatever this converter writes, and the tag LIKE queries search that text.
     */
    private final IntArrayConverter __intArrayConverter = new IntArrayConverter();

    /**
     * Reusable compiled statement that sets free to 1 for one speakerId; updateVoiceFree acquires
     * it, binds it, runs it and releases it on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateVoiceFree;

    /**
     * Reusable statement that empties the voice table; it touches neither freevoice nor voicetag.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Reusable statement that empties freevoice only.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteFree;

    /**
     * Reusable statement that empties voicetag only.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteTags;

    /**
     * Builds every adapter and shared statement up front. Each one only supplies its SQL text
     * here; the statement is compiled against __db when it is first acquired, so a broken query
     * fails on first use, not in this constructor.
     */
    public VoiceDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // The bind indexes must follow the column list in createQuery: index 1 is speakerId and
        // index 10 is position. Moving a column in one place but not the other writes values into
        // the wrong columns without any error.
        this.__insertionAdapterOfVoice = new EntityInsertionAdapter<Voice>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that collides on a primary key or unique constraint is
                // deleted and this row is inserted in its place. Re-inserting an existing voice
                // therefore overwrites every column, including free and position, instead of
                // failing.
                return "INSERT OR REPLACE INTO `Voice` (`speakerId`,`name`,`coverImage`,`introAudio`,`gender`,`proType`,`tagIds`,`endAt`,`free`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final Voice entity) {
                // speakerId, endAt, free and position are bound directly with no null branch. The
                // String and Integer fields below get bindNull when they are null, so the column
                // stores SQL NULL.
                statement.bindLong(1, entity.getSpeakerId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getCoverImage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCoverImage());
                }
                if (entity.getIntroAudio() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getIntroAudio());
                }
                if (entity.getGender() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getGender());
                }
                if (entity.getProType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getProType());
                }
                // tagIds goes through the converter first. A null result is stored as SQL NULL,
                // and such a row can never satisfy the tag LIKE queries.
                final String _tmp = __intArrayConverter.convertToDatabaseValue(entity.getTagIds());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                // endAt is bound as a 64-bit long, matching the getLong used when reading it back;
                // free and position are bound from int getters and read back with getInt.
                statement.bindLong(8, entity.getEndAt());
                statement.bindLong(9, entity.getFree());
                statement.bindLong(10, entity.getPosition());
            }
        };
        // Same binding as the Voice adapter but aimed at freevoice. Keep the two in step if either
        // entity gains or loses a column, because the read code for both tables maps the same ten
        // columns by name.
        this.__insertionAdapterOfFreeVoice = new EntityInsertionAdapter<FreeVoice>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `FreeVoice` (`speakerId`,`name`,`coverImage`,`introAudio`,`gender`,`proType`,`tagIds`,`endAt`,`free`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final FreeVoice entity) {
                statement.bindLong(1, entity.getSpeakerId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getCoverImage() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCoverImage());
                }
                if (entity.getIntroAudio() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getIntroAudio());
                }
                if (entity.getGender() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getGender());
                }
                if (entity.getProType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getProType());
                }
                final String _tmp = __intArrayConverter.convertToDatabaseValue(entity.getTagIds());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                statement.bindLong(8, entity.getEndAt());
                statement.bindLong(9, entity.getFree());
                statement.bindLong(10, entity.getPosition());
            }
        };
        // Tag rows have three columns; position is the value both tag reads sort by.
        this.__insertionAdapterOfVoiceTag = new EntityInsertionAdapter<VoiceTag>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `VoiceTag` (`id`,`name`,`position`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final VoiceTag entity) {
                statement.bindLong(1, entity.getId());
                // Unlike the voice adapters, name is bound with no null branch, so every VoiceTag
                // passed to insertTags needs a non-null name.
                statement.bindString(2, entity.getName());
                statement.bindLong(3, entity.getPosition());
            }
        };
        // Only the voice table is written. A freevoice row with the same speakerId keeps its own
        // free value, and a speakerId with no voice row changes nothing and raises no error.
        this.__preparedStmtOfUpdateVoiceFree = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The only placeholder is the speakerId. The new value is the constant 1, so this
                // statement can set the flag but never clear it.
                final String _query = "update voice set free = 1 where speakerId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // voice here and `Voice` in the insert name the same table, because SQLite
                // compares table names without regard to case.
                final String _query = "delete from voice";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteFree = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from freevoice";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteTags = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from voicetag";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction. If any row fails, setTransactionSuccessful is
     * never reached, and endTransaction rolls back every row already written in this call, so the
     * table gets all of the list or none of it. An empty list commits an empty transaction.
     * Subclasses of Voice are accepted by the wildcard, but only the Voice columns bound by the
     * adapter are stored.
     */
    @Override
    public void insertAll(final List<? extends Voice> voiceList) {
        // Room's guard against calling this blocking method from inside a suspending transaction;
        // it throws in that case before any write starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter acquires one compiled statement, then binds and executes it once per
            // element of the list before releasing it.
            __insertionAdapterOfVoice.insert(voiceList);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on every path. It commits only when setTransactionSuccessful was reached and
            // otherwise rolls back; any exception still propagates to the caller.
            __db.endTransaction();
        }
    }

    /**
     * Uses the same all-or-nothing transaction as insertAll, for freevoice rows. Existing rows are
     * not cleared, so rows missing from the new list remain unless deleteFree ran first.
     */
    @Override
    public void insertFree(final List<FreeVoice> freeVoiceList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFreeVoice.insert(freeVoiceList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All-or-nothing insert of tags. Tags absent from the list stay in voicetag unless deleteTags
     * ran first.
     */
    @Override
    public void insertTags(final List<VoiceTag> voiceTagList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfVoiceTag.insert(voiceTagList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Marks one voice as free. The shared statement is acquired, the speakerId is bound to its
     * single parameter, and the statement runs inside a transaction. The outer finally releases
     * the statement whether or not the update throws, so the next caller can reuse it.
     */
    @Override
    public void updateVoiceFree(final int speakerId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement when no other call holds it, or builds a
        // new one otherwise, so overlapping callers do not overwrite each other's bindings.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVoiceFree.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, speakerId);
        try {
            // The single update still gets a transaction, and ending it is where Room checks which
            // tables changed. That check is what lets LiveData readers of voice, such as getAll
            // and getAllByTag, re-query.
            __db.beginTransaction();
            try {
                // executeUpdateDelete returns the number of changed rows, and that count is
                // dropped here, so callers cannot tell whether the speakerId existed.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Returning the statement in the outer finally keeps it reusable even when
            // beginTransaction or the update throws.
            __preparedStmtOfUpdateVoiceFree.release(_stmt);
        }
    }

    /**
     * Removes every voice row with one statement in one transaction; freevoice and voicetag are
     * untouched. Observers of getAll and getAllByTag get an empty list on their next re-query
     * unless rows are inserted again first.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Clears freevoice only, using the same acquire, transaction and release sequence as
     * deleteAll.
     */
    @Override
    public void deleteFree() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFree.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteFree.release(_stmt);
        }
    }

    /**
     * Clears voicetag only. Voice rows keep their tagIds text, so tag filters still match ids
     * whose VoiceTag rows no longer exist.
     */
    @Override
    public void deleteTags() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTags.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteTags.release(_stmt);
        }
    }

    /**
     * Returns LiveData of voice rows with a positive speakerId, sorted by position. The query
     * object is acquired once and reused by every re-run of the callable; it goes back to Room's
     * pool only when the callable is finalized.
     */
    @Override
    public LiveData<List<Voice>> getAll() {
        // Rows with speakerId 0 or below are left out. A row stored with speakerId 0 stays in the
        // table but never reaches this list.
        final String _sql = "SELECT * FROM voice where speakerId > 0 order by position";
        // The 0 is the number of bind arguments, since this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The array names the tables whose changes trigger a re-query, and false means the
        // callable does not run inside a transaction. Room runs the callable on a background
        // executor while the LiveData has active observers, and each run builds a fresh list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"voice"}, false, new Callable<List<Voice>>() {
            @Override
            public List<Voice> call() {
                // false asks for no cursor copy and null means no cancellation signal. The finally
                // below closes the cursor on every path.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up once per query, by name rather than position,
                    // so the table's column order does not matter. A missing column throws
                    // IllegalArgumentException before any row is read.
                    final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
                    final int _cursorIndexOfIntroAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "introAudio");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "proType");
                    final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
                    final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
                    final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    // The list is sized to the row count so it does not grow while filling. An
                    // empty result gives an empty list, never null.
                    final List<Voice> _result = new ArrayList<Voice>(_cursor.getCount());
                    // The cursor starts before the first row, so each pass maps exactly one row
                    // and the loop ends after the last.
                    while (_cursor.moveToNext()) {
                        final Voice _item;
                        final int _tmpSpeakerId;
                        // speakerId is read as a plain int. The Voice is built with its
                        // no-argument constructor and then filled by setters, one column at a
                        // time.
                        _tmpSpeakerId = _cursor.getInt(_cursorIndexOfSpeakerId);
                        _item = new Voice();
                        _item.setSpeakerId(_tmpSpeakerId);
                        final String _tmpName;
                        // Each nullable text column is checked with isNull first, so a stored NULL
                        // reaches the setter as Java null.
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpCoverImage;
                        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                            _tmpCoverImage = null;
                        } else {
                            _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                        }
                        _item.setCoverImage(_tmpCoverImage);
                        final String _tmpIntroAudio;
                        if (_cursor.isNull(_cursorIndexOfIntroAudio)) {
                            _tmpIntroAudio = null;
                        } else {
                            _tmpIntroAudio = _cursor.getString(_cursorIndexOfIntroAudio);
                        }
                        _item.setIntroAudio(_tmpIntroAudio);
                        // gender and proType are boxed Integers. isNull picks between null and
                        // getInt, so a stored NULL stays distinct from a stored 0.
                        final Integer _tmpGender;
                        if (_cursor.isNull(_cursorIndexOfGender)) {
                            _tmpGender = null;
                        } else {
                            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        }
                        _item.setGender(_tmpGender);
                        final Integer _tmpProType;
                        if (_cursor.isNull(_cursorIndexOfProType)) {
                            _tmpProType = null;
                        } else {
                            _tmpProType = _cursor.getInt(_cursorIndexOfProType);
                        }
                        _item.setProType(_tmpProType);
                        // tagIds comes back as raw text or null and is passed to the same
                        // converter that wrote it, which produces the value set on the Voice.
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfTagIds)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfTagIds);
                        }
                        _item.setTagIds(__intArrayConverter.convertToEntityProperty(_tmp));
                        // endAt, free and position have no isNull branch and are read straight as
                        // numbers, matching the unconditional binds in the insert adapter.
                        _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                        _item.setFree(_cursor.getInt(_cursorIndexOfFree));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing here frees the cursor even when a column lookup or a converter call
                    // throws. The query object is not released here, because later re-runs of this
                    // callable reuse it.
                    _cursor.close();
                }
            }

            // Returns the reused query object to Room's pool once this callable is garbage
            // collected, after the LiveData that holds it is no longer referenced.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking read that maps matching voice rows into a new list on the calling thread. Unlike
     * getAllByTag, it answers once and does not follow later changes.
     */
    @Override
    public List<Voice> getAllByTagData(final String tagId) {
        // This is a substring test on text: the row matches when the bound tag occurs anywhere in
        // the tagIds string that IntArrayConverter wrote, so callers wrap the id in commas as that
        // format does (",1," does not occur in ",11,"). Rows with NULL tagIds never match, because
        // NULL LIKE anything is not true. There is no speakerId > 0 filter here, unlike getAll.
        // SQLite sorts NULL proType first in ascending order.
        final String _sql = "SELECT * FROM voice where tagIds like '%' || ? || '%' order by proType, position";
        // The 1 is the placeholder count. The single bound value is joined with '%' on both sides
        // inside SQLite, not in Java.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, tagId);
        // The suspending-transaction check runs just before the query, so a misplaced call fails
        // before touching the cursor.
        __db.assertNotSuspendingTransaction();
        // Runs immediately on the calling thread. Room rejects this on the main thread unless
        // main-thread queries were allowed when the database was built.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
            final int _cursorIndexOfIntroAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "introAudio");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "proType");
            final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
            final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
            final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            // Each call returns a new list of new Voice objects, so changing them does not affect
            // the table or other callers.
            final List<Voice> _result = new ArrayList<Voice>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Voice _item;
                final int _tmpSpeakerId;
                _tmpSpeakerId = _cursor.getInt(_cursorIndexOfSpeakerId);
                _item = new Voice();
                _item.setSpeakerId(_tmpSpeakerId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpCoverImage;
                if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                    _tmpCoverImage = null;
                } else {
                    _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                }
                _item.setCoverImage(_tmpCoverImage);
                final String _tmpIntroAudio;
                if (_cursor.isNull(_cursorIndexOfIntroAudio)) {
                    _tmpIntroAudio = null;
                } else {
                    _tmpIntroAudio = _cursor.getString(_cursorIndexOfIntroAudio);
                }
                _item.setIntroAudio(_tmpIntroAudio);
                final Integer _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                }
                _item.setGender(_tmpGender);
                final Integer _tmpProType;
                if (_cursor.isNull(_cursorIndexOfProType)) {
                    _tmpProType = null;
                } else {
                    _tmpProType = _cursor.getInt(_cursorIndexOfProType);
                }
                _item.setProType(_tmpProType);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfTagIds)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfTagIds);
                }
                _item.setTagIds(__intArrayConverter.convertToEntityProperty(_tmp));
                _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                _item.setFree(_cursor.getInt(_cursorIndexOfFree));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData readers, this one-shot query is released right after the cursor
            // closes, because nothing reuses it.
            _statement.release();
        }
    }

    /**
     * Returns LiveData for the tag query. The tag is bound once, when this method is called, so
     * showing a different tag needs a new call and a new LiveData.
     */
    @Override
    public LiveData<List<Voice>> getAllByTag(final String tag) {
        // Same query as getAllByTagData, as LiveData; callers wrap the tag in commas. Any % or _
        // inside it acts as a LIKE wildcard, not a literal character.
        final String _sql = "SELECT * FROM voice where tagIds like '%' || ? || '%' order by proType, position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, tag);
        // Only voice is watched, so a change to voicetag alone never re-runs this query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"voice"}, false, new Callable<List<Voice>>() {
            @Override
            public List<Voice> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each re-run reuses the statement with the tag already bound; the binding is
                    // not changed after this method returns.
                    final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
                    final int _cursorIndexOfIntroAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "introAudio");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "proType");
                    final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
                    final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
                    final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final List<Voice> _result = new ArrayList<Voice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Voice _item;
                        final int _tmpSpeakerId;
                        _tmpSpeakerId = _cursor.getInt(_cursorIndexOfSpeakerId);
                        _item = new Voice();
                        _item.setSpeakerId(_tmpSpeakerId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpCoverImage;
                        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                            _tmpCoverImage = null;
                        } else {
                            _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                        }
                        _item.setCoverImage(_tmpCoverImage);
                        final String _tmpIntroAudio;
                        if (_cursor.isNull(_cursorIndexOfIntroAudio)) {
                            _tmpIntroAudio = null;
                        } else {
                            _tmpIntroAudio = _cursor.getString(_cursorIndexOfIntroAudio);
                        }
                        _item.setIntroAudio(_tmpIntroAudio);
                        final Integer _tmpGender;
                        if (_cursor.isNull(_cursorIndexOfGender)) {
                            _tmpGender = null;
                        } else {
                            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        }
                        _item.setGender(_tmpGender);
                        final Integer _tmpProType;
                        if (_cursor.isNull(_cursorIndexOfProType)) {
                            _tmpProType = null;
                        } else {
                            _tmpProType = _cursor.getInt(_cursorIndexOfProType);
                        }
                        _item.setProType(_tmpProType);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfTagIds)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfTagIds);
                        }
                        _item.setTagIds(__intArrayConverter.convertToEntityProperty(_tmp));
                        _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                        _item.setFree(_cursor.getInt(_cursorIndexOfFree));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking name search over voice rows with a positive speakerId. SQLite's LIKE ignores case
     * for ASCII letters by default, so "ann" matches "Ann". An empty name becomes '%%' and matches
     * every row whose name is not NULL, while rows with a NULL name never match.
     */
    @Override
    public List<Voice> getVoiceByName(final String name) {
        // Sort keys, in order: free descending, then proType ascending with NULL first, then
        // position. Rows (free 1, proType 2, position 5), (free 0, proType NULL, position 9) and
        // (free 0, proType 1, position 1) come back in exactly that order: the free row leads,
        // then NULL proType comes before 1.
        final String _sql = "SELECT * FROM voice where speakerId > 0 and name like '%' || ? || '%' order by free desc, proType, position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The name is bound as a parameter, not spliced into the SQL text, so quotes inside it
        // need no escaping.
        _statement.bindString(_argIndex, name);
        __db.assertNotSuspendingTransaction();
        // The list keeps the cursor's sorted order, so callers can show the result as it is.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
            final int _cursorIndexOfIntroAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "introAudio");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "proType");
            final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
            final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
            final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final List<Voice> _result = new ArrayList<Voice>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Voice _item;
                final int _tmpSpeakerId;
                _tmpSpeakerId = _cursor.getInt(_cursorIndexOfSpeakerId);
                _item = new Voice();
                _item.setSpeakerId(_tmpSpeakerId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpCoverImage;
                if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                    _tmpCoverImage = null;
                } else {
                    _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                }
                _item.setCoverImage(_tmpCoverImage);
                final String _tmpIntroAudio;
                if (_cursor.isNull(_cursorIndexOfIntroAudio)) {
                    _tmpIntroAudio = null;
                } else {
                    _tmpIntroAudio = _cursor.getString(_cursorIndexOfIntroAudio);
                }
                _item.setIntroAudio(_tmpIntroAudio);
                final Integer _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                }
                _item.setGender(_tmpGender);
                final Integer _tmpProType;
                if (_cursor.isNull(_cursorIndexOfProType)) {
                    _tmpProType = null;
                } else {
                    _tmpProType = _cursor.getInt(_cursorIndexOfProType);
                }
                _item.setProType(_tmpProType);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfTagIds)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfTagIds);
                }
                _item.setTagIds(__intArrayConverter.convertToEntityProperty(_tmp));
                _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                _item.setFree(_cursor.getInt(_cursorIndexOfFree));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released in the same finally that closes the cursor, so an exception while mapping
            // rows still returns the query to the pool.
            _statement.release();
        }
    }

    /**
     * LiveData over freevoice rows with a positive speakerId, ordered by position. It watches only
     * freevoice, so updateVoiceFree, which writes voice, never re-runs it.
     */
    @Override
    public LiveData<List<FreeVoice>> getFree() {
        // Same filter and order as getAll but against freevoice. getFreeAndOrigin differs only by
        // dropping the speakerId > 0 condition.
        final String _sql = "SELECT * FROM freevoice where speakerId > 0 order by position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Writes through insertFree or deleteFree trigger a re-run once their transactions end.
        return __db.getInvalidationTracker().createLiveData(new String[]{"freevoice"}, false, new Callable<List<FreeVoice>>() {
            @Override
            public List<FreeVoice> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
                    final int _cursorIndexOfIntroAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "introAudio");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "proType");
                    final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
                    final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
                    final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final List<FreeVoice> _result = new ArrayList<FreeVoice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FreeVoice _item;
                        final int _tmpSpeakerId;
                        _tmpSpeakerId = _cursor.getInt(_cursorIndexOfSpeakerId);
                        // FreeVoice rows are mapped column for column like Voice rows, including
                        // the converter call for tagIds.
                        _item = new FreeVoice();
                        _item.setSpeakerId(_tmpSpeakerId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpCoverImage;
                        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                            _tmpCoverImage = null;
                        } else {
                            _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                        }
                        _item.setCoverImage(_tmpCoverImage);
                        final String _tmpIntroAudio;
                        if (_cursor.isNull(_cursorIndexOfIntroAudio)) {
                            _tmpIntroAudio = null;
                        } else {
                            _tmpIntroAudio = _cursor.getString(_cursorIndexOfIntroAudio);
                        }
                        _item.setIntroAudio(_tmpIntroAudio);
                        final Integer _tmpGender;
                        if (_cursor.isNull(_cursorIndexOfGender)) {
                            _tmpGender = null;
                        } else {
                            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        }
                        _item.setGender(_tmpGender);
                        final Integer _tmpProType;
                        if (_cursor.isNull(_cursorIndexOfProType)) {
                            _tmpProType = null;
                        } else {
                            _tmpProType = _cursor.getInt(_cursorIndexOfProType);
                        }
                        _item.setProType(_tmpProType);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfTagIds)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfTagIds);
                        }
                        _item.setTagIds(__intArrayConverter.convertToEntityProperty(_tmp));
                        _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                        _item.setFree(_cursor.getInt(_cursorIndexOfFree));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in getAll, the reused query object goes back to the pool only when this callable
            // is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * One-shot read of the same rows as getFree, returned on the calling thread. The list shows
     * the table only as it was at the moment of the call.
     */
    @Override
    public List<FreeVoice> getFreeListData() {
        final String _sql = "SELECT * FROM freevoice where speakerId > 0 order by position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Subject to the same main-thread restriction as the other blocking reads.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
            final int _cursorIndexOfIntroAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "introAudio");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "proType");
            final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
            final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
            final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final List<FreeVoice> _result = new ArrayList<FreeVoice>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FreeVoice _item;
                final int _tmpSpeakerId;
                _tmpSpeakerId = _cursor.getInt(_cursorIndexOfSpeakerId);
                _item = new FreeVoice();
                _item.setSpeakerId(_tmpSpeakerId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpCoverImage;
                if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                    _tmpCoverImage = null;
                } else {
                    _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                }
                _item.setCoverImage(_tmpCoverImage);
                final String _tmpIntroAudio;
                if (_cursor.isNull(_cursorIndexOfIntroAudio)) {
                    _tmpIntroAudio = null;
                } else {
                    _tmpIntroAudio = _cursor.getString(_cursorIndexOfIntroAudio);
                }
                _item.setIntroAudio(_tmpIntroAudio);
                final Integer _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                }
                _item.setGender(_tmpGender);
                final Integer _tmpProType;
                if (_cursor.isNull(_cursorIndexOfProType)) {
                    _tmpProType = null;
                } else {
                    _tmpProType = _cursor.getInt(_cursorIndexOfProType);
                }
                _item.setProType(_tmpProType);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfTagIds)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfTagIds);
                }
                _item.setTagIds(__intArrayConverter.convertToEntityProperty(_tmp));
                _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                _item.setFree(_cursor.getInt(_cursorIndexOfFree));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor closes, as in every blocking read in this class.
            _statement.release();
        }
    }

    /**
     * LiveData over every freevoice row, including those with speakerId 0 or below that getFree
     * and getFreeListData leave out. A row with speakerId 0 and position 0 appears here ahead of a
     * positive id at position 3.
     */
    @Override
    public LiveData<List<FreeVoice>> getFreeAndOrigin() {
        final String _sql = "SELECT * FROM freevoice order by position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches freevoice only, like getFree, so both LiveData objects refresh after the same
        // writes.
        return __db.getInvalidationTracker().createLiveData(new String[]{"freevoice"}, false, new Callable<List<FreeVoice>>() {
            @Override
            public List<FreeVoice> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSpeakerId = CursorUtil.getColumnIndexOrThrow(_cursor, "speakerId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
                    final int _cursorIndexOfIntroAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "introAudio");
                    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
                    final int _cursorIndexOfProType = CursorUtil.getColumnIndexOrThrow(_cursor, "proType");
                    final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "tagIds");
                    final int _cursorIndexOfEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "endAt");
                    final int _cursorIndexOfFree = CursorUtil.getColumnIndexOrThrow(_cursor, "free");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final List<FreeVoice> _result = new ArrayList<FreeVoice>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FreeVoice _item;
                        final int _tmpSpeakerId;
                        _tmpSpeakerId = _cursor.getInt(_cursorIndexOfSpeakerId);
                        _item = new FreeVoice();
                        _item.setSpeakerId(_tmpSpeakerId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpCoverImage;
                        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
                            _tmpCoverImage = null;
                        } else {
                            _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
                        }
                        _item.setCoverImage(_tmpCoverImage);
                        final String _tmpIntroAudio;
                        if (_cursor.isNull(_cursorIndexOfIntroAudio)) {
                            _tmpIntroAudio = null;
                        } else {
                            _tmpIntroAudio = _cursor.getString(_cursorIndexOfIntroAudio);
                        }
                        _item.setIntroAudio(_tmpIntroAudio);
                        final Integer _tmpGender;
                        if (_cursor.isNull(_cursorIndexOfGender)) {
                            _tmpGender = null;
                        } else {
                            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        }
                        _item.setGender(_tmpGender);
                        final Integer _tmpProType;
                        if (_cursor.isNull(_cursorIndexOfProType)) {
                            _tmpProType = null;
                        } else {
                            _tmpProType = _cursor.getInt(_cursorIndexOfProType);
                        }
                        _item.setProType(_tmpProType);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfTagIds)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfTagIds);
                        }
                        _item.setTagIds(__intArrayConverter.convertToEntityProperty(_tmp));
                        _item.setEndAt(_cursor.getLong(_cursorIndexOfEndAt));
                        _item.setFree(_cursor.getInt(_cursorIndexOfFree));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * LiveData of all tags ordered by position, re-queried after committed writes to voicetag.
     * deleteTags and insertTags each commit their own transaction, so an observer may see an empty
     * list between the two calls.
     */
    @Override
    public LiveData<List<VoiceTag>> getAllTags() {
        final String _sql = "SELECT * FROM voicetag order by position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // insertTags and deleteTags are the writes in this class that change voicetag and so
        // trigger this re-query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"voicetag"}, false, new Callable<List<VoiceTag>>() {
            @Override
            public List<VoiceTag> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final List<VoiceTag> _result = new ArrayList<VoiceTag>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VoiceTag _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item = new VoiceTag();
                        _item.setId(_tmpId);
                        final String _tmpName;
                        // name is read with getString and no isNull branch, matching the non-null
                        // bind in the tag adapter.
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        _item.setPosition(_tmpPosition);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The shared query object is returned to the pool once this callable is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking counterpart of getAllTags with the same SQL. The query is released in the finally
     * after the cursor closes.
     */
    @Override
    public List<VoiceTag> getAllTagsData() {
        final String _sql = "SELECT * FROM voicetag order by position";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final List<VoiceTag> _result = new ArrayList<VoiceTag>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VoiceTag _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new VoiceTag();
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                _item.setPosition(_tmpPosition);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists converter classes that must be handed to the database builder from outside. It is
     * empty because IntArrayConverter is created directly as a field here.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
