/*
 * Binds each LatestModel of the given list into a row of layoutId, reusing convertView when
 * offered. What a tap on the favourite control does is left to the listener, which receives the
 * row position.
 */
package com.ValneTia.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ValneTia.videos.R;
import com.ValneTia.videos.model.LatestModel;

import java.util.ArrayList;

/**
 * Rows of saved videos: the title and a favourite control whose tap goes to the listener.
 */
public class FavouriteVideoAdapter extends ArrayAdapter<LatestModel> {
    public interface onFavouriteListener {
        void onClick(int position);
    }

    private final int layoutId;
    private final onFavouriteListener listener;

    public FavouriteVideoAdapter(Context context, int layoutId, ArrayList<LatestModel> list, onFavouriteListener listener) {
        super(context, layoutId, list);
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        LatestModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(model.title);
        View btnFavourite = convertView.findViewById(R.id.btnFavourite);
        // Only the exact string "1" shows fav_on; "0", null or anything else shows fav_off.
        btnFavourite.setBackgroundResource("1".equals(model.isFavourite) ? R.drawable.fav_on : R.drawable.fav_off);
        // A new listener is set on every bind, so a recycled view reports the position it shows
        // now.
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
        return convertView;
    }
}
