/*
 * Rejects rapid repeat clicks by storing the time of the last accepted click as a tag on the view
 * itself, so each view keeps its own window.
 */
package net.gallavel.software.client.utils;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;

import net.gallavel.software.client.R;

/**
 * description: 防抖工具
 */
public class AntiShakeUtil {

  private static final long INTERNAL_TIME = 1000L;

  public static boolean isInvalidClick(@NonNull View target) {
    // Uses a 1000 ms window.
    return isInvalidClick(target, INTERNAL_TIME);
  }

  /**
   * A rejected click does not refresh the stored time: with 1000 ms, clicks at 0, 600 and 1100 ms
   * return false, true, false, and a view's first click always passes.
   */
  @SuppressWarnings("WeakerAccess")
  public static boolean isInvalidClick(@NonNull View target, @IntRange(from = 0) long internalTime) {
    boolean isInvalid = false;
    long curTimeStamp = System.currentTimeMillis();
    Object o = target.getTag(R.id.last_click_time);
    if (o == null) {
      target.setTag(R.id.last_click_time, curTimeStamp);
    } else {
      long lastClickTimeStamp = (long) o;
      if (curTimeStamp - lastClickTimeStamp < internalTime) {
        isInvalid = true;
      }
      if (!isInvalid) {
        target.setTag(R.id.last_click_time, curTimeStamp);
      }
    }
    return isInvalid;
  }
}
