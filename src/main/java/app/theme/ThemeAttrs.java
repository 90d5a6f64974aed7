/*
 * Holds static integer arrays grouped under color, dimen, size, layout, shape and style names,
 * plus a static int counter named sequence. This file only declares them; nothing here reads or
 * changes them.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static int sequence;
    public static int[] colorAttrs = new int[]{16843173, 16843551, 16844359, 2130903089, 2130903669};
    public static int[] dimenAttrs = new int[]{2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561};
    public static int[] sizeAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903553, 2130903562, 2130903563, 2130903564, 2130904296};
    public static int[] layoutAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * The value 16843173 appears both here and in colorAttrs.
     */
    public static int[] shapeAttrs = new int[]{16843173, 16844052};
    public static int[] styleAttrs = new int[]{2130904110};
}
