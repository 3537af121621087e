/*
 * Drives the category menu fragment against the local server's categories. It covers which rows
 * show and which is marked, the delayed default selection, and expanding and collapsing branches.
 * It also covers choosing a leaf, the empty-category and failure replies, and RequestApiController
 * reporting a refused connection through onError.
 */
package com.ValneTia.videos;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ValneTia.videos.activities.MainActivity;
import com.ValneTia.videos.adapter.NLevelAdapter;
import com.ValneTia.videos.apputils.RequestApiController;
import com.ValneTia.videos.fragment.MenuLeftFragment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class MenuLeftFragmentTest extends AppTestBase {
    private NLevelAdapter adapter() {
        return (NLevelAdapter) menuList().getAdapter();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter().getCount(); i++) {
            // A trailing * marks a selected row, so one string list checks both order and
            // selection.
            rows.add(adapter().getItem(i).getTitle() + (adapter().getItem(i).isSelected() ? "*" : ""));
        }
        return rows;
    }

    private void tap(String title) {
        for (int i = 0; i < adapter().getCount(); i++) {
            if (adapter().getItem(i).getTitle().equals(title)) {
                // Clicks a freshly built view for the row, then idles so broadcasts and posted
                // work run.
                adapter().getView(i, null, menuList()).performClick();
                break;
            }
        }
        idle();
    }

    private String toolbarTitle() {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    private Intent lastSelection() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast the application sent; the tests read the selection's extras from it.
        return sent.get(sent.size() - 1);
    }

    /**
     * Runs the drawer's slide, which moves only as frames are drawn.
     */
    private void settleDrawer() {
        // 40 steps of 16 ms, 640 ms in all, each followed by computeScroll to move the slide on.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, MILLISECONDS);
            activity.drawerLayout.computeScroll();
        }
    }

    @Test
    public void menuShowsTopCategoriesThenDefaultTitle() throws Exception {
        start();
        // Only the top level shows, with Movies already marked before any tap.
        assertEquals(List.of("Movies*", "Music", "News"), rows());
        // Right after start the toolbar is empty; the default selection lands only after the
        // looper runs 500 ms.
        assertEquals("", toolbarTitle());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals("Videos", toolbarTitle());
        assertEquals("2436", lastSelection().getStringExtra("id"));
    }

    @Test
    public void menuRemovedBeforeDefaultSelectionSendsNone() throws Exception {
        start();
        // With the menu removed before that delay, the title stays empty, so the delayed selection
        // is not delivered.
        activity.getFragmentManager().beginTransaction().remove(menu).commitNow();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals("", toolbarTitle());
    }

    @Test
    public void tappingBranchTogglesItAndCollapsesOthers() throws Exception {
        start();
        tap("Movies");
        // Expanding Movies shows its two children under it; Movies keeps its mark, since expanding
        // does not select.
        assertEquals(List.of("Movies*", "Action", "Comedy", "Music", "News"), rows());
        tap("Action");
        assertEquals(List.of("Movies*", "Action", "Classic Action", "Comedy", "Music", "News"), rows());
        tap("Music");
        // Tapping Music collapses Movies, hiding Action's child as well, and shows Pop.
        assertEquals(List.of("Movies*", "Music", "Pop", "News"), rows());
        tap("Music");
        // A second tap on the expanded branch collapses it.
        assertEquals(List.of("Movies*", "Music", "News"), rows());
    }

    @Test
    public void tappingLeafSelectsAndBroadcastsIt() throws Exception {
        start();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        activity.imgHome.performClick();
        settleDrawer();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        tap("News");
        // Selecting News clears the mark on Movies, so one row is marked at a time.
        assertEquals(List.of("Movies", "Music", "News*"), rows());
        assertEquals(App.FRAGMENTSELECTION, lastSelection().getAction());
        assertEquals("31", lastSelection().getStringExtra("id"));
        assertEquals("News", lastSelection().getStringExtra("title"));
        // MainActivity's receiver set the title from the broadcast's title extra.
        assertEquals("News", toolbarTitle());
        settleDrawer();
        // The receiver also closed the drawer, and the slide must settle before this check.
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void loadDefaultCategoryExpandsPathAndSelectsIt() throws Exception {
        start();
        menu.loadDefaultCategory("111");
        idle();
        // The path to id 111 (Movies, then Action) is expanded, and only the leaf is marked.
        assertEquals(List.of("Movies", "Action", "Classic Action*", "Comedy", "Music", "News"), rows());
        assertEquals("111", lastSelection().getStringExtra("id"));
        assertEquals("Classic Action", toolbarTitle());
    }

    @Test
    public void emptyCategoryListHidesHomeAndLocksDrawer() throws Exception {
        start();
        // Called directly with an empty Categories array, as if the server had replied with it.
        menu.onTaskCompleted("{\"status\":\"Success\",\"Categories\":[]}", false, 1);
        idle();
        assertFalse(App.getInstance().isCatFound);
        assertEquals(0, adapter().getCount());
        assertEquals(View.GONE, activity.imgHome.getVisibility());
        // Lock mode 1 is DrawerLayout's LOCK_MODE_LOCKED_CLOSED, so the drawer cannot be swiped
        // open.
        assertEquals(1, activity.drawerLayout.getDrawerLockMode(Gravity.LEFT));
    }

    @Test
    public void unreachableServerReachesOnErrorAndFailureStatusLeavesMenuEmpty() throws Exception {
        String proxyPort = System.getProperty("http.proxyPort");
        // Binding port 0 and closing it at once yields a port with no listener, so connections
        // through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        List<Object> error = new ArrayList<>();
        try {
            // Built without start(), since the menu's own request now fails and no adapter will
            // appear.
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            menu = (MenuLeftFragment) activity.getFragmentManager().findFragmentById(R.id.menu);
            new RequestApiController(activity, Map.of("url", "http://api.videoapp.example/APIs/categories/"), true, 7, "POST",
                    new RequestApiController.AsyncTaskCompleteListener() {
                        public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
                        }

                        public void onError(Object e, boolean requestLoading, int requestCode) {
                            error.addAll(List.of(requestLoading, requestCode));
                        }
                    });
            waitFor(() -> !error.isEmpty());
            // onError receives the requestLoading and requestCode given to the constructor,
            // unchanged.
            assertEquals(List.of(true, 7), error);
            // A Failure status given to the menu directly still sets no adapter, even after a
            // second of looper time.
            menu.onTaskCompleted("{\"status\":\"Failure\"}", false, 1);
            ShadowLooper.idleMainLooper(1000, MILLISECONDS);
            assertNull(menuList().getAdapter());
        } finally {
            // Restores the port of the class's server for the tests that follow.
            System.setProperty("http.proxyPort", proxyPort);
        }
    }
}
