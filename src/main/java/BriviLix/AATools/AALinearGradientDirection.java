/*
 * Lists the eight directions, four sides and four corners, for a linear gradient.
 */
package BriviLix.AATools;

public enum AALinearGradientDirection {
    ToTop, ToBottom, ToLeft, ToRight,
    ToTopLeft, ToTopRight, ToBottomLeft, ToBottomRight
}
