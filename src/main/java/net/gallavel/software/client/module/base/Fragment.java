/*
 * Base Fragment that keeps its inflated root across view destruction, so coming back to it reuses
 * the same View. onCreateView inflates and binds through initWidget the first time. On later calls
 * it binds ButterKnife to the kept root again and detaches that root from any old parent.
 * onViewCreated runs onFirstInit once per instance and initData every time. The class also serves
 * BaseView with a waiting dialog it builds once, and onDestroyView unbinds the views and detaches
 * and drops the presenter.
 */
package net.gallavel.software.client.module.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SizeUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxFragment;

import net.gallavel.software.client.R;

/**
 * 如果需要 用 v4包的 class就继承这个类
 */
public abstract class Fragment<T extends BasePresenter> extends RxFragment implements BaseContract.BaseView {

    //是否对视图进行过初始化
    protected boolean mIsFirstInitData = true;
    //根视图
    protected View mRoot;
    /**
     * Supplied by subclasses; onDestroyView detaches it and sets it to null, so a reused root has
     * no presenter unless a subclass sets one again.
     */
    protected T presenter;
    protected Unbinder mRootUnBinder;
    private Dialog dialog = null;
    private TextView dialogMsg;

    protected abstract
    @LayoutRes
    int getContentLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments may be null when none were set, so overrides of initArgs must accept null.
        initArgs(getArguments());
    }

    // 初始化bundle的数据
    protected void initArgs(Bundle bundle) {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 如果 mRoot等于null，也就是第一次创建，则创建视图
        if (mRoot == null) {
            int layId = getContentLayoutId();
            // Not attached here; the container adds the returned view itself.
            View root = inflater.inflate(layId, container, false);
            // initWidget runs only for the first inflate; a reused root is bound again below.
            initWidget(root);
            mRoot = root;
        } else {
            // The previous binding was cleared in onDestroyView, so bind the kept root again.
            mRootUnBinder = ButterKnife.bind(this, mRoot);
            // A View can have only one parent, so the kept root must leave its old parent before
            // it is returned again.
            if (mRoot.getParent() != null) {
                // 把当前Root从其父控件中移除
                ((ViewGroup) mRoot.getParent()).removeView(mRoot);
            }
        }
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mIsFirstInitData) {//首次初始化放在onViewCreated中，确保视图已创建
            mIsFirstInitData = false;
            onFirstInit();
        }
        // 当View创建完成后初始化数据
        initData();
    }

    //初始化窗口
    protected void initWidget(View root) {
        mRootUnBinder = ButterKnife.bind(this, root);
    }

    // 初始化数据，这是真正的初始化数据，
    protected void initData() {

    }

    // 首次创建视图后调用
    protected void onFirstInit() {

    }

    @Override
    public void showDialog() {
        // Built on the first call and reused: a 120 dp square that the user can't cancel.
        // showDialogMessage builds the same dialog.
        if (dialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_wait, null);
            dialogMsg = view.findViewById(R.id.waiting_tv);
            dialog = new Dialog(getTheContext(), R.style.dialog);
            dialog.setContentView(view, new ViewGroup.LayoutParams(SizeUtils.dp2px(120), SizeUtils.dp2px(120)));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Hides any text left by an earlier showDialogMessage.
        dialogMsg.setVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public void showDialogMessage(String message) {
        if (dialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_wait, null);
            dialogMsg = view.findViewById(R.id.waiting_tv);
            dialog = new Dialog(getTheContext(), R.style.dialog);
            dialog.setContentView(view, new ViewGroup.LayoutParams(SizeUtils.dp2px(120), SizeUtils.dp2px(120)));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialogMsg.setVisibility(View.VISIBLE);
        dialogMsg.setText(message);
        dialog.show();
    }

    //关闭活动对话框
    @Override
    public void dismissDialog() {
        // Safe to call before any dialog exists or when the dialog is already hidden.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public Context getTheContext() {
        // Returns null while the fragment is not attached to an Activity.
        return getActivity();
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return this.bindToLifecycle();
    }

    //销毁视图调用
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here is why onCreateView binds again when it reuses the kept root.
        mRootUnBinder.unbind();
        if (null != presenter) {
            presenter.detachView();
            presenter=null;
        }
    }
}
