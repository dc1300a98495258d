// Stand-in for EasyProtector (com.lahm.library.EasyProtectorLib). The check runs nothing and
// finds nothing: the app is never reported as running inside a virtual-app container.
package com.lahm.library;

public final class EasyProtectorLib {

    private EasyProtectorLib() {
    }

    /** Whether a second copy of the app runs in a virtual-app container; never found here. */
    public static boolean checkIsRunningInVirtualApk(String uniqueMsg, VirtualCheckCallback callback) {
        return false;
    }
}
