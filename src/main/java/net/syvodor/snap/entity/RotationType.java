package net.syvodor.snap.entity;

/**
 * A page's rotation, clockwise in steps of 90°.
 */
public enum RotationType {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int degrees;

    RotationType(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }

    /** The rotation 90° further clockwise. */
    public static RotationType rotateClockwise(RotationType rotation) {
        return values()[(rotation.ordinal() + 1) % values().length];
    }
}
