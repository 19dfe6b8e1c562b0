package com.ixravel.syrifen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from the manifest's launcher under Robolectric against the
 * backend stand-in, follows the screens it opens, prints the visible texts of the top one and saves a
 * screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity top = AppHost.launch();
        for (Activity next = AppHost.follow(top, 5000); next != null; next = AppHost.follow(top, 5000)) {
            top = next;
        }
        AppHost.idle(1000);
        System.out.println("== " + top.getClass().getName());
        for (String text : AppHost.texts(top)) {
            System.out.println(text);
        }
        View decor = top.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
