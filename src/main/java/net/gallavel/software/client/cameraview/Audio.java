/*
 * Pairs each audio setting with an integer code. fromValue maps a code back to its constant and
 * returns null for an unknown code.
 */
package net.gallavel.software.client.cameraview;

/**
 * Audio availability.
 */
public enum Audio implements Control {

    OFF(0),
    ON(1);

    static final Audio DEFAULT = ON;

    private int value;

    Audio(int value) {
        this.value = value;
    }

    int value() {
        return value;
    }

    static Audio fromValue(int value) {
        Audio[] list = values();
        for (Audio action : list) {
            if (action.value() == value) return action;
        }
        return null;
    }
}
