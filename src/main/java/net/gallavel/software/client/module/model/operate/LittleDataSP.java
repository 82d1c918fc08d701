/*
 * Keeps one string, the video section search, in a SharedPreferences file named little_cache
 * through SPUtils, read and written under the key videoSection by a static getter and setter.
 */
package net.gallavel.software.client.module.model.operate;

import com.blankj.utilcode.util.SPUtils;

public class LittleDataSP {


    private static SPUtils spUtils = SPUtils.getInstance("little_cache");

    private final static String VIDEO_SECTION_SEARCH = "videoSection";

    public static String getVideoSectionSearch() {
        return spUtils.getString(VIDEO_SECTION_SEARCH);
    }

    public static void setVideoSectionSearch(String videoSectionSearch) {
        spUtils.put(VIDEO_SECTION_SEARCH, videoSectionSearch);
    }
}
