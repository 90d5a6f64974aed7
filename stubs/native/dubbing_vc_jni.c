/*
 * Stand-in for the voice SDK's native engine (libdubbing_vc_jni): the JNI of
 * com.torrino.dubbing.sdk.SpeechTranscriberRequest. It reads the plain JSON replies of the
 * stand-in server (stubs/java/standin/voicesdk/VoiceSdkServer.java), checks the model and
 * speaker files that were downloaded from it, and "converts" audio with a ring modulation whose
 * carrier frequency comes from the selected speaker. It decodes no real service's data.
 *
 * Codes: 10000 success, 10001 engine not initialized, 10002 bad argument, 10003 file missing,
 * unreadable or not the expected file, 10004 body not in the stand-in format, 10005 unknown
 * speaker or reply for another speaker, 10006 licence refused; a non-zero "code" of a server
 * reply is handed back as it is.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define OK 10000
#define E_NOT_INIT 10001
#define E_ARG 10002
#define E_FILE 10003
#define E_BODY 10004
#define E_SPEAKER 10005
#define E_LICENCE 10006

#define MAX_ITEMS 256
#define MAX_BINS 8
#define PATH_LEN 1024

/* File headers written by the server stand-in: 4 magic bytes, then the id as int32 LE. */
#define MODEL_MAGIC "VMDL"
#define SPEAKER_MAGIC "VSPK"

typedef struct { int id; int bid; char path[PATH_LEN]; } model_t;
typedef struct { int id; int nbins; int bins[MAX_BINS]; char path[PATH_LEN]; } voice_t;
typedef struct { model_t *models; int nmodels; voice_t *voices; int nvoices; } lists_t;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized, in_rate;
static lists_t engine;
static int has_speaker, speaker;
static long phase;             /* carrier position, in samples */
static int mode;               /* 0 normal, 1 pro */
static float pro_peak;         /* calibrated peak level used by pro mode */

/* ---- plain JSON scanning (the stand-in server's format) ---- */

static int is_space(char c) { return c == ' ' || c == '\t' || c == '\n' || c == '\r'; }

/* First character of the value of "key" in [p, end), or NULL. */
static const char *find_value(const char *p, const char *end, const char *key)
{
    size_t klen = strlen(key);
    for (; p + klen + 2 < end; p++) {
        if (*p != '"' || strncmp(p + 1, key, klen) != 0 || p[klen + 1] != '"')
            continue;
        const char *q = p + klen + 2;
        while (q < end && is_space(*q)) q++;
        if (q >= end || *q != ':')
            continue;
        for (q++; q < end && is_space(*q); q++) ;
        if (q < end)
            return q;
    }
    return NULL;
}

static int get_int(const char *p, const char *end, const char *key, long *out)
{
    const char *v = find_value(p, end, key);
    char *e;
    if (!v)
        return 0;
    long n = strtol(v, &e, 10);
    if (e == v || e > end)
        return 0;
    *out = n;
    return 1;
}

static int hex4(const char *s, unsigned *out)
{
    unsigned v = 0;
    for (int i = 0; i < 4; i++) {
        char c = s[i];
        v <<= 4;
        if (c >= '0' && c <= '9') v |= c - '0';
        else if (c >= 'a' && c <= 'f') v |= c - 'a' + 10;
        else if (c >= 'A' && c <= 'F') v |= c - 'A' + 10;
        else return 0;
    }
    *out = v;
    return 1;
}

