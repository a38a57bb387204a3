/*
 * Extends VideoView so that preparing, buffering start or end, start, pause and a new path each
 * refresh the attached controller; buffering changes, and start or pause when they flip the
 * playing state, also go to the callback if one is set. isLoading holds while play is requested
 * but the player is unprepared or buffering. setFullscreen unwraps ContextWrapper bases to reach
 * the Activity it reorients.
 */
package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.VideoView;

/** Stand-in for UniversalVideoView: a VideoView with fullscreen, fit-XY and auto-rotation switches and a state callback. */
public class UniversalVideoView extends VideoView {
    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private MediaPlayer player;
    private boolean buffering;
    private boolean playRequested;
    private boolean fitXY;
    private boolean autoRotation;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                updateController();
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
                    if (callback != null) {
                        if (buffering) callback.c(mp);
                        else callback.d(mp);
                    }
                    updateController();
                }
                return false;
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.videoView = this;
        controller.update();
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setVideoPath(String path) {
        player = null;
        buffering = false;
        super.setVideoPath(path);
        updateController();
    }

    @Override
    public void start() {
        boolean wasPlaying = isPlaying();
        playRequested = true;
        super.start();
        if (!wasPlaying && callback != null) callback.b(player);
        updateController();
    }

    @Override
    public void pause() {
        boolean wasPlaying = isPlaying();
        playRequested = false;
        super.pause();
        if (wasPlaying && callback != null) callback.a(player);
        updateController();
    }

    boolean isLoading() {
        return playRequested && (player == null || buffering);
    }

    /** Turns the screen to landscape (fullscreen) or portrait and tells the controller and the callback. */
    public void setFullscreen(boolean fullscreen) {
        Context context = getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        Activity activity = (Activity) context;
        activity.setRequestedOrientation(fullscreen
                ? (autoRotation ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                : (autoRotation ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        activity.getWindow().setFlags(fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (controller != null) controller.setFullscreen(fullscreen);
        if (callback != null) callback.g(fullscreen);
    }

    /** Stretches the picture to the view's bounds instead of keeping its aspect ratio. */
    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
        requestLayout();
    }

    /** Lets the sensor pick which way up the fullscreen or portrait screen stands. */
    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fitXY) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void updateController() {
        if (controller != null) controller.update();
    }

    public interface VideoViewCallback {
        /** Fullscreen switched on or off. */
        void g(boolean fullscreen);

        /** Playback paused. */
        void a(MediaPlayer mp);

        /** Playback started. */
        void b(MediaPlayer mp);

        /** Buffering started. */
        void c(MediaPlayer mp);

        /** Buffering ended. */
        void d(MediaPlayer mp);
    }
}
