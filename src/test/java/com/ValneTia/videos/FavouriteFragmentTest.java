/*
 * Checks the favourites screen from saved rows to opened video. Rows are built from favourites
 * saved before start, and the favourite control removes or saves a video and updates the shared
 * lists. It also covers the offline path, and how a tapped row opens VideoDescriptiuonActivity
 * either after an interstitial or at once.
 */
package com.ValneTia.videos;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ValneTia.videos.activities.VideoDescriptiuonActivity;
import com.ValneTia.videos.apputils.AppConstant;
import com.ValneTia.videos.model.LatestModel;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class FavouriteFragmentTest extends AppTestBase {
    private ListView list() {
        return activity.findViewById(R.id.lstVideo);
    }

    private View row(int position) {
        // Builds a fresh row view on each call, so a view taken after a change reflects the new
        // state.
        return list().getAdapter().getView(position, null, list());
    }

    private List<LatestModel> saved() {
        ArrayList<LatestModel> saved = new ArrayList<>();
        activity.db.loadFavourites(saved);
        return saved;
    }

    private void open(int position) {
        // ArrayAdapter's id is the position, so position serves for both arguments.
        list().performItemClick(row(position), position, position);
    }

    @Test
    public void savedFavouritesShowAsRows() throws Exception {
        save("a", "First", "1");
        save("b", "Second", "1");
        start();
        // Two saved rows give two list rows with Second at index 1, and the empty text stays
        // hidden.
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("Second", ((TextView) row(1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoItem).getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
    }

    @Test
    public void removingLastFavouriteUpdatesListsAndShowsEmptyText() throws Exception {
        LatestModel first = save("a", "First", "1");
        start();
        // Saved after start, so listfav still holds only First while the table holds both rows.
        LatestModel other = save("b", "Other", "1");
        // The third model shares First's songId "a", so the next tap must clear isFavourite on
        // every matching entry, not only on the same object.
        activity.app.list.addAll(List.of(first, other, save("a", "First again", "1")));
        row(0).findViewById(R.id.btnFavourite).performClick();
        assertEquals(List.of("0", "1", "0"), List.of(first.isFavourite, other.isFavourite, activity.app.list.get(2).isFavourite));
        // b stays in the table, and listfav has one entry again although it held only First before
        // the tap, so it now follows the table.
        assertEquals(1, saved().size());
        assertEquals(1, activity.app.listfav.size());
        assertEquals("First has been removed from Favourite", ShadowToast.getTextOfLatestToast());
        // Removing the one remaining row leaves listfav empty, which swaps the list for the empty
        // text.
        row(0).findViewById(R.id.btnFavourite).performClick();
        assertTrue(activity.app.listfav.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoItem).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void tappingControlOfNonFavouriteSavesIt() throws Exception {
        save("a", "First", "0");
        start();
        // Saved with isFavourite "0", so the control starts with fav_off.
        View control = row(0).findViewById(R.id.btnFavourite);
        assertEquals(R.drawable.fav_off, shadowOf(control.getBackground()).getCreatedFromResId());
        control.performClick();
        // Still one row: the save replaced the row with songId a, now marked "1".
        assertEquals(1, saved().size());
        assertEquals("1", saved().get(0).isFavourite);
        assertEquals(R.drawable.fav_on, shadowOf(row(0).findViewById(R.id.btnFavourite).getBackground()).getCreatedFromResId());
        assertEquals("First has been Added to Favourite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkShowsDialogAndNoList() throws Exception {
        save("a", "First", "1");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes AppUtils.isNetworkAvailable return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Offline, the saved row is never loaded: there is no adapter and listfav stays empty.
        assertNull(list().getAdapter());
        assertTrue(activity.app.listfav.isEmpty());
        // The default "Videos" title still arrives after the delay, even offline.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals("Videos", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void tappingFavouriteOpensVideoAfterTheAd() throws Exception {
        save("a", "First", "1");
        save("b", "Second", "1");
        start();
        Intent started = null;
        // Runs the same flow for the AdMob network (false) and the InMobi network (true).
        for (boolean inMobi : new boolean[]{false, true}) {
            activity.app.ad_network = inMobi;
            open(1);
            // Nothing starts during the tap itself; the start waits for tasks queued on the main
            // looper.
            assertNull(shadowOf(activity).peekNextStartedActivity());
            idle();
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoDescriptiuonActivity.class.getName(), started.getComponent().getClassName());
            // The intent carries the tapped position and the model that VideoDescriptiuonActivity
            // shows below.
            assertEquals(1, started.getIntExtra("position", -1));
            idle();
            // A second idle starts nothing, so each tap opens the video exactly once.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // The InMobi round's intent builds the description screen, which shows Second's title and
        // the description that save() derived from it.
        VideoDescriptiuonActivity video = Robolectric.buildActivity(VideoDescriptiuonActivity.class, started).setup().get();
        assertEquals("Second", ((TextView) video.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Second description", ((TextView) video.findViewById(R.id.tvDescription)).getText().toString());
    }

    @Test
    public void videoOpensAtOnceWithoutReadyAdOrWithAdPolicyNone() throws Exception {
        save("a", "First", "1");
        start();
        // A fresh InterstitialAd has not been loaded, so the tap must not wait for it.
        activity.app.interstitial = new InterstitialAd();
        open(0);
        // Read without idling, because the video opened during the tap.
        assertEquals("First", ((LatestModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("model")).title);
        activity.app.ad_network = true;
        // This static flag is shared by every test in the JVM, so the finally block restores it.
        AppConstant.isAdPolicyNone = true;
        try {
            open(0);
            assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
            // The InMobi ad was not shown, so it is still ready.
            assertTrue(activity.app.mInterstitialAd.isReady());
        } finally {
            AppConstant.isAdPolicyNone = false;
        }
    }
}
