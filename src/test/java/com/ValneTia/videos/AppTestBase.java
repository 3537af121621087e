/*
 * Shared base for the Robolectric tests. It provides one local HTTP server per test class and a
 * start helper that waits for the menu's asynchronous reply. It also has a polling wait that runs
 * main-looper tasks between checks, and a helper that writes favourites straight into the
 * database.
 */
package com.ValneTia.videos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.ValneTia.videos.activities.MainActivity;
import com.ValneTia.videos.apputils.DBHelper;
import com.ValneTia.videos.fragment.MenuLeftFragment;
import com.ValneTia.videos.model.LatestModel;
import com.sun.net.httpserver.HttpServer;

import categories.CategoriesServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the categories stand-in on a loopback port, with the proxy setting pointing the app's API
 * address at it, and starts MainActivity as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static HttpServer server;
    protected MainActivity activity;
    protected MenuLeftFragment menu;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server's address.
        server = CategoriesServer.start(0);
        // HttpURLConnection routes plain-http requests through this proxy with the full address,
        // so the app's requests reach this server unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Starts MainActivity and waits until the menu is built from the reply.
     */
    protected void start() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu = (MenuLeftFragment) activity.getFragmentManager().findFragmentById(R.id.menu);
        // The reply is posted to the main looper from a worker thread, so waiting must also idle
        // the looper.
        waitFor(() -> menuList().getAdapter() != null);
    }

    protected ListView menuList() {
        return menu.rootView.findViewById(R.id.listView1);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s; on timeout it returns quietly and the caller's
        // assertions fail instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses its own DBHelper on the same database file the activity opens, so rows saved before
     * start() are loaded at startup.
     */
    protected static LatestModel save(String songId, String title, String isFavourite) {
        LatestModel model = new LatestModel();
        model.songId = songId;
        model.title = title;
        model.description = title + " description";
        model.isFavourite = isFavourite;
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertFavourite(model);
        db.close();
        return model;
    }
}
