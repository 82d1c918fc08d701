package net.gallavel.software.client.cameraview;

/**
 * Which camera to use: the back one or the front one.
 */
public enum Facing implements Control {

    BACK(0),
    FRONT(1);

    static final Facing DEFAULT = BACK;

    private int value;

    Facing(int value) {
        this.value = value;
    }

    int value() {
        return value;
    }

    /**
     * Returns null for a number with no constant.
     */
    static Facing fromValue(int value) {
        for (Facing facing : values()) {
            if (facing.value() == value) return facing;
        }
        return null;
    }
}
