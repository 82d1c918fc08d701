// Stand-in for the Doodle library (not served by the Maven registry): what a doodle offers its listener.
package cn.hzw.doodle.core;

public interface IDoodle {

    /** Pen size in view pixels (strokes keep their on-screen width when the picture is saved). */
    void setSize(float size);

    float getSize();

    void setColor(IDoodleColor color);

    IDoodleColor getColor();
}
