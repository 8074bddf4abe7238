/*
 * Wraps remote service calls for the app and prints server-made images on a network printer, all
 * through static methods. Most methods build one RpcInvokeOperation that names a service class, a
 * method string and parameters, usually led by UserCache.getUserId(). Each adds that operation to
 * an RpcTaskManager, sometimes switching that manager's progress and error toasts first, then
 * calls execute, and results arrive through the caller's UICallBack. Export methods share a
 * success handler that passes a non-empty result to sysShare and otherwise shows a toast. Print
 * methods fetch image URLs and pass them to printImages, which works on a background thread and
 * reports each step to the UI through the static MyHandler, with the static Params fields and
 * print field as state shared between threads and dialogs.
 */
package com.drarilin.androidapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.callback.PrintCallback;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.print.NetwrokPrinter;
import com.drarilin.androidapp.print.PrintListener;
import com.drarilin.androidapp.ui.main.menu.PrinterIPConfigActivity_;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.ZxrApp;
import com.branedor.app.wallet.CallingActivity;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.enums.CustomerOrderByType;
import com.branedor.xline.enums.CustomerType;
import com.branedor.xline.enums.GrantModuleType;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.enums.TruckLoadingType;
import com.branedor.xline.model.Account;
import com.branedor.xline.model.AppVersion;
import com.branedor.xline.model.BackTicketSearch;
import com.branedor.xline.model.BackTicketTotal;
import com.branedor.xline.model.BackTicketTotalSearch;
import com.branedor.xline.model.BatchInfo;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.BillSearch;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.BillTicketTotal;
import com.branedor.xline.model.BillWithMyTruck;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.CargoCancel;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoAnalysis;
import com.branedor.xline.model.CargoInfoCondition;
import com.branedor.xline.model.CargoInfoDetail;
import com.branedor.xline.model.CargoInfoReminderTotal;
import com.branedor.xline.model.CargoInfoSearch;
import com.branedor.xline.model.CargoInfoStatistics;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Classification;
import com.branedor.xline.model.CloseBill;
import com.branedor.xline.model.CloseBillReport;
import com.branedor.xline.model.CompanyAccount;
import com.branedor.xline.model.CompanyAccountBalance;
import com.branedor.xline.model.CompanyAccountHistory;
import com.branedor.xline.model.CompanyAccountHistoryCondition;
import com.branedor.xline.model.ComplexTicketSearch;
import com.branedor.xline.model.Contract;
import com.branedor.xline.model.CostTypeTicketCharge;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.CustomerAnalysisInfo;
import com.branedor.xline.model.CustomerCheck;
import com.branedor.xline.model.CustomerCondition;
import com.branedor.xline.model.CustomerList;
import com.branedor.xline.model.CustomerSingleSms;
import com.branedor.xline.model.CustomerSms;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.FinancialVoucherInfo;
import com.branedor.xline.model.FinancialVoucherSearch;
import com.branedor.xline.model.InsureAccountModel;
import com.branedor.xline.model.LogisticsCheckSearch;
import com.branedor.xline.model.LogisticsCheckTotal;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.LogisticsCompanyForBusiness;
import com.branedor.xline.model.MoneyCheckedCondition;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckCondition;
import com.branedor.xline.model.OpenPayableTicket;
import com.branedor.xline.model.OpenReceivableTicket;
import com.branedor.xline.model.PayCargoInfo;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.ReceiveTicket;
import com.branedor.xline.model.RepairBug;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.ServiceDataCache;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SmsAcountInfo;
import com.branedor.xline.model.SmsCustomer;
import com.branedor.xline.model.SmsTotal;
import com.branedor.xline.model.StatisticalReportCondition;
import com.branedor.xline.model.StatisticalReportTicket;
import com.branedor.xline.model.SupplierCheck;
import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.SupplierCondition;
import com.branedor.xline.model.SysModule;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketReceipt;
import com.branedor.xline.model.TicketSearchByCustomer;
import com.branedor.xline.model.TicketSearchBySupplier;
import com.branedor.xline.model.TransferedTicket;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.model.TruckLoadingSearch;
import com.branedor.xline.model.TruckLoadingTicketCondition;
import com.branedor.xline.model.TruckLoadingTotalAmount;
import com.branedor.xline.model.UploadShopOrder;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.model.config.CompanyFreightRule;
import com.branedor.xline.model.finance.AccountVoucherQueryCondition;
import com.branedor.xline.model.finance.AccountinfoMode;
import com.branedor.xline.model.finance.PayPaymentForCargoReceive;
import com.branedor.xline.model.finance.PaymentTicketModel;
import com.branedor.xline.model.pay.RealnameApply;
import com.branedor.xline.model.siteaccount.AccountInfo;
import com.branedor.xline.model.siteaccount.SiteAccountForBoss;
import com.branedor.xline.model.siteaccount.SiteAccountGrantInfo;
import com.branedor.xline.service.AccountService;
import com.branedor.xline.service.AppVersionService;
import com.branedor.xline.service.BackTicketService;
import com.branedor.xline.service.BillService;
import com.branedor.xline.service.BluePageService;
import com.branedor.xline.service.CargoInfoOnlinePayService;
import com.branedor.xline.service.CargoInfoService;
import com.branedor.xline.service.CompanyAccountService;
import com.branedor.xline.service.CustomerService;
import com.branedor.xline.service.DictService;
import com.branedor.xline.service.GripayService;
import com.branedor.xline.service.HtmlService;
import com.branedor.xline.service.ImChatService;
import com.branedor.xline.service.LogisticsCheckService;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.MessageService;
import com.branedor.xline.service.MyTruckService;
import com.branedor.xline.service.PersonalMoneyCheckService;
import com.branedor.xline.service.PrintImgService;
import com.branedor.xline.service.ProfileService;
import com.branedor.xline.service.RoleService;
import com.branedor.xline.service.ShopOrderService;
import com.branedor.xline.service.ShopPayService;
import com.branedor.xline.service.SmsAcountService;
import com.branedor.xline.service.StatisticalReportService;
import com.branedor.xline.service.SupplierCompanyService;
import com.branedor.xline.service.SysRightService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TicketTransferService;
import com.branedor.xline.service.TruckLoadingService;
import com.branedor.xline.service.UserProfileService;
import com.branedor.xline.service.UserService;
import com.branedor.xline.service.config.CompanyFreightRuleService;
import com.branedor.xline.service.finance.AccountVoucherService;
import com.branedor.xline.service.finance.AccountinfoService;
import com.branedor.xline.service.finance.PayTicketService;
import com.branedor.xline.service.finance.ReceiveTicketService;
import com.branedor.xline.service.siteaccount.SiteAccountService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no instance state. The static print, mHandler and Params fields serve one print job at a
 * time, so each new printImages call replaces them even while an earlier job is still running.
 */
public class ZxrApiUtil {
	/**
	 * These are the what codes of messages sent to MyHandler. Each value is distinct, and
	 * handleMessage picks its branch by comparing msg.what with them, so a new code needs both a
	 * constant and a matching branch there.
	 */
	private final static int ERROR_NO_FILE = 16;
	private final static int MSG_SEND_FILE = 17;
	private final static int ERROR_PRINT = 18;
	private final static int MSG_CONNECT = 19;
	private final static int MSG_PRINT_FINISH = 20;
	private final static int ERROR_LINK_PRINT = 21;
	private final static int MSG_HIDE_PROGRESS = 22;
	private final static int MSG_CHOICE_FILE = 24;
	public static final String TAG = "ZxrApiUtil";
	/**
	 * This is the printer for the current job. It is assigned on printImages' background thread,
	 * used by the connect thread the page dialog starts, and set back to null by releasePrint
	 * after an error, a connect or a finish.
	 */
	private static NetwrokPrinter print;

	/**
	 * This is the request code that getOrderNum passes to CallingActivity.chargeActivity, so the
	 * activity can tell the result of this charge flow apart from its other requests.
	 */
	public static final int REQUEST_CHARGE = 1001;
	
