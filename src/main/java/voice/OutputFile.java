/*
 * Holds the stream that audio for one voice id is written to. The stream is replaced with null
 * once it is closed, and equality and hashing cover the id and the current stream.
 */
package voice;

import java.io.FileOutputStream;
import java.util.Objects;

public final class OutputFile {

  public final int voiceId;

  public FileOutputStream fos;

  public OutputFile(int voiceId, FileOutputStream fos) {
    this.voiceId = voiceId;
    this.fos = fos;
  }

  public final FileOutputStream getFos() {
    return fos;
  }

  public final int getVoiceId() {
    return voiceId;
  }

  /**
   * Changing the stream changes equals and hashCode, so an instance must not be mutated while it
   * sits in a hash-based collection.
   */
  public final void setFos(FileOutputStream fileOutputStream) {
    fos = fileOutputStream;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof OutputFile)) {
      return false;
    }

    OutputFile other = (OutputFile) obj;

    if (voiceId != other.voiceId) {
      return false;
    }

    // FileOutputStream keeps Object identity equality, so only the very same stream matches.
    if (!Objects.equals(fos, other.fos)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = voiceId;
    // A closed output, whose stream is null, hashes its stream part as 0.
    int hashCode = fos == null ? 0 : fos.hashCode();

    result = (31 * result) + hashCode;
    return result;
  }

  @Override
  public String toString() {
    return ("OutputFile(voiceId=" + voiceId) + ", fos=" + fos + ')';
  }
}
