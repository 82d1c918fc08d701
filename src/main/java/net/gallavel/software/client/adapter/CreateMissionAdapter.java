/*
 * Backs the create-mission form list, which has five row types: units with a name, a collapsible
 * remark and an image strip; two "add" rows that ask the host to pick orgs or copy users; and org
 * and copy rows that can be deleted after a confirmation dialog. Each unit row builds a nested
 * CreateMissionImageAdapter, and that adapter sends photo, album and remove requests back through
 * OperateImageListener. takePhoto and selectAlbum record the unit's index in selectImagePosition
 * before forwarding to the host's ImageSelectListener. A later setImageData call appends a path to
 * the unit at that recorded index, so it relies on one of those two having run first. The host
 * reads the results through getOrgIds, getCopys, getNeedUploadImageBean and the ifExist checks.
 */
package net.gallavel.software.client.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.mission.CreateMissionListBean;
import net.gallavel.software.client.utils.DialogUtils;

public class CreateMissionAdapter extends BaseMultiItemQuickAdapter<CreateMissionAdapter
        .CreateMissionItem, BaseViewHolder> implements CreateMissionImageAdapter.OperateImageListener {

    /**
     * Item type ids, each mapped to a layout in the constructor; the four non-unit types share one
     * layout and differ only in how convert binds them.
     */
    public static final int MISSION_UNIT_ITEM = 1;
    public static final int MISSION_ADD_ORG_ITEM = 2;
    public static final int MISSION_ADD_COPY_ITEM = 3;

    public static final int MISSION_ORG_ITEM = 4;
    public static final int MISSION_COPY_ITEM = 5;

    /**
     * Null until setSelectListener is called; every use is null-checked, so add and image requests
     * do nothing before then.
     */
    private ImageSelectListener selectListener;
    /**
     * Index in mData of the unit that last asked for an image, defaulting to 0; written by
     * takePhoto and selectAlbum and read by setImageData.
     */
    private int selectImagePosition;

    public CreateMissionAdapter(List<CreateMissionItem> data) {
        super(data);
        addItemType(MISSION_UNIT_ITEM, R.layout.create_mission_unit_item);
        addItemType(MISSION_ADD_ORG_ITEM, R.layout.create_mission_org_item);
        addItemType(MISSION_ADD_COPY_ITEM, R.layout.create_mission_org_item);
        addItemType(MISSION_ORG_ITEM, R.layout.create_mission_org_item);
        addItemType(MISSION_COPY_ITEM, R.layout.create_mission_org_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateMissionItem item) {
        // Rows without a bean, including the add rows, are left unbound and get no click handlers.
        if(item != null && item.itemBean != null){
            CreateMissionListBean createMissionListBean = item.itemBean;
            switch (item.getItemType()){
                case MISSION_UNIT_ITEM:
                    helper.setText(R.id.missionUnitItemName, createMissionListBean.getUnitName());
                    // The inner layout is shown only while unitVisible is 1; tapping the name
                    // flips it between 1 and 0 and rebinds every row so this line runs again.
                    helper.setGone(R.id.missionUintItemVisibleLayout, createMissionListBean.getUnitVisible() == 1);
                    helper.getView(R.id.missionUnitItemName).setOnClickListener(v -> {
                        createMissionListBean.setUnitVisible(createMissionListBean.getUnitVisible() == 1 ? 0 : 1);
                        notifyDataSetChanged();
                    });
                    // The row's index is looked up when the dialog is confirmed, not at bind time,
                    // because earlier deletions shift positions.
                    helper.getView(R.id.missionUnitItemDelete).setOnClickListener(v ->
                            DialogUtils.deleteNotifyDialog(mContext, (dialog, which) ->
                                    remove(mData.indexOf(item))));
                    EditText remarkView = helper.getView(R.id.missionUnitItemRemark);
                    // A recycled EditText still carries the watcher of the bean it was last bound
                    // to, stored in its tag; removing it before setText keeps this bean's remark
                    // from being written into that older bean.
                    Object oldRemarkWatcher = remarkView.getTag(R.id.missionUnitItemRemark);
                    if(oldRemarkWatcher instanceof TextWatcher){
                        remarkView.removeTextChangedListener((TextWatcher) oldRemarkWatcher);
                    }
                    // Set before the new watcher is attached, so filling in the stored remark
                    // triggers no write back.
                    helper.setText(R.id.missionUnitItemRemark, createMissionListBean.getUnitRemark());
                    TextWatcher remarkWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // An empty field stores "" rather than the raw sequence, so an edited
                            // remark is never null.
                            if(TextUtils.isEmpty(s)){
                                createMissionListBean.setUnitRemark("");
                            }else{
                                createMissionListBean.setUnitRemark(s.toString());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    remarkView.addTextChangedListener(remarkWatcher);
                    // Kept on the view so the next bind can detach it.
                    remarkView.setTag(R.id.missionUnitItemRemark, remarkWatcher);
                    // The child adapter gets this unit itself, and sends it back through takePhoto
                    // and selectAlbum, which look its index up then, wherever it now stands.
                    CreateMissionImageAdapter imageAdapter = new CreateMissionImageAdapter(item, this);
                    ((RecyclerView)helper.getView(R.id.missionUnitItemRv)).setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    ((RecyclerView)helper.getView(R.id.missionUnitItemRv)).setAdapter(imageAdapter);
                    // The empty string is the add tile and always comes first, followed by the
                    // stored paths; for example "a.jpg,b.jpg" gives the strip data ["", "a.jpg",
                    // "b.jpg"].
                    imageAdapter.addData("");
                    if(!TextUtils.isEmpty(createMissionListBean.getImagePath())){
                        String[] imagePaths = createMissionListBean.getImagePath().split(",");
                        List<String> imagePathList = new ArrayList<>();
                        Collections.addAll(imagePathList, imagePaths);
                        imageAdapter.addData(imagePathList);
                    }
                    break;
                case MISSION_ADD_ORG_ITEM:
                    ((TextView)helper.getView(R.id.missionOrgItemName)).setHint("选择下发项目");
                    // Passes the add row's current index so the host knows which add row was
                    // tapped.
                    helper.itemView.setOnClickListener(v -> {
                        if(selectListener != null){
                            selectListener.addOrg(mData.indexOf(item));
                        }
                    });
                    break;
                case MISSION_ADD_COPY_ITEM:
                    ((TextView)helper.getView(R.id.missionOrgItemName)).setHint("添加可见人");
                    helper.itemView.setOnClickListener(v -> {
                        if(selectListener != null){
                            selectListener.addCopy(mData.indexOf(item));
                        }
                    });
                    break;
                case MISSION_ORG_ITEM:
                    helper.setText(R.id.missionOrgItemName, createMissionListBean.getOrgName());
                    helper.setImageResource(R.id.missionOrgItemAddIcon, R.drawable.delete_icon);
                    helper.getView(R.id.missionOrgItemAddIcon).setOnClickListener(v ->
                            DialogUtils.deleteNotifyDialog(mContext, (dialog, which) ->
                                    remove(mData.indexOf(item))));
                    break;
                case MISSION_COPY_ITEM:
                    helper.setText(R.id.missionOrgItemName, createMissionListBean.getCopyUserName());
                    helper.setImageResource(R.id.missionOrgItemAddIcon, R.drawable.delete_icon);
                    helper.getView(R.id.missionOrgItemAddIcon).setOnClickListener(v ->
                            DialogUtils.deleteNotifyDialog(mContext, (dialog, which) ->
                                    remove(mData.indexOf(item))));
                    break;
            }
        }
    }

    /**
     * Appends the path to the unit at selectImagePosition, but only if that row is a unit with a
     * bean; otherwise nothing changes. For example, an empty imagePath becomes "x.jpg", and
     * "a.jpg" becomes "a.jpg,x.jpg". The full rebind then rebuilds that unit's strip from the new
     * string.
     */
    public void setImageData(String imagePath) {
        if(mData.size() > 0 && selectImagePosition < mData.size()){
            for(int i = 0; i < mData.size(); i ++){
                if(i == selectImagePosition){
                    CreateMissionItem createMissionItem = mData.get(i);
                    if(createMissionItem.getItemType() == MISSION_UNIT_ITEM &&
                            createMissionItem.itemBean != null){
                        CreateMissionListBean itemBean = createMissionItem.itemBean;
                        if(TextUtils.isEmpty(itemBean.getImagePath())){
                            itemBean.setImagePath(imagePath);
                        }else{
                            StringBuilder imageStringBuilder = new StringBuilder(itemBean.getImagePath());
                            imageStringBuilder.append("," + imagePath);
                            itemBean.setImagePath(imageStringBuilder.toString());
                        }
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 是否存在单元
     */
    public boolean ifExistUnit() {
        // Returns true on the first unit row found; an empty list gives false.
        if(mData.size() > 0){
            for(CreateMissionItem createMissionItem : mData){
                if(createMissionItem.getItemType() == MISSION_UNIT_ITEM){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否存在下发项目
     */
    public boolean ifExistOrg() {
        // Same scan as ifExistUnit, for org rows.
        if(mData.size() > 0){
            for(CreateMissionItem createMissionItem : mData){
                if(createMissionItem.getItemType() == MISSION_ORG_ITEM){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as ifExistUnit, for copy-user rows.
     */
    public boolean ifExistCopy() {
        if(mData.size() > 0){
            for(CreateMissionItem createMissionItem : mData){
                if(createMissionItem.getItemType() == MISSION_COPY_ITEM){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取需要上传的图片
     */
    public List<CreateMissionListBean> getNeedUploadImageBean() {
        // Collects each unit row's bean in list order; the result is an empty list, never null,
        // when there are no units.
        List<CreateMissionListBean> createMissionListBeanList = new ArrayList<>();
        if(mData.size() > 0){
            for(CreateMissionItem createMissionItem : mData){
                if(createMissionItem.getItemType() == MISSION_UNIT_ITEM){
                    createMissionListBeanList.add(createMissionItem.itemBean);
                }
            }
        }
        return createMissionListBeanList;
    }

    /**
     * Joins the org ids of org rows in list order with commas and no leading comma: the first id
     * goes in bare and later ones are prefixed. Ids 3 and 7 give "3,7"; no org rows give "".
     */
    public String getOrgIds() {
        StringBuilder orgIds = new StringBuilder();
        if(mData.size() > 0){
            for(CreateMissionItem createMissionItem : mData){
                if(createMissionItem.getItemType() == MISSION_ORG_ITEM){
                    if(orgIds.length() > 0){
                         orgIds.append("," + createMissionItem.itemBean.getOrgId());
                    }else{
                        orgIds.append(createMissionItem.itemBean.getOrgId());
                    }
                }
            }
        }
        return orgIds.toString();
    }

    /**
     * Same comma joining as getOrgIds, applied to the copy users of copy rows.
     */
    public String getCopys() {
        StringBuilder copyStringBuilder = new StringBuilder();
        if(mData.size() > 0){
            for(CreateMissionItem createMissionItem : mData){
                if(createMissionItem.getItemType() == MISSION_COPY_ITEM){
                    if(copyStringBuilder.length() > 0){
                        copyStringBuilder.append("," + createMissionItem.itemBean.getCopyUser());
                    }else{
                        copyStringBuilder.append(createMissionItem.itemBean.getCopyUser());
                    }
                }
            }
        }
        return copyStringBuilder.toString();
    }

    /**
     * A list row. The type is fixed at construction, while the public bean is mutable and shared
     * with the nested image adapter through the unit reference.
     */
    public static class CreateMissionItem implements MultiItemEntity{

        private int itemType;
        public CreateMissionListBean itemBean;

        public CreateMissionItem(int itemType, CreateMissionListBean itemBean) {
            this.itemType = itemType;
            this.itemBean = itemBean;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    public void setSelectListener(ImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void takePhoto(CreateMissionItem parentItem) {
        if(selectListener != null){
            this.selectImagePosition = mData.indexOf(parentItem);
            selectListener.takePhoto();
        }
    }

    @Override
    public void selectAlbum(CreateMissionItem parentItem, int count) {
        if(selectListener != null){
            this.selectImagePosition = mData.indexOf(parentItem);
            selectListener.selectAlbum(count);
        }
    }

    @Override
    public void removeImage(CreateMissionItem parentItem, String imagePaths) {
        // Replaces the unit's whole path string with the remaining paths and does not rebind the
        // list.
        parentItem.itemBean.setImagePath(imagePaths);
    }

    /**
     * Host callbacks. The add callbacks get the tapped row's index, and the image callbacks are
     * followed by setImageData for the result.
     */
    public interface ImageSelectListener{
        void takePhoto();
        void selectAlbum(int count);
        void addOrg(int position);
        void addCopy(int position);
    }
}
