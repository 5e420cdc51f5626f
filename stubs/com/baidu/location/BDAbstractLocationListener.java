// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the listener that
// LocationClient calls with each fix.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
