/*
 * Defines the two roles of the image check screen: the presenter loads the images for an id, type
 * and nature and starts downloads, and the view receives the list, an error state and the end of
 * the download.
 */
package net.gallavel.software.client.module.image;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.gallavel.software.client.module.base.BaseContract;

public interface ImageCheckContract {

    /**
     * 约定照片查看（控制控件）
     */
    interface ImageCheckView extends BaseContract.BaseView{
        void setAdapterList(List<MultiItemEntity> imgList);

        void showErrorView();

        void downloadComplete();
    }

    interface Presenter extends BaseContract.Presenter<ImageCheckView> {
        /**
         * 获取所有图片
         */
        void getAllImages(String id, String type, String nature);

        void startDownloadImages(String id,String type);


    }

}
