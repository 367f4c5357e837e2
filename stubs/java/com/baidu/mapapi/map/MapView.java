// Stand-in for the Baidu map SDK (a renderer, not served): a plain view that draws no map tiles,
// only each marker's icon placed around the centre by its offset in degrees.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xe8, 0xee, 0xe0));
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These do nothing; the SDK's view pauses, resumes and releases its map rendering here.
	 */
	public void onResume() {}
	public void onPause() {}
	public void onDestroy() {}

	@Override
	protected void onDraw(Canvas canvas) {
		// pixels per degree doubles with each zoom level
		double scale = Math.pow(2, map.status.zoom) * 256 / 360;
		for (OverlayOptions o : map.overlays) {
			if (!(o instanceof MarkerOptions))
				continue;
			MarkerOptions m = (MarkerOptions) o;
			Drawable d = getContext().getResources().getDrawable(m.icon.resId);
			int x = (int) (getWidth() / 2 + (m.position.longitude - map.status.target.longitude) * scale);
			int y = (int) (getHeight() / 2 - (m.position.latitude - map.status.target.latitude) * scale);
			int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 24;
			int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 24;
			d.setBounds(x - w / 2, y - h, x + w / 2, y);
			d.draw(canvas);
		}
	}
}
