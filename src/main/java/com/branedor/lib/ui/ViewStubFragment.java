/*
 * The delayed layout is inflated by whichever comes first: an inflateViewStub call, or the
 * inflateRunnable posted on the root view after inflateDelay. A call made before the view exists
 * is recorded in inflateRequested and replayed in onCreateView. That flag is never reset, so after
 * one request every recreated view inflates at once. onDestroyView drops the stub reference and
 * removes any pending runnable.
 */
package com.branedor.lib.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcFragment;

/**
 * 延迟加载界面的页面：视图先只有一个ViewStub，页面第一次显示（inflateViewStub）或
 * 设置的延迟时间到达时，才加载getInflateLayoutId的布局，并回调onInflate。
 * 自行实现onCreateView的子类不经过ViewStub，inflateViewStub对其无作用。
 */
public abstract class ViewStubFragment extends RpcFragment implements ViewStub.OnInflateListener {
	private ViewStub viewStub;
	private boolean inflateRequested;
	/** 小于0表示只在inflateViewStub时加载 */
	private long inflateDelay = -1;

	private final Runnable inflateRunnable = new Runnable() {
		@Override
		public void run() {
			inflateViewStub();
		}
	};

	/** 延迟加载的布局 */
	protected int getInflateLayoutId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zxr_fragment_viewstub, container, false);
		int layoutId = getInflateLayoutId();
		// A layout id of 0 leaves viewStub null, so inflateViewStub does nothing for this view.
		if (layoutId != 0) {
			viewStub = (ViewStub) view.findViewById(R.id.viewStub);
			viewStub.setLayoutResource(layoutId);
			viewStub.setOnInflateListener(this);
			if (inflateRequested) {
				inflateViewStub();
			} else if (inflateDelay >= 0) {
				view.postDelayed(inflateRunnable, inflateDelay);
			}
		}
		return view;
	}

	/** 加载延迟的布局，只加载一次；视图未创建时在创建后加载 */
	public void inflateViewStub() {
		inflateRequested = true;
		// A ViewStub loses its parent once inflated, so this check turns repeated calls into
		// no-ops.
		if (viewStub != null && viewStub.getParent() != null) {
			viewStub.inflate();
		}
	}

	/** 视图创建后经过millisec毫秒自动加载 */
	public void setInflateDelay(long millisec) {
		inflateDelay = millisec;
		View view = getView();
		if (view != null) {
			// When the view already exists the delay starts counting now; otherwise onCreateView
			// posts it with the stored delay.
			view.postDelayed(inflateRunnable, millisec);
		}
	}

	@Override
	public void onInflate(ViewStub stub, View inflated) {
	}

	@Override
	public void onDestroyView() {
		View view = getView();
		if (view != null) {
			view.removeCallbacks(inflateRunnable);
		}
		viewStub = null;
		super.onDestroyView();
	}
}
