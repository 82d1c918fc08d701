/*
 * Shows a drop-down list of ranking score templates under a TextView and fills it from a server
 * request. The constructor builds the adapter and popup and starts the request straight away. A
 * non-empty reply resizes, fills and shows the popup. An empty reply, one whose items are all
 * filtered out, or a failed one clears the list and dismisses the popup. Picking an item writes
 * its UI name into the TextView, passes the item to ListPopupItemClick and closes the popup.
 * showPopupWindow reuses loaded items, or sends the request again when none are held.
 */
package net.gallavel.software.client.utils;

import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.operate.SPDao;

public class TemplatePopupUtil {

    protected TextView searchEdit;
    protected Activity activity;
    protected ListPopupItemClick itemClick;
    protected ListPopupWindow listPopupWindow;
    protected ArrayAdapter<RankingScoreTemplateBean> listAdapter;

    /**
     * Sent with the request. When it is empty, the reply is also filtered locally to items whose
     * own flag starts with "01".
     */
    private String flag;
    private String categoryId;
    private String groupId;
    public TemplatePopupUtil(Activity activity, TextView searchEdit, String flag,String categoryId, String groupId, ListPopupItemClick itemClick) {
        this.activity = activity;
        this.searchEdit = searchEdit;
        this.itemClick = itemClick;
        this.flag = flag;
        this.categoryId = categoryId;
        this.groupId = groupId;
        initWidget();
    }

    private void initWidget() {
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        listPopupWindow = new ListPopupWindow(activity);

        // Only starts the request. The reply arrives through the observer, and the popup settings
        // below are what its later show call relies on.
        findList();

        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(searchEdit);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            if (listAdapter != null && !listAdapter.isEmpty()) {
                RankingScoreTemplateBean item = listAdapter.getItem(position);
                if (item != null) {
                    // The TextView is set before the callback runs, so the callback already sees
                    // the chosen name in the field.
                    searchEdit.setText(item.getUIName());
                    itemClick.clickItem(item);
                    listPopupWindow.dismiss();
                }
            }
        });

    }

    protected void findList() {
        // The assess, building and special types are read from SPDao each time findList runs, so a
        // repeated request uses the values stored at that moment.
        ApiTask.getTemplateItems(SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(), flag, categoryId, groupId)
                .compose(activity.bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
                    @Override
                    public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            List<RankingScoreTemplateBean> templateBeans = new ArrayList<>();
                            // With no flag, only non-null items whose flag starts with "01" are
                            // kept. For example, flags "0101", "02" and null keep just the first
                            // item. With a flag, the reply is taken as it is.
                            if (TextUtils.isEmpty(flag)) {
                                for (RankingScoreTemplateBean datum : listCommonBean.getData()) {
                                    if (datum != null && !TextUtils.isEmpty(datum.getFlag()) && datum.getFlag().startsWith("01")) {
                                        templateBeans.add(datum);
                                    }
                                }
                            } else {
                                templateBeans.addAll(listCommonBean.getData());
                            }
                            // Six or more items cap the height at 180dp so the list scrolls, while
                            // five or fewer let the popup wrap its rows.
                            if (templateBeans.size() > 5) {
                                listPopupWindow.setHeight(SizeUtils.dp2px(180f));
                            } else {
                                listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                            }

                            // The adapter is cleared before the empty check, so a reply that is
                            // filtered down to nothing leaves no old entries behind.
                            listAdapter.clear();
                            if (templateBeans.isEmpty()) {
                                listPopupWindow.dismiss();
                                return;
                            }
                            listAdapter.addAll(templateBeans);
                            listPopupWindow.show();
                        } else {
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Only an error clears and hides the list. Otherwise the state set by
                        // doOnNext stays.
                        if (isError) {
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }
                });
    }


    /**
     * Has the same effect as the constructor, so calling it already starts the request.
     */
    public static TemplatePopupUtil getInstance(Activity activity, TextView evaTypeEdit, String flag, String categoryId, String groupId, ListPopupItemClick popupItemClick) {
        return new TemplatePopupUtil(activity, evaTypeEdit, flag, categoryId, groupId, popupItemClick);
    }

    public void showPopupWindow() {
        // An empty adapter, whether it was never filled or was cleared by an empty reply or an
        // error, triggers a new request instead of showing an empty popup. The reply then shows
        // the popup itself.
        if (listAdapter == null || listAdapter.isEmpty()) {
            findList();
        } else {
            listPopupWindow.show();
        }
    }

    public interface ListPopupItemClick {
        void clickItem(RankingScoreTemplateBean item);
    }
}
