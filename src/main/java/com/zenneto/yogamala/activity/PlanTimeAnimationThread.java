/*
 * Counts the displayed minute value from the activity's defaultMinutes to a target, posting each
 * step to the activity's handler over about half a second. Each new thread takes a generation
 * number. A shared lock lets only one animation run at a time.
 */
package com.zenneto.yogamala.activity;

/**
 * 更新时间的动画线程
 */
class PlanTimeAnimationThread extends Thread {
    final  PlanTimeActivity activity;
    final int target;
    private static final Object LOCK = new Object();
    private static volatile int latest;
    private final int generation;

    PlanTimeAnimationThread(PlanTimeActivity planTimeActivity, int studyMinutes) {
        activity = planTimeActivity;
        target = studyMinutes;
        generation = ++latest;
    }

    @Override
    public void run() {
        //更新数字时间
        synchronized (LOCK) {
        // A newer thread was created while this one waited, so this stale animation is dropped.
        if (generation != latest) {
            return;
        }
        if (activity.defaultMinutes < target) {
            for (int i = activity.defaultMinutes; i <= target; i++) {
                activity.handler.sendEmptyMessage(i);
                try {
                    if (target - activity.defaultMinutes != 0) {
                        // Integer division spreads the steps over roughly 500 ms: going from 10 to
                        // 60, each of the 51 steps sleeps 10 ms.
                        Thread.sleep(500 / (target - activity.defaultMinutes));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else if (activity.defaultMinutes > target) {
            for (int i = activity.defaultMinutes; i >= target; i--) {
                activity.handler.sendEmptyMessage(i);
                try {
                    Thread.sleep(500 / (activity.defaultMinutes - target));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stored so that the next animation starts from this value.
        activity.defaultMinutes = target;
        }
    }
}
