// Stand-in for the Baidu map SDK (a renderer, not served): keeps the status and the overlays, and
// asks its view to draw them again.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	MapStatus status = new MapStatus.Builder().build();
	public final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private final MapView view;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
		view.invalidate();
	}

	/**
	 * Returns nothing, whereas the SDK returns the Overlay it added.
	 */
	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
		view.invalidate();
	}
}
