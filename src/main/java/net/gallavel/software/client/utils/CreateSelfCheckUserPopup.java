/*
 * Shows a drop-down of self-check users matching the text typed in a search field, and hands the
 * picked user to a callback. findList sends the search text to the server, fills the adapter with
 * the results, then sizes and shows the popup or hides it. initListPopupWindow installs the click
 * handler. That handler refuses users already in checkUsers, writes the choice into the field,
 * notifies the callback and closes the popup. The adapter, popup window, search field, input flag
 * and activity come from the base class and are shared by both methods.
 */
package net.gallavel.software.client.utils;

import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.CreateSelfCheckUser;

/**
 * @Package net.gallavel.software.client.utils
 * @ClassName: CreateSelfCheckUserPopup
 * @Description: 查找自检人员Popup
 */
public class CreateSelfCheckUserPopup extends BaseListPopupUtil<CreateSelfCheckUser> {

    /**
     * Users already chosen; a click on a user whose cuserId equals any entry here is refused. When
     * null or empty, no user is refused.
     */
    private List<CreateSelfCheckUser> checkUsers;

    //实例化调用
    public static CreateSelfCheckUserPopup getInstance(Activity activity,
                                                       List<CreateSelfCheckUser> checkUsers,
                                                       TextView projectEdit,
                                                       ListPopupItemClick<CreateSelfCheckUser> companyPopupItemListener) {
        // Same as calling the constructor; projectEdit becomes the search field.
        return new CreateSelfCheckUserPopup(activity, checkUsers, projectEdit, companyPopupItemListener);
    }

    public CreateSelfCheckUserPopup(Activity activity,
                                    List<CreateSelfCheckUser> checkUsers,
                                    TextView searchEdit,
                                    ListPopupItemClick<CreateSelfCheckUser> itemClick) {
        super(activity, searchEdit, true, itemClick);
        this.checkUsers = checkUsers;
    }

    //按输入内容查找自检人员
    @Override
    protected void findList(String searchStr) {
        // The request is bound to the activity's lifecycle, so the subscription ends with the
        // activity.
        ApiTask.getSelfCheckUser(searchStr)
                .compose(activity.bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<CreateSelfCheckUser>>>() {
                    @Override
                    public void doOnNext(CommonBean<List<CreateSelfCheckUser>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // More than five users caps the list at 180dp so it scrolls; e.g. 6
                            // results give 180dp, while 3 results wrap their content.
                            if (listCommonBean.getData().size() > 5) {
                                listPopupWindow.setHeight(SizeUtils.dp2px(180));
                            } else {
                                listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // Old results are cleared before adding, so each search replaces the
                            // list rather than appending to it.
                            listAdapter.clear();
                            listAdapter.addAll(listCommonBean.getData());
                            listPopupWindow.show();
                        } else {
                            // A null or empty result hides the popup instead of showing an empty
                            // list.
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // On an error the stale results are dropped and the popup closed, so no
                        // outdated matches stay visible.
                        if (isError) {
                            listAdapter.clear();
                            listPopupWindow.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void initListPopupWindow() {
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // Guards against a click arriving after the adapter was cleared by a new search or an
            // error.
            if (listAdapter == null || listAdapter.isEmpty()) {
                return;
            }
            CreateSelfCheckUser projectBean = listAdapter.getItem(position);
            if (projectBean != null) {
                if (checkUsers != null && checkUsers.size() > 0) {
                    for (CreateSelfCheckUser checkUser : checkUsers) {
                        if (checkUser != null) {
                            // Duplicate check by cuserId: a match shows a short toast and leaves
                            // the field, the callback and the popup untouched.
                            if (projectBean.getCuserId().equals(checkUser.getCuserId())) {
                                ToastUtils.showShort("该人员已选择");
                                return;
                            }
                        }
                    }
                }
                // isInput is false only while the chosen user's text is written into the field,
                // and is set back to true right after.
                isInput = false;
                searchEdit.setText(projectBean.toString());
                isInput = true;
                itemClick.clickItem(projectBean);
                listPopupWindow.dismiss();
            }
        });
    }
}
