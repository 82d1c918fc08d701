// Stand-in for the Doodle library (not served by the Maven registry): what a stroke draws. HAND_WRITE
// follows the finger; the circles are centred where the drag starts and reach to where it is now.
package cn.hzw.doodle;

public enum DoodleShape {
    HAND_WRITE,
    HOLLOW_CIRCLE,
    FILL_CIRCLE
}
