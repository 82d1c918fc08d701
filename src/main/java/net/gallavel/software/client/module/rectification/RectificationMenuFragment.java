/*
 * Builds the rectification menu screen and, for most roles, a review-flow panel and a statistics
 * panel below it, all inside one RecyclerView. initRectificationMenu reads the stored role from
 * SPDao and fills a four-column grid of list shortcuts. It then adds the review grid and the
 * statistics view as footers of that adapter, and starts the count requests. The statistics panel
 * keeps startTime and endTime as a date range, which the time-range buttons change before each new
 * request. The chosen real section ID is filled by getRealSection and can be changed in a picker
 * dialog; the review entries and their pending counts both use it.
 */
package net.gallavel.software.client.module.rectification;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.RectificationMenuAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.module.model.bean.RectificationSection;
import net.gallavel.software.client.module.model.bean.RectificationStatisticsBean;
import net.gallavel.software.client.module.model.bean.RectificationUndoBean;
import net.gallavel.software.client.module.model.bean.ReviewUndoNum;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.review.ReviewAcceptActivity;
import net.gallavel.software.client.module.review.ReviewListActivity;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.DialogUtils;

/**
 * 问题整改+审批流菜单页
 */
public class RectificationMenuFragment extends Fragment {
    /**
     * Hosts the four-column menu grid; the review title, review grid and statistics panel are
     * added to its adapter as footers rather than as separate views.
     */
    @BindView(R.id.rectification_menu_rv)
    RecyclerView rectificationMenuRv;
    /**
     * Text at the end of the review title footer showing the current real section name. It must be
     * assigned before getRealSection is called, because that request's callback writes to it.
     */
    private TextView sectionTitle;
    /**
     * Date range shared by the statistics request and the statistics tiles, so a list opened from
     * a tile covers the same range the numbers were counted over. Only startTime changes when a
     * range button is tapped.
     */
    private String startTime, endTime;
    RecyclerView reviewFooterRv;
    /**
     * Adapter for the review-flow grid; it stays null for our-staff users, who get no review
     * section. getReviewUndoNum checks it for null before writing badges.
     */
    RectificationMenuAdapter reviewMenuAdapter;

    /**
     * Adapter for the main rectification grid; the undo-count and statistics code also add to it
     * or update it.
     */
    RectificationMenuAdapter recMenuAdapter;
    /**
     * Role key sent to the rectification undo-count request. It is set only for unit properties
     * 13/14, 16 and the default case; every other branch leaves it null, so
     * getRectificationUndoNum sends nothing.
     */
    private String undoKey;
    /**
     * Keys of the per-entry maps built in initRectificationMenu and read back by the grid click
     * listener. The review entries use the literal "text", "image" and "position" strings, which
     * match these keys.
     */
    private final String MENU_KEY_TEXT = "text";
    private final String MENU_KEY_IMAGE = "image";
    private final String MENU_KEY_ISALL = "isAll";
    private final String MENU_KEY_POSITION = "position";
    private final String MENU_KEY_PHOTO_STATE = "photoState";
    /**
     * Section picker, built only when getRealSection returns more than one section. The section
     * title is made clickable to open it only in that same case.
     */
    private MaterialDialog sectionDialog;
    private RecyclerView sectionSelectLayoutRV;
    private TextView sectionSelectTitle;
    TextView rectificationCompleteStatistics, rectificationNum, rectificationCompleteNum, rectificationAuditNum,
            rectificationNeedFixNum, rectificationErrorNum, rectificationComplete,
            rectificationAudit, rectificationNeedFix, rectificationError, rectificationMenuWeek,
            rectificationMenuMonth, rectificationMenuThreeMonth, rectificationMenuHalfYear;
    View rectificationCompleteDegree, rectificationAuditDegree, rectificationNeedFixDegree, rectificationErrorDegree;
    LinearLayout rectifyTotalLayout, rectifyCompleteLayout, rectifyAuditLayout, rectifyNeedFixLayout,
            rectifyErrorLayout;
    private SectionSelectAdapter sectionSelectAdapter;
    Button sectionSelectLayoutCancel, sectionSelectLayoutConfirm;

    /**
     * ID of the section the review entries and review counts work on. It starts as the first
     * section returned by getRealSection and is replaced when the picker is confirmed.
     */
    private String realSectionId;

    /**
     * Becomes true only inside initStatistics after the statistics views are bound, so
     * getRectificationStatistics, which is public, never touches those views while they are still
     * unset.
     */
    private boolean canCheckStatistics;

    @Override
    protected int getContentLayoutId() {
        return R.layout.rectification_menu_page;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // Default range: startTime uses the same -7 argument as the week button, and endTime is
        // today formatted as yyyy-MM-dd. endTime is not changed afterwards.
        startTime = DateUtil.getOldDate(-7);
        endTime = DateUtil.getCurrentTime("yyyy-MM-dd");
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // All menu setup happens here, after the base class has inflated the layout and bound
        // rectificationMenuRv.
        initRectificationMenu();
    }

