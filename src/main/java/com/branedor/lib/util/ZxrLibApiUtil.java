/*
 * Wraps remote calls for message boxes, bank cards, pay passwords, account history, withdrawals,
 * recharges and roles. Each method builds an RpcInvokeOperation that names a service interface and
 * a remote method as a string. It sets the parameters and the caller's UICallBack, adds the
 * operation to the given RpcTaskManager and calls execute. Nearly every call sends the current
 * user id from ZxrApp as its first parameter. Parameters travel by position, so their order in
 * setParams must match the remote method. clickBank is the one multi-step flow: it runs
 * realNameInfo, which can send the user to verification screens, and only then shows a bank card
 * chooser.
 */
package com.branedor.lib.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.branedor.app.ZxrApp;
import com.branedor.app.wallet.ChooseBankCallback;
import com.branedor.app.wallet.ChooseBankCardDialog;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.R;
import com.branedor.lib.callback.IBankChoice;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.enums.OsType;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.Account;
import com.branedor.xline.model.AccountCondition;
import com.branedor.xline.model.AccountHistory;
import com.branedor.xline.model.AccountHistoryStatistics;
import com.branedor.xline.model.AccountHistoryStatisticsTotal;
import com.branedor.xline.model.BankList;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.ManagermsgboxInfo;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Role;
import com.branedor.xline.model.SiteUserAccount;
import com.branedor.xline.model.WithdrawStatus;
import com.branedor.xline.model.pay.BindcardInfo;
import com.branedor.xline.model.pay.RealnameInfo;
import com.branedor.xline.model.pay.Withdrawcash;
import com.branedor.xline.service.AccountService;
import com.branedor.xline.service.DictService;
import com.branedor.xline.service.ManagerMsgboxService;
import com.branedor.xline.service.RoleService;
import com.branedor.xline.service.ShopPayService;
import com.branedor.xline.service.siteaccount.SiteAccountService;

import java.util.Date;
import java.util.List;

public class ZxrLibApiUtil {

