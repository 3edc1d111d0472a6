/*
 * Base view for video players: it inflates the subclass layout, finds the shared controls, keeps
 * the url and title, and manages full screen. Entering full screen detaches the view from its
 * parent and adds it to the activity's content root at match-parent size, remembering the parent,
 * index, layout params and two visibilities; backPress undoes this. A static field holds the one
 * player in full screen, so at most one can be there at a time.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alverix.xinjie.R;

/** Base video player view: layout, url and full screen (moves itself into the activity's content root). */
public abstract class JCVideoPlayer extends FrameLayout {

    /**
     * Each callback receives the position, time view and scan view registered through
     * setOnJCPlayListener, handed back unchanged.
     */
    public interface JCOnPlayListener {
        void onStart(JCVideoPlayerStandard jps, int position, View time, TextView scan);

        void onPause(JCVideoPlayerStandard jps, int position, View time);

        void onComplete(JCVideoPlayerStandard jps, int position, View time);
    }

    /**
     * Static, so it is shared by every player; fullScreen() drops it once its activity is
     * finishing.
     */
    private static JCVideoPlayer fullScreenPlayer;

    public ImageView backButton, thumbImageView, tinyBackImageView;
    protected View topContainer;
    protected TextView titleTextView;
    protected String url;

    private ViewGroup oldParent;
    private int oldIndex, oldTopVisibility, oldBackVisibility;
    private ViewGroup.LayoutParams oldParams;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId runs inside the base constructor, before subclass fields are set, so it must
        // return a constant.
        inflate(context, getLayoutId(), this);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        backButton = findViewById(R.id.jc_back);
        thumbImageView = findViewById(R.id.jc_thumb);
        tinyBackImageView = findViewById(R.id.jc_back_tiny);
        topContainer = findViewById(R.id.jc_layout_top);
        titleTextView = findViewById(R.id.jc_title);
        // backPress is static, so this button takes whichever player holds full screen out of it.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });
    }

    protected abstract int getLayoutId();

    /** screen is the caller's list/normal mode code; the first title entry, if any, is shown. */
    public void setUp(String url, int screen, Object... title) {
        this.url = url;
        // Example: setUp(url, 0) or setUp(url, 0, (Object) null) clears the title; setUp(url, 0,
        // "A", "B") shows A.
        titleTextView.setText(title.length > 0 && title[0] != null ? title[0].toString() : "");
    }

    protected boolean isFullScreen() {
        return fullScreenPlayer == this;
    }

    /** The player in full screen, or null; one whose page was closed in full screen no longer counts. */
    private static JCVideoPlayer fullScreen() {
        // The cast holds because enterFullScreen records only players whose context is an
        // Activity.
        if (fullScreenPlayer != null && ((Activity) fullScreenPlayer.getContext()).isFinishing()) fullScreenPlayer = null;
        return fullScreenPlayer;
    }

    protected void enterFullScreen() {
        // Does nothing when any player, this one included, is already in full screen, or when the
        // context is not an Activity.
        if (fullScreen() != null || !(getContext() instanceof Activity)) return;
        ViewGroup root = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        // Parent, index and params are saved so backPress can put the view back in the same slot.
        oldParent = (ViewGroup) getParent();
        oldIndex = oldParent.indexOfChild(this);
        oldParams = getLayoutParams();
        // Both visibilities are saved before they are forced VISIBLE below, so leaving full screen
        // restores the embedded look.
        oldTopVisibility = topContainer.getVisibility();
        oldBackVisibility = backButton.getVisibility();
        oldParent.removeView(this);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        topContainer.setVisibility(VISIBLE);
        backButton.setVisibility(VISIBLE);
        fullScreenPlayer = this;
    }

    /** Leaves full screen and returns true when a player is in it, else false. */
    public static boolean backPress() {
        JCVideoPlayer p = fullScreen();
        if (p == null) return false;
        // Cleared first, so isFullScreen reads false while the view is re-added.
        fullScreenPlayer = null;
        ((ViewGroup) p.getParent()).removeView(p);
        // Re-added at the saved index with the saved params, restoring its place among its
        // siblings.
        p.oldParent.addView(p, p.oldIndex, p.oldParams);
        p.topContainer.setVisibility(p.oldTopVisibility);
        p.backButton.setVisibility(p.oldBackVisibility);
        p.oldParent = null;
        return true;
    }
}
