package com.lanrario.datawarehouse.util;

import java.util.Timer;
import java.util.TimerTask;

public class PauseAndResumeableTimer {

    private long mDelay, mPeriod;
    private Timer mTime;
    private Runnable mTimerTask;
    /**
     * Creates a timer that runs the given runnable periodically once scheduled
     * @param runnable scheduled runnable
     * @param delay the delay time after schedule, unit MiliSecond (MS)
     * @param period the schedule every period, unit MS
     */
    public PauseAndResumeableTimer(Runnable runnable, long delay, long period) {
        mTimerTask = runnable;
        mDelay = delay;
        mPeriod = period;
    }

    /**
     * Cancels any earlier timer so that only one runs. Each call starts a new Timer thread and
     * waits the full delay again.
     */
    public void schedule() {
        if (mTime != null) {
            mTime.cancel();
        }
        mTime = new Timer();
        // Fixed-delay scheduling: each period counts from when the previous run started, so a late
        // run pushes later ones back. An exception from the runnable ends this Timer.
        mTime.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimerTask.run();
            }
        }, mDelay, mPeriod);
    }

    public void pause() {
        cancel();
    }

    /**
     * Resuming does not keep the time left from before the pause.
     */
    public void resume() {
        schedule();
    }
 
    /**
     * A run already in progress finishes. Only later runs are stopped.
     */
    public void cancel() {
        if (mTime != null) {
            mTime.cancel();
        }
        mTime = null;
    }
}
