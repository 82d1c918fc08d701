/*
 * Holds a flag and a content string whose getters turn literal backslash-r and backslash-n pairs
 * into real line breaks, storing the converted text back.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

public class ProjectFlagMsg {

    private String flag;
    private String content;


    // Escaped backslash-r / backslash-n sequences become real line breaks
    public String getFlag() {
        if (!TextUtils.isEmpty(flag)) {
            flag = flag.replaceAll("\\\\r", "\r");
            flag = flag.replaceAll("\\\\n", "\n");
        }
        return flag;
    }

    /**
     * Same rewrite as getFlag. Null or empty content is returned unchanged.
     */
    public String getContent() {
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\\\\r", "\r");
            content = content.replaceAll("\\\\n", "\n");
        }
        return content;
    }
}
