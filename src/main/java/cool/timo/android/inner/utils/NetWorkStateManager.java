/*
 * Tracks the device's current connection class in one static int and tells listeners when
 * broadcasts report a change. The first getInstance call creates the single receiver and registers
 * it with the application context for connectivity and Wi-Fi actions. Each such broadcast runs
 * checkUpdateNetwork(true), which classifies the active network through getNetworkType, stores the
 * result and passes the old and new values to the observers. A positive type means connected and 0
 * means none. Going from connected to none shows an error toast when the app is in the foreground,
 * and recovering from none posts ReConnectSuccessEvent. The query methods only read the cached
 * value, so they are as current as the last check.
 */
package cool.timo.android.inner.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cool.timo.android.TimoApplication;
import cool.timo.android.event.ReConnectSuccessEvent;

import java.util.ArrayList;
import java.util.List;

public class NetWorkStateManager extends BroadcastReceiver {
    // 网络类型
    public static final int NETWORK_TYPE_OTHER = 10;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_5G = 5;
    public static final int NETWORK_TYPE_4G = 4;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_ETHERNET = 6;
    // 当前的网络类型
    private static int mNetType;
    /**
     * Built lazily under double-checked locking; volatile makes other threads see a fully
     * constructed instance.
     */
    private static volatile NetWorkStateManager INSTANCE;
    /**
     * Kept in registration order; registerObserver rejects an observer already present by equals.
     */
    private List<NetStateChangeObserver> mObservers = new ArrayList<>();

    private NetWorkStateManager() {
    }

    /**
     * Because this goes through getInstance, the first registration also starts the broadcast
     * receiver if nothing has yet.
     */
    public static void registerObserver(NetStateChangeObserver observer) {
        NetWorkStateManager mNetWorkStateReceiver = getInstance();
        List<NetStateChangeObserver> observers = mNetWorkStateReceiver.mObservers;
        if (!observers.contains(observer))
            observers.add(observer);
    }

    public static void unregisterObserver(NetStateChangeObserver observer) {
        NetWorkStateManager mNetWorkStateReceiver = getInstance();
        mNetWorkStateReceiver.mObservers.remove(observer);
    }

    /**
     * Runs synchronously on the caller's thread, which for broadcasts is the thread onReceive is
     * dispatched on.
     */
    private void notifyObservers(int prevType, int nowType) {
        for (NetStateChangeObserver observer : mObservers) {
            observer.onNetStateUpdate(prevType, nowType);
        }
    }

    //获取单例
    public static NetWorkStateManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NetWorkStateManager.class) {
                if (INSTANCE == null) {
                    // Creation and receiver registration both happen inside the lock, so the
                    // receiver is registered once.
                    INSTANCE = new NetWorkStateManager();

                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    TimoApplication.getContext().registerReceiver(INSTANCE, filter);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        // Observers are notified on every matching broadcast, even when the type did not change
        // and prevType equals nowType.
        checkUpdateNetwork(true);
    }

    /**
     * Refreshes the cache without notifying observers, though the toast and reconnect event still
     * apply.
     */
    public static boolean checkUpdateNetwork() {
        return checkUpdateNetwork(false);
    }

    public static boolean checkUpdateNetwork(boolean isNotifyObservers) {
        // Example: cached 1 (Wi-Fi) and now 0 gives observers (1, 0), a toast if foreground, and
        // false; a later check finding 4 sees prev 0, posts ReConnectSuccessEvent and returns
        // true.
        int prevType = mNetType;
        int nowType = getNetworkType(TimoApplication.Companion.getInstance());
        mNetType = nowType;

        if (isNotifyObservers)
            getInstance().notifyObservers(prevType, nowType);

        // The static cache starts at 0, so the first check that finds a network also posts
        // ReConnectSuccessEvent.
        if (nowType <= 0) {
            // 弹出 “当前无网络”
            if (prevType > 0 && CommonUtilsKt.isAppForeground()) {
                ToastUtilsKt.showNetworkErrorToast();
            }
            return false;
        } else {
            if (prevType <= 0) {
                ReConnectSuccessEvent.post();
            }
            return true;
        }
    }

    /**
     * False clears the cache to 0 with no observers, toast or event, so the next positive check
     * posts ReConnectSuccessEvent; true asks the system rather than trusting the caller.
     */
    public static void setHasNetwork(boolean networkValid) {
        if (!networkValid) {
            if (mNetType > 0) {
                mNetType = 0;
            }
            return;
        }
        checkUpdateNetwork();
    }

    public static boolean isWifiConnected() {
        return mNetType == NETWORK_TYPE_WIFI;
    }

    public static boolean isNetConnect() {
        return mNetType > 0;
    }

    /**
     * Wi-Fi, Ethernet and the other type 10 all count as not mobile.
     */
    public static boolean isMobile() {
        return mNetType == NETWORK_TYPE_2G ||
                mNetType == NETWORK_TYPE_3G ||
                mNetType == NETWORK_TYPE_4G ||
                mNetType == NETWORK_TYPE_5G;
    }

    /**
     * 获取当前的网络类型
     *
     * @param context 上下文
     * @return 网络类型，无网络时为0
     */
    public static int getNetworkType(Context context) {
        // Kept for any connected transport that is not Wi-Fi, mobile or Ethernet.
        int netType = NETWORK_TYPE_OTHER;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //NetworkInfo对象为空，则代表没有网络
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }

        //WIFI、手机网络、以太网，其余为其他类型
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = NETWORK_TYPE_WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            networkInfo.getSubtypeName();
            // Only LTE gives 4G and NETWORK_TYPE_5G is never returned here; any subtype not listed
            // reports 3G.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = NETWORK_TYPE_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    netType = NETWORK_TYPE_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    netType = NETWORK_TYPE_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = NETWORK_TYPE_4G;
                    break;
                default:
                    //其余制式均按3G处理
                    netType = NETWORK_TYPE_3G;
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            netType = NETWORK_TYPE_ETHERNET;
        }
        return netType;
    }

    public interface NetStateChangeObserver {
        /**
         * 网络状态发生变化时
         *
         * @param prevType 变化前的类型
         * @param nowType  变化后的类型
         */
        void onNetStateUpdate(int prevType, int nowType);
    }
}
