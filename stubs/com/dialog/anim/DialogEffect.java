package com.dialog.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Stand-in for the dialog library's base of show/dismiss animations, played on a dialog's content view. */
public abstract class DialogEffect {

    protected abstract Animator createAnimator(View view);

    public void start(final View view, final Runnable onEnd) {
        Animator animator = createAnimator(view);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationY(0f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }
}
