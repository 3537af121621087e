/*
 * Checks the layout after start: the menu fragment sits in the drawer and FavouriteFragment in
 * llbackground. It also checks that App.getInstance is the running application and that the menu
 * has rows from the server's reply.
 */
package com.ValneTia.videos;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ValneTia.videos.fragment.FavouriteFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsMenuInDrawerAndFavouritesInContent() throws Exception {
        start();
        assertSame(activity.drawerLayout, menu.getView().getParent());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.favourite) instanceof FavouriteFragment);
        assertSame(activity.llbackground, activity.getFragmentManager().findFragmentById(R.id.favourite).getView().getParent());
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertTrue(menuList().getAdapter().getCount() > 0);
    }
}
