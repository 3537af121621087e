package com.ValneTia.videos;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.ValneTia.videos.adapter.NLevelAdapter;
import com.ValneTia.videos.model.LatestModel;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as its host would, with the categories stand-in serving the
 * menu, prints what the screen shows and saves target/screen.png. Not a test: surefire leaves it
 * out unless it is named, as the README's start command does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {
    @Test
    public void run() throws Exception {
        start();
        // 500 ms lets the delayed default selection set the toolbar title.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        System.out.println("Toolbar: " + ((TextView) activity.findViewById(R.id.tvTitle)).getText());
        NLevelAdapter menuRows = (NLevelAdapter) menuList().getAdapter();
        for (int i = 0; i < menuRows.getCount(); i++) {
            System.out.println("Menu: " + menuRows.getItem(i).getTitle());
        }
        for (LatestModel favourite : activity.app.listfav) {
            System.out.println("Favourite: " + favourite.title);
        }
        if (activity.app.listfav.isEmpty()) {
            System.out.println(((TextView) activity.findViewById(R.id.tvNoItem)).getText());
        }
        // NATIVE graphics mode lets the decor view really draw into the bitmap.
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
