package com.alverix.xinjie;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1–J3: the start screen, the bottom tabs and the back press. */
public class ShellTest extends ServerTestBase {

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("新街夜市重新开放"));
        return main;
    }

    @Test
    public void startShowsNewsTabWithCategoriesBannerAndHomeList() {
        String shown = texts(start().getWindow().getDecorView());
        assertTrue(shown, shown.contains("首页") && shown.contains("民生"));
        assertTrue(shown, shown.contains("新街老街区改造工程正式启动"));
    }
}
