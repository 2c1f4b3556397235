package unnamed;

import android.media.MediaPlayer;

/** The guide video (help page or ECG explainer) plays muted and in a loop once prepared. */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    /** The screen that shows the video. */
    public final Object owner;

    public VideoPreparedListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        player.setLooping(true);
        player.setVolume(0f, 0f);
    }
}
