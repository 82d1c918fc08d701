/*
 * Binds Marker entries to rows of the camera's marker list, padding short titles with ideographic
 * spaces and choosing, by marker type, whether the content text or the clock view is shown.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.Marker;

/**
 * 相机中标注列表的适配器
 */

public class WaterMarkerAdapter extends BaseQuickAdapter<Marker, BaseViewHolder> {

    public WaterMarkerAdapter() {
        super(R.layout.water_marker_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Marker item) {

        // The padding is written back into the marker, so the stored title changes. A title of
        // length 1 gets four spaces in front, and length 2 gets three after its first character.
        // Length 3 gets one after each of its first two characters, and length 4 gets one in the
        // middle. Each result is five characters long, so a title bound a second time falls to the
        // default case and stays as it is.
        if (!TextUtils.isEmpty(item.getMarkerTitle())) {
            StringBuilder sb = new StringBuilder(item.getMarkerTitle());
            // 格式化标题字段，用全角空格补齐到相同宽度
            switch (item.getMarkerTitle().length()) {
                case 1:
                    item.setMarkerTitle(sb.insert(0, "\u3000\u3000\u3000\u3000").toString());
                    break;
                case 2:
                    item.setMarkerTitle(sb.insert(1, "\u3000\u3000\u3000").toString());
                    break;
                case 3:
                    sb.insert(1, "\u3000");
                    sb.insert(3, "\u3000");
                    item.setMarkerTitle(sb.toString());
                    break;
                case 4:
                    sb.insert(2, "\u3000");
                    item.setMarkerTitle(sb.toString());
                    break;
                default:
                    break;
            }
        }

        // 标题设置
        if (item.getMarkerType() != -1) {
            // Type -1 shows no title. Every other type shows the title followed by a full-width
            // colon.
            helper.setText(R.id.waterMarkerItemTitle, item.getMarkerTitle() + "：");
        } else {
            helper.setText(R.id.waterMarkerItemTitle, "");
        }

        // 内容设置
        helper.setText(R.id.waterMarkerItemContent, item.getMarkerContent());

        // 显示隐藏控制
        switch (item.getMarkerType()) {
            // Only type 1 hides the content and shows the clock. Types -1, 2 and all other types
            // show the content and hide the clock.
            case -1:
                helper.setGone(R.id.waterMarkerItemContent, true);
                helper.setGone(R.id.waterMarkerItemClock, false);
                break;
            case 1:
                helper.setGone(R.id.waterMarkerItemContent, false);
                helper.setGone(R.id.waterMarkerItemClock, true);
                break;
            case 2:
                helper.setGone(R.id.waterMarkerItemContent, true);
                helper.setGone(R.id.waterMarkerItemClock, false);
                break;
            default:
                helper.setGone(R.id.waterMarkerItemContent, true);
                helper.setGone(R.id.waterMarkerItemClock, false);
                break;
        }
    }
}
