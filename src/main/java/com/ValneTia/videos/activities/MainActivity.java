/*
 * Builds the main screen from activity_main, keeps its views and a DBHelper in public fields for
 * its fragments, and opens the left drawer from the home icon. Category choices arrive as
 * FRAGMENTSELECTION broadcasts. The receiver is registered in onCreate and removed in onDestroy,
 * so it lives exactly as long as the activity.
 */
package com.ValneTia.videos.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ValneTia.videos.App;
import com.ValneTia.videos.R;
import com.ValneTia.videos.apputils.DBHelper;
import com.ValneTia.videos.fragment.FavouriteFragment;

/**
 * The launcher: the favourites screen under a toolbar, with the category menu in the left drawer.
 */
public class MainActivity extends Activity {
    public App app;
    public DBHelper db;
    public DrawerLayout drawerLayout;
    public ImageView imgBack, imgHome, imgSearch;
    public RelativeLayout rlToolBar, rlsearch;
    public EditText edSearchBox;
    public LinearLayout llbackground;
    TextView tvTitle;
    /**
     * A category chosen in the menu: shows its title, closes the drawer and reloads the screen.
     */
    BroadcastReceiver categoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a title extra keeps the current toolbar text.
            if (intent.hasExtra("title")) {
                tvTitle.setText(intent.getStringExtra("title"));
            }
            // Then the fragment in R.id.favourite is asked to load again.
            drawerLayout.closeDrawers();
            ((FavouriteFragment) getFragmentManager().findFragmentById(R.id.favourite)).load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView because fragments declared in the layout are attached while it
        // inflates, and BaseFragment copies activity.app in onAttach; setting app later would
        // leave them with null.
        app = (App) getApplication();
        db = new DBHelper(this);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgHome = (ImageView) findViewById(R.id.imgHome);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        rlToolBar = (RelativeLayout) findViewById(R.id.rlToolBar);
        rlsearch = (RelativeLayout) findViewById(R.id.rlsearch);
        edSearchBox = (EditText) findViewById(R.id.edSearchBox);
        llbackground = (LinearLayout) findViewById(R.id.llbackground);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        registerReceiver(categoryReceiver, new IntentFilter(App.FRAGMENTSELECTION));
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no selection reaches a destroyed activity; a
        // registration that is never removed keeps the receiver alive.
        unregisterReceiver(categoryReceiver);
        super.onDestroy();
    }
}
