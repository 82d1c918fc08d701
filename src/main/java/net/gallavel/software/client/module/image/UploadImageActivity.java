/*
 * Screen with two pages, "未上传" at position 0 and "已上传" at position 1, each an UploadImagePage.
 * They share one toolbar button that switches the visible page in and out of select mode. Each
 * page has its own flag, and the shared label is re-synced from the visible page's flag on every
 * page change, toggle, back press and upload callback. Pages are built only when SPDao holds a
 * non-empty project id. Without one the screen has no pages and navigation simply finishes. The
 * pages call back through UploadActionListener to reset select mode after an upload and to refresh
 * the uploaded list.
 */
package net.gallavel.software.client.module.image;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.ViewPagerAdapter;
import net.gallavel.software.client.module.model.operate.SPDao;

public class UploadImageActivity extends Activity implements UploadImagePage.UploadActionListener {

    @BindView(R.id.uploadImageSelect)
    TextView uploadImageSelect;
    @BindView(R.id.uploadImageBar)
    Toolbar uploadImageBar;

    @BindView(R.id.uploadImageTab)
    TabLayout uploadImageTab;
    @BindView(R.id.uploadImageVp)
    ViewPager uploadImageVp;

    private ViewPagerAdapter viewPagerAdapter;
    private UploadImagePage fragmentNoUpload;
    private UploadImagePage fragmentUploaded;

    /**
     * True means the page is not in select mode and the button reads "选择". False means select mode
     * is on and it reads "取消". Both start true because no page begins selecting.
     */
    private boolean isNoUploadSelected = true;
    private boolean isUploadedSelected = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_upload_image;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (TextUtils.isEmpty(SPDao.getProjectId())) {
            // No pages are created on this branch, so fragmentNoUpload and fragmentUploaded stay
            // null. Code that touches them has to cope with that.
            uploadImageBar.setNavigationOnClickListener((v) -> finish());
        } else {
            // Toolbar navigation first leaves select mode on the current page. Only when that page
            // is already out of select mode does it finish. For example, on page 1 with
            // isUploadedSelected false, the first tap restores "选择" and hides selection, and a
            // second tap finishes.
            uploadImageBar.setNavigationOnClickListener((v) -> {
                switch (uploadImageVp.getCurrentItem()) {
                    case 0:
                        if (!isNoUploadSelected) {
                            uploadImageSelect.setText("选择");
                            isNoUploadSelected = true;
                            fragmentNoUpload.setHideSelectUI();
                            return;
                        }
                        break;
                    case 1:
                        if (!isUploadedSelected) {
                            uploadImageSelect.setText("选择");
                            isUploadedSelected = true;
                            fragmentUploaded.setHideSelectUI();
                            return;
                        }
                        break;
                }
                finish();
            });
            List<CharSequence> titles = new ArrayList<>();

            titles.add("未上传");
            titles.add("已上传");
            List<Fragment> fragments = new ArrayList<>();
            // The indices 0 and 1 match the pager positions switched on below and the isUpload
            // value the page passes back to uploadDone.
            fragmentNoUpload = UploadImagePage.getInstance(0);
            fragmentNoUpload.setUploadDoneListener(this);
            fragmentUploaded = UploadImagePage.getInstance(1);
            fragmentUploaded.setUploadDoneListener(this);
            fragments.add(fragmentNoUpload);
            fragments.add(fragmentUploaded);

            // With only two pages, a limit of 3 keeps both fragments alive while swiping between
            // them.
            uploadImageVp.setOffscreenPageLimit(3); //设置viewPager左右界面数
            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
            uploadImageVp.setAdapter(viewPagerAdapter);
            uploadImageTab.setupWithViewPager(uploadImageVp);

            uploadImageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The button is shared, so its label must be reset from the newly shown page's
                    // own flag. Otherwise it would keep showing the other page's state.
                    switch (position) {
                        case 0:
                            if (isNoUploadSelected) {
                                uploadImageSelect.setText("选择");
                            } else {
                                uploadImageSelect.setText("取消");
                            }
                            break;
                        case 1:
                            if (isUploadedSelected) {
                                uploadImageSelect.setText("选择");
                            } else {
                                uploadImageSelect.setText("取消");
                            }
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @OnClick(R.id.uploadImageSelect)
    public void onViewClicked() {
        // No pages exist when no project id was set, so there is nothing to toggle.
        if (fragmentNoUpload == null) {
            return;
        }
        // Flips only the visible page's flag. The other page keeps whatever select state it had.
        switch (uploadImageVp.getCurrentItem()) {
            case 0:
                if (isNoUploadSelected) {
                    uploadImageSelect.setText("取消");
                    isNoUploadSelected = false;
                    fragmentNoUpload.setShowSelectUI();
                } else {
                    uploadImageSelect.setText("选择");
                    isNoUploadSelected = true;
                    fragmentNoUpload.setHideSelectUI();
                }
                break;
            case 1:
                if (isUploadedSelected) {
                    uploadImageSelect.setText("取消");
                    isUploadedSelected = false;
                    fragmentUploaded.setShowSelectUI();
                } else {
                    uploadImageSelect.setText("选择");
                    isUploadedSelected = true;
                    fragmentUploaded.setHideSelectUI();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar navigation. Without a project id the pager has no adapter, so
        // getCurrentItem() gives 0 and isNoUploadSelected is still true. Back then reaches
        // super.onBackPressed() without touching the null fragments.
        switch (uploadImageVp.getCurrentItem()) {
            case 0:
                if (!isNoUploadSelected) {
                    uploadImageSelect.setText("选择");
                    isNoUploadSelected = true;
                    fragmentNoUpload.setHideSelectUI();
                    return;
                }
                break;
            case 1:
                if (!isUploadedSelected) {
                    uploadImageSelect.setText("选择");
                    isUploadedSelected = true;
                    fragmentUploaded.setHideSelectUI();
                    return;
                }
                break;
        }
        super.onBackPressed();
    }


    @Override
    public void uploadDone(int isUpload) {
        if (isUpload == 0) {
            isNoUploadSelected = true;
            uploadImageSelect.setText("选择");
        } else {
            isUploadedSelected = true;
            uploadImageSelect.setText("选择");
        }
    }

    @Override
    public void updateUploadedList() {
        // The null check covers screens opened without a project id, where no uploaded page
        // exists.
        if (fragmentUploaded != null) {
            fragmentUploaded.getNewImageList();
        }
    }
}
