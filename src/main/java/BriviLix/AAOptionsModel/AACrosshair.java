package BriviLix.AAOptionsModel;

/** Axis crosshair; no caller sets any of its options. */
public class AACrosshair {
}
