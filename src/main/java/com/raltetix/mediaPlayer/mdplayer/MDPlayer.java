/*
 * Each playAt call builds a fresh android.media.MediaPlayer and the view wires its callbacks back
 * into its own widgets; the prepared flag then gates every call that needs a ready player, because
 * the player exists before it is prepared. One main-looper Handler carries the work that repeats:
 * the progress refresh while playing, the delayed hiding of the bars, and posted rescaling after
 * size or orientation changes. The picture's surface and the player can appear in either order,
 * and whichever comes second attaches the display. The host must forward onPause, onResume,
 * onDestroy and Back to this view, and pausedByLifecycle carries a host pause across an unfinished
 * preparation.
 */
package com.raltetix.mediaPlayer.mdplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

/**
 * The app's video player view over android.media.MediaPlayer and a SurfaceView. It plays one URL
 * (a file or a stream; for a live stream, setLive(true) hides the progress bar), shows a title bar
 * (title, share, comment) and a control bar (play/pause, progress, time, danmaku switch, full
 * screen) that come on a tap and hide after CONTROL_HIDE_MS, a buffering spinner, a status text for
 * errors and the end of a live show, and danmaku: comments with an avatar that run right to left
 * over the picture. Full screen turns the activity to landscape; the activity moves the view on
 * its configuration change and Back turns it upright again.
 */
public class MDPlayer extends FrameLayout {

    /** The network the device is on changed (reported while setNetChangeListener(true) holds). */
    public interface OnNetChangeListener {
        void onWifi();

        void onMobile();

        void onDisConnect();

        /**
         * Called when ConnectivityManager reports no active network at all; onDisConnect is for an
         * active network that is not connected.
         */
        void onNoAvailable();
    }

    public interface OnPreparedListener {
        /**
         * Called after any pending seek has been applied and playback has started, unless the host
         * is paused.
         */
        void onPrepared();
    }

    /** MediaPlayer info codes, e.g. 701 buffering started, 702 buffering ended. */
    public interface OnInfoListener {
        /**
         * The player has already shown or hidden its own spinner for buffering codes before
         * passing what and extra on unchanged.
         */
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        /**
         * Called for MediaPlayer errors and also when setting the source or preparing throws, then
         * with MEDIA_ERROR_UNKNOWN and extra 0.
         */
        void onError(int what, int extra);
    }

    /** The share button of the title bar. */
    public interface OnShareListener {
        void showSharePlatform();
    }

    /** The comment button of the title bar. */
    public interface OnCommentListener {
        void editorComment();
    }

    /**
     * Each tap on a bar button restarts this delay through scheduleHideControls, so the bars stay
     * while the user is using them.
     */
    private static final int CONTROL_HIDE_MS = 4000;
    /**
     * Progress refresh period; the refresh stops reposting itself as soon as the player is not
     * playing.
     */
    private static final int PROGRESS_MS = 500;
    /**
     * Every item takes this long whatever its width, so a longer comment moves faster because it
     * travels its own width further.
     */
    private static final int DANMAKU_MS = 8000;
    /**
     * Items take rows in turn, 30 dp apart, starting 44 dp from the top, just under the 40 dp
     * title bar.
     */
    private static final int DANMAKU_LANES = 4;

    /**
     * Every posted runnable runs on the UI thread, so the widgets can be touched directly;
     * onDestroy clears all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null before the first play and after stop, an error-free release or onDestroy; each playAt
     * replaces it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only between surfaceCreated and surfaceDestroyed; playAt attaches it at once when it is
     * already set.
     */
    private SurfaceHolder surfaceHolder;
    private final SurfaceView surfaceView;

    private final View titleBar;
    private final TextView titleView;
    private final View controlBar;
    private final TextView playButton;
    private final TextView currentTimeView;
    private final TextView totalTimeView;
    private final SeekBar seekBar;
    private final TextView danmakuButton;
    private final TextView fullscreenButton;
    private final ProgressBar loadingView;
    private final TextView statusView;
    private final FrameLayout danmakuLayer;

