/*
 * ArrayAdapter that serves autocomplete place predictions from its own list rather than the
 * superclass storage. setItems swaps in a new list and calls notifyDataSetChanged so attached
 * views redraw from it.
 */
package com.pelvinex.internal;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public final class AddressListAdapter extends ArrayAdapter {
    private List<PlaceAutocompleteResponse.Prediction> items;

    @Override
    public final Object getItem(int i) {
        // While no list is set, or after setItems(null), getItem returns null and getCount returns
        // zero, so views see an empty adapter.
        List<PlaceAutocompleteResponse.Prediction> list = this.items;
        if (list != null) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public final int getCount() {
        List<PlaceAutocompleteResponse.Prediction> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public final void setItems(List<PlaceAutocompleteResponse.Prediction> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public AddressListAdapter(Context context, int i) {
        super(context, i);
    }
}
