/*
 * Lets the user buy an SMS package from the shop and pay for it. onCreate builds the views,
 * restores the last payment method from preferences and loads products of category "短信",
 * preselecting the first one. The buy button checks that a product and a payment method are set,
 * creates a one-item order on the server and, with the returned order id, starts the flow for the
 * chosen PayType. Results come back through onActivityResult (request code 10), the handler (what
 * 1 and 2) or the cash-pay callback, and most lead to the order list or close the screen. The
 * product list, the selected product and the product dialog are fields shared by the adapter, the
 * click listener and the RPC callbacks.
 */
package com.drarilin.androidapp.ui.main.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.dialog.CustomListDialog;
import com.drarilin.androidapp.ui.views.dialog.PaymentDialog;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.app.pay.BuyMethon;
import com.branedor.app.pay.CashPayUtil;
import com.branedor.app.pay.PayUtil;
import com.branedor.app.pay.Result;
import com.branedor.app.pay.UnPayUtil;
import com.branedor.lib.callback.IPaySelect;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.ShopOrderItem;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.ShopProduct;
import com.branedor.xline.model.ShopProductSearch;
import com.branedor.xline.model.UploadShopOrder;
import com.branedor.xline.service.ShopProductService;

import java.util.ArrayList;
import java.util.List;

