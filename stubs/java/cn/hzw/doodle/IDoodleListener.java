// Stand-in for the Doodle library (not served by the Maven registry): told when the doodle is laid out and
// when save() has rendered the picture.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {

    /** bitmap is a new copy of the picture with the doodle drawn on it; callback redraws the view. */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    /** Called once, after the view first gets its size. */
    void onReady(IDoodle doodle);
}
