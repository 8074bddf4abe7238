/*
 * Shows one shop category's products in a WebView that loads the shop's list page for that
 * category. AndroidAnnotations injects category from the intent, and initSearch builds the search
 * and the insurance flag before initUI sets up the title, cart badge and WebView. Links on the
 * shop host stay inside the WebView, and other URLs go to external activities. JSAppObj lets the
 * page read user id and token, refresh the badge, open the cart or place a call. The adapter and
 * ViewHolder form a native list that pages products through ShopProductService and adds them to
 * the cart. The badge count comes from LShopCartItem.get, and it is refreshed on resume, after a
 * cart add and at the page's request.
 */
package com.drarilin.androidapp.ui.main.shop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LShopCartItem;
import com.drarilin.androidapp.localmodel.LShopCategory;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.SuitHeightImageView;
import com.drarilin.androidapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter2;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ShopProduct;
import com.branedor.xline.model.ShopProductSearch;
import com.branedor.xline.service.ShopProductService;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 商品的列表
 * 
 */
@EActivity(R.layout.product_list_web_act)
public class ProductListWebActivity extends BaseActivity {
	/**
	 * Injected from the intent extras before initSearch runs.
	 */
	@Extra
	LShopCategory category;

	private ShopProductSearch search;
	private WebView wvWeb;
	private boolean isInsurance;// 是否为货运险类别
	private TextView tvCarpCount;

	/**
	 * A missing category shows a toast and finishes; otherwise it seeds the search used by the
	 * adapter's queryProduct.
	 */
	@AfterExtras
	public void initSearch() {
		if (category == null) {
			App.showToast("参数错误");
			finish();
		} else {
			search = new ShopProductSearch();
			search.setCategory(category.name);
			// An exact name match marks the freight-insurance category, which has no cart badge
			// and turns add-to-cart into a phone call.
			isInsurance = TextUtils.equals("货运险", category.name);
		}
	}