public class BuySmsActivity extends BaseActivity
{
	private final static String TAG = "BuySmsActivity";
	private ShopProduct mProduct;
	private ShopOrderItem mShopOrderItem;
	private ShopPayRequest mShopPayRequest;
	private UploadShopOrder mUploadShopOrder;
	/**
	 * Server id of the order made by createOrder; requestPay refuses to pay when it is -1.
	 */
	private long mOrderId;
	private ViewGroup root;
	private CustomListDialog dialog;
	private DataAdapter adapter;
	private EditText etPhoneNumber;
	private Button btnBuy;
	private TextView tvGoods;
	private TextView tvDesc;
	private TextView tvBuyMethon;
	private ImageView ivPayIcon;
	private LinearLayout llSelectGoogs;
	private LinearLayout llBuyMethon;
	private List<Data> mShopProducts;
	/**
	 * Never null after initView, which restores it from preferences; replaced when the user picks
	 * a method in PaymentDialog.
	 */
	private BuyMethon buyMethon = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_sms_activity);
		initView();
		getSmsProducts();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 10 is handled; its extra "pay_result" is compared case-insensitively
		// with success, fail and cancel, and any other value shows nothing.
		switch (requestCode)
		{
		case 10:
			Log.d(TAG, "requestCode=" + requestCode);
			Log.d(TAG, "resultCode=" + resultCode);
			if (data == null)
			{
				App.showToast("数据回调异常");
				return;
			}
			String str = data.getExtras().getString("pay_result");
			// On success the screen opens the order list with STATUS "no_completed" and closes;
			// fail and cancel only show a toast and keep the screen open.
			if (str.equalsIgnoreCase("success"))
			{
				App.showToast("支付成功！");
				Intent intent = new Intent();
				intent.setClass(this, ShopOrderListActivity.class);
				intent.putExtra("STATUS", "no_completed");
				startActivity(intent);
				finish();
			}
			else if (str.equalsIgnoreCase("fail"))
			{
				App.showToast("支付失败！");
			}
			else if (str.equalsIgnoreCase("cancel"))
			{
				App.showToast("支付取消！");
			}
		default:
			break;
		}
	}

	/**
	 * 获取产品列表
	 */
	private void getSmsProducts()
	{
		ShopProductSearch search = new ShopProductSearch();
		// The product query passes the user id, this category filter and then 20 and 0.
		search.setCategory("短信");
		getRpcTaskManager()
		        .addOperation(
		                new RpcInvokeOperation<List<ShopProduct>>()
		                        .setService(ShopProductService.class)
		                        .setMethod("queryProduct")
		                        .setParams(UserCache.getUserId(), search, 20, 0)
		                        .setCallback(new UICallBack<List<ShopProduct>>()
		                        {

			                        @Override
		                            public void onTaskSucceed(List<ShopProduct> result)
			                        {
				                        // 赋值
				                        if (result != null && result.size() > 0)
				                        {
					                        // Results are appended to mShopProducts, which
					                        // initView created before this request was sent, so a
					                        // second load would add duplicates.
					                        for (int i = 0; i < result.size(); i++)
					                        {
						                        Data data = new Data();
						                        data.product = result.get(i);
						                        data.isSelect = false;
						                        mShopProducts.add(data);
					                        }
					                        if (mShopProducts != null && mShopProducts.size() > 0)
					                        {
						                        // Preselects the first product as mProduct, but
						                        // every Data.isSelect stays false, so no radio
						                        // button is checked until the user picks one.
						                        setBuySmsGoods(0);
					                        }
				                        }
			                        }

		                        })).execute();
	}

	/**
	 * 生成临时订单
	 */
	private void toPay()
	{
		// Both a product with an id and a payment method are required before any order is created.
		if (mProduct != null && mProduct.getId() != null)
		{
			if (buyMethon == null)
			{
				App.showToast("请选择支付方式");
			}
			else
			{
				createOrder();
			}
		}
		else
		{
			App.showToast("请选择购买短信的商品种类");
		}
	}

	/**
	 * 生成订单
	 */
	private void createOrder()
	{
		mShopOrderItem = new ShopOrderItem();
		mShopOrderItem.setShopProduct(mProduct);
		// Each purchase is a single item with quantity 1; the phone comes from the edit field and
		// the address is the fixed placeholder "---".
		mShopOrderItem.setQuantity((long) 1);
		List<ShopOrderItem> list = new ArrayList<>();
		list.add(mShopOrderItem);
		mUploadShopOrder = new UploadShopOrder();
		mUploadShopOrder.setConsigneePhone(etPhoneNumber.getText().toString());
		mUploadShopOrder.setConsignee(UserCache.getUserName());
		mUploadShopOrder.setConsigneeAddress("---");
		mUploadShopOrder.setOrderItems(list);
		ZxrApiUtil.createShopOrder(getRpcTaskManager().enableProgress(true), mUploadShopOrder, new UICallBack<Long>()
		{

			@Override
            public void onTaskSucceed(Long result)
			{
				// The order id from the server is stored first because requestPay reads it from
				// the field, not from a parameter.
				mOrderId = result;
				requestPay();
			}

		});
	}

	/**
	 * 生成订单后的调起支付操作
	 */
	private void requestPay()
	{
		if (mOrderId == -1 || buyMethon == null)
		{
			App.showToast("参数不正确");
			return;
		}
		// Both values are final so the anonymous callbacks below can read them.
		final Long mPaymentTypeId = buyMethon.getId();
		final PayType payType = buyMethon.getPayType();
		if (payType == PayType.CASHPAY)
		{
			// Cash pay charges mProduct.getPrice() directly and closes the screen only on success.
			CashPayUtil.confirmPay(this, mProduct.getPrice(), mOrderId, mPaymentTypeId, new UICallBack<String>()
			{
				@Override
				public void onTaskSucceed(String result)
				{
					App.showToast(getString(R.string.pay_succeed));
					finish();
				}

				@Override
	            public void onTaskFailure(String failReason)
				{
					App.showToast(getString(R.string.pay_fail));
				}
			});
		}
		else if (payType == PayType.WEIXIN)
		{
			// PayType.WEIXIN starts here with the order id alone, so it skips the prepare call
			// used by the other types.
			PayUtil.wxPay(this, mOrderId, getRpcTaskManager());
		}
		else
		{
			// 支付宝、银联支付等
			ZxrApiUtil.shopPreparePay(getRpcTaskManager().enableProgress(true), mOrderId, mPaymentTypeId, new UICallBack<ShopPayRequest>()
			{

				@Override
				public void onTaskSucceed(ShopPayRequest result)
				{
					// Other types first fetch a ShopPayRequest for the order, then branch again on
					// the type; a null result ends the flow with no message.
					mShopPayRequest = result;
					if (mShopPayRequest == null)
					{
						return;
					}
					Log.d(TAG, "回调地址：" + mShopPayRequest.getCallBackUrl());
					if (payType == PayType.ALIPAY)
					{
						// Subject is the product's subject name, body is the phone plus the
						// product's subject name, amount is the request's cent value converted by
						// cent2unitNoFormat, and the order id is sent as a string; the outcome
						// arrives in handler as message 1.
						new PayUtil(BuySmsActivity.this).pay(mShopOrderItem.getShopProduct().getSubjectName(), mUploadShopOrder.getConsigneePhone() + "购买短信"
						        + mShopOrderItem.getShopProduct().getSubjectName(), UnitTransformUtil.cent2unitNoFormat(mShopPayRequest.getAmount()), mOrderId + "",
						        mShopPayRequest.getCallBackUrl(), handler);
					}
					else if (payType == PayType.UNIPAY)
					{
						// UnPayUtil gets only the third-party trade number from the prepare
						// result.
						new UnPayUtil().startPay(BuySmsActivity.this, mShopPayRequest.getThirdTradeNumber() + "");
					}
					else
					{
						App.showToast("不支持的支付方式 :" + payType);
					}
				}

				@Override
				public void onTaskFailure(String failReason)
				{
					App.showToast(TextUtils.isEmpty(failReason) ? getString(R.string.pay_fail) : failReason);
				}
			});
		}
	}

	/**
	 * Runs on the thread that created the activity, which is the main thread, so toasts and
	 * startActivity can be called directly.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1: // 支付宝通道返回给商户的支付结果
			{
				// msg.obj must be the raw result string; Result parses it and only resultStatus is
				// used.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				Log.i("test", "SDK_PAY_FLAG");
				Intent intent = new Intent();
				intent.setClass(BuySmsActivity.this, ShopOrderListActivity.class);
				// The status picks the STATUS extra for the order list: "9000" gives "completed",
				// "8000" gives "on_route", and any other value, including null, gives
				// "no_completed"; in every case the order list opens and this screen closes.
				if (TextUtils.equals(resultStatus, "9000"))
				{
					Toast.makeText(BuySmsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Log.i("test", "9000");
					intent.putExtra("STATUS", "completed");
				}
				else if (TextUtils.equals(resultStatus, "8000"))
				{
					Toast.makeText(BuySmsActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					Log.i("test", "8000");
					intent.putExtra("STATUS", "on_route");
				}
				else
				{
					Toast.makeText(BuySmsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					Log.i("test", "支付失败");
					intent.putExtra("STATUS", "no_completed");
				}
				startActivity(intent);
				finish();
			}
				break;
			case 2:
			{
				// Message 2 only shows msg.obj in a toast and leaves the screen open.
				Toast.makeText(BuySmsActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private View.OnClickListener onClickListener = new View.OnClickListener()
	{

		@Override
		@SuppressLint("NewApi")
        public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnBuy:
				toPay();
				break;
			case R.id.llSelectGoogs:

				// Opening the picker with no loaded products would show an empty list, so it is
				// refused here.
				if (mShopProducts == null || mShopProducts.size() == 0)
				{// 当前无商品
					App.showToast("当前无商品");
					return;
				}

				// The dialog is stored in the field because the adapter's radio listener dismisses
				// it after a pick.
				dialog = new CustomListDialog(BuySmsActivity.this, adapter).setDialogTitle("选择服务短信").setDialogLeftBtn("取消", null).setDialogRightBtnHidden();
				dialog.show();
				break;
			case R.id.llBuyMethon:
				// This local PaymentDialog shadows the dialog field, so the field keeps the
				// product dialog the adapter dismisses.
				PaymentDialog dialog = new PaymentDialog(BuySmsActivity.this);
				dialog.setOnItemSelectLister(new IPaySelect()
				{
					@Override
                    public void onSelect(BuyMethon buyMethon)
					{
						BuySmsActivity.this.buyMethon = buyMethon;
						tvBuyMethon.setText(buyMethon.getPayType().getChineseName());
						ivPayIcon.setImageDrawable(buyMethon.getIvIcon());
					}
				});
				dialog.show();
				break;
			default:
				break;
			}
		}
	};

	private void setBuySmsGoods(int i)
	{
		// A bad index or a null product throws before mProduct changes, so the exception is caught
		// and the previous selection is kept.
		try
		{
			tvGoods.setText(mShopProducts.get(i).product.getName());
			mProduct = mShopProducts.get(i).product;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setMyActionBar()
	{
		setTitle(App.getInstance().getString(R.string.shop_buy_sms));
	}

	private void initView()
	{
		setMyActionBar();

		root = (ViewGroup) findViewById(R.id.root);
		tvGoods = (TextView) findViewById(R.id.tvGoods);
		tvDesc = (TextView) findViewById(R.id.tvGoodsDesc);
		tvBuyMethon = (TextView) findViewById(R.id.tvBuyMethon);
		ivPayIcon = (ImageView) findViewById(R.id.ivPayIcon);
		etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
		etPhoneNumber.setText(UserCache.getUserPhone());
		llSelectGoogs = (LinearLayout) findViewById(R.id.llSelectGoogs);
		llBuyMethon = (LinearLayout) findViewById(R.id.llBuyMethon);
		llSelectGoogs.setOnClickListener(onClickListener);
		llBuyMethon.setOnClickListener(onClickListener);
		mShopProducts = new ArrayList<Data>();

		adapter = new DataAdapter();

		// Restores the payment method from preference "payType" in "zxrConfig", falling back to
		// the ALIPAY index, so buyMethon is set before the user opens the payment dialog.
		long payIndex = getSharedPreferences("zxrConfig", MODE_PRIVATE).getLong("payType", PayType.ALIPAY.getIndex());
		buyMethon = PayUtil.getBuyMethonFromPayIndex(payIndex);
		tvBuyMethon.setText(buyMethon.getPayType().getChineseName());
		ivPayIcon.setImageDrawable(buyMethon.getIvIcon());

		btnBuy = (Button) findViewById(R.id.btnBuy);
		btnBuy.setOnClickListener(onClickListener);
	}

	class DataAdapter extends BaseAdapter
	{

		@Override
        public int getCount()
		{
			// The adapter has no list of its own; it reads mShopProducts each time, so additions
			// show after notifyDataSetChanged.
			return mShopProducts == null ? 0 : mShopProducts.size();
		}

		@Override
        public Object getItem(int position)
		{
			return null;
		}

		@Override
        public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int postion, View convertView, ViewGroup parent)
		{
			// Rows are recycled: a new row inflates the layout and keeps its views in a ViewHolder
			// tag, and a reused row reads them back from the tag.
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.dialog_list_radio_item, parent, false);
				holder.tvStr = (TextView) convertView.findViewById(R.id.tvStr);
				holder.rbSelect = (RadioButton) convertView.findViewById(R.id.rbSelect);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			String item = StrUtil.null2Str(mShopProducts.get(postion).product.getName()) + StrUtil.null2Str(mShopProducts.get(postion).product.getDescription());
			holder.tvStr.setText(item);
			// The old listener is removed before setChecked, so rebinding a recycled row does not
			// fire the listener of the row it showed before.
			holder.rbSelect.setOnCheckedChangeListener(null);
			holder.rbSelect.setChecked(mShopProducts.get(postion).isSelect);
			convertView.setOnClickListener(new View.OnClickListener()
			{

				@Override
                public void onClick(View v)
				{

				}
			});

			holder.rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Selecting a row marks it as the only selected item, closes the dialog and
					// makes it the current product; notifyDataSetChanged runs on both check and
					// uncheck so every radio button is redrawn from isSelect.
					if (isChecked)
					{
						selectPostion(postion);
						dialog.dismiss();
						setBuySmsGoods(postion);
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	};

	private void selectPostion(int index)
	{
		// Out-of-range indices are ignored; otherwise exactly one item ends up selected, e.g.
		// index 2 of four items gives false, false, true, false.
		if (index < 0 || index >= mShopProducts.size())
		{
			return;
		}
		for (int i = 0; i < mShopProducts.size(); i++)
		{
			if (i == index)
			{
				mShopProducts.get(i).isSelect = true;
			}
			else
			{
				mShopProducts.get(i).isSelect = false;
			}
		}
	}

	/**
	 * Pairs a product with its radio state in the picker; isSelect drives the checked state in
	 * getView.
	 */
	class Data
	{
		public boolean isSelect;
		public ShopProduct product;
	}

	class ViewHolder
	{
		public TextView tvStr;
		public RadioButton rbSelect;
	}
}
