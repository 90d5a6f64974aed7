/*
 * Persists and observes the logged-in user and the subscription summary through Room. Each write
 * opens its own transaction on the shared database. Inserts go through insertion adapters whose
 * statements use INSERT OR REPLACE, so a row that conflicts on a key replaces the old one instead
 * of failing. Deletes go through reusable shared statements run by runUpdate. Each read returns
 * LiveData that reruns a limit-1 query through the database's invalidation tracker and maps the
 * first row, or null when the table is empty, into an entity.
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

import com.torrino.dubbingai.model.db.entity.SubscribeSummary;
import com.torrino.dubbingai.model.db.entity.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the UserInfo and SubscribeSummary tables, written in the form of
 * VoiceDao_Impl. Each table holds at most the one row of the logged-in user.
 */
public final class UserInfoDao_Impl implements UserInfoDao {

    /**
     * The one database that every adapter, shared statement and query in this class is built on.
     */
    private final RoomDatabase __db;

    /**
     * Compiles the INSERT from createQuery and binds each UserInfo into it by column position.
     */
    private final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;

    private final EntityInsertionAdapter<SubscribeSummary> __insertionAdapterOfSubscribeSummary;

    /**
     * A SharedSQLiteStatement is compiled once and lent out through acquire and release, so
     * repeated deletes reuse one prepared statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteSubscribeInfo;

    public UserInfoDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes below: uid is 1 and cakeMoney is
                // 10. Adding or moving a column means renumbering every bind call after it.
                return "INSERT OR REPLACE INTO `UserInfo` (`uid`,`userName`,`nickName`,`mobile`,`email`,`headerImg`,`countryCode`,`hasPassword`,`loginTime`,`cakeMoney`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final UserInfo entity) {
                // uid is the one text column bound directly; the other strings go through
                // bindNullable so a null field becomes SQL NULL.
                statement.bindString(1, entity.getUid());
                bindNullable(statement, 2, entity.getUserName());
                bindNullable(statement, 3, entity.getNickName());
                bindNullable(statement, 4, entity.getMobile());
                bindNullable(statement, 5, entity.getEmail());
                bindNullable(statement, 6, entity.getHeaderImg());
                bindNullable(statement, 7, entity.getCountryCode());
                // The int fields hasPassword and cakeMoney widen to long for bindLong; loginTime
                // is already a long.
                statement.bindLong(8, entity.getHasPassword());
                statement.bindLong(9, entity.getLoginTime());
                statement.bindLong(10, entity.getCakeMoney());
            }
        };
        this.__insertionAdapterOfSubscribeSummary = new EntityInsertionAdapter<SubscribeSummary>(__db) {
            @Override
            public String createQuery() {
                // Nine columns, bound below at indexes 1 to 9 in this order.
                return "INSERT OR REPLACE INTO `SubscribeSummary` (`uid`,`isSubscribe`,`payType`,`proForCake`,`proForDoms`,`proForOther`,`proFrom`,`proType`,`subscribeProType`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, final SubscribeSummary entity) {
                statement.bindString(1, entity.getUid());
                // isSubscribe returns an int and is stored as an integer column like the other
                // flags.
                statement.bindLong(2, entity.isSubscribe());
                statement.bindLong(3, entity.getPayType());
                statement.bindLong(4, entity.getProForCake());
                statement.bindLong(5, entity.getProForDoms());
                statement.bindLong(6, entity.getProForOther());
                statement.bindLong(7, entity.getProFrom());
                statement.bindLong(8, entity.getProType());
                statement.bindLong(9, entity.getSubscribeProType());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every row, with no WHERE clause. SQLite table names ignore case, so this
                // matches the `UserInfo` table.
                return "delete from userinfo";
            }
        };
        this.__preparedStmtOfDeleteSubscribeInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from subscribesummary";
            }
        };
    }

    /**
     * Maps a null string to bindNull, so for example a user without an email gets NULL at index 5.
     */
    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Resolves the column by name, throwing when the cursor lacks it, and turns SQL NULL into Java
     * null before calling getString.
     */
    private static String getNullable(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Clears only the user row; the subscription summary is cleared separately through
     * deleteSubscribeInfo.
     */
    @Override
    public void deleteAll() {
        runUpdate(__preparedStmtOfDeleteAll);
    }

    @Override
    public void insertUserInfo(final UserInfo userInfo) {
        // Room's check that this blocking write is not run inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserInfo.insert(userInfo);
            // The transaction is marked successful only after the insert returns, so if the insert
            // throws, endTransaction in the finally block rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSubscribeInfo() {
        runUpdate(__preparedStmtOfDeleteSubscribeInfo);
    }

    @Override
    public void insertSubscribeInfo(final SubscribeSummary subscribeSummary) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSubscribeSummary.insert(subscribeSummary);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /** Runs a shared statement in its own transaction and hands it back for reuse. */
    private void runUpdate(SharedSQLiteStatement shared) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction, and the outer finally returns it to
        // the shared slot even when beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = shared.acquire();
        try {
            __db.beginTransaction();
            try {
                // The affected-row count is ignored, so deleting from an empty table is a no-op
                // rather than an error.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            shared.release(_stmt);
        }
    }

    /** The stored user, or null when logged out; re-read on every write to UserInfo. */
    @Override
    public LiveData<UserInfo> getUserInfo() {
        // Acquired once per LiveData with zero bind arguments and reused on every rerun until
        // finalize releases it. Without ORDER BY, if more than one row exists, SQLite does not
        // define which row limit 1 returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM userinfo limit 1", 0);
        // The callable runs again when the tracker marks "userinfo" changed while the LiveData is
        // active. false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"userinfo"}, false, new Callable<UserInfo>() {
            @Override
            public UserInfo call() {
                // maybeCopy is false and no cancellation signal is passed, so the cursor reads the
                // table directly.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // An empty table, as right after deleteAll, gives observers null rather than
                    // an empty UserInfo.
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    final UserInfo _result = new UserInfo();
                    // uid is read with getString directly; the nullable text columns go through
                    // getNullable.
                    _result.setUid(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uid")));
                    _result.setUserName(getNullable(_cursor, "userName"));
                    _result.setNickName(getNullable(_cursor, "nickName"));
                    _result.setMobile(getNullable(_cursor, "mobile"));
                    _result.setEmail(getNullable(_cursor, "email"));
                    _result.setHeaderImg(getNullable(_cursor, "headerImg"));
                    _result.setCountryCode(getNullable(_cursor, "countryCode"));
                    // The getter types match the field types: getInt for hasPassword and
                    // cakeMoney, getLong for loginTime, so a login time past the int range keeps
                    // its full value.
                    _result.setHasPassword(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "hasPassword")));
                    _result.setLoginTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "loginTime")));
                    _result.setCakeMoney(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "cakeMoney")));
                    return _result;
                } finally {
                    // The cursor is closed after each run, but the statement stays acquired for
                    // the next one.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query to Room when the callable is garbage-collected, which
                // happens once the LiveData is no longer referenced.
                _statement.release();
            }
        });
    }

    /** The stored subscription summary, or null; re-read on every write to SubscribeSummary. */
    @Override
    public LiveData<SubscribeSummary> getSubscribeInfo() {
        // Same pattern as getUserInfo, on the subscribesummary table.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM subscribesummary limit 1", 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"subscribesummary"}, false, new Callable<SubscribeSummary>() {
            @Override
            public SubscribeSummary call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // No row yields null, for example after deleteSubscribeInfo.
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    // Values are passed by position in the same order as the insert columns, uid
                    // through subscribeProType. Swapping two int columns here would compile and
                    // silently mix up the values.
                    return new SubscribeSummary(
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uid")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscribe")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "payType")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "proForCake")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "proForDoms")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "proForOther")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "proFrom")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "proType")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeProType")));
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
     * Neither entity needs a Room type converter, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