	public static void findPageMsboxInfo(Double systemVersion, String pageClass,
			RpcTaskManager rpcTaskManager, UICallBack<ManagermsgboxInfo> callBack) {

		// The platform is sent as OsType.Android's string, followed by the caller's system version
		// and page class, with setCacheSucceed turned off.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<ManagermsgboxInfo>()
								.setService(ManagerMsgboxService.class)
								.setMethod("findPageMsboxInfo")
								.setCacheSucceed(false)
								.setCallback(callBack)
								.setParams(ZxrApp.getInstance().getZxrUserId(), OsType.Android.toString(), systemVersion, pageClass))
				.execute();
	}

	public static void recordMsboxInfo(RpcTaskManager rpcTaskManager, Double systemVersion, String pageClass,
									   UICallBack<Void> callBack){

		// Sends the same parameters as findPageMsboxInfo to the remote "recordMsboxInfo"; the
		// callback is typed Void.
		rpcTaskManager.addOperation(
				new RpcInvokeOperation<Void>()
						.setService(ManagerMsgboxService.class)
						.setMethod("recordMsboxInfo")
						.setCacheSucceed(false)
						.setParams(ZxrApp.getInstance().getZxrUserId(),OsType.Android.toString(), systemVersion, pageClass)
						.setCallback(callBack)
		).execute();
	}

	/**
	 * This asks AccountService for bank names as plain strings, while queryAllBankList asks
	 * ShopPayService for BankList models.
	 */
	public static void queryBankList(RpcTaskManager rpcTaskManager, UICallBack<List<String>> callBack) {

		rpcTaskManager.addOperation(
				new RpcInvokeOperation<List<String>>()
				.setService(AccountService.class)
				.setMethod("queryBankList")
				.setParams(ZxrApp.getInstance().getZxrUserId())
				.setCallback(callBack)
		).execute();
	}

	public static void queryAllBankList(RpcTaskManager rpcTaskManager, UICallBack<List<BankList>> callBack) {

		rpcTaskManager.addOperation(
				new RpcInvokeOperation<List<BankList>>()
						.setService(ShopPayService.class)
						.setMethod("queryAllBankList")
						.setParams(ZxrApp.getInstance().getZxrUserId())
						.setCallback(callBack)
		).execute();
	}

	public static void bindCardOk(RpcTaskManager rpcTaskManager,String bindId, String sms,
								UICallBack<Void> callBack){

		// The remote name is "bindcardOk"; bindId and the SMS code follow the user id in that
		// order.
		rpcTaskManager.addOperation(

			new RpcInvokeOperation<Void>()
					.setService(AccountService.class)
					.setMethod("bindcardOk")
					.setParams(ZxrApp.getInstance().getZxrUserId(),bindId,sms)
					.setCallback(callBack)
		).execute();
	}

	//点击银行卡
	public static void clickBank(RpcTaskManager rpcTaskManager, final Activity activity, final List<BindcardInfo> bindcardInfos,
								 final IBankChoice iBankChoice) {
		// The manager is switched to show progress and error toasts before the real-name check.
		// The chooser opens only if realNameInfo forwards a result, which happens just for
		// statuses other than empty, "0", "1" and "3". With no bound cards,
		// iBankChoice.toBindBankCard is called instead.
		realNameInfo(rpcTaskManager.enableProgress(true).enableErrToast(true),
				activity,new UICallBack<RealnameInfo>() {
					@Override
					public void onTaskSucceed(RealnameInfo result) {
						if (result != null) {
							if (bindcardInfos != null && !bindcardInfos.isEmpty()) {
								// The dialog lists bindcardInfos and hands the picked card to
								// iBankChoice; if iBankChoice is null, picking a card does
								// nothing.
								ChooseBankCardDialog<BindcardInfo> dialog = new ChooseBankCardDialog<BindcardInfo>(
										activity, new ChooseBankCallback<BindcardInfo>() {
									@Override
									public void onSucceed(BindcardInfo model) {
										if (iBankChoice != null) {
											iBankChoice.onBankChoice(model);
										}
									}

									@Override
									public String getDescribe(BindcardInfo model) {
										// The label is the branch bank name and account type, then
										// the result of WalletUntil.getLast4BankNo for the bank
										// code in parentheses, trimmed.
										StringBuffer stringBuffer = new StringBuffer();
										stringBuffer.append(model.getBranchBankName()
												+ model.getBankAccountType() + "("
												+ WalletUntil.getLast4BankNo(model.getBankCode()) + ")");
										return stringBuffer.toString().trim();
									}
								}, bindcardInfos);
								if (!dialog.isShowing()) {
									dialog.show();
								}
							} else {
								// 去绑定银行卡
								if (iBankChoice != null) {
									iBankChoice.toBindBankCard();
								}
							}
						}
					}
				});
	}

	public static void saveBankAccount(RpcTaskManager rpcTaskManager, BindcardInfo bankAccount,
									   UICallBack<String> callBack) {
		// Sends the whole BindcardInfo after the user id to the remote "bindcard" and passes the
		// String result to the callback.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<String>()
								.setService(AccountService.class)
								.setMethod("bindcard")
								.setParams(ZxrApp.getInstance().getZxrUserId(),
										bankAccount).setCallback(callBack))
				.execute();
	}

	public static void queryHistoryByCondition(RpcTaskManager rpcTaskManager, AccountCondition condition, long page,
			long pageSize, UICallBack<Paginator<AccountHistory>> callBack) {
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Paginator<AccountHistory>>()
								.setService(AccountService.class)
								.setMethod("queryHistoryByCondition")
								.setParams(ZxrApp.getInstance().getZxrUserId(),
										condition, page, pageSize).setCallback(callBack))
				.execute();
	}
	
	public static void searchHistoryByCondition(RpcTaskManager rpcTaskManager, AccountCondition condition, long page,
			long pageSize, UICallBack<Paginator<AccountHistory>> callBack) {
		// Sends exactly the parameters of queryHistoryByCondition and differs from it only in the
		// remote method name.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Paginator<AccountHistory>>()
								.setService(AccountService.class)
								.setMethod("searchHistoryByCondition")
								.setParams(ZxrApp.getInstance().getZxrUserId(),
										condition, page, pageSize).setCallback(callBack))
				.execute();
	}

	public static void queryBankAccountByUserId(RpcTaskManager rpcTaskManager,
			UICallBack<List<BindcardInfo>> callBack) {
		// The remote name is "queryBindcardList", which this method's name does not match.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<List<BindcardInfo>>()
								.setService(AccountService.class)
								.setMethod("queryBindcardList").setCacheSucceed(false)
								.setParams(ZxrApp.getInstance().getZxrUserId())
								.setCallback(callBack)).execute();
	}

	public static void deleteBankAccount(RpcTaskManager rpcTaskManager, String id,
			UICallBack<Boolean> callBack) {
		// Unbinding goes through the remote "unbindcard" with the card id as given.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Boolean>()
								.setService(AccountService.class)
								.setCacheSucceed(false)
								.setMethod("unbindcard")
								.setParams(ZxrApp.getInstance().getZxrUserId(), id)
								.setCallback(callBack)).execute();
	}

	public static void applyWithdraw(RpcTaskManager rpcTaskManager, Withdrawcash cash, String pwd,
			UICallBack<String> callBack) {
		// The remote "withdrawcash" takes the user id, the Withdrawcash model and the password, in
		// that order.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<String>()
								.setService(AccountService.class)
								.setMethod("withdrawcash")
								.setCacheSucceed(false)
								.setParams(ZxrApp.getInstance().getZxrUserId(),
										cash, pwd).setCallback(callBack)).execute();
	}

	/**
	 * 站点用户提现
	 *
	 * @param manager
	 * @param siteAccountId
	 * @param cashAmount
	 * @param bankAccount
	 * @param md5Pwd
	 * @param callBack
	 */
	public static void applySiteWithDraw(RpcTaskManager manager,
										 Long siteAccountId, Long cashAmount, BindcardInfo bankAccount,
										 String md5Pwd, UICallBack<Void> callBack) {
		// A site withdrawal sends the site account id and the amount before the card and the
		// password.
		manager.addOperation(
				new RpcInvokeOperation<Void>()
						.setService(AccountService.class)
						.setMethod("applySiteWithdraw")
						.setParams(ZxrApp.getInstance().getZxrUserId(), siteAccountId,
								cashAmount, bankAccount, md5Pwd)
						.setCallback(callBack)).execute();
	}

	public static void modifyPayPassword(RpcTaskManager rpcTaskManager, String md5NewPwd, String securityTicket,
			UICallBack<Boolean> callBack) {
		// This overload replaces the password using a security ticket through
		// "modifyPayPasswordByTicket"; the four-string overload below sends the old password and
		// an SMS code to "modifyPayPassword" instead.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Boolean>()
								.setService(AccountService.class)
								.setMethod("modifyPayPasswordByTicket")
								.setParams(ZxrApp.getInstance().getZxrUserId(),
										md5NewPwd, securityTicket).setCallback(callBack))
				.execute();
	}
	
	/**
	 * 设置交易密码
	 */
	public static void setPayPassword(RpcTaskManager rpcTaskManager, String md5NewPwd, String smsCode,
			UICallBack<Boolean> callBack) {
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Boolean>()
								.setService(AccountService.class)
								.setMethod("setPayPassword")
								.setParams(ZxrApp.getInstance().getZxrUserId(),
										md5NewPwd, smsCode).setCallback(callBack))
				.execute();
	}
	
	/**
	 * 修改交易密码
	 */
	public static void modifyPayPassword(RpcTaskManager rpcTaskManager, String md5OldPwd, String md5NewPwd, String smsCode,
			UICallBack<Boolean> callBack) {
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Boolean>()
								.setService(AccountService.class)
								.setMethod("modifyPayPassword")
								.setParams(ZxrApp.getInstance().getZxrUserId(),
										md5OldPwd, md5NewPwd, smsCode).setCallback(callBack))
				.execute();
	}

	public static void verifyPayPassword(RpcTaskManager rpcTaskManager, String md5Pwd,
			UICallBack<String> callBack) {
		// The remote name is "validatePayPassword", and its String result goes to the callback.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<String>()
								.setService(AccountService.class)
								.setMethod("validatePayPassword").setCacheSucceed(false)
								.setParams(ZxrApp.getInstance().getZxrUserId(), md5Pwd)
								.setCallback(callBack)).execute();
	}

	public static void hasPayPassword(RpcTaskManager rpcTaskManager, UICallBack<Boolean> callBack) {
		// The remote "isSetPayPassword" receives only the user id.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Boolean>()
								.setService(AccountService.class)
								.setCacheSucceed(false).setMethod("isSetPayPassword")
								.setParams(ZxrApp.getInstance().getZxrUserId())
								.setCallback(callBack)).execute();
	}

	public static void queryAccountByUserId(RpcTaskManager rpcTaskManager,
			UICallBack<Account> callBack) {
		// Delegates with the logged-in user's id; the overload below lets a caller query any user
		// id.
		queryAccountByUserId(rpcTaskManager, ZxrApp.getInstance().getZxrUserId(),  callBack);
	}

	/**
	 * 查询账户
	 * @param rpcTaskManager
	 * @param userId
	 * @param callBack
	 */
	public static void queryAccountByUserId(RpcTaskManager rpcTaskManager,Long userId,
			UICallBack<Account> callBack) {
		// Unlike the other calls, this one does not add the current user id: userId is the only
		// parameter.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Account>()
								.setService(AccountService.class)
								.setMethod("queryByUserId").setParams(userId)
								.setCallback(callBack)).execute();
	}

	public static void queryHistoryStatisticsByCondition(RpcTaskManager rpcTaskManager,
			UICallBack<PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal>> callBack,
			AccountCondition accountCondition, long pageIndex,long pageSize) {
		// The callback comes before the condition and paging arguments in this signature, unlike
		// queryHistoryByCondition.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<PaginatorWithSum<AccountHistoryStatistics, AccountHistoryStatisticsTotal>>()
								.setService(AccountService.class)
								.setMethod("queryHistoryStatisticsByCondition")
								.setParams(ZxrApp.getInstance().getZxrUserId(), accountCondition, pageIndex, pageSize).setCallback(callBack))
				.execute();
	}
	
	/**
	 * 查询提现所有状态
	 * @param rpcTaskManager
	 * @param callBack
	 * @param startAt
	 * @param endAt
	 * @param pageIndex
	 * @param pageSize
	 */
	public static void selectTicketByUserId(RpcTaskManager rpcTaskManager,UICallBack<Paginator<WithdrawStatus>> callBack,
			Date startAt, Date endAt, long pageIndex, long pageSize) {
		// The date range and paging follow the user id in the call to "selectTicketByUserId".
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Paginator<WithdrawStatus>>()
								.setService(AccountService.class)
								.setMethod("selectTicketByUserId")
								.setParams(ZxrApp.getInstance().getZxrUserId(), startAt, endAt, pageIndex, pageSize)
								.setCallback(callBack))
				.execute();
	}
	
	/**
	 * 判断用户是什么样的类型
	 */
	public static void checkSiteAccountUserType(RpcTaskManager manager, UICallBack<String> callback) {
		// Asks SiteAccountService for the user's type as a String.
		manager.addOperation(
				new RpcInvokeOperation<String>()
				.setService(SiteAccountService.class)
				.setMethod("checkSiteAccountUserType")
				.setParams(ZxrApp.getInstance().getZxrUserId())
				.setCallback(callback)).execute();
	}

	//查询所有角色
	public static void queryAllRole(RpcTaskManager manager, UICallBack<List<Role>> callback) {
		manager.addOperation(
				new RpcInvokeOperation<List<Role>>()
						.setService(RoleService.class)
						.setMethod("queryAllRole")
						.setParams(ZxrApp.getInstance().getZxrUserId())//当前登录物流的用户id
						.setCallback(callback)).execute();
	}

	/**
	 * 实名认证信息
	 * @param manager
	 * @param activity
	 */
	public static void realNameInfo(RpcTaskManager manager, final Activity activity, final UICallBack<RealnameInfo> callback) {
		// The caller's callback is wrapped in a gate that checks the per-person auth status before
		// anything reaches the caller.
		manager.addOperation(
				new RpcInvokeOperation<RealnameInfo>()
						.setService(AccountService.class)
						.setMethod("realnameinfo")
						.setCacheSucceed(false)
						.setParams(ZxrApp.getInstance().getZxrUserId())
						.setCallback(new UICallBack<RealnameInfo>() {
							@Override
							public void onTaskSucceed(RealnameInfo result) {
								String status = null;
								// A null result is treated as status "0", so it takes the same
								// path as an account that has not been verified.
								if (result == null) {
									status = "0";
								} else {
									status = result.getPerAuthStatus();
								}
								// Empty, "0" and "3" show a prompt and return; "1" opens the
								// result screen and returns; any other status forwards the result.
								// The caller's callback is called only in that last case.
								if (TextUtils.isEmpty(status) || "0".equals(status) || "3".equals(status)) {
									new MyAlertDialog.Builder(activity)
											.setTitle(activity.getString(R.string.warm_hint))
											.setMessage("您还未完成实名认证！")
											.setNegativeButton("取消", null)
											.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													try {
														// The activity is loaded by class name at runtime,
														// so this library has no compile-time reference to
														// it. If the class is absent, the exception is
														// printed and nothing opens.
														Class<?> cls = Class.forName("com.drarilin.androidapp.ui.main.wallet.CertificationActivity");
														activity.startActivity(new Intent(activity, cls));
													} catch (ClassNotFoundException e) {
														e.printStackTrace();
													}
												}
											}).show();
									return;
								} else if ("1".equals(status)) {
									try {
										Class<?> cls = Class.forName("com.drarilin.androidapp.ui.main.wallet.CertiResultActivity");
										Intent intent = new Intent(activity,cls);
										// The status travels as an extra under the key
										// "CertiResultActivity", so the receiving screen must read
										// that key.
										intent.putExtra("CertiResultActivity", status);
										activity.startActivity(intent);
									} catch (ClassNotFoundException e) {
										e.printStackTrace();
									}

									return;
								} else {
									if (callback != null) {
										callback.onTaskSucceed(result);
									}
								}
							}
						})).execute();
	}

	/**
	 * 站点账户充值
	 * @param manager
	 * @param shopId 店Id
	 * @param siteuserId 站点用户ID
	 * @param amount 充值金额
	 * @param payType 支付类型
	 * @param callBack
	 */
	public static void rechargeSite(RpcTaskManager manager, long shopId,
									long siteuserId, long amount, PayType payType, UICallBack<SiteUserAccount> callBack) {
		// The remote parameter order is user id, siteuserId, amount, shopId, payType, which
		// differs from this method's argument order; keep it when editing.
		manager.addOperation(
				new RpcInvokeOperation<SiteUserAccount>()
						.setService(AccountService.class)
						.setMethod("rechargeSite")
						.setCacheSucceed(false)
						.setParams(ZxrApp.getInstance().getZxrUserId(), siteuserId, amount, shopId, payType)
						.setCallback(callBack))
				.execute();
	}
	
	/**
	 * 充值
	 * @param manager
	 * @param shopId
	 * @param siteuserId
	 * @param amount
	 * @param callBack
	 */
	public static void rechargeCash(RpcTaskManager manager, long shopId,
			long siteuserId, long amount, UICallBack<Void> callBack) {
		// Here the remote order is user id, shopId, amount, siteuserId, which differs from both
		// this signature and rechargeSite.
		manager.addOperation(
				new RpcInvokeOperation<Void>()
						.setService(AccountService.class)
						.setMethod("rechargeCash")
						.setCacheSucceed(false)
						.setParams(ZxrApp.getInstance().getZxrUserId(), shopId, amount, siteuserId)
						.setCallback(callBack))
		.execute();
	}

	public static void queryRechargeDictValue(RpcTaskManager manager, UICallBack<List<DictValue>> callBack) {
		// Asks DictService for the dictionary values of type RechargeStep; the user id goes first
		// as usual.
		manager.addOperation(new RpcInvokeOperation<List<DictValue>>()
				.setMethod("queryByType")
				.setParams(ZxrApp.getInstance().getZxrUserId(), DictValueType.RechargeStep)
				.setCallback(callBack)
				.setService(DictService.class)).execute();
	}

	/**
	 * 获取手续费
	 * @param rpcTaskManager
	 * @param amount
	 * @param payType
	 * @param callBack
	 */
	public static void rechargeStep(RpcTaskManager rpcTaskManager, Long amount, PayType payType,
									UICallBack<Long> callBack) {

		// The current user id is sent twice, ahead of the amount and payType, and the callback
		// receives a Long.
		rpcTaskManager
				.addOperation(
						new RpcInvokeOperation<Long>()
								.setService(AccountService.class)
								.setMethod("rechargeStep")
								.setCacheSucceed(false)
								.setParams(ZxrApp.getInstance().getZxrUserId(),
										ZxrApp.getInstance().getZxrUserId(),
										amount, payType).setCallback(callBack))
				.execute();
	}
}
