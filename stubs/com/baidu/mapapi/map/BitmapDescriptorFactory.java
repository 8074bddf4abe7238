// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: marker pictures from resources, assets, views or bitmaps.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.InputStream;

public final class BitmapDescriptorFactory {
	/** The context pictures are read from; MapView sets it when it is made. */
	static Context context;

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromResource(int resId) {
		return context == null ? null : fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
	}

	public static BitmapDescriptor fromAsset(String name) {
		if (context == null)
			return null;
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return fromBitmap(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static BitmapDescriptor fromAssetWithDpi(String name) {
		return fromAsset(name);
	}

	/** Draws the view, measured at its wanted size, into a bitmap. */
	public static BitmapDescriptor fromView(View view) {
		if (view == null)
			return null;
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		int w = Math.max(1, view.getMeasuredWidth()), h = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return fromBitmap(bitmap);
	}
}
