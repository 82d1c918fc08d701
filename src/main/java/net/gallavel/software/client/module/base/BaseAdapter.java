/*
 * Base for list adapters built on BaseQuickAdapter, where showing the empty view also empties the
 * data. Both setEmptyView overrides call the library method, then clear mData and refresh if it
 * held items, so the empty view is what ends up displayed. The no-argument and text-plus-listener
 * variants inflate R.layout.empty_view_layout and go through those overrides.
 */
package net.gallavel.software.client.module.base;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;

/**
 * 所有适配器的基类，，，
 * 对没有数据进行统一处理，，，
 */
public abstract class BaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        // Example: 3 items become an empty list with one refresh, so only the empty view remains;
        // a null or already empty list is left alone.
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();   //更新数据时，将主动清除原有数据集合并刷新EmptyView
        }
    }

    /**
     * 设置该Adapter的Empty视图(非点击事件)（该方法必须在主线程调用，）
     */
    public void setEmptyView() {
        // Uses the same layout as the text variant, but keeps the layout's own text and sets no
        // click handler.
        setEmptyView(R.layout.empty_view_layout);
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();   //更新数据时，将主动清除原有数据集合并刷新EmptyView
        }
    }

    /**
     * 设置Empty视图(可点击执行刷新按钮)
     */
    public void setEmptyView(String emptyText, EmptyViewClickListener viewClickListener) {
        // Inflated without a parent; a click anywhere on it calls the listener, which must not be
        // null by then.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view_layout, null);
        TextView textView = view.findViewById(R.id.emptyTextView);
        textView.setText(emptyText);
        view.setOnClickListener(v -> viewClickListener.setOnEmptyViewClick());
        setEmptyView(view);
    }

    /**
     * 判断该Adapter是否为空，，，
     */
    public boolean isEmpty() {
        // Null and size zero both count as empty.
        return mData == null || mData.size() <= 0;
    }

    public interface EmptyViewClickListener {
        void setOnEmptyViewClick();
    }
}