    /**
     * 初始化整改菜单
     */
    private void initRectificationMenu() {
        /**
         * 设置菜单数据源
         */

        List<RectificationSection> sections = new ArrayList<>();
        // Section header of the main grid; it comes before every role's menu entries.
        sections.add(new RectificationSection(true, "问题整改"));
        List<RectificationSection> reviewSection = new ArrayList<>();
        // Decides whether initStatistics runs at the end. Our-staff users, group leader value 3,
        // and unit properties 15 and 21 set it; 13/14, 16 and the default branch leave it false
        // unless the check after the role branches turns it on.
        boolean checkStatistics = false;

        /**
         * 本公司员工只显示所有问题
         */
        if (SPDao.getOurStaff()) {
            // Our-staff users get a single "all problems" entry and no review section, because the
            // loop that fills reviewSection sits in the else branch.
            checkStatistics = true;
            Map<String, Object> fixMap = new HashMap<>();
            String text = "所有问题";
            int image = R.drawable.mine_rec_icon;
            boolean isAll = true;
            String position = "";
            String photoState = "";
            fixMap.put(MENU_KEY_TEXT, text);
            fixMap.put(MENU_KEY_IMAGE, image);
            fixMap.put(MENU_KEY_ISALL, isAll);
            fixMap.put(MENU_KEY_POSITION, position);
            fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
            sections.add(new RectificationSection(fixMap));
            // Three entries wrapping null pad the row to four cells. Their map is null, so the
            // click listener does nothing when they are tapped.
            sections.add(new RectificationSection(null));
            sections.add(new RectificationSection(null));
            sections.add(new RectificationSection(null));
        } else {
            // Group leader value 3 gets the same four entries as unit properties 15 and 21, and
            // turns statistics on, but leaves undoKey unset.
            if (SPDao.getGroupLeader() == 3) {
                /**
                 * 组长角色 3 可以看到所有问题，所有待整改，所有待复核，抄送我的
                 */

                checkStatistics = true;
                // Each pass builds one map, so every role branch adds exactly four entries, one
                // full row of the four-column grid.
                for (int i = 0; i < 4; i++) {
                    // The empty values put first are only defaults; the puts after the switch
                    // overwrite all five keys with the values picked for this index.
                    Map<String, Object> fixMap = new HashMap<>();
                    String text = "";
                    int image = 0;
                    boolean isAll = false;
                    String position = "";
                    String photoState = "";
                    fixMap.put(MENU_KEY_TEXT, text);
                    fixMap.put(MENU_KEY_IMAGE, image);
                    fixMap.put(MENU_KEY_ISALL, isAll);
                    fixMap.put(MENU_KEY_POSITION, position);
                    fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                    fixMap.put("tag", "0");
                    // Index order fixes grid order: 0 is always the isAll entry, and the last cell
                    // is always the copy entry with position "copy".
                    switch (i) {
                        case 0:
                            text = "所有问题";
                            image = R.drawable.mine_rec_icon;
                            isAll = true;
                            position = "";
                            photoState = "";
                            break;
                        case 1:
                            text = "所有待整改";
                            image = R.drawable.fix_rec_icon;
                            isAll = false;
                            position = "waitRectify";
                            // This photo-state list is the same one the need-fix statistics tile
                            // passes, so the grid entry and that tile filter on the same states.
                            photoState = "10,11,17";
                            break;
                        case 2:
                            text = "所有待复核";
                            image = R.drawable.audit_rec_icon;
                            isAll = false;
                            position = "";
                            photoState = "12";
                            break;
                        case 3:
                            text = "抄送我的";
                            image = R.drawable.copy_rec_icon;
                            isAll = false;
                            position = "copy";
                            photoState = "";
                            break;
                        default:
                            break;
                    }
                    // Writing the chosen values back after the switch is what puts them in the
                    // map; the locals alone are never read by the adapter.
                    fixMap.put(MENU_KEY_TEXT, text);
                    fixMap.put(MENU_KEY_IMAGE, image);
                    fixMap.put(MENU_KEY_ISALL, isAll);
                    fixMap.put(MENU_KEY_POSITION, position);
                    fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                    sections.add(new RectificationSection(fixMap));
                }
            } else {
                // Non-leader users are split by unit property string; any value not listed falls
                // to the default branch.
                switch (SPDao.getUnitProperty()) {
                    case "13":
                    case "14": {
                        // Responsible units get undo counts keyed by "respUnit" and a "pending for
                        // me" entry with position respUnit, but no statistics panel.
                        undoKey = "respUnit";
                        /**
                         * 责任单位登录，只能看到所有问题，所有待整改，待我整改，抄送我的
                         */
                        for (int i = 0; i < 4; i++) {
                            Map<String, Object> fixMap = new HashMap<>();
                            String text = "";
                            int image = 0;
                            boolean isAll = false;
                            String position = "";
                            String photoState = "";
                            fixMap.put(MENU_KEY_TEXT, text);
                            fixMap.put(MENU_KEY_IMAGE, image);
                            fixMap.put(MENU_KEY_ISALL, isAll);
                            fixMap.put(MENU_KEY_POSITION, position);
                            fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                            switch (i) {
                                case 0:
                                    text = "所有问题";
                                    image = R.drawable.mine_rec_icon;
                                    isAll = true;
                                    position = "";
                                    photoState = "";
                                    break;
                                case 1:
                                    text = "所有待整改";
                                    image = R.drawable.fix_rec_icon;
                                    isAll = false;
                                    position = "waitRectify";
                                    photoState = "10,11,17";
                                    break;
                                case 2:
                                    text = "待我整改";
                                    image = R.drawable.fix_rec_icon;
                                    isAll = false;
                                    position = "respUnit";
                                    photoState = "10,11,17";
                                    break;
                                case 3:
                                    text = "抄送我的";
                                    image = R.drawable.copy_rec_icon;
                                    isAll = false;
                                    position = "copy";
                                    photoState = "";
                                    break;

                            }
                            fixMap.put(MENU_KEY_TEXT, text);
                            fixMap.put(MENU_KEY_IMAGE, image);
                            fixMap.put(MENU_KEY_ISALL, isAll);
                            fixMap.put(MENU_KEY_POSITION, position);
                            fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                            sections.add(new RectificationSection(fixMap));
                        }
                        break;
                    }
                    // Unit properties 15 and 21 see the same four entries as group leader value 3,
                    // turn statistics on, and set no undoKey, so no undo-count request is sent for
                    // them.
                    case "15":
                    case "21":
                        /**
                         * 可以看到所有问题，所有待整改，所有待复核，抄送我的
                         */
                        checkStatistics = true;
                        for (int i = 0; i < 4; i++) {
                            Map<String, Object> fixMap = new HashMap<>();
                            String text = "";
                            int image = 0;
                            boolean isAll = false;
                            String position = "";
                            String photoState = "";
                            fixMap.put(MENU_KEY_TEXT, text);
                            fixMap.put(MENU_KEY_IMAGE, image);
                            fixMap.put(MENU_KEY_ISALL, isAll);
                            fixMap.put(MENU_KEY_POSITION, position);
                            fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                            fixMap.put("tag", "0");
                            switch (i) {
                                case 0:
                                    text = "所有问题";
                                    image = R.drawable.mine_rec_icon;
                                    isAll = true;
                                    position = "";
                                    photoState = "";
                                    break;
                                case 1:
                                    text = "所有待整改";
                                    image = R.drawable.fix_rec_icon;
                                    isAll = false;
                                    position = "waitRectify";
                                    photoState = "10,11,17";
                                    break;
                                case 2:
                                    text = "所有待复核";
                                    image = R.drawable.audit_rec_icon;
                                    isAll = false;
                                    position = "";
                                    photoState = "12";
                                    break;
                                case 3:
                                    text = "抄送我的";
                                    image = R.drawable.copy_rec_icon;
                                    isAll = false;
                                    position = "copy";
                                    photoState = "";
                                    break;
                                default:
                                    break;
                            }
                            fixMap.put(MENU_KEY_TEXT, text);
                            fixMap.put(MENU_KEY_IMAGE, image);
                            fixMap.put(MENU_KEY_ISALL, isAll);
                            fixMap.put(MENU_KEY_POSITION, position);
                            fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                            sections.add(new RectificationSection(fixMap));
                        }
                        break;
                    // Unit property 16 is the reviewer-side view: both middle entries filter on
                    // photo state 12, and the third narrows it with position "reviewer".
                    case "16":
                        /**
                         * 可以看到所有问题，所有待复核，待我复核，抄送我的
                         */
                        undoKey = "reviewer";
                        // Combined with undoKey "reviewer" above, the badge counts for these
                        // entries come from the reviewer field of the undo response.
                        for (int i = 0; i < 4; i++) {
                            Map<String, Object> fixMap = new HashMap<>();
                            String text = "";
                            int image = 0;
                            boolean isAll = false;
                            String position = "";
                            String photoState = "";
                            fixMap.put(MENU_KEY_TEXT, text);
                            fixMap.put(MENU_KEY_IMAGE, image);
                            fixMap.put(MENU_KEY_ISALL, isAll);
                            fixMap.put(MENU_KEY_POSITION, position);
                            fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                            switch (i) {
                                case 0:
                                    text = "所有问题";
                                    image = R.drawable.mine_rec_icon;
                                    isAll = true;
                                    position = "";
                                    photoState = "";
                                    break;
                                case 1:
                                    text = "所有待复核";
                                    image = R.drawable.audit_rec_icon;
                                    isAll = false;
                                    position = "";
                                    photoState = "12";
                                    break;
                                case 2:
                                    text = "待我复核";
                                    image = R.drawable.audit_rec_icon;
                                    isAll = false;
                                    position = "reviewer";
                                    photoState = "12";
                                    break;
                                case 3:
                                    text = "抄送我的";
                                    image = R.drawable.copy_rec_icon;
                                    isAll = false;
                                    position = "copy";
                                    photoState = "";
                                    break;
                                default:
                                    break;
                            }
                            fixMap.put(MENU_KEY_TEXT, text);
                            fixMap.put(MENU_KEY_IMAGE, image);
                            fixMap.put(MENU_KEY_ISALL, isAll);
                            fixMap.put(MENU_KEY_POSITION, position);
                            fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                            sections.add(new RectificationSection(fixMap));
                        }
                        break;
                    default:
                        // Any other unit property gets both "pending for me" entries and sends
                        // both role keys, comma-separated, in a single undo-count request.
                        undoKey = "respUnit,reviewer";
                        for (int i = 0; i < 4; i++) {
                            Map<String, Object> fixMap = new HashMap<>();
                            String text = "";
                            int image = 0;
                            boolean isAll = false;
                            String position = "";
                            String photoState = "";
                            fixMap.put(MENU_KEY_TEXT, text);
                            fixMap.put(MENU_KEY_IMAGE, image);
                            fixMap.put(MENU_KEY_ISALL, isAll);
                            fixMap.put(MENU_KEY_POSITION, position);
                            fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                            switch (i) {
                                case 0:
                                    text = "所有问题";
                                    image = R.drawable.mine_rec_icon;
                                    isAll = true;
                                    position = "";
                                    photoState = "";
                                    break;
                                case 1:
                                    text = "待我整改";
                                    image = R.drawable.fix_rec_icon;
                                    isAll = false;
                                    position = "respUnit";
                                    photoState = "10,11,17";
                                    break;
                                case 2:
                                    text = "待我复核";
                                    image = R.drawable.audit_rec_icon;
                                    isAll = false;
                                    position = "reviewer";
                                    photoState = "12";
                                    break;
                                case 3:
                                    text = "抄送我的";
                                    image = R.drawable.copy_rec_icon;
                                    isAll = false;
                                    position = "copy";
                                    photoState = "";
                                    break;
                                default:
                                    break;
                            }
                            fixMap.put(MENU_KEY_TEXT, text);
                            fixMap.put(MENU_KEY_IMAGE, image);
                            fixMap.put(MENU_KEY_ISALL, isAll);
                            fixMap.put(MENU_KEY_POSITION, position);
                            fixMap.put(MENU_KEY_PHOTO_STATE, photoState);
                            sections.add(new RectificationSection(fixMap));
                        }
                        break;
                }
            }
            // Six review-flow entries fill two rows of the three-column review grid. Only
            // non-staff users reach this loop.
            for (int i = 0; i < 6; i++) {
                Map<String, Object> fixMap = new HashMap<>();
                switch (i) {
                    case 0:
                        fixMap.put("text", "我发起的");
                        // The position string decides where a tap goes: single-character values
                        // "0", "1" and "2" open the review list, and two-character values "01",
                        // "02" and "03" open the acceptance screen.
                        fixMap.put("position", "0");
                        fixMap.put("image", R.drawable.mine_send_icon);
                        break;
                    case 1:
                        fixMap.put("text", "我审批的");
                        fixMap.put("image", R.drawable.mine_review_icon);
                        fixMap.put("position", "1");
                        break;
                    case 2:
                        fixMap.put("text", "抄送我的");
                        fixMap.put("image", R.drawable.copy_rec_icon);
                        fixMap.put("position", "2");
                        break;
                    case 3:
                        fixMap.put("text", "样板验收");
                        fixMap.put("image", R.drawable.sample_accept_icon);
                        fixMap.put("position", "01");
                        break;
                    case 4:
                        fixMap.put("text", "材料验收");
                        fixMap.put("image", R.drawable.material_accept_icon);
                        fixMap.put("position", "02");
                        break;
                    case 5:
                        fixMap.put("text", "节点验收");
                        fixMap.put("image", R.drawable.node_accept_icon);
                        fixMap.put("position", "03");
                        break;
                    default:
                        break;
                }
                reviewSection.add(new RectificationSection(fixMap));
            }

        }


        // Turns statistics on for group leader value 3 after all branches run, whatever the
        // earlier branches set.
        if (SPDao.getGroupLeader() == 3) {
            checkStatistics = true;
        }

        // The second argument is 0 here and 1 for the review grid, so the same adapter class
        // serves both grids.
        recMenuAdapter = new RectificationMenuAdapter(sections, 0);
        recMenuAdapter.bindToRecyclerView(rectificationMenuRv);
        // Four columns match the four entries each role branch adds; the header and footers are
        // laid out by the adapter itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getTheContext(), 4);
        rectificationMenuRv.setLayoutManager(layoutManager);
        rectificationMenuRv.setAdapter(recMenuAdapter);
        // Grid taps open the rectification list with the tapped entry's filters; other list
        // arguments are left empty.
        recMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The permission flag is read on every tap, not once at setup, so a change stored in
            // SPDao takes effect without rebuilding the menu.
            if (SPDao.getRectifyEnable() == 1) {
                RectificationSection section = recMenuAdapter.getItem(position);
                if (section != null) {
                    // Only menu entries carry a map; entries whose payload is null fail the check
                    // below and are ignored.
                    Map<String, Object> map = (Map<String, Object>) section.t;
                    if (map != null) {
                        // The entry's isAll flag, photo-state list and position are passed on; the
                        // start and end dates are left empty, so grid entries are not limited to
                        // the statistics range.
                        RectificationListActivity.start(getTheContext(),
                                Boolean.parseBoolean(map.get(MENU_KEY_ISALL).toString()),
                                false, "",
                                "",
                                map.get(MENU_KEY_PHOTO_STATE).toString(),
                                map.get(MENU_KEY_POSITION).toString(), "", "", "", "");
                    }
                }
            } else {
                // When rectification is not enabled, a notice dialog is shown instead, and both of
                // its buttons just close it.
                DialogUtils.showNotifyDialog(getTheContext(),
                        dialog -> dialog.dismiss(),
                        dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
            }
        });

