/*
 * Reads the current display width in pixels from the context's resources.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;

/** Screen size helpers. */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
