/*
 * Shows the review names available for a section and review type, lets the user pick one, and
 * returns it to the caller as an activity result. start packs the section id, type, title and
 * current selection into the intent; initBefore reads them back, and initWidget sets up the list
 * and requests the names from ApiTask. When the response arrives, the entry whose id matches the
 * earlier selection is flagged so its check mark shows, and tapping any row ends the screen with
 * that entry.
 */
package net.gallavel.software.client.module.review;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.ReviewNameBean;

/**
 * 根据ID获取一次审批类型列表
 */
public class ReviewNameSelectActivity extends Activity {


   @BindView(R.id.commonTitle)
   TextView commonTitle;
   @BindView(R.id.commonConner)
   TextView commonConner;
   @BindView(R.id.commonBar)
   Toolbar commonBar;
   @BindView(R.id.commonList)
   RecyclerView commonList;
   //标段id
   private String realSectionId;
   //已选中的审批名称id
   private String reviewNameId;
   //审批类型
   private String reviewType;
   //审批名称
   private String reviewName;

   /**
    * Opens the picker for a result; the caller receives the picked bean under the key
    * selectNameBean in onActivityResult with the given requestCode.
    */
   public static void start(Activity activity, String realSectionId, String reviewType, String reviewName, String reviewNameId, int requestCode) {
      Intent starter = new Intent(activity, ReviewNameSelectActivity.class);
      starter.putExtra("realSectionId", realSectionId);
      starter.putExtra("reviewType", reviewType);
      starter.putExtra("reviewName", reviewName);
      starter.putExtra("reviewNameId", reviewNameId);
      activity.startActivityForResult(starter, requestCode);
   }


   @Override
   protected int getContentLayoutId() {
      return R.layout.common_list_layout;
   }

   @Override
   protected void initBefore( ) {
      super.initBefore();
      // Without an intent the four fields stay null, and initWidget then treats that as a missing
      // review type.
      if (getIntent() != null) {
         realSectionId = getIntent().getStringExtra("realSectionId");
         reviewNameId = getIntent().getStringExtra("reviewNameId");
         reviewType = getIntent().getStringExtra("reviewType");
         reviewName = getIntent().getStringExtra("reviewName");
      }
   }

   /**
    * Stays null when initWidget returns early, because no list or request is set up in that case.
    */
   private ReviewNameSelectAdapter selectAdapter;

   @Override
   protected void initWidget( ) {
      super.initWidget();
      commonBar.setNavigationOnClickListener(v -> finish());
      commonTitle.setText(reviewName);

      // With no review type, no request is made and the list is left without an adapter.
      if (TextUtils.isEmpty(reviewType)) {
         ToastUtils.showShort("获取审批类型失败");
         return;
      }
      selectAdapter = new ReviewNameSelectAdapter();
      // Binding the adapter to commonList first lets setEmptyView inflate the error layout into it
      // later.
      selectAdapter.bindToRecyclerView(commonList);
      commonList.setLayoutManager(new LinearLayoutManager( getTheContext()));
      commonList.setAdapter(selectAdapter);
      selectAdapter.setOnItemClickListener((adapter, view, position) -> {
         ReviewNameBean nameBean = selectAdapter.getItem(position);
         if (nameBean != null) {
            Intent intent = new Intent();
            intent.putExtra("selectNameBean", nameBean);
            // RESULT_OK with the bean is the only result path; pressing back or the navigation
            // icon ends with the default canceled result and no extra.
            ReviewNameSelectActivity.this.setResult(  RESULT_OK, intent);
            finish();
         }
      });
      // The loading dialog opened here is closed in doOnComplete.
      showDialog();
      ApiTask.getReviewNameList(realSectionId, reviewType)
            .compose(bindToLifecycle())
            .subscribe(new DefaultObserver<CommonBean<List<ReviewNameBean>>>() {
               @Override
               public void doOnComplete(boolean isError) {
                  dismissDialog();
                  if (isError) {
                     selectAdapter.setEmptyView(R.layout.error_view_layout);
                  }
               }

               @Override
               public void doOnSubscribe(Disposable disposable) {

               }

               @Override
               public void doOnNext( CommonBean<List<ReviewNameBean>> listCommonBean) {
                  if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                     // Example: with reviewNameId 7 and entries with ids 3 and 7, only the second
                     // entry gets check set, so convert shows its check image.
                     if (!TextUtils.isEmpty(reviewNameId)) {
                        for (ReviewNameBean datum : listCommonBean.getData()) {
                           if (datum != null && reviewNameId.equals(datum.getId())) {
                              datum.setCheck(true);
                           }
                        }
                     }
                     selectAdapter.setNewData(listCommonBean.getData());
                  } else {
                     // A null or empty list shows the same error layout as a failed request.
                     selectAdapter.setEmptyView(R.layout.error_view_layout);
                  }
               }
            });
   }

   public static class ReviewNameSelectAdapter extends BaseQuickAdapter<ReviewNameBean, BaseViewHolder> {
      public ReviewNameSelectAdapter() {
         super(R.layout.select_text_item);
      }

      @Override
      protected void convert(BaseViewHolder helper, ReviewNameBean item) {
         helper.setText(R.id.selectTextItem, item.getName());
         // The check image is visible only for the entry flagged in doOnNext; a tap returns
         // immediately, so the flag is never changed here.
         helper.setVisible(R.id.selectImgItem, item.isCheck());
      }
   }
}
