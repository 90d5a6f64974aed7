package animation.parser;

import animation.json.JsonParseException;
import animation.json.JsonReader;
import animation.model.MaskProperties;

import java.io.EOFException;

/**
 * Fills a MaskProperties from the fields of an object the caller has already opened.
 */
public abstract class MaskPropertiesParser {

  public static final JsonReader.Options PROPERTY_NAMES = JsonReader.Options.of("nm", "mm", "hd");

  public static MaskProperties parseMaskProperties(JsonReader reader)
      throws EOFException, JsonParseException {
    String name = null;
    MaskProperties.Mode maskMode = null;
    boolean hidden = false;

    // Stops at the end of the object without consuming it, so the caller must close it.
    while (reader.hasNext()) {
      switch (reader.selectName(PROPERTY_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          maskMode = MaskProperties.Mode.forId(reader.nextInt());
          break;
        case 2:
          hidden = reader.nextBoolean();
          break;
        // An unmatched name is left unread by selectName, so it is skipped before its value.
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    return new MaskProperties(name, maskMode, hidden);
  }
}
