/*
 * Lists the signed-in user's shop orders for one status chosen by the STATUS intent extra, and
 * lets unpaid orders be cancelled or paid. loadDataBySearch asks ShopOrderService for every order
 * of that status and hands the list to DataAdapter, which shows each order as a group with its
 * items as children. For unpaid orders an extra button row lets the user cancel via canclePay or
 * pick a payment method and go through requestPay. Payment results come back through the
 * callbacks, onActivityResult or the handler, and most of them reload the list or update it in
 * place.
 */
package com.drarilin.androidapp.ui.main.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.dialog.PaymentDialog;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.pay.BuyMethon;
import com.branedor.app.pay.CashPayUtil;
import com.branedor.app.pay.PayUtil;
import com.branedor.app.pay.Result;
import com.branedor.app.pay.UnPayUtil;
import com.branedor.lib.callback.IPaySelect;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.enums.ShopOrderStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.ShopOrder;
import com.branedor.xline.model.ShopOrderItem;
import com.branedor.xline.model.ShopOrderSearch;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.service.ShopOrderService;
import com.branedor.xline.service.ShopPayService;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar title shows the status label with an order count, refreshed after each load and
 * after a cash payment.
 */
public class ShopOrderListActivity extends BaseActivity {
	
	private static final String TAG = "ShopOrderListActivity";
	
	private ViewGroup root;
	private ExpandableListView listView;
	private DataAdapter adapter;
	/**
	 * Holds the last result of queryOrder; unpaid orders in it carry an extra null entry in their
	 * item list, added in loadDataBySearch.
	 */
	private List<ShopOrder> list;

