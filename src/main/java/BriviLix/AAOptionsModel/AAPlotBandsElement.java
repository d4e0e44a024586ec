package BriviLix.AAOptionsModel;

/** Axis plot band; no caller sets any of its options. */
public class AAPlotBandsElement {
}
