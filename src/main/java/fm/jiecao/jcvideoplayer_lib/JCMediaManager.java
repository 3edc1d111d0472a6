/*
 * Lazily creates one shared MediaPlayer and listens to its prepare, completion and error events,
 * forwarding them to current, the player that last called play. play resets the player and loads a
 * new source, so a new owner replaces the old one. release and errors clear current, so events are
 * dropped until the next play.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.media.MediaPlayer;

/** Holds the one MediaPlayer all players share and routes its events to the player that owns it. */
public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static JCMediaManager instance;
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Package-private, so JCVideoPlayerStandard can compare itself with the owner.
     */
    JCVideoPlayerStandard current;

    private JCMediaManager() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public static synchronized JCMediaManager instance() {
        if (instance == null) instance = new JCMediaManager();
        return instance;
    }

    /** Makes player the owner and prepares url; false when the source cannot be set. */
    boolean play(String url, JCVideoPlayerStandard player) {
        current = player;
        try {
            // The reset allows setDataSource on a used player; prepareAsync then reports back
            // through onPrepared.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            // On failure, the owner is cleared and the player reset before false is returned.
            release();
            return false;
        }
    }

    public void release() {
        current = null;
        mediaPlayer.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (current != null) current.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (current != null) current.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Captured before release nulls current, so the failing player can still be returned to
        // idle; returning true marks the error as handled, so the player does not also report
        // completion.
        JCVideoPlayerStandard p = current;
        release();
        if (p != null) p.toNormal();
        return true;
    }
}
