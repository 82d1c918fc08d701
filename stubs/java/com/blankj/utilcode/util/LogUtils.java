// Stand-in for blankj utilcode LogUtils (not served without androidx): error logging tagged with the calling class.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void e(Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (contents == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    sb.append('\n');
                }
                sb.append(contents[i]);
            }
        }
        // Logged as is; utilcode's LogUtils adds border and caller lines by default.
        Log.e(callerTag(), sb.toString());
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 3) {
            return "LogUtils";
        }
        String name = stack[2].getClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }
}
