/*
 * Shows the favourite videos kept in activity.app.listfav and reloads that shared list from
 * activity.db when the view is built, when a row's favourite flag is toggled and when load() runs.
 * A tapped row either opens VideoDescriptiuonActivity at once or, under the ad policy, first
 * registers adClosedReceiver and shows an interstitial, so the detail screen opens only when the
 * ad broadcast arrives. If no ad is ready, the screen opens at once. clickedIndex carries the
 * tapped row from the click to that later broadcast. nofoundStatus swaps the list for the
 * empty-state text whenever the number of favourites changes.
 */
package com.ValneTia.videos.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ValneTia.videos.App;
import com.ValneTia.videos.R;
import com.ValneTia.videos.activities.VideoDescriptiuonActivity;
import com.ValneTia.videos.adapter.FavouriteVideoAdapter;
import com.ValneTia.videos.apputils.AppConstant;
import com.ValneTia.videos.apputils.AppUtils;
import com.ValneTia.videos.apputils.L;
import com.ValneTia.videos.model.LatestModel;

public class FavouriteFragment extends BaseFragment implements AdapterView.OnItemClickListener, FavouriteVideoAdapter.onFavouriteListener {
    private ListView lstVideo;
    private FavouriteVideoAdapter adapter;
    TextView tvNoItem;
    /**
     * Row saved by onItemClick for adClosedReceiver to open. It is never reset, so it holds the
     * last tapped row until the next tap.
     */
    int clickedIndex;
    /**
     * Fires once the ad broadcast arrives and opens the row saved in clickedIndex, so clickedIndex
     * has to be set before next() runs.
     */
    BroadcastReceiver adClosedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("activity.app.ONSHOWADBRODCAST1");
            loadnext(clickedIndex);
        }
    };


    /**
     * Unregistering throws if the receiver was never registered or loadnext already removed it, so
     * the exception is caught and only printed. After that, app.isLoad is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(adClosedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
       activity.app.isLoad = false;
    }

    /**
     * Removes the ad receiver first, so a later ad broadcast cannot open the screen a second time.
     * It then sends the favourite and its index as the "model" and "position" extras, so position
     * must be inside listfav. For example, tapping the third row sends position 2 and
     * listfav.get(2).
     */
    public void loadnext(int position) {
        try {
            getActivity().unregisterReceiver(adClosedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LatestModel latestModel = activity.app.listfav.get(position);
        Intent in = new Intent(getContext(), VideoDescriptiuonActivity.class);
        in.putExtra("model", latestModel);
        in.putExtra("position", position);
        startActivity(in);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens the detail screen directly when isAdPolicyNone is set. Otherwise it sets screenindex
     * to 3 and registers the receiver before any ad is shown, so the broadcast cannot arrive with
     * no listener. ad_network picks mInterstitialAd when true and interstitial when false. If the
     * chosen ad is not ready, loadnext runs at once and also removes the receiver that was just
     * registered.
     */
    public void next(int index) {
        if (!AppConstant.isAdPolicyNone) {
            activity.app.screenindex = 3;
            getActivity().registerReceiver(adClosedReceiver, new IntentFilter(activity.app.ONSHOWADBRODCAST3));
            if (activity.app.ad_network) {
                if (activity.app.mInterstitialAd.isReady()) {
                    activity.app.getInstance().showAdinmobi();
                } else {
                    loadnext(index);
                }
            } else {
                if (activity.app.getInstance().interstitial.isLoaded()) {
                    activity.app.getInstance().showAd();
                } else {
                    loadnext(index);
                }

            }
        } else {
            loadnext(index);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_videolist, container, false);
        // With no network the list views stay null, so load() does not call nofoundStatus then.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showInternetNotAvailDialog(getActivity());
        } else {
            lstVideo = rootView.findViewById(R.id.lstVideo);
            tvNoItem = rootView.findViewById(R.id.tvNoItem);
            // The shared list is emptied and refilled from the database, and the adapter wraps
            // this same list object. Later clear-and-reload cycles therefore only need
            // notifyDataSetChanged.
            app.listfav.clear();
            activity.db.loadFavourites(activity.app.listfav);
            adapter = new FavouriteVideoAdapter(getActivity(), R.layout.video_list_item, activity.app.listfav, this);
            lstVideo.setAdapter(adapter);
            lstVideo.setOnItemClickListener(this);
            nofoundStatus();
        }
        return rootView;
    }


    /**
     * Only valid after onCreateView's network branch has set tvNoItem and lstVideo. An empty list
     * shows tvNoItem and hides the list, and any other size does the reverse.
     */
    public void nofoundStatus() {
        if (activity.app.listfav.size() > 0) {
            tvNoItem.setVisibility(View.GONE);
            lstVideo.setVisibility(View.VISIBLE);
        } else {
            tvNoItem.setVisibility(View.VISIBLE);
            lstVideo.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter is backed by listfav, so the list index is also the listfav index. It is saved
     * in clickedIndex before next() runs, so the receiver can find it later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index,
                            long id) {
        clickedIndex = index;
        if (AppConstant.isLoadAdWithPolicy) {
            next(index);
        } else {
            loadnext(index);
        }
    }

    /**
     * Flips isFavourite between "1" and "0" on the row at position. Removing deletes the row by
     * songId and also clears the flag on every matching songId in app.list, so that list stays
     * consistent. Adding inserts the row. For example, un-favouriting the only row deletes it, the
     * reload returns no rows, and nofoundStatus then shows tvNoItem.
     */
    @Override
    public void onClick(int position) {
        if(activity.app.listfav!=null && activity.app.listfav.size()>0) {
            if (activity.app.listfav.get(position).isFavourite.equals("1")) {
                activity.app.listfav.get(position).isFavourite = "0";
                activity.db.deleteFavourite(activity.app.listfav.get(position).songId);
                for (int i = 0; i < activity.app.list.size(); i++) {
                    if (activity.app.list.get(i).songId.equals(activity.app.listfav.get(position).songId))
                        activity.app.list.get(i).isFavourite = "0";
                }
                Toast.makeText(getActivity(), activity.app.listfav.get(position).title + " has been removed from Favourite", Toast.LENGTH_SHORT).show();
            } else {
                activity.app.listfav.get(position).isFavourite = "1";
                activity.db.insertFavourite(activity.app.listfav.get(position));
                Toast.makeText(getActivity(), activity.app.listfav.get(position).title + " has been Added to Favourite", Toast.LENGTH_SHORT).show();
            }
            // The list is rebuilt from the database rather than edited in place, so a removed
            // favourite drops out of the list and the positions shift to match.
            activity.app.listfav.clear();
            activity.db.loadFavourites(activity.app.listfav);
            adapter.notifyDataSetChanged();
        }
        nofoundStatus();
    }


    /**
     * Resets the toolbar and drawer for this screen. The drawer is unlocked when isCatFound is set
     * and locked shut when it is not.
     */
    public void load() {
        activity.imgBack.setVisibility(View.GONE);
        if (App.getInstance().isCatFound) {
            activity.imgHome.setVisibility(View.VISIBLE);
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            activity.imgHome.setVisibility(View.GONE);
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // adapter and the list views are null until onCreateView has built them, which is skipped
        // when there is no network.
        if (adapter != null) {
            app.listfav.clear();
            activity.db.loadFavourites(activity.app.listfav);
            adapter.notifyDataSetChanged();
            // With an empty search box the drawer state is set again from isCatFound. While text
            // is present, only the home icon is hidden and the drawer mode set above is kept.
            if (TextUtils.isEmpty(activity.edSearchBox.getText())) {
                if (App.getInstance().isCatFound) {
                    activity.imgHome.setVisibility(View.VISIBLE);
                    activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            } else {
                activity.imgHome.setVisibility(View.GONE);
            }
            // Hides the search bar and its icon and shows the toolbar, because this screen has no
            // search.
            activity.rlsearch.setVisibility(View.GONE);
            activity.rlToolBar.setVisibility(View.VISIBLE);
            activity.imgSearch.setVisibility(View.GONE);
            activity.llbackground.setBackgroundColor(getResources().getColor(R.color.transparent));
            nofoundStatus();
        }
    }
}
