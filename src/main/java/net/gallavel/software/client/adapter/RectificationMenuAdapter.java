/*
 * Renders a sectioned menu grid in which each item row holds a Map describing one entry. The map
 * has an image resource id, a label, an optional pending count under undoNum and an optional
 * position key. convert draws the map and shows a count badge when undoNum is positive. The two
 * update methods write counts into the maps by position and then redraw. Entries are dimmed, never
 * disabled, when the stored rectify or review switch is off, with flowType choosing which switch
 * applies.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.RectificationSection;
import net.gallavel.software.client.module.model.operate.SPDao;

public class RectificationMenuAdapter extends BaseSectionQuickAdapter<RectificationSection, BaseViewHolder> {

    /**
     * A value of 0 ties the dimming to the rectify switch in SPDao, and any other value ties it to
     * the review switch.
     */
    private int flowType;

    public RectificationMenuAdapter(List<RectificationSection> data, int flowType) {
        super(R.layout.rectification_menu_item, R.layout.square_image_title, data);
        this.flowType = flowType;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, RectificationSection item) {
        helper.setText(R.id.square_image_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, RectificationSection item) {
        // The section payload is cast to a map. Its "image" value must be an int resource id and
        // its "text" value a String.
        Map<String, Object> map = (Map<String, Object>) item.t;
        if (map != null) {
            // Rows with a map are fully opaque when the matching stored switch equals 1 and half
            // transparent otherwise. They stay enabled either way.
            helper.itemView.setEnabled(true);
            if (flowType == 0) {
                helper.itemView.setAlpha(SPDao.getRectifyEnable() == 1 ? 1.0f : 0.5f);
            } else {
                helper.itemView.setAlpha(SPDao.getReviewEnable() == 1 ? 1.0f : 0.5f);
            }
            // The badge appears only for a positive count: 3 shows "3", while 0 or a missing key
            // hides it.
            if (map.containsKey("undoNum")) {
                if ((int) map.get("undoNum") > 0) {
                    helper.setGone(R.id.rectificationMenuUndoIcon, true);
                    helper.setText(R.id.rectificationMenuUndoIcon, "" + (int) map.get("undoNum"));
                } else {
                    helper.setGone(R.id.rectificationMenuUndoIcon, false);
                }
            } else {
                helper.setGone(R.id.rectificationMenuUndoIcon, false);
            }
            helper.setImageResource(R.id.rectificationMenuItemImage, (int) map.get("image"));
            helper.setText(R.id.rectificationMenuItemText, (String) map.get("text"));

        } else {
            // A null map is a blank filler cell. Every view is reset because the holder may be
            // reused from a filled row.
            helper.itemView.setEnabled(false);
            helper.itemView.setAlpha(1.0f);
            helper.setGone(R.id.rectificationMenuUndoIcon, false);
            helper.setImageDrawable(R.id.rectificationMenuItemImage, null);
            helper.setText(R.id.rectificationMenuItemText, "");
        }
    }

    /**
     * Matches each entry's position text to one count: distribute gets sendNum, respUnit gets
     * fixUndoNum, reviewer gets reviewNum and copy gets copyNum. Entries without a position, or
     * with another position value, keep their current count.
     */
    public void setRectificationNeedUploadNum(int sendNum, int fixUndoNum, int reviewNum, int copyNum) {
        if (mData != null) {
            if (mData.size() > 0) {
                for (RectificationSection mDatum : mData) {
                    Map<String, Object> map = (Map<String, Object>) mDatum.t;
                    if (map != null) {
                        if (map.containsKey("position")) {
                            switch (map.get("position").toString()) {
                                case "distribute":
                                    map.put("undoNum", sendNum);
                                    break;
                                case "respUnit":
                                    map.put("undoNum", fixUndoNum);
                                    break;
                                case "reviewer":
                                    map.put("undoNum", reviewNum);
                                    break;
                                case "copy":
                                    map.put("undoNum", copyNum);
                                    break;
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Here the position keys are "1" and "2". Key "1" receives submitToMeNum and key "2" receives
     * copyToMeNum, the reverse of the argument order. Because the key is read through toString, a
     * numeric 1 matches as well.
     */
    public void setReviewNeedUploadNum(int copyToMeNum, int submitToMeNum) {
        if (mData != null) {
            if (mData.size() > 0) {
                for (RectificationSection mDatum : mData) {
                    Map<String, Object> map = (Map<String, Object>) mDatum.t;
                    if (map != null) {
                        if (map.containsKey("position")) {
                            switch (map.get("position").toString()) {
                                case "1":
                                    map.put("undoNum", submitToMeNum);
                                    break;
                                case "2":
                                    map.put("undoNum", copyToMeNum);
                                    break;
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
}
