/*
 * Holds the caller's map and a list of the rows to show. NLevelFilter rebuilds that list by
 * walking every item in insertion order, so a child appears after its parent only if the map was
 * filled that way. The constructor runs it once, and callers must run getFilter().filter() after
 * any change to expansion or selection.
 */
package com.ValneTia.videos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ValneTia.videos.R;
import com.ValneTia.videos.model.NLevelItem;
import com.ValneTia.videos.model.NLevelListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows the items of the tree, in the map's order, whose every ancestor is expanded.
 */
public class NLevelAdapter extends BaseAdapter {
    /**
     * Recomputes the shown rows after items are expanded, collapsed or selected.
     */
    public class NLevelFilter {
        public void filter() {
            shown.clear();
            for (NLevelItem item : items.values()) {
                NLevelListItem parent = item.getParent();
                // Climbs while parents are expanded. For Classic Action under Action under Movies,
                // a collapsed Action stops the climb there and hides the row; only when both are
                // expanded does the climb reach null.
                while (parent != null && parent.isExpanded()) {
                    parent = parent.getParent();
                }
                if (parent == null) {
                    shown.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    private final LinkedHashMap<String, NLevelItem> items;
    private final ArrayList<NLevelListItem> shown = new ArrayList<>();
    private final NLevelFilter filter = new NLevelFilter();

    public NLevelAdapter(LinkedHashMap<String, NLevelItem> items, Context context) {
        this.items = items;
        filter.filter();
    }

    public NLevelFilter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public NLevelListItem getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NLevelListItem item = getItem(position);
        View view = item.getView();
        view.findViewById(R.id.listItemContainer).setTag(item.getCatID());
        // 0 is fully transparent, so unselected rows show the layout's own background.
        view.setBackgroundColor(item.isSelected() ? 0xFFC5CAE9 : 0);
        return view;
    }
}
