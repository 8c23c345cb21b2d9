package com.raltetix.a;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.raltetix.news.wangYangMing.R;

/**
 * The article page's audio player: a MediaPlayer for one URL, with a SeekBar that follows the
 * playing position and a play button. Its members keep the short names its caller uses:
 * field a (the MediaPlayer), d() load and play, f() pause if playing, j() is paused, g() go on,
 * a() hold for a phone call, b() go on after the call, i() let go. At the end of the clip the
 * button shows "play" again.
 */
public class a_2 {

    private static final int PROGRESS_MS = 1000;

    /** The MediaPlayer; the caller reads its duration and seeks on it. */
    public MediaPlayer a;

    private final String url;
    private final SeekBar seekBar;
    private final ImageView playButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean prepared;
    private boolean paused;
    private boolean heldForCall;

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (a != null && prepared) {
                int duration = a.getDuration();
                if (duration > 0) {
                    seekBar.setProgress((int) ((long) seekBar.getMax() * a.getCurrentPosition() / duration));
                }
                if (a.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_MS);
                }
            }
        }
    };

    public a_2(String url, SeekBar seekBar, ImageView playButton) {
        this.url = url;
        this.seekBar = seekBar;
        this.playButton = playButton;
        a = new MediaPlayer();
        a.setAudioStreamType(AudioManager.STREAM_MUSIC);
        a.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                handler.post(updateProgress);
            }
        });
        a.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                a_2.this.seekBar.setSecondaryProgress(a_2.this.seekBar.getMax() * percent / 100);
            }
        });
        a.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(updateProgress);
                a_2.this.seekBar.setProgress(a_2.this.seekBar.getMax());
                // At the end it counts as paused, so g() plays it again from the start.
                paused = true;
                a_2.this.playButton.setImageResource(R.mipmap.ic_play_bar_btn_play);
            }
        });
    }

    /** Loads the URL and plays it from the start. */
    public void d() {
        handler.removeCallbacks(updateProgress);
        prepared = false;
        paused = false;
        try {
            a.reset();
            a.setAudioStreamType(AudioManager.STREAM_MUSIC);
            a.setDataSource(url);
            a.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Posted, so it follows the caller's "pause" icon set right after d().
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playButton.setImageResource(R.mipmap.ic_play_bar_btn_play);
                }
            });
        }
    }

    /** Pauses if it is playing; true when it did. */
    public boolean f() {
        if (prepared && a.isPlaying()) {
            a.pause();
            paused = true;
            handler.removeCallbacks(updateProgress);
            return true;
        }
        return false;
    }

    /** True while paused by f() or a(). */
    public boolean j() {
        return paused;
    }

    /** Goes on playing after a pause. */
    public void g() {
        if (prepared && paused) {
            a.start();
            paused = false;
            handler.post(updateProgress);
        }
    }

    /** A phone call is ringing: pause, to go on in b(). */
    public void a() {
        heldForCall = f();
    }

    /** The phone is idle again: goes on if a() paused it. */
    public void b() {
        if (heldForCall) {
            heldForCall = false;
            g();
        }
    }

    /** Stops and lets go of the MediaPlayer. */
    public void i() {
        handler.removeCallbacks(updateProgress);
        prepared = false;
        a.release();
    }
}