    private String url;
    private boolean isLive;
    /**
     * True from onPrepared until release or an error; getDuration, seekTo and start are only
     * called while it holds.
     */
    private boolean prepared;
    /**
     * Set when the host pauses, so a preparation that finishes meanwhile does not start playback;
     * cleared by onResume or start.
     */
    private boolean pausedByLifecycle;
    /**
     * Position in milliseconds to seek to once prepared; reset to 0 after use, and always 0 for a
     * live stream.
     */
    private int seekWhenPrepared;
    private boolean danmakuOn = true;
    /**
     * Row of the next danmaku item, cycling 0 to 3.
     */
    private int danmakuLane;
    private String scaleType = "fitParent";
    /**
     * Zero until the player reports a video size, and applyScale fills the whole view while either
     * is zero.
     */
    private int videoWidth;
    private int videoHeight;

    private OnNetChangeListener netChangeListener;
    private OnPreparedListener preparedListener;
    private Runnable completeListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnShareListener shareListener;
    private OnCommentListener commentListener;
    /**
     * Non-null exactly while a receiver is registered, which keeps registration to one at a time.
     */
    private BroadcastReceiver netReceiver;

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };

    /**
     * Seek bar runs 0..1000; e.g. position 30000 ms of 120000 ms gives 250. It reschedules itself
     * only while playing, so pause, completion and errors end the loop.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && !isLive) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    seekBar.setProgress((int) (1000L * position / duration));
                }
                currentTimeView.setText(formatTime(position));
                totalTimeView.setText(formatTime(duration));
            }
            // Checked apart from isLive, so for a live stream the loop keeps going without
            // touching the hidden progress views.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, PROGRESS_MS);
            }
        }
    };

    public MDPlayer(Context context) {
        this(context, null);
    }

    public MDPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Black shows around a picture that applyScale has letterboxed.
        setBackgroundColor(Color.BLACK);

        // Added first, so every later child draws over the picture.
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                // The player may already exist when the surface comes; attach it now, as playAt
                // does in the opposite order.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                // The player drops the destroyed surface; the next surfaceCreated attaches the new
                // one.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });

        // Added before the spinner, status text and bars, so those draw over the running comments.
        danmakuLayer = new FrameLayout(context);
        addView(danmakuLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        statusView.setGravity(Gravity.CENTER);
        statusView.setVisibility(GONE);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Title bar: back, title, share, comment.
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(0x88000000);
        TextView back = barButton(context, "返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first leaves full screen; only when the view is already upright does it
                // finish the activity.
                if (!onBackPressed()) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        top.addView(back);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        top.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView share = barButton(context, "分享");
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.showSharePlatform();
                }
            }
        });
        top.addView(share);
        TextView comment = barButton(context, "评论");
        comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.editorComment();
                }
            }
        });
        top.addView(comment);
        titleBar = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.TOP));

        // Control bar: play/pause, time, progress, total, danmaku, full screen.
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x88000000);
        playButton = barButton(context, "播放");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice follows the player's real state, not the button's label.
                if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                // Any tap restarts the four-second countdown to hiding the bars.
                scheduleHideControls();
            }
        });
        bottom.addView(playButton);
        currentTimeView = timeText(context);
        bottom.addView(currentTimeView);
        seekBar = new SeekBar(context);
        // A per-mille scale, matching the refresh and seek arithmetic below.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // While dragging, only the time text follows the thumb; the real seek waits until
                // the touch ends.
                if (fromUser && mediaPlayer != null && prepared) {
                    currentTimeView.setText(formatTime((int) ((long) mediaPlayer.getDuration() * progress / 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The bars stay up for the whole drag; the countdown restarts when the touch ends.
                handler.removeCallbacks(hideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (mediaPlayer != null && prepared && !isLive) {
                    // e.g. duration 200000 ms and progress 400 seeks to 80000 ms; the long cast
                    // keeps the product from overflowing for long videos.
                    mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * bar.getProgress() / 1000));
                }
                scheduleHideControls();
            }
        });
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        totalTimeView = timeText(context);
        bottom.addView(totalTimeView);
        danmakuButton = barButton(context, "弹幕开");
        danmakuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDanmakuOn(!danmakuOn);
                scheduleHideControls();
            }
        });
        bottom.addView(danmakuButton);
        fullscreenButton = barButton(context, "全屏");
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        bottom.addView(fullscreenButton);
        controlBar = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the picture toggles both bars together.
                showControls(controlBar.getVisibility() != VISIBLE);
            }
        });
        // The bars start visible and hide after CONTROL_HIDE_MS unless touched.
        scheduleHideControls();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView barButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(10), 0, dp(10), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    private TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setText(formatTime(0));
        return text;
    }

    /**
     * Negative input counts as zero; e.g. 3725000 ms gives 1:02:05, and 65000 ms gives 01:05 with
     * no hour part.
     */
    private static String formatTime(int ms) {
        int total = Math.max(0, ms / 1000);
        int hours = total / 3600;
        int minutes = (total % 3600) / 60;
        int seconds = total % 60;
        return hours > 0
                ? String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity turns up; null when the chain holds
        // none, and then Back and full screen do nothing to the host.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- settings (chainable) ----

    /** A live stream: no progress bar or times, no seeking. */
    public MDPlayer setLive(boolean live) {
        // Call before playAt, which reads isLive to drop the start position; it also gates seeking
        // and the progress text.
        this.isLive = live;
        int visibility = live ? GONE : VISIBLE;
        seekBar.setVisibility(visibility);
        currentTimeView.setVisibility(visibility);
        totalTimeView.setVisibility(visibility);
        return this;
    }

    /** True: report network changes to the OnNetChangeListener; false: stop reporting them. */
    public MDPlayer setNetChangeListener(boolean listen) {
        // Repeated true calls keep the single receiver already registered.
        if (listen && netReceiver == null) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reportNetwork();
                }
            };
            // Registered on the application context, so it lasts until setNetChangeListener(false)
            // or onDestroy removes it.
            getContext().getApplicationContext().registerReceiver(netReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!listen) {
            unregisterNetReceiver();
        }
        return this;
    }

    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            try {
                // An IllegalArgumentException from a receiver that is not registered is ignored,
                // and the field is cleared either way.
                getContext().getApplicationContext().unregisterReceiver(netReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            netReceiver = null;
        }
    }

    private void reportNetwork() {
        // Without a listener the broadcast is dropped before any network lookup.
        if (netChangeListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Checked in this order: no active network, not connected, then Wi-Fi; any other connected
        // type counts as mobile.
        if (info == null) {
            netChangeListener.onNoAvailable();
        } else if (!info.isConnected()) {
            netChangeListener.onDisConnect();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netChangeListener.onWifi();
        } else {
            netChangeListener.onMobile();
        }
    }

    public MDPlayer setOnNetChangeListener(OnNetChangeListener listener) {
        this.netChangeListener = listener;
        return this;
    }

    public MDPlayer setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
        return this;
    }

    /** Runs when the video (or stream) comes to its end. */
    public MDPlayer setOnComplete(Runnable complete) {
        this.completeListener = complete;
        return this;
    }

    public MDPlayer setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    public MDPlayer setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public MDPlayer setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public MDPlayer setOnShareListener(OnShareListener listener) {
        this.shareListener = listener;
        return this;
    }

    public MDPlayer setOnCommentListener(OnCommentListener listener) {
        this.commentListener = listener;
        return this;
    }

    /** "fitXY" stretches the picture over the whole view; anything else keeps its proportions. */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    private void applyScale() {
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        // Fills the view for fitXY, and also while the video size or the view size is still zero,
        // as before the first layout.
        if ("fitXY".equals(scaleType) || videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else {
            // The smaller ratio fits the video inside the view; e.g. view 1080x600 and video
            // 1280x720 give min(0.84375, 0.8333), so 1066x600, centered by the surface's gravity.
            float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
            lp.width = (int) (videoWidth * scale);
            lp.height = (int) (videoHeight * scale);
        }
        surfaceView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted, so the surface's layout params change after the current layout pass instead of
        // during it.
        post(new Runnable() {
            @Override
            public void run() {
                applyScale();
            }
        });
    }

    // ---- playing ----

    /** Plays the URL from its start, dropping what played before. */
    public void play(String url) {
        playAt(url, 0);
    }

    /** Plays the URL from the given position in milliseconds (a live stream starts where it is). */
    public void playAt(String url, int positionMs) {
        // Kept even when empty, so a later start() knows the last URL; the old player is released
        // before anything else.
        this.url = url;
        releasePlayer();
        statusView.setVisibility(GONE);
        if (TextUtils.isEmpty(url)) {
            showStatus("视频地址为空");
            return;
        }
        // A live stream always starts where it is, whatever position was asked.
        seekWhenPrepared = isLive ? 0 : positionMs;
        loadingView.setVisibility(VISIBLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The screen stays on only while this player is playing.
        mediaPlayer.setScreenOnWhilePlaying(true);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                loadingView.setVisibility(GONE);
                // The seek comes before start, so playback begins at the resumed position.
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                // If the host paused during preparation the player stays paused, and onResume or
                // start starts it.
                if (!pausedByLifecycle) {
                    mp.start();
                }
                updatePlayButton();
                // Removed before posting, so a second loop never runs alongside the first.
                handler.removeCallbacks(updateProgress);
                handler.post(updateProgress);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                applyScale();
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The spinner follows buffering; the first rendered frame hides it too.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loadingView.setVisibility(VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loadingView.setVisibility(GONE);
                }
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
                // False leaves the info unhandled for MediaPlayer; this view only watches it.
                return false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayError(what, extra);
                // True marks the error handled, so MediaPlayer does not call the completion
                // listener after it.
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The label goes back to play, since isPlaying is now false.
                updatePlayButton();
                handler.removeCallbacks(updateProgress);
                if (completeListener != null) {
                    completeListener.run();
                }
            }
        });
        try {
            // Uri.parse with the context covers both local files and network streams.
            mediaPlayer.setDataSource(getContext(), android.net.Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any exception from setting the source or preparing goes through the same error path
            // as a player error.
            onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void onPlayError(int what, int extra) {
        prepared = false;
        loadingView.setVisibility(GONE);
        handler.removeCallbacks(updateProgress);
        showStatus("视频播放出错");
        updatePlayButton();
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }
    }

    /** Plays another URL of the same video (another stream or quality), going on from where it was. */
    public void switchUrl(String url) {
        // Read before playAt releases the old player; stays 0 for live streams or a player not yet
        // prepared.
        int position = 0;
        if (!isLive && mediaPlayer != null && prepared) {
            position = mediaPlayer.getCurrentPosition();
        }
        playAt(url, position);
    }

    /** Goes on playing; with nothing loaded it plays the last URL again. */
    public void start() {
        // Cleared first, so a preparation still running starts when it finishes.
        pausedByLifecycle = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            statusView.setVisibility(GONE);
            handler.removeCallbacks(updateProgress);
            handler.post(updateProgress);
        } else if (mediaPlayer == null && !TextUtils.isEmpty(url)) {
            play(url);
        }
        updatePlayButton();
    }

    private void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        updatePlayButton();
    }

    /** Stops playing and lets go of the video; start() or play loads it again. */
    public void stop() {
        // The URL is kept, so start() later plays it again from the beginning.
        releasePlayer();
        seekBar.setProgress(0);
        currentTimeView.setText(formatTime(0));
        updatePlayButton();
    }

    private void releasePlayer() {
        handler.removeCallbacks(updateProgress);
        prepared = false;
        loadingView.setVisibility(GONE);
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states where it is not allowed; it is
                // ignored and release follows regardless.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void updatePlayButton() {
        // Read from the player each time, so the label is right after start, pause, completion and
        // errors alike.
        boolean playing = mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        playButton.setText(playing ? "暂停" : "播放");
    }

    private void showStatus(String text) {
        statusView.setText(text);
        statusView.setVisibility(VISIBLE);
    }

    /** The live show began: the "ended" notice goes. */
    public void onLiveStart() {
        statusView.setVisibility(GONE);
    }

    /** The live show ended: says so over the picture. */
    public void onLiveEnd() {
        showStatus("直播已结束");
    }

    // ---- danmaku ----

    private void setDanmakuOn(boolean on) {
        danmakuOn = on;
        danmakuButton.setText(on ? "弹幕开" : "弹幕关");
        danmakuLayer.setVisibility(on ? VISIBLE : GONE);
        // Turning danmaku off also drops the items already running.
        if (!on) {
            danmakuLayer.removeAllViews();
        }
    }

    /**
     * Runs a comment right to left over the picture, with the writer's avatar in front; the user's
     * own comments are framed. Nothing is shown while danmaku is off.
     */
    public void addDanmaku(boolean isSelf, String text, String avatarUrl) {
        if (!danmakuOn || TextUtils.isEmpty(text)) {
            return;
        }
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(dp(4), dp(2), dp(8), dp(2));
        if (isSelf) {
            item.setBackgroundColor(0x66FFFFFF);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageView avatar = new ImageView(getContext());
            item.addView(avatar, new LinearLayout.LayoutParams(dp(22), dp(22)));
            // Loaded through the application context, so Glide ties the request to the application
            // rather than the activity.
            Glide.with(getContext().getApplicationContext()).load(avatarUrl)
                    .apply(RequestOptions.circleCropTransform()).into(avatar);
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setSingleLine();
        textView.setTextColor(isSelf ? 0xFFFFEB3B : Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setShadowLayer(2, 1, 1, Color.BLACK);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.leftMargin = dp(4);
        item.addView(textView, textLp);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // e.g. lane 0 sits at 44 dp and lane 3 at 134 dp, after which the next item goes back to
        // lane 0.
        lp.topMargin = dp(44) + danmakuLane * dp(30);
        danmakuLane = (danmakuLane + 1) % DANMAKU_LANES;
        final View view = item;
        danmakuLayer.addView(view, lp);
        // Before the first layout the view's width is 0, so the screen width stands in as the
        // starting point.
        int startX = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        view.setTranslationX(startX);
        // Measured before layout to know its width, so it can slide fully past the left edge; e.g.
        // from x=1080 a 300 px item travels 1380 px in 8 s.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        view.animate()
                .translationX(-view.getMeasuredWidth())
                .setDuration(DANMAKU_MS)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Each item removes itself at the end, so the layer holds only the items
                        // still moving.
                        danmakuLayer.removeView(view);
                    }
                })
                .start();
    }

    // ---- controls and full screen ----

    private void showControls(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        titleBar.setVisibility(visibility);
        controlBar.setVisibility(visibility);
        if (show) {
            scheduleHideControls();
        } else {
            handler.removeCallbacks(hideControls);
        }
    }

    private void scheduleHideControls() {
        // Removed first, so only one hide is ever pending.
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, CONTROL_HIDE_MS);
    }

    private boolean isFullScreen() {
        // Full screen is read from the current orientation, so no separate flag can fall out of
        // step.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void toggleFullScreen() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Only the activity's orientation changes here; the host handles moving the view on the
        // configuration change.
        activity.setRequestedOrientation(isFullScreen()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Keeps the full-screen button's word in step with the orientation the activity now has. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fullscreenButton.setText(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "退出全屏" : "全屏");
        // Rescaled after the new layout, when the view has its new size.
        post(new Runnable() {
            @Override
            public void run() {
                applyScale();
            }
        });
    }

    /** In full screen, Back turns the activity upright and is used up (true); otherwise false. */
    public boolean onBackPressed() {
        Activity activity = getActivity();
        if (activity != null && isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    // ---- lifecycle of the host ----

    /** The host is paused: the video pauses, to go on in onResume. */
    public void onPause() {
        // The flag is set when playing, or when no prepared player exists yet; a video the user
        // had paused leaves it false, so onResume does not start it. e.g. paused by the play
        // button, then host pause and resume: it stays paused.
        if (mediaPlayer == null || !prepared || mediaPlayer.isPlaying()) {
            pausedByLifecycle = true;
        }
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(updateProgress);
        updatePlayButton();
    }

    /** The host is back: a video paused by onPause goes on. */
    public void onResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            // A player still preparing starts by itself in onPrepared, now that the flag is
            // cleared.
            if (mediaPlayer != null && prepared) {
                mediaPlayer.start();
                handler.post(updateProgress);
            }
        }
        updatePlayButton();
    }

    /** The host is going: lets go of the video, the network watch and pending work. */
    public void onDestroy() {
        releasePlayer();
        unregisterNetReceiver();
        // A null token removes everything posted to this handler, including the hide countdown and
        // progress refresh.
        handler.removeCallbacksAndMessages(null);
        danmakuLayer.removeAllViews();
    }
}
