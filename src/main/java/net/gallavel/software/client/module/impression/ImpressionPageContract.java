package net.gallavel.software.client.module.impression;

import java.util.List;

import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.bean.ImpressionCustomBean;
import net.gallavel.software.client.module.model.db.DBImage;

public interface ImpressionPageContract {

    interface ImpressionPageView extends BaseContract.BaseView {

        void setCategoryDatas(List<ImpressionCustomBean> categoryDatas);

        /**
         * Never null; empty when the category has no groups.
         */
        void setGroupDatas(List<ImpressionCustomBean> groupDatas);

        /**
         * Never null; empty when the group has no items.
         */
        void setItemDatas(List<ImpressionCustomBean> itemDatas);

        void setImageDatas(List<DBImage> imageDatas);
    }

    interface Presenter extends BaseContract.Presenter<ImpressionPageView> {

        void getCategoryDatas();

        void getGroupDatas(ImpressionCustomBean categoryBean);

        void getItemDatas(ImpressionCustomBean groupBean);

        /**
         * "0" stands for no selection at a level; categoryId "0" asks for the images without a
         * category.
         */
        void queryImageDatas(String categoryId, String groupId, String itemId);
    }
}
