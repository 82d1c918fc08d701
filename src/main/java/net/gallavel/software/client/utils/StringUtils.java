/*
 * Static string helpers: build a random UUID string without dashes, split text on whitespace,
 * count how often a pattern occurs, and convert both ways between six nature labels and the
 * two-digit codes "01" to "06". In both directions, null, empty or unmatched input falls back to
 * the "03" entry.
 */
package net.gallavel.software.client.utils;

import android.text.TextUtils;

import java.util.UUID;

public class StringUtils {

    public static String getUUIDStr() {
        UUID uuid = UUID.randomUUID();
        // UUID.toString uses the dashed 8-4-4-4-12 form, so the result is the 32 hex digits with
        // the four dashes removed.
        return uuid.toString().contains("-") ? uuid.toString().replace("-","") : uuid.toString();
    }

    public static String[] splitWithSpace(String text) {
        // The argument is a regex, so a run of spaces, tabs or newlines counts as one separator.
        // Leading whitespace yields an empty first element, and null text throws.
        String[] arr = text.split("\\s+");
        return arr;
    }

    public static int getSubStr(String str,String chs) {
        // replaceAll treats chs as a regex, so the count is exact only when chs has no
        // metacharacters. For example, str "a,b,c" with chs "," drops two characters, giving
        // (5-3)/1 = 2. An empty chs leaves the length unchanged and divides by zero.
        String   destStr= str.replaceAll(chs,"");
        int   charCount= (str.length()-destStr.length())/(chs.length());
        return charCount;
    }


    /**
     * 或取性质值
     */
    public static String getNatureKey(String natureStr) {
        // This default means a null, empty or unknown label maps to "03" rather than null.
        String natureKey = "03";
        if (!TextUtils.isEmpty(natureStr)) {
            switch (natureStr) {
                case "轻微":
                    natureKey = "01";
                    break;
                case "个别":
                    natureKey = "02";
                    break;
                case "一般":
                    natureKey = "03";
                    break;
                case "部分":
                    natureKey = "04";
                    break;
                case "严重":
                    natureKey = "05";
                    break;
                case "普遍":
                    natureKey = "06";
                    break;

            }
        }

        return natureKey;
    }

    /**
     * 或去性质显示文字
     */
    public static String getNatureStr(String natureKey) {
        // This default matches the "03" default of getNatureKey, so an unknown code shows the same
        // label that an unknown label maps to.
        String natureStr = "一般";
        if (!TextUtils.isEmpty(natureKey)) {
            switch (natureKey) {
                case "01":
                    natureStr = "轻微";
                    break;
                case "02":
                    natureStr = "个别";
                    break;
                case "03":
                    natureStr = "一般";
                    break;
                case "04":
                    natureStr = "部分";
                    break;
                case "05":
                    natureStr = "严重";
                    break;
                case "06":
                    natureStr = "普遍";
                    break;

            }
        }

        return natureStr;
    }
}
