// Stand-in for ijkplayer: the player interface and its listeners, as the callers use them.
package tv.danmaku.ijk.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * ijkplayer's IMediaPlayer declares many more methods, among them start, pause and setDataSource,
 * which here sit only on IjkMediaPlayer.
 */
public interface IMediaPlayer {

    int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
    /** Sent by this stand-in when playback first starts after preparing (Android reports no such event). */
    int MEDIA_INFO_AUDIO_RENDERING_START = 10100;

    long getDuration();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    boolean isPlaying();

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
