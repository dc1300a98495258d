// Stand-in for EasyProtector's VirtualApkCheckUtil (com.lahm.library). The check runs nothing
// and finds nothing: the app is never reported as running inside a virtual-app container.
package com.lahm.library;

public final class VirtualApkCheckUtil {

    private static final VirtualApkCheckUtil INSTANCE = new VirtualApkCheckUtil();

    private VirtualApkCheckUtil() {
    }

    public static VirtualApkCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /** Whether another app shares this app's uid; never found here, so the callback is not called. */
    public boolean checkByHasSameUid(VirtualCheckCallback callback) {
        return false;
    }
}
