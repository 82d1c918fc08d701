/*
 * Lets the user type a video search query or pick a past one, then hands the choice back to the
 * caller as the "searchStr" extra with RESULT_OK and closes. Past queries are kept in one
 * semicolon-joined string in LittleDataSP. initWidget splits that string to fill a three-column
 * grid, and confirming a non-empty query rewrites it with that query at the front. The back button
 * closes without setting a result.
 */
package net.gallavel.software.client.module.home;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.operate.LittleDataSP;

public class VideoSearchActivity extends Activity {


    @BindView(R.id.videoSearchEdit)
    EditText videoSearchEdit;
    @BindView(R.id.videoSearchBack)
    ImageView videoSearchBack;
    @BindView(R.id.videoSearchClear)
    ImageView videoSearchClear;
    @BindView(R.id.videoSearchConfirm)
    TextView videoSearchConfirm;
    @BindView(R.id.videoSearchHistoryTitle)
    TextView videoSearchHistoryTitle;
    @BindView(R.id.videoSearchHistoryRv)
    RecyclerView videoSearchHistoryRv;

    /**
     * Created only when stored history is non-empty, so it stays null otherwise; only the history
     * click listener reads it.
     */
    private VideoSearchAdapter searchAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_search;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // With no stored history the title is hidden and the grid gets no adapter, so it shows
        // nothing.
        if (TextUtils.isEmpty(LittleDataSP.getVideoSectionSearch())) {
            videoSearchHistoryTitle.setVisibility(View.GONE);
        } else {
            String[] reasons = LittleDataSP.getVideoSectionSearch().split(";");
            searchAdapter = new VideoSearchAdapter(Arrays.asList(reasons));
            videoSearchHistoryRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
            videoSearchHistoryRv.setAdapter(searchAdapter);
            // Picking a history entry returns it as the result directly; it is not moved to the
            // front of the history.
            searchAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent();
                intent.putExtra("searchStr",searchAdapter.getItem(position));
                setResult(RESULT_OK,intent);
                finish();
            });
        }
        videoSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text.
                videoSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @OnClick({R.id.videoSearchBack, R.id.videoSearchClear, R.id.videoSearchConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.videoSearchBack:
                finish();
                break;
            case R.id.videoSearchClear:
                videoSearchEdit.setText("");
                break;
            case R.id.videoSearchConfirm:
                Intent intent = new Intent();
                // The typed text is returned even when empty, but only non-empty text is added to
                // the history.
                intent.putExtra("searchStr",videoSearchEdit.getText().toString());
                if (!TextUtils.isEmpty(videoSearchEdit.getText().toString())) {
                    saveVideoSectionSearch(videoSearchEdit.getText().toString());
                }
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * Rewrites the history newest first. Example: with "a;b;c;d;e;f", saving "c" moves it to the
     * front as "c;a;b;d;e;f", and saving "g" gives "g;a;b;c;d;e".
     */
    private void saveVideoSectionSearch(String videoSectionSearch) {
        String[] reasons = LittleDataSP.getVideoSectionSearch().split(";");
        if (reasons.length > 0) {
            boolean isExist = false;
            for (String reason : reasons) {
                if (videoSectionSearch.equals(reason)) {
                    isExist = true;
                    break;
                }
            }
            StringBuilder builder = new StringBuilder(videoSectionSearch);
            if (isExist) {
                for (String reason : reasons) {
                    if (!videoSectionSearch.equals(reason)) {
                        builder.append(";" + reason);
                    }
                }
            } else {
                // A new query on a list of exactly six drops the last, oldest entry. A list longer
                // than six matches neither branch, so only the new query is stored.
                if (reasons.length == 6) {
                    for (int i = 0; i < reasons.length - 1; i++) {
                        builder.append(";" + reasons[i]);
                    }
                } else if (reasons.length < 6) {
                    for (String reason : reasons) {
                        builder.append(";" + reason);
                    }
                }
            }
            LittleDataSP.setVideoSectionSearch(builder.toString());
        } else {
            LittleDataSP.setVideoSectionSearch(videoSectionSearch);
        }
    }

    /**
     * The caller receives the chosen query in onActivityResult under this requestCode, reading the
     * "searchStr" extra.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VideoSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows each history string as plain text in one grid cell.
     */
    private static class VideoSearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public VideoSearchAdapter(List<String> data) {
            super(R.layout.project_check_filter_item, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.dateEnterFilterItem, item);

        }
    }
}
