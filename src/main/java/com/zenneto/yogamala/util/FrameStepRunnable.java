/*
 * Shows frames[index] as the image view's background, then asks scheduleFrameWithDurations for
 * index + 1. After lastIndex it asks for 0, so the sequence wraps back to its first frame.
 */
package com.zenneto.yogamala.util;

class FrameStepRunnable implements Runnable {
    final FrameAnimation owner;
    final int index;

    FrameStepRunnable(FrameAnimation owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.imageView.setBackgroundResource(this.owner.frames[this.index]);
        if (this.index == this.owner.lastIndex) {
            this.owner.scheduleFrameWithDurations(0);
        } else {
            this.owner.scheduleFrameWithDurations(this.index + 1);
        }
    }
}
