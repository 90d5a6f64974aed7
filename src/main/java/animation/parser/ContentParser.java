package animation.parser;

import animation.Composition;
import animation.json.JsonParseException;
import animation.json.JsonReader;
import animation.keyframe.PathKeyframe;
import animation.util.Utils;
import animation.value.Keyframe;

import java.io.EOFException;

public abstract class ContentParser {

  /**
   * The path is scaled by the density factor from Utils.dpScale().
   */
  public static PathKeyframe parseContent(JsonReader reader, Composition composition) throws EOFException, JsonParseException {
    // Records whether the next token is an object and passes that to the keyframe parser as its
    // flag.
    boolean isInsideCompositions = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
    Keyframe shapeGroup = KeyframeParser.parse(
        reader,
        composition,
        Utils.dpScale(),
        PathParser.INSTANCE, isInsideCompositions, false);
    return new PathKeyframe(composition, shapeGroup);
  }
}
