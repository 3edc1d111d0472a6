package com.alverix.xinjie.tools;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time.
 */
public class DialogUtil {

    private static ProgressDialog dialog;

    public static synchronized void showBaseDialog(Context context, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Safe from any thread and when no dialog is shown. */
    public static synchronized void dismissDialog() {
        if (dialog == null) return;
        try {
            dialog.dismiss();
        } catch (RuntimeException ignored) {
            // the window may already be gone
        }
        dialog = null;
    }
}
