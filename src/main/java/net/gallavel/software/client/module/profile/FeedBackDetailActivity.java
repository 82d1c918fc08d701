/*
 * Shows one feedback entry passed in as a parcelable extra: the problem text, its creation time,
 * the reply or a fallback message, the reply time, and a horizontal strip of attached images.
 * start() stores the entry under the "detail" key, initBefore reads it back from that key, and
 * initWidget fills the views from it. With no entry, only the back button is wired. The image
 * field is a comma-separated string split into one adapter item per address, and tapping an image
 * opens a multi-image viewer at that position over the whole list.
 */
package net.gallavel.software.client.module.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.image.MultiDisplayActivity;
import net.gallavel.software.client.module.model.bean.FeedBackDetailBean;
import net.gallavel.software.client.utils.GlideUtils;

public class FeedBackDetailActivity extends Activity {
    @BindView(R.id.feedBackDetailBar)
    Toolbar feedBackDetailBar;
    @BindView(R.id.feedBackDetailRemark)
    EditText feedBackDetailRemark;
    @BindView(R.id.feedBackDetailImageRv)
    RecyclerView feedBackDetailImageRv;
    @BindView(R.id.feedBackDetailTime)
    TextView feedBackDetailTime;
    @BindView(R.id.feedBackDetailReply)
    EditText feedBackDetailReply;
    @BindView(R.id.feedBackDetailReplyTime)
    TextView feedBackDetailReplyTime;

    /**
     * Created only when the entry has at least one image address; it stays null otherwise.
     */
    private FeedBackDetailsImageAdapter imageAdapter;
    private FeedBackDetailBean detailBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            // The key must match the one start() writes. A missing extra leaves detailBean null,
            // and initWidget then fills none of the fields.
            detailBean = getIntent().getParcelableExtra("detail");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        feedBackDetailBar.setNavigationOnClickListener(v -> finish());
        if (detailBean != null) {
            feedBackDetailRemark.setText(detailBean.getProblemDesc());
            // TextUtils.isEmpty treats both null and "" as no reply yet, so the fixed waiting
            // message is shown instead.
            feedBackDetailReply.setText(TextUtils.isEmpty(detailBean.getReplyInfo()) ? "已收到您的反馈，请您耐心等待" : detailBean.getReplyInfo());
            feedBackDetailReplyTime.setText(detailBean.getReplyDate());
            feedBackDetailTime.setText(detailBean.getCreateTime());
            if (!TextUtils.isEmpty(detailBean.getImgAddr())) {
                // For "a.jpg,b.jpg" this gives two items. A string of only commas such as ","
                // splits to an empty array because trailing empty parts are dropped, and the
                // length check below catches that case.
                String[] images = detailBean.getImgAddr().split(",");
                if (images.length > 0) {
                    imageAdapter = new FeedBackDetailsImageAdapter();
                    // Horizontal and not reversed, so the images scroll sideways in list order.
                    feedBackDetailImageRv.setLayoutManager(new LinearLayoutManager(getTheContext(), LinearLayoutManager.HORIZONTAL, false));
                    feedBackDetailImageRv.setAdapter(imageAdapter);
                    imageAdapter.setNewData(Arrays.asList(images));
                }
            }
        }
    }

    /**
     * The caller side of the hand-off: the bean is stored under "detail", the key that initBefore
     * reads.
     */
    public static void start(Context context, FeedBackDetailBean detailBean) {
        Intent intent = new Intent(context, FeedBackDetailActivity.class);
        intent.putExtra("detail", detailBean);
        context.startActivity(intent);
    }

    /**
     * Binds each image address string to one cell; the cell layout must contain an ImageView with
     * the fix_details_image id.
     */
    public static class FeedBackDetailsImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public FeedBackDetailsImageAdapter() {
            super(R.layout.rectification_details_img_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            GlideUtils.loadNormalOssUrl(mContext, (ImageView) helper.getView(R.id.fix_details_image), item);
            // The click copies the adapter's current list into a new ArrayList and opens the
            // viewer on it, starting at getLayoutPosition. Tapping the second image therefore
            // starts the viewer at index 1.
            helper.itemView.setOnClickListener(v -> {
                if (mData.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.addAll(mData);
                    MultiDisplayActivity.start(mContext, "", "", strings, helper.getLayoutPosition(), true);
                }
            });
        }
    }
}
