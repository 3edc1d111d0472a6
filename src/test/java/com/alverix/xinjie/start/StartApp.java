package com.alverix.xinjie.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alverix.xinjie.MainActivity;
import com.alverix.xinjie.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches App and MainActivity against the server stand-in, waits
 * for the news tab's data, prints the texts shown and saves a screenshot as target/start.png.
 * The screenshot needs Robolectric's native graphics, which tools/build-resources.sh turns on for
 * this package where Robolectric ships them (x86-64 Linux, macOS); elsewhere only the texts print.
 */
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("新街"));
        settle(500);
        System.out.println("Shown on the start screen:\n" + texts(root));
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("No screenshot: Robolectric has no native graphics for this machine.");
            return;
        }
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
