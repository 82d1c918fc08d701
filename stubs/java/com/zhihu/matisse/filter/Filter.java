// Stand-in for Matisse (not served by the Maven registry): a rule that can refuse a picked item.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    public static final int K = 1024;

    /** The types this filter looks at; null means every type. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null accepts the item; a cause refuses it. */
    public abstract IncapableCause filter(Context context, Item item);

    public boolean appliesTo(Item item) {
        Set<MimeType> types = constraintTypes();
        if (types == null) {
            return true;
        }
        MimeType type = MimeType.of(item.mimeType);
        return type == null || types.contains(type);
    }
}