/* Unescapes the string value of "key" into out (org.json writes "/" as "\/"). */
static int get_string(const char *p, const char *end, const char *key, char *out, size_t n)
{
    const char *v = find_value(p, end, key);
    size_t len = 0;
    if (!v || *v != '"')
        return 0;
    for (v++; v < end && *v != '"'; v++) {
        unsigned c = (unsigned char) *v;
        int u = 0;
        if (c == '\\') {
            if (++v >= end)
                return 0;
            switch (*v) {
            case 'n': c = '\n'; break;
            case 't': c = '\t'; break;
            case 'r': c = '\r'; break;
            case 'b': c = '\b'; break;
            case 'f': c = '\f'; break;
            case 'u':
                if (v + 4 >= end || !hex4(v + 1, &c))
                    return 0;
                v += 4;
                u = 1;
                break;
            default: c = (unsigned char) *v;
            }
        }
        /* A \u escape above 0x7f is written back as UTF-8; other bytes are copied. */
        unsigned char buf[3];
        size_t k = 0;
        if (!u || c < 0x80) buf[k++] = c;
        else if (c < 0x800) { buf[k++] = 0xc0 | (c >> 6); buf[k++] = 0x80 | (c & 0x3f); }
        else { buf[k++] = 0xe0 | (c >> 12); buf[k++] = 0x80 | ((c >> 6) & 0x3f); buf[k++] = 0x80 | (c & 0x3f); }
        if (len + k >= n)
            return 0;
        memcpy(out + len, buf, k);
        len += k;
    }
    if (v >= end)
        return 0;
    out[len] = 0;
    return 1;
}

/* Calls fn on each object of the JSON array s; 0 when s is not a well formed array. */
static int each_object(const char *s, int (*fn)(const char *, const char *, lists_t *), lists_t *ctx)
{
    const char *p = s, *start = NULL;
    int depth = 0, in_str = 0;
    while (is_space(*p)) p++;
    if (*p != '[')
        return 0;
    for (; *p; p++) {
        char c = *p;
        if (in_str) {
            if (c == '\\' && p[1]) p++;
            else if (c == '"') in_str = 0;
        } else if (c == '"') {
            in_str = 1;
        } else if (c == '[' || c == '{') {
            if (++depth == 2 && c == '{') start = p;
        } else if (c == ']' || c == '}') {
            if (c == '}' && depth == 2 && start) {
                if (!fn(start, p + 1, ctx))
                    return 0;
                start = NULL;
            }
            if (--depth == 0)
                return 1;
        }
    }
    return 0;
}

/* ---- model and speaker files ---- */

/* 1: the file exists, is readable and starts with magic + id. */
static int file_ok(const char *path, const char *magic, int id)
{
    unsigned char h[8];
    FILE *f = fopen(path, "rb");
    int ok = f && fread(h, 1, 8, f) == 8 && memcmp(h, magic, 4) == 0
        && (int) (h[4] | h[5] << 8 | h[6] << 16 | (unsigned) h[7] << 24) == id;
    if (f)
        fclose(f);
    return ok;
}

/* 1 when the file is absent (it may be fetched later) or is a good one. */
static int absent_or_ok(const char *path, const char *magic, int id)
{
    struct stat st;
    return stat(path, &st) != 0 || file_ok(path, magic, id);
}

static int add_model(const char *p, const char *end, lists_t *l)
{
    long id, bid;
    model_t *m = &l->models[l->nmodels];
    if (l->nmodels >= MAX_ITEMS || !get_int(p, end, "id", &id) || !get_int(p, end, "bid", &bid)
            || !get_string(p, end, "localPath", m->path, PATH_LEN))
        return 0;
    m->id = (int) id;
    m->bid = (int) bid;
    l->nmodels++;
    return 1;
}

static int add_voice(const char *p, const char *end, lists_t *l)
{
    long id;
    voice_t *v = &l->voices[l->nvoices];
    const char *b = find_value(p, end, "binFileIds");
    if (l->nvoices >= MAX_ITEMS || !get_int(p, end, "id", &id) || !b || *b != '['
            || !get_string(p, end, "localPath", v->path, PATH_LEN))
        return 0;
    v->id = (int) id;
    v->nbins = 0;
    for (b++; b < end && *b != ']'; ) {
        char *e;
        long n = strtol(b, &e, 10);
        if (e == b || v->nbins >= MAX_BINS)
            return 0;
        v->bins[v->nbins++] = (int) n;
        for (b = e; b < end && (is_space(*b) || *b == ','); b++) ;
    }
    l->nvoices++;
    return 1;
}

