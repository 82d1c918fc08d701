/*
 * Builds the category, group and item browse lists for one album and filters its images for a
 * chosen node, with all database and template work done off the main thread. Each get method
 * reloads the template for flag, queries the image rows again, and counts images per node with the
 * same matches test that queryImageDatas applies, so a node's photoNum equals the length of the
 * list shown when that node is picked. Group beans store their category id in groupId, so
 * getItemDatas expects a bean produced by getGroupDatas. Every result reaches the view through
 * load, which drops it once the view has detached.
 */
package net.gallavel.software.client.module.impression;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.model.bean.DangerEvaTxtBean;
import net.gallavel.software.client.module.model.bean.ImpressionCustomBean;
import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.operate.TemplateData;

import org.litepal.crud.DataSupport;

/**
 * Album of one check flag (an empty flag is the excellent photo album): the category, group and
 * item lists come from the flag's template in TemplateData, each with the number of local images
 * filed under it; the images are the valid DBImage rows of the current project, section and user.
 */
public class ImpressionPagePresenter extends BasePresenter<ImpressionPageContract.ImpressionPageView> implements ImpressionPageContract.Presenter {

    /**
     * Id meaning no selection at a level; isNone also treats null and "" this way, so an image
     * whose ids were never set counts as uncategorised.
     */
    private static final String NONE = "0";

    /**
     * Fixed for the presenter's lifetime; it is both the TemplateData key and the value of the
     * image query's flag column, so one presenter serves exactly one album.
     */
    private final String flag;

    public ImpressionPagePresenter(String flag) {
        this.flag = flag;
    }

    /**
     * The categories, led by "未分类" (id "0") for images filed under no category.
     */
    @Override
    public void getCategoryDatas() {
        // The lambda runs on an io thread; only the receiver runs on the main thread.
        load(() -> {
            List<DBImage> images = queryImages();
            List<ImpressionCustomBean> list = new ArrayList<>();
            ImpressionCustomBean empty = ImpressionCustomBean.getEmptyGroupBean("000000");
            // With all three levels at NONE, matches only checks that the image's categoryId is
            // null, "" or "0", whatever its group and item.
            empty.setPhotoNum(count(images, NONE, NONE, NONE));
            list.add(empty);
            for (DangerEvaTxtBean category : template()) {
                if (category == null) continue;
                ImpressionCustomBean bean = new ImpressionCustomBean(category.getName(), category.getId(), "", "", "");
                // Group and item are NONE here, so a category counts all of its images: for
                // example, 3 photos in its group g1 and 2 in g2 give 5.
                bean.setPhotoNum(count(images, bean.getId(), NONE, NONE));
                list.add(bean);
            }
            return list;
        }, list -> getView().setCategoryDatas(list));
    }

    /**
     * The groups of the category; each carries the category id as its groupId.
     */
    @Override
    public void getGroupDatas(ImpressionCustomBean categoryBean) {
        load(() -> {
            List<ImpressionCustomBean> list = new ArrayList<>();
            // A null bean or an id that is not in the template gives a null category and so an
            // empty list, which keeps the view's never-null promise.
            DangerEvaTxtBean category = findCategory(categoryBean == null ? null : categoryBean.getId());
            if (category != null && category.getParamGroup() != null) {
                // Images are queried only when the category has groups to count.
                List<DBImage> images = queryImages();
                for (DangerEvaTxtBean.ParamGroupBean group : category.getParamGroup()) {
                    if (group == null) continue;
                    // The category id goes into the bean's groupId slot; getItemDatas reads it
                    // back from there to find the category.
                    ImpressionCustomBean bean = new ImpressionCustomBean(group.getName(), group.getId(), category.getId(), "", "");
                    bean.setPhotoNum(count(images, category.getId(), bean.getId(), NONE));
                    list.add(bean);
                }
            }
            return list;
        }, list -> getView().setGroupDatas(list));
    }

    /**
     * The items of the group that have a template relation; each carries its group, category and
     * relation id.
     */
    @Override
    public void getItemDatas(ImpressionCustomBean groupBean) {
        load(() -> {
            List<ImpressionCustomBean> list = new ArrayList<>();
            // getGroupId() holds the category id that getGroupDatas stored in it.
            DangerEvaTxtBean category = groupBean == null ? null : findCategory(groupBean.getGroupId());
            DangerEvaTxtBean.ParamGroupBean group = null;
            if (category != null && category.getParamGroup() != null) {
                for (DangerEvaTxtBean.ParamGroupBean candidate : category.getParamGroup()) {
                    // The first group in the template with an equal id is used; if none matches,
                    // the list stays empty.
                    if (candidate != null && groupBean.getId().equals(candidate.getId())) {
                        group = candidate;
                        break;
                    }
                }
            }
            if (group != null && group.getParamItem() != null) {
                List<DBImage> images = queryImages();
                for (DangerEvaTxtBean.ParamGroupBean.ParamItemBean item : group.getParamItem()) {
                    // Items without a template relation are skipped, so they never appear and
                    // their photos are only counted at the group and category level.
                    if (item == null || item.getBTemplateRelation() == null) continue;
                    // Argument order is name, item id, group id, category id, relation id, so
                    // getGroupId() returns the group and the fourth slot holds the category.
                    ImpressionCustomBean bean = new ImpressionCustomBean(item.getName(), item.getId(), group.getId(),
                            category.getId(), item.getBTemplateRelation().getId());
                    // All three levels are set, so only images filed under exactly this category,
                    // group and item are counted.
                    bean.setPhotoNum(count(images, category.getId(), group.getId(), bean.getId()));
                    list.add(bean);
                }
            }
            return list;
        }, list -> getView().setItemDatas(list));
    }

