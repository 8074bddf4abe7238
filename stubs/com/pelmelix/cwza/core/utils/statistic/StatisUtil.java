// Stand-in for the pelmelix log library's StatisUtil (user-action analytics): a plain no-op; no event is recorded or uploaded.
package com.pelmelix.cwza.core.utils.statistic;

import android.content.Context;

public class StatisUtil {
	public static void onEvent(Context context, String event) {
	}
}
