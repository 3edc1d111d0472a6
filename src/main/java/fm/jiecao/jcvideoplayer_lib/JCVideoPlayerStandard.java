/*
 * Adds playback to the base view through a four-state machine driven by start-button clicks and
 * JCMediaManager callbacks. Starting returns the previous owner to idle, hands the url to the
 * manager, and adds a fresh SurfaceView whose callbacks attach the display only while this player
 * owns the MediaPlayer. onPrepared starts playback; completion and errors call toNormal, which
 * removes the surface. The listener hears about start, pause and completion along with the values
 * it registered.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alverix.xinjie.R;

/**
 * Player with start/pause, full screen, title and thumb. Plays through JCMediaManager, one player at
 * a time, and tells its JCOnPlayListener when playback starts, pauses and completes.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * NORMAL is idle, PREPARING waits on prepareAsync, PLAYING and PAUSED follow.
     */
    private static final int NORMAL = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3;

    /**
     * thumbVisibility and fullscreenVisibility are the idle choices from setAllControlsVisible,
     * reapplied by toNormal.
     */
    private int state = NORMAL, thumbVisibility = VISIBLE, fullscreenVisibility = VISIBLE;
    private final ImageView startButton, fullscreenButton;
    private final View loadingView;
    private final ViewGroup surfaceContainer;

    private JCOnPlayListener listener;
    private int position;
    private View time;
    private TextView scan;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        startButton = findViewById(R.id.jc_start);
        fullscreenButton = findViewById(R.id.jc_fullscreen);
        loadingView = findViewById(R.id.jc_loading);
        surfaceContainer = findViewById(R.id.jc_surface);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jc_layout_standard;
    }

    @Override
    public void setUp(String url, int screen, Object... title) {
        // Computed before super.setUp overwrites url.
        boolean same = url != null && url.equals(this.url);
        super.setUp(url, screen, title);
        // A new url on the player that owns the MediaPlayer stops playback and returns to idle;
        // the same url keeps playing.
        if (!same && isCurrent()) {
            JCMediaManager.instance().release();
            toNormal();
        }
    }

    /** Visibilities of top bar, bottom bar (full screen button), start, loading, thumb, cover, bottom progress. */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg,
                                      int coverImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        fullscreenVisibility = bottomCon;
        thumbVisibility = thumbImg;
        startButton.setVisibility(startBtn);
        // The loading view is left alone while preparing so the spinner stays up; outside NORMAL,
        // the full-screen button stays visible and the thumb hidden.
        if (state != PREPARING) loadingView.setVisibility(loadingPro);
        fullscreenButton.setVisibility(state == NORMAL ? bottomCon : VISIBLE);
        thumbImageView.setVisibility(state == NORMAL ? thumbImg : GONE);
    }

    public void setOnJCPlayListener(JCOnPlayListener l, int position, View time, TextView scan) {
        this.listener = l;
        this.position = position;
        this.time = time;
        this.scan = scan;
    }

    private boolean isCurrent() {
        return JCMediaManager.instance().current == this;
    }

    @Override
    public void onClick(View v) {
        if (v == fullscreenButton) {
            if (isFullScreen()) backPress();
            else enterFullScreen();
            return;
        }
        MediaPlayer mp = JCMediaManager.instance().mediaPlayer;
        // Pause and resume apply only when this player owns the MediaPlayer and is past preparing;
        // otherwise a click starts a new play, except while preparing, when it is ignored.
        if (isCurrent() && (state == PLAYING || state == PAUSED)) {
            // isPlaying decides: a playing player pauses; a paused one resumes through
            // showPlaying, which fires onStart again.
            if (mp.isPlaying()) {
                mp.pause();
                state = PAUSED;
                startButton.setImageResource(android.R.drawable.ic_media_play);
                if (listener != null) listener.onPause(this, position, time);
            } else {
                mp.start();
                showPlaying();
            }
        } else if (state != PREPARING) {
            startPlay();
        }
    }

    private void startPlay() {
        // A null or empty url does nothing.
        if (url == null || url.length() == 0) return;
        JCVideoPlayerStandard previous = JCMediaManager.instance().current;
        if (previous != null && previous != this) {
            // Read before toNormal sets NORMAL, so only a previous owner that was playing gets
            // onPause.
            boolean wasPlaying = previous.state == PLAYING;
            previous.toNormal();
            if (wasPlaying && previous.listener != null)
                previous.listener.onPause(previous, previous.position, previous.time);
        }
        // On failure the manager has already released the player; this only shows idle.
        if (!JCMediaManager.instance().play(url, this)) {
            toNormal();
            return;
        }
        state = PREPARING;
        loadingView.setVisibility(VISIBLE);
        startButton.setVisibility(INVISIBLE);
        // A new surface is created on each start and removed by toNormal; its creation callback
        // sets the display once it is attached.
        SurfaceView surface = new SurfaceView(getContext());
        surface.getHolder().addCallback(this);
        surfaceContainer.addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void onPrepared() {
        // Reached through JCMediaManager.onPrepared only while this player is current.
        JCMediaManager.instance().mediaPlayer.start();
        showPlaying();
    }

    private void showPlaying() {
        state = PLAYING;
        loadingView.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(GONE);
        fullscreenButton.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        if (listener != null) listener.onStart(this, position, time, scan);
    }

    void onCompletion() {
        // Leaves full screen before going idle, so the view returns to its place.
        if (isFullScreen()) backPress();
        toNormal();
        if (listener != null) listener.onComplete(this, position, time);
    }

    /** Back to the idle look: thumb and play button shown, no surface. */
    void toNormal() {
        // The manager's current is not cleared here; isCurrent stays true until another play, a
        // release or an error.
        state = NORMAL;
        // Removing the surface destroys it, and surfaceDestroyed clears the display while this
        // player is current.
        surfaceContainer.removeAllViews();
        loadingView.setVisibility(INVISIBLE);
        thumbImageView.setVisibility(thumbVisibility);
        fullscreenButton.setVisibility(fullscreenVisibility);
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Checked against the owner so that a surface from a player that no longer owns playback
        // cannot take the display.
        if (isCurrent()) JCMediaManager.instance().mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (isCurrent()) JCMediaManager.instance().mediaPlayer.setDisplay(null);
    }
}
