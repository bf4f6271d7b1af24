/*
 * Wraps a VideoView in a FrameLayout to play a local path or a URI, with optional looping, muting,
 * on-screen controls and cover-style cropping. load sets the source and clears the known video
 * size and player. The prepared callback then stores the MediaPlayer, records the size, applies
 * loop and volume, and requests layout; onLayout uses that size to scale and center the video when
 * cover is on. configure may run before or after preparation, because the settings are stored and
 * re-applied once a player exists. While the view is attached, a lifecycle observer pauses
 * playback on ON_PAUSE, and release tears down controls and playback.
 */
package ir.cyritro.app.platform;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;

import kotlin.math.MathKt;
import kotlin.text.StringsKt;

final class VideoHostView extends FrameLayout {
    private boolean cover;
    private String currentUrl;
    private LifecycleOwner lifecycleOwner;
    private boolean loop;
    private MediaController mediaController;
    /**
     * Null until the prepared callback runs, and cleared again by load and release;
     * applyPlayerSettings does nothing while it is null.
     */
    private MediaPlayer mediaPlayer;
    private boolean muted;
    /**
     * A single instance is kept so the observer added on attach is the same one removed on detach.
     */
    private final LifecycleEventObserver lifecycleObserver;
    /**
     * Zero means the size is unknown, which makes onLayout fall back to the default layout.
     */
    private int videoHeight;
    private int videoWidth;
    private final VideoView video;

    public VideoHostView(Context context) {
        super(context);
        VideoView videoView = new VideoView(context);
        this.video = videoView;
        this.lifecycleObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                lifecycleOwner.getClass();
                event.getClass();
                // Only ON_PAUSE is acted on and other events are ignored; any exception from
                // querying or pausing the VideoView is swallowed.
                if (event == Lifecycle.Event.ON_PAUSE) {
                    try {
                        if (VideoHostView.this.video.isPlaying()) {
                            VideoHostView.this.video.pause();
                        }
                    } catch (Exception unused) {
                    }
                }
            }
        };
        setClipChildren(true);
        // Fills the parent and is centered (-1 is MATCH_PARENT, 17 is Gravity.CENTER); this is the
        // layout used whenever cover mode is off or sizes are unknown.
        addView(videoView, new FrameLayout.LayoutParams(-1, -1, 17));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mediaPlayer) {
                VideoHostView.handlePrepared(VideoHostView.this, mediaPlayer);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return VideoHostView.handleError(mediaPlayer, what, extra);
            }
        });
    }

    /**
     * Storing the player here is what lets later configure calls reach it, and the re-layout lets
     * cover mode use the size just read.
     */
    private static void handlePrepared(VideoHostView view, MediaPlayer player) {
        view.mediaPlayer = player;
        view.videoWidth = player.getVideoWidth();
        view.videoHeight = player.getVideoHeight();
        // The size read above can be zero, so later size changes also update the stored dimensions
        // and trigger another layout.
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                VideoHostView.handleVideoSizeChanged(view, mediaPlayer, width, height);
            }
        });
        view.applyPlayerSettings();
        view.requestLayout();
    }

    // Reports every playback error as handled so no error dialog is shown.
    private static boolean handleError(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }

    /**
     * IllegalStateException is caught because the player may be in a state that rejects these
     * setters, and the settings are then simply not applied.
     */
    private final void applyPlayerSettings() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setLooping(this.loop);
                // Muting sets both channels to 0; otherwise both go to full volume 1.
                float volume = this.muted ? 0.0f : 1.0f;
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException unused) {
            }
        }
    }

    private static void handleVideoSizeChanged(VideoHostView view, MediaPlayer mp, int w, int h) {
        view.videoWidth = w;
        view.videoHeight = h;
        view.requestLayout();
    }

    /**
     * Layout is requested only when cover actually changes; loop and mute are always stored and
     * pushed to the player if one exists.
     */
    public final void configure(boolean cover, boolean showControls, boolean loop, boolean muted) {
        if (this.cover != cover) {
            this.cover = cover;
            requestLayout();
        }
        this.loop = loop;
        this.muted = muted;
        applyPlayerSettings();
        MediaController mediaController = this.mediaController;
        // The controller is created once, and repeated calls with controls on reuse it.
        if (showControls) {
            if (mediaController == null) {
                MediaController controller = new MediaController(getContext());
                this.mediaController = controller;
                this.video.setMediaController(controller);
                return;
            }
            return;
        }
        // Turning controls off hides and detaches the existing controller and clears the field, so
        // the next call with controls on builds a fresh one.
        if (mediaController != null) {
            if (mediaController != null) {
                mediaController.hide();
            }
            this.video.setMediaController(null);
            this.mediaController = null;
        }
    }

    public final String getCurrentUrl() {
        return this.currentUrl;
    }

    /**
     * Resets the size and drops the old player so the new source's prepared callback fills them
     * in; until then onLayout uses the default layout.
     */
    public final void load(String url, boolean playWhenReady) {
        url.getClass();
        this.currentUrl = url;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.mediaPlayer = null;
        // A leading slash marks a local file path, so "/data/v.mp4" becomes a file URI; anything
        // else is parsed as a URI string.
        Uri uri = StringsKt.startsWith(url, "/", false) ? Uri.fromFile(new File(url)) : Uri.parse(url);
        this.video.setVideoURI(uri);
        if (playWhenReady) {
            this.video.start();
        } else {
            // Without autoplay it only seeks to 1 ms and does not start playback.
            this.video.seekTo(1);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        context.getClass();
        // The owner is kept so detach removes the observer from the same lifecycle it was added
        // to; if none is found, nothing pauses playback on ON_PAUSE.
        LifecycleOwner foundLifecycleOwner = MediaPicker_androidKt.findLifecycleOwner(context);
        this.lifecycleOwner = foundLifecycleOwner;
        if (foundLifecycleOwner != null) {
            Lifecycle lifecycle = foundLifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this.lifecycleObserver);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this.lifecycleObserver);
            }
        }
        this.lifecycleOwner = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Cover applies only when both the video size and the view size are known and positive.
        if (this.cover && this.videoWidth > 0 && this.videoHeight > 0 && width > 0 && height > 0) {
            // Scale the video to fill the view, cropping the overflow equally on both sides.
            float scale = Math.max((float) width / this.videoWidth, (float) height / this.videoHeight);
            // E.g. a 1920x1080 video in a 1000x1000 view: scale = max(0.521, 0.926) ≈ 0.926,
            // giving 1778x1000, left = -389 and top = 0, and clipping hides the overflow at both
            // sides.
            int scaledWidth = MathKt.roundToInt(this.videoWidth * scale);
            int scaledHeight = MathKt.roundToInt(this.videoHeight * scale);
            // 1073741824 is MeasureSpec.EXACTLY, which forces the child to the scaled size even
            // when it is larger than this view.
            this.video.measure(View.MeasureSpec.makeMeasureSpec(scaledWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(scaledHeight, 1073741824));
            int left = (width - scaledWidth) / 2;
            int top = (height - scaledHeight) / 2;
            this.video.layout(left, top, scaledWidth + left, scaledHeight + top);
            return;
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Exceptions during teardown are swallowed so the controller and player references below are
     * always cleared.
     */
    public final void release() {
        try {
            MediaController mediaController = this.mediaController;
            if (mediaController != null) {
                mediaController.hide();
            }
            this.video.setMediaController(null);
            this.video.stopPlayback();
        } catch (Exception unused) {
        }
        this.mediaController = null;
        this.mediaPlayer = null;
    }
}
