package com.drarilin.androidapp.ui.main.insurance;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.MyFragment;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.order.stowage.StowageInsureActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.StowageInsureBuyActivity_;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.xline.enums.InsureCompany;
import com.branedor.xline.model.InsureAccountModel;
import com.branedor.xline.model.InsureSet;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.OssLogisticsCompanyInsureAccount;
import com.branedor.xline.model.UploadStartTruckRoute;
import com.branedor.xline.model.UploadTruckLoading;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.InsureService;
import com.branedor.xline.service.MyTruckService;
import com.branedor.xline.service.OssInsureSetService;
import com.branedor.xline.service.OssLogisticsCompanyInsureAcountService;
import com.branedor.xline.service.StartTruckRouteService;
import com.branedor.xline.service.TruckLoadingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Insure a loaded truck as it starts (the stowage's 货运险), then my policies from the My tab (保单记录). */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobTest {

	/** The insurance account the operator opens for a company. */
	public static class Account extends OssLogisticsCompanyInsureAccount {
		private final long companyId;

		Account(long companyId) {
			this.companyId = companyId;
		}

		public long getCompanyId() {
			return companyId;
		}

		public InsureCompany getInsureCompany() {
			return InsureCompany.PICC;
		}

		public String getHolderName() {
			return "保十六物流";
		}

		public String getRecognizeeName() {
			return "保十六货主";
		}

		public long getBalance() {
			return 100000;
		}
	}

	/** A truck loaded with two of my waybills on my route, not started yet (as the stowage leaves it). */
	private static LTruckLoading loadedTruck(long me) {
		MyTruckDetail truck = new MyTruckDetail();
		truck.setMyTruck(new MyTruck());
		truck.getMyTruck().setPlateNumber("粤C保十六");
		UploadTruckLoading form = new UploadTruckLoading();
		form.setTruckId(RemoteInstance.getRemoteServices(MyTruckService.class).addTruck(me, truck));
		UploadStartTruckRoute route = new UploadStartTruckRoute();
		route.setFromSiteId(OrderJobs.from.getId());
		route.setToSiteId(OrderJobs.to.getId());
		form.setStartTruckRouteId(RemoteInstance.getRemoteServices(StartTruckRouteService.class).addStartTruckRoute(me, route));
		TruckLoadingService loadings = RemoteInstance.getRemoteServices(TruckLoadingService.class);
		LTruckLoading loading = new LTruckLoading();
		loading.id = loadings.create(me, form);
		loading.truckPlateNo = "粤C保十六";
		loading.total = 2;
		loadings.load(me, loading.id, Arrays.asList(OrderJobs.waybill("保甲", "保乙", 5000), OrderJobs.waybill("保丙", "保丁", 6000)), null);
		return loading;
	}

	@Test
	public void insureATruckAndSeeMyPolicies() throws Exception {
		UserDetail me = OrderJobs.signIn("13716000000");
		InsureSet set = new InsureSet();
		set.setInsuranceName("货运综合险");
		set.setInsureCompany("PICC");
		set.setInsureCompanyName("中国人保");
		set.setInsuredAmountList("10000000,20000000");
		set.setDefaultInsuredAmount(10000000L);
		set.setMarketRatio(3.0);
		set.setActualRatio(2.5);
		RemoteInstance.getRemoteServices(OssInsureSetService.class).addInsureSet(set);
		RemoteInstance.getRemoteServices(OssLogisticsCompanyInsureAcountService.class).addInsureAcount(new Account(me.getId()));
		LTruckLoading loading = loadedTruck(me.getId());

		// the stowage screen's 货运险: my accounts, then the insurance of the loading
		List<InsureAccountModel> accounts = RemoteInstance.getRemoteServices(InsureService.class).queryAccount(me.getId());
		Activity insure = MainJobs.open(StowageInsureActivity_.intent(RuntimeEnvironment.getApplication())
				.insureAccountList(new ArrayList<InsureAccountModel>(accounts)).truckLoading(loading).get());
		WalletJobs.textIs(insure, R.id.tvAmount, "10万");
		click(insure.findViewById(R.id.btnBuy));
		MainJobs.toastIs("请勾选免责声明!");
		click(insure.findViewById(R.id.checkInsure));
		click(insure.findViewById(R.id.btnBuy));
		Activity buy = OrderJobs.next(insure, StowageInsureBuyActivity_.class);
		click(buy.findViewById(R.id.btn_buy));
		MainJobs.waitFor(() -> WalletJobs.shownDialog("投保成功，已经完成发车操作") != null);
		click(WalletJobs.withText(WalletJobs.shownDialog("投保成功，已经完成发车操作").getWindow().getDecorView(), "知道了"));
		assertTrue(buy.isFinishing());

		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(R.id.button5));
		MainJobs.forgetStarted(main);
		click(((MyFragment) main.getFocusedFragment()).getView().findViewById(R.id.layInsurance));
		InsuranceListActivity_ policies = MainJobs.open(MainJobs.nextStarted(main));
		MainJobs.waitFor(() -> MainJobs.texts(policies.getWindow().getDecorView()).contains("保单记录(1)"));
		ListAdapter rows = policies.listView.getAdapter();
		rows = rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
		View row = rows.getView(0, null, policies.listView);
		List<String> shown = MainJobs.texts(row);
		assertTrue(shown.toString(), shown.contains("保额：10万元") && shown.contains("保费：250.0元"));
	}
}