static void free_lists(lists_t *l)
{
    free(l->models);
    free(l->voices);
    memset(l, 0, sizeof(*l));
}

static const model_t *find_model(const lists_t *l, int id)
{
    for (int i = 0; i < l->nmodels; i++)
        if (l->models[i].id == id) return &l->models[i];
    return NULL;
}

static const voice_t *find_voice(const lists_t *l, int id)
{
    for (int i = 0; i < l->nvoices; i++)
        if (l->voices[i].id == id) return &l->voices[i];
    return NULL;
}

/* ---- replies ---- */

/* OK for a reply with "code":0, the reply's own code otherwise, E_BODY for no reply. */
static int reply_code(const char *body)
{
    long code;
    const char *p = body;
    if (!p)
        return E_BODY;
    while (is_space(*p)) p++;
    if (*p != '{' || !get_int(p, p + strlen(p), "code", &code))
        return E_BODY;
    return code == 0 ? OK : (int) code;
}

static int string_code(JNIEnv *env, jstring s)
{
    if (!s)
        return E_BODY;
    const char *body = (*env)->GetStringUTFChars(env, s, NULL);
    int rc = reply_code(body);
    (*env)->ReleaseStringUTFChars(env, s, body);
    return rc;
}

#define FN(name) Java_com_torrino_dubbing_sdk_SpeechTranscriberRequest_##name

JNIEXPORT jint JNICALL FN(loginResult)(JNIEnv *env, jobject self, jstring body)
{
    return string_code(env, body);
}

JNIEXPORT jint JNICALL FN(checkVersionResult)(JNIEnv *env, jobject self, jstring body)
{
    return string_code(env, body);
}

/* The server's speaker list is already plain JSON: it is handed on; anything else becomes an
 * error reply. */
JNIEXPORT jstring JNICALL FN(voiceListResult)(JNIEnv *env, jobject self, jstring body)
{
    if (string_code(env, body) == E_BODY)
        return (*env)->NewStringUTF(env, "{\"code\":10004,\"msg\":\"bad body\"}");
    return body;
}

/* The form body setSpeaker posts, or NULL for an id that is not a number. */
JNIEXPORT jstring JNICALL FN(requestParam)(JNIEnv *env, jobject self, jstring jid)
{
    char out[64];
    if (!jid)
        return NULL;
    const char *id = (*env)->GetStringUTFChars(env, jid, NULL);
    size_t n = strlen(id), i = 0;
    while (i < n && id[i] >= '0' && id[i] <= '9') i++;
    int ok = n > 0 && n < 10 && i == n;
    if (ok)
        snprintf(out, sizeof(out), "speakerId=%s", id);
    (*env)->ReleaseStringUTFChars(env, jid, id);
    return ok ? (*env)->NewStringUTF(env, out) : NULL;
}

/* Licences are not issued by the stand-in: every one is refused, with an object that has no
 * speakers, which the caller reports as a licence error. */
JNIEXPORT jstring JNICALL FN(checkLicense)(JNIEnv *env, jobject self, jstring licence, jstring pkg)
{
    return (*env)->NewStringUTF(env, "{\"code\":10006,\"msg\":\"licence refused\"}");
}

/* ---- engine ---- */

/* Takes the model and voice lists; files not downloaded yet are checked by setSpeaker, files
 * already there must be readable and be the file named. */
