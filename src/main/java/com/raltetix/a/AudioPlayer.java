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
 * playing position and a play button. At the end of the clip the button shows "play" again.
 */
public class AudioPlayer {

    private static final int PROGRESS_MS = 1000;

    /** The MediaPlayer; the caller reads its duration and seeks on it. */
    public MediaPlayer mediaPlayer;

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
            if (mediaPlayer != null && prepared) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    seekBar.setProgress((int) ((long) seekBar.getMax() * mediaPlayer.getCurrentPosition() / duration));
                }
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_MS);
                }
            }
        }
    };

    public AudioPlayer(String url, SeekBar seekBar, ImageView playButton) {
        this.url = url;
        this.seekBar = seekBar;
        this.playButton = playButton;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                handler.post(updateProgress);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                AudioPlayer.this.seekBar.setSecondaryProgress(AudioPlayer.this.seekBar.getMax() * percent / 100);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(updateProgress);
                AudioPlayer.this.seekBar.setProgress(AudioPlayer.this.seekBar.getMax());
                // At the end it counts as paused, so resume() plays it again from the start.
                paused = true;
                AudioPlayer.this.playButton.setImageResource(R.mipmap.ic_play_bar_btn_play);
            }
        });
    }

    /** Loads the URL and plays it from the start. */
    public void play() {
        handler.removeCallbacks(updateProgress);
        prepared = false;
        paused = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Posted, so it follows the caller's "pause" icon set right after play().
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playButton.setImageResource(R.mipmap.ic_play_bar_btn_play);
                }
            });
        }
    }

    /** Pauses if it is playing; true when it did. */
    public boolean pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            handler.removeCallbacks(updateProgress);
            return true;
        }
        return false;
    }

    /** True while paused by pause() or holdForCall(). */
    public boolean isPaused() {
        return paused;
    }

    /** Goes on playing after a pause. */
    public void resume() {
        if (prepared && paused) {
            mediaPlayer.start();
            paused = false;
            handler.post(updateProgress);
        }
    }

    /** A phone call is ringing: pause, to go on in resumeAfterCall(). */
    public void holdForCall() {
        heldForCall = pause();
    }

    /** The phone is idle again: goes on if holdForCall() paused it. */
    public void resumeAfterCall() {
        if (heldForCall) {
            heldForCall = false;
            resume();
        }
    }

    /** Stops and lets go of the MediaPlayer. */
    public void release() {
        handler.removeCallbacks(updateProgress);
        prepared = false;
        mediaPlayer.release();
    }
}
