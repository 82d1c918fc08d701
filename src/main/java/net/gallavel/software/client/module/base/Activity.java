/*
 * Base screen that runs a fixed setup sequence in onCreate, owns a lazily built wait dialog and
 * the view binding, and releases the presenter on destroy. Subclasses fill in the hooks and the
 * layout id. As a BaseView, it lets presenters show progress and tie their streams to this
 * activity's lifecycle.
 */
package net.gallavel.software.client.module.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import net.gallavel.software.client.R;

/**
 * 界面的基类，module.base.Fragment 的 Activity 版本
 */
public abstract class Activity<T extends BasePresenter> extends RxAppCompatActivity implements BaseContract.BaseView {

    /**
     * Set by subclasses; detached and cleared in onDestroy.
     */
    protected T presenter;
    protected Unbinder mUnBinder;
    private Dialog dialog = null;
    private TextView dialogMsg;

    protected abstract
    @LayoutRes
    int getContentLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: saved data is read before the layout is set, binding in initWidget
        // needs the content view, and setData runs last, when the views are bound.
        initSavedInstanceState(savedInstanceState);
        initBefore();
        setContentView(getContentLayoutId());
        initWidget();
        setData();
    }

    // 读取 Intent 或重建时保存的数据
    protected void initSavedInstanceState(Bundle savedInstanceState) {

    }

    // 设置布局之前调用
    protected void initBefore() {

    }

    // 界面初始化之后加载数据
    protected void setData() {

    }

    //初始化窗口
    protected void initWidget() {
        // A subclass that overrides initWidget without calling super leaves its views unbound and
        // mUnBinder null.
        mUnBinder = ButterKnife.bind(this);
    }

    @Override
    public void showDialog() {
        showDialogMessage(null);
    }

    @Override
    public void showDialogMessage(String message) {
        // Built on the first call and reused afterwards; later calls only change the message and
        // show the dialog again.
        if (dialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_wait, null);
            dialogMsg = view.findViewById(R.id.waiting_tv);
            dialog = new Dialog(getTheContext(), R.style.dialog);
            dialog.setContentView(view, new ViewGroup.LayoutParams(SizeUtils.dp2px(120), SizeUtils.dp2px(120)));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // A null message hides the text view, so only the bare wait layout shows.
        dialogMsg.setVisibility(message == null ? View.GONE : View.VISIBLE);
        dialogMsg.setText(message);
        // Skipped while the activity is finishing, since its window is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    //关闭活动对话框
    @Override
    public void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public Context getTheContext() {
        return this;
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return this.bindToLifecycle();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        dismissDialog();
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        if (null != presenter) {
            // Detaching stops the presenter from calling back into a destroyed view.
            presenter.detachView();
            presenter = null;
        }
    }
}
