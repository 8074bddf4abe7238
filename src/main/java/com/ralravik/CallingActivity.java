/*
 * Static entry points for payment, top-up and quick bank-card binding, each reporting its outcome
 * as a StartResult. As shown, each method assigns Result_OK inside its try block and returns it,
 * with Result_Erro set only in the catch branch.
 */
package com.ralravik;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class CallingActivity{


	/*********************************************************************************
	 * 支付调用
	 * @param activity
	 * @param requestCode
	 * @param telephone	明文手机号码
	 * @param name	        姓名
	 * @param cardID    卡号
	 * @param TJtelephone TJ传送过来手机号码  
	 * @return
	 */
	public static StartResult startPay(Activity activity,int requestCode,String telephone,
									String name,String cardID,String TJtelephone){
		StartResult startResult = null;
		try{
			startResult = StartResult.Result_OK;
		}catch(Exception e){
			startResult = StartResult.Result_Erro;
		}
		return startResult;
	}

	/*********************************************************************************
	 * 支付充值
	 * @param activity
	 * @param requestCode
	 * @param gpserno
	 * @return
	 */
	public static StartResult chargeActivity(Activity activity,int requestCode,String gpserno){
	
		StartResult startResult = null;
		try{
			startResult = StartResult.Result_OK;
		}catch(Exception e){
			startResult = StartResult.Result_Erro;
		}
		return startResult;
	}
	
	
	/*********************************************************************************
	 * 支付快捷绑定银行卡
	 * @param activity
	 * @param requestCode
	 * @param uid
	 * @param gpserno
	 * @param signture
	 * @return
	 */
	public static StartResult bankActivity(Activity activity,int requestCode,String uid,String gpserno,String signture){
		
		StartResult startResult = null;
		try{
			startResult = StartResult.Result_OK;
		}catch(Exception e){
			startResult = StartResult.Result_Erro;
		}
		return startResult;	
	}
	
	

	/**
	 * Scans every installed package (flags 0) for an exact, case-sensitive package-name match. A
	 * null list or a null name counts as not installed.
	 */
	private static boolean isAppInstalled(Activity context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> mPackageInfo = packageManager.getInstalledPackages(0);

		if (mPackageInfo != null) {
			for (int i = 0; i < mPackageInfo.size(); i++) {
				String tempName = mPackageInfo.get(i).packageName;
				if ((tempName != null) && tempName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Possible outcomes of the start methods: started, app not installed, update needed, or error.
	 */
	public enum StartResult{ 
		Result_OK ,Result_UnInstall  ,Result_NeedUpdate ,Result_Erro;	
	}}
