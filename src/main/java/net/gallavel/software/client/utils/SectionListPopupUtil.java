/*
 * Turns an EditText into a search box: text changes query the server for sections matching the
 * typed text and show the matches in a ListPopupWindow under it. Picking a row writes the section
 * name back into the field and reports the section id to the caller. requestSeq numbers the
 * requests so only the newest response may change the rows, and settingText keeps the write-back
 * of a picked name from starting another search.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;

/**
 * <p/>
 * 描述: PopupWindow工具
 * <p/>
 */
public class SectionListPopupUtil {
    protected EditText searchEdit;
    protected ListPopupWindow listPopupWindow;
    protected ArrayAdapter<SectionBean> listAdapter;
    protected ListPopupItemClick itemClick;
    protected Activity activity;
    /**
     * Count of requests started; a response whose captured number differs from it is stale and
     * ignored.
     */
    private int requestSeq;
    /**
     * True only while a picked name is being written into searchEdit.
     */
    private boolean settingText;


    public static SectionListPopupUtil getInstance(Activity activity, EditText evaTypeEdit, ListPopupItemClick popupItemClick) {
        return new SectionListPopupUtil(activity, evaTypeEdit, popupItemClick);
    }

    public SectionListPopupUtil(Activity activity, EditText searchEdit, ListPopupItemClick itemClick) {
        this.activity = activity;
        this.searchEdit = searchEdit;
        this.itemClick = itemClick;

        initWidget();
    }

    /**
     * 初始化组件
     */
    private void initWidget() {
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listPopupWindow = new ListPopupWindow(activity);

        // A tap on a focused field shows the cached rows, or searches if none are held; a tap on
        // an unfocused field searches with the current text.
        searchEdit.setOnClickListener((view) -> {
            if (searchEdit.isFocused()) {
                showPopupWindow();
            } else {
                findList(searchEdit.getText().toString());
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts its own request; only the latest one may replace the rows.
                if (settingText) {
                    return;
                }
                findList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);// 以哪个控件为基准，在该处以searchEdit为基准
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Taps are ignored when no rows are held.
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (listAdapter == null || listAdapter.isEmpty()) {
                return;
            }
            SectionBean bean = listAdapter.getItem(position);
            if (bean != null) {
                // Setting the text here fires onTextChanged, which skips the search for the
                // chosen name.
                settingText = true;
                searchEdit.setText(bean.sectionName);
                settingText = false;
                // The callback receives sectionId, not the displayed name.
                itemClick.clickItem(bean.sectionId);
                listPopupWindow.dismiss();
            }
        });
    }

    /**
     * 根据输入内容查询列表
     */
    protected void findList(String roomNo) {
        // Pre-increment gives each call a new number and makes it the latest; typing two
        // characters starts requests 1 and 2, and if request 1 answers after request 2, its seq 1
        // no longer equals requestSeq 2 and it is dropped.
        final int seq = ++requestSeq;

        ApiTask.getSectionList(roomNo)
                .compose(activity.bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<SectionBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // An error clears and closes the list only for the latest request, so a
                        // late failure of an older search cannot wipe newer results.
                        if (isError && seq == requestSeq) {
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<SectionBean>> listCommonBean) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // More than five matches fixes the height at 180dp so the list
                            // scrolls; five or fewer wrap.
                            if (listCommonBean.getData().size() > 5) {
                                listPopupWindow.setHeight(SizeUtils.dp2px(180));
                            } else {
                                listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            listAdapter.clear();
                            listAdapter.addAll(listCommonBean.getData());
                            listPopupWindow.show();
                        } else {
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }

                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });

    }

    /**
     * Reuses cached rows when present, otherwise searches with the field's current text.
     */
    public void showPopupWindow() {
        if (listAdapter != null && !listAdapter.isEmpty()) {
            listPopupWindow.show();
        } else {
            findList(searchEdit.getText().toString());
        }
    }


    public interface ListPopupItemClick {
        void clickItem(String sectionNo);
    }


    /**
     * Row type for the section list; ArrayAdapter shows each row through toString, which returns
     * the section name.
     */
    public static class SectionBean {
        String sectionId;
        String sectionName;

        @Override
        public String toString() {
            return sectionName;
        }
    }
}
