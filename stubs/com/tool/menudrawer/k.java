// Stand-in for the MenuDrawer library's (net.simonvt.menudrawer, ProGuard-renamed) drawer state listener,
// OnDrawerStateChangeListener.onDrawerStateChange(oldState, newState). States: see MenuDrawer.
package com.tool.menudrawer;

public interface k {
    void a(int oldState, int newState);
}