	/**
	 * Asks PrintImgService for export text for a complex ticket search. When UIUtil.isMemberCheck
	 * returns true, the method returns before any request is built. A null uiCallBack is replaced
	 * with a default one that shares a non-empty result and shows a failure toast on an empty one.
	 * Callers that want to handle the text themselves pass their own callback.
	 */
	public static void exportTicketXlsUrlByComplexTicketSearch(final RpcActivity rpcActivity, UICallBack<String> uiCallBack, ComplexTicketSearch complexTicketSearch) {
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		// Only a null callback is replaced. Any callback the caller passes is used as is, and the
		// share behaviour below then does not apply.
		if (uiCallBack == null) {
			uiCallBack = new UICallBack<String>() {

				@Override
				public void onTaskSucceed(String result) {
					// TextUtils.isEmpty is true for both null and "", so a missing answer and a
					// blank answer both end in the failure toast.
					if (!TextUtils.isEmpty(result)) {
						sysShare(rpcActivity, result);
					} else {
						App.showToast("获取导出信息失败");
					}
				}
			};
		}
		// Progress is switched on for this manager before the operation is added. Error toasts
		// stay as the manager already has them.
		rpcActivity.getRpcTaskManager()
		.enableProgress(true).addOperation(new RpcInvokeOperation<String>().setService(PrintImgService.class)
				.setMethod("exportTicketXlsUrlByComplexTicketSearch")
				.setParams(UserCache.getUserId(), complexTicketSearch)
				.setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Builds an ACTION_SEND intent with the text as EXTRA_TEXT and type text/plain, then wraps it
	 * in a chooser so the user picks the app that receives the export.
	 */
	public static void sysShare(Context context,String content) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, content);
			sendIntent.setType("text/plain");
			// FLAG_ACTIVITY_NEW_TASK is set on the chooser intent, so the call also works when the
			// Context passed in is not an Activity.
			context.startActivity(Intent.createChooser(sendIntent, "分享选择").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));		
	}
	
	/**
	 * Looks up one dictionary value by type and key through DictService. The string goes straight
	 * to callBack, and the manager's existing progress and toast settings are left alone.
	 */
	public static void queryByTypeAndKey(RpcTaskManager rpcTaskManager,String type, String key, UICallBack<String> callBack){
		rpcTaskManager.addOperation(new RpcInvokeOperation<String>()
				.setService(DictService.class)
				.setMethod("queryByTypeAndKey")
				.setParams(UserCache.getUserId(),type,key)
				.setCallback(callBack))
				.execute();
	}
	
	/**
	 * The callback argument is attached to the operation, so callers get the success or failure
	 * notice from this method.
	 */
	public static void updateCompanyFreightRuleList(RpcTaskManager rpcTaskManager, List<CompanyFreightRule> companyFreightRuleList, UICallBack<Void> uiCallBack){
		// The whole rule list goes in a single call. As with several write calls here, the
		// operation sets setCacheSucceed(false).
		rpcTaskManager
				.addOperation(new RpcInvokeOperation<Void>().setService(CompanyFreightRuleService.class)
						.setMethod("updateCompanyFreightRuleList").setCacheSucceed(false)
						.setParams(UserCache.getUserId(), companyFreightRuleList).setCallback(uiCallBack))
				.execute();
	}
	/**
	 * Fetches the version history with both progress and error toasts on. The setters are called
	 * in a different order than in most methods, but each sets its own field of the operation.
	 */
	public static void queryHistoryVersionList(RpcTaskManager manager, UICallBack<List<AppVersion>> callback){
		manager.enableProgress(true).enableErrToast(true).addOperation(
				new RpcInvokeOperation<List<AppVersion>>().setMethod("queryHistoryVersionList").setParams(UserCache.getUserId()).setService(AppVersionService.class)
						.setCallback(callback)).execute();
	}
	
	/**
	 * Marks one message as read. No callback is attached, so the caller hears nothing on success
	 * or failure. Only the message id is sent, without the user id.
	 */
	public static void updateMessageIsReadById(RpcTaskManager rpcTaskManager,long Id ) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Void>().setService(MessageService.class).setMethod("updateMessageIsReadById")
				.setParams(Id)).execute();
	}
	
	/**
	 * Creates a shop order from the upload model. callBack receives the Long the ShopOrderService
	 * create method returns.
	 */
	public static void createShopOrder(RpcTaskManager manager,UploadShopOrder uploadShopOrder,UICallBack<Long> callBack){
		manager.addOperation(new RpcInvokeOperation<Long>().setService(ShopOrderService.class)
				.setMethod("create").setParams(UserCache.getUserId(),uploadShopOrder).setCallback(callBack)).execute();
	}
	
	/**
	 * Requests pay details for one shop order and pay type. getOrderNum makes the same
	 * ShopPayService.preparePay call, but with a fixed pay type of its own.
	 */
	public static void shopPreparePay(RpcTaskManager manager, Long shopOrderId, Long payTypeId, final UICallBack<ShopPayRequest> callBack) {
		manager.addOperation(new RpcInvokeOperation<ShopPayRequest>().setService(ShopPayService.class)
				.setMethod("preparePay")
				.setParams(UserCache.getUserId(),shopOrderId, payTypeId)
				.setCallback(callBack))
				.execute();
	}
	
	/**
	 * Reads the SMS account data for both UserCache.getUserId() and UserCache.getCompanyId(), with
	 * progress and error toasts switched on.
	 */
	public static void querySmsAcountInfo(RpcActivity rpcActivity,UICallBack<SmsAcountInfo> uiCallBack) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(
				new RpcInvokeOperation<SmsAcountInfo>().setService(SmsAcountService.class)
				.setMethod("querySmsAcountInfo").setParams(UserCache.getUserId(),UserCache.getCompanyId())
				.setCallback(uiCallBack)).execute();
	}
	
	/**
	 * Loads the reminder totals for the current user with progress and error toasts on, and sets
	 * setCacheSucceed(false) on the operation.
	 */
	public static void queryReminderTotal(RpcTaskManager manager, UICallBack<CargoInfoReminderTotal> uiCallBack) {
		manager.enableErrToast(true).enableProgress(true).addOperation(
				new RpcInvokeOperation<CargoInfoReminderTotal>().setService(CargoInfoService.class).setCacheSucceed(false)
				.setMethod("queryReminderTotal").setParams(UserCache.getUserId())
				.setCallback(uiCallBack)).execute();
	}
	
	/**
	 * Looks up a logistics company by its to-code through CargoInfoService, not through
	 * LogisticsCompanyService.
	 */
	public static void queryByToCode(RpcTaskManager rpcTaskManager, String toCode, UICallBack<LogisticsCompany> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<LogisticsCompany>().setService(CargoInfoService.class)
				.setMethod("queryByToCode")
				.setParams(UserCache.getUserId(),toCode)
				.setCallback(callBack))
				.execute();
	}
	
	/**
	 * Publishes cargo, sending the user id, the cargo info and the password hash, in that order.
	 * setProgressCancelAble(false) makes the progress dialog non-cancelable while the release
	 * runs, and setCacheSucceed(false) is set on the operation.
	 */
	public static void releaseCargo(RpcActivity rpcActivity, String md5Pwd, UICallBack<Long> uiCallBack,CargoInfo info) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).setProgressCancelAble(false).addOperation(
				new RpcInvokeOperation<Long>().setCacheSucceed(false)
				.setService(CargoInfoService.class)
				.setMethod("releaseCargo").setParams(UserCache.getUserId(),info,md5Pwd)
				.setCallback(uiCallBack)).execute();
	}
	
	/**
	 * This overload sends a phone number to the remote method queryByCustomerPhone. The overload
	 * that takes an RpcActivity and a Long is the one that queries by customer id.
	 */
	public static void queryByCustomerId(RpcTaskManager rpcTaskManager, String customerPhone, UICallBack<Customer> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Customer>().setService(CustomerService.class)
				.setMethod("queryByCustomerPhone")
				.setParams(UserCache.getUserId(),customerPhone)
				.setCallback(callBack))
				.execute();
	}
	
	/**
	 * The remote method is named by a string, so saveOrUpateUserProfile must match the server's
	 * method name exactly as written.
	 */
	public static void saveOrUpdateUserProfile(RpcTaskManager rpcTaskManager, UserProfile userProfile, UICallBack<Void> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Void>().setService(UserProfileService.class)
				.setMethod("saveOrUpateUserProfile")
				.setParams(UserCache.getUserId(),userProfile)
				.setCallback(callBack))
				.execute();
	}
	
	/**
	 * Reads the current user's profile through UserProfileService.queryById, sending only the user
	 * id.
	 */
	public static void queryUserProfile(RpcTaskManager rpcTaskManager, UICallBack<UserProfile> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<UserProfile>().setService(UserProfileService.class)
				.setMethod("queryById")
				.setParams(UserCache.getUserId())
				.setCallback(callBack))
				.execute();
	}
	
	/**
	 * One export body shared by several freight screens. The caller chooses the TicketService
	 * method by name, a non-empty result goes to sysShare, and an empty one shows the failure
	 * toast. This method makes no member check before the request.
	 */
	public static void freightManageCommonExport(final RpcActivity rpcActivity, final String method, BillTicketSearch billTicketSearch){
		rpcActivity.getRpcTaskManager()
		.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>().setService(TicketService.class)
				.setMethod(method)
				.setParams(UserCache.getUserId(), billTicketSearch)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
						
					}}))
				.execute();
	}
	
	/**
	 * Pages through frozen cargo with progress and error toasts on. page and size are sent to the
	 * server unchanged.
	 */
	public static void queryFrozeCargoInfoList(RpcActivity rpcActivity,long page, long size, UICallBack<Paginator<CargoInfo>> uiCallBack) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Paginator<CargoInfo>>().setService(CargoInfoService.class)
				.setMethod("queryFrozeCargoInfoList").setParams(UserCache.getUserId(),page,size)
				.setCallback(uiCallBack)).execute();
	}
	
	/**
	 * As in freightManageCommonExport, the caller chooses the TicketService method, so any
	 * statistics screen whose method returns a BillTicketTotal can use this one call.
	 */
	public static void searchReceivableByStatistics(RpcActivity rpcActivity,String method,BillTicketSearch billTicketSearch,UICallBack<BillTicketTotal> uiCallBack) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(
				new RpcInvokeOperation<BillTicketTotal>().setService(TicketService.class)
				.setMethod(method).setParams(UserCache.getUserId(),billTicketSearch)
				.setCallback(uiCallBack)).execute();
	}
	
	
	/**
	 * Loads the company's site list with setCacheSucceed(false). Progress and toast settings are
	 * left to the caller's manager.
	 */
	public static void querySiteList(RpcTaskManager rpcTaskManager, UICallBack<List<Site>> uiCallBack){
		
		rpcTaskManager.addOperation(new RpcInvokeOperation<List<Site>>().setService(LogisticsCompanyService.class).setMethod("querySiteList")
				.setCacheSucceed(false).setParams(UserCache.getUserId()).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Lists the sites for unloading tickets, with the same shape as querySiteList but a different
	 * LogisticsCompanyService method.
	 */
	public static void queryUnloadTicketSiteList(RpcTaskManager manager, UICallBack<List<Site>> callBack) {
		manager.addOperation(
				new RpcInvokeOperation<List<Site>>().setCacheSucceed(false).setService(LogisticsCompanyService.class)
						.setMethod("queryUnloadTicketSiteList").setParams(UserCache.getUserId()).setCallback(callBack))
				.execute();
	}
	
	
	/**
	 * Loads a company's business summary between startTime and endTime. comName and querytype are
	 * passed through exactly as given.
	 */
	public static void queryLogisticsCompanyForBusiness(RpcTaskManager manager ,UICallBack<LogisticsCompanyForBusiness> callBack,String comName,Date startTime,Date endTime,String querytype){
		manager.addOperation(new RpcInvokeOperation<LogisticsCompanyForBusiness>().setCacheSucceed(false).setService(CargoInfoService.class).setMethod("queryLogisticsCompanyForBusiness").setParams(UserCache.getUserId(),comName,startTime,endTime,querytype)
				.setCallback(callBack)).execute();
		
	}
	
	/**
	 * Updates a site. insertSite below adds one and hands back the Long that the service returns.
	 */
	public static void modifySite(RpcTaskManager rpcTaskManager,Site site, UICallBack<Void> uiCallBack) {
		
		rpcTaskManager.addOperation(new RpcInvokeOperation<Void>().setService(LogisticsCompanyService.class).setMethod("modifySite")
				.setParams(UserCache.getUserId(),site).setCallback(uiCallBack))
				.execute();
	}
	

	/**
	 * Sends the new Site with the current user id. The Long result reaches uiCallBack unchanged.
	 */
	public static void insertSite(RpcTaskManager rpcTaskManager,Site site, UICallBack<Long> uiCallBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Long>().setService(LogisticsCompanyService.class).setMethod("insertSite")
				.setParams(UserCache.getUserId(),site).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Progress is turned off before the operation is added, so this detail load shows no spinner
	 * even if the manager had progress on from an earlier call.
	 */
	public static void queryLogisticsCompanyDetailById(RpcTaskManager manager, long logisticsCompanyId, UICallBack<LogisticsCompanyDetail> callback){
		manager
				.enableProgress(false)
				.addOperation(new RpcInvokeOperation<LogisticsCompanyDetail>().setService(LogisticsCompanyService.class)
						.setMethod("queryById").setParams(UserCache.getUserId(),logisticsCompanyId).setCallback(callback))
				.execute();
	}
	
	/**
	 * Sends the whole site list in one modifySiteSortNo call instead of one call per site.
	 */
	public static void modifySiteSortNo(RpcTaskManager rpcTaskManager,List<Site> siteList, UICallBack<Void> uiCallBack) {
		
		rpcTaskManager.addOperation(new RpcInvokeOperation<Void>().setService(LogisticsCompanyService.class).setMethod("modifySiteSortNo")
				.setParams(UserCache.getUserId(),siteList).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Sends the BluePage object as the caller built it to modifyBluePageForName.
	 */
	public static void modifyBluePageForName(RpcTaskManager rpcTaskManager, BluePage bluePage, UICallBack<Void> uiCallBack) {
		
		rpcTaskManager.addOperation(new RpcInvokeOperation<Void>().setService(BluePageService.class).setMethod("modifyBluePageForName")
				.setParams(UserCache.getUserId(),bluePage).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Makes the same remote call as the RpcActivity overload of queryByUserId, but on the caller's
	 * manager and without changing its progress or toast settings.
	 */
	public static void queryByUserId(RpcTaskManager rpcTaskManager, UICallBack<BluePageDetail> uiCallBack) {
		
		rpcTaskManager.addOperation(new RpcInvokeOperation<BluePageDetail>().setService(BluePageService.class).setMethod("queryByUserId")
				.setParams(UserCache.getUserId()).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Withdraws a released cargo by id, with error toasts and progress both switched on.
	 */
	public static void undoRelease(RpcTaskManager rpcTaskManager, Long cargoInfoId, UICallBack<Void> uiCallBack) {
		
		rpcTaskManager.enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Void>().setService(CargoInfoService.class).setMethod("undoRelease")
				.setParams(UserCache.getUserId(),cargoInfoId).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Here the user id comes from the caller rather than UserCache, so the caller decides whose
	 * analysis is asked for between startDate and endDate.
	 */
	public static void queryCargoInfoAnalysis(RpcTaskManager rpcTaskManager, Long userId, Date startDate, Date endDate, UICallBack<List<CargoInfoAnalysis>> callBack) {
		
		rpcTaskManager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<CargoInfoAnalysis>>().setService(CargoInfoService.class).setMethod("queryCargoInfoAnalysis")
				.setParams(userId,startDate,endDate).setCallback(callBack))
				.execute();
	}
	
	/**
	 * Deletes one ticket through TicketService.delete. The generic method name covers tickets
	 * only; bills use deleteBill.
	 */
	public static void delete(RpcTaskManager rpcTaskManager,Long ticketId,UICallBack<Void> uiCallBack) {
		rpcTaskManager.enableErrToast(true).enableProgress(true)
				.addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class).setMethod("delete")
						.setParams(UserCache.getUserId(), ticketId).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Loads the receiver data as one ReceiveTicket result. No progress or toast settings are
	 * touched.
	 */
	public static void queryReceiverList(RpcTaskManager rpcTaskManager,UICallBack<ReceiveTicket> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<ReceiveTicket>().setService(TicketService.class).setMethod("queryReceiverList")
				.setParams(UserCache.getUserId()).setCallback(callBack))
				.execute();
	}
	
	
	/**
	 * Grabs cargo with the password hash, switching error toasts on and leaving progress as it is.
	 * grabCargoNew sends the same remote call on a manager the caller supplies.
	 */
	public static void grabCargo(RpcActivity rpcActivity, String md5Pwd, UICallBack<Void> uiCallBack, CargoInfo cargoInfo) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(CargoInfoService.class).setMethod("grabCargo")
				.setParams(UserCache.getUserId(),cargoInfo,md5Pwd).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Sends the same request as grabCargo, with params in the order user id, cargo info, password
	 * hash.
	 */
	public static void grabCargoNew(RpcTaskManager rpcTaskManager, String md5Pwd, UICallBack<Void> uiCallBack, CargoInfo cargoInfo) {
		rpcTaskManager.enableErrToast(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(CargoInfoService.class).setMethod("grabCargo")
				.setParams(UserCache.getUserId(),cargoInfo,md5Pwd).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Files a cancel request for cargo, with progress and error toasts on.
	 */
	public static void applyCargoCancel(RpcTaskManager rpcTaskManager, UICallBack<Void> uiCallBack,CargoCancel cargoCancel) {
		rpcTaskManager.enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Void>().setService(CargoInfoService.class).setMethod("applyCargoCancel")
				.setParams(UserCache.getUserId(),cargoCancel).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Loads every start truck route through LStartTruckRoute.getAll, stores the list in UserCache,
	 * then passes it on to callBack. callBack may be null when only the cache update is wanted,
	 * and showProgress decides whether a spinner is shown.
	 */
	public static void preloadTruckRoutes(RpcTaskManager rpcTaskManager, boolean showProgress, final UICallBack<List<LStartTruckRoute>> callBack) {
		rpcTaskManager.enableProgress(showProgress).addOperation(LStartTruckRoute.getAll(new UIListCallBack<LStartTruckRoute>() {
				@Override
				public void onListResult(List<LStartTruckRoute> modelOnList) {
					// The cache is written before the callback runs, so code inside the callback
					// that reads UserCache.getStartTruckRoutes already sees the new list.
					UserCache.setStartTruckRoutes(modelOnList);
					if (callBack != null) {
						callBack.onTaskSucceed(modelOnList);
					}
				}
			})
		).execute();
	}
	
	/**
	 * Pays the listed cargo charges in one call, with progress and error toasts on.
	 */
	public static void actualPayPaymentForCargo(RpcTaskManager manager, UICallBack<Void> uiCallBack, List<CostTypeTicketCharge> costTypeTicketChargeList){
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class).setMethod("actualPayPaymentForCargo")
				.setParams(UserCache.getUserId(),costTypeTicketChargeList).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Deprecated. Pages the user's own cargo with no status filter; the ByStatus methods below
	 * take a CargoInfoSearch.
	 */
	@Deprecated
	public static void searchMyCargoInfoList(RpcTaskManager rpcTaskManager,long page,long size, UICallBack<Paginator<CargoInfo>> callBack ){
		rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<CargoInfo>>().setService(CargoInfoService.class).setMethod("searchMyCargoInfoList")
				.setCallback(callBack).setParams(UserCache.getUserId(),page,size)).execute();
	}
	
	/**
	 * Deprecated. Has the same shape as searchMyCargoInfoList but lists grabbed cargo.
	 */
	@Deprecated
	public static void searchMyGrabCargoInfoList(RpcTaskManager rpcTaskManager, long page, long size, UICallBack<Paginator<CargoInfo>> callBack){
		rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<CargoInfo>>().setService(CargoInfoService.class).setMethod("searchMyGrabCargoInfoList")
				.setCallback(callBack).setParams(UserCache.getUserId(),page,size)).execute();
	}
	
	/**
	 * The Java name contains Grab, but the remote method is searchMyCargoInfoListByStatus. The
	 * paginator's sum part is a Long, and setCacheSucceed(false) is set.
	 */
	public static void searchMyGrabCargoInfoListByStatus(RpcTaskManager rpcTaskManager, CargoInfoSearch cargoInfoSearch, long page, long size, UICallBack<PaginatorWithSum<CargoInfo, Long>> callback){
		rpcTaskManager.addOperation(new RpcInvokeOperation<PaginatorWithSum<CargoInfo, Long>>().setCacheSucceed(false).setService(CargoInfoService.class).setMethod("searchMyCargoInfoListByStatus")
				.setCallback(callback).setParams(UserCache.getUserId(),cargoInfoSearch ,page, size)).execute();
	}
	/**
	 * Takes the same inputs as the method above but calls queryMyCargoInfoListByStatus, and its
	 * sum part is a CargoInfoStatistics instead of a Long.
	 */
	public static void queryMyCargoInfoListByStatus(RpcTaskManager rpcTaskManager, CargoInfoSearch cargoInfoSearch, long page, long size, UICallBack<PaginatorWithSum<CargoInfo, CargoInfoStatistics>> callback){
		rpcTaskManager.addOperation(new RpcInvokeOperation<PaginatorWithSum<CargoInfo, CargoInfoStatistics>>().setCacheSucceed(false).setService(CargoInfoService.class).setMethod("queryMyCargoInfoListByStatus")
				.setCallback(callback).setParams(UserCache.getUserId(),cargoInfoSearch ,page, size)).execute();
	}
	
	
	/**
	 * Pages through the cargo the user follows, sending only the user id, page and size.
	 */
	public static void searchMyFollowList(RpcTaskManager rpcTaskManager, long page, long size,UICallBack<Paginator<CargoInfo>>callBack ){
		rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<CargoInfo>>().setService(CargoInfoService.class).setMethod("searchMyFollowList")
				.setCallback(callBack).setParams(UserCache.getUserId(),page,size)).execute();
	}
	
	/**
	 * Pages through platform-wide cargo filtered by cargoInfoCondition.
	 */
	public static void searchPlatformList(RpcTaskManager rpcTaskManager,CargoInfoCondition cargoInfoCondition, long page, long size, UICallBack<Paginator<CargoInfo>>callBack ){
		rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<CargoInfo>>().setService(CargoInfoService.class).setMethod("searchPlatformList")
				.setCallback(callBack).setParams(UserCache.getUserId(),cargoInfoCondition,page,size)).execute();
	}
	
	
	/**
	 * Pays the transfer charges for a list of ticket charges in one call. actualReceiveTransfer
	 * below is the receiving side, with the same shape.
	 */
	public static void actualPayTransfer(RpcTaskManager rpcTaskManager, UICallBack<Void> uiCallBack, List<CostTypeTicketCharge> costTypeTicketChargeList){
		rpcTaskManager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class).setMethod("actualPayTransfer")
				.setParams(UserCache.getUserId(),costTypeTicketChargeList).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Sends both the numeric cargo id and the cargo number, with progress and error toasts on.
	 */
	public static void searchDetailById(RpcActivity rpcActivity, long cargoInfoId, String cargoInfoNo, UICallBack<CargoInfoDetail> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<CargoInfoDetail>().setService(CargoInfoService.class).setMethod("searchDetailById")
				.setParams(UserCache.getUserId(),cargoInfoId, cargoInfoNo).setCallback(callBack))
				.execute();
	}
	
	/**
	 * Receiving side of actualPayTransfer: the same charge list and settings, sent to
	 * actualReceiveTransfer.
	 */
	public static void actualReceiveTransfer(RpcTaskManager rpcTaskManager, UICallBack<Void> uiCallBack, List<CostTypeTicketCharge> costTypeTicketChargeList){
		rpcTaskManager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class).setMethod("actualReceiveTransfer")
				.setParams(UserCache.getUserId(),costTypeTicketChargeList).setCallback(uiCallBack))
				.execute();
	}


	/**
	 * Only the type is sent, without the user id. callBack receives the deposit as a Long.
	 */
	public static void queryDepositByType(RpcActivity rpcActivity, String type, UICallBack<Long> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Long>().setService(CargoInfoService.class).setMethod("queryDepositByType")
				.setParams(type).setCallback(callBack)).execute();
	}

	/**
	 * Reads one profile setting as an Integer with progress off and error toasts on.
	 * queryRequireConsignee reads the consignee setting the same way.
	 */
	public static void queryRequireShipper(RpcActivity rpcActivity, UICallBack<Integer> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(false).enableErrToast(true).addOperation(new RpcInvokeOperation<Integer>().setService(ProfileService.class).setMethod("queryRequireShipper")
				.setParams(UserCache.getUserId()).setCallback(callBack)).execute();
	}

	public static void queryRequireConsignee(RpcActivity rpcActivity, UICallBack<Integer> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(false).enableErrToast(true).addOperation(new RpcInvokeOperation<Integer>().setService(ProfileService.class).setMethod("queryRequireConsignee")
				.setParams(UserCache.getUserId()).setCallback(callBack)).execute();
	}

	/**
	 * Writes both settings in one call, shipper first and then consignee. Progress stays off and
	 * error toasts are on.
	 */
	public static void saveRequireShipperAndConsignee(RpcActivity rpcActivity, Integer requireShipper, Integer requireConsignee, UICallBack<Void> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(false).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(ProfileService.class).setMethod("saveRequireShipperAndConsignee")
				.setParams(UserCache.getUserId(),requireShipper,requireConsignee).setCallback(callBack)).execute();
	}

	/**
	 * Saves a route subscription for the current user, with progress and error toasts on.
	 */
	public static void subscibeRoute(RpcActivity rpcActivity, Route route, UICallBack<Void> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(CargoInfoService.class).setMethod("subscibeRoute")
				.setParams(UserCache.getUserId(), route).setCallback(callBack)).execute();
	}

	/**
	 * Sends a payment reminder for one cargo id, with progress and error toasts on.
	 */
	public static void reminderPay(RpcTaskManager manager, long cargoInfoId, UICallBack<Void> callBack) {
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(CargoInfoService.class).setMethod("reminderPay")
				.setParams(UserCache.getUserId(), cargoInfoId).setCallback(callBack)).execute();
	}
		
	/**
	 * Queries a customer by numeric id with progress and error toasts. The RpcTaskManager overload
	 * above queries by phone instead.
	 */
	public static void queryByCustomerId(RpcActivity rpcActivity, UICallBack<Customer> uiCallBack, Long customerId) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Customer>()
				.setService(CustomerService.class).setMethod("queryByCustomerId").setParams(UserCache.getUserId(),customerId).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Updates a truck loading record without changing the manager's progress or toast settings.
	 */
	public static void modifyTruckLoading(RpcTaskManager rpcTaskManager, TruckLoading truckLoading, UICallBack<Void> callBack){
		rpcTaskManager.addOperation(new RpcInvokeOperation<Void>().setService(TruckLoadingService.class).setMethod("modifyTruckLoading")
				.setParams(UserCache.getUserId(),truckLoading).setCallback(callBack))
				.execute();
	}
	
	/**
	 * Sends one SMS described by customerSingleSms, with error toasts and progress on.
	 */
	public static void sendSingleCustomer(RpcActivity rpcActivity, UICallBack<Void> uiCallBack, CustomerSingleSms customerSingleSms) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Void>()
				.setService(CustomerService.class).setMethod("sendSingleCustomer")
				.setParams(UserCache.getUserId(), customerSingleSms)
				.setCallback(uiCallBack)).execute();
	}

	/**
	 * Pages through SMS usage. In this signature the callback comes before page and size.
	 */
	public static void querySmsConsumeList(RpcActivity rpcActivity, UICallBack<Paginator<SmsCustomer>> uiCallBack, long page, long size) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Paginator<SmsCustomer>>()
				.setService(CustomerService.class).setMethod("querySmsConsumeList")
				.setParams(UserCache.getUserId(), page, size).setCallback(uiCallBack)).execute();
	}
	
	/**
	 * Loads a reconciliation page for one customer from TicketService.queryByCustomer, sending the
	 * filter, page and size.
	 */
	public static void queryByCustomer(RpcTaskManager rpcTaskManager, UICallBack<CustomerCheck> uiCallBack, TicketSearchByCustomer ticketSearchByCustomer, long page, long size) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<CustomerCheck>()
				.setService(TicketService.class).setMethod("queryByCustomer")
				.setParams(UserCache.getUserId(), ticketSearchByCustomer, page, size).setCallback(uiCallBack)).execute();
	}
	
	/**
	 * Loads the analysis for one customer. date is a String, sent exactly as the caller formatted
	 * it.
	 */
	public static void queryCustomerAnalysis(RpcActivity rpcActivity, long customerId, String date, UICallBack<CustomerAnalysisInfo> callBack) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<CustomerAnalysisInfo>()
				.setService(CustomerService.class).setMethod("queryAnalysis")
				.setParams(UserCache.getUserId(), customerId, date).setCallback(callBack)).execute();
	}
	
	/**
	 * Edits a ticket through TicketService.modify. finaceModifyTicket below sends the same
	 * arguments to a different remote method.
	 */
	public static void modifyTicket(RpcActivity rpcActivity, UploadTicket uploadTicket, UICallBack<Void> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class).setMethod("modify")
						.setParams(UserCache.getUserId(), uploadTicket).setCallback(callBack))
				.execute();
	}
	//财务修改运单
	public static void finaceModifyTicket(RpcActivity rpcActivity, UploadTicket uploadTicket, UICallBack<Void> callBack) {
		// Uses the same arguments and settings as modifyTicket, but calls the remote method
		// modifyTicket instead of modify.
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class).setMethod("modifyTicket")
						.setParams(UserCache.getUserId(), uploadTicket).setCallback(callBack))
				.execute();
	}
	
	/**
	 * Sends the batch SMS. queryBatchNumber takes the same CustomerSms and returns an SmsTotal.
	 */
	public static void sendBatchMessage(RpcActivity rpcActivity, CustomerSms customerSms, UICallBack<Void> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>()
				.setService(CustomerService.class).setMethod("sendBatchMessage")
				.setParams(UserCache.getUserId(), customerSms).setCallback(callBack)).execute();
	}
	
	/**
	 * Asks for the SmsTotal of a CustomerSms with progress and error toasts on, without sending
	 * any message.
	 */
	public static void queryBatchNumber(RpcActivity rpcActivity, CustomerSms customerSms, UICallBack<SmsTotal> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<SmsTotal>()
				.setService(CustomerService.class).setMethod("queryBatchNumber")
				.setParams(UserCache.getUserId(), customerSms).setCallback(callBack)).execute();
	}
	
	/**
	 * Keeps progress off and error toasts on, and calls the same BluePageService.queryByUserId as
	 * the RpcTaskManager overload.
	 */
	public static void queryByUserId(RpcActivity rpcActivity, UICallBack<BluePageDetail> callBack) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(false).addOperation(new RpcInvokeOperation<BluePageDetail>().setService(BluePageService.class)
				.setMethod("queryByUserId")
				.setParams(UserCache.getUserId())
				.setCallback(callBack))
				.execute();
	}

	/**
	 * Same settings as the overload above, but calls queryMainPageByUserId instead.
	 */
	public static void queryMainPageByUserId(RpcActivity rpcActivity, UICallBack<BluePageDetail> callBack) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(false).addOperation(new RpcInvokeOperation<BluePageDetail>().setService(BluePageService.class)
				.setMethod("queryMainPageByUserId")
				.setParams(UserCache.getUserId())
				.setCallback(callBack))
				.execute();
	}
	
	/**
	 * Loads the current user's account with progress and error toasts on. The overload below takes
	 * an explicit userId and leaves the manager's settings alone.
	 */
	public static void queryAccountByUserId(RpcActivity rpcActivity, UICallBack<Account> callBack) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Account>().setService(AccountService.class)
				.setMethod("queryByUserId")
				.setParams(UserCache.getUserId())
				.setCallback(callBack))
				.execute();
	}
	
	/**
	 * The userId comes from the caller, so this can load an account other than the cached user's.
	 */
	public static void queryAccountByUserId(RpcTaskManager manager, long userId,final UICallBack<Account> callBack){
		manager.addOperation(new RpcInvokeOperation<Account>().setService(AccountService.class).setMethod("queryByUserId")
				.setParams(userId).setCallback(callBack)).execute();
	}
	
	/**
	 * Checks the account type for a caller-given user and grant module through SiteAccountService.
	 */
	public static void checkAccountType(RpcTaskManager manager, long userId,GrantModuleType grantModuleType,UICallBack<AccountInfo> callBack){
		manager.addOperation(new RpcInvokeOperation<AccountInfo>().setService(SiteAccountService.class).setMethod("checkAccountType")
				.setParams(userId,grantModuleType).setCallback(callBack)).execute();
	}
	
	
	/**
	 * The role id is sent first and the current user id second, the reverse of most calls in this
	 * class.
	 */
	public static void queryRoleRightById(RpcTaskManager rpcTaskManager, long id, UICallBack<List<SysModule>> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<List<SysModule>>()
				.setService(RoleService.class).setMethod("queryRoleRightById").setParams(id, UserCache.getUserId())
				.setCallback(callBack))
				.execute();
	}
	
	
	/**
	 * Lists the modules granted to a child user. The current user id is sent first and the child
	 * user id second.
	 */
	public static void queryModuleByChildUserId(RpcTaskManager rpcTaskManager,long childUserId, UICallBack<List<SysModule>> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<List<SysModule>>()
				.setService(SysRightService.class).setMethod("queryModuleByChildUserId").setParams(UserCache.getUserId(), childUserId)
				.setCallback(callBack))
				.execute();
	}
	
	/**
	 * Lists every module, sending only the user id.
	 */
	public static void queryAllModuleList(RpcTaskManager rpcTaskManager, UICallBack<List<SysModule>> callBack){
		rpcTaskManager.addOperation(new RpcInvokeOperation<List<SysModule>>()
				.setService(SysRightService.class).setMethod("queryAllModuleList").setParams(UserCache.getUserId()).setCallback(callBack)).execute();;
	}
	
	/**
	 * Lists the users of the cached site, including the caller. The site comes from
	 * UserCache.getSiteId(); the overload below takes the site id as an argument.
	 */
	public static void querySiteUserIncludeSelf(RpcActivity rpcActivity, UICallBack<List<ChildUser>> uiCallBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<ChildUser>>()
				.setService(UserService.class).setMethod("querySiteUserIncludeSelf").setParams(UserCache.getUserId(),UserCache.getSiteId())
				.setCallback(uiCallBack)).execute();
	}
	/**
	 * Same remote method as the RpcActivity overload, with the site id from the caller and
	 * progress and error toasts on.
	 */
	public static void querySiteUserIncludeSelf(RpcTaskManager manager,Long siteId, UICallBack<List<ChildUser>> uiCallBack) {
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<ChildUser>>()
				.setService(UserService.class).setMethod("querySiteUserIncludeSelf").setParams(UserCache.getUserId(),siteId)
				.setCallback(uiCallBack)).execute();
	}


	/**
	 * Lists the site accounts shown to the boss, sending only the user id.
	 */
	public static void querySiteAccountForBoss(RpcTaskManager manager, UICallBack<List<SiteAccountForBoss>> callBack) {
		manager.addOperation(new RpcInvokeOperation<List<SiteAccountForBoss>>()
				.setService(SiteAccountService.class).setMethod("querySiteAccountForBoss").setParams(UserCache.getUserId()).setCallback(callBack)).execute();
	}


	/**
	 * Lists the grant entries of one site account.
	 */
	public static void querySiteAccountGrantInfo(RpcTaskManager manager, Long siteAccountId, UICallBack<List<SiteAccountGrantInfo>> callback) {
		manager.addOperation(new RpcInvokeOperation<List<SiteAccountGrantInfo>>()
				.setService(SiteAccountService.class).setMethod("querySiteAccountGrantInfo").setParams(UserCache.getUserId(),siteAccountId).setCallback(callback)).execute();
	}

	/**
	 * Lists the users a site account can be granted to, with progress on.
	 */
	public static void getUserListForGrantUser(RpcTaskManager manager, Long siteAccountId, UICallBack<List<User>> callBack) {
		manager.enableProgress(true).addOperation(new RpcInvokeOperation<List<User>>()
				.setService(SiteAccountService.class).setMethod("getUserListForGrantUser").setParams(UserCache.getUserId(),siteAccountId).setCallback(callBack)).execute();
	}

	/**
	 * Removes one grant by id, with progress on.
	 */
	public static void deleteSiteAccountGrant(RpcTaskManager manager, Long siteAccountGrantId, UICallBack<Void> callback) {
		manager.enableProgress(true).addOperation(new RpcInvokeOperation<Void>()
				.setService(SiteAccountService.class).setMethod("deleteSiteAccountGrant").setParams(UserCache.getUserId(), siteAccountGrantId).setCallback(callback)).execute();
	}

	/**
	 * Creates a grant from info. updateSiteAccountGrant below changes one using the same model.
	 */
	public static void siteAccountGrant(RpcTaskManager manager, SiteAccountGrantInfo info, UICallBack<Void> callBack) {
		manager.addOperation(new RpcInvokeOperation<Void>()
				.setService(SiteAccountService.class).setMethod("siteAccountGrant").setParams(UserCache.getUserId(), info).setCallback(callBack)).execute();
	}

	public static void updateSiteAccountGrant(RpcTaskManager manager, SiteAccountGrantInfo info, UICallBack<Void> callBack) {
		manager.addOperation(new RpcInvokeOperation<Void>()
				.setService(SiteAccountService.class).setMethod("updateSiteAccountGrant").setParams(UserCache.getUserId(), info).setCallback(callBack)).execute();
	}

	/**
	 * Saves the setup of one site account through siteAccountSetUp.
	 */
	public static void siteAccountSetUp(RpcTaskManager manager, SiteAccountForBoss account, UICallBack<Void> callback) {
		manager.addOperation(new RpcInvokeOperation<Void>()
				.setService(SiteAccountService.class).setMethod("siteAccountSetUp").setParams(UserCache.getUserId(), account).setCallback(callback)).execute();
	}
	
	/**
	 * Loads the open payable report rows for a condition, with progress and error toasts on.
	 */
	public static void queryOpenPayableTicketReport(RpcActivity rpcActivity, StatisticalReportCondition condition, UICallBack<List<StatisticalReportTicket>> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<StatisticalReportTicket>>()
				.setService(StatisticalReportService.class).setMethod("queryOpenPayableTicketReport").setParams(UserCache.getUserId(),condition)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Paged list of open payable tickets for the same kind of condition as the report above.
	 */
	public static void queryOpenPayableTicketList(RpcActivity rpcActivity, StatisticalReportCondition condition, long page, long size, UICallBack<Paginator<OpenPayableTicket>> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Paginator<OpenPayableTicket>>()
				.setService(StatisticalReportService.class).setMethod("queryOpenPayableTicketList").setParams(UserCache.getUserId(),condition, page, size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Exports the open payables. A non-empty result goes to sysShare and an empty one shows the
	 * failure toast.
	 */
	public static void queryOpenPayableTicketListExport(final RpcActivity rpcActivity, StatisticalReportCondition condition) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>()
				.setService(StatisticalReportService.class).setMethod("queryOpenPayableTicketListExport").setParams(UserCache.getUserId(),condition)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
					}})).execute();
	}

	/**
	 * Uses the same share-or-toast export pattern, but through AccountVoucherService for vouchers.
	 */
	public static void exportAccountVoucherList(final RpcActivity rpcActivity, AccountVoucherQueryCondition accountVoucherQueryCondition) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>()
				.setService(AccountVoucherService.class).setMethod("exportAccountVoucherList").setParams(UserCache.getUserId(),accountVoucherQueryCondition)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
					}})).execute();
	}
	
	/**
	 * Searches customers by keywords, customer type and sort order. Page and size go last, as in
	 * most paged calls here.
	 */
	public static void searchCustomerByKeyWords(RpcActivity rpcActivity, UICallBack<Paginator<CustomerTotal>> uiCallBack, String keyWords,CustomerType type, CustomerOrderByType orderByType, long page,long size) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Paginator<CustomerTotal>>().setService(CustomerService.class)
				.setMethod("search").setParams(UserCache.getUserId(),keyWords,type,orderByType,page,size).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Pages through the tickets that match a truck loading condition.
	 */
	public static void queryTicketListByCondition(RpcTaskManager manager, TruckLoadingTicketCondition condition,  long page, long size, UICallBack<Paginator<Ticket>> callback){
		manager.addOperation(
				new RpcInvokeOperation<Paginator<Ticket>>().setService(TruckLoadingService.class).setMethod("queryTicketListByCondition")
				.setParams(UserCache.getUserId(), condition, page, size).setCallback(callback)).execute();
	}
	
	/**
	 * Saves the delivery contract. The setters run in a different order than in most methods, but
	 * each sets its own field.
	 */
	public static void modifyDelivery(RpcTaskManager manager, Contract deliveryContract, UICallBack<Void> callback){
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setCallback(callback)
				.setService(TruckLoadingService.class).setParams(UserCache.getUserId(), deliveryContract).setMethod("modifyDelivery")).execute();
	}
	
	/**
	 * Switches error toasts on and leaves progress as it is for this paged truck loading search.
	 */
	public static void searchTruckLoadingListBySearch(RpcTaskManager manager, TruckLoadingSearch truckLoadingSearch, long page, long size, UICallBack<Paginator<TruckLoading>> callBack){
		manager.enableErrToast(true).addOperation(
				new RpcInvokeOperation<Paginator<TruckLoading>>().setService(TruckLoadingService.class).setMethod("searchTruckLoadingListBySearch")
				.setParams(UserCache.getUserId(), truckLoadingSearch, page, size).setCallback(callBack)).execute();
	}
	
	/**
	 * Loads tickets onto a truck, sending the loading id and then two id lists, truck receivables
	 * first and out receivables second.
	 */
	public static void loadTruck(RpcActivity rpcActivity, Long truckLoadingId, List<Long> truckReceivableIdList, List<Long> outReceivableIdList, UICallBack<Void> callBack){
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Void>().setService(TruckLoadingService.class).setMethod("load")
				.setParams(UserCache.getUserId(), truckLoadingId, truckReceivableIdList, outReceivableIdList).setCallback(callBack)).execute();
	}
	
	/**
	 * Loads the totals for a truck loading search, with progress and error toasts on.
	 */
	public static void searchTotalAmountByTruckLoadingList(RpcTaskManager manager, TruckLoadingSearch truckLoadingSearch, UICallBack<TruckLoadingTotalAmount> callBack) {
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<TruckLoadingTotalAmount>().setService(TruckLoadingService.class)
				.setMethod("searchTotalAmountByTruckLoadingList").setParams(UserCache.getUserId(), truckLoadingSearch)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Loads the totals for the tickets of one truck loading.
	 */
	public static void searchTotalAmountByTicketList(RpcTaskManager manager, Long truckLoadingId, UICallBack<TruckLoadingTotalAmount> callBack) {
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<TruckLoadingTotalAmount>().setService(TruckLoadingService.class)
				.setMethod("searchTotalAmountByTicketList").setParams(UserCache.getUserId(), truckLoadingId)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Exports the ticket totals of one truck loading, using the shared sysShare-or-toast handler.
	 */
	public static void searchTicketTotalByTicketIdListExport(final RpcActivity rpcActivity, Long truckLoadingId) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>().setService(TruckLoadingService.class)
				.setMethod("searchTicketTotalByTicketIdListExport").setParams(UserCache.getUserId(),truckLoadingId)
				.setCallback(new UICallBack<String>(){
					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
					}
				}
				)).execute();
	}

	/**
	 * Exports the truck loading totals for a search condition, with the same share-or-toast
	 * handling.
	 */
	public static void searchTruckLoadingTotalExport(final RpcActivity rpcActivity, TruckLoadingSearch condition) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<String>().setService(TruckLoadingService.class)
						.setMethod("searchTruckLoadingTotalExport").setParams(UserCache.getUserId(), condition)
						.setCallback(new UICallBack<String>() {
							@Override
							public void onTaskSucceed(String result) {
								if (!TextUtils.isEmpty(result)) {
									sysShare(rpcActivity, result);
								} else {
									App.showToast("获取导出信息失败");
								}
							}
						}))
				.execute();
	}

	
	
	/**
	 * enableProgress(page == 1) shows a spinner only on the first page: page 1 gives true, and
	 * page 2 or later gives false. Error toasts are always on.
	 */
	public static void queryTypeTicketListByTruckLoadingList(RpcTaskManager manager, List<Long> truckLoadingIdList, TruckLoadingType truckLoadingType, long page, long size, UICallBack<Paginator<Ticket>> callBack) {
		manager.enableErrToast(true).enableProgress(page == 1).addOperation(new RpcInvokeOperation<Paginator<Ticket>>().setService(TruckLoadingService.class)
				.setMethod("queryTypeTicketListByTruckLoadingList").setParams(UserCache.getUserId(), truckLoadingIdList, truckLoadingType, page, size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Same first-page-only progress rule as above, but the tickets are picked by ticket ids
	 * instead of by truck loading ids.
	 */
	public static void queryTypeTicketListByTicketList(RpcTaskManager manager, List<Long> ticketIdList, TruckLoadingType truckLoadingType, long page, long size, UICallBack<Paginator<Ticket>> callBack) {
		manager.enableErrToast(true).enableProgress(page == 1).addOperation(new RpcInvokeOperation<Paginator<Ticket>>().setService(TruckLoadingService.class)
				.setMethod("queryTypeTicketListByTicketList").setParams(UserCache.getUserId(), ticketIdList, truckLoadingType, page, size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Lists the users of the cached site through queryCurrentSiteUserList.
	 */
	public static void queryCurrentSiteUserList(RpcActivity rpcActivity, UICallBack<List<ChildUser>> uiCallBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<ChildUser>>()
				.setService(UserService.class).setMethod("queryCurrentSiteUserList").setParams(UserCache.getUserId(),UserCache.getSiteId())
				.setCallback(uiCallBack)).execute();
	}
	
	/**
	 * Lists the income bills waiting to be checked for checkUserId.
	 * searchWaitCheckExpenditureBillList below does the same for expenditure.
	 */
	public static void searchWaitCheckIncomeBillList(RpcActivity rpcActivity, Long checkUserId, UICallBack<List<BillWithMyTruck>> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<BillWithMyTruck>>()
				.setService(BillService.class).setMethod("searchWaitCheckIncomeBillList").setParams(UserCache.getUserId(), checkUserId)
				.setCallback(callBack)).execute();
	}
	
	public static void searchWaitCheckExpenditureBillList(RpcActivity rpcActivity, Long checkUserId, UICallBack<List<BillWithMyTruck>> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<BillWithMyTruck>>()
				.setService(BillService.class).setMethod("searchWaitCheckExpenditureBillList").setParams(UserCache.getUserId(), checkUserId)
				.setCallback(callBack)).execute();
	}

	
	/**
	 * Pages through checked income bills with progress on. Error toasts stay as the manager
	 * already has them.
	 */
	public static void queryHistoryCheckIncomeBillList(RpcActivity rpcActivity, MoneyCheckedCondition condition, long page, long size, UICallBack<Paginator<Bill>> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<Paginator<Bill>>()
				.setService(PersonalMoneyCheckService.class).setMethod("queryHistoryCheckIncomeBillList").setParams(UserCache.getUserId(), condition, page, size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Expenditure side of queryHistoryCheckIncomeBillList, with the same arguments and settings.
	 */
	public static void queryHistoryCheckExpenditureBillList(RpcActivity rpcActivity, MoneyCheckedCondition condition, long page, long size, UICallBack<Paginator<Bill>> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<Paginator<Bill>>()
				.setService(PersonalMoneyCheckService.class).setMethod("queryHistoryCheckExpenditureBillList").setParams(UserCache.getUserId(), condition, page, size)
				.setCallback(callBack)).execute();
	}
	
	
	/**
	 * page and size are boxed Long values here, so a null reaches the params exactly as passed.
	 * The paginator's sum part holds a CompanyAccountBalance.
	 */
	public static void queryDayAccountHistory(RpcActivity rpcActivity, CompanyAccountHistoryCondition dayCondition, Long page, Long size, UICallBack<PaginatorWithSum<CompanyAccountHistory, CompanyAccountBalance>> uiCallBack) {
		rpcActivity.getRpcTaskManager().addOperation(new RpcInvokeOperation<PaginatorWithSum<CompanyAccountHistory, CompanyAccountBalance>>()
				.setService(CompanyAccountService.class).setMethod("queryHistory").setParams(UserCache.getUserId(), dayCondition, page, size)
				.setCallback(uiCallBack)).execute();
	}
	
	/**
	 * Pages through bills matching billSearch without changing the manager's settings.
	 */
	public static void queryBillList(RpcTaskManager rpcTaskManager, UICallBack<Paginator<Bill>> uiCallBack, BillSearch billSearch, long page, long size) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<Bill>>()
				.setService(BillService.class).setMethod("queryBillList").setParams(UserCache.getUserId(),billSearch ,page, size)
				.setCallback(uiCallBack)).execute();
	}
	
	
	/**
	 * Pages through financial vouchers that are not yet checked, from CompanyAccountService.
	 */
	public static void queryNotCheck(RpcTaskManager rpcTaskManager,FinancialVoucherSearch financialVoucherSearch,Long page ,Long size,UICallBack<Paginator<FinancialVoucherInfo>> callBack){
		rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<FinancialVoucherInfo>>().setService(CompanyAccountService.class).setMethod("queryNotCheck")
				.setParams(UserCache.getUserId(), financialVoucherSearch, page, size).setCallback(callBack)).execute();
	}

	/**
	 * Saves a new bill. callBack receives the Long that saveBill returns.
	 */
	public static void saveBill(RpcActivity rpcActivity, UICallBack<Long> uiCallBack,Bill bill) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<Long>().setService(BillService.class).setMethod("saveBill")
						.setParams(UserCache.getUserId(), bill).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Updates an existing bill with progress and error toasts on.
	 */
	public static void updateBill(RpcActivity rpcActivity, UICallBack<Void> uiCallBack, Bill bill) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<Void>().setService(BillService.class).setMethod("updateBill")
						.setParams(UserCache.getUserId(), bill).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Deletes a bill by its id through BillService.deleteBill.
	 */
	public static void deleteBill(RpcActivity rpcActivity, UICallBack<Void> uiCallBack, long billId) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true)
				.addOperation(new RpcInvokeOperation<Void>().setService(BillService.class).setMethod("deleteBill")
						.setParams(UserCache.getUserId(), billId).setCallback(uiCallBack))
				.execute();
	}	
	
	
	/**
	 * Loads the bill subjects from queryModifiedSubject.
	 */
	public static void queryModifiedSubject(RpcActivity rpcActivity, UICallBack<List<BillSubject>> uiCallBack) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true)
				.addOperation(new RpcInvokeOperation<List<BillSubject>>().setService(BillService.class).setMethod("queryModifiedSubject")
						.setParams(UserCache.getUserId()).setCallback(uiCallBack))
				.execute();
	}
	
	/**
	 * Loads the customer classifications for the current user.
	 */
	public static void queryClassification(RpcActivity rpcActivity, UICallBack<List<Classification>> uiCallBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<Classification>>()
				.setService(CustomerService.class).setMethod("queryClassification").setParams(UserCache.getUserId())
				.setCallback(uiCallBack)).execute();
	}
	
	
	/**
	 * Saves a new customer. The Long result goes to uiCallBack unchanged.
	 */
	public static void saveCustomer(RpcActivity rpcActivity, UICallBack<Long> uiCallBack, Customer customer) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Long>()
				.setService(CustomerService.class).setMethod("saveCustomer").setParams(UserCache.getUserId(), customer)
				.setCallback(uiCallBack)).execute();
	}
	
	/**
	 * Updates a customer with progress and error toasts on.
	 */
	public static void modifyCustomer(RpcActivity rpcActivity, UICallBack<Void> uiCallBack, Customer customer) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>()
				.setService(CustomerService.class).setMethod("modifyCustomer").setParams(UserCache.getUserId(), customer)
				.setCallback(uiCallBack)).execute();
	}
	
	/**
	 * Loads a reconciliation page for suppliers from TicketService.queryBySupplier.
	 */
	public static void queryBySupplier(RpcActivity rpcActivity, UICallBack<SupplierCheck> uiCallBack, TicketSearchBySupplier ticketSearchBySupplier, long page, long size) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<SupplierCheck>()
				.setService(TicketService.class).setMethod("queryBySupplier").setParams(UserCache.getUserId(), ticketSearchBySupplier, page, size)
				.setCallback(uiCallBack)).execute();
	}
	
	
	/**
	 * Lists the company accounts of the site from UserCache.getSiteId().
	 */
	public static void queryAccountListBySiteId(RpcActivity rpcActivity, UICallBack<List<CompanyAccount>> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<CompanyAccount>>()
				.setService(CompanyAccountService.class).setMethod("queryAccountListBySiteId").setParams(UserCache.getUserId(),UserCache.getSiteId())
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Pages through customers by condition. The callback receives a CustomerList, not a Paginator.
	 */
	public static void queryCustomerList(RpcTaskManager rpcTaskManager, final CustomerCondition customerCondition, long page, long size,UICallBack<CustomerList> callBack) {
		 rpcTaskManager.addOperation(new RpcInvokeOperation<CustomerList>()
		 .setService(CustomerService.class).setMethod("queryCustomerList").setParams(UserCache.getUserId(),customerCondition ,page ,size)
		 .setCallback(callBack)).execute();
	}
	
	
	/**
	 * Loads the classifications that go with a customer condition.
	 */
	public static void queryCustomerClassificationList(RpcTaskManager rpcTaskManager, final CustomerCondition customerCondition,UICallBack<List<Classification>> callBack){
		rpcTaskManager.addOperation(new RpcInvokeOperation<List<Classification>>()
				.setService(CustomerService.class).setMethod("queryCustomerClassificationList").setParams(UserCache.getUserId(),customerCondition)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Exports back tickets through BackTicketService with the shared share-or-toast handler.
	 */
	public static void exportBackTicketXls(final RpcActivity rpcActivity,BackTicketSearch backTicketSearch){
		rpcActivity.getRpcTaskManager()
		.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>().setService(BackTicketService.class)
				.setMethod("exportBackTicketXls")
				.setParams(UserCache.getUserId(), backTicketSearch)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
					}}))
				.execute();
	}
	
	
	/**
	 * Although the name mentions an image URL, the String result is handled like the other
	 * exports: shared when not empty, otherwise a toast.
	 */
	public static void exportCustomerTicketImageUrl(final RpcActivity rpcActivity,TicketSearchByCustomer ticketSearch){
		rpcActivity.getRpcTaskManager()
		.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>().setService(PrintImgService.class)
				.setMethod("exportCustomerTicketImageUrl")
				.setParams(UserCache.getUserId(), ticketSearch)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
					}}))
				.execute();
	}
	
	/**
	 * Exports supplier tickets through PrintImgService with share-or-toast handling.
	 */
	public static void exportSupplierTicketXls(final RpcActivity rpcActivity,TicketSearchBySupplier ticketSearchBySupplier){
		rpcActivity.getRpcTaskManager()
		.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>().setService(PrintImgService.class)
				.setMethod("exportSupplierTicketXls")
				.setParams(UserCache.getUserId(), ticketSearchBySupplier)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
					}}))
				.execute();			
	}
	
	/**
	 * Gets image URLs for supplier tickets and prints them through printImages with no
	 * PrintCallback. A true UIUtil.isMemberCheck stops it before the request.
	 */
	public static void generateSupplierTicketImageUrl(final RpcActivity rpcActivity,TicketSearchBySupplier ticketSearchBySupplier){
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		rpcActivity.getRpcTaskManager()
		.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<String>>().setService(PrintImgService.class)
				.setMethod("generateSupplierTicketImageUrl")
				.setParams(UserCache.getUserId(), ticketSearchBySupplier)
				.setCallback(new UICallBack<List<String>>(){

					@Override
					public void onTaskSucceed(List<String> result) {
						printImages(rpcActivity, result, null);
						
					}
					// On failure the progress dialog is hidden before the default failure handling
					// runs. On success, printImages' handler hides it later.
					@Override
					public void onTaskFailure(String failReason) {
						rpcActivity.hideProgress();
						super.onTaskFailure(failReason);
					};
					}))
				.execute(); 
		
	}

	/**
	 * Same print flow as generateSupplierTicketImageUrl, but the URLs come from BackTicketService.
	 */
	public static void exportBackTicketImgUrl(final RpcActivity rpcActivity,BackTicketSearch backTicketSearch){
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		rpcActivity.getRpcTaskManager()
		.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<String>>().setService(BackTicketService.class)
				.setMethod("exportBackTicketImgUrl")
				.setParams(UserCache.getUserId(), backTicketSearch)
				.setCallback(new UICallBack<List<String>>(){

					@Override
					public void onTaskSucceed(List<String> result) {
						printImages(rpcActivity, result, null);
						
					}
					@Override
					public void onTaskFailure(String failReason) {
						rpcActivity.hideProgress();
						super.onTaskFailure(failReason);
					};
					}))
				.execute();
	}
	
	
	/**
	 * Audits the listed vouchers in one call. backAuditAccountVoucher below takes the same list
	 * and reverses the audit.
	 */
	public static void auditAccountVoucher(RpcTaskManager manager, List<Long> accountVoucherIdList, UICallBack<Void> callBack){
		manager.addOperation(new RpcInvokeOperation<Void>().setMethod("auditAccountVoucher").setParams(UserCache.getUserId(),accountVoucherIdList)
				.setService(AccountVoucherService.class).setCallback(callBack)).execute();
	}
	
	public static void backAuditAccountVoucher(RpcTaskManager manager, List<Long> accountVoucherIdList, UICallBack<Void> callBack){
		manager.addOperation(new RpcInvokeOperation<Void>().setMethod("backAuditAccountVoucher").setParams(UserCache.getUserId(),accountVoucherIdList)
				.setService(AccountVoucherService.class).setCallback(callBack)).execute();
	}
	/**
	 * Same print flow as the supplier version. Its failure handler runs super first and then hides
	 * the progress dialog.
	 */
	public static void generateCustomerTicketImageUrl(final RpcActivity rpcActivity,TicketSearchByCustomer ticketSearch){
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		rpcActivity.getRpcTaskManager()
		.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<String>>().setService(PrintImgService.class)
				.setMethod("generateCustomerTicketImageUrl")
				.setParams(UserCache.getUserId(), ticketSearch)
				.setCallback(new UICallBack<List<String>>(){

					@Override
					public void onTaskSucceed(List<String> result) {
						printImages(rpcActivity, result,null);
						
					}
					@Override
					public void onTaskFailure(String failReason) {
						super.onTaskFailure(failReason);
						rpcActivity.hideProgress();
					};
					}))
				.execute();
	}
	

	
	/**
	 * Pages through cooperating logistics companies that match keyword, with progress and error
	 * toasts on.
	 */
	public static void queryCooperationLogisticsCompany(RpcTaskManager manager, String keyword, long page, long size, UICallBack<Paginator<BluePage>> callBack) {
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Paginator<BluePage>>().setService(BluePageService.class).setMethod("queryCooperationLogisticsCompany")
				.setParams(UserCache.getUserId(), keyword, page, size).setCallback(callBack)).execute();
	}
	
	/**
	 * 搜索可以转运的物流公司
	 * @param manager
	 * @param keyword
	 * @param route
	 * @param page
	 * @param size
	 * @param callback
	 */
	public static void queryMatchLogisticsCompany(RpcTaskManager manager, String keyword, Route route, long page, long size, UICallBack<Paginator<BluePage>> callback){
		// Sends the keyword and the route together with page and size to
		// queryMatchLogisticsCompany.
		manager.enableProgress(true).enableErrToast(true)
			.addOperation(new RpcInvokeOperation<Paginator<BluePage>>().setService(BluePageService.class).setMethod("queryMatchLogisticsCompany")
				.setParams(UserCache.getUserId(), keyword, route, page, size).setCallback(callback))
			.execute();
	}
	
	/**
	 * Lists the tickets behind one financial voucher, with progress and error toasts on.
	 */
	public static void queryTicketByFinancialVoucherId(RpcActivity rpcActivity,Long financialVoucherId, UICallBack<List<Ticket>> callBack) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<List<Ticket>>().setService(CompanyAccountService.class).setMethod("queryTicketByFinancialVoucherId")
				.setParams(UserCache.getUserId(), financialVoucherId).setCallback(callBack)).execute();
	}	
	
	/**
	 * A member check comes first. An empty result shows a no-data toast instead of the failure
	 * toast the other exports use.
	 */
	public static void queryForExport(final RpcActivity rpcActivity, final CompanyAccountHistoryCondition companyAccountHistoryCondition){
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
		.addOperation(new RpcInvokeOperation<String>().setService(CompanyAccountService.class)
				.setMethod("queryForExport")
				.setParams(UserCache.getUserId(), companyAccountHistoryCondition)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("无导出数据");
						}
					}}))
				.execute();
	}
	
	/**
	 * Prints account history pages. The URLs go to printImages, and a failure hides the progress
	 * dialog first.
	 */
	public static void queryForPrint(final RpcActivity rpcActivity, final CompanyAccountHistoryCondition companyAccountHistoryCondition){
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true)
		.addOperation(new RpcInvokeOperation<List<String>>().setService(CompanyAccountService.class).setMethod("queryForPrint").setParams(UserCache.getUserId(),companyAccountHistoryCondition)
				.setCallback(new UICallBack<List<String>>(){
					@Override
					public void onTaskSucceed(List<String> result) {
						printImages(rpcActivity, result, null);
					}
					@Override
					public void onTaskFailure(String failReason) {
						rpcActivity.hideProgress();
						super.onTaskFailure(failReason);
					};})).execute();
		
	}
	
	/**
	 * Prints cargo check pages from LogisticsCheckService, with the same member check and failure
	 * handling as queryForPrint.
	 */
	public static void searchForPrintCargo(final RpcActivity rpcActivity, final LogisticsCheckSearch logisticsCheckSearch){
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true)
		.addOperation(new RpcInvokeOperation<List<String>>().setService(LogisticsCheckService.class).setMethod("searchForPrintCargo").setParams(UserCache.getUserId(),logisticsCheckSearch)
				.setCallback(new UICallBack<List<String>>(){
					@Override
					public void onTaskSucceed(List<String> result) {
						printImages(rpcActivity, result, null);
					}
					@Override
					public void onTaskFailure(String failReason) {
						rpcActivity.hideProgress();
						super.onTaskFailure(failReason);
					};})).execute();
	}


	/**
	 * Exports cargo checks after a member check, with share-or-toast handling.
	 */
	public static void searchForExportCargo(final RpcActivity rpcActivity, LogisticsCheckSearch logisticsCheckSearch){
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		rpcActivity.getRpcTaskManager()
		.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>().setService(LogisticsCheckService.class)
				.setMethod("searchForExportCargo")
				.setParams(UserCache.getUserId(), logisticsCheckSearch)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
					}}))
				.execute();
	}
	
	/**
	 * Exports cargo statistics for a search. Unlike searchForExportCargo, it makes no member
	 * check.
	 */
	public static void exportCargoInfoStatistics(final RpcActivity rpcActivity,CargoInfoSearch cargoInfoSearch){
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<String>().setService(CargoInfoService.class)
						.setMethod("exportCargoInfoStatistics").setParams(UserCache.getUserId(), cargoInfoSearch)
						.setCallback(new UICallBack<String>() {

							@Override
							public void onTaskSucceed(String result) {
								if (!TextUtils.isEmpty(result)) {
									sysShare(rpcActivity, result);
								} else {
									App.showToast("获取导出信息失败");
								}
							}
						}))
				.execute();
	}
	
	
	/**
	 * Loads the totals of site payments for cargo for a check search.
	 */
	public static void querySitePayForCargo(RpcActivity rpcActivity, UICallBack<LogisticsCheckTotal> callBack, LogisticsCheckSearch logisticsCheckSearch) {
		rpcActivity.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<LogisticsCheckTotal>().setService(LogisticsCheckService.class)
				.setMethod("querySitePayForCargo").setParams(UserCache.getUserId(), logisticsCheckSearch)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Deprecated overload that only passes the activity's manager on to the RpcTaskManager version
	 * below.
	 */
	@Deprecated
	public static void queryPayForCargoList(RpcActivity rpcActivity, UICallBack<Paginator<Ticket>> callBack,
			LogisticsCheckSearch logisticsCheckSearch, long page, long size) {
		queryPayForCargoList(rpcActivity.getRpcTaskManager(), callBack, logisticsCheckSearch, page, size);
	}

	/**
	 * Pages through the tickets paid for cargo, without changing the manager's settings.
	 */
	public static void queryPayForCargoList(RpcTaskManager rpcTaskManager, UICallBack<Paginator<Ticket>> callBack,
			LogisticsCheckSearch logisticsCheckSearch, long page, long size) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<Ticket>>().setService(LogisticsCheckService.class)
				.setMethod("queryPayForCargoList").setParams(UserCache.getUserId(), logisticsCheckSearch, page, size)
				.setCallback(callBack))
				.execute();
	}
	

	
	/**
	 * Pages through the trucks that match myTruckCondition through MyTruckService.
	 */
	public static void queryTruckByCondition(RpcTaskManager rpcTaskManager, UICallBack<Paginator<MyTruck>> callBack, MyTruckCondition myTruckCondition, long page, long size) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<MyTruck>>().setService(MyTruckService.class)
				.setMethod("queryTruckByCondition").setParams(UserCache.getUserId(), myTruckCondition, size, page)
				.setCallback(callBack))
				.execute();
	}

	/**
	 * The current user id is not sent. The params are the target user id, the blue page id and a
	 * null third value.
	 */
	public static void shareBluePage(RpcActivity rpcActivity,long toUserId, long bluePageId, UICallBack<Long> uiCallBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Long>().setService(BluePageService.class)
				.setMethod("shareBluePage").setParams(toUserId, bluePageId, null)
				.setCallback(uiCallBack)).execute();
	}

	
	/**
	 * Sends the condition to updateAndQueryList, which returns a CustomerList, with progress and
	 * error toasts on.
	 */
	public static void updateAndQueryList(RpcActivity rpcActivity, final CustomerCondition customerCondition, long page, long size, UICallBack<CustomerList> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<CustomerList>().setService(CustomerService.class)
				.setMethod("updateAndQueryList").setParams(UserCache.getUserId(), customerCondition, page, size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Fire and forget: no callback is set and progress and error toasts are off, so the caller
	 * hears nothing on either success or failure.
	 */
	public static void sendMessageIncr(RpcActivity rpcActivity){
		rpcActivity.getRpcTaskManager().enableProgress(false).enableErrToast(false).addOperation(new RpcInvokeOperation<Void>().setService(ImChatService.class)
				.setMethod("sendMessageIncr").setParams(UserCache.getUserId())).execute();
	}
	
	/**
	 * Same silent settings as sendMessageIncr. It sends the target user number and the message
	 * text.
	 */
	public static void sendMessageToUser(RpcActivity rpcActivity,String toUserNo,String msg){
		rpcActivity.getRpcTaskManager().enableErrToast(false).enableProgress(false).addOperation(new RpcInvokeOperation<Void>().setService(ImChatService.class)
				.setMethod("sendMessageToUser").setParams(UserCache.getUserId(),toUserNo,msg)).execute();
	}
	
	/**
	 * Pages through open receivable tickets, with progress and error toasts on.
	 */
	public static void queryOpenReceivableTicketList(RpcTaskManager rpcTaskManager, StatisticalReportCondition condition, long page, long size, UICallBack<Paginator<OpenReceivableTicket>> callBack) {
		rpcTaskManager.enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Paginator<OpenReceivableTicket>>().setService(StatisticalReportService.class)
				.setMethod("queryOpenReceivableTicketList").setParams(UserCache.getUserId(),condition, page, size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Loads the report rows for open receivables for a condition.
	 */
	public static void queryOpenReceivableTicketReport(RpcTaskManager rpcTaskManager, StatisticalReportCondition condition, UICallBack<List<StatisticalReportTicket>> callBack) {
		rpcTaskManager.enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<List<StatisticalReportTicket>>().setService(StatisticalReportService.class)
				.setMethod("queryOpenReceivableTicketReport").setParams(UserCache.getUserId(),condition)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Exports open receivables with the shared share-or-toast handler.
	 */
	public static void queryOpenReceivableTicketListExport(final RpcActivity rpcActivity,StatisticalReportCondition condition) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>().setService(StatisticalReportService.class)
				.setMethod("queryOpenReceivableTicketListExport").setParams(UserCache.getUserId(),condition)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
						
					}})).execute();
	}
	
	/**
	 * Pages through ticket report rows with progress and error toasts always on.
	 */
	public static void queryTicketReportList(RpcTaskManager rpcTaskManager, StatisticalReportCondition condition, long page, long size, UICallBack<Paginator<Ticket>> callBack) {
		rpcTaskManager.enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<Paginator<Ticket>>().setService(StatisticalReportService.class)
				.setMethod("queryTicketReportList").setParams(UserCache.getUserId(),condition, page, size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Shows progress only for page 1 and error toasts on every page, so loading more while
	 * scrolling shows no spinner.
	 */
	public static void queryBillReportList(RpcTaskManager manager, StatisticalReportCondition condition, long page, long size, UICallBack<Paginator<Bill>> callBack) {
		manager.enableErrToast(true).enableProgress(page == 1).addOperation(new RpcInvokeOperation<Paginator<Bill>>().setService(StatisticalReportService.class)
				.setMethod("queryBillReportList").setParams(UserCache.getUserId(),condition, page, size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Same first-page-only progress rule as queryBillReportList, for closed bills.
	 */
	public static void queryCloseBillList(RpcTaskManager manager, StatisticalReportCondition condition, long page, long size,UICallBack<Paginator<CloseBill>> callBack) {
		manager.enableProgress(page==1).enableErrToast(true).addOperation(new RpcInvokeOperation<Paginator<CloseBill>>().setService(StatisticalReportService.class)
				.setMethod("queryCloseBillList").setParams(UserCache.getUserId(),condition, page, size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Exports closed bills with the shared share-or-toast handler.
	 */
	public static void queryCloseBillListExport(final RpcActivity rpcActivity,StatisticalReportCondition condition) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<String>().setService(StatisticalReportService.class)
				.setMethod("queryCloseBillListExport").setParams(UserCache.getUserId(),condition)
				.setCallback(new UICallBack<String>(){

					@Override
					public void onTaskSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							sysShare(rpcActivity, result);
						}else {
							App.showToast("获取导出信息失败");
						}
						
					}
				})).execute();
	}
	
	/**
	 * Loads the closed bill report, with progress and error toasts on.
	 */
	public static void queryCloseBillReport(RpcTaskManager manager, StatisticalReportCondition condition, UICallBack<CloseBillReport> callBack) {
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<CloseBillReport>().setService(StatisticalReportService.class)
				.setMethod("queryCloseBillReport").setParams(UserCache.getUserId(),condition)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Loads back ticket totals without changing the manager's settings.
	 */
	public static void queryBackTicketTotal(RpcTaskManager manager,BackTicketTotalSearch backTicketTotalSearch,UICallBack<BackTicketTotal> callBack){
		manager.addOperation(new RpcInvokeOperation<BackTicketTotal>().setService(BackTicketService.class)
				.setMethod("queryBackTicketTotal").setParams(UserCache.getUserId(), backTicketTotalSearch)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Pages through back tickets matching a search.
	 */
	public static void searchBackTicketList(RpcTaskManager rpcTaskManager,BackTicketSearch backTicketSearch,long page,long size,UICallBack<Paginator<Ticket>> callBack){
		rpcTaskManager.addOperation(new RpcInvokeOperation<Paginator<Ticket>>().setService(BackTicketService.class)
				.setMethod("searchBackTicketList").setParams(UserCache.getUserId(),backTicketSearch,page,size)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Although the name says action log, the remote method is queryBackTicketImageUrl, and only
	 * the ticket id is sent.
	 */
	public static void searchBackTicketActionLog(RpcActivity rpcActivity,Long ticketId,UICallBack<List<TicketReceipt>> callBack){
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<TicketReceipt>>().setService(BackTicketService.class)
				.setMethod("queryBackTicketImageUrl").setParams(ticketId).setCallback(callBack)).execute();
	}
	
	/**
	 * Updates one back ticket receipt through updateBackTicketCheckOut. The next two methods send
	 * the same model to other status methods.
	 */
	public static void updateBackTicketCheckOut(RpcActivity rpcActivity,TicketReceipt ticketReceipt,UICallBack<Void> callBack){
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(BackTicketService.class)
				.setMethod("updateBackTicketCheckOut").setParams(UserCache.getUserId(),ticketReceipt).setCallback(callBack)).execute();
	}
	
	public static void updateBackTicketNotReceived(RpcActivity rpcActivity,TicketReceipt ticketReceipt,UICallBack<Void> callBack){
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(BackTicketService.class)
				.setMethod("updateBackTicketNotReceived").setParams(UserCache.getUserId(),ticketReceipt).setCallback(callBack)).execute();
	}
	
	public static void updateBackTicketReceived(RpcActivity rpcActivity,TicketReceipt ticketReceipt,UICallBack<Void> callBack){
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(BackTicketService.class)
				.setMethod("updateBackTicketReceived").setParams(UserCache.getUserId(),ticketReceipt).setCallback(callBack)).execute();
	}

	/**
	 * isPrint is a boxed Boolean, sent as given after the batch info, so null is possible.
	 */
	public static void updateBatchBackTicketCheckOut(RpcActivity rpcActivity,BatchInfo batchInfo,Boolean isPrint,UICallBack<Void> callBack){
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(BackTicketService.class)
				.setMethod("updateBatchBackTicketCheckOut").setParams(UserCache.getUserId(), batchInfo,isPrint).setCallback(callBack)).execute();
	}
	
	/**
	 * The target status goes before the batch info in the params.
	 */
	public static void updateBatchBackTicketStatus(RpcActivity rpcActivity,SignReceiptStatus signReceiptStatus,BatchInfo batchInfo,UICallBack<Void> uiCallBack){
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(BackTicketService.class)
				.setMethod("updateBatchBackTicketStatus").setParams(UserCache.getUserId(), signReceiptStatus,batchInfo).setCallback(uiCallBack)).execute();
	}
	
	/**
	 * Lists blue pages that match a claim, with setCacheSucceed(false).
	 */
	public static void queryMatchBluePageByClaim(RpcTaskManager rpcTaskManager,UICallBack<List<BluePage>>callBack ){
		rpcTaskManager.addOperation(new RpcInvokeOperation<List<BluePage>>().setService(BluePageService.class).setCacheSucceed(false).setMethod("queryMatchBluePageByClaim")
				.setParams(UserCache.getUserId()).setCallback(callBack)).execute();
	
	}
	
	/**
	 * Uses LogisticsCompanyService, while queryMatchBluePageByClaim above uses BluePageService. It
	 * sends the chosen blue page id.
	 */
	public static void modifyByClaim(RpcTaskManager rpcTaskManager,Long bluePageId,UICallBack<Void>callBack){
		rpcTaskManager.addOperation(new RpcInvokeOperation<Void>().setService(LogisticsCompanyService.class).setCacheSucceed(false).setMethod("modifyByClaim")
				.setParams(UserCache.getUserId(),bluePageId).setCallback(callBack)).execute();
	}
	
	/**
	 * Marks a batch of back tickets as not received, with progress and error toasts on.
	 */
	public static void updateBatchBackTicketNotReceived(RpcActivity rpcActivity,BatchInfo batchInfo,UICallBack<Void> uiCallBack){
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(BackTicketService.class)
				.setMethod("updateBatchBackTicketNotReceived").setParams(UserCache.getUserId(),batchInfo).setCallback(uiCallBack)).execute();
	}

	/**
	 * enableErrToast(page == 1) gives error toasts only on the first page while progress is always
	 * on, the reverse of queryBillReportList's rule.
	 */
	public static void queryMyCreateTicketListByTimeRange(RpcTaskManager manager, Date startDate, Date endDate, long page, long size, UICallBack<Paginator<Ticket>> callback){
		manager.enableErrToast(page == 1).enableProgress(true).addOperation(new RpcInvokeOperation<Paginator<Ticket>>().setService(TicketService.class)
				.setMethod("queryMyCreateTicketListByTimeRange").setParams(UserCache.getUserId(), startDate, endDate, page, size)
				.setCallback(callback)).execute();
	}
	
		/**
	 * 查询那些业务需要缓存，并进行本地修改
	 */
	public static void loadCacheClass(){
		// Uses its own task manager from getInstance(RpcTaskManager.MODE_MULTI_TASK) with toasts
		// and progress off, so this runs silently and needs no activity. A null result leaves the
		// app's current cache list unchanged.
		RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK).enableErrToast(false).enableProgress(false).addOperation(new RpcInvokeOperation<List<ServiceDataCache>>().setService(DictService.class)
				.setMethod("queryCacheWhiteList").setCallback(new UICallBack<List<ServiceDataCache>>() {
					// There is no @Override here, but the method still overrides
					// UICallBack.onTaskSucceed because its signature matches.
					public void onTaskSucceed(List<ServiceDataCache> result) {
						if(result!=null){
							App.getInstance().setCacheClass(result);
						}
					};
				})).execute();
	}
	
	
	/**
	 * Sends the caller's RepairBug model and returns a RepairBug from queryRepairBugUrl.
	 */
	public static void getRepairBugUrl(RpcTaskManager rpcTaskManager, RepairBug repairBugParam, final UICallBack<RepairBug> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<RepairBug>()
				.setService(HtmlService.class).setMethod("queryRepairBugUrl").setParams(UserCache.getUserId(),repairBugParam)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * The callback is a UIListCallBack, and the operation is typed as List<InsureAccountModel> to
	 * match it.
	 */
	public static void queryAccount(RpcTaskManager rpcTaskManager, UIListCallBack<InsureAccountModel> callBack){
		rpcTaskManager.addOperation(new RpcInvokeOperation<List<InsureAccountModel>>().setService(LogisticsCompanyService.class)
				.setMethod("queryAccount").setParams(UserCache.getUserId()).setCallback(callBack)).execute();
	}
	
	/**
	 * Saves the default freight string for the current user, with progress and error toasts on.
	 */
	public static void saveDefaultFreight(RpcActivity rpcActivity, String freight, UICallBack<Void> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(ProfileService.class).setMethod("saveDefaultFreight")
				.setParams(UserCache.getUserId(), freight).setCallback(callBack)).execute();
	}

	/**
	 * Saves the ticket fee flag as an int.
	 */
	public static void saveTicketFee(RpcActivity rpcActivity, int isTicketFee, UICallBack<Void> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(ProfileService.class).setMethod("saveTicketFee")
				.setParams(UserCache.getUserId(),isTicketFee).setCallback(callBack)).execute();
	}

	/**
	 * The parameter is named isTicketFee, but its value goes to saveTicketPrint.
	 */
	public static void saveTicketPrint(RpcActivity rpcActivity, int isTicketFee, UICallBack<Void> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(ProfileService.class).setMethod("saveTicketPrint")
				.setParams(UserCache.getUserId(),isTicketFee).setCallback(callBack)).execute();
	}

	/**
	 * A null condition is replaced with a new SupplierCondition, so the server always gets a
	 * condition object.
	 */
	public static void querySupplierList(RpcActivity rpcActivity, SupplierCondition supplierCondition, UICallBack<List<SupplierCompany>> callBack) {
		rpcActivity.getRpcTaskManager().addOperation(new RpcInvokeOperation<List<SupplierCompany>>()
				.setService(SupplierCompanyService.class).setMethod("querySupplierList")
				.setParams(UserCache.getUserId(),(supplierCondition!=null? supplierCondition : new SupplierCondition()))
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Asks TicketTransferService whether the current user is a driver. The answer is a String.
	 */
	public static void checkUserIsDriver(RpcActivity rpcActivity, UICallBack<String> callBack) {
		rpcActivity.getRpcTaskManager().addOperation(new RpcInvokeOperation<String>()
				.setService(TicketTransferService.class).setMethod("checkUserIsDriver")
				.setParams(UserCache.getUserId())
				.setCallback(callBack)).execute();
	}
	
	/**
	 * setParams() is called with no arguments, so not even the user id is sent.
	 */
	public static void queryDriverSupplierList(RpcActivity rpcActivity, UICallBack<List<SupplierCompany>> callBack) {
		rpcActivity.getRpcTaskManager().addOperation(new RpcInvokeOperation<List<SupplierCompany>>()
				.setService(SupplierCompanyService.class).setMethod("queryDriverSupplierList")
				.setParams()
				.setCallback(callBack)).execute();
	}
	
	/**
	 * 获得转单单据信息
	 */
	public static void getTransferedTicket(RpcActivity rpcActivity, long ticketId, UICallBack<TransferedTicket> callBack) {
		// Only the ticket id is sent to queryTransferedTicket.
		rpcActivity.getRpcTaskManager().addOperation(new RpcInvokeOperation<TransferedTicket>()
				.setService(TicketTransferService.class).setMethod("queryTransferedTicket")
				.setParams(ticketId)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Prints tickets from a complex search. After a member check, the URLs come from
	 * exportTicketImgUrlByComplexTicketSearch and go to printImages.
	 */
	public static void printSearchTicket(final RpcActivity rpcActivity, ComplexTicketSearch ticketSearch) {
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		rpcActivity.getRpcTaskManager()
				.enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<List<String>>()
				.setService(PrintImgService.class).setMethod("exportTicketImgUrlByComplexTicketSearch")
				.setParams(UserCache.getUserId(), ticketSearch)
				.setCallback(new UICallBack<List<String>>() {

					@Override
					public void onTaskSucceed(List<String> result) {
						printImages(rpcActivity, result, null);
					}

					@Override
					public void onTaskFailure(String failReason) {
						rpcActivity.hideProgress();
						super.onTaskFailure(failReason);
					};
				}))
				.execute();
	}

	
	/**
	 * Asks for the current user's gripay id, with setCacheSucceed(false).
	 */
	public static void queryGripayId(RpcTaskManager rpcTaskManager, UICallBack<String> callBack ){
		rpcTaskManager.addOperation(new RpcInvokeOperation<String>().setService(GripayService.class).setCacheSucceed(false).setMethod("queryGripayId")
				.setParams(UserCache.getUserId()).setCallback(callBack)).execute();
	
	}
	
	/**
	 * First step of cargo bank pay. A non-empty gripay id continues to prepareOnlinePayCargo, then
	 * getOrderNum, then the charge screen; an empty id shows a toast and stops. amount and payMark
	 * are read inside the callback, so they must stay effectively final.
	 */
	public static void cargoCsBankPay(final RpcActivity rpcActivity, final long cargoInfoId, long amount, String payMark) {
		queryGripayId(rpcActivity.getRpcTaskManager().enableProgress(true),new UICallBack<String>(){
			@Override
			public void onTaskSucceed(String result) {
				String uid = result;
				// Both a null and an empty id count as not bound.
				if (!TextUtils.isEmpty(uid)) {
					prepareOnlinePayCargo(rpcActivity,cargoInfoId,amount,payMark);
				} else {
					App.showToast("您当前还未与好专线绑定掌钱账号");
				}
			}
		});
	}
	
	/**
	 * Prepares online payment for the cargo and passes a non-null order id to getOrderNum. A null
	 * id shows an alert instead.
	 */
	private static void prepareOnlinePayCargo(final RpcActivity rpcActivity, final long cargoInfoId, final long amount, final String subject) {
		final RpcTaskManager rpcTaskManager = rpcActivity.getRpcTaskManager().enableProgress(true);
		rpcTaskManager.addOperation(new RpcInvokeOperation<Long>().setService(CargoInfoOnlinePayService.class)
				.setMethod("prepareOnlinePay").setParams(UserCache.getUserId(),cargoInfoId,amount,subject)
				.setCallback(new UICallBack<Long>(){
					@Override
					public void onTaskSucceed(Long orderId) {
						if (orderId != null) {
							getOrderNum(rpcActivity, orderId);
						} else {
							new MyAlertDialog.Builder(rpcActivity).setTitle("提示").setMessage("获取订单号，请重试").setPositiveButton("知道了", null).show();
						}
					}
		})).execute();
	}
	
	/**
	 * Calls ShopPayService.preparePay with the order id and a fixed 11L. A non-null result opens
	 * CallingActivity.chargeActivity with REQUEST_CHARGE, its third trade number and
	 * WalletUntil.getMerchantId(); a null result shows an alert.
	 */
	private static void getOrderNum(final RpcActivity act,Long orderId){
		act.getRpcTaskManager().enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<ShopPayRequest>().setService(ShopPayService.class).setMethod("preparePay")
				.setParams(UserCache.getUserId(), orderId, 11L).setCallback(new UICallBack<ShopPayRequest>(){
		
					@Override
					public void onTaskSucceed(ShopPayRequest result) {
						if(result!=null){
							String payToken = result.getThirdTradeNumber();
							CallingActivity.chargeActivity(act, REQUEST_CHARGE,payToken,WalletUntil.getMerchantId());
						}else{
							new MyAlertDialog.Builder(act).setTitle("提示").setMessage("获取流水号失败，请重试").setPositiveButton("知道了", null).show();
						}
						
					}})).execute();
	}

	/**
	 * Prints a truck loading sheet. The user profile's loading template picks the remote method,
	 * and the URLs it returns go to printImages with printCallback. A true member check stops it
	 * first.
	 */
	public static void printBigTicket(final RpcActivity rpcActivity, final long loadingId, final List<Long> truckLoadingRouteIdList, final PrintCallback printCallback){
		if (UIUtil.isMemberCheck(rpcActivity)) {
			return;
		}
		// Any exception thrown while the requests are being set up is caught, logged and sent
		// through LogUtil, and the progress dialog is hidden.
		try {
			final Long userId = UserCache.getUserId();
			// The exact template value "loadding_type_new" selects genterTruckLoadingImgUrl2 and
			// logs analytics event click36. If getUserProfile returns null, the call here throws
			// and the catch below handles it.
			if("loadding_type_new".equals(App.preferences.getUserProfile().getTruckLoadingTemplate())){
				MobclickAgent.onEvent(rpcActivity, "click36");
				rpcActivity.showProgress("打印", "生成装车单，请稍后...", true);
				rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<List<String>>().setService(PrintImgService.class).setMethod("genterTruckLoadingImgUrl2")
						.setParams(userId, loadingId, truckLoadingRouteIdList)
						.setCallback(new UICallBack<List<String>>() {
							@Override
							public void onTaskSucceed(List<String> result) {
								if (result != null) {
									// Changes the progress text before printing starts.
									// printImages later hides it.
									rpcActivity.showProgress("打印", "打印数据准备中...", true);
									printImages(rpcActivity, result,printCallback);
								}
							}
						})).execute();
			}else if("loadding_type_custom".equals(App.preferences.getUserProfile().getTruckLoadingTemplate())){
				// The custom template branch does not call enableProgress or enableErrToast. Its
				// failure handler shows the message as a toast and hides progress, and a null
				// result also shows a toast and hides progress.
				rpcActivity.showProgress("打印", "生成装车单，请稍后...", true);
				rpcActivity.getRpcTaskManager()
				.addOperation(new RpcInvokeOperation<List<String>>().setService(PrintImgService.class).setMethod("genterCustomerizeTruckLoadingImgUrl")
						.setParams(UserCache.getUserId(), loadingId, truckLoadingRouteIdList)
						.setCallback(new UICallBack<List<String>>() {
							@Override
							public void onTaskFailure(String key, String msg) {
								App.showToast(msg);
								rpcActivity.hideProgress();
								super.onTaskFailure(key, msg);
							}
							@Override
							public void onTaskSucceed(List<String> result) {
								if (result != null) {
									printImages(rpcActivity, result,printCallback);
								} else {
									App.showToast("没有打印数据");
									rpcActivity.hideProgress();
								}
							}
							
						})).execute();
			
			} else {
				// Any other template value, null included, takes this branch:
				// genterTruckLoadingImgUrl with analytics event click35.
				MobclickAgent.onEvent(rpcActivity, "click35");
				rpcActivity.showProgress("打印", "生成装车单，请稍后...", true);
				rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
						.addOperation(new RpcInvokeOperation<List<String>>().setService(PrintImgService.class).setMethod("genterTruckLoadingImgUrl")
								.setParams(userId, loadingId, truckLoadingRouteIdList)
								.setCallback(new UICallBack<List<String>>() {
									@Override
									public void onTaskSucceed(List<String> result) {
										if (result != null) {
											rpcActivity.showProgress("打印", "打印数据准备中...", true);
											printImages(rpcActivity, result,printCallback);
										}
									}
								})).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.sendLog(e);
			rpcActivity.hideProgress();
		}
	}
	
	/**
	 * Runs a print job: it converts the URLs, builds the printer, and asks MyHandler to show the
	 * page dialog. After the user confirms, the dialog connects, onConnected sends the chosen
	 * pages, and the listener messages drive progress, errors and the finish callback.
	 */
	public static void printImages(final RpcActivity rpcActivity, final List<String> imageUrls, final PrintCallback printCallback){
		// Params.rpcActivity is set before the thread starts, so handleMessage can find the
		// activity for every message this job sends.
		Params.rpcActivity = rpcActivity;
		// A new handler on the activity's main looper is made for each call, so every message is
		// handled on the UI thread.
		mHandler = new MyHandler(rpcActivity.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				MobclickAgent.onEvent(rpcActivity, "Loading_singles_print");
				try {
					List<String> bitmapUrls = new ArrayList<String>();
					// A null or empty list sends ERROR_NO_FILE and returns, and the finally block
					// still sends MSG_HIDE_PROGRESS.
					if (imageUrls == null || imageUrls.size() == 0 ) {
						Params.rpcActivity = rpcActivity;
						mHandler.sendEmptyMessage(ERROR_NO_FILE);
						return;
					}
					for (String url : imageUrls) {
						// Each URL is converted by UIUtil.returnBitMapURl, and the results keep
						// the order of the input list.
						bitmapUrls.add(UIUtil.returnBitMapURl(url));
					}
					String[] pages = new String[bitmapUrls.size()];
					// Builds one label per page. For example, three URLs give 第1页, 第2页 and 第3页.
					for (int i = 0; i < bitmapUrls.size(); i++) {
						pages[i] = "第" + (i + 1) + "页";
					}
					// 是否选中某一页标志
					final boolean[] choices = new boolean[pages.length];
					// Every page starts ticked, so confirming the dialog without changes prints
					// them all.
					for (int i = 0; i < choices.length; i++) {
						choices[i] = true;
					}
					// The printer uses the IP from PrinterIpCache.getIpAddressForImg() and port
					// 9100. The connection is opened later by print.connect() from the page
					// dialog.
					print = new NetwrokPrinter(PrinterIpCache.getIpAddressForImg(), 9100, new PrintListener() {
						@Override
						public void onPrintIndex(int index, int total) {
							Log.i(ZxrApiUtil.class.getSimpleName(), "onPrintIndex ");
							Params.index = index;
							Params.total = total;
							// The handler shows index plus one. For example, index 0 with total 3
							// shows page 1/3.
							mHandler.sendEmptyMessage(MSG_SEND_FILE);
						}
						@Override
						public void onError(Exception exception, String errorMsg) {
							// The handler reads errorMsg when it handles ERROR_PRINT, so it must
							// be set before the message is sent.
							Params.errorMsg = errorMsg;
							mHandler.sendEmptyMessage(ERROR_PRINT);
						}

						@Override
						public void onConnected() {
							// printCallback is stored only once the connection is up, so it is
							// called only for jobs that reached the printer.
							Params.printCallback = printCallback;
							// The printer is copied to a local before MSG_CONNECT is sent, because
							// the handler's releasePrint sets the static field to null.
							final NetwrokPrinter printer = print;
							mHandler.sendEmptyMessage(MSG_CONNECT);
							// choices is the same array as Params.choices, which the dialog edits
							// in place, so unticked pages are skipped here.
							printer.printImgs(bitmapUrls, choices);
						}

						@Override
						public void printFinish() {
							mHandler.sendEmptyMessage(MSG_PRINT_FINISH);
						}
					});
					// pages and choices must be stored before MSG_CHOICE_FILE is sent, because the
					// dialog reads them when the message is handled.
					Params.choices = choices;
					Params.pages = pages;
					mHandler.sendEmptyMessage(MSG_CHOICE_FILE);
				} catch (MalformedURLException e) {
					// A bad URL, a download IO failure or any other exception each give their own
					// errorMsg text, and all three send ERROR_LINK_PRINT.
					LogUtil.sendLog(e);
					e.printStackTrace();
					Params.errorMsg = "错误的URL";
					mHandler.sendEmptyMessage(ERROR_LINK_PRINT);
				} catch (IOException e) {
					LogUtil.sendLog(e);
					e.printStackTrace();
					Params.errorMsg = "报表文件下载异常";
					mHandler.sendEmptyMessage(ERROR_LINK_PRINT);
				} catch (Exception e) {
					LogUtil.sendLog(e);
					e.printStackTrace();
					Params.errorMsg = "其他异常" + e.getMessage();
					mHandler.sendEmptyMessage(ERROR_LINK_PRINT);
				}finally {
					// Runs after every outcome, including after MSG_CHOICE_FILE. Messages are
					// handled in order, so the spinner is hidden once the page dialog is up.
					mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
				}
			}

		}).start();
	}
	
	/**
	 * Runs on the UI thread and turns the job's message codes into progress text, dialogs and
	 * cleanup, reading shared data from Params.
	 */
	private static class MyHandler extends Handler{

		public MyHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int message = msg.what;
			final RpcActivity rpcActivity = Params.rpcActivity;
			// Once Params.clean has run or the activity is finishing, the message is dropped and
			// no dialog is shown on a dead window.
			if (rpcActivity == null || rpcActivity.isFinishing()) {
				return;
			}
			if (message == ERROR_NO_FILE) {
				rpcActivity.hideProgress();
				new MyAlertDialog.Builder(rpcActivity).setTitle("打印错误").setMessage("无法打印，未获取打印文件..").setNegativeButton("确定", null).show();
			} else if (message == MSG_SEND_FILE) {
				rpcActivity.showProgress("打印", "正在发送第" + (Params.index + 1) + "/" + Params.total + "页到打印机，请勿切换网络", false);
			} else if (message == ERROR_PRINT) {
				rpcActivity.hideProgress();
				// Only this exact error text gets a Settings button that opens
				// PrinterIPConfigActivity_. Any other text gets a plain dialog.
				if(Params.errorMsg.equals("找不到打印机，请检查网络")){
					new MyAlertDialog.Builder(rpcActivity).setTitle("打印错误")
					.setMessage(Params.errorMsg)
					.setNegativeButton("放弃", null)
					.setPositiveButton("设置",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									PrinterIPConfigActivity_.intent(rpcActivity).start();
								}
					}).show();
				}else{
					new MyAlertDialog.Builder(rpcActivity).setTitle("打印错误").setMessage(Params.errorMsg).setNegativeButton("确定", null).show();
				}
				
				// Clears the shared job state and then the printer reference, so a later message
				// for this job finds no activity and does nothing.
				Params.clean();
				releasePrint();
			} else if (message == MSG_CONNECT) {
				// Sets the static printer to null on connect. Pages keep printing because
				// onConnected holds its own local reference.
				releasePrint();
				rpcActivity.hideProgress();
				
			} else if (message == MSG_PRINT_FINISH) {
				rpcActivity.hideProgress();
				// The callback is the one stored in onConnected. It is null for callers that
				// passed none, such as the report prints.
				if (Params.printCallback != null) {
					Params.printCallback.printFinish();
				}
				Params.clean();
				releasePrint();
			} else if (message == ERROR_LINK_PRINT) {
				// This branch does not hide progress itself. The finally block of the same run
				// sends MSG_HIDE_PROGRESS afterwards.
				new MyAlertDialog.Builder(rpcActivity).setTitle("打印错误").setMessage(Params.errorMsg).setNegativeButton("确定", null).show();
				releasePrint();
			} else if (message == MSG_HIDE_PROGRESS) {
				rpcActivity.hideProgress();
			} else if (message == MSG_CHOICE_FILE) {
				new AlertDialog.Builder(rpcActivity)
						.setTitle("选择要打印的页码")
						.setMultiChoiceItems(Params.pages, Params.choices, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								// Writes the tick straight into Params.choices, which is the array
								// onConnected later prints from.
								Params.choices[which] = isChecked;
							}
						}).setPositiveButton("打印", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								boolean printTag=false;
								try {
									// Printing goes ahead if any page is ticked. For example,
									// false, true, false is enough.
									for(boolean b:Params.choices){
										if(b){
											printTag = true;
										}
									}
								}catch (Exception e){
									printTag=false;
								}
								if(printTag){
									rpcActivity.showProgress("打印", "连接打印机...", false);
									// connect runs on a new thread so the UI thread is not
									// blocked. onConnected later starts sending the pages.
									new Thread(){
										@Override
										public void run() {
											print.connect();
										}
									}.start();
								}else{
									App.showToast("您未选中任何页码");
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel only hides the spinner. No connection is opened for this
								// job.
								mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
							}
						}).show();
			}
		}
		
	}
	
	/**
	 * Holds the shared state of the current print job. It is written by the worker thread and the
	 * listeners and read by MyHandler on the UI thread.
	 */
	private static class Params{
		public static RpcActivity rpcActivity = null;
		public static int index = 0;
		public static int total = 0;
		public static String errorMsg = "";
		public static PrintCallback printCallback = null;
		public static String[] pages;
		public static boolean[] choices;
		/**
		 * Resets the activity, error text, callback, labels and choices. index and total keep
		 * their last values.
		 */
		public static void clean(){
			rpcActivity = null;
			errorMsg = null;
			printCallback = null;
			pages = null;
			choices = null;
		}
	}
	
	
	
	/**
	 * Set anew by every printImages call and used by the worker thread, the listeners and the
	 * dialog buttons.
	 */
	private static MyHandler mHandler = null;
	
	private static void releasePrint() {
		print = null;
	}
	
	/**
	 * All three ids come from the caller rather than UserCache, and setCacheSucceed(false) is set.
	 */
	public static void queryAccountinfolist(RpcTaskManager rpcTaskManager, long userid, long comid, long siteid,UICallBack<List<AccountinfoMode>> callBack ){
		rpcTaskManager.enableErrToast(true).addOperation(new RpcInvokeOperation<List<AccountinfoMode>>().setService(AccountinfoService.class)
				.setMethod("queryAccountinfolist").setCacheSucceed(false).setParams(userid,comid,siteid)
				.setCallback(callBack)).execute();
	}
	/**
	 * way is passed through unchanged with the caller's user id and the ticket id.
	 */
	public static void getPaymentTicketModelBySingleTicket(RpcTaskManager rpcTaskManager, long userid, Long ticketId,String way,UICallBack<PaymentTicketModel> callBack ){
		rpcTaskManager.enableErrToast(true).addOperation(new RpcInvokeOperation<PaymentTicketModel>().setService(ReceiveTicketService.class)
				.setMethod("getPaymentTicketModelBySingleTicket").setParams(userid,ticketId,way)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Receives freight for one ticket using a model, usually one fetched by the method above.
	 */
	public static void receiveFreightBySingleTicket(RpcTaskManager rpcTaskManager,  PaymentTicketModel mode,UICallBack<Void> callBack ){
		rpcTaskManager.enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(ReceiveTicketService.class)
				.setMethod("receiveFreightBySingleTicket").setParams(UserCache.getUserId(),mode)
				.setCallback(callBack)).execute();
	}
	
	/**
	 * Loads the advance payment model for one ticket. The user id comes from the caller.
	 */
	public static void getPaymentTicketModelSingleAdvance(RpcTaskManager rpcTaskManager, long userid, Long ticketId,UICallBack<PaymentTicketModel> callBack ){
		rpcTaskManager.enableErrToast(true).addOperation(new RpcInvokeOperation<PaymentTicketModel>().setService(PayTicketService.class)
				.setMethod("getPaymentTicketModelSingleAdvance").setParams(userid,ticketId)
				.setCallback(callBack)).execute();
	}

	/**
	 * Of these payment-model calls, this is the only one that also turns progress on.
	 */
	public static void paySingleAdvance(RpcTaskManager rpcTaskManager, PaymentTicketModel mode, UICallBack<Void> callBack) {
		rpcTaskManager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(PayTicketService.class)
						.setMethod("paySingleAdvance").setParams(UserCache.getUserId(), mode).setCallback(callBack)).execute();
	}
	
	/**
	 * Cancels a receive record by its voucher relation id. cancelPayment below does the same for
	 * payments.
	 */
	public static void cancelReceive(RpcTaskManager manager, Long accountVoucherRelateId, UICallBack<Void> callBack) {
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(AccountVoucherService.class).setMethod("cancelReceive")
				.setParams(UserCache.getUserId(), accountVoucherRelateId).setCallback(callBack)).execute();
	}
	
	public static void cancelPayment(RpcTaskManager manager, Long accountVoucherRelateId, UICallBack<Void> callBack) {
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(AccountVoucherService.class).setMethod("cancelPayment")
				.setParams(UserCache.getUserId(), accountVoucherRelateId).setCallback(callBack)).execute();
	}
	
	/**
	 * Pays the cargo receive described by the model through TicketService.payReceive.
	 */
	public static void payReceive(RpcTaskManager manager, PayPaymentForCargoReceive model, UICallBack<Void> callBack) {
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class).setMethod("payReceive")
				.setParams(UserCache.getUserId(), model).setCallback(callBack)).execute();	
	}
	
	/**
	 * Batch collection. oneCollection below sends the same kind of model for a single item.
	 */
	public static void batchCollection(RpcTaskManager manager, PaymentTicketModel model, UICallBack<Void> callBack) {
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(LogisticsCheckService.class).setMethod("batchCollection")
				.setParams(UserCache.getUserId(), model).setCallback(callBack)).execute();	
	}
	
	public static void oneCollection(RpcTaskManager manager, PaymentTicketModel model, UICallBack<Void> callBack) {
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(LogisticsCheckService.class).setMethod("oneCollection")
				.setParams(UserCache.getUserId(), model).setCallback(callBack)).execute();	
	}
	
	/**
	 * Builds a payment model for several tickets from their ids in one call.
	 */
	public static void getPaymentTicketModelByReceiveForGoods(RpcTaskManager manager, List<Long> ticketIds, UICallBack<PaymentTicketModel> callBack){
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<PaymentTicketModel>().setService(ReceiveTicketService.class).setMethod("getPaymentTicketModelByReceiveForGoods")
				.setParams(UserCache.getUserId(), ticketIds).setCallback(callBack)).execute();	
	}
	
	/**
	 * Loads the transfer model for one ticket. receiveFreightBySingleTransfer below sends such a
	 * model back.
	 */
	public static void getPaymentTicketModelBySingleTransfer(RpcTaskManager manager, Long ticketId, UICallBack<PaymentTicketModel> callBack){
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<PaymentTicketModel>().setService(ReceiveTicketService.class).setMethod("getPaymentTicketModelBySingleTransfer")
				.setParams(UserCache.getUserId(), ticketId).setCallback(callBack)).execute();	
	}
	
	public static void receiveFreightBySingleTransfer(RpcTaskManager manager, PaymentTicketModel model, UICallBack<Void> callBack){
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(ReceiveTicketService.class).setMethod("receiveFreightBySingleTransfer")
				.setParams(UserCache.getUserId(), model).setCallback(callBack)).execute();	
	}
	
	/**
	 * Loads the payment model for the transfer charge of one ticket.
	 */
	public static void getPaymentTicketModelSingleTransferCharge(RpcTaskManager manager, Long ticketId, UICallBack<PaymentTicketModel> callBack){
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<PaymentTicketModel>().setService(PayTicketService.class).setMethod("getPaymentTicketModelSingleTransferCharge")
				.setParams(UserCache.getUserId(), ticketId).setCallback(callBack)).execute();	
	}
	
	/**
	 * Pays the transfer charge using a model from the method above.
	 */
	public static void paySingleTransferCharge(RpcTaskManager manager, PaymentTicketModel model, UICallBack<Void> callBack){
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(PayTicketService.class).setMethod("paySingleTransferCharge")
				.setParams(UserCache.getUserId(), model).setCallback(callBack)).execute();
	}
	
	/**
	 * Builds a payment model for paying goods on the listed ticket ids.
	 */
	public static void getPaymentTicketModelByPaymentForGoods(RpcTaskManager manager, List<Long> ownerPayTicketIdList, UICallBack<PaymentTicketModel> callBack){
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<PaymentTicketModel>().setService(ReceiveTicketService.class).setMethod("getPaymentTicketModelByPaymentForGoods")
				.setParams(UserCache.getUserId(), ownerPayTicketIdList).setCallback(callBack)).execute();	
	}
	
	/**
	 * Loads one ticket's details, with progress and error toasts on.
	 */
	public static void queryById(RpcTaskManager manager, Long ticketId, UICallBack<TicketDetail> callBack){
		manager.enableErrToast(true).enableProgress(true).addOperation(new RpcInvokeOperation<TicketDetail>().setService(TicketService.class).setMethod("queryById")
				.setParams(UserCache.getUserId(), ticketId).setCallback(callBack)).execute();	
	}

	/**
	 * Reads the ticket fee flag as an Integer.
	 */
	public static void queryTicketFee(RpcTaskManager rpcTaskManager, UICallBack<Integer> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Integer>().setService(ProfileService.class).setMethod("queryTicketFee")
				.setParams(UserCache.getUserId()).setCallback(callBack)).execute();
	}

	/**
	 * Files a real-name application through AccountService.realnameapply.
	 */
	public static void realNameApply(RpcTaskManager rpcTaskManager, RealnameApply realnameApply, UICallBack<Void> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Void>().setService(AccountService.class).setMethod("realnameapply")
				.setParams(UserCache.getUserId(), realnameApply).setCallback(callBack)).execute();
	}

	/**
	 * Takes the user id from ZxrApp.getInstance().getZxrUserId() rather than from UserCache.
	 */
	public static void queryTicketCode(RpcTaskManager rpcTaskManager, UICallBack<Integer> callBack) {
		rpcTaskManager.addOperation(new RpcInvokeOperation<Integer>().setService(ProfileService.class).setMethod("queryTicketCode")
				.setParams(ZxrApp.getInstance().getZxrUserId()).setCallback(callBack)).execute();
	}

	/**
	 * Saves the ticket code setting, with progress and error toasts on.
	 */
	public static void saveTicketCode(RpcActivity rpcActivity, Integer ticketCode, UICallBack<Void> callBack) {
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(ProfileService.class).setMethod("saveTicketCode")
				.setParams(UserCache.getUserId(),ticketCode).setCallback(callBack)).execute();
	}

	/**
	 * Pages through delivery-charge tickets. The sum part holds a TicketChargeTotal.
	 */
	public static void searchTickeListByDeliveryCharge(RpcTaskManager manager, BillTicketSearch billTicketSearch, long page, long size, UICallBack<PaginatorWithSum<Ticket, TicketChargeTotal>> callBack) {
		manager.enableErrToast(true).addOperation(new RpcInvokeOperation<PaginatorWithSum<Ticket, TicketChargeTotal>>().setService(TicketService.class).setMethod("searchTickeListByDeliveryCharge")
				.setParams(UserCache.getUserId(), billTicketSearch, page, size).setCallback(callBack)).execute();
	}

	/**
	 * Pays delivery charges from a payment model, with progress and error toasts on.
	 */
	public static void paymentDeliveryChargeTicket(RpcTaskManager manager,PaymentTicketModel paymentTicketModel, UICallBack<Void> callBack){
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(ReceiveTicketService.class).setMethod("paymentDeliveryChargeTicket")
				.setParams(UserCache.getUserId(), paymentTicketModel).setCallback(callBack)).execute();
	}
	
	/**
	 * Starts a truck loading, with the departure date passed by the caller.
	 */
	public static void startCar(RpcTaskManager manager, long truckLoadingId, Date date, UICallBack<Void> callBack){
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>().setService(TruckLoadingService.class).setMethod("startCar")
				.setParams(UserCache.getUserId(), truckLoadingId, date).setCallback(callBack)).execute();
	}
	
	/**
	 * No params are set, so the call sends not even the user id.
	 */
	public static void queryNowDate(RpcTaskManager manager, UICallBack<Date> callBack){
		manager.enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Date>().setService(TruckLoadingService.class).setMethod("queryNowDate")
				.setCallback(callBack)).execute();
	}


	/**
	 * 批量结算运单的一种费用（现付、提付、月结、回单付、垫付、中转费），用 TicketService 的同名方法
	 */
	private static void batchSettle(RpcActivity rpcActivity, String method, BatchInfo batchInfo, UICallBack<Void> callBack) {
		// Runs the shared batch settle call: progress on and not cancelable, error toasts on, and
		// setCacheSucceed(false). The TicketService method is picked by name.
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).setProgressCancelAble(false)
				.addOperation(new RpcInvokeOperation<Void>().setService(TicketService.class).setCacheSucceed(false)
						.setMethod(method).setParams(UserCache.getUserId(), batchInfo).setCallback(callBack)).execute();
	}

	/**
	 * Like the five wrappers below, this differs from them only in the method string it passes to
	 * batchSettle.
	 */
	public static void batchByOrderPay(RpcActivity rpcActivity, BatchInfo batchInfo, UICallBack<Void> callBack) {
		batchSettle(rpcActivity, "batchByOrderPay", batchInfo, callBack);
	}

	public static void batchByPickUpPay(RpcActivity rpcActivity, BatchInfo batchInfo, UICallBack<Void> callBack) {
		batchSettle(rpcActivity, "batchByPickUpPay", batchInfo, callBack);
	}

	public static void batchByMonthlyPay(RpcActivity rpcActivity, BatchInfo batchInfo, UICallBack<Void> callBack) {
		batchSettle(rpcActivity, "batchByMonthlyPay", batchInfo, callBack);
	}

	public static void batchByReturnTicketPay(RpcActivity rpcActivity, BatchInfo batchInfo, UICallBack<Void> callBack) {
		batchSettle(rpcActivity, "batchByReturnTicketPay", batchInfo, callBack);
	}

	public static void batchByAdvance(RpcActivity rpcActivity, BatchInfo batchInfo, UICallBack<Void> callBack) {
		batchSettle(rpcActivity, "batchByAdvance", batchInfo, callBack);
	}

	public static void batchByTransfer(RpcActivity rpcActivity, BatchInfo batchInfo, UICallBack<Void> callBack) {
		batchSettle(rpcActivity, "batchByTransfer", batchInfo, callBack);
	}

	/** 批量付货款 */
	public static void modifyBatchPayCargo(RpcActivity rpcActivity, List<PayCargoInfo> list, UICallBack<Void> callBack) {
		// Same settings as batchSettle, but uses LogisticsCheckService and sends a list of
		// PayCargoInfo.
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).setProgressCancelAble(false)
				.addOperation(new RpcInvokeOperation<Void>().setService(LogisticsCheckService.class).setCacheSucceed(false)
						.setMethod("modifyBatchPayCargo").setParams(UserCache.getUserId(), list).setCallback(callBack)).execute();
	}

	/** 批量收货款 */
	public static void modifyBatchReceiveCargo(RpcActivity rpcActivity, List<PayCargoInfo> list, UICallBack<Void> callBack) {
		// Receiving side of modifyBatchPayCargo, with the same list type and settings.
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true).setProgressCancelAble(false)
				.addOperation(new RpcInvokeOperation<Void>().setService(LogisticsCheckService.class).setCacheSucceed(false)
						.setMethod("modifyBatchReceiveCargo").setParams(UserCache.getUserId(), list).setCallback(callBack)).execute();
	}

	/** 修改账户（账本） */
	public static void modifyAccountInfo(RpcActivity rpcActivity, CompanyAccount companyAccount, UICallBack<Void> callBack) {
		// Progress and error toasts are on. Unlike the batch calls above, the progress dialog
		// stays cancelable.
		rpcActivity.getRpcTaskManager().enableProgress(true).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<Void>().setService(CompanyAccountService.class).setCacheSucceed(false)
						.setMethod("modifyAccountInfo").setParams(UserCache.getUserId(), companyAccount).setCallback(callBack)).execute();
	}

}
