/*
 * Steps the fragment's progress view from currentProgress up to todayMinutes, one value per 100
 * ms, and posts each value to the fragment's handler for the text label. For example, a start of 3
 * and a target of 5 draws 3, 4 and 5. If currentProgress is already above todayMinutes, nothing is
 * drawn.
 */
package com.zenneto.yogamala.fragment;

class ProgressThread extends Thread {
    final TestMyFragment fragment;

    ProgressThread(TestMyFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        for (int i = fragment.currentProgress; i <= fragment.todayMinutes; i++) {
            fragment.progressView.setCurrentPro(i);
            fragment.handler.sendEmptyMessage(i);

            try {
                sleep(100);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
        // Saving the end value makes the next run continue from here rather than from 0.
        fragment.currentProgress = fragment.todayMinutes;
    }
}
