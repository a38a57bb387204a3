package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Stand-in for UniversalMediaController: the controls over a UniversalVideoView. It builds its own views with the ids
 * title_part (back_btn1, back_btn, back_share), center_play_btn, seekbar (0..1000 of the duration) and scale_button.
 */
public class UniversalMediaController extends FrameLayout {
    UniversalVideoView videoView;
    private final ImageButton portraitBack;
    private final ImageButton fullscreenBack;
    private final ImageView centerPlay;
    private final SeekBar seekBar;
    private View loadingView;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    /**
     * The real controller inflates its layout and hides itself after a few seconds without a
     * touch. This stub builds its views in code and keeps them shown.
     */
    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout title = add(this, new LinearLayout(context), "title_part",
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        portraitBack = add(title, button(android.R.drawable.ic_menu_revert), "back_btn1", null);
        fullscreenBack = add(title, button(android.R.drawable.ic_menu_revert), "back_btn", null);
        fullscreenBack.setVisibility(GONE);
        title.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        add(title, button(android.R.drawable.ic_menu_share), "back_share", null);

        centerPlay = add(this, new ImageView(context), "center_play_btn",
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        centerPlay.setImageResource(android.R.drawable.ic_media_play);
        centerPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
            }
        });

        LinearLayout bottom = add(this, new LinearLayout(context), null,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = add(bottom, new SeekBar(context), "seekbar",
                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) videoView.seekTo((int) ((long) videoView.getDuration() * progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        add(bottom, button(android.R.drawable.ic_menu_crop), "scale_button", null);
    }

    /** Shows the given view over the picture while the video loads or buffers. */
    public void setOnLoadingView(View view) {
        removeView(loadingView);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        loadingView = view;
        addView(view, 0);
        update();
    }

    void setFullscreen(boolean fullscreen) {
        portraitBack.setVisibility(fullscreen ? GONE : VISIBLE);
        fullscreenBack.setVisibility(fullscreen ? VISIBLE : GONE);
    }

    /** Shows the play state, position and loading view; repeats every half second while the video plays or loads. */
    void update() {
        removeCallbacks(ticker);
        if (videoView == null) return;
        boolean playing = videoView.isPlaying();
        int duration = videoView.getDuration();
        if (duration > 0 && !seekBar.isPressed()) {
            seekBar.setProgress((int) (1000L * videoView.getCurrentPosition() / duration));
        }
        centerPlay.setVisibility(playing ? GONE : VISIBLE);
        if (loadingView != null) loadingView.setVisibility(videoView.isLoading() ? VISIBLE : GONE);
        if (playing || videoView.isLoading()) postDelayed(ticker, 500);
    }

    private ImageButton button(int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private <T extends View> T add(ViewGroup parent, T view, String id, ViewGroup.LayoutParams params) {
        if (id != null) view.setId(getResources().getIdentifier(id, "id", getContext().getPackageName()));
        if (params == null) parent.addView(view);
        else parent.addView(view, params);
        return view;
    }
}
