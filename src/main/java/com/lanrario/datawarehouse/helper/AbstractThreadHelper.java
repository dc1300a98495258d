/*
 * Base for a thread that owns an Android Looper: run() prepares the looper, hands it to callers
 * blocked in getLooper(), applies the stored priority, calls the subclass hook and then loops
 * until the looper is quit. A volatile running flag, set at the start of run() and cleared by
 * stopThread(), lets subclasses detect shutdown. safePrepare, safeWait and safeNotify share a
 * private lock so one thread can block until another signals.
 */
package com.lanrario.datawarehouse.helper;

import android.os.Handler;
import android.os.Looper;

public abstract class AbstractThreadHelper extends Thread {
    private volatile boolean mIsRunning = false;

    private Looper mLooper;

    private volatile boolean mIsWaiting = false;

    private volatile Object mLock = new Object();

    /**
     * Read once in run(), so a new value only takes effect if set before start().
     */
    private int ThreadHelperPriority = Thread.MAX_PRIORITY;

    public void setThreadHelperPriority(int priority) {
        ThreadHelperPriority = priority;
    }

    @Override
    public void run() {
        this.mIsRunning = true;
        Looper.prepare();
        synchronized (this) {
            // The looper is stored under this object's monitor, and notifyAll wakes every
            // getLooper() caller waiting for it.
            mLooper = Looper.myLooper();
            notifyAll();
        }
        android.os.Process.setThreadPriority(ThreadHelperPriority);
        ensureInitializeReadyLock();
        Looper.loop();
    }

    protected abstract void ensureInitializeReadyLock();

    protected Looper getLooper() {
        synchronized (this) {
            // Interrupts are swallowed and the wait resumes, so this returns only once run() has
            // stored the looper.
            while (mLooper == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
        }
        return mLooper;
    }

    protected boolean isRunning() {
        return this.mIsRunning;
    }

    protected void stopThread() {
        mIsRunning = false;
    }

    public static abstract class AbstractThreadHandler extends Handler {
        protected AbstractThreadHelper mHelper;

        public AbstractThreadHandler(Looper looper, AbstractThreadHelper helper) {
            super(looper);
            mHelper = helper;
        }

        public void release() {
            mHelper = null;
        }
    }

    protected void safePrepare() {
        synchronized (mLock) {
            mIsWaiting = true;
        }
    }

    /**
     * safePrepare must come before the action that leads to safeNotify: a notify while the flag is
     * unset does nothing, so a wait armed afterwards would block.
     */
    protected void safeWait() {
        synchronized (mLock) {
            while (mIsWaiting) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    protected void safeNotify() {
        synchronized (mLock) {
            if (mIsWaiting) {
                mIsWaiting = false;
                mLock.notify();
            }
        }
    }
}
