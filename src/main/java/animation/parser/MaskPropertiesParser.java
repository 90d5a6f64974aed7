/*
 * Reads the "nm", "mm" and "hd" fields of one object from the reader, skipping any other field,
 * and returns a MergePaths built from them. The caller must have opened the object and closes it
 * afterwards.
 */
package animation.parser;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Fills a MergePaths from the fields of an object the caller has already opened.
 */
public abstract class MaskPropertiesParser {

  public static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("nm", "mm", "hd");

  public static MergePaths parseMaskProperties(JsonReader reader)
      throws IOException {
    // A field missing from the object leaves its default here: null name, null mode, or not
    // hidden.
    String name = null;
    MergePaths.MergePathsMode maskMode = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(PROPERTY_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          // The mode is stored as a number and turned into a mode through forId.
          maskMode = MergePaths.MergePathsMode.forId(reader.nextInt());
          break;
        case 2:
          hidden = reader.nextBoolean();
          break;
        default:
          // Unmatched names are not consumed by selectName, so both the name and its value must be
          // skipped here.
          reader.skipName();
          reader.skipValue();
      }
    }
    return new MergePaths(name, maskMode, hidden);
  }
}
