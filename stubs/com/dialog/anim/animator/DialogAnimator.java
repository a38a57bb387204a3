package com.dialog.anim.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.dialog.anim.DialogEffect;

/** Stand-in for the dialog library's dismiss animation: the content fades out while sliding down. */
public class DialogAnimator extends DialogEffect {

    @Override
    protected Animator createAnimator(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, view.getHeight() / 2f));
    }
}
