/*
 * Shows one mission's details as a list. The mission's task units fill a RecyclerView, a header
 * holds the name and the creator line, and a footer holds the deadline, executor, completion
 * count, a read-only state indicator and a horizontal label list. The bean arrives as a Parcelable
 * extra under the key "detail", put there by startDetails. initWidget relies on initBefore having
 * stored it first. If the extra is absent, the list gets no adapter, header or footer.
 */
package net.gallavel.software.client.module.mission;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.MissionLabelAdapter;
import net.gallavel.software.client.adapter.MissionUnitAdapter;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.MissionDetailBean;
import net.gallavel.software.client.widget.CustomRadioButton;

public class MissionDetailActivity extends Activity {
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    /**
     * Mission passed in through the intent. It is null when the extra is missing, which makes
     * initWidget skip building the list.
     */
    private MissionDetailBean detailBean;
    /**
     * Adapter for the task unit rows. initListTitleFooter attaches the header and footer to it, so
     * it must exist before that call.
     */
    private MissionUnitAdapter unitAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            // Reads the bean under the same key startDetails writes. A different key on either
            // side would leave detailBean null and the screen empty.
            detailBean = getIntent().getParcelableExtra("detail");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        commonBar.setNavigationOnClickListener(v -> finish());

        if (detailBean != null) {
            unitAdapter = new MissionUnitAdapter(detailBean.getTaskDetailList());
            commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
            commonList.setAdapter(unitAdapter);

            // Runs only after unitAdapter has been created, because the header and footer are
            // added to it.
            initListTitleFooter();
        }
    }

    private void initListTitleFooter() {
        //ListTitle
        View listTitle = getLayoutInflater().inflate(R.layout.mission_details_title,null);
        TextView missionDetailName = listTitle.findViewById(R.id.missionDetailName);
        TextView missionDetailCreateDetail = listTitle.findViewById(R.id.missionDetailCreateDetail);

        missionDetailName.setText(detailBean.getTaskName());
        // Creator line is the create time, two spaces, the creator, then the suffix 发布. For
        // example, time T and user U give "T  U发布".
        missionDetailCreateDetail.setText(detailBean.getCreateTime()+"  "+
                detailBean.getCreateUser()+"发布");

        //ListFooter
        View listFooter = getLayoutInflater().inflate(R.layout.mission_detail_footer,null);
        TextView missionDetailEndTime = listFooter.findViewById(R.id.missionDetailEndTime);
        TextView missionDetailOrgs = listFooter.findViewById(R.id.missionDetailOrgs);
        TextView missionDetailComplete = listFooter.findViewById(R.id.missionDetailComplete);
        CustomRadioButton missionDetailState = listFooter.findViewById(R.id.missionDetailState);
        RecyclerView missionDetailRv = listFooter.findViewById(R.id.missionDetailRv);

        missionDetailEndTime.setText(detailBean.getEndTime()+"截止");
        missionDetailOrgs.setText("执行人："+detailBean.getOrgName());
        // Completion reads as completed over total. For example, 3 done out of 5 gives "(完成)3/5".
        missionDetailComplete.setText("(完成)"+detailBean.getCompletedNum()+"/"+detailBean.getTotalNum());
        // Checked only when the task state equals the string "2". Any other value, including null,
        // leaves it unchecked. Making it unclickable keeps the indicator display-only.
        missionDetailState.setChecked("2".equals(detailBean.getTaskState()));
        missionDetailState.setClickable(false);

        MissionLabelAdapter labelAdapter = new MissionLabelAdapter(detailBean.getLabelList(),false);
        // Labels scroll horizontally inside the footer, separate from the vertical unit list.
        missionDetailRv.setLayoutManager(new LinearLayoutManager(getTheContext(),LinearLayoutManager.HORIZONTAL,false));
        missionDetailRv.setAdapter(labelAdapter);

        // The header goes above the unit rows and the footer below them, both inside the same
        // RecyclerView.
        unitAdapter.addHeaderView(listTitle);
        unitAdapter.addFooterView(listFooter);
    }

    /**
     * Opens the detail screen for an already loaded mission. The bean travels as a Parcelable
     * extra that initBefore reads back.
     */
    public static void startDetails(Activity activity,MissionDetailBean detailBean) {
        Intent intent = new Intent(activity,MissionDetailActivity.class);
        intent.putExtra("detail",detailBean);
        activity.startActivity(intent);
    }
}