JNIEXPORT jint JNICALL FN(initEngineData)(JNIEnv *env, jobject self, jstring jmodels, jstring jvoices,
        jint inRate, jint outRate)
{
    lists_t l = { calloc(MAX_ITEMS, sizeof(model_t)), 0, calloc(MAX_ITEMS, sizeof(voice_t)), 0 };
    int rc = OK;
    if (!jmodels || !jvoices || inRate < 8000 || inRate > 192000 || outRate < 8000 || outRate > 192000
            || !l.models || !l.voices) {
        free_lists(&l);
        return E_ARG;
    }
    const char *models = (*env)->GetStringUTFChars(env, jmodels, NULL);
    const char *voices = (*env)->GetStringUTFChars(env, jvoices, NULL);
    if (!each_object(models, add_model, &l) || !each_object(voices, add_voice, &l) || l.nvoices == 0)
        rc = E_ARG;
    for (int i = 0; rc == OK && i < l.nmodels; i++)
        if (!absent_or_ok(l.models[i].path, MODEL_MAGIC, l.models[i].id)) rc = E_FILE;
    for (int i = 0; rc == OK && i < l.nvoices; i++)
        if (!absent_or_ok(l.voices[i].path, SPEAKER_MAGIC, l.voices[i].id)) rc = E_FILE;
    (*env)->ReleaseStringUTFChars(env, jmodels, models);
    (*env)->ReleaseStringUTFChars(env, jvoices, voices);
    if (rc != OK) {
        free_lists(&l);
        return rc;
    }
    pthread_mutex_lock(&lock);
    free_lists(&engine);
    engine = l;
    initialized = 1;
    in_rate = inRate;
    has_speaker = 0;
    phase = 0;
    mode = 0;
    pthread_mutex_unlock(&lock);
    return OK;
}

/* Selects the speaker when the server's reply says ok for this id and its files are all here. */
JNIEXPORT jint JNICALL FN(setSpeaker)(JNIEnv *env, jobject self, jstring jreply, jint id)
{
    long replied;
    int rc = string_code(env, jreply);
    if (rc != OK)
        return rc;
    const char *reply = (*env)->GetStringUTFChars(env, jreply, NULL);
    if (!get_int(reply, reply + strlen(reply), "speakerId", &replied) || replied != id)
        rc = E_SPEAKER;
    (*env)->ReleaseStringUTFChars(env, jreply, reply);
    if (rc != OK)
        return rc;

    pthread_mutex_lock(&lock);
    const voice_t *v = initialized ? find_voice(&engine, id) : NULL;
    if (!initialized)
        rc = E_NOT_INIT;
    else if (!v)
        rc = E_SPEAKER;
    else if (v->nbins == 0 || !file_ok(v->path, SPEAKER_MAGIC, id))
        rc = E_FILE;
    for (int i = 0; rc == OK && i < v->nbins; i++) {
        const model_t *m = find_model(&engine, v->bins[i]);
        if (!m || !file_ok(m->path, MODEL_MAGIC, m->id))
            rc = E_FILE;
    }
    if (rc == OK) {
        has_speaker = 1;
        speaker = id;
        phase = 0;
    }
    pthread_mutex_unlock(&lock);
    return rc;
}

/* Ring modulation by a triangle wave of 50 + 30 * (speaker % 10) Hz, so speaker 101 gives
 * 80 Hz and 102 gives 110 Hz; pro mode also raises the level toward the calibrated peak.
 * NULL when no speaker is selected. */
