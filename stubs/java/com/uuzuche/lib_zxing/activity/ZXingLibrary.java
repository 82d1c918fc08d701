// Stand-in for lib_zxing (not served by the Maven registry). The library records the screen density here
// for its own scanner view; this replacement has no scanner view (CodeUtils works from pixels alone), so
// there is nothing to record.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public final class ZXingLibrary {

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
    }
}
