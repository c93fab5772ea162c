// Stands in for the Baidu map SDK's com.baidu.mapapi.MapView (no map tiles: a plain background, overlays kept, children placed at their points).
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	private final MapController controller = new MapController(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E6DF);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** There are no zoom controls to show. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDrawOverlayWhenZooming(boolean on) {
	}

	/** Pixels per microdegree: a 256-pixel world at zoom 0, doubling per level. */
	private double scale() {
		// Latitude scales linearly here; the SDK's map is Mercator, so north-south spacing differs
		// away from the equator.
		return 256 * Math.pow(2, controller.zoom) / 360e6;
	}

	Point toPixels(GeoPoint p) {
		double s = scale();
		return new Point((int) Math.round(getWidth() / 2 + (p.getLongitudeE6() - controller.center.getLongitudeE6()) * s),
				(int) Math.round(getHeight() / 2 - (p.getLatitudeE6() - controller.center.getLatitudeE6()) * s));
	}

	private GeoPoint fromPixels(float x, float y) {
		double s = scale();
		return new GeoPoint((int) Math.round(controller.center.getLatitudeE6() - (y - getHeight() / 2) / s),
				(int) Math.round(controller.center.getLongitudeE6() + (x - getWidth() / 2) / s));
	}

	/** A tap goes to the overlays, topmost first, until one handles it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP counts and every event is consumed, so a drag never pans, unlike the
		// SDK's MapView.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels(event.getX(), event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) break;
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = 0, y = 0, w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams p = (LayoutParams) child.getLayoutParams();
				if (p.point != null) {
					Point at = toPixels(p.point);
					x = at.x;
					y = at.y;
				}
				x += p.x;
				y += p.y;
				if (p.alignment == LayoutParams.BOTTOM_CENTER) {
					x -= w / 2;
					y -= h;
				}
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	/** A child placed at a map point (or at the top left when the point is null), moved by x, y. */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;

		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;

		public int x;

		public int y;

		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			this(width, height, point, 0, 0, alignment);
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
