// Stand-in for the pelmelix log library's R: its resources as the app's aapt gives them (its sample screen's layout kept as cwza_activity_main, beside the app's own activity_main).
package com.pelmelix.cwza.core;

public final class R {
	public static final class layout {
		public static final int activity_main = com.drarilin.androidapp.R.layout.cwza_activity_main;
	}

	public static final class id {
		public static final int button = com.drarilin.androidapp.R.id.button;
	}

	public static final class string {
		public static final int network_exception_tips = com.drarilin.androidapp.R.string.network_exception_tips;
	}
}