	@AfterViews
	public void initUI() {
		setTitle(category.name);
		// tvCarpCount exists only for non-insurance categories, which is why every updateCarpCnt
		// caller checks isInsurance first.
		if (!isInsurance) {
			View v = LayoutInflater.from(this).inflate(R.layout.titlebar_right_cart, null);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getBaseContext(), ShopCartActivity.class));
				}
			});
			tvCarpCount = (TextView) v.findViewById(R.id.tvCarpCount);
			// It stays hidden until updateCarpCnt reports a count.
			tvCarpCount.setVisibility(View.INVISIBLE);
			titleBar.getRight().addUnknownAction(v);
		}

		wvWeb = (WebView) findViewById(R.id.wvWeb);
		wvWeb.setHorizontalScrollBarEnabled(true);// 水平滚动条
		wvWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);// 内嵌滚动条
		WebSettings settings = wvWeb.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		wvWeb.addJavascriptInterface(new JSAppObj(), "jsAppObj");
		// The category name is put into the query string as it is.
		wvWeb.loadUrl(UrlManager.getEnvironment().getShopDomain() + "/mall/list.html?category=" + category.name);
		// Closed by onPageFinished below, and shown again for each in-app navigation.
		UIUtil.showProgressDlg(this, null, "数据加载中", true);
		wvWeb.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				UIUtil.closeProgressDlg();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the WebView never navigates by itself. Shop links load here
				// behind a new dialog, and any other link is sent to ACTION_VIEW. If no app can
				// handle it, the URL is only logged.
				if (isShopUrl(url)) {
					view.loadUrl(url);
					UIUtil.showProgressDlg(ProductListWebActivity.this, null, "数据加载中", true);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.e("", "no activity for " + url);
					}
				}
				return true;
			}
		});

		// Turns a JS alert into a toast and confirms it at once, so the script goes on without a
		// dialog.
		wvWeb.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(android.webkit.WebView view, String url, String message,
					final android.webkit.JsResult result) {
				App.showToast(message);
				result.confirm();
				return true;
			};
		});

		setRpcTaskMode(RpcTaskManager.MODE_MULTI_TASK).enableProgress(false);
	}
	/**
	 * True only for http or https URLs whose host matches the shop domain's host, ignoring case.
	 * For example, a "tel:" URL fails the scheme test and goes to an external activity.
	 */
	private boolean isShopUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri shop = Uri.parse(UrlManager.getEnvironment().getShopDomain());
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& shop.getHost() != null && shop.getHost().equalsIgnoreCase(target.getHost());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge on each return, for example after ShopCartActivity closes.
		if (!isInsurance)
			updateCarpCnt();
	}

	@Override
	public void onTitleLeftClick(View v) {
		// The title-bar back button walks web history before leaving the activity, the same as the
		// hardware back key below.
		if (wvWeb.canGoBack()) {// 如果有返回的网页则返回上个网页
			wvWeb.goBack();
		} else
			super.onTitleLeftClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvWeb.canGoBack()) { // 表示按返回键
			wvWeb.goBack(); // 后退
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The tag is the ShopProduct that ViewHolder.setContent bound; a null tag does nothing.
	 */
	private View.OnClickListener btnAddToCartClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShopProduct item = (ShopProduct) v.getTag();
			if (item != null) {
				// Insurance products are booked by phone, not added to the cart.
				if (isInsurance)
					UIUtil.callPhone(ProductListWebActivity.this, "01000000000");
				else {// 其他走正常流程
					addProductToCart(item);
					if (TextUtils.equals(item.getName(), "标签打印机")) {
						MobclickAgent.onEvent(getBaseContext(), "click18");
					}
				}
			}
		}
	};

	/**
	 * The first analytics event always fires, but a product with no id is not added.
	 */
	private void addProductToCart(ShopProduct product) {
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Shop_detail_addToCart");
		if (product.getId() != null) {
			// 添加到购物车的时候根据商品类别打点
			if (TextUtils.equals("服务短信", category.name)) {
				MobclickAgent.onEvent(this, "sd_fusms");

			} else if (TextUtils.equals("打印单据", category.name)) {
				MobclickAgent.onEvent(this, "sd_addgouwu");

			} else if (TextUtils.equals("打印色带", category.name)) {
				MobclickAgent.onEvent(this, "sd_sedai");

			} else if (TextUtils.equals("色带芯", category.name)) {
				MobclickAgent.onEvent(this, "sd_sexin");

			} else if (TextUtils.equals("打印机", category.name)) {
				MobclickAgent.onEvent(this, "sd_shouji");

			} else if (TextUtils.equals("手机", category.name)) {
				MobclickAgent.onEvent(this, "sd_phone");

			} else if (TextUtils.equals("平板电脑", category.name)) {
				MobclickAgent.onEvent(this, "sd_ipad");

			} else if (TextUtils.equals("充电宝", category.name)) {
				MobclickAgent.onEvent(this, "sd_dianbao");

			}
			getRpcTaskManager().enableProgress(false);
			// On success it shows a toast and refreshes the badge count.
			getRpcTaskManager().addOperation(LShopCartItem.add(UserCache.getUserId(), product.getId(), new UICallBack<Long>() {

				@Override
				public void onTaskSucceed(Long result) {
					App.showToast("成功添加到购物车");
					updateCarpCnt();// 更新数量
				}

				@Override
				public void onTaskStopped() {
					getRpcTaskManager().enableProgress(false);
				}
			})).execute();
		}
	}

	/**
	 * Pages products through ShopProductService.queryProduct, using user id, search, page size and
	 * start id. Results are appended with addData, and refreshing stops when the task ends.
	 */
	private class ShopProductAdapter extends BaseXListAdapter2<ShopProduct> {

		public ShopProductAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when nothing can be reused; recycled rows keep their ViewHolder
			// in the tag.
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.store_product_listitem, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.setContent(getItem(position));
			return convertView;
		}

		@Override
		public void loadDataByStartId(long startId, final int size) {

			getRpcTaskManager().addOperation(new RpcInvokeOperation<List<ShopProduct>>()//
					.setService(ShopProductService.class)//
					.setMethod("queryProduct")//
					.setParams(UserCache.getUserId(), search, size, startId)//
					.setCallback(new UIListCallBack<ShopProduct>() {
						@Override
						public void onListResult(List<ShopProduct> list) {
							addData(list);
						}

						@Override
						public void onTaskStopped() {
							stopRefreshing();
						}
					})).execute();
		}

		@Override
		public long getItemId(ShopProduct item) {
			// A null item or id gives 0.
			return item != null && item.getId() != null ? item.getId() : 0;
		}
	}

	/**
	 * Java runs field initializers after super(view), so these findViewById calls work on the row
	 * that was passed in.
	 */
	private class ViewHolder extends ViewGroupProxy {
		final SuitHeightImageView img = (SuitHeightImageView) findViewById(R.id.img);
		final TextView tvDes = (TextView) findViewById(R.id.tvDes);
		final TextView tvName = (TextView) findViewById(R.id.tvName);
		final TextView tvPrice = (TextView) findViewById(R.id.tvPrice);
		final TextView tvOriginalPrice = (TextView) findViewById(R.id.tvOriginalPrice);
		final Button btnAddToCart = (Button) findViewById(R.id.btnAddToCart);

		public ViewHolder(View view) {
			super(view);

			// Every row shares one listener, which finds the product through the button's tag.
			btnAddToCart.setOnClickListener(btnAddToCartClick);
			if (isInsurance)
				btnAddToCart.setText("预约购买");

		}

		public void setContent(ShopProduct item) {
			if (item != null) {
				if (!TextUtils.isEmpty(item.getImg())) {
					ImageLoader.getInstance().displayImage(item.getImg(), img);
				} else {
					img.setImageResource(R.drawable.zxr_default_photo);
				}
				tvDes.setText(item.getDescription());
				tvName.setText(item.getName());
				// Prices are in cents and converted by cent2unit; the original price is shown
				// struck through.
				tvPrice.setText("¥" + UnitTransformUtil.cent2unit(item.getPrice()));
				String strOriginalPrice = "¥" + UnitTransformUtil.cent2unit(item.getOriginalPrice());

				tvOriginalPrice.setText(SpannableUtil.getStrikeSpan(strOriginalPrice));
			} else {
				img.setImageResource(R.drawable.zxr_default_photo);
			}

			// Set even when item is null, so a recycled button never keeps an old product.
			btnAddToCart.setTag(item);
		}
	}

	private void updateCarpCnt() {

		getRpcTaskManager().addOperation(LShopCartItem.get(UserCache.getUserId(), new UIListCallBack<LShopCartItem>() {
			@Override
			public void onListResult(List<LShopCartItem> list) {
				// Adds up quantities and skips null entries. A total of 120 shows "99+", 5 shows
				// "5", and 0 hides the badge.
				long cnt = 0;
				if (list != null) {
					for (LShopCartItem item : list) {
						if (item != null)
							cnt += item.quantity;
					}
				}
				if (cnt > 99) {
					tvCarpCount.setVisibility(View.VISIBLE);
					tvCarpCount.setText("99+");
				} else if (cnt > 0) {
					tvCarpCount.setVisibility(View.VISIBLE);
					tvCarpCount.setText("" + cnt);
				} else
					tvCarpCount.setVisibility(View.GONE);
			}
		})).execute();
	}
	
	/**
	 * JSON for the page: a failure result if the user id is ≤ 0 or the App token is null or empty,
	 * otherwise success with the user id and the SafetyCertificationConfig token.
	 */
	private String getJSTokenInfo() {
		JsResult result;
		if (UserCache.getUserId() <= 0 || "".equals(StrUtil.null2Str(App.getInstance().getToken()))) {
			result = new JsResult(false, "用户id或token为null", null);
		} else {
			result = new JsResult(true, "成功", new Data(UserCache.getUserId(), SafetyCertificationConfig.getInstance().getUserToken()));
		}
		return new Gson().toJson(result).toString();
	}
	/**
	 * Exposed to the page as "jsAppObj"; the page calls these methods on the WebView's background
	 * thread.
	 */
	class JSAppObj {
		@JavascriptInterface
		public String htmlCallUser() {
			Log.e("", "htmlCallUser");
			return getJSTokenInfo();
		}

		@JavascriptInterface
		public void refreshCar() {
			// Skipped for insurance because the badge view is never created there.
			if (!isInsurance)
				updateCarpCnt();
		}

		@JavascriptInterface
		public void toShopCart() {
			startActivity(new Intent(getBaseContext(), ShopCartActivity.class));
		}

		@JavascriptInterface
		public void callInsurance(String callPhone) {
			// Dials whatever number the page passes in.
			UIUtil.callPhone(ProductListWebActivity.this, callPhone);
		}
	}
}
