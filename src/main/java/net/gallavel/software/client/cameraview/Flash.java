package net.gallavel.software.client.cameraview;

/**
 * Flash mode. TORCH keeps the light on, which is what video recording uses.
 */
public enum Flash implements Control {

    OFF(0),
    ON(1),
    AUTO(2),
    TORCH(3);

    static final Flash DEFAULT = OFF;

    private int value;

    Flash(int value) {
        this.value = value;
    }

    int value() {
        return value;
    }

    /**
     * Returns null for a number with no constant.
     */
    static Flash fromValue(int value) {
        for (Flash flash : values()) {
            if (flash.value() == value) return flash;
        }
        return null;
    }
}
