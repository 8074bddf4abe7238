/*
 * Base for wallet screens that puts the first wallet page in layNotice and serves the wallet
 * module through IWalletActivity. Pages sit on a fragment back stack; title bar options open a
 * popup menu that reports the pick to a callback; photo requests go through the base activity's
 * photo flow and the result goes back to the stored walletCallback. isTakePhoto tells
 * onActivityResult whether a result belongs to that photo flow or to the visible fragments.
 */
package com.drarilin.androidapp.ui.main.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.branedor.app.wallet.IWalletActivity;
import com.branedor.app.wallet.IWalletCallback;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.PopMenu;

import java.util.List;

/**
 * 钱包页面的基类：在 layNotice 中显示 getShowFragment() 给出的页面，并为钱包模块提供
 * 右上角菜单、拍照和页面跳转（IWalletActivity）
 */
public abstract class WalletBaseActivity extends BaseActivity implements IWalletActivity {

	private IWalletCallback walletCallback = null;
	private boolean isTakePhoto = false;

	/** 首先显示的页面 */
	public abstract Fragment getShowFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation: after a restore the fragment manager already holds the page, and
		// adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment fragment = getShowFragment();
			// The first page is also put on the back stack, which is why onTitleLeftClick pops
			// only when more than one entry exists.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.layNotice, fragment, fragment.getClass().getSimpleName())
					.addToBackStack(fragment.getClass().getSimpleName())
					.commit();
		}
	}

	/**
	 * This base offers no cargo or freeze detail screen; callers get null, and role jumps do
	 * nothing.
	 */
	@Override
	public Intent cargoDetailIntent(String cargoNo, Long cargoId) {
		return null;
	}

	@Override
	public Intent freezeDetailIntent() {
		return null;
	}

	@Override
	public void jumpToActivityByRole(String role) {
	}

	@Override
	public void showOption(final int optionId, final String[] optionNames, final IWalletCallback callback) {
		// Any earlier option icon is removed first, so one shows at a time; if the title bar gives
		// back no view, no menu is wired.
		cleanOption();
		View option = getTitleBar().addRightIcon(optionId);
		if (option == null) {
			return;
		}
		option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PopMenu menu = new PopMenu(WalletBaseActivity.this);
				menu.addItems(optionNames);
				menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						menu.dismiss();
						// The callback gets both index and name, e.g. tapping the second entry
						// passes 1 and optionNames[1].
						callback.titleBarOptionSelected(position, optionNames[position]);
					}
				});
				menu.showAsDropDown(v);
			}
		});
	}

	@Override
	public void cleanOption() {
		getTitleBar().getRight().removeAction(TitleBar.ACTION_RIGHT_ICON);
	}

	@Override
	public void takePhoto(IWalletCallback callback) {
		// Callback and flag are stored before the photo flow starts, so the coming activity result
		// is routed to the base class photo handling.
		this.walletCallback = callback;
		isTakePhoto = true;
		takePhoto(3);
	}

	@Override
	protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
		// The callback stays stored after use; the next takePhoto call replaces it.
		if (walletCallback != null) {
			walletCallback.onTakePhotoResult(uploadFileName, bitmap);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flag is cleared on the first result after takePhoto, so only that result reaches the
		// base class; any other result skips the base class entirely.
		if (isTakePhoto) {
			isTakePhoto = false;
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			// 页面自己发起的请求结果交给可见的 Fragment
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					// Null and hidden entries are skipped, so only fragments on screen get the
					// result.
					if (fragment != null && fragment.isVisible()) {
						fragment.onActivityResult(requestCode, resultCode, data);
					}
				}
			}
		}
	}

	/** 返回（标题栏或返回键）：回到上一页，只剩第一页时关闭 */
	@Override
	public void onTitleLeftClick(View v) {
		// The option icon belongs to the page being left, so it is removed before popping; the
		// page below must set its own again.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			cleanOption();
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}
}
