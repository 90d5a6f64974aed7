/*
 * Pairs a voice id with a buffer of raw audio bytes so both travel in one message to the voice
 * thread. Equality and hashing cover both fields.
 */
package voice;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class OriginBuffer {

  public final int voiceId;

  public final ByteBuffer buffer;

  public OriginBuffer(int voiceId, ByteBuffer buffer) {
    this.voiceId = voiceId;
    this.buffer = buffer;
  }

  public final ByteBuffer getBuffer() {
    return buffer;
  }

  public final int getVoiceId() {
    return voiceId;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof OriginBuffer)) {
      return false;
    }

    OriginBuffer other = (OriginBuffer) obj;

    if (voiceId != other.voiceId) {
      return false;
    }

    // ByteBuffer equality compares the remaining bytes rather than identity, so two wrappers of
    // equal data are equal.
    if (!Objects.equals(buffer, other.buffer)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = voiceId;
    // The buffer's hash also depends on its remaining bytes, which keeps it consistent with
    // equals.
    result = (31 * result) + buffer.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return ("OriginBuffer(voiceId=" + voiceId) + ", buffer=" + buffer + ')';
  }
}
