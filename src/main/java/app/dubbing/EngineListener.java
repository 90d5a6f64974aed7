package app.dubbing;

/**
 * Placeholder for an engine option that is always passed as null (VoiceEngine.Builder,
 * VoiceThread.applyConfig).
 */
public interface EngineListener {
}
