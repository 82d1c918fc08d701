/*
 * Binds each Marker to a row with a title, content and a switch, and writes switch changes
 * straight back into the Marker's checked state.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.Marker;

public class PlaceCustomAdapter extends BaseQuickAdapter<Marker, BaseViewHolder> {

    public PlaceCustomAdapter() {
        super(R.layout.place_custom_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Marker item) {
        // The new listener is set before setChecked. When a recycled switch is set to this
        // marker's state, any callback that fires then updates this marker, not the marker the row
        // showed before.
        helper.setText(R.id.placeCustomItemTitle, item.getMarkerTitle())
                .setText(R.id.placeCustomItemContent, item.getMarkerContent())
                .setOnCheckedChangeListener(R.id.placeCustomItemSwitch,
                        (buttonView, isChecked) ->
                        item.setChecked(isChecked))
                .setChecked(R.id.placeCustomItemSwitch, item.isChecked());
    }
}
