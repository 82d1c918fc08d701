/*
 * Shows a single notice whose title, time and body arrive as Intent extras, and makes links inside
 * the body tappable. start() puts the three strings under the keys "title", "time" and "content",
 * which initWidget reads back, so the keys must stay identical in both places. A tapped URL is
 * opened with a VIEW intent, and a tapped phone number opens the dialer. Other detected link kinds
 * do nothing when tapped. If launching the target activity fails, a short toast appears.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;

public class NoticeDetailActivity extends Activity {

  @BindView(R.id.noticeBoardBar) Toolbar noticeBoardBar;
  @BindView(R.id.notice_detail_title) TextView noticeDetailTitle;
  @BindView(R.id.notice_detail_time) TextView noticeDetailTime;
  /**
   * A TextView subclass that detects link patterns in its text and reports taps on them through a
   * listener.
   */
  @BindView(R.id.notice_detail_content) AutoLinkTextView noticeDetailContent;


  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_notice_detail;
  }

  @Override
  protected void initWidget() {
    super.initWidget();
    noticeBoardBar.setNavigationOnClickListener(v -> finish());
    if (getIntent() != null) {
      // A missing extra yields null, and setText(null) just shows an empty field.
      noticeDetailTitle.setText(getIntent().getStringExtra("title"));
      noticeDetailTime.setText(getIntent().getStringExtra("time"));
      String content = getIntent().getStringExtra("content");
      // When the body is null or empty, the link modes, color, text and click listener are all
      // skipped, so the content view keeps whatever the layout gave it.
      if (!TextUtils.isEmpty(content)) {
        // Modes and URL color are set before setAutoLinkText so the text is matched and styled
        // with them when it is applied.
        noticeDetailContent.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_PHONE,
            AutoLinkMode.MODE_URL, AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_MENTION);
        noticeDetailContent.setUrlModeColor(ContextCompat.getColor(getTheContext(), R.color.colorBlue));
        // Every '#' becomes a space before display, for example "see #3 at site.org" becomes "see
        // 3 at site.org".
        noticeDetailContent.setAutoLinkText(content.replaceAll("#", " "));
        noticeDetailContent.setAutoLinkOnClickListener((autoLinkMode, matchedText) -> {
          // startActivity throws when no installed app handles the intent; the catch turns that
          // into a toast instead of a crash.
          try {
            if (autoLinkMode == AutoLinkMode.MODE_URL) {
              //打开浏览器
              Intent intent = new Intent();
              intent.setAction("android.intent.action.VIEW");
              // The match is trimmed so leading or trailing whitespace does not end up in the URI.
              Uri content_url = Uri.parse(matchedText.trim());
              intent.setData(content_url);
              startActivity(intent);
            } else if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
              //打开拨号界面
              Intent intent = new Intent(Intent.ACTION_DIAL);
              // Builds a tel: URI, for example a match " 5551234 " gives "tel:5551234".
              // ACTION_DIAL only opens the dialer with the number filled in and does not place the
              // call.
              Uri data = Uri.parse("tel:" + matchedText.trim());
              intent.setData(data);
              startActivity(intent);
            }
          } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("操作失败");
          }
        });
      }
    }
  }

  /**
   * Entry point for callers, and the only code shown that fills the extras initWidget expects.
   */
  public static void start(Context context,String title,String time,String content){
    Intent intent = new Intent(context,NoticeDetailActivity.class);
    intent.putExtra("title",title);
    intent.putExtra("time",time);
    intent.putExtra("content",content);
    context.startActivity(intent);
  }
}
