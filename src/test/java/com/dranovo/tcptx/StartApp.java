/*
 * Boots MainActivity through its full Robolectric lifecycle, lets queued main-looper work run,
 * prints each data row of the lvHome list and draws the window's decor view into a PNG file. The
 * native graphics mode makes the draw produce real pixels.
 */
package com.dranovo.tcptx;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric with the backend stand-in, prints the sellers that the Home tab
 * lists and saves the screen to target/home.png: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the paused main looper by two seconds of simulated time so that posted work,
        // such as the backend stub's answers, runs before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView list = main.findViewById(R.id.lvHome);
        // Starts after the header views, because ListView counts headers among its positions.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            System.out.println("Home lists: " + list.getItemAtPosition(i));
        }
        View decor = main.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs the decor view to be laid
        // out already.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target folder.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
