/*
 * Talks to a remote voice SDK service over HTTPS to authorize it, fetch the speaker list and
 * select a speaker, and keeps the outcome of each step in three shared status fields. loginAsync
 * runs login, then checkVersion, then getVoiceList on a worker thread, and each step runs only if
 * the one before it set SUCCESS. checkLicense2 is an offline path that parses a stored license
 * through parseSpeakers and copies the resulting status into all three fields. Both paths report
 * through postResult onto a caller-supplied Handler. The speaker and model lists parsed from
 * either source are handed to the ModelDownloader singleton, which setVoiceAsync later asks to
 * ensure a voice is present.
 */
package app.voicemodel;

import android.os.Build;
import android.os.Handler;

import app.dubbing.EngineTask;
import app.dubbing.ModelFile;
import app.dubbing.RangeBounds;
import app.dubbing.ResultCode;
import app.dubbing.VoiceConfig;

import com.torrino.dubbing.sdk.SpeechTranscriberRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance is meant to be reached through Companion.getInstance(), so the status
 * fields below are the state that every caller of that instance sees.
 */
public final class DubbingAuthClient {
    public final String sdkVersion = "v3.0.0";
    /**
     * Read once when the instance is built, so changing the "voicesdk.url" system property
     * afterwards has no effect on an instance that already exists. If the URL does not yield an
     * HttpsURLConnection, for example a plain http address, each request method skips the call and
     * returns null or false without touching any status.
     */
    public final String baseUrl = System.getProperty("voicesdk.url", "https://api.example");
    public final String apiPath = "/api/sdkra/";
    /**
     * These are volatile because worker threads started by the async methods write them and other
     * threads read them through isAuthorized. Null means not yet determined or cleared by release.
     */
    public volatile ResultCode loginStatus;
    public volatile ResultCode versionStatus;
    public volatile ResultCode voiceListStatus;

    public static final Companion Companion = new Companion(null);
    public static final Companion companion = Companion;
    /**
     * Built on first access under a lock (SYNCHRONIZED mode), so concurrent first calls to
     * getInstance still receive one and the same object.
     */
    public static final Lazy instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    /**
     * A zero-argument function object that the lazy holder invokes exactly once to create the
     * shared client.
     */
    public static final class InstanceFactory extends Lambda<DubbingAuthClient> implements Function0<DubbingAuthClient> {
        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public InstanceFactory() {
            super(0);
        }

        @Override
        public final DubbingAuthClient invoke() {
            return new DubbingAuthClient(null);
        }
    }

    public DubbingAuthClient(DefaultConstructorMarker marker) {
        this();
    }

    public DubbingAuthClient() {
    }

