// Stand-in for the Doodle library (not served by the Maven registry): a pen colour.
package cn.hzw.doodle.core;

public interface IDoodleColor {
    int getColor();
}
