/*
 * Lets the user pick one locally stored drawing of the current project and returns it to the
 * caller as the "drawing" extra with RESULT_OK. start launches it for a result with an optional
 * room id; findLocalDrawing loads drawings on an io thread, filtered by room when an id was given,
 * keeps one drawing per distinct name and shows them in a three-column grid. The search button
 * narrows the rows currently shown by name, and the clear icon empties the query and reloads from
 * the database.
 */
package net.gallavel.software.client.module.drawing;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.DrawingImageAdapter;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DaoUtils;

public class ImportDrawingActivity extends Activity {

    @BindView(R.id.importDrawingBar)
    Toolbar importDrawingBar;
    @BindView(R.id.importDrawingSearchEdit)
    EditText importDrawingSearchEdit;
    @BindView(R.id.importDrawingSearchClear)
    ImageView importDrawingSearchClear;
    @BindView(R.id.importDrawingSearchBt)
    TextView importDrawingSearchBt;
    @BindView(R.id.importDrawingRv)
    RecyclerView importDrawingRv;
    private DrawingImageAdapter imageAdapter;
    /**
     * Read from the "roomId" extra in initBefore; when empty, the whole project is listed and
     * tapping a drawing does nothing.
     */
    private String roomId;//房间ID
    @BindView(R.id.importDrawingSearchIcon)
    ImageView importDrawingSearchIcon;
    @BindView(R.id.importDrawingSearchLayout)
    RelativeLayout importDrawingSearchLayout;
    @BindView(R.id.importDrawingBottom)
    LinearLayout importDrawingBottom;
    @BindView(R.id.importDrawingClear)
    Button importDrawingClear;
    @BindView(R.id.importDrawingDelete)
    Button importDrawingDelete;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_import_drawing;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            roomId = getIntent().getStringExtra("roomId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        importDrawingBar.setNavigationOnClickListener(v -> finish());

        /*初始化列表适配器*/
        imageAdapter = new DrawingImageAdapter();
        imageAdapter.bindToRecyclerView(importDrawingRv);
        importDrawingRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        importDrawingRv.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Both conditions must hold before finishing: an empty list or a missing room id
            // leaves the activity open with no result set.
            if (imageAdapter.getData().size() > 0 && !TextUtils.isEmpty(roomId)) {
                Intent intent = new Intent();
                intent.putExtra("drawing", imageAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        /*图纸搜索事件*/
        importDrawingSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the query has at least one character.
                importDrawingSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findLocalDrawing();
    }

    @OnClick({R.id.importDrawingSearchClear, R.id.importDrawingSearchBt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.importDrawingSearchClear:
                if (imageAdapter != null) {
                    // A reload is needed instead of a restore because each search replaces the
                    // adapter data with its matches.
                    importDrawingSearchEdit.setText("");//清空搜索
                    findLocalDrawing();
                }
                break;
            case R.id.importDrawingSearchBt:
                // An empty query does nothing, so the clear icon is the way back to the full list.
                if (!TextUtils.isEmpty(importDrawingSearchEdit.getText())) {
                    getDrawingList();
                }
                break;
            default:
                break;
        }
    }

    /*前台搜索图纸*/
    private void getDrawingList() {
        // Filters the rows already in the adapter, not the database, so searching "A" and then
        // "AB" narrows twice and never brings back rows an earlier search removed. Matching is a
        // case-sensitive substring test: "Floor" matches "Floor 2" but not "floor 2".
        if (imageAdapter != null && imageAdapter.getData().size() > 0) {
            List<Drawing> adapterData = new ArrayList<>();

            for (Drawing drawing : imageAdapter.getData()) {
                if (drawing != null && !TextUtils.isEmpty(drawing.getDrawingName()) && drawing.getDrawingName().contains(importDrawingSearchEdit.getText().toString())) {
                    adapterData.add(drawing);
                }
            }

            if (adapterData.size() > 0) {
                imageAdapter.setNewData(adapterData);
            } else {
                // With no match, the current rows stay in the adapter data; only the error layout
                // is set as the empty view.
                imageAdapter.setEmptyView(R.layout.error_view_layout);
            }
        }
    }

    private void findLocalDrawing() {
        // A null room id becomes an empty string because just() in RxJava 2 rejects null; the map
        // step tests it again to choose between all project drawings and those of that room.
        Observable.just(TextUtils.isEmpty(roomId) ? "" : roomId)
                .map(roomId -> {
                    List<Drawing> drawings;
                    if (TextUtils.isEmpty(roomId)) {//查询全部图纸
                        drawings = DaoUtils.getDrawings(SPDao.getProjectId());
                    } else {
                        drawings = DaoUtils.getDrawingsWithRoomId(SPDao.getProjectId(), roomId);
                    }
                    List<String> names = new ArrayList<>();
                    List<Drawing> adapterData = new ArrayList<>();
                    // First pass gathers each non-empty name once, in order of first appearance.
                    for (Drawing drawing : drawings) {
                        if (drawing != null && !TextUtils.isEmpty(drawing.getDrawingName()) && !names.contains(drawing.getDrawingName())) {
                            names.add(drawing.getDrawingName());
                        }
                    }

                    // Second pass takes the first drawing for each name, so for names A, B, A the
                    // list holds the first A and then B; drawings with no name are dropped.
                    for (String name : names) {
                        for (Drawing drawing : drawings) {
                            if (drawing != null && !TextUtils.isEmpty(drawing.getDrawingName()) && name.equals(drawing.getDrawingName())) {
                                adapterData.add(drawing);
                                break;
                            }
                        }
                    }
                    return adapterData;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<List<Drawing>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Drawing> drawings) {
                        imageAdapter.setNewData(drawings);
                    }

                    // An exception thrown in the query or map step, such as iterating a null list,
                    // ends here and shows the error layout.
                    @Override
                    public void onError(Throwable e) {
                        imageAdapter.setEmptyView(R.layout.error_view_layout);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * roomId may be null; the chosen drawing comes back to the caller's onActivityResult under
     * reqCode.
     */
    public static void start(Activity activity, String roomId, int reqCode) {
        Intent intent = new Intent(activity, ImportDrawingActivity.class);
        intent.putExtra("roomId", roomId);
        activity.startActivityForResult(intent, reqCode);
    }
}
