/*
 * Maps a two-digit color id from "01" to "05" to a label color resource.
 */
package net.gallavel.software.client.utils;

import android.text.TextUtils;

import net.gallavel.software.client.R;

public class LabelColorUtil {

    /**
     * Null, empty or unrecognized ids such as "06" fall back to R.color.red, the same color as
     * "01".
     */
    public static int getLabelColorResWithId(String colorId) {
        int labelColorRes = R.color.red;
        if (!TextUtils.isEmpty(colorId)) {
            switch (colorId) {
                case "01":
                    labelColorRes = R.color.red;
                    break;
                case "02":
                    labelColorRes = R.color.colorBlue;
                    break;
                case "03":
                    labelColorRes = R.color.green;
                    break;
                case "04":
                    labelColorRes = R.color.orange;
                    break;
                case "05":
                    labelColorRes = R.color.purple_color;
                    break;
            }
        }
        return labelColorRes;
    }

}
