// Stand-in for AndFix's PatchManager (hot patches of running code): a plain no-op; no patch is ever applied.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.IOException;

public class PatchManager {
	public PatchManager(Context context) {
	}

	public void init(String appVersion) {
	}

	public void loadPatch() {
	}

	public void addPatch(String path) throws IOException {
	}

	public void removeAllPatch() {
	}
}
