/*
 * Shows one wallet screen for a site account inside the layNotice container, chosen by the
 * intent's tag extra. onCreate first requires both the site account id and the user id. It then
 * either opens the set-password screen or, for a deposit, runs two requests on one RPC manager: a
 * bound-bank-card lookup and a pay-password check. Their callbacks prompt the user to bind a card
 * or set a password, or else open the deposit screen. All screen changes go through showFragment,
 * whose back stack onBackPressed pops. As an IWalletActivity it also takes photos for wallet
 * fragments and hands the results to the callback they register.
 */
package com.drarilin.androidapp.ui.main.wallet.sitewallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.app.wallet.BindBankCardFragment;
import com.branedor.app.wallet.IWalletActivity;
import com.branedor.app.wallet.IWalletCallback;
import com.branedor.app.wallet.SetPayPwdFragment;
import com.branedor.app.wallet.SiteDepositFragment;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.pay.BindcardInfo;

import java.util.List;

public class SiteWalletFragmentActivity extends BaseActivity
implements IWalletActivity{
	
	/**
	 * Kept so the anonymous callbacks and dialog builders can use the activity as their Context.
	 */
	private Context mContext;
	/**
	 * Intent extra holding one of the TAG_ values below; showFragment reuses the same strings as
	 * fragment and back-stack tags.
	 */
	public static final String EXTRA_TAG = "extra_tag";
	public static final String TAG_SET_PWD = "setPwd";
	public static final String TAG_MODIFY_PWD = "modifyPwd";
	public static final String TAG_DEPOSIT = "deposit";
	public static final String TAG_BIND_CARD = "bindCard";
	
	public static final String EXTRA_SITE_ACCOUNT_ID = "extra_siteAccountId";
	public static final String EXTRA_SITE_ACCOUNT_USER_ID = "extra_siteAccountUserId";
	/**
	 * Boxed ids; -1, the getLongExtra default, means the extra was absent, and onCreate finishes
	 * the activity in that case.
	 */
	private Long siteAccountId;
	private Long siteAccountUserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Both deposit requests below are queued on this one manager, which is switched to
		// multi-task-queue mode.
		RpcTaskManager manager = setRpcTaskMode(RpcTaskManager.MODE_MULTI_TASK_QUEUE);
		String tag = getIntent().getStringExtra(EXTRA_TAG);
		siteAccountId = getIntent().getLongExtra(EXTRA_SITE_ACCOUNT_ID, -1);
		siteAccountUserId = getIntent().getLongExtra(EXTRA_SITE_ACCOUNT_USER_ID, -1);
		
		// finish() only schedules closing, so onCreate returns here so that it does not start
		// requests or fragments.
		if(siteAccountId == -1 || siteAccountUserId == -1){
			
			App.showToast("未知的网点账户");
			finish();
			return;
		}
		// A missing tag closes the activity, while an unrecognised tag matches no branch and
		// leaves the activity open with no screen shown.
		if(tag == null){
			App.showToast("未知错误");
			finish();
		}else if(TAG_SET_PWD.equals(tag)){
			showSetPwdFragment();
		}else if(TAG_MODIFY_PWD.equals(tag)){
			
		}else if(TAG_DEPOSIT.equals(tag)){
			ZxrLibApiUtil.queryBankAccountByUserId(manager, new UICallBack<List<BindcardInfo>>() {

				@Override
				public void onTaskSucceed(List<BindcardInfo> result) {
					// A null or empty list counts as no bound card. cancelAll runs before the
					// prompt; cancel finishes the activity, and bind opens the bind-card screen.
					if(result == null || result.isEmpty()){
						cancelAll();
						 new MyAlertDialog.Builder(mContext)
					    .setTitle("温馨提示")
					    .setMessage("您还未绑定用于提现的银行卡，请前去绑定。")
					    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
					        	
					        	dialog.dismiss();
					        	finish();
					        }
					    })
					    .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
					        	
					        	showBindCardFragment();
					        
					        }
					    })
					    .show();
					}
				}
			});
			
			ZxrLibApiUtil.hasPayPassword(manager, new UICallBack<Boolean>() {
				@Override
				public void onTaskSucceed(Boolean result) {
					// Null counts as false. With a password set, the deposit screen opens at once;
					// otherwise the user can open the set-password screen or close the activity.
					if(result != null && result == true){
						showDepositFragment();
					}else{
						
						 new MyAlertDialog.Builder(mContext)
					    .setTitle("温馨提示")
					    .setMessage("你还未设置支付密码!")
					    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
					        	
					        	dialog.dismiss();
					        	finish();
					        }
					    })
					    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
					        	
					        	showSetPwdFragment();
					        
					        }
					    })
					    .show();
					}
				} 
			});
		}
	}
	
	
	/**
	 * The ids go into the fragment's arguments under the keys siteAccountId and siteAccountUserId.
	 */
	protected void showDepositFragment() {

		SiteDepositFragment fragment = new SiteDepositFragment();
		Bundle args = new Bundle();
		args.putLong("siteAccountId", siteAccountId);
		args.putLong("siteAccountUserId", siteAccountUserId);
		fragment.setArguments(args);
		showFragment(TAG_DEPOSIT, fragment);
	}


	protected void showSetPwdFragment() {
		
		showFragment(TAG_SET_PWD, new SetPayPwdFragment());
	}
	protected void showBindCardFragment(){
		showFragment(TAG_BIND_CARD, new BindBankCardFragment());
	}
	/**
	 * Replaces whatever is in layNotice and records the change on the back stack under the same
	 * tag, so back undoes it. commitAllowingStateLoss lets dialog clicks and RPC callbacks switch
	 * screens after the activity's state is saved, where a plain commit throws an
	 * IllegalStateException.
	 */
	private void showFragment(String tag, Fragment fragment){

		 FragmentManager fm = getSupportFragmentManager();
         FragmentTransaction ft = fm.beginTransaction();
         ft.replace(R.id.layNotice, fragment, tag);
 		
         ft.addToBackStack(tag);  //返回键返回上一个fragment
         ft.commitAllowingStateLoss();
	}
	
	@Override
	public void showOption(int resId, String[] options,
			IWalletCallback walletCallback) {
		
	}
	/**
	 * True only between takePhoto and the next onActivityResult, which uses it to decide who gets
	 * the result.
	 */
	private boolean isTakePhone = false;
	private IWalletCallback walletCallback = null;
	@Override
	public void takePhoto(IWalletCallback walletCallback) {
		// The callback is kept for onTakePhotoResult; a later call replaces it.
		this.walletCallback = walletCallback;
		isTakePhone = true;
		this.takePhoto(3);
	}
	
	@Override
	protected void onTakePhotoResult(String uploadFileName, Bitmap bitmap) {
		if(walletCallback != null){
			walletCallback.onTakePhotoResult(uploadFileName, bitmap);
		}
	}
	
	@Override
	public Intent freezeDetailIntent() {		
		Log.e("TEST","freezeDetailIntent");
		return null;
	}
	@Override
	public Intent cargoDetailIntent(String userType, Long cargoId) {
		
		return null;
	}
	@Override
	public void jumpToActivityByRole(String result) {
		Log.e("TEST","jumpToActivityByRole");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pending photo result goes to the base handler and clears the flag. Any other result is
		// passed to each fragment that is currently visible; hidden, removed or null entries are
		// skipped.
		if(isTakePhone){
			super.onActivityResult(requestCode, resultCode, data);
			isTakePhone = false;
		}else{
			 List<Fragment> fragments=getSupportFragmentManager().getFragments();
			 if(fragments != null){
				 for(int i = 0; i < fragments.size(); i++){
					 Fragment fragment = fragments.get(i);
					 if(fragment != null && fragment.isVisible()){
						  fragment.onActivityResult(requestCode, resultCode, data);
					 }
				 }
			 }
		}
	}
	@Override
	public void cleanOption() {
		this.getTitleBar().getRight().removeAction(33);
		
	}
	/**
	 * 按下手机返回键时触发
	 */
	@Override
	public void onBackPressed() {
		
		// This counts the support fragment manager, which showFragment also uses; the first screen is
		// on its back stack too. super.onBackPressed goes through the title bar's back, which finishes.
		if(getSupportFragmentManager().getBackStackEntryCount() > 1){
			getSupportFragmentManager().popBackStack();
			return;
		}
		finish();
		super.onBackPressed();
	}
}
