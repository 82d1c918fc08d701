/*
 * Shows a list of images full screen, one per pager page, starting at a chosen index. start packs
 * the image list, the start index, two ids and a flag into an Intent. initSavedInstanceState reads
 * these values from that Intent on a first launch, or from the saved Bundle after recreation, and
 * onSaveInstanceState writes them back out. initWidget attaches the pager only when the list is
 * non-empty. Each page then loads either a local file or a remote image, chosen by whether the
 * path exists on disk, the two ids and the flag.
 */
package net.gallavel.software.client.module.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.io.File;
import java.util.ArrayList;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.widget.CirclePageIndicator;
import net.gallavel.software.client.widget.ZoomImageView;

public class MultiDisplayActivity extends Activity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.circle_pager_indicator)
    CirclePageIndicator circlePagerIndicator;

    /**
     * One path or remote reference per page. When it is null or empty, no adapter is set and the
     * pager stays blank.
     */
    private ArrayList<String> imageStr;
    /**
     * Index of the first page to show. It is passed to the indicator without a range check.
     */
    private int initIndex = 0;
    //返回的项目id
    private String projectId;
    //专项检查方案id
    private String sectionId;
    //是否加载阿里云上的图片
    private boolean loadOss;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_multi_display;
    }

    @Override
    protected void initSavedInstanceState(Bundle savedInstanceState) {
        super.initSavedInstanceState(savedInstanceState);
        // A null bundle means a fresh launch, so the values come from the extras written by start.
        // The keys here must match the ones used there.
        if (null == savedInstanceState) {
            imageStr = getIntent().getStringArrayListExtra("imageStr");
            initIndex = getIntent().getIntExtra("initIndex", 0);
            sectionId = getIntent().getStringExtra("sectionId");
            projectId = getIntent().getStringExtra("projectId");
            loadOss = getIntent().getBooleanExtra("loadOss",false);
        } else {
            // imageStr can come back null here, because onSaveInstanceState does not save an empty
            // list. initWidget checks for that.
            imageStr = savedInstanceState.getStringArrayList("imageStr");
            initIndex = savedInstanceState.getInt("initIndex");
            projectId = savedInstanceState.getString("projectId");
            sectionId = savedInstanceState.getString("sectionId");
            loadOss = savedInstanceState.getBoolean("loadOss",false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null or empty list is not stored, so after recreation getStringArrayList returns null
        // for it.
        if (imageStr != null && imageStr.size() > 0) {
            outState.putStringArrayList("imageStr", imageStr);
        }
        outState.putInt("initIndex", initIndex);
        outState.putString("projectId", projectId);
        outState.putString("sectionId", sectionId);
        outState.putBoolean("loadOss", loadOss);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // This guard also protects getCount, which calls imageStr.size() without a null check.
        if (imageStr != null && imageStr.size() > 0) {
            viewPager.setAdapter(new ImageAdapter());
            // The pager opens on initIndex. For example, initIndex 2 with five images opens on the
            // third image.
            circlePagerIndicator.setViewPager(viewPager, initIndex);
        }
    }

    /**
     * 打开多选图片浏览器页面
     *
     * @param context
     * @param imageStr   图片的路径数组
     * @param initIndex  初始化图片的索引
     * @param loadOss 是否加载阿里云的图片
     */
    public static void start(Context context, String projectId, String sectionId, ArrayList<String> imageStr, int initIndex,boolean loadOss) {
        // Open this screen through start, or supply the same extra keys. loadOss is only consulted
        // when both ids are non-empty and projectId does not start with SELF.
        Intent intent = new Intent(context, MultiDisplayActivity.class);
        // 传递带过来的列表
        intent.putStringArrayListExtra("imageStr", imageStr);
        intent.putExtra("initIndex", initIndex);
        intent.putExtra("projectId", projectId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("loadOss", loadOss);
        context.startActivity(intent);
    }

    /**
     * Inflates a new page view for every position and removes it in destroyItem. The page view
     * itself is returned as the key object, which is why isViewFromObject compares identity.
     */
    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageStr.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = getLayoutInflater().inflate(R.layout.pager_item_image_display,
                    container, false);

            final ZoomImageView imageView = (ZoomImageView) view.findViewById(R.id.zoom_image);
            imageView.enable();
            imageView.setEnabled(false);

            // The path is tried as a local file first. Anything not found on disk is treated as a
            // remote reference.
            File loadFile = new File(imageStr.get(position));

            if (FileUtils.isFileExist(loadFile)) {
                GlideUtils.loadFileWithSize(MultiDisplayActivity.this, imageView, loadFile);//加载本地图片，小图显示
            } else {
                // When both ids are set, a projectId starting with SELF, or a true loadOss, uses
                // loadOssUrl; otherwise the path is passed through getLoadUrl to loadObject. If
                // either id is empty, loadNormalOssUrl is used regardless of loadOss. Example:
                // projectId "P1", sectionId "S1", loadOss false goes to loadObject.
                if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(sectionId)) {
                    if (projectId.startsWith("SELF")) {
                        GlideUtils.loadOssUrl(MultiDisplayActivity.this, imageView, imageStr.get(position));//阿里云加载专项检查图片
                    } else {
                        if(loadOss){
                            GlideUtils.loadOssUrl(MultiDisplayActivity.this, imageView, imageStr.get(position));//阿里云加载专项检查图片
                        }else{
                            GlideUtils.loadObject(MultiDisplayActivity.this, imageView, GlideUtils.getLoadUrl(imageStr.get(position)));
                        }
                    }
                }
                else {
                    GlideUtils.loadNormalOssUrl(MultiDisplayActivity.this, imageView, imageStr.get(position));//阿里云上加载其它图片
                }
            }

            // The page fills the pager in both directions. The view returned below is what
            // destroyItem later receives to remove.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
