/*
 * Lets the user enter a label name and pick a color from a list, then sends both to the server to
 * create a label. initWidget sets up the color list, where a tap records the selected position in
 * the adapter. The save click validates the input, shows a progress dialog and issues the request.
 * On success the screen returns RESULT_OK to the activity that opened it through start, so a
 * caller such as LabelListActivity can reload its labels.
 */
package net.gallavel.software.client.module.mission;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.AddLabelAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;

public class AddLabelActivity extends Activity {

    @BindView(R.id.addLabelSave)
    TextView addLabelSave;
    @BindView(R.id.addLabelBar)
    Toolbar addLabelBar;
    @BindView(R.id.addLabelName)
    EditText addLabelName;
    @BindView(R.id.addLabelRv)
    RecyclerView addLabelRv;

    private AddLabelAdapter labelAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_label;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        addLabelBar.setNavigationOnClickListener(v -> finish());
        labelAdapter = new AddLabelAdapter();
        addLabelRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        addLabelRv.setAdapter(labelAdapter);
        // The selection lives in the adapter. getSelectColor reads it only when save is pressed.
        labelAdapter.setOnItemClickListener((adapter, view, position) -> labelAdapter.setSelectPosition(position));
    }

    @OnClick(R.id.addLabelSave)
    public void onViewClicked() {
        // TextUtils.isEmpty checks only for null or zero length, so a name of spaces such as "  "
        // passes. The name is checked before the color, and each click shows at most one toast.
        if (TextUtils.isEmpty(addLabelName.getText().toString())) {
            ToastUtils.showShort("请输入标签名");
        } else if (TextUtils.isEmpty(labelAdapter.getSelectColor())) {
            ToastUtils.showShort("请选择颜色");
        } else {
            // The dialog stays up until doOnComplete, which dismisses it whatever the value of
            // isError.
            showDialog();
            ApiTask.addLabel(addLabelName.getText().toString(), labelAdapter.getSelectColor())
                    .compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            dismissDialog();
                        }

                        @Override
                        public void doOnNext(CommonBean commonBean) {
                            // The response content is not inspected. Any emitted item counts as
                            // success.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
        }
    }

    /**
     * Started for a result, so the caller gets RESULT_OK with requestCode in onActivityResult
     * after a save. Leaving through the navigation icon sets no result, so the caller sees the
     * platform default RESULT_CANCELED.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddLabelActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
