/*
 * Parses one path keyframe from the reader through KeyframeParser and PathParser, scaled by the
 * device density. It wraps the result in a PathKeyframe bound to the composition.
 */
package com.airbnb.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;

public abstract class ContentParser {

  public static PathKeyframe parseContent(JsonReader reader, LottieComposition composition) throws IOException {
    // True when the next value is an object rather than a plain value or array.
    boolean isInsideCompositions = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
    Keyframe shapeGroup = KeyframeParser.parse(
        reader,
        composition,
        Utils.dpScale(),
        PathParser.INSTANCE, isInsideCompositions, false);
    return new PathKeyframe(composition, shapeGroup);
  }
}
