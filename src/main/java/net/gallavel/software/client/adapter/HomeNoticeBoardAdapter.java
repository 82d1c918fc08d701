/*
 * Binds notice board rows and sorts each notice as a web link or as text. Contents starting with
 * "http" are styled as a link and open through a view intent. Other non-empty contents open the
 * in-app notice detail screen.
 */
package net.gallavel.software.client.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.NoticeDetailActivity;
import net.gallavel.software.client.module.model.bean.NoticeBoardResponseBean;

public class HomeNoticeBoardAdapter extends BaseQuickAdapter<NoticeBoardResponseBean, BaseViewHolder> {

    public HomeNoticeBoardAdapter() {
        super(R.layout.notice_board_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBoardResponseBean item) {
        if(item!=null){
            // The status marker is visible only when status is 2.
            helper.setGone(R.id.notice_board_item_status,item.getStatus()==2);
            helper.setText(R.id.notice_board_item_title,item.getTitle());
            if(!TextUtils.isEmpty(item.getContents())){
                // setFlags replaces the whole flag set. The link branch therefore sets underline
                // only, and the plain branch sets anti-aliasing only, which also clears any
                // underline left on a recycled row.
                if(item.getContents().startsWith("http")){
                    ((TextView)helper.getView(R.id.notice_board_item_title)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    helper.setTextColor(R.id.notice_board_item_title, ContextCompat.getColor(mContext, R.color.colorBlue));
                }else {
                    helper.setTextColor(R.id.notice_board_item_title,ContextCompat.getColor(mContext,R.color.black));
                    ((TextView)helper.getView(R.id.notice_board_item_title)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }else {
                // Empty contents get the same plain black style as non-link text.
                helper.setTextColor(R.id.notice_board_item_title,ContextCompat.getColor(mContext,R.color.black));
                ((TextView)helper.getView(R.id.notice_board_item_title)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
            helper.setText(R.id.notice_board_item_time,item.getNoticeDate());
            helper.itemView.setOnClickListener(view -> {
                // A notice with empty contents does nothing when tapped.
                if(!TextUtils.isEmpty(item.getContents())){
                    if(item.getContents().startsWith("http")){
                        // Starting the view intent can throw, for instance when no app handles the
                        // URI. The error is then logged and a failure toast is shown.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(item.getContents());
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort("网页跳转失败");
                        }
                    }else {
                        // Hands the title, date and contents to the detail screen.
                        NoticeDetailActivity.start(mContext,item.getTitle(),item.getNoticeDate(),item.getContents());
                    }
                }
            });
        }
    }
}
