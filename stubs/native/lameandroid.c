/*
 * Stand-in for the app's LAME wrapper library (liblameandroid): the JNI of
 * com.torrino.lameandroid.NativeLame. encodeMp3 reads raw PCM16LE and writes a CBR MP3 with
 * Debian's libmp3lame. On any failure no output file is left behind.
 */
#include <jni.h>
#include <lame/lame.h>
#include <stdio.h>

#define FRAMES 4096

static int encode(lame_t gf, FILE *in, FILE *out, int channels)
{
    unsigned char raw[FRAMES * 4];
    short pcm[FRAMES * 2];
    unsigned char mp3[FRAMES * 5 / 4 + 7200];
    size_t got;
    long frames = 0;
    int n;
    while ((got = fread(raw, 1, (size_t) FRAMES * 2 * channels, in)) > 0) {
        int count = (int) (got / (2 * channels));
        for (int i = 0; i < count * channels; i++)
            pcm[i] = (short) (raw[2 * i] | raw[2 * i + 1] << 8);
        n = channels == 1 ? lame_encode_buffer(gf, pcm, pcm, count, mp3, sizeof(mp3))
                          : lame_encode_buffer_interleaved(gf, pcm, count, mp3, sizeof(mp3));
        if (n < 0 || fwrite(mp3, 1, n, out) != (size_t) n)
            return 0;
        frames += count;
    }
    n = lame_encode_flush(gf, mp3, sizeof(mp3));
    if (frames == 0 || n < 0 || fwrite(mp3, 1, n, out) != (size_t) n || ferror(in))
        return 0;
    lame_mp3_tags_fid(gf, out);
    return 1;
}

JNIEXPORT void JNICALL Java_com_torrino_lameandroid_NativeLame_encodeMp3(JNIEnv *env, jobject self,
        jstring jpcm, jstring jmp3, jint sampleRate, jint channels, jint bitrate)
{
    if (!jpcm || !jmp3 || sampleRate <= 0 || channels < 1 || channels > 2)
        return;
    /* bitrate is in bit/s: the caller passes the PCM's own rate (48000 Hz x 16 bit x 1 channel =
     * 768000), more than MP3 allows, so it becomes kbit/s capped at 320, the largest MPEG-1
     * Layer III rate. */
    int kbps = bitrate / 1000;
    kbps = kbps > 320 ? 320 : kbps < 8 ? 8 : kbps;
    const char *pcm_path = (*env)->GetStringUTFChars(env, jpcm, NULL);
    const char *mp3_path = (*env)->GetStringUTFChars(env, jmp3, NULL);
    FILE *in = fopen(pcm_path, "rb");
    FILE *out = in ? fopen(mp3_path, "wb+") : NULL;
    lame_t gf = out ? lame_init() : NULL;
    int ok = 0;
    if (gf) {
        lame_set_in_samplerate(gf, sampleRate);
        lame_set_num_channels(gf, channels);
        lame_set_mode(gf, channels == 1 ? MONO : JOINT_STEREO);
        lame_set_brate(gf, kbps);
        lame_set_quality(gf, 5);
        ok = lame_init_params(gf) >= 0 && encode(gf, in, out, channels);
        lame_close(gf);
    }
    if (in)
        fclose(in);
    if (out && fclose(out) != 0)
        ok = 0;
    if (out && !ok)
        remove(mp3_path);
    (*env)->ReleaseStringUTFChars(env, jpcm, pcm_path);
    (*env)->ReleaseStringUTFChars(env, jmp3, mp3_path);
}
