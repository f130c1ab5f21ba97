package animation;

/** The direction ViewAnimator moves a view in. */
public enum Axis {
    AXIS_X,
    AXIS_Y
}
