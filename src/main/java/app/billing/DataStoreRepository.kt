/*
 * Stores and reads single boolean and string values by key in one Preferences DataStore, reached
 * through the Context that AppContext.get() returns. Writes go through edit, which applies each
 * change as one atomic update, and reads return the value current when they run rather than a
 * stream.
 */
package app.billing

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import core.AppContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object DataStoreRepository {

    /**
     * Declared as a member extension, so only code inside this object can reach it.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "dubbing-ai-ds")

    /** 写入布尔值 */
    suspend fun writeBoolean(key: String, value: Boolean) {
        val prefKey = booleanPreferencesKey(key)
        AppContext.get().dataStore.edit { prefs ->
            prefs[prefKey] = value
        }
    }

    /** 读取布尔值，自动处理缺失性 */
    suspend fun getBoolean(key: String): Boolean {
        val prefKey = booleanPreferencesKey(key)
        // Takes only the first emission of the data flow, which is the stored snapshot at call
        // time; a missing key gives false.
        return AppContext.get().dataStore.data.map { prefs ->
            prefs[prefKey] ?: false
        }.first()
    }

    // ====================== 字符串支持 ======================

    /** 写入字符串 */
    suspend fun writeString(key: String, value: String) {
        val prefKey = stringPreferencesKey(key)
        AppContext.get().dataStore.edit { prefs ->
            prefs[prefKey] = value
        }
    }

    /** 读取字符串，自动处理缺失性 */
    suspend fun readString(key: String): String? {
        val prefKey = stringPreferencesKey(key)
        // Unlike getBoolean, a missing key yields null rather than a default.
        return AppContext.get().dataStore.data.map { prefs ->
            prefs[prefKey]
        }.first()
    }
}
