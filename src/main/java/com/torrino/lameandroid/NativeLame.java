package com.torrino.lameandroid;

/**
 * Stand-in for the LAME wrapper's Java side: the JNI of liblameandroid (stubs/native/lameandroid.c),
 * which DubbingAIApplication loads. One shared instance, reached as Companion.getInstance().
 */
public final class NativeLame {
    public static final Companion Companion = new Companion();
    private static final NativeLame instance = new NativeLame();

    /**
     * Encodes the raw PCM16LE file at pcmPath into an MP3 at mp3Path; bitrate is in bit/s. When
     * encoding fails no file is left at mp3Path.
     */
    public final native void encodeMp3(String pcmPath, String mp3Path, int sampleRate, int channels, int bitrate);

    public static final class Companion {
        public final NativeLame getInstance() {
            return instance;
        }
    }
}
