// Stand-in for the Baidu location SDK (a device, not served): the listener the app implements.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
