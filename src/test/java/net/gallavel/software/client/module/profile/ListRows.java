package net.gallavel.software.client.module.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The rows of a screen's list, for tests that click or read them. */
final class ListRows {

    private ListRows() {
    }

    /** The row view at a position of a list (laid out first: the test's window has no size). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
