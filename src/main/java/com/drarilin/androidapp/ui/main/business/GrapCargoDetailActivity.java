/*
 * Shows a bundled HTML page in a web view for one cargo, identified by the cargoId and cargoType
 * extras. It exposes a bridge named jsAppObj through which the page drives native actions. The
 * page reads the side and id through callSide and pushes cargo details through getCargoInfo. It
 * also requests cancellation, full-screen images, password entry, bank-card payment, ticket input
 * and payment reminders. mCargoInfo links getCargoInfo to the cancel flow, and cancel screens
 * started for result close this screen when they return RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;

import com.alibaba.fastjson.JSON;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.html5.domain.CsBankPay;
import com.drarilin.androidapp.html5.domain.IntentPage;
import com.drarilin.androidapp.html5.js.JSAppObj;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.InputTicketActivity;
import com.drarilin.androidapp.ui.views.ZxrWebView;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.app.bluepage.PhotoViewPagerActivity;
import com.branedor.app.wallet.PwdCallback;
import com.branedor.app.wallet.WalletUntil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.CargoInfo;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.grap_cargo_detail_layout)
public class GrapCargoDetailActivity extends BaseActivity {
	/**
	 * Shared by both cancel screens; onActivityResult finishes this activity when either returns
	 * RESULT_OK under this code.
	 */
	public static final int REQUEST_CODE = 17;
	private static final String TAG = "GrapCargoDetailActivity";
	@Extra
	Long cargoId;

	// 货源类型
	@Extra
	String cargoType;

	@ViewById
	ZxrWebView webView;

	private CargoInfo mCargoInfo = null;

	@AfterViews
	public void afterInjectView() {
		// Both extras are embedded in bridge replies and cancel intents, so missing either closes
		// the screen before the page loads.
		if (cargoId == null || TextUtils.isEmpty(cargoType)) {
			App.showToast("参数错误");
			finish();
			return;
		}
		// Registered before loadUrl so the interface exists when the page loads.
		webView.addJavascriptInterface(new MyJs(this), "jsAppObj");
		webView.setWebChromeClient(new WebChromeClient());

		webView.loadUrl("file:///android_asset/html5/logistics/waybill/index.html");
	}

	class MyJs extends JSAppObj {
		public MyJs(Context activity) {
			super(activity);
		}

		@JavascriptInterface
		public void appJumpNextPage(String message) {
			if(TextUtils.isEmpty(message)){
				return;
			}
			IntentPage intentPage = JSON.parseObject(message, IntentPage.class);
			if(intentPage==null){
				return;
			}
			String intentStr = intentPage.getAndroidNextStr();
			if ("cancelOrder".equals(intentStr)) {

				// Deposit deduction defaults to true. It becomes false only if the page earlier
				// pushed cargo info whose shippingFreeze is "Fee" or "NotFreeze".
				boolean isDeductDeposit = true;
				if (mCargoInfo != null) {
					String shippingFreeze = mCargoInfo.getShippingFreeze();
					if ("Fee".equals(shippingFreeze) || "NotFreeze".equals(shippingFreeze)) {
						isDeductDeposit = false;
					}
				}

				// "Freight" opens CancleGrabOrder_; any other cargo type opens
				// CancleSupplyActivity_.
				if ("Freight".equals(cargoType)) {
					CancleGrabOrder_.intent(GrapCargoDetailActivity.this).isDeductDeposit(isDeductDeposit).cargoId(cargoId).startForResult(REQUEST_CODE);
				} else {
					CancleSupplyActivity_.intent(GrapCargoDetailActivity.this).isDeductDeposit(isDeductDeposit).cargoId(cargoId).startForResult(REQUEST_CODE);
				}
			}
		}

		@JavascriptInterface
		public String callSide() {
			// Built by string concatenation: cargoType "Freight" with cargoId 42 gives
			// {"side":"Freight","orderId":42}.
			return "{\"side\":\"" + cargoType + "\",\"orderId\":" + cargoId + "}";
		}

		/**
		 * 点击图片
		 * 
		 * @param message
		 */
		@JavascriptInterface
		public void appDialogFullImg(final String message) {
			if (!TextUtils.isEmpty(message)) {
				ArrayList<String> imgUrlList = new ArrayList<String>();
				imgUrlList.add(message);

				// The single URL is wrapped in a one-element list because the viewer takes an
				// "image_url_list" extra.
				startActivity(new Intent(GrapCargoDetailActivity.this, PhotoViewPagerActivity.class).putExtra("image_url_list", imgUrlList));
			}
		}

		/**
		 * 验证密码回调
		 * 
		 * @param mark
		 */
		@JavascriptInterface
		public void getPassword(final String mark) {
			Log.i(TAG, "getPassword: " + mark);
			WalletUntil.pwdGuideDialog(GrapCargoDetailActivity.this, new PwdCallback() {

				@Override
				public void onSucceed(final String md5Pwd) {
					// The reply goes through webView.post because WebView methods must be called
					// on the UI thread.
					webView.post(new Runnable() {
						@Override
						public void run() {
							// Echoing mark lets the page match the reply to its request. For mark
							// "pay", the page receives sendData with a JSON string holding mark
							// "pay" and the hashed password.
							String returnData = "{\"mark\":\"" + mark + "\",\"password\":\"" + md5Pwd + "\"}";
							String pwdPost = "javascript:sendData('" + returnData + "')";
							webView.loadUrl(pwdPost);
						}
					});
				}
			});
		}

		/**
		 * 银行卡支付
		 * 
		 * @param message
		 */
		@JavascriptInterface
		public void bankCardPay(String message) {
			try {
				if (!TextUtils.isEmpty(message)) {
					CsBankPay csBankPay = JSON.parseObject(message, CsBankPay.class);
					if (csBankPay != null) {
						// Only payCharge and the fixed label "运费" are passed on; parse errors are
						// printed and otherwise ignored.
						ZxrApiUtil.cargoCsBankPay(GrapCargoDetailActivity.this, cargoId, csBankPay.payCharge, "运费");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void inputTicket(String message) {
			if (!TextUtils.isEmpty(message)) {
				try {
					// On success, opens InputTicketActivity with the parsed cargo under
					// "create_order_input_ticket" and closes this screen. A parse failure or an
					// empty message shows input_ticket_error instead.
					CargoInfo cargoInfo = JSON.parseObject(message, CargoInfo.class);
					Intent intent = new Intent(GrapCargoDetailActivity.this, InputTicketActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("create_order_input_ticket", cargoInfo);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} catch (Exception e) {
					App.showToast(getString(R.string.input_ticket_error));
				}
			} else {
				App.showToast(getString(R.string.input_ticket_error));
			}
		}

		@JavascriptInterface
		public void getCargoInfo(final String message) {
			if (!TextUtils.isEmpty(message)) {
				try {
					// Kept for the cancelOrder decision; a parse failure leaves the previously
					// stored value.
					mCargoInfo = JSON.parseObject(message, CargoInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@JavascriptInterface
		public void remindPay() {

			// Only success is handled here with a toast; failures go to UICallBack's own handling.
			ZxrApiUtil.reminderPay(getRpcTaskManager(), cargoId, new UICallBack<Void>() {
				@Override
				public void onTaskSucceed(Void result) {
					App.showToast("催款成功");
				}
			});

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			finish();
		}
		// Also closes when a result for request code 1001 returns with code 5 and an "action"
		// extra equal to "成功".
		if (requestCode == 1001 && resultCode == 5 && data.getStringExtra("action").equals("成功")) {

			finish();
		}
	}

	/**
	 * Turns on the help entry, which helpOL routes to the business help page.
	 */
	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentBusiness(this);
	}
}
