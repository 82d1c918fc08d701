/*
 * Builds a project's basic-information screen from four row kinds: a section name with its score,
 * a category with its score, an assessment leader with a time, and an empty placeholder. Each
 * ProjectSurveyItem pairs one of these types with a ProjectSurveyBean made by a static factory,
 * and each factory fills only the fields its row reads. Section rows marked multi-section show a
 * down arrow and register the name view for the adapter's child-click callback, so the host can
 * react to a tap. Single-section rows have the arrow, listener and clickability removed.
 */
package net.gallavel.software.client.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.gallavel.software.client.R;

/**
 * 功能描述: 项目菜单中基础信息界面
 */
public class ProjectMenuSurveyAdapter extends
    BaseMultiItemQuickAdapter<ProjectMenuSurveyAdapter.ProjectSurveyItem, BaseViewHolder> {

  public static final int SURVEY_NAME_ITEEM = 0;
  public static final int SURVEY_SCORE_ITEM = 1;
  public static final int SURVEY_ASSESS_ITEM = 2;
  /**
   * No convert branch handles this type, so its layout is shown exactly as inflated.
   */
  public static final int SURVEY_ASSESS_NULL_ITEM = 3;

  public ProjectMenuSurveyAdapter(List<ProjectSurveyItem> data) {
    super(data);
    addItemType(SURVEY_NAME_ITEEM, R.layout.project_survey_name_item);
    addItemType(SURVEY_SCORE_ITEM, R.layout.project_survey_score_item);
    addItemType(SURVEY_ASSESS_ITEM, R.layout.project_survey_assess_item);
    addItemType(SURVEY_ASSESS_NULL_ITEM, R.layout.null_text_layout);
  }

  @Override
  protected void convert(BaseViewHolder helper, ProjectSurveyItem item) {
    ProjectSurveyBean bean = item.surveyBean;
    // Rows without a bean skip all binding.
    if (bean == null) {
      return;
    }
    switch (item.getItemType()) {
      case SURVEY_NAME_ITEEM:
        helper.setText(R.id.projectSurveyName, bean.getSectionName());
        helper.setText(R.id.projectSurveyScore, bean.getSectionScore());
        if (bean.isMultiSection()) {
          //多项目的分项
          helper.addOnClickListener(R.id.projectSurveyName);
          Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.arrow_down);
          // setCompoundDrawables needs bounds already set on the drawable; using its minimum size
          // draws the arrow at its natural size.
          drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
          ((TextView) helper.getView(R.id.projectSurveyName)).setCompoundDrawables(null, null,
              drawable, null);
        } else {
          // A recycled view may have held a multi-section row, so the arrow, click listener and
          // clickability are cleared explicitly.
          TextView nameView = helper.getView(R.id.projectSurveyName);
          nameView.setCompoundDrawables(null, null, null, null);
          nameView.setOnClickListener(null);
          nameView.setClickable(false);
        }
        break;

      case SURVEY_SCORE_ITEM:
        helper.setText(R.id.projectSurveyCategoryName, bean.getCategoryName());
        helper.setText(R.id.projectSurveyCategoryScore, bean.getCategoryScore());
        break;

      case SURVEY_ASSESS_ITEM:
        helper.setText(R.id.projectSurveyAssessMember, bean.getTeamLeader());
        helper.setText(R.id.projectSurveyAssessTime, bean.getAssessTime());
        break;
    }
  }

  /**
   * itemType must be one of the four constants registered in the adapter's constructor for the row
   * to get a layout.
   */
  public static class ProjectSurveyItem implements MultiItemEntity {

    private ProjectSurveyBean surveyBean;

    private int itemType;

    public ProjectSurveyItem(ProjectSurveyBean surveyBean, int itemType) {
      this.surveyBean = surveyBean;
      this.itemType = itemType;
    }

    @Override
    public int getItemType() {
      return itemType;
    }
  }

  /**
   * One holder for every row kind; each factory sets one pair of fields and leaves the others
   * null.
   */
  public static class ProjectSurveyBean {
    private String sectionName;
    private String sectionScore;

    private String categoryName;
    private String categoryScore;

    private String teamLeader;
    private String assessTime;

    /**
     * 是否是多个分项中
     */
    private boolean multiSection;

    /**
     * Builds the bean for a section row; isMulti decides whether that row gets the arrow and the
     * click registration.
     */
    public static ProjectSurveyBean getProject(String name, String score, boolean isMulti) {
      ProjectSurveyBean bean = new ProjectSurveyBean();
      bean.setSectionName(name);
      bean.setSectionScore(score);
      bean.setMultiSection(isMulti);

      return bean;
    }

    /**
     * Builds the bean for a category score row.
     */
    public static ProjectSurveyBean getCategoryBean(String name, String score) {
      ProjectSurveyBean bean = new ProjectSurveyBean();
      bean.setCategoryName(name);
      bean.setCategoryScore(score);

      return bean;
    }

    /**
     * Builds the bean for the assessment row that shows the team leader and the time.
     */
    public static ProjectSurveyBean geTeamBean(String teamLeader, String time) {
      ProjectSurveyBean bean = new ProjectSurveyBean();
      bean.setTeamLeader(teamLeader);
      bean.setAssessTime(time);

      return bean;
    }

    public void setSectionName(String sectionName) {
      this.sectionName = sectionName;
    }

    public String getSectionName() {
      return sectionName;
    }

    public String getSectionScore() {
      return sectionScore;
    }

    public void setSectionScore(String sectionScore) {
      this.sectionScore = sectionScore;
    }

    public String getCategoryName() {
      return categoryName;
    }

    public void setCategoryName(String categoryName) {
      this.categoryName = categoryName;
    }

    public String getCategoryScore() {
      return categoryScore;
    }

    public void setCategoryScore(String categoryScore) {
      this.categoryScore = categoryScore;
    }

    public String getTeamLeader() {
      return teamLeader;
    }

    public void setTeamLeader(String teamLeader) {
      this.teamLeader = teamLeader;
    }

    public String getAssessTime() {
      return assessTime;
    }

    public void setAssessTime(String assessTime) {
      this.assessTime = assessTime;
    }

    public boolean isMultiSection() {
      return multiSection;
    }

    public void setMultiSection(boolean multiSection) {
      this.multiSection = multiSection;
    }
  }
}