    @Override
    public void queryImageDatas(String categoryId, String groupId, String itemId) {
        // The filter keeps queryImages' order, newest first. With categoryId "0" the group and
        // item arguments are ignored: ("0", "g1", "i1") returns every image that has no category.
        load(() -> {
            List<DBImage> result = new ArrayList<>();
            for (DBImage image : queryImages()) {
                if (matches(image, categoryId, groupId, itemId)) {
                    result.add(image);
                }
            }
            return result;
        }, list -> getView().setImageDatas(list));
    }

    /**
     * Lets the loader lambda throw checked exceptions, which fromCallable passes on to the error
     * handler.
     */
    private interface Loader<T> {
        T load() throws Exception;
    }

    private interface Receiver<T> {
        void receive(T value);
    }

    /**
     * Runs the database work off the main thread and hands the result to the view while it is
     * still attached.
     */
    private <T> void load(Loader<T> loader, Receiver<T> receiver) {
        // Without an attached view nothing is scheduled, because bindToLife has to be read from
        // the view.
        if (getView() == null) return;
        // Results are delivered on the main thread and bound to the view's lifecycle. A failed
        // query is only printed, so the view keeps whatever it showed before.
        Observable.fromCallable(loader::load)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().bindToLife())
                .subscribe(value -> {
                    // Checked again because the view may detach while the query is running.
                    if (getView() != null) {
                        receiver.receive(value);
                    }
                }, Throwable::printStackTrace);
    }

    private List<DangerEvaTxtBean> template() {
        // A missing template becomes an empty list, so getCategoryDatas then offers only the
        // uncategorised node and the group and item lists come out empty.
        List<DangerEvaTxtBean> list = TemplateData.getInstance().getListWithKey(flag);
        return list != null ? list : new ArrayList<>();
    }

    private DangerEvaTxtBean findCategory(String categoryId) {
        // Null or "" ids find nothing, without walking the template.
        if (TextUtils.isEmpty(categoryId)) return null;
        for (DangerEvaTxtBean category : template()) {
            if (category != null && categoryId.equals(category.getId())) {
                return category;
            }
        }
        return null;
    }

    /**
     * The valid images of this album, newest first. Images of the excellent album (empty flag)
     * are stored without a flag.
     */
    private List<DBImage> queryImages() {
        // The first four placeholders are bound in this order in both branches below; isValid is
        // always bound as "1".
        String base = "projectId = ? and sectionId = ? and userId = ? and isValid = ?";
        String projectId = SPDao.getProjectId();
        String sectionId = SPDao.getSectionId();
        String userId = SPDao.getUserId();
        List<DBImage> images;
        // Excellent-album rows may have a null or an empty flag column, so both are accepted.
        if (TextUtils.isEmpty(flag)) {
            images = DataSupport.where(base + " and (flag is null or flag = '')",
                    str(projectId), str(sectionId), str(userId), "1")
                    .order("takePhotoTime desc")
                    .find(DBImage.class);
        } else {
            // The flag is the fifth argument, for the extra placeholder.
            images = DataSupport.where(base + " and flag = ?",
                    str(projectId), str(sectionId), str(userId), "1", flag)
                    .order("takePhotoTime desc")
                    .find(DBImage.class);
        }
        // A null result becomes an empty list so that count and the filters can iterate without a
        // check.
        return images != null ? images : new ArrayList<>();
    }

    /**
     * Turns missing preference values into "" so every placeholder gets a string; such a query
     * then only returns rows whose column is "".
     */
    private static String str(String value) {
        return value == null ? "" : value;
    }

    private static boolean isNone(String id) {
        return TextUtils.isEmpty(id) || NONE.equals(id);
    }

    /**
     * Category "0" matches the images without a category; otherwise each level that is not "0"
     * must match.
     */
    private static boolean matches(DBImage image, String categoryId, String groupId, String itemId) {
        if (image == null) return false;
        // The uncategorised choice overrides the group and item arguments entirely.
        if (isNone(categoryId)) {
            return isNone(image.getCategoryId());
        }
        if (!categoryId.equals(image.getCategoryId())) return false;
        // A NONE group or item is a wildcard: ("A", "0", "i1") keeps images of category A with
        // item i1, in any group.
        if (!isNone(groupId) && !groupId.equals(image.getGroupId())) return false;
        return isNone(itemId) || itemId.equals(image.getItemId());
    }

    /**
     * Linear scan that applies the same test as queryImageDatas, so the counts and the listed
     * images stay consistent.
     */
    private static int count(List<DBImage> images, String categoryId, String groupId, String itemId) {
        int count = 0;
        for (DBImage image : images) {
            if (matches(image, categoryId, groupId, itemId)) count++;
        }
        return count;
    }
}
