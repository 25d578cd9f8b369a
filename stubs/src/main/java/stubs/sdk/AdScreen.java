// Stand-in helper shared by the ad network SDK stand-ins, used for builds and tests here.
package stubs.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The stand-ins' fill rule, main-looper delivery, and a full-screen "ad" that closes by itself.
 */
public final class AdScreen {

    /**
     * How long a shown ad stays on screen before it closes.
     */
    public static final long SHOW_MILLIS = 1000;

    private AdScreen() {
    }

    /**
     * A request fills when its id is not null, not empty and not the text "null".
     */
    public static boolean fills(String id) {
        return id != null && !id.isEmpty() && !"null".equals(id);
    }

    /**
     * Runs the task on the main looper.
     */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Shows a full-screen dialog with the word on the context (an activity), posts opened, and
     * SHOW_MILLIS later dismisses the dialog and runs closed.
     */
    public static void show(Context context, String word, Runnable opened, Runnable closed) {
        final TextView text = new TextView(context);
        text.setText(word);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.DKGRAY);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.show();

        final Handler main = new Handler(Looper.getMainLooper());
        main.post(opened);
        main.postDelayed(() -> {
            dialog.dismiss();
            closed.run();
        }, SHOW_MILLIS);
    }
}