	public static final String PRAM_STATUS = "STATUS";
	public static final String VALUE_NO_COMPLETED = "no_completed";
	public static final String VALUE_COMPLETED  = "completed";
	public static final String VALUE_ON_ROUTE  = "on_route";
	/**
	 * One of the three VALUE_* constants; it picks both the title text and the order status that
	 * is searched. Any other value gives no title and a search with an empty status list.
	 */
	private String status;
	/**
	 * Set by the preparePay callback and read right away to choose the payment path.
	 */
	private ShopPayRequest mShopPayRequest;
	/**
	 * Set in rightButtonClick before requestPay runs; the preparePay callback reads the consignee
	 * phone, amount and id from it, so it must point at the order being paid.
	 */
	private ShopOrder mShopOrder;
	/**
	 * Makes sure the analytics event for this page is sent only once, even though setMyActionBar
	 * runs again after each reload.
	 */
	private boolean mPageEventLogged;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_order_list_activity);
		status = getIntent().getStringExtra(PRAM_STATUS);
		// Without a status nothing can be searched or titled, so the screen shows a toast and
		// closes instead of building its views.
		if(status == null){
			App.showToast("参数错误");
			finish();
		}else{
			initView();
		}
	}

	private void initView() {
		// Shows a count of 0 until the query returns and calls this again with the real total.
		setMyActionBar(0);

		root = (ViewGroup) findViewById(R.id.root);
		listView = (ExpandableListView) findViewById(R.id.expList);
		loadDataBySearch();

	}
	/**
	 * Builds the title as label plus count in brackets, e.g. status "completed" with count 3 gives
	 * "已完成(3)". The status strings are compared with equals, so status must not be null here.
	 */
	private void setMyActionBar(long count){
		if(status.equals(VALUE_NO_COMPLETED)){
			/*设置标题文本*/
			setTitle("待付款("+count+")");
			if(!mPageEventLogged) MobclickAgent.onEvent(this,"sh_daifukuan");
		}else if (status.equals(VALUE_COMPLETED)){
			/*设置标题文本*/
			setTitle("已完成("+count+")");
			if(!mPageEventLogged) MobclickAgent.onEvent(this,"sd_yiwancheng");
		}else if (status.equals(VALUE_ON_ROUTE)){
			/*设置标题文本*/
			setTitle("待发货("+count+")");
			if(!mPageEventLogged) MobclickAgent.onEvent(this,"sh_daishouhuo");
		}
		// Set after the first call whatever the status, so later calls only change the title.
		mPageEventLogged = true;
	}
	/**
	 * Maps the screen status to a single ShopOrderStatus: no_completed to NoPayment, on_route to
	 * PaySucceed, completed to TradeSucceed.
	 */
	private void loadDataBySearch() {
		ShopOrderSearch search = new ShopOrderSearch();
		List<ShopOrderStatus> orderStatus = new ArrayList<ShopOrderStatus>();
		if(status.equals(VALUE_NO_COMPLETED)){
			orderStatus.add(ShopOrderStatus.NoPayment);
		}else if(status.equals(VALUE_ON_ROUTE)){
			orderStatus.add(ShopOrderStatus.PaySucceed);
		}else if(status.equals(VALUE_COMPLETED)){
			orderStatus.add(ShopOrderStatus.TradeSucceed);
		}
		search.setOrderStatus(orderStatus);
		search.setUserId(UserCache.getUserId());
		// Asks for page 1 with a page size of Integer.MAX_VALUE, so all matching orders come back
		// in one page and no paging is done on this screen.
		getRpcTaskManager().addOperation(new RpcInvokeOperation<Paginator<ShopOrder>>()
				.setService(ShopOrderService.class)
				.setParams(UserCache.getUserId(), search, 1, Integer.MAX_VALUE)
				.setMethod("queryOrder")
				.setCallback(new UICallBack<Paginator<ShopOrder>>() {

					@Override
					public void onTaskSucceed(Paginator<ShopOrder> result) {
						list = result.getRecords();

						// A null item is appended to each NoPayment order as a marker.
						// getChildrenCount counts it, and getChildView draws it as the cancel and
						// pay button row under the order's products.
						if(list != null){
							for(int i = 0; i < list.size(); i++){
								if(list.get(i).getStatus() == ShopOrderStatus.NoPayment) {
									list.get(i).getOrderItems().add(null);
								}
							}
						}
						// A new adapter is built on every load, so reloads replace the whole list
						// and its expanded state.
						adapter = new DataAdapter(ShopOrderListActivity.this, list);
						listView.setAdapter(adapter);
						// Uses the server's total count, not list.size(); a null total shows as 0.
						setMyActionBar(LongUtil.zeroIfNull(result.getTotalCount()));
					}
				})).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Only request code 10 is handled; other codes are ignored without a message.
			case 10:
				Log.d(TAG, "requestCode="+requestCode);
				Log.d(TAG, "resultCode="+resultCode);
				if(data == null){
					App.showToast("数据回调异常");
				}else{
					// The result string is compared with equalsIgnoreCase, so "SUCCESS" and
					// "success" are treated the same. Other values show no toast.
					String payResult = data.getExtras().getString("pay_result");
					if (payResult.equalsIgnoreCase("success")) {
						App.showToast("支付成功！");
						// Reloads only on success, so the paid order leaves the unpaid list.
						loadDataBySearch();// 重新加载数据
					} else if (payResult.equalsIgnoreCase("fail")) {
						App.showToast("支付失败！");
					} else if (payResult.equalsIgnoreCase("cancel")) {
						App.showToast("支付取消！");
					}
				}
				break;
		}
	}

	/**
	 * Shared by group and child rows. Each row fills only its own fields and leaves the rest null;
	 * the button row relies on those null checks.
	 */
	class Holder {
		ImageView ivProductImg;
		TextView tvProductName;
		TextView tvProductNum;
		TextView tvProductPrice;
		TextView tvOrderNumber;
		TextView tvOrderAcount;
		TextView tvCreateTime;
		TextView tvStatus;
		Button btnButtomLeft;
		Button btnButtomRight;
	}

	/**
	 * Groups are orders and children are entries of getOrderItems(), where a null entry stands for
	 * the button row. Views are inflated fresh each time instead of reusing convertView.
	 */
	private class DataAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<ShopOrder> datas;

		public DataAdapter(Context context, List<ShopOrder> datas) {
			this.context = context;
			this.datas = datas;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		/**
		 * Only NoPayment orders react; for other statuses the click does nothing.
		 */
		private void leftButtonClick(ShopOrder shopOrder){
			if(shopOrder.getStatus() == ShopOrderStatus.NoPayment) {
				//点击左边的状态为“未支付”的按钮的时候，表示点击是“取消订单”
				canclePay(shopOrder.getId());
			}
		}
		/**
		 * Opens the payment method chooser; requestPay runs only if the order is still NoPayment
		 * when a method is picked.
		 */
		private void rightButtonClick(final ShopOrder shopOrder, final int position){

			PaymentDialog dialog  = new PaymentDialog(ShopOrderListActivity.this);
			dialog.setOnItemSelectLister(new IPaySelect() {
				@Override
				public void onSelect(BuyMethon buyMethon_) {
					if (shopOrder.getStatus() == ShopOrderStatus.NoPayment) {
						//点击右边的状态为“未支付”的按钮的时候，表示点击是“取去付款”
						mShopOrder = shopOrder;
						// The chosen method's pay type index is passed as a long, and requestPay
						// compares it with PayType indexes to choose the payment path.
						requestPay(mShopOrder.getId(), Long.valueOf(buyMethon_.getPayType().getIndex()), shopOrder.getAmount(), position);
					}
				}
			});
			dialog.show();
		}
		/**
		 * Positions at or past the group count are ignored instead of throwing, e.g. position 3
		 * with 3 orders does nothing.
		 */
		public void delItem(int position){
			if(getGroupCount() > position){
				datas.remove(position);
				notifyDataSetChanged();
			}
		}
		/**
		 * A null item inflates the button layout and a non-null item inflates the product layout,
		 * so the same child index can give different view types.
		 */
		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
								 View convertView, ViewGroup parent) {

			ShopOrder parentObj = datas.get(groupPosition);

			ShopOrderItem item = parentObj.getOrderItems().get(childPosition);

			Holder holder = new Holder();
			if(item == null){
				convertView = (ViewGroup) inflater.inflate(R.layout.shop_order_list_child_buttom_item, parent, false);

				holder.btnButtomLeft = (Button) convertView.findViewById(R.id.btnButtomLeft);
				holder.btnButtomRight = (Button) convertView.findViewById(R.id.btnButtomRight);

				if(parentObj.getStatus() == ShopOrderStatus.NoPayment) {
					holder.btnButtomLeft.setText("取消订单");
					holder.btnButtomRight.setText("去付款");
				}else{
					// The button row of an order that is not NoPayment is hidden with GONE. It is
					// still counted as a child.
					convertView.setVisibility(View.GONE);
				}
			}else {
				convertView = (ViewGroup) inflater.inflate(R.layout.shop_order_list_child_item, parent, false);

				holder.ivProductImg = (ImageView) convertView.findViewById(R.id.ivProductImg);
				holder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
				holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
				holder.tvProductNum = (TextView) convertView.findViewById(R.id.tvProductNum);

				convertView.setTag(holder);


			}



			// Button listeners are set only on the null marker row, and the product fields only on
			// real items.
			if(item != null) {
				holder.tvProductName.setText(item.getShopProduct().getName());
				holder.tvProductNum.setText("数量 " + item.getQuantity());
				holder.tvProductPrice.setText("价格 ￥" + UnitTransformUtil.cent2unit(item.getAmount()));
			}else{
				if(holder.btnButtomLeft != null) {
					holder.btnButtomLeft.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The order is looked up by group position at click time, so it
							// reflects datas as it is when the button is pressed.
							leftButtonClick(datas.get(groupPosition));
						}
					});
				}
				if(holder.btnButtomRight != null) {
					holder.btnButtomRight.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							rightButtonClick(datas.get(groupPosition), groupPosition);
						}
					});
				}
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Orders with a null item list have no children.
			if(datas != null  && datas.get(groupPosition).getOrderItems() != null) {
				return datas.get(groupPosition).getOrderItems().size();
			}else{
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		/**
		 * Shows the order's creation time, amount, id and a status label from getStatus.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
								 ViewGroup parent) {

			Log.d(TAG, "getGroupView");
			Holder holder = new Holder();
			convertView = (ViewGroup) inflater.inflate(R.layout.shop_order_list_parent_item, parent, false);
			holder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tvOrderNumber);
			holder.tvOrderAcount = (TextView) convertView.findViewById(R.id.tvOrderAcount);
			holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			convertView.setTag(holder);

			ShopOrder shopOrder = datas.get(groupPosition);

			holder.tvCreateTime.setText(DateTimeHelper.getShortTime(shopOrder.getCreateTime()));
			holder.tvOrderAcount.setText("应付金额 ￥" + UnitTransformUtil.cent2unit(shopOrder.getAmount()));
			holder.tvOrderNumber.setText("订单号 " + shopOrder.getId());
			Log.d(TAG, "订单:" + shopOrder.getId() + " 状态：" + shopOrder.getStatus().name());
			holder.tvStatus.setText(getStatus(shopOrder.getStatus()));

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}
	/**
	 * Deletes the order on the server only after the user confirms. "放弃" just closes the dialog.
	 */
	private void canclePay(final long orderId) {
		new AlertDialog.Builder(this).setTitle("取消订单").setMessage("您确定要取消订单？")
				.setNegativeButton("放弃", null)
				.setPositiveButton("确定", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getRpcTaskManager()
								.addOperation(
										new RpcInvokeOperation<Void>()
												.setService(ShopOrderService.class)
												.setParams(UserCache.getUserId(),orderId)
												.setMethod("delete")
												.setCallback(

														new UICallBack<Void>() {
															@Override
															public void onTaskSucceed(
																	Void result) {
																// Reloads the whole list instead of removing the
																// row, so both the title count and the list match
																// the server.
																loadDataBySearch();
															}
														})).execute();
					}
				}).show();
	}

	/**
	 * Chooses between cash pay, the WeChat flow and a server-prepared payment by comparing
	 * payPayType with PayType indexes.
	 */
	private void requestPay(long mOrderId, long payPayType, long payMoney, final int position){
		// -1 in either id or pay type means the arguments are invalid; the call stops with a
		// toast.
		if (mOrderId == -1||payPayType == -1) {
			App.showToast("参数不正确");
			return;
		}
		if(payPayType == PayType.CASHPAY.getIndex()){
			//到付
			CashPayUtil.pay(this,mOrderId,payPayType,payMoney,new UICallBack<String>() {
				@Override
				public void onTaskSucceed(String result) {
					// Cash pay removes the row locally and sets the title from the adapter's group
					// count instead of reloading. For example, 4 orders become 3.
					adapter.delItem(position);
					setMyActionBar(adapter.getGroupCount());
					App.showToast(getString(R.string.pay_succeed));
				}

				@Override
				public void onTaskFailure(String failReason) {
					App.showToast(getString(R.string.pay_fail));
				}
			} );
		}else if(payPayType == PayType.WEIXIN.getIndex()){
			//微信支付
			PayUtil.wxPay(this,mOrderId,getRpcTaskManager().enableProgress(true));
		}else{
			// For other pay types, preparePay returns a ShopPayRequest whose getShopPayTypeId
			// picks the next step.
			getRpcTaskManager().addOperation(
					new RpcInvokeOperation<ShopPayRequest>()
							.setService(ShopPayService.class)
							.setMethod("preparePay")
							.setParams(UserCache.getUserId(), mOrderId,payPayType)
							.setCallback(

									new UICallBack<ShopPayRequest>() {

										@Override
										public void onTaskSucceed(
												ShopPayRequest result) {
											mShopPayRequest = result;

											if (mShopPayRequest != null) {
												// For type id 1, PayUtil.pay gets the order's phone,
												// a description, the prepared amount, the order id
												// and the callback URL; its result comes back
												// through handler.
												if (LongUtil.zeroIfNull(mShopPayRequest
														.getShopPayTypeId()) == 1) {

													new PayUtil(ShopOrderListActivity.this)
															.pay(
																	mShopOrder
																			.getConsigneePhone(),
																	mShopOrder
																			.getConsigneePhone()
																			+ "购买短信"
																			+ UnitTransformUtil.cent2unitNoFormat(mShopOrder
																			.getAmount()),
																	UnitTransformUtil.cent2unitNoFormat(mShopPayRequest
																			.getAmount()),
																	mShopOrder.getId()
																			+ "",
																	mShopPayRequest
																			.getCallBackUrl(),
																	handler);
												}
												// For type id 2, UnPayUtil starts with the
												// third-party trade number. A null request or any
												// other type id does nothing.
												if (LongUtil.zeroIfNull(mShopPayRequest
														.getShopPayTypeId()) == 2) {
													new UnPayUtil()
															.startPay(
																	ShopOrderListActivity.this,
																	mShopPayRequest
																			.getThirdTradeNumber()
																			+ "");
												}
											}
										}

										@Override
										public void onTaskFailure(String failReason) {
											// Shows the server's failure reason, or the generic
											// payment failure text when that reason is empty.
											App.showToast(TextUtils.isEmpty(failReason) ? getString(R.string.pay_fail) : failReason);
										}
									})).execute();

		}
	}



	/**
	 * Gets the result messages from the PayUtil.pay call in requestPay. what 1 carries a result
	 * string and what 2 carries a check result that is only shown.
	 */
	private Handler handler = new Handler(

			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case 1: {
							// Result parses the raw string, and only its resultStatus is used to
							// choose the toast.
							Result resultObj = new Result((String) msg.obj);
							String resultStatus = resultObj.resultStatus;
							// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
							Log.i("test", "SDK_PAY_FLAG");
							if (TextUtils.equals(resultStatus, "9000")) {
								Toast.makeText(ShopOrderListActivity.this,
										"支付成功", Toast.LENGTH_SHORT).show();
								Log.i("test", "9000");
							} else if (TextUtils.equals(resultStatus, "8000")) {
								Toast.makeText(ShopOrderListActivity.this,
										"支付结果确认中", Toast.LENGTH_SHORT).show();
								Log.i("test", "8000");
							} else {
								// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
								Toast.makeText(ShopOrderListActivity.this,
										"支付失败", Toast.LENGTH_SHORT).show();
								Log.i("test", "支付失败");
							}
							// Reloads whatever the outcome, so the list shows the server state
							// after success, pending or failure.
							loadDataBySearch();// 重新加载数据
							break;
						}
						case 2: {
							Toast.makeText(ShopOrderListActivity.this,
									"检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
									.show();
							break;
						}
						default:
							break;
					}
					// Returning false lets the Handler run its own handleMessage after this
					// callback as well.
					return false;
				}
			});

	/**
	 * Maps the five known statuses to labels; any other status, such as one added later, shows an
	 * empty label.
	 */
	private String getStatus(ShopOrderStatus status) {
		return status == ShopOrderStatus.Canceled ? "已取消"
				: status == ShopOrderStatus.Close ? "已关闭"
				: status == ShopOrderStatus.NoPayment ? "未支付"
				: status == ShopOrderStatus.PaySucceed ? "已支付"
				: status == ShopOrderStatus.TradeSucceed ? "已完成" : "";
	}

}
