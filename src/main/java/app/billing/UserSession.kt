/*
 * Holds the user's session as a lazily created singleton. The login and SDK tokens are cached in
 * memory and persisted through DataStoreRepository, while user and subscription data come as
 * LiveData from the database's user DAO. The token getters read DataStore only while the cached
 * value is null, and the save methods set the cache first, so later reads skip storage. Login
 * state depends on the token alone, and logout posts an event and then clears the tokens, the user
 * tables and the voice engine.
 */
package app.billing

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torrino.dubbingai.model.db.AppDatabase
import com.torrino.dubbingai.model.db.dao.UserInfoDao
import com.torrino.dubbingai.model.db.entity.SubscribeSummary
import com.torrino.dubbingai.model.db.entity.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import io.reactivex.rxjava3.core.Observable
import voice.VoiceManager

class UserSession private constructor() {
    private val userLiveData = MutableLiveData<Long?>()
    private var token: String? = null
    private var sdkToken: String? = null

    /**
     * Obtained once at construction; getValue reflects only what this LiveData has last delivered.
     */
    private var userInfoLiveData: LiveData<UserInfo?> =
        (AppDatabase.Companion).getInstance().userDao().getUserInfo()

    private var subscribeInfoLiveData: LiveData<SubscribeSummary?> =
        (AppDatabase.Companion).getInstance().userDao().getSubscribeInfo()

    val loginState: MutableLiveData<Long?>
        get() = userLiveData

    fun getSdkToken(): String? {
        if (sdkToken == null) {
            // Blocks the calling thread for the DataStore read. An empty stored string is cached
            // as non-null, so storage is read again only while the cache is null.
            runBlocking {
                sdkToken = DataStoreRepository.readString("m_sdkToken")
            }
        }
        return sdkToken
    }

    fun getToken(): String? {
        if (token == null) {
            runBlocking {
                token = DataStoreRepository.readString("m_token")
            }
        }
        return token
    }

    val userInfo: LiveData<UserInfo?>
        get() = userInfoLiveData

    val subscribeInfo: LiveData<SubscribeSummary?>
        get() = subscribeInfoLiveData

    fun getUserInfoLiveData(): LiveData<UserInfo?> {
        return userInfoLiveData
    }

    fun getSubscribeInfoLiveData(): LiveData<SubscribeSummary?> {
        return subscribeInfoLiveData
    }

    val isPro: Boolean
        get() {
            if (!hasToken()) return false
            val subscribeSummary = subscribeInfoLiveData.getValue()
            // Requires both a non-blank token and a subscription summary already held by the
            // LiveData whose proType equals 12; a summary not yet loaded counts as not pro.
            return subscribeSummary != null && subscribeSummary.proType == 12
        }

    fun isLoggedIn() = hasToken()

    fun hasToken(): Boolean {
        // Blank counts as absent, which is how the empty strings written by clearLocalData mark a
        // logged-out session.
        return !getToken().isNullOrBlank()
    }

    fun logout() {
        LiveEventBus.get<String>("event_logout").post("event_logout")
        // Clearing blocks on DataStore writes and a database transaction; on the main thread it is
        // passed to Observable rather than run here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Once subscribed, the lambda runs clearLocalData on an IO scheduler thread and emits
            // nothing.
            Observable.create<Any> { clearLocalData() }
                .subscribeOn(Schedulers.io())
                .subscribe()
        } else {
            clearLocalData()
        }
    }

    fun clearLocalData() {
        saveToken("")
        saveSdkToken("")
        val database = (AppDatabase.Companion).getInstance()
        // Both tables are cleared in one transaction, so both deletions are applied together.
        database.runInTransaction {
            val dao: UserInfoDao = database.userDao()
            dao.deleteAll()
            dao.deleteSubscribeInfo()
        }
        // After the tables are cleared, the voice engine is reset and then ensured again.
        VoiceManager.Companion.getSynchronized().reset()
        VoiceManager.Companion.getSynchronized().ensureEngine()
    }

    fun saveSdkToken(sdkToken: String?) {
        // A null argument is cached as null but stored as an empty string, so the next getSdkToken
        // reads storage and returns an empty string instead of null.
        this.sdkToken = sdkToken
        runBlocking(block = {
            DataStoreRepository.writeString("m_sdkToken", sdkToken ?: "")
        })
    }

    fun saveToken(token: String?) {
        this.token = token
        runBlocking(block = {
            DataStoreRepository.writeString("m_token", token ?: "")
        })
    }

    val subscribeSummary: SubscribeSummary?
        get() = subscribeInfoLiveData.getValue()

    companion object {
        @JvmField val INSTANCE = this
        private var session: UserSession? = null

        @get:JvmName("instance")
        val instance: UserSession
            get() = getInstance()

        @Synchronized
        fun getInstance(): UserSession {
            return ensureInstance()!!
        }

        // Creates the session on first call; getInstance adds a lock around this and asserts the
        // result is non-null.
        fun ensureInstance(): UserSession? {
            if (session == null) {
                session = UserSession()
            }
            return session
        }
    }
}