        // Only non-staff users have review entries, so our-staff users get no review title or
        // grid, and no real-section request is made for them.
        if (reviewSection.size() > 0) {
            View reviewTitleFooter = getLayoutInflater().inflate(R.layout.square_image_title, null);
            TextView title = (TextView) reviewTitleFooter.findViewById(R.id.square_image_title);
            title.setText("审批流程");
            // Saved in a field because the real-section callback and the section picker both
            // rewrite this text later.
            sectionTitle = reviewTitleFooter.findViewById(R.id.squareImageTitleEndText);
            // Starts the section request early; its callback also fetches the review counts, which
            // need a section ID.
            getRealSection();


            View reviewFooter = getLayoutInflater().inflate(R.layout.review_footer_view, null);
            reviewFooterRv = reviewFooter.findViewById(R.id.reviewFooterRv);
            // reviewMenuAdapter is assigned after the request above is started. getReviewUndoNum
            // checks it for null before writing the counts.
            reviewMenuAdapter = new RectificationMenuAdapter(reviewSection, 1);
            // Three columns, so the six review entries form two rows.
            reviewFooterRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
            reviewFooterRv.setAdapter(reviewMenuAdapter);

            // Review taps need both the review permission and a loaded section ID; without the ID
            // a toast is shown and nothing opens.
            reviewMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (SPDao.getReviewEnable() == 1) {
                    RectificationSection section = reviewMenuAdapter.getItem(position);
                    if (section != null) {
                        Map<String, Object> map = (Map<String, Object>) section.t;
                        if (map != null && map.containsKey("position")) {
                            Object key = map.get("position");
                            if (key != null) {
                                // realSectionId is empty until getRealSection succeeds with at
                                // least one section, so early taps or a failed request land in the
                                // toast branch.
                                if (!TextUtils.isEmpty(realSectionId)) {
                                    String keyStr = key.toString();
                                    // Example: position "02" has length 2 and opens the acceptance
                                    // screen with "02"; position "1" has length 1 and opens the
                                    // review list with "1".
                                    if (keyStr.length() > 1) {
                                        ReviewAcceptActivity.startAccept(getTheContext(), realSectionId, keyStr);
                                    } else {
                                        ReviewListActivity.start(getTheContext(), realSectionId, keyStr);
                                    }
                                } else {
                                    // Shown when the section request has not returned, failed, or
                                    // returned no sections.
                                    ToastUtils.showShort("获取真实标段失败");
                                }

                            }
                        }
                    }
                } else {
                    DialogUtils.showNotifyDialog(getTheContext(),
                            dialog -> dialog.dismiss(),
                            dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
                }
            });
            // The title and grid are added as footers in this order; initStatistics later inserts
            // its panel at footer index 0, which puts it above both.
            recMenuAdapter.addFooterView(reviewTitleFooter);
            recMenuAdapter.addFooterView(reviewFooter);
        }
        // The statistics panel is built only for the roles that set checkStatistics, and it is
        // built after the review footers so its index-0 insert places it first.
        if (checkStatistics) {
            initStatistics();
        }
        // Runs for every role, but sends a request only when a role branch set undoKey.
        getRectificationUndoNum();
    }

    /**
     * 初始化统计项
     */
    private void initStatistics() {
        // The panel is inflated without a parent and only becomes visible when it is added as a
        // footer at the end of this method.
        View statisticsView = getLayoutInflater().inflate(R.layout.rectification_menu_statistics, null);
        // Half opacity marks the panel as disabled when rectification is not enabled; the tile
        // taps below still check the flag and show the notice.
        if (SPDao.getRectifyEnable() == 1) {
            statisticsView.setAlpha(1f);
        } else {
            statisticsView.setAlpha(0.5f);
        }
        // Set before the request at the end of this method, so that request passes the
        // canCheckStatistics check and no other caller fetches before the views exist.
        canCheckStatistics = true;
        rectificationNum = statisticsView.findViewById(R.id.rectificationNum);
        rectifyTotalLayout = statisticsView.findViewById(R.id.rectifyTotalLayout);
        rectifyCompleteLayout = statisticsView.findViewById(R.id.rectifyCompleteLayout);
        rectifyAuditLayout = statisticsView.findViewById(R.id.rectifyAuditLayout);
        rectifyNeedFixLayout = statisticsView.findViewById(R.id.rectifyNeedFixLayout);
        rectifyErrorLayout = statisticsView.findViewById(R.id.rectifyErrorLayout);
        rectificationCompleteStatistics = statisticsView.findViewById(R.id.rectificationCompleteStatistics);
        rectificationCompleteDegree = statisticsView.findViewById(R.id.rectificationCompleteDegree);
        rectificationAuditDegree = statisticsView.findViewById(R.id.rectificationAuditDegree);
        rectificationNeedFixDegree = statisticsView.findViewById(R.id.rectificationNeedFixDegree);
        rectificationErrorDegree = statisticsView.findViewById(R.id.rectificationErrorDegree);
        rectificationCompleteNum = statisticsView.findViewById(R.id.rectificationCompleteNum);
        rectificationComplete = statisticsView.findViewById(R.id.rectificationComplete);
        rectificationAuditNum = statisticsView.findViewById(R.id.rectificationAuditNum);
        rectificationAudit = statisticsView.findViewById(R.id.rectificationAudit);
        rectificationNeedFixNum = statisticsView.findViewById(R.id.rectificationNeedFixNum);
        rectificationNeedFix = statisticsView.findViewById(R.id.rectificationNeedFix);
        rectificationErrorNum = statisticsView.findViewById(R.id.rectificationErrorNum);
        rectificationError = statisticsView.findViewById(R.id.rectificationError);
        rectificationMenuWeek = statisticsView.findViewById(R.id.rectificationMenuWeek);
        rectificationMenuMonth = statisticsView.findViewById(R.id.rectificationMenuMonth);
        rectificationMenuThreeMonth = statisticsView.findViewById(R.id.rectificationMenuThreeMonth);
        rectificationMenuHalfYear = statisticsView.findViewById(R.id.rectificationMenuHalfYear);


        // The total tile opens every problem (isAll true) within the current date range, matching
        // the total count shown.
        rectifyTotalLayout.setOnClickListener(v -> {
            if (SPDao.getRectifyEnable() == 1) {
                RectificationListActivity.start(getTheContext(), true, false, startTime, endTime, "", "", "", "", "", "");
            } else {
                DialogUtils.showNotifyDialog(getTheContext(),
                        dialog -> dialog.dismiss(),
                        dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
            }
        });
        rectifyCompleteLayout.setOnClickListener(v -> {
            if (SPDao.getRectifyEnable() == 1) {
                // Each tile passes the photo-state list for its own count: "13,14" for completed,
                // "12" for review, "10,11,17" for need-fix and "15" for timeout, all limited to
                // startTime and endTime.
                RectificationListActivity.start(getTheContext(), false, false, startTime, endTime, "13,14", "", "", "", "", "");
            } else {
                DialogUtils.showNotifyDialog(getTheContext(),
                        dialog -> dialog.dismiss(),
                        dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
            }
        });
        rectifyAuditLayout.setOnClickListener(v -> {
            if (SPDao.getRectifyEnable() == 1) {
                RectificationListActivity.start(getTheContext(), false, false, startTime, endTime, "12", "", "", "", "", "");
            } else {
                DialogUtils.showNotifyDialog(getTheContext(),
                        dialog -> dialog.dismiss(),
                        dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
            }
        });
        rectifyNeedFixLayout.setOnClickListener(v -> {
            if (SPDao.getRectifyEnable() == 1) {
                // Same photo-state list as the need-fix grid entries, here limited by the
                // statistics date range.
                RectificationListActivity.start(getTheContext(), false, false, startTime, endTime, "10,11,17", "", "", "", "", "");
            } else {
                DialogUtils.showNotifyDialog(getTheContext(),
                        dialog -> dialog.dismiss(),
                        dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
            }
        });
        rectifyErrorLayout.setOnClickListener(v -> {
            if (SPDao.getRectifyEnable() == 1) {
                RectificationListActivity.start(getTheContext(), false, false, startTime, endTime, "15", "", "", "", "", "");
            } else {
                DialogUtils.showNotifyDialog(getTheContext(),
                        dialog -> dialog.dismiss(),
                        dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
            }
        });
        // Range buttons are not permission-gated; each one highlights itself, moves startTime and
        // refetches while endTime stays fixed.
        rectificationMenuWeek.setOnClickListener(v -> {
            resetButtonState(rectificationMenuWeek);
            startTime = DateUtil.getOldDate(-7);
            // The dialog opened here is closed in doOnComplete of the statistics request, on
            // success and on failure.
            showDialog();
            getRectificationStatistics();
        });
        rectificationMenuMonth.setOnClickListener(v -> {
            resetButtonState(rectificationMenuMonth);
            // Same steps as the week button with -30; the three-month and half-year buttons below
            // use -90 and -180.
            startTime = DateUtil.getOldDate(-30);
            showDialog();
            getRectificationStatistics();
        });
        rectificationMenuThreeMonth.setOnClickListener(v -> {
            resetButtonState(rectificationMenuThreeMonth);
            startTime = DateUtil.getOldDate(-90);
            showDialog();
            getRectificationStatistics();
        });
        rectificationMenuHalfYear.setOnClickListener(v -> {
            resetButtonState(rectificationMenuHalfYear);
            startTime = DateUtil.getOldDate(-180);
            showDialog();
            getRectificationStatistics();
        });

        // Inserted at footer index 0, so it sits above the review footers that were added before
        // this method ran.
        recMenuAdapter.addFooterView(statisticsView, 0);
        // First fetch uses the default range set in initArgs; no loading dialog is opened for it.
        getRectificationStatistics();
    }

    /**
     * Highlights the tapped range button and resets the others. It first puts all four back to
     * gray text, white background and clickable, then marks the passed one. The order matters:
     * marking first would be undone by the reset.
     */
    private void resetButtonState(TextView textView) {
        rectificationMenuWeek.setTextColor(ContextCompat.getColor(getTheContext(),
                R.color.textGray));
        rectificationMenuWeek.setBackgroundColor(ContextCompat.getColor(getTheContext(),
                R.color.white));//按钮背景颜色
        rectificationMenuWeek.setClickable(true);

        rectificationMenuMonth.setTextColor(ContextCompat.getColor(getTheContext(),
                R.color.textGray));
        rectificationMenuMonth.setBackgroundColor(ContextCompat.getColor(getTheContext(),
                R.color.white));//按钮背景颜色
        rectificationMenuMonth.setClickable(true);

        rectificationMenuThreeMonth.setTextColor(ContextCompat.getColor(getTheContext(),
                R.color.textGray));
        rectificationMenuThreeMonth.setBackgroundColor(ContextCompat.getColor(getTheContext(),
                R.color.white));//按钮背景颜色
        rectificationMenuThreeMonth.setClickable(true);

        rectificationMenuHalfYear.setTextColor(ContextCompat.getColor(getTheContext(),
                R.color.textGray));
        rectificationMenuHalfYear.setBackgroundColor(ContextCompat.getColor(getTheContext(),
                R.color.white));//按钮背景颜色
        rectificationMenuHalfYear.setClickable(true);

        // The passed button gets dark text and a grey background; it must be one of the four range
        // buttons for the highlight to stay unique.
        textView.setTextColor(ContextCompat.getColor(getTheContext(),
                R.color.textBlack));
        textView.setBackgroundColor(ContextCompat.getColor(getTheContext(),
                R.color.grey_200));//按钮背景颜色
        // Making the active button unclickable stops a second tap from refetching the range that
        // is already shown.
        textView.setClickable(false);
    }

    /**
     * 获取整改待上传条目数统计
     */
    public void getRectificationUndoNum() {
        // undoKey is null for staff, group leader value 3 and unit properties 15/21, so those
        // users get no undo badges.
        if (!TextUtils.isEmpty(undoKey)) {
            ApiTask.getRectificationUndoNum(undoKey)
                    .compose(bindToLifecycle())
                    .subscribe(new Observer<CommonBean<RectificationUndoBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommonBean<RectificationUndoBean> rectificationUndoBeanCommonBean) {
                            // The four counts (distribute, respUnit, reviewer, copy) go to the
                            // grid adapter as badge numbers; a null payload leaves the badges
                            // unchanged.
                            RectificationUndoBean undoBean = rectificationUndoBeanCommonBean.getData();
                            if (undoBean != null && recMenuAdapter != null) {
                                // recMenuAdapter is checked because the response can arrive at any
                                // later time; it is assigned before this request is sent.
                                recMenuAdapter.setRectificationNeedUploadNum(
                                        undoBean.getDistribute(),
                                        undoBean.getRespUnit(),
                                        undoBean.getReviewer(),
                                        undoBean.getCopy());
                            }
                        }

                        // Failures are swallowed, so badges keep whatever they showed before.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * 获取审批待上传数量接口
     */
    public void getReviewUndoNum() {
        // Public entry point that can run before the section is known: with no ID it first loads
        // the sections, and that callback calls this method again once an ID is set.
        if (TextUtils.isEmpty(realSectionId)) {
            // If the section list comes back empty, realSectionId stays empty and the callback
            // does not call back here, so this cannot loop.
            getRealSection();
        } else {
            ApiTask.getReviewUndoNum(realSectionId)
                    .compose(bindToLifecycle())
                    .subscribe(new Observer<CommonBean<ReviewUndoNum>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommonBean<ReviewUndoNum> reviewUndoNumCommonBean) {
                            ReviewUndoNum undoBean = reviewUndoNumCommonBean.getData();
                            if (undoBean != null && reviewMenuAdapter != null) {
                                // Copy-to-me and submitted-to-me counts become badges on the
                                // review grid; with no data or no review adapter, nothing is
                                // changed.
                                reviewMenuAdapter.setReviewNeedUploadNum(undoBean.getCopyToMeNum(), undoBean.getSubmitToMeNum());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * 获取整改统计接口数据
     */
    public void getRectificationStatistics() {
        // Skips the request until initStatistics has bound the views, and always for roles that
        // never get a statistics panel.
        if (canCheckStatistics) {
            // Sends the current range with the "byDate" mode; the other filters are left empty.
            ApiTask.getRectificationStatistics(startTime, endTime, "byDate", "", "", "")
                    .compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<RectificationStatisticsBean>>() {
                        @Override
                        public void doOnComplete(boolean isError) {
                            // The loading dialog is closed whether or not the request failed.
                            dismissDialog();
                            // On failure every percentage label, count and bar weight is reset to
                            // zero, so numbers from an earlier range are not left on screen.
                            if (isError) {
                                LinearLayout.LayoutParams completeDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationCompleteDegree.getLayoutParams();
                                LinearLayout.LayoutParams auditDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationAuditDegree.getLayoutParams();
                                LinearLayout.LayoutParams needFixDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationNeedFixDegree.getLayoutParams();
                                LinearLayout.LayoutParams errorDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationErrorDegree.getLayoutParams();
                                rectificationComplete.setText("已完成0%");
                                rectificationAudit.setText("待复核0%");
                                rectificationNeedFix.setText("待整改0%");
                                rectificationError.setText("整改超时0%");
                                rectificationCompleteStatistics.setText("已整改0%");

                                // Weights size the four coloured bar segments inside their
                                // LinearLayout; zero weight collapses each segment.
                                completeDegreeLayoutParams.weight = 0;
                                auditDegreeLayoutParams.weight = 0;
                                needFixDegreeLayoutParams.weight = 0;
                                errorDegreeLayoutParams.weight = 0;
                                rectificationNum.setText("0");
                                rectificationCompleteNum.setText("0");
                                rectificationAuditNum.setText("0");
                                rectificationNeedFixNum.setText("0");
                                rectificationErrorNum.setText("0");

                                // The changed params must be set back on the views; that call is
                                // what triggers a new layout with the new weights.
                                rectificationCompleteDegree.setLayoutParams(completeDegreeLayoutParams);
                                rectificationAuditDegree.setLayoutParams(auditDegreeLayoutParams);
                                rectificationNeedFixDegree.setLayoutParams(needFixDegreeLayoutParams);
                                rectificationErrorDegree.setLayoutParams(errorDegreeLayoutParams);

                            }
                        }

                        @Override
                        public void doOnNext(CommonBean<RectificationStatisticsBean> rectificationStatisticsBeanCommonBean) {
                            // Copies of the four bar params are read up front so both the zero and
                            // the computed branch can set weights, and a single block at the end
                            // applies them.
                            RectificationStatisticsBean statisticsBean = rectificationStatisticsBeanCommonBean.getData();
                            LinearLayout.LayoutParams completeDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationCompleteDegree.getLayoutParams();
                            LinearLayout.LayoutParams auditDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationAuditDegree.getLayoutParams();
                            LinearLayout.LayoutParams needFixDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationNeedFixDegree.getLayoutParams();
                            LinearLayout.LayoutParams errorDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationErrorDegree.getLayoutParams();
                            // A null payload is handled like a failure: zero labels, zero counts
                            // and zero weights.
                            if (statisticsBean != null) {
                                // With no problems, all percentages are shown as zero and the
                                // divisions below are skipped, which avoids dividing by a zero
                                // total.
                                if (statisticsBean.getTotalProblem() <= 0) {
                                    rectificationComplete.setText("已完成0%");
                                    rectificationAudit.setText("待复核0%");
                                    rectificationNeedFix.setText("待整改0%");
                                    rectificationError.setText("整改超时0%");
                                    rectificationCompleteStatistics.setText("已整改0%");

                                    completeDegreeLayoutParams.weight = 0;
                                    auditDegreeLayoutParams.weight = 0;
                                    needFixDegreeLayoutParams.weight = 0;
                                    errorDegreeLayoutParams.weight = 0;
                                } else {
                                    // US symbols keep "." as the decimal separator so
                                    // Float.parseFloat can read the formatted text; a comma
                                    // separator from another locale would not parse.
                                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                                    // Each percentage is share × 100 / total, rounded to two
                                    // decimals by format and read back as a float. Example:
                                    // finished 3 of total 8 gives 37.5, so the label reads
                                    // "已完成37.5%".
                                    float completeDegree = Float.parseFloat(df.format(statisticsBean.getFinishedProblem() * 100.0F
                                            / statisticsBean.getTotalProblem()));
                                    float auditDegree = Float.parseFloat(df.format(statisticsBean.getReviewProblem() * 100.0F
                                            / statisticsBean.getTotalProblem()));
                                    float needFixDegree = Float.parseFloat(df.format(statisticsBean.getRectifyProblem() * 100.0F
                                            / statisticsBean.getTotalProblem()));
                                    float errorDegree = Float.parseFloat(df.format(statisticsBean.getTimeoutProblem() * 100.0F
                                            / statisticsBean.getTotalProblem()));
                                    // The fixed share counts finished plus under-review problems.
                                    // Example: finished 3, review 1, total 8 gives 4 × 100 / 8 =
                                    // 50.0, shown as "已整改50.0%".
                                    float fixedDegree = Float.parseFloat(df.format((statisticsBean.getFinishedProblem() + statisticsBean.getReviewProblem()) * 100.0F
                                            / statisticsBean.getTotalProblem()));

                                    // The percentages also serve as layout weights, so each bar
                                    // segment's width is proportional to its share; with shares
                                    // 37.5, 12.5, 25 and 25 the bars split in that ratio.
                                    completeDegreeLayoutParams.weight = completeDegree;
                                    auditDegreeLayoutParams.weight = auditDegree;
                                    needFixDegreeLayoutParams.weight = needFixDegree;
                                    errorDegreeLayoutParams.weight = errorDegree;

                                    // Labels print the float as-is, so a whole number keeps one
                                    // decimal, for example "50.0%", while 33.333… prints as
                                    // "33.33%".
                                    rectificationComplete.setText("已完成" + completeDegree + "%");
                                    rectificationAudit.setText("待复核" + auditDegree + "%");
                                    rectificationNeedFix.setText("待整改" + needFixDegree + "%");
                                    rectificationError.setText("整改超时" + errorDegree + "%");
                                    rectificationCompleteStatistics.setText("已整改" + fixedDegree + "%");
                                }
                                // Raw counts are shown whenever there is a payload, including a
                                // total of zero or less, in which case the percentages above stay
                                // at zero.
                                rectificationNum.setText(statisticsBean.getTotalProblem() + "");
                                rectificationCompleteNum.setText(statisticsBean.getFinishedProblem() + "");
                                rectificationAuditNum.setText(statisticsBean.getReviewProblem() + "");
                                rectificationNeedFixNum.setText(statisticsBean.getRectifyProblem() + "");
                                rectificationErrorNum.setText(statisticsBean.getTimeoutProblem() + "");
                            } else {
                                // Same zero state as the failure path, used when the response
                                // carries no data.
                                rectificationComplete.setText("已完成0%");
                                rectificationAudit.setText("待复核0%");
                                rectificationNeedFix.setText("待整改0%");
                                rectificationError.setText("整改超时0%");
                                rectificationCompleteStatistics.setText("已整改0%");

                                completeDegreeLayoutParams.weight = 0;
                                auditDegreeLayoutParams.weight = 0;
                                needFixDegreeLayoutParams.weight = 0;
                                errorDegreeLayoutParams.weight = 0;
                                rectificationNum.setText("0");
                                rectificationCompleteNum.setText("0");
                                rectificationAuditNum.setText("0");
                                rectificationNeedFixNum.setText("0");
                                rectificationErrorNum.setText("0");
                            }
                            // Applied on every successful response, so the bars always match the
                            // labels just set.
                            rectificationCompleteDegree.setLayoutParams(completeDegreeLayoutParams);
                            rectificationAuditDegree.setLayoutParams(auditDegreeLayoutParams);
                            rectificationNeedFixDegree.setLayoutParams(needFixDegreeLayoutParams);
                            rectificationErrorDegree.setLayoutParams(errorDegreeLayoutParams);
                        }

                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }
                    });
        }

    }

    /**
     * 获取用户的真实标段
     */
    private void getRealSection() {
        // Loads the sections the user can work in, then picks the first one as the default and
        // fetches review counts for it.
        ApiTask.getRealSection()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RealSectionBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<RealSectionBean>> listCommonBean) {
                        // Guards against both a null and an empty list; in either case
                        // realSectionId and the title stay as they were.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // The first section is the default; this matches the picker's
                            // preselected position 0 in initSectionDialog.
                            realSectionId = listCommonBean.getData().get(0).getRealSectionId();
                            sectionTitle.setText(listCommonBean.getData().get(0).getRealSectionName());
                            // Called only after realSectionId is set, so getReviewUndoNum takes
                            // its request branch rather than calling getRealSection again.
                            getReviewUndoNum();
                            // A single section needs no picker, so the title stays plain text with
                            // no arrow and no click listener.
                            if (listCommonBean.getData().size() > 1) {
                                initSectionDialog(listCommonBean.getData());
                                // The down arrow marks the section title as tappable when there is
                                // a choice of sections.
                                Drawable orangeDrawable = ContextCompat.getDrawable(getTheContext(), R.drawable.arrow_down);
                                if (orangeDrawable != null) {
                                    // setCompoundDrawables draws nothing unless the drawable has
                                    // bounds, so they are set to the drawable's minimum size
                                    // first.
                                    orangeDrawable.setBounds(0, 0, orangeDrawable.getMinimumWidth(), orangeDrawable.getMinimumHeight());
                                    sectionTitle.setCompoundDrawables(null, null, orangeDrawable, null);
                                }
                                // Safe only because initSectionDialog has just built sectionDialog
                                // on this same path.
                                sectionTitle.setOnClickListener(v -> {
                                    sectionDialog.show();
                                });
                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * 初始化标段选择dialog
     */
    private void initSectionDialog(List<RealSectionBean> sectionBeans) {
        // Builds the picker content once per successful section load with more than one section;
        // the dialog is shown later from the title click.
        View sectionLayout = getLayoutInflater().inflate(R.layout.section_select_layout, null);
        sectionSelectLayoutRV = sectionLayout.findViewById(R.id.sectionSelectLayoutRV);
        sectionSelectTitle = sectionLayout.findViewById(R.id.sectionSelectTitle);
        sectionSelectTitle.setText("选择标段");
        sectionSelectLayoutCancel = sectionLayout.findViewById(R.id.sectionSelectLayoutCancel);
        sectionSelectLayoutConfirm = sectionLayout.findViewById(R.id.sectionSelectLayoutConfirm);

        // The adapter holds the list from the response, so picker row i is the same object as
        // section i in that response.
        sectionSelectAdapter = new SectionSelectAdapter(sectionBeans);
        sectionSelectLayoutRV.setLayoutManager(new LinearLayoutManager(getTheContext()));
        sectionSelectLayoutRV.setAdapter(sectionSelectAdapter);
        // Preselects row 0 to match the default section chosen in getRealSection.
        sectionSelectAdapter.setSelectPosition(0);
        // A tap only moves the highlight; realSectionId changes only when the confirm button is
        // pressed.
        sectionSelectAdapter.setOnItemClickListener((adapter1, view, position) -> {
            if (sectionSelectAdapter.getData().size() > 0) {
                sectionSelectAdapter.setSelectPosition(position);
            }
        });

        // Cancel closes the picker without changing realSectionId or the title; the adapter keeps
        // its highlight for the next time the picker opens.
        sectionSelectLayoutCancel.setOnClickListener(v -> {
            sectionDialog.dismiss();
        });
        // Confirm applies the highlighted row: it closes the dialog, switches the section ID and
        // title, and reloads the review counts for the new section.
        sectionSelectLayoutConfirm.setOnClickListener(v -> {
            if (sectionSelectAdapter.getData().size() > 0) {
                // Returns null when nothing valid is selected, in which case the dialog stays open
                // and nothing changes.
                RealSectionBean realSectionBean = sectionSelectAdapter.getSelectedSection();
                if (realSectionBean != null) {
                    sectionDialog.dismiss();
                    realSectionId = realSectionBean.getRealSectionId();
                    sectionTitle.setText(realSectionBean.getRealSectionName());
                    // Review badges are refetched because they depend on realSectionId.
                    getReviewUndoNum();
                }
            }

        });
        // Wraps the custom layout without scrolling; the layout's own RecyclerView handles long
        // section lists.
        sectionDialog = new MaterialDialog.Builder(getTheContext())
                .customView(sectionLayout, false)
                .build();
    }

    /**
     * 标段选择数据适配器
     */
    public static class SectionSelectAdapter extends BaseQuickAdapter<RealSectionBean, BaseViewHolder> {

        /**
         * -1 means no row is selected; getSelectedSection returns null for it.
         */
        private int selectPosition = -1;

        /**
         * Every row uses the section_select_item layout; the list passed in becomes the adapter's
         * data.
         */
        public SectionSelectAdapter(List<RealSectionBean> assNumBeans) {
            super(R.layout.section_select_item, assNumBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, RealSectionBean item) {
            // Each bound row shows the section name; only the row whose layout position equals
            // selectPosition gets the indicator and the primary colour.
            if (item != null) {
                helper.setText(R.id.sectionSelectItemName, item.getRealSectionName());
                // Compares against the layout position, so the highlight follows the row index in
                // the list, not a section ID.
                if (selectPosition == helper.getLayoutPosition()) {
                    helper.setVisible(R.id.sectionSelectItemStr, true);
                    helper.setTextColor(R.id.sectionSelectItemName, ContextCompat.getColor(mContext, R.color.colorPrimary));
                } else {
                    helper.setVisible(R.id.sectionSelectItemStr, false);
                    helper.setTextColor(R.id.sectionSelectItemName, ContextCompat.getColor(mContext, R.color.textBlack));
                }

            }
        }

        /**
         * Rebinds every row after the change so the old row loses its highlight and the new one
         * gains it.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();
        }

        /**
         * Looks up the selected row by index. Example: with three sections, position 1 returns the
         * second one; position -1 or any position of three or more returns null.
         */
        public RealSectionBean getSelectedSection() {
            RealSectionBean section = null;
            // Guards against no selection and empty data; if these checks fail, the method skips
            // the loop and returns null.
            if (selectPosition != -1 && mData != null && mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    if (i == selectPosition) {
                        return mData.get(i);
                    }
                }
            }
            // Reached only when no index matched, so the result is null.
            return section;
        }
    }
}