JNIEXPORT jbyteArray JNICALL FN(transfer)(JNIEnv *env, jobject self, jbyteArray jpcm)
{
    if (!jpcm)
        return NULL;
    jsize len = (*env)->GetArrayLength(env, jpcm);
    jbyte *pcm = malloc(len > 0 ? len : 1);
    if (!pcm)
        return NULL;
    (*env)->GetByteArrayRegion(env, jpcm, 0, len, pcm);

    pthread_mutex_lock(&lock);
    if (!initialized || !has_speaker) {
        pthread_mutex_unlock(&lock);
        free(pcm);
        return NULL;
    }
    long period = in_rate / (50 + 30 * (speaker % 10));
    if (period < 2)
        period = 2;
    double gain = 1.0;
    if (mode == 1 && pro_peak > 0.01f) {
        gain = 0.9 / pro_peak;
        gain = gain < 1.0 ? 1.0 : gain > 4.0 ? 4.0 : gain;
    }
    for (jsize i = 0; i + 1 < len; i += 2) {
        int s = (short) ((unsigned char) pcm[i] | (unsigned char) pcm[i + 1] << 8);
        long pos = phase++ % period;
        double tri = 2 * pos < period ? -1.0 + 4.0 * pos / period : 3.0 - 4.0 * pos / period;
        double v = s * tri * gain;
        int o = v > 32767 ? 32767 : v < -32768 ? -32768 : (int) v;
        pcm[i] = (jbyte) (o & 0xff);
        pcm[i + 1] = (jbyte) ((o >> 8) & 0xff);
    }
    phase %= period;
    pthread_mutex_unlock(&lock);

    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out)
        (*env)->SetByteArrayRegion(env, out, 0, len, pcm);
    free(pcm);
    return out;
}

/* Drops the stream state (the carrier phase); the speaker stays selected. */
JNIEXPORT jint JNICALL FN(reset)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    int rc = initialized ? OK : E_NOT_INIT;
    phase = 0;
    pthread_mutex_unlock(&lock);
    return rc;
}

JNIEXPORT void JNICALL FN(release)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    free_lists(&engine);
    initialized = 0;
    has_speaker = 0;
    phase = 0;
    mode = 0;
    pthread_mutex_unlock(&lock);
}

/* mode 0 normal, 1 pro; pro takes proCalibration's values (intonation = peak level, pitch =
 * zero-crossing rate, both in 0..1). */
JNIEXPORT jint JNICALL FN(setMode)(JNIEnv *env, jobject self, jint m, jfloat intonation, jfloat pitch)
{
    if (m != 0 && m != 1)
        return E_ARG;
    if (m == 1 && !(intonation > 0.0f && intonation <= 1.0f && pitch >= 0.0f && pitch <= 1.0f))
        return E_ARG;
    pthread_mutex_lock(&lock);
    int rc = initialized ? OK : E_NOT_INIT;
    if (rc == OK) {
        mode = m;
        pro_peak = m == 1 ? intonation : 0.0f;
    }
    pthread_mutex_unlock(&lock);
    return rc;
}

static double root(double x)
{
    double r = x > 1.0 ? x : 1.0;
    if (x <= 0.0)
        return 0.0;
    for (int i = 0; i < 64; i++)
        r = 0.5 * (r + x / r);
    return r;
}

/* Measures the PCM16LE file at path: {rms, peak, zero-crossing rate}, the levels in 0..1 of
 * full scale. NULL for a missing or empty file. */
JNIEXPORT jfloatArray JNICALL FN(proCalibration)(JNIEnv *env, jobject self, jstring jpath)
{
    if (!jpath)
        return NULL;
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    if (!f)
        return NULL;
    unsigned char buf[8192];
    size_t got;
    long n = 0, crossings = 0, peak = 0;
    double sum = 0;
    int prev = 0;
    while ((got = fread(buf, 1, sizeof(buf), f)) >= 2) {
        for (size_t i = 0; i + 1 < got; i += 2) {
            int s = (short) (buf[i] | buf[i + 1] << 8);
            long a = s < 0 ? -(long) s : s;
            sum += (double) s * s;
            if (a > peak) peak = a;
            if (n > 0 && ((s < 0) != (prev < 0))) crossings++;
            prev = s;
            n++;
        }
    }
    fclose(f);
    if (n == 0)
        return NULL;
    jfloat vals[3] = {
        (jfloat) (root(sum / n) / 32768.0),
        (jfloat) (peak / 32768.0),
        (jfloat) (n > 1 ? (double) crossings / (n - 1) : 0.0)
    };
    jfloatArray out = (*env)->NewFloatArray(env, 3);
    if (out)
        (*env)->SetFloatArrayRegion(env, out, 0, 3, vals);
    return out;
}
