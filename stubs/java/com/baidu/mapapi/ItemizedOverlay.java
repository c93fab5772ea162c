// Stands in for the Baidu map SDK's com.baidu.mapapi.ItemizedOverlay.
package com.baidu.mapapi;

import java.util.ArrayList;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Markers at the items' points; a tap on a marker goes to onTap(index). */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable marker;

	private final ArrayList<Item> items = new ArrayList<Item>();

	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	/** Anchors the marker at its bottom centre. */
	protected static Drawable boundCenterBottom(Drawable d) {
		int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Takes the items from createItem(i), i < size(). */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) items.add(createItem(i));
	}

	public final Item getItem(int i) {
		return items.get(i);
	}

	public void setFocus(Item item) {
		focus = item;
	}

	/** Hands a tap whose marker covers point (the nearest one) to onTap(index). */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.toPixels(point);
		Rect b = marker.getBounds();
		int hit = -1;
		long best = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			Point at = mapView.toPixels(items.get(i).getPoint());
			int dx = tap.x - at.x, dy = tap.y - at.y;
			long d = (long) dx * dx + (long) dy * dy;
			if (dx >= b.left && dx <= b.right && dy >= b.top && dy <= b.bottom && d < best) {
				best = d;
				hit = i;
			}
		}
		return hit >= 0 && onTap(hit);
	}

	protected boolean onTap(int index) {
		return false;
	}
}
