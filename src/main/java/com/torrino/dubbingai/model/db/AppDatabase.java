/*
 * Declares the Room database that hands out the voice and user DAOs and keeps one process-wide
 * instance, built lazily by the static Companion holder's getInstance from the application
 * context.
 */
package com.torrino.dubbingai.model.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import core.AppContext;

import com.torrino.dubbingai.model.db.dao.UserInfoDao;
import com.torrino.dubbingai.model.db.dao.VoiceDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {

    public abstract VoiceDao voiceDao();

    public abstract UserInfoDao userDao();

    private static volatile AppDatabase instance;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        private final AppDatabase buildDatabase() {
            // Without a migration path to the current schema version, Room drops and recreates
            // every table, so stored rows are lost rather than the open failing.
            return (AppDatabase) Room.databaseBuilder(AppContext.INSTANCE.getContext(), AppDatabase.class, "dubbing-ai-db").fallbackToDestructiveMigration().build();
        }

        public final AppDatabase getInstance() {
            AppDatabase appDatabase = instance;
            if (appDatabase == null) {
                synchronized (this) {
                    // Re-reading under the lock stops two threads that both saw null from building
                    // two databases on the same file.
                    appDatabase = instance;
                    if (appDatabase == null) {
                        appDatabase = buildDatabase();
                        instance = appDatabase;
                    }
                }
            }
            return appDatabase;
        }
    }
}
