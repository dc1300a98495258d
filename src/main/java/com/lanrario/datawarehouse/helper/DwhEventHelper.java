/*
 * Runs all event-storage calls on one dedicated looper thread owned by a lazily started singleton.
 * Each public operation checks the calling thread. From any other thread it packs its arguments
 * into a Message and posts it to the handler, whose handleMessage calls the same method again on
 * the helper thread. There it reaches the repository and relays the result, or an error string, to
 * the caller's callback. exit() takes the same two-step path and ends with the looper quit, the
 * handler detached and the singleton cleared, so the next getInstance() builds a new thread.
 */
package com.lanrario.datawarehouse.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrario.datawarehouse.callback.BaseGetObjectCallback;
import com.lanrario.datawarehouse.callback.BaseSetObjectCallback;
import com.lanrario.datawarehouse.data.DwhEvent;
import com.lanrario.datawarehouse.data.source.BaseDataSource;
import com.lanrario.datawarehouse.data.source.local.DwhEventLocalDataSource;
import com.lanrario.datawarehouse.data.source.repo.DwhEventRepository;

import java.util.ArrayList;
import java.util.List;

public class DwhEventHelper extends AbstractThreadHelper {

    /**
     * Message codes read by DwhEventHandler.handleMessage; each must stay distinct.
     */
    private static final int ACTION_GET_EVENT_LIST = 1;
    private static final int ACTION_SET_EVENT = 2;
    private static final int ACTION_GET_SPECIFIC_LIST = 3;
    private static final int ACTION_DELETE_LIST = 4;

    private static final int ACTION_EXIT = 9;
    private static volatile DwhEventHelper INSTANCE;

    private static final Object lock = new Object();

    private final DwhEventRepository mDwhEventRepository;

    private DwhEventHelper() {
        mDwhEventRepository = new DwhEventRepository(new DwhEventLocalDataSource());
    }

    private DwhEventHandler mHandler;

    public static DwhEventHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (lock) {
                if (INSTANCE == null) {
                    // start() must run before getLooper(), which blocks until run() has prepared
                    // the looper. The handler is built on that looper before the instance is
                    // published, so callers of getInstance() never see a null mHandler.
                    DwhEventHelper helper = new DwhEventHelper();
                    helper.start();
                    helper.mHandler = new DwhEventHandler(helper.getLooper(), helper);
                    INSTANCE = helper;
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected void ensureInitializeReadyLock() {
        // If stopThread() has already cleared the flag by the time the looper is ready, exit()
        // runs here on the helper thread and quits the looper before loop() starts.
        if (!isRunning()) {
            exit();
        }
    }

    public void getEventList(BaseGetObjectCallback<List<DwhEvent>> callback) {
        // From a foreign thread the callback travels in msg.obj and the call returns at once;
        // results arrive only through the callback, later.
        if (Thread.currentThread() != this) {
            Message msg = new Message();
            msg.what = ACTION_GET_EVENT_LIST;
            msg.obj = callback;
            mHandler.sendMessage(msg);
            return;
        }
        // Repository results are copied into a fresh list before being handed to the callback.
        List<DwhEvent> dwhEventList = new ArrayList<>();
        mDwhEventRepository.getEventList(new BaseDataSource.GetDataSourceCallback<List<DwhEvent>>() {
            @Override
            public void onLoaded(List<DwhEvent> events) {
                dwhEventList.addAll(events);
                callback.onFetched(dwhEventList);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onError("no data");
            }
        });
    }

    public void getSpecificEventList(String dw_event_id, BaseGetObjectCallback<List<DwhEvent>> callback) {
        if (Thread.currentThread() != this) {
            Message msg = new Message();
            msg.what = ACTION_GET_SPECIFIC_LIST;
            // Two arguments travel as an Object[] whose order, id then callback, must match the
            // casts in handleMessage.
            msg.obj = new Object[]{dw_event_id, callback};
            mHandler.sendMessage(msg);
            return;
        }
        mDwhEventRepository.getSpecificList(dw_event_id, new BaseDataSource.GetDataSourceCallback<List<DwhEvent>>() {
            @Override
            public void onLoaded(List<DwhEvent> events) {
                callback.onFetched(events);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onError("can not get specific list");
            }
        });
    }

    public void setEvent(DwhEvent event, BaseSetObjectCallback<DwhEvent> callback) {
        if (Thread.currentThread() != this) {
            Message msg = new Message();
            msg.what = ACTION_SET_EVENT;
            msg.obj = new Object[]{event, callback};
            mHandler.sendMessage(msg);
            return;
        }
        mDwhEventRepository.setEvent(event, new BaseDataSource.SetDataSourceCallback<DwhEvent>() {
            @Override
            public void onUpdated(DwhEvent item) {
                callback.onFinished(item);
            }

            @Override
            public void onError() {
                callback.onError("set event failed");
            }
        });
    }

    public void deleteDwhEvents(List<DwhEvent> events, BaseSetObjectCallback<Boolean> callback) {
        if (Thread.currentThread() != this) {
            Message msg = new Message();
            msg.what = ACTION_DELETE_LIST;
            msg.obj = new Object[]{events, callback};
            mHandler.sendMessage(msg);
            return;
        }
        mDwhEventRepository.deleteEvents(events, new BaseDataSource.SetDataSourceCallback<Boolean>() {
            @Override
            public void onUpdated(Boolean isDeleted) {
                callback.onFinished(isDeleted);
            }

            @Override
            public void onError() {
                callback.onError("delete event success");
            }
        });
    }

    public synchronized final void exit() {
        // The flag is cleared at once on the calling thread, but the looper is only quit when the
        // ACTION_EXIT message is handled, so messages queued before it are still processed first.
        stopThread();
        if (Thread.currentThread() != this) {
            mHandler.sendEmptyMessage(ACTION_EXIT);
            return;
        }
        // After release() nulls the handler's helper, handleMessage ignores further messages, and
        // INSTANCE = null lets getInstance() start a fresh thread.
        getLooper().quit();
        mHandler.release();
        INSTANCE = null;
    }

    /**
     * Keeps its own typed helper reference instead of extending AbstractThreadHandler; release()
     * sets it to null, which turns handleMessage into a no-op.
     */
    private static class DwhEventHandler extends Handler {

        private DwhEventHelper mHelper;

        public DwhEventHandler(Looper looper, DwhEventHelper helper) {
            super(looper);
            mHelper = helper;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mHelper == null) {
                return;
            }
            // Codes not listed here are ignored.
            switch (msg.what) {
                case ACTION_EXIT:
                    mHelper.exit();
                    break;
                case ACTION_GET_EVENT_LIST:
                    mHelper.getEventList((BaseGetObjectCallback<List<DwhEvent>>) msg.obj);
                    break;
                case ACTION_SET_EVENT:
                    Object[] object = (Object[]) msg.obj;
                    mHelper.setEvent((DwhEvent) object[0], (BaseSetObjectCallback<DwhEvent>) object[1]);
                    break;
                case ACTION_GET_SPECIFIC_LIST:
                    object = (Object[]) msg.obj;
                    mHelper.getSpecificEventList((String) object[0], (BaseGetObjectCallback<List<DwhEvent>>) object[1]);
                    break;
                case ACTION_DELETE_LIST:
                    object = (Object[]) msg.obj;
                    mHelper.deleteDwhEvents((List<DwhEvent>) object[0], (BaseSetObjectCallback<Boolean>) object[1]);
                    break;

            }
        }

        public void release() {
            mHelper = null;
        }
    }
}
