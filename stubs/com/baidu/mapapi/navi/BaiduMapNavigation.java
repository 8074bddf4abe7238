// Stand-in for the Baidu map SDK's BaiduMapNavigation: hands the end point to whatever map app the device has (a geo: intent).
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
	/** False when no app on the device takes the navigation. */
	public static boolean openBaiduMapNavi(NaviParaOption para, Context context) {
		if (para == null || para.endPoint == null)
			return false;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + para.endPoint.latitude + ","
				+ para.endPoint.longitude + "?q=" + para.endPoint.latitude + "," + para.endPoint.longitude
				+ (para.endName == null ? "" : "(" + Uri.encode(para.endName) + ")")));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) == null)
			return false;
		context.startActivity(intent);
		return true;
	}
}
