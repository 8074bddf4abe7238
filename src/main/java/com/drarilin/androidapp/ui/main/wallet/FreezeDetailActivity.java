/*
 * Lists frozen cargo orders page by page through the XListView base, using queryFrozeCargoInfoList
 * as the data source. It shows them with SendCargoAdapter. A tapped order is routed by its user
 * type and then by its order status to one of three cargo screens. Shipping and Freight orders
 * have their own rules, and any other type always opens the receiver detail screen.
 */
package com.drarilin.androidapp.ui.main.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.business.GrapCargoDetailActivity_;
import com.drarilin.androidapp.ui.main.business.SupplyGoodsByReceiverCancle_;
import com.drarilin.androidapp.ui.main.business.SupplyGoodsDetailByReceiver_;
import com.drarilin.androidapp.ui.main.business.adapter.SendCargoAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Paginator;

import java.util.List;

public class FreezeDetailActivity extends XListViewActivity<Paginator<CargoInfo>,CargoInfo> implements AdapterView.OnItemClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freeze_detail_layout);
		XListView xListView = (XListView) findViewById(R.id.listView);
		SendCargoAdapter sendCargoAdapter = new SendCargoAdapter(this);
		initXlistViewParams(xListView, sendCargoAdapter);
		xListView.setOnItemClickListener(this);
		// Triggers the first page load right away, because nothing else in this class starts it.
		onRefresh();
	}

	@Override
	protected void loadListData(long page, long size,
								UICallBack<Paginator<CargoInfo>> callBack) {
		ZxrApiUtil.queryFrozeCargoInfoList(this, page, size, callBack);
	}

	@Override
	protected void onTaskSucceed(Paginator<CargoInfo> paginator) {

	}

	@Override
	protected void onTaskFailure(String errstring) {

	}

	@Override
	public List<CargoInfo> getList(Paginator<CargoInfo> paginator) {
		// A null paginator yields a null list rather than an empty one.
		return paginator != null ? paginator.getRecords() : null;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CargoInfo cargoInfo = (CargoInfo) parent.getItemAtPosition(position);
		if(cargoInfo != null){
			String userType = cargoInfo.getUserType();
			String orderStatus = cargoInfo.getOrderStatus();
			// The literals are compared first, so a null user type falls through to
			// otherCargoClick without an exception.
			if("Shipping".equals(userType)){
				sendCargoClick(cargoInfo,orderStatus);
			}else if("Freight".equals(userType)){
				receiverCargoClick(cargoInfo, orderStatus);
			}else{
				otherCargoClick(cargoInfo,orderStatus);
			}
		}else{
			App.showToast("获取货源信息失败");
		}
	}

	/**
	 *	发货人点击货单的情况 orderStatus 对应跳转的界面
	 *“Release”发布 跳至 SupplyGoodsByReceiverCancle_
	 */
	protected void sendCargoClick(CargoInfo cargoInfo,String orderStatus){
		if(!"Release".equals(orderStatus)){
			// Example: status "Cancel" with no freight company opens the cancel screen, but
			// "Cancel" with a freight company set goes to cargo detail, like every other
			// non-Release status.
			if(cargoInfo.getFreightCompanyId() == null && "Cancel".equals(orderStatus)){//未派单的已取消的
				SupplyGoodsByReceiverCancle_.intent(this).cargoInfo(cargoInfo).start();
			}else{
				GrapCargoDetailActivity_.intent(this).cargoType(cargoInfo.getUserType()).cargoId(cargoInfo.getId()).start();
			}
		}else{
			SupplyGoodsByReceiverCancle_.intent(this).cargoInfo(cargoInfo).start();
		}
	}

	/**
	 * 收货人点击货单的情况 orderStatus 对应跳转的界面
	 * Release(发布货单)   跳至 SupplyGoodsDetailByReceiver_
	 * 其他状态           跳至 GrapCargoDetailActivity_
	 */
	protected void receiverCargoClick(CargoInfo cargoInfo,String orderStatus){
		if(!"Release".equals(orderStatus)){
			GrapCargoDetailActivity_.intent(FreezeDetailActivity.this).cargoType(cargoInfo.getUserType()).cargoId(cargoInfo.getId()).start();
		}else{
			SupplyGoodsDetailByReceiver_.intent(FreezeDetailActivity.this).cargoInfo(cargoInfo).start();
		}
	}

	/**
	 * 发货人和收货人以外的情况
	 */
	protected void otherCargoClick(CargoInfo cargoInfo,String orderStatus){
		// The order status is ignored here.
		SupplyGoodsDetailByReceiver_.intent(FreezeDetailActivity.this).cargoInfo(cargoInfo).start();
	}
}
