/*
 * Three vendor constants with no values or behaviour attached.
 */
package app.dubbing;

public enum SdkVendor {
    TENCENT,
    AGORA,
    ZEGO;
}
