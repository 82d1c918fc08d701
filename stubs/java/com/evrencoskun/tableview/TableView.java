// Stand-in for TableView (not served by the Maven registry): shows its adapter's corner view, column headers, row
// headers and cells as a grid (a TableLayout, so each column takes the width of its widest view) that scrolls both ways.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.List;

/**
 * Column and row headers sit inside the same two scroll views as the cells, so they scroll out of
 * sight with them, while the library's TableView keeps them fixed at the top and left.
 */
public class TableView extends FrameLayout {
    private final TableLayout table;
    private AbstractTableAdapter adapter;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView vertical = new ScrollView(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        table = new TableLayout(context);
        horizontal.addView(table, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        vertical.addView(horizontal, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(AbstractTableAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setTableView(this);
        }
        refresh();
    }

    public AbstractTableAdapter getAdapter() {
        return adapter;
    }

    /** Rebuilds the grid from the adapter's items. */
    @SuppressWarnings("unchecked")
    public void refresh() {
        // Each refresh drops every view and creates and binds a new holder for every header and
        // cell, with no recycling, unlike the library, which shows them through RecyclerViews.
        table.removeAllViews();
        if (adapter == null) {
            return;
        }
        List<?> columns = adapter.getColumnHeaderItems();
        List<?> rows = adapter.getRowHeaderItems();
        List<List<?>> cells = adapter.getCellItems();
        if (columns.isEmpty() && rows.isEmpty() && cells.isEmpty()) {
            return;
        }
        TableRow headerRow = new TableRow(getContext());
        View corner = adapter.onCreateCornerView();
        if (corner != null) {
            detach(corner);
            headerRow.addView(corner);
        } else {
            headerRow.addView(new View(getContext()));
        }
        for (int column = 0; column < columns.size(); column++) {
            AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(headerRow, adapter.getColumnHeaderItemViewType(column));
            adapter.onBindColumnHeaderViewHolder(holder, columns.get(column), column);
            headerRow.addView(holder.itemView);
        }
        table.addView(headerRow);
        int rowCount = Math.max(rows.size(), cells.size());
        for (int row = 0; row < rowCount; row++) {
            TableRow tableRow = new TableRow(getContext());
            if (row < rows.size()) {
                AbstractViewHolder holder = adapter.onCreateRowHeaderViewHolder(tableRow, adapter.getRowHeaderItemViewType(row));
                adapter.onBindRowHeaderViewHolder(holder, rows.get(row), row);
                tableRow.addView(holder.itemView);
            } else {
                tableRow.addView(new View(getContext()));
            }
            List<?> rowCells = row < cells.size() ? cells.get(row) : null;
            if (rowCells != null) {
                for (int column = 0; column < rowCells.size(); column++) {
                    AbstractViewHolder holder = adapter.onCreateCellViewHolder(tableRow, adapter.getCellItemViewType(column));
                    adapter.onBindCellViewHolder(holder, rowCells.get(column), column, row);
                    tableRow.addView(holder.itemView);
                }
            }
            table.addView(tableRow);
        }
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
