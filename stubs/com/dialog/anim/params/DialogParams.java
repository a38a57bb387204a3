package com.dialog.anim.params;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.dialog.anim.DialogEffect;

/** Stand-in for the dialog library's show animation: the content fades in while growing to full size. */
public class DialogParams extends DialogEffect {

    @Override
    protected Animator createAnimator(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1f));
    }
}
