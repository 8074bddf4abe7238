/*
 * Searches cargo sources by a keyword passed as an intent extra and shows the results in a
 * pageable XListView. A tap on a row opens a detail screen chosen by who published the cargo and
 * by its order status. The base XListViewActivity drives paging by calling loadListData and reads
 * rows through getList. initList must run after the views are bound, because it wires the list and
 * starts the first refresh.
 */
package com.drarilin.androidapp.ui.main.business;

import android.view.View;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.business.adapter.PlatformCargoAdapter;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoCondition;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.service.CargoInfoService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 按关键字搜索货源列表
 */
@EActivity(R.layout.include_xlistview)
public class CargoSourceSearchActivity extends XListViewActivity<Paginator<CargoInfo>, CargoInfo> implements AdapterView.OnItemClickListener{

	@Extra
	String keyword ;
	@ViewById
	XListView xlistView;
	/**
	 * One condition object is reused for every page request; its keyword is set once, in initList.
	 */
	private final CargoInfoCondition condition = new CargoInfoCondition();
	
	@AfterViews
	public void initList(){
		condition.setKeyword(keyword);
		xlistView.setOnItemClickListener(this);
		initXlistViewParams(xlistView, generateCargoAdapter());
		onRefresh();
	}
	
	@Override
	protected void loadListData(long page, long pageSize,
			UICallBack<Paginator<CargoInfo>> callback) {
		// Unlike the unfiltered list, this request carries the keyword condition and shows a
		// progress indicator.
		getRpcTaskManager().enableProgress(true).addOperation(
				new RpcInvokeOperation<Paginator<CargoInfo>>()
						.setService(CargoInfoService.class)
						.setMethod("queryCargoInfoList")
						.setParams(UserCache.getUserId(), condition, page, pageSize)
						.setCallback(callback)).execute();
	}

	/**
	 * Nothing extra is done per result or failure here.
	 */
	@Override
	protected void onTaskSucceed(Paginator<CargoInfo> data) {}

	@Override
	protected void onTaskFailure(String failReason) {}

	@Override
	public List<CargoInfo> getList(Paginator<CargoInfo> data) {
		// A null response yields a null list rather than an empty one.
		return data!=null?data.getRecords():null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Users still in registration state get a restriction dialog instead of any detail screen.
		if (RoleManager.isCurrentRegistration()) {
			RoleManager.showUserRestrictionDialog2(CargoSourceSearchActivity.this);
		} else {
			CargoInfo cargoInfo = (CargoInfo) parent.getItemAtPosition(position);
			if (cargoInfo != null) {
				String type = cargoInfo.getUserType();
				String state = cargoInfo.getOrderStatus();
				// Any user type other than Shipping or Freight, including null, goes to the
				// receiver's supply detail.
				if ("Shipping".equals(type)) {// 发货方发的货源
					sendCargoClick(cargoInfo, state);
				} else if ("Freight".equals(type)) {// 货运公司发的货源
					receiverCargoClick(cargoInfo, state);
				} else {
					otherCargoClick(cargoInfo, state);
				}
			}
		}
	}
	
	/**
	 * Released cargo, or cancelled cargo with no freight company, opens the cancel screen;
	 * cancelled cargo that has a freight company falls through to the grab detail screen, as does
	 * every other state.
	 */
	protected void sendCargoClick(CargoInfo cargoInfo, String state) {
		if ("Release".equals(state)) {
			SupplyGoodsByReceiverCancle_.intent(this).cargoInfo(cargoInfo).start();		
		} else if (cargoInfo.getFreightCompanyId()==null &&"Cancel".equals(state)) {
			SupplyGoodsByReceiverCancle_.intent(this).cargoInfo(cargoInfo).start();
		} else {
			GrapCargoDetailActivity_.intent(this)
					.cargoType(cargoInfo.getUserType()).cargoId(cargoInfo.getId())
					.start();
		}
	}
	
	/**
	 * Only released cargo opens the receiver's supply detail; every other status goes to the grab
	 * detail screen by type and id.
	 */
	protected void receiverCargoClick(CargoInfo cargoInfo, String state) {
		if ("Release".equals(state)) {
			SupplyGoodsDetailByReceiver_.intent(this).cargoInfo(cargoInfo).start();
		} else {
			GrapCargoDetailActivity_.intent(this)
					.cargoType(cargoInfo.getUserType()).cargoId(cargoInfo.getId())
					.start();
		}
	}
	
	protected void otherCargoClick(CargoInfo cargoInfo, String state) {
		SupplyGoodsDetailByReceiver_.intent(this).cargoInfo(cargoInfo).start();
	}
	
	/**
	 * Protected so a subclass can supply a different adapter.
	 */
	protected PlatformCargoAdapter generateCargoAdapter() {
		return new PlatformCargoAdapter(this);
	}
	
}
