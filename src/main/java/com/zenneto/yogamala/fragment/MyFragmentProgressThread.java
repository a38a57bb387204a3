/*
 * Animates MyFragment's practice progress on a background thread. It counts from extraTime up to
 * todayMinutes, one step every 100 ms, and updates the progress view and the handler at each step.
 * Afterwards extraTime becomes todayMinutes, so the next run starts where this one ended. When
 * todayMinutes is 0, the value 0 is sent once more instead.
 */
package com.zenneto.yogamala.fragment;

class MyFragmentProgressThread extends Thread {
    final MyFragment myFragment;

    MyFragmentProgressThread(MyFragment _myFragment) {
        myFragment = _myFragment;
    }

    @Override
    public void run() {
        // Example: with extraTime 5 and todayMinutes 8, the values 5, 6, 7 and 8 are sent over
        // about 400 ms.
        for (int i = myFragment.extraTime; i <= myFragment.todayMinutes; ++i) {
            myFragment.pointProgress.setCurrentPro(i);
            myFragment.handler.sendEmptyMessage(i);
            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (myFragment.todayMinutes == 0) {
            myFragment.handler.sendEmptyMessage(0);
        } else {
            myFragment.extraTime = myFragment.todayMinutes;
        }
    }
}
