/*
 * Checks the main screen's shell: the start screen's categories and home list, the bottom tabs,
 * and the back press. Switching tabs hides fragments rather than replacing them, so going back to
 * a tab finds the same fragment with its content still shown. One back press only warns with a
 * toast, and a second one right after finishes the screen.
 */
package com.alverix.xinjie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;

/** J1–J3: the start screen, the bottom tabs and the back press. */
public class ShellTest extends ServerTestBase {

    @Test
    public void startShowsNewsTabWithCategoriesBannerAndHomeList() {
        String shown = texts(startMain().getWindow().getDecorView());
        assertTrue(shown, shown.contains("首页") && shown.contains("民生"));
        assertTrue(shown, shown.contains("新街老街区改造工程正式启动"));
    }

    private Fragment tab(MainActivity main, int id) {
        // Each tab fragment is stored under the string form of its radio button id.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
    }

    @Test
    public void bottomTabsSwitchFragmentsAndKeepEachTabsState() {
        MainActivity main = startMain();
        // Holding this reference lets the test check later that the home fragment was hidden, not
        // destroyed, and is the same object when shown again.
        Fragment news = tab(main, R.id.home);
        ((RadioButton) main.findViewById(R.id.video)).performClick();
        waitUntil(() -> tab(main, R.id.video) != null && tab(main, R.id.video).isVisible());
        assertTrue(news.isHidden());
        for (int id : new int[]{R.id.shopping, R.id.activite}) {
            ((RadioButton) main.findViewById(id)).performClick();
            waitUntil(() -> tab(main, id) != null && tab(main, id).isVisible());
        }
        assertTrue(tab(main, R.id.video).isHidden() && tab(main, R.id.shopping).isHidden());
        ((RadioButton) main.findViewById(R.id.home)).performClick();
        waitUntil(() -> news.isVisible());
        assertSame(news, tab(main, R.id.home));
        String shown = texts(main.getWindow().getDecorView());
        // The home list's date is still shown after the round trip, so the tab kept its loaded
        // content.
        assertTrue(shown, shown.contains("2025-06-01 09:00"));
    }

    @Test
    public void firstBackShowsToastAndSecondWithinTwoSecondsCloses() {
        MainActivity main = startMain();
        // The first press only raises the toast and leaves the screen open; the second press, made
        // at once, finishes it.
        main.onBackPressed();
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
