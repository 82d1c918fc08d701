/*
 * Lists the user's projects on the home screen, or a single "no project" row, using two item types
 * wrapped in HomeProjectItem. Project rows show name, section, a date, members, and either a score
 * or an upload note, and they open the project menu when tapped. The empty row forwards taps to
 * the EmptyHomeProjectClickListener the host set.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.utils.AntiShakeUtil;

public class HomeProjectAdapter extends BaseMultiItemQuickAdapter<HomeProjectAdapter.HomeProjectItem, BaseViewHolder> {

    private EmptyHomeProjectClickListener clickListener;
    public HomeProjectAdapter(List<HomeProjectItem> data) {
        super(data);
        // Type 0 uses the project card layout and type 1 the no-project layout. convert's default
        // branch handles every type other than 1.
        addItemType(HomeProjectItem.ITEM_CONTENT,R.layout.project_check_item);
        addItemType(HomeProjectItem.ITEM_NOT_PROJECT,R.layout.home_no_project_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeProjectItem item) {
        Project data = item.getProject();
        switch (item.getItemType()){
            // The empty row reads no project data, so its item may carry a null project.
            case HomeProjectItem.ITEM_NOT_PROJECT:
                // 显示没有项目的布局
                helper.itemView.setOnClickListener(v -> {
                    if(clickListener!=null){
                        clickListener.clickEmptyLayout();
                    }
                });
                break;
            default:
                // 显示项目布局
                if(data != null) {
                    //设置名字
                    helper.setText(R.id.projectCheckName, TextUtils.isEmpty(data.getProjectName()) ? "" : data.getProjectName());
                    ((TextView) helper.getView(R.id.projectCheckName)).setMaxLines(1);
                    ((TextView) helper.getView(R.id.projectCheckName)).setEllipsize(TextUtils.TruncateAt.END);
                    //设置负责单位
                    ((TextView) helper.getView(R.id.projectCheckSection)).setMaxLines(1);
                    ((TextView) helper.getView(R.id.projectCheckSection)).setEllipsize(TextUtils.TruncateAt.END);
                    helper.setText(R.id.projectCheckSection, TextUtils.isEmpty(data.getSectionStr()) ? "" : data.getSectionStr());
                    //设置日期
                    if(data.getProjectId().startsWith("SELF")){
                        // Ids starting with "SELF" show a creation date label and value; all other
                        // ids show the assessment date.
                        helper.setText(R.id.projectCheckDateText, "创建日期：");
                        helper.setText(R.id.projectCheckDate, TextUtils.isEmpty(data.getCreateTime()) ? "" : data.getCreateTime());
                    }else{
                        helper.setText(R.id.projectCheckDateText, "评估日期：");
                        helper.setText(R.id.projectCheckDate, TextUtils.isEmpty(data.getAssessDate()) ? "" : data.getAssessDate());
                    }
                    //设置被评估人员
                    helper.setText(R.id.projectCheckMember, TextUtils.isEmpty(data.getAllMembers()) ? "" : data.getAllMembers());
                    //设置打分模式
                    helper.setGone(R.id.projectCheckLayout, "0".equals(data.getSelfCheck()));
                    // A non-empty excel status means a score sheet exists. The score string is
                    // scaled by 100, formatted to two decimals with US symbols, parsed back to a
                    // float and then suffixed. So "0.8567" shows "85.67分", and "0.9" shows "90.0分"
                    // because the reparse drops the trailing zero. An empty score shows "/".
                    if (!TextUtils.isEmpty(data.getExcelStatus())) {
                        //上传了打分表，显示分数
                        helper.setText(R.id.projectCheckScore, TextUtils.isEmpty(data.getScore()) ? "/" : Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(data.getScore()) * 100)) + "分");
                    } else {
                        //未上传打分表，显示无
                        helper.setText(R.id.projectCheckScore, "暂未上传打分表");
                    }
                    helper.itemView.setOnClickListener(v -> {
                        // The project menu opens only when AntiShakeUtil.isInvalidClick returns
                        // false for this view.
                        if(!AntiShakeUtil.isInvalidClick(v)){
                            ProjectMenuActivity.startMenu(mContext,data.getProjectId(), null);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Without a listener, taps on the empty row do nothing.
     */
    public void setClickListener(EmptyHomeProjectClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface EmptyHomeProjectClickListener{
        void clickEmptyLayout();
    }

    /**
     * Pairs a project with its item type. The type is fixed at construction and decides both the
     * layout and which branch of convert runs.
     */
    public static class HomeProjectItem implements MultiItemEntity{
        public final static int ITEM_CONTENT = 0;
        public final static int ITEM_NOT_PROJECT = 1;
        private int itemType;
        private Project project;

        public HomeProjectItem(Project project,int itemType){
            this.project = project;
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public Project getProject(){
            return project;
        }

    }

}
