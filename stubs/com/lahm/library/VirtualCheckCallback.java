// Stand-in for EasyProtector's VirtualCheckCallback (com.lahm.library): told when a check finds
// the app running inside a virtual-app container.
package com.lahm.library;

public interface VirtualCheckCallback {
    void findSuspect();
}
