/*
 * Paints soft drop shadows for rounded shapes, drawing corners as radial-gradient arcs and
 * straight edges as vertical linear-gradient rectangles. setBaseColor derives three alpha levels
 * of one color. Each draw call writes those levels into shared static color arrays just before
 * building its shader. Both draw methods change the RectF they are given, and each applies the
 * caller's matrix inside a canvas save and restore.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {

  /**
   * 255 * 0.27 is 68.85, truncated to 68.
   */
  private static final int START_ALPHA = (int) (255 * 0.27f);
  private static final int MIDDLE_ALPHA = 20;

  /**
   * Static and shared by all instances; each draw fills them and builds its gradient immediately
   * after.
   */
  public static final int[] radialColors = new int[4];
  public static final int[] linearColors = new int[3];
  /**
   * Entries 1 and 2 are overwritten by every corner draw that gets past the radius check.
   */
  public static final float[] radialPositions = {0f, 0f, 0.5f, 1f};
  public static final float[] linearPositions = {0f, 0.5f, 1f};

  public final Path cornerPath = new Path();
  public final Paint clearPaint = new Paint();
  public final Paint cornerPaint;
  public final Paint edgePaint;
  public final Paint paint = new Paint();
  public int shadowStartColor;
  public int shadowMiddleColor;
  public int shadowEndColor;

  public ShadowRenderer() {
    this(Color.BLACK);
  }

    public ShadowRenderer(int color) {
        setBaseColor(color);
        clearPaint.setColor(Color.TRANSPARENT);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);
    }

  public Paint getPaint() {
    return paint;
  }

  public void setBaseColor (int color){
      // Each color keeps the base RGB and replaces only the alpha: 68 for start, 20 for middle and
      // 0 for end.
      shadowStartColor = ColorUtils.setAlphaComponent(color, START_ALPHA);
      shadowMiddleColor = ColorUtils.setAlphaComponent(color, MIDDLE_ALPHA);
      shadowEndColor = ColorUtils.setAlphaComponent(color, 0);
      paint.setColor(shadowStartColor);
  }

  public void drawCorner(
          Canvas canvas,
          Matrix matrix,
          RectF bounds,
          int cornerRadius,
          float startAngle,
          float sweepAngle) {
    // A negative sweep skips the wedge path and the outward inset, and it reverses the colors so
    // the start color sits at the outer edge.
    boolean drawClockwise = sweepAngle < 0;
    Path cornerShadowPath = cornerPath;

    if (drawClockwise) {
      radialColors[0] = 0;
      radialColors[1] = shadowEndColor;
      radialColors[2] = shadowMiddleColor;
      radialColors[3] = shadowStartColor;
    } else {
      // Build the corner wedge path, then grow the bounds by the shadow size.
      cornerShadowPath.rewind();
      cornerShadowPath.moveTo(bounds.centerX(), bounds.centerY());
      cornerShadowPath.arcTo(bounds, startAngle, sweepAngle);
      cornerShadowPath.close();
      // Example: 20-wide bounds with cornerRadius 10 become 40 wide, which gives a radius of 20.
      bounds.inset(-cornerRadius, -cornerRadius);

      radialColors[0] = 0;
      radialColors[1] = shadowStartColor;
      radialColors[2] = shadowMiddleColor;
      radialColors[3] = shadowEndColor;
    }

    float radius = bounds.width() / 2f;
      // Returns before building a shader, because RadialGradient needs a positive radius.
      if (radius <= 0f) {
          return;
      }

    // The gradient starts where the shadow begins and reaches its middle stop halfway to the outer edge.
    float midFraction = 1f - cornerRadius / radius;
    // With radius 20 and cornerRadius 10, cornerRadius / radius is 0.5, so the stops become 0,
    // 0.5, 0.75 and 1.
    float controlX1RelativeOffset = midFraction;
    float controlX2RelativeOffset = midFraction + (1f - midFraction) / 2f;
    radialPositions[1] = controlX1RelativeOffset;
    radialPositions[2] = controlX2RelativeOffset;

    RadialGradient shader =
            new RadialGradient(
                    bounds.centerX(),
                    bounds.centerY(),
                    radius,
                    radialColors,
                    radialPositions,
                    Shader.TileMode.CLAMP);

    cornerPaint.setShader(shader);
    // Draw the corner.
    canvas.save();
    canvas.concat(matrix);
    // Scales y by height over width after the caller's matrix is applied; for square bounds the
    // factor is 1.
    canvas.scale(1.0F, bounds.height() / bounds.width());
    if (!drawClockwise) {
      // Keep the shadow out of the corner wedge itself.
      canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
      canvas.drawPath(cornerPath, clearPaint);
    }

    canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);

    canvas.restore();
  }

  public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int cornerRadius) {
    // The net effect moves the top up by cornerRadius and keeps the bottom: top 0, bottom 10 and
    // cornerRadius 4 give top -4, bottom 10.
    bounds.bottom += cornerRadius;
    bounds.offset(0, -cornerRadius);

    linearColors[0] = shadowEndColor;
    linearColors[1] = shadowMiddleColor;
    linearColors[2] = shadowStartColor;

    // The gradient runs from transparent at the new top to the start color at the bottom.
    LinearGradient shader =
            new LinearGradient(
                    bounds.left,
                    bounds.top,
                    bounds.left,
                    bounds.bottom,
                    linearColors,
                    linearPositions,
                    Shader.TileMode.CLAMP);

    edgePaint.setShader(shader);
    // Draw the edge.
    canvas.save();
    canvas.concat(matrix);
    canvas.drawRect(bounds, edgePaint);
    canvas.restore();
  }
}
