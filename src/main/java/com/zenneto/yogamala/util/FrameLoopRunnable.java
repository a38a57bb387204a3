/*
 * Shows frames[index] as the image view's background, then schedules the next frame through
 * scheduleFrameWithDuration. After lastIndex it wraps to 0, so with a lastIndex of 2 the order is
 * 0, 1, 2, 0 and onward.
 */
package com.zenneto.yogamala.util;

class FrameLoopRunnable implements Runnable {
    final FrameAnimation owner;
    final int index;

    FrameLoopRunnable(FrameAnimation owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.imageView.setBackgroundResource(this.owner.frames[this.index]);
        if (this.index == this.owner.lastIndex) {
            this.owner.scheduleFrameWithDuration(0);
        } else {
            this.owner.scheduleFrameWithDuration(this.index + 1);
        }
    }
}
