/*
 * Drives the insurance flow end to end. Server data is seeded first: an insurance product, an
 * insurance account for the signed-in company, and one waybill loaded on a truck that has not
 * started. The tests then go from the Manager tab's hub to the insure-and-start screen. One test
 * buys the policy, checks that the waybill is in transit, and reads the policy in the My tab's
 * list and detail. The other checks that the amount wheel goes back to its first entry when it is
 * filled again.
 */
package com.drarilin.androidapp.ui.main.insurance;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.ManagerFragment;
import com.drarilin.androidapp.ui.main.MyFragment;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.order.stowage.StowageInsureActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.StowageInsureBuyActivity_;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.lib.ui.view.WheelView;
import com.branedor.xline.enums.InsureCompany;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.InsureSet;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.OssLogisticsCompanyInsureAccount;
import com.branedor.xline.model.UploadStartTruckRoute;
import com.branedor.xline.model.UploadTruckLoading;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;
import com.branedor.xline.service.OssInsureSetService;
import com.branedor.xline.service.OssLogisticsCompanyInsureAcountService;
import com.branedor.xline.service.StartTruckRouteService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TruckLoadingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Send a loaded truck with insurance (分单装车 → 发车 → 投保并发车), then my policies from the My tab (保单记录). */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobTest {

	/** The insurance account the operator opens for a company. */
	public static class Account extends OssLogisticsCompanyInsureAccount {
		/**
		 * Kept per instance so the account belongs to the signed-in user's company. Every other
		 * getter returns a fixed value.
		 */
		private final long companyId;

		Account(long companyId) {
			this.companyId = companyId;
		}

		public long getCompanyId() {
			return companyId;
		}

		/**
		 * Every account built here reports the same insurer, holder, insured party and balance, so
		 * the screens can be checked against these literals.
		 */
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

	/** A truck dispatched on my route with this waybill loaded, not started yet (as the stowage's 派车 and 配载装货 leave it). */
	private static void loadedTruck(long me, long ticket) {
		// The truck needs only a plate number here. The id that addTruck returns goes straight
		// into the loading form.
		MyTruckDetail truck = new MyTruckDetail();
		truck.setMyTruck(new MyTruck());
		truck.getMyTruck().setPlateNumber("粤C保十六");
		UploadTruckLoading form = new UploadTruckLoading();
		form.setTruckId(RemoteInstance.getRemoteServices(MyTruckService.class).addTruck(me, truck));
		// The route runs from OrderJobs.from to OrderJobs.to. Both the truck id and the route id
		// must be set before create is called, because the loading is created from this form.
		UploadStartTruckRoute route = new UploadStartTruckRoute();
		route.setFromSiteId(OrderJobs.from.getId());
		route.setToSiteId(OrderJobs.to.getId());
		form.setStartTruckRouteId(RemoteInstance.getRemoteServices(StartTruckRouteService.class).addStartTruckRoute(me, route));
		TruckLoadingService loadings = RemoteInstance.getRemoteServices(TruckLoadingService.class);
		// Loads just this one waybill onto the new loading, which is why the hub later shows 已配1单.
		loadings.load(me, loadings.create(me, form), Arrays.asList(ticket), null);
	}

	@Test
	public void insureATruckAsItStartsAndSeeMyPolicies() throws Exception {
		UserDetail me = OrderJobs.signIn("13716000000");
		InsureSet set = new InsureSet();
		set.setInsuranceName("货运综合险");
		set.setInsureCompany("PICC");
		set.setInsureCompanyName("中国人保");
		// The amounts 10000000 and 20000000 appear on screen as 10万 and 20万, and the default of
		// 10000000 is why the insure screen first shows 10万.
		set.setInsuredAmountList("10000000,20000000");
		set.setDefaultInsuredAmount(10000000L);
		set.setMarketRatio(3.0);
		set.setActualRatio(2.5);
		// The product must be on the server before the screen opens, or there would be no amounts
		// to offer.
		RemoteInstance.getRemoteServices(OssInsureSetService.class).addInsureSet(set);
		RemoteInstance.getRemoteServices(OssLogisticsCompanyInsureAcountService.class).addInsureAcount(new Account(me.getId()));
		long ticket = OrderJobs.waybill("保甲", "保乙", 5000);
		loadedTruck(me.getId(), ticket);

		// 运营 → 分单装车 → 发车: the insurance screen with the accounts the server answers for my company
		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(R.id.button4));
		MainJobs.forgetStarted(main);
		click(((ManagerFragment) main.getFocusedFragment()).getView().findViewById(R.id.item3));
		Activity hub = MainJobs.open(MainJobs.nextStarted(main));
		// The hub fills in asynchronously, so the test waits until the loaded count shows before
		// pressing 发车.
		MainJobs.waitFor(() -> MainJobs.texts(hub.findViewById(R.id.layTruckLoad)).contains("已配1单"));
		click(hub.findViewById(R.id.layTruckSend));
		Activity insure = OrderJobs.next(hub, StowageInsureActivity_.class);
		WalletJobs.textIs(insure, R.id.tvAmount, "10万");
		WalletJobs.textIs(insure, R.id.tvHolderName, "保十六物流");
		// Buying before the disclaimer box is ticked must be refused with a toast. The second
		// press, after the tick, opens the purchase screen.
		click(insure.findViewById(R.id.btnBuy));
		MainJobs.toastIs("请勾选免责声明!");
		click(insure.findViewById(R.id.checkInsure));
		click(insure.findViewById(R.id.btnBuy));
		Activity buy = OrderJobs.next(insure, StowageInsureBuyActivity_.class);
		click(buy.findViewById(R.id.btn_buy));
		// Buying both takes out the policy and starts the truck. The dialog has to be dismissed
		// with 知道了 before the purchase screen finishes.
		MainJobs.waitFor(() -> WalletJobs.shownDialog("投保成功，已经完成发车操作") != null);
		click(WalletJobs.withText(WalletJobs.shownDialog("投保成功，已经完成发车操作").getWindow().getDecorView(), "知道了"));
		assertTrue(buy.isFinishing());
		// The server must now hold the waybill as InTransit, which proves the truck was started
		// and not only insured.
		assertEquals(TicketStatus.InTransit, RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(me.getId(), ticket).getStatus().getTicketStatus());

		click(main.findViewById(R.id.button5));
		MainJobs.forgetStarted(main);
		click(((MyFragment) main.getFocusedFragment()).getView().findViewById(R.id.layInsurance));
		InsuranceListActivity_ policies = MainJobs.open(MainJobs.nextStarted(main));
		MainJobs.waitFor(() -> MainJobs.texts(policies.listView).contains("保额：10万元"));
		assertTrue(MainJobs.texts(policies.getWindow().getDecorView()).contains("保单记录(1)"));
		List<String> shown = MainJobs.texts(policies.listView);
		// The expected 保费 of 250.0元 matches 10万 at the actual ratio of 2.5 per thousand, not at
		// the market ratio of 3.0.
		assertTrue(shown.toString(), shown.contains("保额：10万元") && shown.contains("保费：250.0元"));

		// the policy's row → 保单详情: the policy bought for that truck loading
		View row = MainJobs.drawnRow(policies.listView, "保额：10万元");
		// The label 保单号： is four characters long, so substring(4) keeps only the policy number.
		// The detail screen must then show that same number.
		String number = MainJobs.texts(row).stream().filter(t -> t.startsWith("保单号：")).findFirst().get().substring(4);
		MainJobs.clickRow(policies.listView, row);
		Activity detail = MainJobs.open(MainJobs.nextStarted(policies));
		MainJobs.waitFor(() -> MainJobs.texts(detail.getWindow().getDecorView()).contains("保十六货主"));
		// The detail shows the insurer as 中国人民保险, not as the product's company name 中国人保.
		assertEquals(Arrays.asList("中国人民保险", number, "10万元", "250.0元", "保十六物流", "保十六货主"), Arrays.asList(
				WalletJobs.text(detail, R.id.tvInsuranceCompany), WalletJobs.text(detail, R.id.tvInsuranceNumber),
				WalletJobs.text(detail, R.id.tvInsuranceCoverage), WalletJobs.text(detail, R.id.tvInsuredAmount),
				WalletJobs.text(detail, R.id.tvPolicyholders), WalletJobs.text(detail, R.id.tvInsured)));
		// Only the format yyyy-MM-dd HH:mm is checked, because the purchase time is not known in
		// advance.
		assertTrue(WalletJobs.text(detail, R.id.tvTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	/** 保额's wheel rolled to 20万, then filled with the amounts again: it stands on 10万 again, the amount 确定 takes. */
	@Test
	public void theAmountWheelFilledAgainStandsOnItsFirstAmount() throws Exception {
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
		loadedTruck(me.getId(), OrderJobs.waybill("保丙", "保丁", 5000));
		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(R.id.button4));
		MainJobs.forgetStarted(main);
		click(((ManagerFragment) main.getFocusedFragment()).getView().findViewById(R.id.item3));
		Activity hub = MainJobs.open(MainJobs.nextStarted(main));
		MainJobs.waitFor(() -> MainJobs.texts(hub.findViewById(R.id.layTruckLoad)).contains("已配1单"));
		click(hub.findViewById(R.id.layTruckSend));
		Activity insure = OrderJobs.next(hub, StowageInsureActivity_.class);
		WalletJobs.textIs(insure, R.id.tvAmount, "10万");

		click(insure.findViewById(R.id.layInsureAmount));
		PopupWindow popup = WalletJobs.latestPopup();
		WheelView picker = (WheelView) popup.getContentView().findViewById(R.id.picker);
		// Scrolling by one item's height moves the wheel one step down, from 10万 to 20万, so the
		// selected index becomes 1.
		picker.scrollTo(0, WalletJobs.withText(picker, "20万").getHeight());
		MainJobs.settle();
		assertEquals(1, picker.getSeletedIndex());
		// Filling the wheel again with the same two amounts must reset both the selection and the
		// scroll offset to the first item.
		picker.setItems(Arrays.asList("10万", "20万"));
		MainJobs.settle();
		assertEquals(0, picker.getSeletedIndex());
		assertEquals(0, picker.getScrollY());
		// 确定 takes the amount the wheel now stands on, so the screen must still read 10万, not 20万.
		click(popup.getContentView().findViewById(R.id.btnConfirm));
		WalletJobs.textIs(insure, R.id.tvAmount, "10万");
	}
}