    public static final Lazy getInstanceHolder() {
        return instanceHolder;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Triggers creation through InstanceFactory on the first call, then returns the cached
         * object on every later call.
         */
        public final DubbingAuthClient getInstance() {
            return (DubbingAuthClient) getInstanceHolder().getValue();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Joins lines with a single "\n" between them and drops the final line terminator, so "a\nb\n"
     * becomes "a\nb". The reader uses the platform default charset.
     */
    public final String readStream(InputStream is) {
        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String tmp;
            boolean first = true;
            // The first flag puts the separator only between lines, so an empty stream yields ""
            // and a single line has no newline added.
            while ((tmp = bufferedReader.readLine()) != null) {
                if (!first) {
                    stringBuffer.append("\n");
                }
                first = false;
                stringBuffer.append(tmp);
            }
        } catch (final IOException e) {
            // On a read error the text gathered so far is still returned, which can be partial or
            // empty. Callers treat an empty result as a server error.
            Logger.INSTANCE.error("convertStreamToString " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters computed over the UTF-8 bytes.
     */
    public final String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = string.getBytes(Charsets.UTF_8);
            byte[] digest = md.digest(bytes);
            StringBuilder sb = new StringBuilder("");
            for (byte b : digest) {
                // Masking with 255 turns a negative byte into 0..255, and the zero pad keeps two
                // digits per byte, so byte 0x0a gives "0a" and byte -1 gives "ff".
                String str = Integer.toHexString(b & 255);
                if (str.length() == 1) {
                    sb.append("0").append(str);
                } else {
                    sb.append(str);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return string;
        }
    }

    public final String userAgent(){
        // With SDK_INT 30 and ABI "arm64-v8a" this produces
        // "dubbing:sdkra/v3.0.0;os:android/30/arm64-v8a;shell:5".
        return "dubbing:sdkra/" + sdkVersion + ";os:android/" + Build.VERSION.SDK_INT + "/" + Build.CPU_ABI + ";shell:5";
    }

    /**
     * Applied to every request before connect. The authorization value is sent verbatim as the
     * Authorization header.
     */
    public final void setHeaders(HttpsURLConnection conn, String authorization){
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Authorization", authorization);
        conn.setRequestProperty("User-Agent", userAgent());
    }

    /**
     * Maps a null status to SERVER_ERROR so the callback never receives null. This happens, for
     * example, when checkLicense2 finishes before any status has been set.
     */
    private void dispatchResult(EngineTask type, String message, ResultCode status, AuthCallback callback) {
        if (status == null) {
            status = ResultCode.SERVER_ERROR;
        }
        callback.onResult(type, status, message);
    }

    /**
     * Delivery happens on the Handler's thread. If handler is null, nothing is posted and the
     * callback is never invoked.
     */
    public final void postResult(Handler handler, AuthCallback callback, EngineTask type, String message, ResultCode status) {
        if (handler != null) {
            handler.post(
                    () -> dispatchResult(type, message, status, callback));
        }
    }

    /**
     * Clears all three statuses, so isAuthorized returns false until the sequence runs again. It
     * does not touch the lists held by ModelDownloader.
     */
    public final void release(){
        loginStatus = versionStatus = voiceListStatus = null;
        Logger.INSTANCE.info("auth util release");
    }

    /**
     * Returns true only when the HTTP status is 200, the body is non-empty, and loginResult on
     * that body equals RangeBounds.INSTANCE.getMaxValue(). It never changes any status field.
     */
    public final boolean ping(String authorization) {
        try {
            URL url = new URL(baseUrl + apiPath + "ping");
            URLConnection connection = url.openConnection();
            // A connection that is not HTTPS yields null here, and the method then returns false
            // without making a request.
            HttpsURLConnection httpsConn = connection instanceof HttpsURLConnection ? (HttpsURLConnection) connection : null;
            boolean success = false;
            if (httpsConn != null){
                httpsConn.setRequestMethod("GET");
                httpsConn.setConnectTimeout(10000);
                httpsConn.setReadTimeout(10000);
                httpsConn.setDoInput(true);
                httpsConn.setUseCaches(false);
                setHeaders(httpsConn, authorization);
                InputStream is = null;
                try {
                    httpsConn.connect();
                    int responseCode = httpsConn.getResponseCode();
                    if (responseCode == 200) {
                        is = httpsConn.getInputStream();
                        String res = readStream(is);
                        if (res.length() != 0) {
                            int code = SpeechTranscriberRequest.Companion.getInstance().loginResult(res);
                            if (code == RangeBounds.INSTANCE.getMaxValue()) {
                                success = true;
                                Logger.INSTANCE.info("ping SUCCESS");
                            } else {
                                Logger.INSTANCE.error("ping error " + code);
                            }
                        } else {
                            Logger.INSTANCE.error("ping SERVER_ERROR");
                        }
                    } else {
                        Logger.INSTANCE.error("ping error responseCode " + responseCode);
                    }
                } catch (Exception e) {
                    // Connection and read failures inside this block are only printed, so the
                    // method reports false instead of throwing.
                    e.printStackTrace();
                } finally {
                    if (is != null)
                        is.close();
                    httpsConn.disconnect();
                }
            }
            return success;
        } catch (IOException e) {
            // Only IOExceptions from building the URL, opening the connection or closing the
            // stream reach this point. They are rethrown unchecked to the caller.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null on success. On a rejected login it returns the numeric code as text, and it
     * writes the outcome to loginStatus, which loginAsync reads afterwards.
     */
    public final String login(String authorization){
        try {
            String message = null;
            URL url = new URL(baseUrl + apiPath + "login");
            URLConnection connection = url.openConnection();
            HttpsURLConnection httpsConn = connection instanceof HttpsURLConnection ? (HttpsURLConnection) connection : null;
            if(httpsConn != null){
                httpsConn.setRequestMethod("POST");
                httpsConn.setConnectTimeout(10000);
                httpsConn.setReadTimeout(10000);
                httpsConn.setDoInput(true);
                httpsConn.setUseCaches(false);
                setHeaders(httpsConn, authorization);
                InputStream is = null;
                try {
                    httpsConn.connect();
                    int responseCode = httpsConn.getResponseCode();
                    // Each non-exception branch below sets loginStatus: SUCCESS on a matching
                    // code, AUTH_ERROR on any other code, and SERVER_ERROR on an empty body or a
                    // non-200 reply.
                    if (responseCode == 200) {
                        is = httpsConn.getInputStream();
                        String res = readStream(is);
                        if (res.length() != 0) {
                            int code = SpeechTranscriberRequest.Companion.getInstance().loginResult(res);
                            if (code == RangeBounds.INSTANCE.getMaxValue()) {
                                loginStatus = ResultCode.SUCCESS;
                                Logger.INSTANCE.info("login SUCCESS");
                            } else {
                                loginStatus = ResultCode.AUTH_ERROR;
                                message = String.valueOf(code);
                                Logger.INSTANCE.error("login error " + message);
                            }
                        } else {
                            loginStatus = ResultCode.SERVER_ERROR;
                            Logger.INSTANCE.error("login SERVER_ERROR");
                        }
                    } else {
                        loginStatus = ResultCode.SERVER_ERROR;
                        Logger.INSTANCE.error("login error responseCode " + responseCode);
                    }
                } catch (Exception e) {
                    // If connect or read throws, loginStatus keeps whatever value it held before
                    // this call and the returned message is null.
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    httpsConn.disconnect();
                }
            }
            return message;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Follows the same request shape as login, but the body goes through checkVersionResult and
     * the outcome is written to versionStatus.
     */
    public final String checkVersion(String authorization){
        try {
            String message = null;
            URL url = new URL(baseUrl + apiPath + "checkVersion");
            URLConnection connection = url.openConnection();
            HttpsURLConnection httpsConn = connection instanceof HttpsURLConnection ? (HttpsURLConnection) connection : null;
            if(httpsConn != null){
                httpsConn.setRequestMethod("POST");
                httpsConn.setConnectTimeout(10000);
                httpsConn.setReadTimeout(10000);
                httpsConn.setDoInput(true);
                httpsConn.setUseCaches(false);
                setHeaders(httpsConn, authorization);
                InputStream is = null;
                try {
                    httpsConn.connect();
                    int responseCode = httpsConn.getResponseCode();
                    if(responseCode == 200) {
                        is = httpsConn.getInputStream();
                        String res = readStream(is);
                        if (res.length() != 0) {
                            // A code other than the expected value is returned to the caller as
                            // text, and versionStatus becomes AUTH_ERROR.
                            int code = SpeechTranscriberRequest.Companion.getInstance().checkVersionResult(res);
                            if (code == RangeBounds.INSTANCE.getMaxValue()) {
                                versionStatus = ResultCode.SUCCESS;
                                Logger.INSTANCE.info("checkVersion success");
                            } else {
                                versionStatus = ResultCode.AUTH_ERROR;
                                message = String.valueOf(code);
                                Logger.INSTANCE.error("checkVersion error " + message);
                            }
                        } else {
                            versionStatus = ResultCode.SERVER_ERROR;
                            Logger.INSTANCE.error("checkVersion " + versionStatus.name());
                        }
                    }else {
                        versionStatus = ResultCode.SERVER_ERROR;
                        Logger.INSTANCE.error("checkVersion responseCode " + responseCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(is != null) {
                        is.close();
                    }
                    httpsConn.disconnect();
                }
            }
            return message;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // With isLicense the file paths are kept as given instead of being hashed.
    public final String parseSpeakers(JSONObject jsonObject, boolean isLicense) throws JSONException {
        // Stays null when both lists end up non-empty, which is how callers tell success from
        // failure. The getJSONArray calls throw JSONException if either key is missing.
        String message = null;
        JSONArray jSpeakers = jsonObject.getJSONArray("speakers");
        JSONArray jBinFiles = jsonObject.getJSONArray("binFiles");
        List<ModelFile> models = new ArrayList<>();
        List<VoiceConfig> voices = new ArrayList<>();
        // setVoiceList runs whenever the array is non-empty, even if every entry was skipped and
        // the list passed along is empty.
        if(jSpeakers.length() > 0){
            for(int i = 0, len = jSpeakers.length(); i < len; i++){
                JSONObject jSpeaker = jSpeakers.getJSONObject(i);
                // Entries lacking id, name or speakerInfo are skipped without a log entry. Entries
                // lacking binFileIds, or with an empty array, are logged and skipped.
                if(jSpeaker.has("id") && jSpeaker.has("name") && jSpeaker.has("speakerInfo")){
                    int id = jSpeaker.getInt("id");
                    String name = jSpeaker.getString("name");
                    String speakerInfo = jSpeaker.getString("speakerInfo");
                    String coverImage = null;
                    if(jSpeaker.has("coverImage")) {
                        coverImage = jSpeaker.getString("coverImage");
                    }
                    if(jSpeaker.has("binFileIds")){
                        JSONArray jBinFileIds = jSpeaker.getJSONArray("binFileIds");
                        if(jBinFileIds.length() != 0) {
                            List<Integer> binids = new ArrayList<>();
                            for (int j = 0, len2 = jBinFileIds.length(); j < len2; j++) {
                                binids.add(jBinFileIds.getInt(j));
                            }
                            // This value is stored alongside the untouched speakerInfo in each
                            // VoiceConfig.
                            String speaker = isLicense? speakerInfo: md5(speakerInfo);
                            VoiceConfig voice = new VoiceConfig(id, name, coverImage, speaker, speakerInfo, binids, false, 64, null);
                            voices.add(voice);
                        }else{
                            Logger.INSTANCE.error(id + " binFileIds is null");
                        }
                    }else{
                        Logger.INSTANCE.error(id + " binFileIds is null");
                    }
                }
            }
            ModelDownloader.Companion.getInstance().setVoiceList(voices);
        }

        // Every bin file entry must carry id, bid and file, or getInt and getString throw and the
        // whole parse fails. A missing size defaults to 0.
        if(jBinFiles.length() > 0) {
            for (int i = 0, len = jBinFiles.length(); i < len; i++) {
                JSONObject jBinFile = jBinFiles.getJSONObject(i);
                int id = jBinFile.getInt("id");
                int bid = jBinFile.getInt("bid");
                String file = jBinFile.getString("file");
                long size = 0;
                if (jBinFile.has("size")) {
                    size = jBinFile.getLong("size");
                }
                // As with speakers, the hashed or raw name is stored next to the original file
                // path.
                String bin = isLicense? file: md5(file);
                ModelFile model = new ModelFile(id, bid, file, size, bin);
                models.add(model);
            }
            ModelDownloader.Companion.getInstance().setModelList(models);
        }

        ResultCode status;
        // The voice check comes first, so when both lists are empty only the voice message is
        // returned. Either empty list yields AUTH_ERROR.
        if (voices.isEmpty()){
            message = "没有可用音色";
            Logger.INSTANCE.error("getVoiceList " + message);
            status = ResultCode.AUTH_ERROR;
        }else if (models.isEmpty()){
            message = "没有可用模型";
            Logger.INSTANCE.error("getVoiceList " + message);
            status = ResultCode.AUTH_ERROR;
        }else{
            status = ResultCode.SUCCESS;
            Logger.INSTANCE.info("getVoiceList success");
        }
        // Written on every completed parse, so a successful license check or speaker fetch leaves
        // voiceListStatus as SUCCESS and any earlier failure is overwritten.
        voiceListStatus = status;
        return message;
    }

    /**
     * The decoded body must be JSON with an integer "code". Code 0 means a "data" object follows
     * and is passed to parseSpeakers with hashing enabled.
     */
    public final String getVoiceList(String authorization){
        try {
            String message = null;
            URL url = new URL(baseUrl + apiPath + "getSpeakerList");
            URLConnection connection = url.openConnection();
            HttpsURLConnection httpsConn = connection instanceof HttpsURLConnection ? (HttpsURLConnection) connection : null;
            if(httpsConn != null){
                httpsConn.setRequestMethod("GET");
                httpsConn.setConnectTimeout(10000);
                httpsConn.setReadTimeout(10000);
                httpsConn.setDoInput(true);
                httpsConn.setUseCaches(false);
                setHeaders(httpsConn, authorization);
                InputStream is = null;
                try {
                    httpsConn.connect();
                    int responseCode = httpsConn.getResponseCode();
                    if(responseCode == 200) {
                        is = httpsConn.getInputStream();
                        String res = readStream(is);
                        if (res.length() != 0) {
                            // voiceListResult transforms the raw response before it is parsed as
                            // JSON.
                            res = SpeechTranscriberRequest.Companion.getInstance().voiceListResult(res);
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                jsonObject = jsonObject.getJSONObject("data");
                                message = parseSpeakers(jsonObject, false);
                            } else {
                                // For a non-zero code the message combines code and text, so code
                                // 401 with msg "denied" becomes "401 denied", and voiceListStatus
                                // becomes AUTH_ERROR.
                                message = jsonObject.getString("msg");
                                voiceListStatus = ResultCode.AUTH_ERROR;
                                message = code + " " + message;
                                Logger.INSTANCE.error("getVoiceList " + message);
                            }
                        } else {
                            voiceListStatus = ResultCode.SERVER_ERROR;
                            Logger.INSTANCE.error("getVoiceList " + voiceListStatus.name());
                        }
                    }else{
                        voiceListStatus = ResultCode.SERVER_ERROR;
                        Logger.INSTANCE.error("getVoiceList responseCode " + responseCode);
                    }
                } catch (Exception e) {
                    // JSON errors land here too, leaving voiceListStatus unchanged and message
                    // null.
                    e.printStackTrace();
                } finally {
                    if(is != null) {
                        is.close();
                    }
                    httpsConn.disconnect();
                }
            }
            return message;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs on a new thread and makes no network call. Whatever voiceListStatus holds at the end is
     * copied into all three statuses, so a successful parse makes isAuthorized true.
     */
    public final void checkLicense2(Handler handler, final String pkgName, final AuthCallback callback) {
        new Thread(() -> {
            String message;
            Logger.INSTANCE.info("check license start ...");
            // A missing or empty license skips parsing entirely, so the reported status is
            // whatever voiceListStatus already held, possibly null, which dispatchResult then
            // reports as SERVER_ERROR.
            String license = ModelDownloader.Companion.getInstance().readLicense();
            if (license == null || license.length() == 0){
                message = "no license";
                Logger.INSTANCE.error(message);
            }else {
                try {
                    // The package name is passed alongside the license, and the returned string
                    // must be JSON containing both "speakers" and "binFiles".
                    String s = SpeechTranscriberRequest.Companion.getInstance().checkLicense(license, pkgName);
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("speakers") && jsonObject.has("binFiles")){
                        message = parseSpeakers(jsonObject, true);
                        if (message != null && message.length() != 0) {
                            message = "license error " + message;
                            Logger.INSTANCE.error("license error " + message);
                        }
                    }else{
                        message = "license data error";
                        Logger.INSTANCE.error(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message = "license json error";
                    Logger.INSTANCE.error(message);
                }
            }

            // On the no-license, data-error and JSON-error paths, voiceListStatus was not updated
            // in this call, so an earlier value is propagated to the other two fields.
            ResultCode code = voiceListStatus;
            loginStatus = code;
            versionStatus = code;
            postResult(handler, callback, EngineTask.LOGIN, message, code);
            Logger.INSTANCE.info("check license end ...");
        }).start();
    }

    /**
     * Runs the three steps in order on a new thread. The reported status is that of the first step
     * that did not succeed, and the message is the one returned by the last step that ran.
     */
    public final void loginAsync(Handler handler, final String authorization, final AuthCallback callback){
        new Thread(() -> {
            ResultCode status;
            Logger.INSTANCE.info("login start ...");
            String message = login(authorization);
            // The branch reads the status field rather than the return value, because login
            // returns null both on success and when an exception left the status unchanged.
            if (loginStatus == ResultCode.SUCCESS){
                Logger.INSTANCE.info("checkVersion start ...");
                message = checkVersion(authorization);
                if (versionStatus == ResultCode.SUCCESS){
                    Logger.INSTANCE.info("loadVoiceList start ...");
                    message = getVoiceList(authorization);
                    status = voiceListStatus;
                } else {
                    status = versionStatus;
                }
            }else{
                status = loginStatus;
            }
            // A single callback covers the whole chain under EngineTask.LOGIN. If every step
            // succeeded, the status is the voice list status.
            postResult(handler, callback, EngineTask.LOGIN, message, status);
        }).start();
    }

    /**
     * True only when all three steps succeeded. A status that is null after release, or never set,
     * counts as not authorized.
     */
    public final boolean isAuthorized() {
        return loginStatus == ResultCode.SUCCESS && versionStatus == ResultCode.SUCCESS && voiceListStatus == ResultCode.SUCCESS;
    }

    /**
     * Unlike loginAsync, the result is delivered on the worker thread by calling callback
     * directly, without a Handler.
     */
    public final void setVoiceAsync(final int id, final String authorization, final AuthCallback callback) {
        new Thread(() -> {
            try {
                // Starts as AUTH_ERROR so that a missing voice, a rejected code or an exception in
                // the request all report AUTH_ERROR unless a branch sets something else.
                ResultCode status = ResultCode.AUTH_ERROR;
                String message = null;
                // The request is sent only after ModelDownloader confirms the voice is available
                // locally.
                boolean isVoiceAvailable = ModelDownloader.Companion.getInstance().ensureVoice(id);
                if (!isVoiceAvailable) {
                    message = "voice file not found";
                }else {
                    URL url = new URL(baseUrl + apiPath + "setSpeaker");
                    // The request body comes from requestParam for this id. A null result is sent
                    // as an empty body instead of failing.
                    String res = SpeechTranscriberRequest.Companion.getInstance().requestParam(String.valueOf(id));
                    if (res == null) {
                        res = "";
                    }
                    URLConnection connection = url.openConnection();
                    HttpsURLConnection httpsConn = connection instanceof HttpsURLConnection ? (HttpsURLConnection) connection : null;
                    if (httpsConn != null) {
                        httpsConn.setRequestMethod("POST");
                        httpsConn.setConnectTimeout(10000);
                        httpsConn.setReadTimeout(10000);
                        httpsConn.setDoInput(true);
                        httpsConn.setDoOutput(true);
                        httpsConn.setUseCaches(false);
                        setHeaders(httpsConn, authorization);
                        InputStream is = null;
                        OutputStream os = null;
                        try {
                            httpsConn.connect();
                            // The body is written after connect and before getResponseCode, which
                            // is what sends it.
                            os = httpsConn.getOutputStream();
                            byte[] bytes = res.getBytes(Charsets.UTF_8);
                            os.write(bytes);
                            int responseCode = httpsConn.getResponseCode();
                            if (responseCode == 200) {
                                is = httpsConn.getInputStream();
                                res = readStream(is);
                                if (res.length() != 0) {
                                    // Both the response and the id go to setSpeaker, and success
                                    // again means the returned code equals
                                    // RangeBounds.INSTANCE.getMaxValue().
                                    int code = SpeechTranscriberRequest.Companion.getInstance().setSpeaker(res, id);
                                    if (code == RangeBounds.INSTANCE.getMaxValue()) {
                                        status = ResultCode.SUCCESS;
                                        Logger.INSTANCE.info("setSpeaker SUCCESS");
                                    } else {
                                        message = String.valueOf(code);
                                        Logger.INSTANCE.error("setSpeaker error " + message);
                                    }
                                } else {
                                    status = ResultCode.SERVER_ERROR;
                                    Logger.INSTANCE.error("setSpeaker SERVER_ERROR");
                                }
                            } else {
                                status = ResultCode.SERVER_ERROR;
                                Logger.INSTANCE.error("setSpeaker error responseCode " + responseCode);
                            }
                        } catch (Exception e) {
                            // A failure here is printed and the callback still runs below with
                            // status AUTH_ERROR.
                            e.printStackTrace();
                        } finally {
                            if (os != null) {
                                os.close();
                            }
                            if(is != null) {
                                is.close();
                            }
                            httpsConn.disconnect();
                        }
                    }
                }
                callback.onResult(EngineTask.SET_VOICE, status, message);
            } catch (IOException e) {
                // Rethrown on the worker thread, where no caller can catch it, and the callback is
                // not invoked in this case.
                throw sneakyThrow(e);
            }
        }).start();
    }

    /**
     * Selects a speaker locally on a new thread with no network request, and reports through the
     * callback on that thread.
     */
    public final void setVoice(int id, AuthCallback callback) {
        new Thread(() -> {
            ResultCode status;
            String message = null;
            // An empty response string is passed in place of a server reply, and the returned code
            // alone decides SUCCESS or AUTH_ERROR.
            int code = SpeechTranscriberRequest.Companion.getInstance().setSpeaker("", id);
            if (code == RangeBounds.INSTANCE.getMaxValue()) {
                status = ResultCode.SUCCESS;
                Logger.INSTANCE.info("setSpeaker SUCCESS");
            } else {
                status = ResultCode.AUTH_ERROR;
                message = String.valueOf(code);
                Logger.INSTANCE.error("setSpeaker error " + code);
            }
            // On failure the message is the returned code as text, for example "5" for code 5.
            callback.onResult(EngineTask.SET_VOICE, status, message);
        }).start();
    }
}
