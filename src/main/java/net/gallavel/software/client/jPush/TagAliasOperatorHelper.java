package net.gallavel.software.client.jPush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets or deletes the push alias (the user id) through JPushInterface: set on login and app
 * start, deleted on logout, account switch and token expiry.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * Increases with every operation; callers may pass it as the sequence.
     */
    public static int sequence = 1;

    private static volatile TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (instance == null) {
                    instance = new TagAliasOperatorHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Carries out the operation described by tagAliasBean. Only alias operations exist here; a set
     * needs a non-empty alias, and anything else is ignored.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (context == null || tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        TagAliasOperatorHelper.sequence++;
        switch (tagAliasBean.action) {
            case ACTION_SET:
                if (!TextUtils.isEmpty(tagAliasBean.alias)) {
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                }
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
