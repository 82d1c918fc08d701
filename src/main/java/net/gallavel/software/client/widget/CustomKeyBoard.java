/*
 * Keyboard panel that inflates a RecyclerView laid out as a three-column grid backed by
 * KeyBoardAdapter. Callers fill it with initAdapterList and reach the adapter through getAdapter
 * to work with the keys. Only the two-argument constructor sets up the views. A view built with
 * the one-argument constructor has no adapter or list, so initAdapterList does nothing and
 * getAdapter returns null.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.KeyBoardAdapter;

public class CustomKeyBoard extends LinearLayout {

    private Context context;
    private KeyBoardAdapter adapter;
    private RecyclerView customKeyBoardRv;
    private List<Map<String, String>> keyBoardList;

    public CustomKeyBoard(Context context) {
        super(context, null);
    }

    public CustomKeyBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Inflated without a parent, so the root's own layout attributes are not applied. The root
        // is then added as this view's child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.custom_keyboard_layout,
                null);
        customKeyBoardRv = rootView.findViewById(R.id.true_measure_key_board_rv);
        keyBoardList = new ArrayList<>();
        adapter = new KeyBoardAdapter(R.layout.custom_keyboard_item);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        customKeyBoardRv.setLayoutManager(layoutManager);
        customKeyBoardRv.setAdapter(adapter);

        addView(rootView);
    }

    public void initAdapterList() {
        if (adapter != null && keyBoardList != null) {
            // Rebuilds only when the list or the adapter does not hold exactly three entries, so
            // repeated calls keep the existing data. The rebuilt entries carry the names "0", "1"
            // and an empty name, which fill one row of the three-column grid.
            if (keyBoardList.size() != 3 || adapter.getData().size() != 3) {
                keyBoardList.clear();
                for (int i = 0; i < 3; i++) {
                    Map<String, String> data = new HashMap<>();
                    if (i == 2) {
                        data.put("name", "");
                    } else {
                        data.put("name", String.valueOf(i));
                    }
                    keyBoardList.add(data);
                }
                adapter.setNewData(keyBoardList);
            }
        }
    }

    public KeyBoardAdapter getAdapter() {
        return adapter;
    }
}
