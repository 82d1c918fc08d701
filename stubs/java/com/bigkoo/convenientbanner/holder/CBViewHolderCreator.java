// Stand-in for ConvenientBanner 2.1.x (not served by the Maven registry): makes the holders of the banner pages.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
