/*
 * Loads an existing waybill into an editable form, lets the user change its stations, contacts, up
 * to three cargo lines, fees, payment, delivery and notice options, and submits the changes. The
 * ticket id and a TicketDetail arrive in the launching Intent. The form is filled only after an
 * asynchronous site-list query returns to the shared Handler. Cargo lines live in cargoInfos and
 * are edited through five input fields whose TextWatcher writes keystrokes straight into the list.
 * doModify validates the form, builds an UploadTicket from the fields, and sends a Modify request
 * through ExecutService. That request's result comes back on the same Handler, which opens the
 * bill detail screen on success.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.business.service.LogisticsCompanyService.QuerySiteList;
import com.drarilin.androidapp.business.service.TicketService.Modify;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.comm.adapters.PYACAdapter;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.PopupViewAddFee;
import com.drarilin.androidapp.ui.views.PopupViewPointSelect;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.ContactType;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketContact;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketNotify;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CargoBillModifyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys. The ticket id (a long) and the TicketDetail are read in onCreate. The two
	 * site keys carry the chosen stations to BillDetailActivity after a successful save.
	 */
	public static final String KEY_TICKET_ID = "KEY_TICKET_ID";
	public static final String KEY_TICKET_DATA = "KEY_TICKET_DATA";
	public static final String KEY_START_SITE = "KEY_START_SITE";
	public static final String KEY_END_SITE = "KEY_END_SITE";
	private static final String KEY_NAME = "name";
	private static final String KEY_PINYIN = "pinyin";

	/**
	 * Message codes for the two buttons of the notice dialog. The dialog posts them to handler,
	 * where the second one places a phone call.
	 */
	private final static int CMD_CANCLE = 1003;
	private final static int CMD_CALL_SERVICE = CMD_CANCLE + 1;
	private TextView tvOpenOrCloseUI;
	private LinearLayout llscompany, llrcompany, llsaddress, llraddress, llfulladdress;
	private TableRow trGoogs, trFee, trFee_1, trFee_2, trTwoTimes, trLable;
	private CheckBox cbIsAdd;
	private ViewGroup layCargoInfo;
	private TextView tvCargoInfo;
	private TextView tvCargoTotal;
	private ViewGroup layGroup3;
	private EditText editCargoName, editCargoNumber, editCargoPack, editCargoWeight, editCargoVolume;
	private EditText editCargoTransportationCost, editCargoRebateFee, editCargoAdvancePay, editCargoDeclaredValue, editCargoInsuranceFee;
	private EditText editTiFu, editXianFu, editGetFee, editPickupFee, editOurFee;

	/**
	 * Number of committed cargo lines. cargoInfos can hold one more entry than this while a new
	 * line is still being typed, and addCargo2CargoView compares the two counts to tell whether
	 * that extra entry already exists.
	 */
	private int cargoInfototal = 0;
	/**
	 * Row of cargoInfos being edited through the input fields, or -1 when those fields feed a new
	 * line. This value decides which branch textWatcher takes.
	 */
	private int cargoInfoModifyIndex = -1;
	
	private Button btnAddCargo;

	private TextView tvTotal;
	private RadioGroup rgPaymentType, rgSignBackTicket, rgTakeType;
	private RadioButton rbPaymentTypeByCash, rbPaymentTypeByTake, rbPaymentTypeReturn, rbPaymentTypeUnpaid, rbPaymentTypeMonth,
			rbPaymentTypeTwoTimes;
	private EditText editCollectMoney;
	private RadioButton rbTaketypeSelf, rbTaketypeSend;
	private CheckBox cbTaketypeNotice, cbNoticeSender, cbNoticeReceiver;
	private CheckBox cbWaitNotice;
	private TextView tvNoticeSmsNum;
	private EditText etComment;
	private CheckBox cbLabelFragile, cbLabelHandleCare, cbLabelMoistureProof, cbLabelAntiPressure, cbLabelOther;
	private EditText editStartStation, editArriveStation;

	private AutoCompleteTextView editSender;
	private Button btnSender;
	private EditText editSenderCompany;
	private Button btnSenderCompany;

	private EditText editSenderPhone;
	private Button btnSenderPhone;

	private EditText editSenderAddress;
	private Button btnSenderAddress;

	private AutoCompleteTextView editReceiver;
	private Button btnReceiver;

	private EditText editReceiverPhone;
	private Button btnReceiverPhone;

	private EditText editReceiverCompany;
	private Button btnReceiverCompany;

	private EditText editReceiverAddress, editReceiverAddressFull;
	private Button btnReceiverAddress;

	private EditText editTicketNum;
	private TextView tvTickeNum;

	private EditText editAttn;
	private ChildUser attnUser;

	private PopMenu popup;
	private Site startPoint = null;
	private Site endPoint = null;
	/**
	 * Filled by createSender and createReceiver as a side effect each time doModify builds the
	 * contacts.
	 */
	private TicketContact ticketSenderContact = new TicketContact();
	private TicketContact ticketReceiverContact = new TicketContact();

	private List<String> typeListSenderName;
	private List<String> typeListSenderPhone;
	private List<String> typeListSenderCompany;
	private List<String> typeListSenderAddress;
	private List<String> typeListReceiverName;
	private List<String> typeListReceiverPhone;
	private List<String> typeListReceiverCompany;
	private List<String> typeListReceiverAddress;
	/**
	 * Location code sent with the consignee. It is set from the loaded ticket, from a station
	 * picked in the pop menu, or from the city picker result.
	 */
	private String receiverAddressAreaCode;

	private ViewGroup root;
	private TicketDetail ticketDetail = null;
	/**
	 * Backing lists for the sender and receiver autocomplete adapters bound in initView.
	 */
	ArrayList<PYACAdapter.Entity> senderList = new ArrayList<PYACAdapter.Entity>();
	ArrayList<PYACAdapter.Entity> receiverList = new ArrayList<PYACAdapter.Entity>();
	ArrayList<HashMap<String, String>> nameList = new ArrayList<HashMap<String, String>>();

	/**
	 * Id of the ticket being modified. onCreate treats -1, the default when the extra is missing,
	 * as a missing argument.
	 */
	private long ticketId;
	private TicketDetail ticketData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records an analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "click23");
		
		setContentView(R.layout.cargo_bill_modify_activity);
		App.getSynDataManager().initTicketContact();
		// 从上个界面接收运单信息
		ticketId = getIntent().getLongExtra(KEY_TICKET_ID, -1);
		// Without both the id and the ticket data the screen cannot work, so each missing piece
		// shows a toast and finishes the activity before any view is set up.
		ticketData = (TicketDetail) getIntent().getSerializableExtra(KEY_TICKET_DATA);
		if (ticketId == -1) {
			App.showToast("参数错误，请传递订单ID");
			finish();
		} else if (ticketData == null) {
			App.showToast("参数错误，请传递订单数据");
			finish();
		} else {
			// The stations come from the ticket so that doModify can submit even if the user never
			// picks new ones.
			startPoint = ticketData.getFromSite(); 
			endPoint = ticketData.getToSite();
			// initView must run first because setEditViewFocus attaches listeners to the fields
			// initView looks up.
			initView();
			setEditViewFocus();
		}
	}

	private void initView() {
		this.setTitle(R.string.titletext_modify_ticket);
		// The title bar's right-hand text acts as the save button and runs doModify.
		titleBar.addRightText("保存").setOnClickListener(modifyListener);

		cbIsAdd = (CheckBox) findViewById(R.id.cbIsAdd);
		// The paper ticket number can only be edited while this box is checked. The listener
		// toggles enabled state and colours, and moves focus to the field when the box is enabled.
		cbIsAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					editTicketNum.setEnabled(true);
					editTicketNum.setTextColor(App.getInstance().getResources().getColor(R.color.orange));
					tvTickeNum.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
					UIUtil.setFocus(editTicketNum);
				} else {
					editTicketNum.setEnabled(false);
					editTicketNum.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
					tvTickeNum.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
				}
			}
		});

		tvOpenOrCloseUI = (TextView) findViewById(R.id.tvOpenOrCloseUI);
		tvOpenOrCloseUI.setOnClickListener(this);

		llscompany = (LinearLayout) findViewById(R.id.ll_scompany);
		llrcompany = (LinearLayout) findViewById(R.id.ll_rcompany);
		llsaddress = (LinearLayout) findViewById(R.id.ll_saddress);
		llraddress = (LinearLayout) findViewById(R.id.ll_raddress);
		llfulladdress = (LinearLayout) findViewById(R.id.ll_fulladdress);

		trGoogs = (TableRow) findViewById(R.id.tr_goods);// 货物详细信息 布局框
		trFee = (TableRow) findViewById(R.id.tr_fee);
		trFee_1 = (TableRow) findViewById(R.id.tr_fee_1);
		trFee_2 = (TableRow) findViewById(R.id.tr_fee_2);
		trTwoTimes = (TableRow) findViewById(R.id.tr_twotimes);
		// The split-payment row starts hidden. The payment RadioGroup listener below shows it only
		// while the twice-pay option is checked.
		trTwoTimes.setVisibility(View.GONE);
		trLable = (TableRow) findViewById(R.id.tr_lable);

		tvCargoTotal = (TextView) findViewById(R.id.tvCargoTotal);
		tvCargoTotal.setText("共计0笔");

		layGroup3 = (ViewGroup) findViewById(R.id.layGroup3);
		editCargoName = (EditText) findViewById(R.id.editCargoName);
		editCargoNumber = (EditText) findViewById(R.id.editCargoNumber);
		editCargoPack = (EditText) findViewById(R.id.editCargoPack);
		// Companies with an insurance account must give a package type. Here that is only hinted;
		// doModify enforces it.
		if (RoleManager.hasInsureAccount(UserCache.getLogisticsCompanyDetail())) {
			editCargoPack.setHint("必填");
		}
		editCargoWeight = (EditText) findViewById(R.id.editCargoWeight);
		editCargoVolume = (EditText) findViewById(R.id.editCargoVolume);
		// Attaches textWatcher to the five cargo fields, so every keystroke updates cargoInfos.
		addWatcher();

		editCargoTransportationCost = (EditText) findViewById(R.id.editCargoTransportationCost);
		editCargoRebateFee = (EditText) findViewById(R.id.editCargoRebateFee);
		editCargoAdvancePay = (EditText) findViewById(R.id.editCargoAdvancePay);
		editCargoDeclaredValue = (EditText) findViewById(R.id.editCargoDeclaredValue);
		editCargoInsuranceFee = (EditText) findViewById(R.id.editCargoInsuranceFee);
		editTiFu = (EditText) findViewById(R.id.editTiFu);
		editXianFu = (EditText) findViewById(R.id.editXianFu);
		// Typing in the paid-now field recomputes the paid-on-pickup field from the total freight;
		// see twoTimesWatcher.
		editXianFu.addTextChangedListener(twoTimesWatcher);
		editGetFee = (EditText) findViewById(R.id.editGetFee);
		editPickupFee = (EditText) findViewById(R.id.editPickupFee);
		editOurFee = (EditText) findViewById(R.id.editOurFee);

		btnAddCargo = (Button) findViewById(R.id.btnAddCargo);
		btnAddCargo.setOnClickListener(this);
		tvTotal = (TextView) findViewById(R.id.tvTotal);

		rgPaymentType = (RadioGroup) findViewById(R.id.rgPaymentType);
		rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbPaymentTypeTwoTimes) {
					trTwoTimes.setVisibility(View.VISIBLE);
				} else {
					trTwoTimes.setVisibility(View.GONE);
				}
			}
		});
		rbPaymentTypeByTake = (RadioButton) findViewById(R.id.rbPaymentTypeByTake);
		rbPaymentTypeByCash = (RadioButton) findViewById(R.id.rbPaymentTypeByCash);
		rbPaymentTypeReturn = (RadioButton) findViewById(R.id.rbPaymentTypeReturn);
		rbPaymentTypeUnpaid = (RadioButton) findViewById(R.id.rbPaymentTypeUnpaid);
		rbPaymentTypeMonth = (RadioButton) findViewById(R.id.rbPaymentTypeMonth);
		rbPaymentTypeTwoTimes = (RadioButton) findViewById(R.id.rbPaymentTypeTwoTimes);
		rgTakeType = (RadioGroup) findViewById(R.id.rgTakeType);
		rgSignBackTicket = (RadioGroup) findViewById(R.id.rgSignBackTicket);
		rbTaketypeSelf = (RadioButton) findViewById(R.id.rbTaketypeSelf);
		rbTaketypeSend = (RadioButton) findViewById(R.id.rbTaketypeSend);
		cbTaketypeNotice = (CheckBox) findViewById(R.id.cbTaketypeNotice);

		cbNoticeSender = (CheckBox) findViewById(R.id.cbNoticSender);
		cbNoticeReceiver = (CheckBox) findViewById(R.id.cbNoticReceiver);
		// Both notice boxes share one listener, which keeps the SMS count text in step and can
		// refuse the check for some roles.
		cbNoticeSender.setOnCheckedChangeListener(onCheckedChangeListener);
		cbNoticeReceiver.setOnCheckedChangeListener(onCheckedChangeListener);

		cbWaitNotice = (CheckBox) findViewById(R.id.cbTaketypeNotice);
		tvNoticeSmsNum = (TextView) findViewById(R.id.tvNoticeSmsNum);
		// The SMS count starts at 0. updateView and the notice listener later set it to the number
		// of checked notice boxes.
		tvNoticeSmsNum.setText(String.format(getString(R.string.formtext_sms_notice_input), 0));
		etComment = (EditText) findViewById(R.id.et_comment);
		cbLabelFragile = (CheckBox) findViewById(R.id.cbLabelFragile);
		cbLabelHandleCare = (CheckBox) findViewById(R.id.cbLabelHandleCare);
		cbLabelMoistureProof = (CheckBox) findViewById(R.id.cbLabelMoistureProof);
		cbLabelAntiPressure = (CheckBox) findViewById(R.id.cbLabelAntiPressure);
		cbLabelOther = (CheckBox) findViewById(R.id.cbLabelOther);
		editStartStation = (EditText) findViewById(R.id.editStartStation);
		editArriveStation = (EditText) findViewById(R.id.editArriveStation);
		// The arrival station is not typed. Tapping it opens a pop menu of loaded sites through
		// onClick.
		editArriveStation.setFocusable(false);
		editArriveStation.setOnClickListener(this);
		editSender = (AutoCompleteTextView) findViewById(R.id.editSender);
		// Installing the filter rejects pasted or typed text that contains any character from the
		// filter's pattern.
		editSender.setFilters(new InputFilter[] { emojiFilter });
		editSenderCompany = (EditText) findViewById(R.id.editSenderCompany);

		editSenderPhone = (EditText) findViewById(R.id.editSenderPhone);
		editSenderAddress = (EditText) findViewById(R.id.editSenderAddress);

		editReceiver = (AutoCompleteTextView) findViewById(R.id.editReceiver);
		editReceiver.setFilters(new InputFilter[] { emojiFilter });
		editReceiverPhone = (EditText) findViewById(R.id.editReceiverPhone);
		editReceiverCompany = (EditText) findViewById(R.id.editReceiverCompany);
		editReceiverAddress = (EditText) findViewById(R.id.editReceiverAddress);
		// The receiver region is only set through the city picker, so the field cannot take focus
		// and opens the picker on click.
		editReceiverAddress.setFocusable(false);
		editReceiverAddress.setOnClickListener(this);
		editCollectMoney = (EditText) findViewById(R.id.editCollectMoney);
		editReceiverAddressFull = (EditText) findViewById(R.id.editReceiverAddressFull);
		tvTickeNum = (TextView) findViewById(R.id.tvTickeNum);
		tvTickeNum.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
		editTicketNum = (EditText) findViewById(R.id.edit_ticke_num);
		// Disabled until cbIsAdd is checked.
		editTicketNum.setEnabled(false);

		editAttn = (EditText) findViewById(R.id.editAttn);
		editAttn.setOnClickListener(this);

		popup = new PopMenu(this);

		Button btnAddStartStation = (Button) findViewById(R.id.btnAddStartStation);
		btnAddStartStation.setOnClickListener(this);

		// 到站的添加
		Button btnAddArriveStation = (Button) findViewById(R.id.btnAddArriveStation);
		btnAddArriveStation.setOnClickListener(this);

		btnSender = (Button) findViewById(R.id.btnSender);
		btnSender.setOnClickListener(this);
		PYACAdapter senderAdapter = new PYACAdapter(editSender, senderList, 10);
		editSender.setAdapter(senderAdapter);
		// A threshold of 1 makes suggestions appear after the first typed character.
		editSender.setThreshold(1);

		PYACAdapter receiverAdapter = new PYACAdapter(editReceiver, receiverList, 10);
		editReceiver.setAdapter(receiverAdapter);
		editReceiver.setThreshold(1);

		btnSenderCompany = (Button) findViewById(R.id.btnSenderCompany);
		btnSenderCompany.setOnClickListener(this);

		btnSenderPhone = (Button) findViewById(R.id.btnSenderPhone);
		btnSenderPhone.setOnClickListener(this);
		btnSenderAddress = (Button) findViewById(R.id.btnSenderAddress);
		btnSenderAddress.setOnClickListener(this);
		btnReceiver = (Button) findViewById(R.id.btnReceiver);
		btnReceiver.setOnClickListener(this);
		btnReceiverPhone = (Button) findViewById(R.id.btnReceiverPhone);
		btnReceiverPhone.setOnClickListener(this);
		btnReceiverCompany = (Button) findViewById(R.id.btnReceiverCompany);
		btnReceiverCompany.setOnClickListener(this);
		btnReceiverAddress = (Button) findViewById(R.id.btnReceiverAddress);
		btnReceiverAddress.setOnClickListener(this);
		root = (ViewGroup) findViewById(R.id.root);

		// Starts the site query as the last step. Its result reaches handler, which stores the
		// sites and only then calls updateView, so the form stays empty until the query succeeds.
		loadPoints();
	}

	/**
	 * Must be paired with removeWatcher. Adding twice would register textWatcher twice on each
	 * field, so every keystroke would run it twice.
	 */
	private void addWatcher() {
		editCargoName.addTextChangedListener(textWatcher);
		editCargoNumber.addTextChangedListener(textWatcher);
		editCargoPack.addTextChangedListener(textWatcher);
		editCargoWeight.addTextChangedListener(textWatcher);
		editCargoVolume.addTextChangedListener(textWatcher);
	}

	/**
	 * Lets code fill the cargo fields without textWatcher writing each intermediate value back
	 * into cargoInfos.
	 */
	private void removeWatcher() {
		editCargoName.removeTextChangedListener(textWatcher);
		editCargoNumber.removeTextChangedListener(textWatcher);
		editCargoPack.removeTextChangedListener(textWatcher);
		editCargoWeight.removeTextChangedListener(textWatcher);
		editCargoVolume.removeTextChangedListener(textWatcher);
	}

	/**
	 * Every listed field shows a grey background while focused. The sender name field gets focus
	 * first.
	 */
	private void setEditViewFocus() {
		editSender.setOnFocusChangeListener(onFocusChangeListener);
		editSenderAddress.setOnFocusChangeListener(onFocusChangeListener);
		editSenderPhone.setOnFocusChangeListener(onFocusChangeListener);
		editSenderCompany.setOnFocusChangeListener(onFocusChangeListener);

		editReceiver.setOnFocusChangeListener(onFocusChangeListener);
		editReceiverAddress.setOnFocusChangeListener(onFocusChangeListener);
		editReceiverAddressFull.setOnFocusChangeListener(onFocusChangeListener);
		editReceiverCompany.setOnFocusChangeListener(onFocusChangeListener);
		editReceiverPhone.setOnFocusChangeListener(onFocusChangeListener);

		editTicketNum.setOnFocusChangeListener(onFocusChangeListener);
		editCargoAdvancePay.setOnFocusChangeListener(onFocusChangeListener);
		editCargoDeclaredValue.setOnFocusChangeListener(onFocusChangeListener);
		editCargoInsuranceFee.setOnFocusChangeListener(onFocusChangeListener);

		editCargoName.setOnFocusChangeListener(onFocusChangeListener);
		editCargoNumber.setOnFocusChangeListener(onFocusChangeListener);
		editCargoPack.setOnFocusChangeListener(onFocusChangeListener);
		editCargoRebateFee.setOnFocusChangeListener(onFocusChangeListener);
		editCargoTransportationCost.setOnFocusChangeListener(onFocusChangeListener);
		editCargoVolume.setOnFocusChangeListener(onFocusChangeListener);
		editCargoWeight.setOnFocusChangeListener(onFocusChangeListener);
		editCollectMoney.setOnFocusChangeListener(onFocusChangeListener);
		editTiFu.setOnFocusChangeListener(onFocusChangeListener);
		editXianFu.setOnFocusChangeListener(onFocusChangeListener);

		setFocus(editSender);
	}

	/**
	 * Makes the view focusable in both touch and non-touch modes before requesting focus, so the
	 * request is not ignored for a field set up as non-focusable.
	 */
	private void setFocus(EditText view) {
		if (view != null) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.requestFocusFromTouch();
		}
	}

	/**
	 * Sites from the last successful query. The arrival pickers check it for null or empty before
	 * use.
	 */
	private List<Site> sites;

	/**
	 * Copies the loaded ticket into every form field. It runs only from the site-query success
	 * branch of handler, so a failed query leaves the form empty.
	 */
	private void updateView() {
		// =================================设置基本信息====================
		if (startPoint != null) {
			editStartStation.setText(startPoint.getName());
		}
		if (endPoint != null) {
			editArriveStation.setText(endPoint.getName());
		}

		editSender.setText(ticketData.getShipper().getName());
		editSenderCompany.setText(ticketData.getShipper().getCompanyName());
		editSenderPhone.setText(ticketData.getShipper().getPhone());

		editSenderAddress.setText(ticketData.getShipper().getAddress());
		editReceiver.setText(ticketData.getConsignee().getName());
		editReceiverPhone.setText(ticketData.getConsignee().getPhone());
		editReceiverCompany.setText(ticketData.getConsignee().getCompanyName());

		// The area code is replaced only when the ticket carries a non-empty one. Otherwise any
		// value set earlier is kept.
		if (!StrUtil.null2Str(ticketData.getConsignee().getLocationCode()).equals("")) {
			receiverAddressAreaCode = ticketData.getConsignee().getLocationCode();
		}
		if (ticketData.getConsignee().getAddress() != null) {
			// The consignee address is stored as region and detail joined by a pipe, as
			// createReceiver writes it. For example "RegionA|Street 5" fills both fields. A value
			// with no pipe fills only the region, and any other number of parts clears both
			// fields.
			String[] addArr = ticketData.getConsignee().getAddress().split("\\|");
			if (addArr.length == 2) {
				editReceiverAddress.setText(addArr[0]);
				editReceiverAddressFull.setText(addArr[1]);
			} else if (addArr.length == 1) {
				editReceiverAddress.setText(addArr[0]);
				editReceiverAddressFull.setText("");
			} else {
				editReceiverAddress.setText("");
				editReceiverAddressFull.setText("");
			}
		}

		// =================================设置货物信息====================
		setCargoInfo(ticketData.getCargoList());

		// =================================设置运费信息====================
		setFeeInfo(ticketData.getTicketPrice());

		// ===========================================底部信息===================
		DeliveryType deliveryType = ticketData.getDeliveryType();
		// If the delivery type is neither value, no option is checked and the layout default
		// stays.
		if (deliveryType == DeliveryType.PickUpSelf) {
			this.rbTaketypeSelf.setChecked(true);
		} else if (deliveryType == DeliveryType.ToDoor) {
			this.rbTaketypeSend.setChecked(true);
		}
		editTicketNum.setText(ticketData.getPaperTicketCode());
		// Null Boolean flags from the ticket are treated as false before they reach the check
		// boxes.
		cbTaketypeNotice.setChecked(ticketData.getIsNotifyDeliver() == null ? false : ticketData.getIsNotifyDeliver());
		cbNoticeReceiver
				.setChecked(ticketData.getTicketNotifyConfig().getDeliverNotifyConsignee() == null ? false : ticketData.getTicketNotifyConfig()
						.getDeliverNotifyConsignee());
		cbNoticeSender.setChecked(ticketData.getTicketNotifyConfig().getDeliverNotifyShipper() == null ? false : ticketData.getTicketNotifyConfig()
				.getDeliverNotifyShipper());

		// Counts checked notice boxes for the SMS text, the same count the checkbox listener
		// computes. With both checked it shows 2.
		int acount = 0;
		if (cbNoticeReceiver.isChecked()) {
			acount += 1;
		}
		if (cbNoticeSender.isChecked()) {
			acount += 1;
		}
		tvNoticeSmsNum.setText(String.format(getString(R.string.formtext_sms_notice_input), acount));
		// A missing sign-receipt flag is treated as "no".
		if (ticketData.getIsSignReceipt() != null && ticketData.getIsSignReceipt()) {
			rgSignBackTicket.check(R.id.rbSignYes);
		} else {
			rgSignBackTicket.check(R.id.rbSignNo);
		}
		etComment.setText(ticketData.getRemark());
		TicketPrice ticketPrice = ticketData.getTicketPrice();
		if (ticketPrice != null) {
			PaymentType payment = ticketPrice.getPaymentType();
			if (payment == PaymentType.PickUpPay) {
				rbPaymentTypeByTake.setChecked(true);
			} else if (payment == PaymentType.OrderPay) {
				rbPaymentTypeByCash.setChecked(true);
			} else if (payment == PaymentType.ReturnTicketPay) {
				rbPaymentTypeReturn.setChecked(true);
			} else if (payment == PaymentType.GoodsMoneyPay) {
				rbPaymentTypeUnpaid.setChecked(true);
			} else if (payment == PaymentType.MonthlyPay) {
				rbPaymentTypeMonth.setChecked(true);
			} else if (payment == PaymentType.TwicePay) {
				rbPaymentTypeTwoTimes.setChecked(true);
			}
			// A collect-on-delivery amount of 0, or null via zeroIfNull, leaves the field blank
			// instead of showing zero.
			if (LongUtil.zeroIfNull(ticketPrice.getPaymentForCargo()) == 0) {
				editCollectMoney.setText("");
			} else {
				editCollectMoney.setText("" + UnitTransformUtil.cent2unitNoFormat(ticketPrice.getPaymentForCargo()));
			}
		}
		String attention = ticketData.getAttention();
		if (attention != null && attention.length() > 0) {
			// The comma-separated attention text is turned into a lookup set. Any empty token,
			// such as the one before a leading comma in the text doModify builds, matches no label
			// and is ignored.
			String[] attentionList = attention.split(",");
			HashMap<String, String> mark = new HashMap<String, String>();
			for (String att : attentionList) {
				mark.put(att, att);
			}
			if (mark.containsKey("易碎")) {
				cbLabelFragile.setChecked(true);
			}
			if (mark.containsKey("轻放")) {
				cbLabelHandleCare.setChecked(true);
			}
			if (mark.containsKey("防潮")) {
				cbLabelMoistureProof.setChecked(true);
			}
			if (mark.containsKey("防压")) {
				cbLabelAntiPressure.setChecked(true);
			}
			if (mark.containsKey("其它")) {
				cbLabelOther.setChecked(true);
			}
		}
		// The handling user is wrapped in a ChildUser so that doModify reads its id the same way
		// as a user chosen in SelectManActivity.
		if (ticketData.getHandleUser() != null) {
			attnUser = new ChildUser();
			attnUser.setUser(ticketData.getHandleUser());
			editAttn.setText(attnUser.getUser().getName());
		}
	}

	/**
	 * Rebuilds cargoInfos from the ticket's cargo list. Each loaded line counts as committed, so
	 * cargoInfototal ends equal to the list size.
	 */
	private void setCargoInfo(List<Cargo> cargoList) {
		cargoInfos.clear();
		// Resets the committed count to 0 after the clear, so the loop's increments leave it
		// matching the loaded lines.
		cargoInfototal = cargoInfos.size();
		if (cargoList != null && cargoList.size() > 0) {
			for (Cargo cargo : cargoList) {
				tempCargoInfo = new CargoInfo();
				tempCargoInfo.cargoName = StrUtil.null2Str(cargo.getName());
				// Null numeric values become empty strings so the row text and the edit fields
				// show nothing for them.
				tempCargoInfo.cargoNumber = cargo.getCount() == null ? "" : cargo.getCount() + "";
				tempCargoInfo.cargoPack = StrUtil.null2Str(cargo.getPackageType());
				tempCargoInfo.cargoWeight = cargo.getWeight() == null ? "" : cargo.getWeight() + "";
				tempCargoInfo.cargoVolume = cargo.getCuabge() == null ? "" : cargo.getCuabge() + "";

				cargoInfos.add(tempCargoInfo);
				cargoInfototal++;
			}

			// Panels and the total label are refreshed only when lines were loaded. With an empty
			// list the views keep their initial hidden state and "0" total.
			updateCargoView();
			layGroup3.setVisibility(View.VISIBLE);
			switchCargoPanel();
			tvCargoTotal.setText("共计" + cargoInfototal + "笔");
		}
	}

	/**
	 * Fee values held as unit strings between loading or entry and submission. createTicketPrice
	 * overwrites them from the edit fields.
	 */
	private String transportationCost;
	private String rebateFee;
	private String advancePay;
	private String declaredValue;
	private String insuranceFee;
	private String xianFu;
	private String tiFu;
	private String myFreight;
	private String receiveCargoCharge;
	private String deliveryCargoCharge;

	/**
	 * Set to 1 once fee values have been loaded from a ticket or received from the fee popup.
	 */
	private int statusFee = 0;

	/**
	 * Converts each cent amount of the loaded price into a unit string and then shows them all. A
	 * null price leaves every fee field as laid out.
	 */
	private void setFeeInfo(TicketPrice ticketPrice) {
		if (ticketPrice != null) {
			statusFee = 1;
			transportationCost = UnitTransformUtil.cent2unit(ticketPrice.getFreight());
			rebateFee = UnitTransformUtil.cent2unit(ticketPrice.getRebate());
			advancePay = UnitTransformUtil.cent2unit(ticketPrice.getAdvance());
			declaredValue = UnitTransformUtil.cent2unit(ticketPrice.getCargoValue());
			insuranceFee = UnitTransformUtil.cent2unit(ticketPrice.getInsuranceFee());
			// The split and extra charges use the two-argument cent2unit; the first five fees use
			// the one-argument form.
			xianFu = UnitTransformUtil.cent2unit(ticketPrice.getFromFreight(), 2);
			tiFu = UnitTransformUtil.cent2unit(ticketPrice.getToFreight(), 2);
			myFreight = UnitTransformUtil.cent2unit(ticketPrice.getMyFreight(), 2);
			receiveCargoCharge = UnitTransformUtil.cent2unit(ticketPrice.getReceiveCargoCharge(), 2);
			deliveryCargoCharge = UnitTransformUtil.cent2unit(ticketPrice.getDeliveryCargoCharge(), 2);

			updateFeeView();
		}
	}

	/**
	 * Shows the converted fees. Zero values are blanked so the hints show through; the total
	 * freight is always shown as is.
	 */
	private void updateFeeView() {
		editCargoTransportationCost.setText(transportationCost);
		// Only the "0.0" form of zero is blanked for these five fees.
		editCargoAdvancePay.setText(advancePay.equals("0.0") ? "" : advancePay);
		editCargoDeclaredValue.setText(declaredValue.equals("0.0") ? "" : declaredValue);
		editCargoInsuranceFee.setText(insuranceFee.equals("0.0") ? "" : insuranceFee);
		editCargoRebateFee.setText(rebateFee.equals("0.0") ? "" : rebateFee);

		// Both "0.0" and "0" are treated as zero for the fees converted with two arguments.
		editTiFu.setText((tiFu.equals("0.0") || tiFu.equals("0")) ? "" : tiFu);
		editXianFu.setText((xianFu.equals("0.0") || xianFu.equals("0")) ? "" : xianFu);
		editOurFee.setText((myFreight.equals("0.0") || myFreight.equals("0")) ? "" : myFreight);
		editPickupFee.setText((receiveCargoCharge.equals("0.0") || receiveCargoCharge.equals("0")) ? "" : receiveCargoCharge);
		editGetFee.setText((deliveryCargoCharge.equals("0.0") || deliveryCargoCharge.equals("0")) ? "" : deliveryCargoCharge);

	}

	/**
	 * Bound to the title bar save text in initView.
	 */
	private View.OnClickListener modifyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doModify();
		}
	};

	/**
	 * Shared by both notice check boxes.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// For the role RoleManager.isCurrentRegistration reports, checking a notice box opens
			// a dialog whose buttons post CMD_CANCLE or CMD_CALL_SERVICE to handler. The box is
			// then unchecked again.
			if((buttonView.getId() == R.id.cbNoticSender || buttonView.getId() == R.id.cbNoticReceiver) && isChecked && RoleManager.isCurrentRegistration()){
				DialogUtil.createTwoButtonDialog(CargoBillModifyActivity.this,
						getString(R.string.ticket_dialog_notice_tit),
						getString(R.string.ticket_dialog_notice_msg),
						handler,
						getString(R.string.ticket_dialog_cancle),
						getString(R.string.ticket_dialog_contact_service),
						CMD_CANCLE,
						CMD_CALL_SERVICE);
				
				// Unchecking fires this listener again with isChecked false. That second pass
				// skips the dialog and recounts the boxes.
				buttonView.setChecked(false);
			}
			// Recounts after every change. With only the receiver box checked the text shows 1.
			if(buttonView.getId() == R.id.cbNoticSender || buttonView.getId()== R.id.cbNoticReceiver){
				int acount = 0;
				if (cbNoticeReceiver.isChecked()) {
					acount += 1;
				}
				if (cbNoticeSender.isChecked()) {
					acount += 1;
				}
				tvNoticeSmsNum.setText(String.format(getString(R.string.formtext_sms_notice_input), acount));
			}
		}

	};
	/**
	 * Highlights the focused field and clears the highlight on blur. Registered on the fields
	 * listed in setEditViewFocus.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				view.setBackgroundColor(CargoBillModifyActivity.this.getResources().getColor(R.color.gray_focus));
			} else {
				view.setBackgroundColor(CargoBillModifyActivity.this.getResources().getColor(R.color.transparent));
			}
		}
	};

	/**
	 * Stores fees from the add-fee popup, with each empty entry saved as "0".
	 */
	private PopupViewAddFee.PoppViewAddFeeListener addFeeListener = new PopupViewAddFee.PoppViewAddFeeListener() {
		public void onSelect(String cargoTransportationCost, String cargoRebateFee, String cargoAdvancePay, String cargoDeclaredValue,
				String cargoInsuranceFee) {
			statusFee = 1;
			// Sets only the stored strings. The edit fields are untouched, and createTicketPrice
			// rereads the fields at submit time.
			CargoBillModifyActivity.this.transportationCost = "".equals(cargoTransportationCost) ? "0" : cargoTransportationCost;
			CargoBillModifyActivity.this.rebateFee = "".equals(cargoRebateFee) ? "0" : cargoRebateFee;
			CargoBillModifyActivity.this.advancePay = "".equals(cargoAdvancePay) ? "0" : cargoAdvancePay;
			CargoBillModifyActivity.this.declaredValue = "".equals(cargoDeclaredValue) ? "0" : cargoDeclaredValue;
			CargoBillModifyActivity.this.insuranceFee = "".equals(cargoInsuranceFee) ? "0" : cargoInsuranceFee;
		};
	};
	/**
	 * Handles a pick from the arrival-station pop menu built by openSiteSelect. The position
	 * indexes siteItems, which was filled in the same order as sites.
	 */
	private AdapterView.OnItemClickListener endSiteItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			try {
				// Looks the station up by display name; with duplicate names the first matching
				// site wins.
				endPoint = findSiteByName(siteItems[position]);
				if (endPoint != null) {
					editArriveStation.setText(endPoint.getName());
					// Picking a station also resets the receiver region to that site's area and
					// shows the city's full name.
					receiverAddressAreaCode = endPoint.getLocationCode();
					editReceiverAddress.setText(CityDbManager.getInstance().getCityFullName(receiverAddressAreaCode));
				}
				// popMenu is null only if no menu has been opened yet.
				if (popMenu != null) {
					popMenu.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Receives the departure station chosen in a PopupViewPointSelect.
	 */
	private PopupViewPointSelect.PoppViewPointSelectListener startPointListener = new PopupViewPointSelect.PoppViewPointSelectListener() {
		public void onPointSelect(Site start) {
			startPoint = start;
			editStartStation.setText(start.getName());
		}
	};

	/**
	 * Receives the arrival station from the point-select popup opened by the add button. Unlike
	 * the pop menu path, it leaves the receiver region unchanged.
	 */
	private PopupViewPointSelect.PoppViewPointSelectListener endPointListener = new PopupViewPointSelect.PoppViewPointSelectListener() {
		public void onPointSelect(Site end) {
			endPoint = end;
			editArriveStation.setText(end.getName());
		}
	};

	/**
	 * Runs on the thread that created the activity and handles both dialog button codes and
	 * request results. It returns true only for the result case.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		public boolean handleMessage(Message msg) {
			boolean result = false;
			switch (msg.what) {
			default:
				break;
			// Cancel needs no action because the box was already unchecked in the listener.
			case CMD_CANCLE:
				break;
			case CMD_CALL_SERVICE:
				// Dials the service number through UIUtil.
				UIUtil.callPhone(CargoBillModifyActivity.this, "000000000000");
				break;
			// Result branch for both requests made here. The progress dialog is closed first, then
			// the payload type decides the handling, and a null payload is ignored.
			case 10000:
				closeProgressDlg();
				if (msg.obj != null) {
					if (msg.obj instanceof Modify) {
						Modify modify = (Modify) msg.obj;
						// On success the detail screen opens with the ticket id and the current
						// stations, and this screen finishes. On failure the server's reason is
						// shown and the form stays as it is for another try.
						if (modify.isOperationSuccess()) {
							App.showToast("修改运单成功");
							Intent intent = new Intent(CargoBillModifyActivity.this, BillDetailActivity.class);
							intent.putExtra("KEY_COMMODITY_ID", ticketId);
							intent.putExtra(KEY_START_SITE, startPoint);
							intent.putExtra(KEY_END_SITE, endPoint);
							startActivity(intent);
							finish();
						} else {
							App.showToast(modify.GetFailReason());
						}
					} else if (msg.obj instanceof QuerySiteList) {
						QuerySiteList querySiteList = (QuerySiteList) msg.obj;
						if (querySiteList.isOperationSuccess()) {
							// Keeps the sites for the arrival pickers, then fills the form, which
							// depends on the ticket data checked in onCreate.
							sites = querySiteList.siteList;
							updateView();
						} else {
							App.showToast(querySiteList.GetFailReason());
						}
					}
				}
				result = true;
				break;
			}
			return result;
		}
	});

	/**
	 * Points to the cargo entry most recently created or selected. addCargo2CargoView keeps
	 * writing keystrokes into it until a new line is started.
	 */
	private CargoInfo tempCargoInfo;

	/**
	 * One cargo line kept as the raw strings typed or loaded. createCargoList converts them to
	 * numbers only at submit time.
	 */
	private class CargoInfo {
		String cargoName;
		String cargoNumber;
		String cargoPack;
		String cargoWeight;
		String cargoVolume;
	}

	/**
	 * Cargo lines in display order. Row indices in updateCargoView and cargoInfoModifyIndex refer
	 * to positions in this list.
	 */
	private ArrayList<CargoInfo> cargoInfos = new ArrayList<CargoInfo>();

	/**
	 * Keeps the paid-on-pickup amount equal to total freight minus the paid-now amount while the
	 * twice-pay row is used.
	 */
	private TextWatcher twoTimesWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Removed first because the setText calls below would otherwise run this watcher again
			// from inside itself.
			editXianFu.removeTextChangedListener(twoTimesWatcher);
			// A paid-now amount makes no sense without a total, so focus moves to the total field
			// and the typed value is wiped. The focus check limits this to user typing, not
			// programmatic setText.
			if (editXianFu.isFocused() && editCargoTransportationCost.getText().length() == 0) {
				// The watcher is added back once the field is emptied, so later edits to
				// editXianFu still update editTiFu.
				App.showToast("请先输入合计运费");
				UIUtil.setFocus(editCargoTransportationCost);
				editXianFu.setText("");
				editXianFu.addTextChangedListener(twoTimesWatcher);
			} else {
				// Both amounts are compared in cents. For example, a total of 100 and a paid-now
				// of 30 give 10000 and 3000.
				long total = UnitTransformUtil.unit2cent(editCargoTransportationCost.getText().toString());
				long fromFee = UnitTransformUtil.unit2cent(editXianFu.getText().toString());
				// A paid-now amount at or above the total is rejected and cleared, and fromFee is
				// reread from the now empty field.
				if (fromFee >= total && editXianFu.isFocused()) {
					App.showToast("现付金额应该小于合计运费");
					editXianFu.setText("");
					fromFee = UnitTransformUtil.unit2cent(editXianFu.getText().toString());
				}
				// A zero paid-now amount is replaced by half the total. With a total of 10000
				// cents, toFee becomes 5000 and the pickup field shows that amount only if the
				// paid-now field still has text.
				if (fromFee == 0) {
					fromFee = total / 2;
				}
				// With the earlier example, 10000 minus 3000 leaves 7000 cents, which cent2unit
				// turns back into units for the pickup field.
				long toFee = total - fromFee;
				if (toFee > 0 && editXianFu.getText().length() > 0) {
					editTiFu.setText(UnitTransformUtil.cent2unit(toFee, 2));
				} else {
					editTiFu.setText("");
				}
				// Reattached on every path so that later edits are still tracked.
				editXianFu.addTextChangedListener(twoTimesWatcher);
			}
		}
	};

	/**
	 * Writes each keystroke in a cargo field into cargoInfos: it appends or extends a new line in
	 * add mode, or updates the selected row in edit mode.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// onTextChanged runs while the text is changing. Both helpers read all five fields
			// again, so they see the current field values.
			if (cargoInfoModifyIndex == -1) {
				addCargo2CargoView();
			} else {
				modifCargo2CargoView();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Delete handler for one row. The captured index stays valid because every change to the list
	 * rebuilds all rows with fresh listeners.
	 */
	private class CargoDeleteListener implements View.OnClickListener {
		private int index;

		public CargoDeleteListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The committed count drops together with the list, so a deleted line frees room under
			// the three-line cap.
			cargoInfos.remove(index);
			cargoInfototal--;
			updateCargoView();
			// Leaves edit mode. If the fields still hold a name and number, that line is committed
			// and the fields are cleared.
			clearAndAddNewCargo();
			switchCargoPanel();
		}

	}

	/**
	 * Rebuilds the cargo rows from cargoInfos. Rows are never updated in place.
	 */
	private void updateCargoView() {
		// Old rows and their listeners are dropped so that row indices cannot drift from list
		// positions.
		layGroup3.removeAllViews();
		tvCargoTotal.setText("共计" + cargoInfos.size() + "笔");

		// An empty list also resets the committed count and hides the panel and add button.
		if (cargoInfos.size() == 0) { // 在数据为0的情况下需要处理逻辑
			cargoInfototal = 0;
			switchCargoPanel();
		} else {
			for (int i = 0; i < cargoInfos.size(); i++) {
				CargoInfo info = cargoInfos.get(i);

				// Values are copied into finals because the row click listener outlives this loop
				// iteration.
				final int index = i;
				final String cargoName = info.cargoName;
				final String cargoNumber = info.cargoNumber;
				final String cargoPack = info.cargoPack;
				final String cargoWeight = info.cargoWeight;
				final String cargoVolume = info.cargoVolume;

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(App.PX(10), 0, 0, 0);

				LinearLayout line = createHorizonalLayout();
				line.setLayoutParams(lp);

				String valueWeigth = "";
				// Zero or empty weight and volume are left out of the row text. A line of 2 boxes
				// with weight "1.5" and no volume shows the name, "2", the pack and "1.5" with its
				// unit.
				if (cargoWeight != null && !cargoWeight.equals("0.0") && !cargoWeight.equals("")) {
					valueWeigth += (cargoWeight + "吨");
				}

				String valueVolume = "";
				if (cargoVolume != null && !cargoVolume.equals("0.0") && !cargoVolume.equals("")) {
					valueVolume += (cargoVolume + "方");
				}

				TextView tvInfo = new TextView(this);
				tvInfo.setText("货" + (i + 1) + " " + cargoName + " " + cargoNumber + "件 " + cargoPack + " " + valueWeigth + valueVolume);
				tvInfo.setTextColor(getResources().getColor(R.color.orange));
				tvInfo.setTextSize(16f);
				LinearLayout.LayoutParams lpInfo = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				tvInfo.setLayoutParams(lpInfo);

				ImageButton btnDel = new ImageButton(this);
				btnDel.setImageDrawable(getResources().getDrawable(R.drawable.btn_style_close_button));
				btnDel.setBackgroundResource(0);
				// Each row's delete button is bound to its current position.
				btnDel.setOnClickListener(new CargoDeleteListener(i));

				ImageView editState = new ImageView(this);
				editState.setImageResource(R.drawable.icon_record_normal);
				editState.setBackgroundResource(0);
				// The marker icon flags the row currently loaded into the edit fields; the other
				// rows keep its space but hide it.
				if (i == cargoInfoModifyIndex) {
					editState.setVisibility(View.VISIBLE);
				} else {
					editState.setVisibility(View.INVISIBLE);
				}

				line.addView(editState);
				line.addView(tvInfo);
				line.addView(btnDel);

				// Clicking a row loads it into the edit fields and switches to edit mode for that
				// index.
				line.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The watcher is detached while the fields are filled. Otherwise the first
						// setText would write a half-filled line back over the row.
						removeWatcher();
						cargoInfoModifyIndex = index;
						editCargoName.setText(cargoName);
						editCargoNumber.setText(cargoNumber);
						editCargoPack.setText(cargoPack);
						editCargoWeight.setText((cargoWeight == null || cargoWeight.equals("0.0") ? "" : cargoWeight));
						editCargoVolume.setText((cargoVolume == null || cargoVolume.equals("0.0") ? "" : cargoVolume));
						addWatcher();
						// Rebuilt so the marker icon moves to the selected row.
						updateCargoView();
					}
				});

				layGroup3.addView(line);
			}
		}
	}

	/**
	 * Commits the line being typed and readies the fields for another one. It is called from the
	 * add button and after a delete.
	 */
	private void clearAndAddNewCargo() {
		cargoInfoModifyIndex = -1;
		// At three committed lines only a toast is shown. Edit mode is still left, since the index
		// was already reset.
		if (cargoInfototal == 3) {
			App.showToast("最多添加3条");
		} else {
			// A line counts as typed only with both name and number, the same rule
			// addCargo2CargoView uses before it stores anything.
			if (!editCargoName.getText().toString().equals("") && !editCargoNumber.getText().toString().equals("")) {
				cargoInfototal = cargoInfos.size();

				// These setText calls fire textWatcher. After the name is cleared the add helper
				// sees an empty name and returns, so the committed line is not changed.
				editCargoName.setText("");
				editCargoNumber.setText("");
				editCargoPack.setText("");
				editCargoWeight.setText("");
				editCargoVolume.setText("");
			}
			updateCargoView();
		}
	}

	/**
	 * Writes the edit fields into the selected row. An out-of-range index, possible after deletes,
	 * does nothing.
	 */
	private void modifCargo2CargoView() {
		if (cargoInfoModifyIndex >= 0 && cargoInfoModifyIndex < cargoInfos.size()) {
			String cargoName = editCargoName.getText().toString();
			String cargoNumber = editCargoNumber.getText().toString();
			String cargoPack = editCargoPack.getText().toString();
			String cargoWeight = editCargoWeight.getText().toString();
			String cargoVolume = editCargoVolume.getText().toString();

			// A line without both name and number is not stored, so clearing a field while editing
			// leaves the row's old values in place.
			if (cargoName.equals("") || cargoNumber.equals(""))
				return;

			// The entry is changed in place. The set call stores the same object again.
			tempCargoInfo = cargoInfos.get(cargoInfoModifyIndex);
			if (tempCargoInfo != null) {
				tempCargoInfo.cargoName = cargoName;
				tempCargoInfo.cargoNumber = cargoNumber;
				tempCargoInfo.cargoPack = cargoPack;
				tempCargoInfo.cargoWeight = cargoWeight;
				tempCargoInfo.cargoVolume = cargoVolume;

				cargoInfos.set(cargoInfoModifyIndex, tempCargoInfo);
			}
			updateCargoView();
			layGroup3.setVisibility(View.VISIBLE);

			switchCargoPanel();

			tvCargoTotal.setText("共计" + cargoInfos.size() + "笔");
		}
	}

	/**
	 * Shows the cargo rows only when the list is not empty. The add button shows only for one or
	 * two lines, so three lines hide it.
	 */
	private void switchCargoPanel() {
		if (cargoInfos.size() != 0) {
			layGroup3.setVisibility(View.VISIBLE);
			btnAddCargo.setVisibility(View.VISIBLE);
		} else {
			layGroup3.setVisibility(View.GONE);
			btnAddCargo.setVisibility(View.GONE);
		}

		if (cargoInfos.size() != 0 && cargoInfos.size() < 3) {
			btnAddCargo.setVisibility(View.VISIBLE);
		} else {
			btnAddCargo.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the site query for the current user. The result is delivered to handler.
	 */
	private void loadPoints() {
		QuerySiteList querySiteRequest = new QuerySiteList(handler, UserCache.getUserId());
		ExecutService.execute(querySiteRequest);
	}

	/**
	 * 创建发货人信息
	 * 
	 * @return
	 */
	private Contact createSender() {
		// Sender fields are taken as typed with no validation, so this never returns null.
		Contact contact = new Contact();
		contact.setName(editSender.getText().toString());
		contact.setCompanyName(editSenderCompany.getText().toString());
		contact.setPhone(editSenderPhone.getText().toString());
		contact.setAddress(editSenderAddress.getText().toString());
		// The sender's location comes from the departure station, so startPoint must be set before
		// this runs; doModify checks it first.
		String lastAreaCode = CityDbManager.getLast(startPoint.getLocationCode());
		contact.setLocationCode(lastAreaCode);

		// The same values are also copied into ticketSenderContact, marked as a shipper.
		ticketSenderContact.setName(contact.getName());
		ticketSenderContact.setPhone(contact.getPhone());
		ticketSenderContact.setAddress(contact.getAddress());
		ticketSenderContact.setCustomerCompanyName(contact.getCompanyName());
		ticketSenderContact.setContactType(ContactType.Shippers);

		return contact;
	}

	/**
	 * 创建收货人信息
	 * 
	 * @return
	 */
	private Contact createReceiver() {
		// Returns null after a toast when the receiver name is empty or the phone fails the
		// mobile-number check. doModify stops on null.
		Contact contact = new Contact();
		if (editReceiver.getText().toString().length() == 0) {
			App.showToast("请填写收货人");
			return null;
		}

		contact.setName(editReceiver.getText().toString());
		// Only numbers accepted by StringPatternUtil.isMobile pass.
		if (!StringPatternUtil.isMobile(editReceiverPhone.getText().toString())) {
			App.showToast("请填写正确的收货人电话");
			return null;
		}
		contact.setPhone(editReceiverPhone.getText().toString());
		contact.setCompanyName(editReceiverCompany.getText().toString());
		// Region and detail are joined with a pipe, which updateView splits again on load. For
		// example "RegionA" and "Street 5" become "RegionA|Street 5".
		contact.setAddress(editReceiverAddress.getText().toString() + "|" + editReceiverAddressFull.getText().toString());
		contact.setLocationCode(receiverAddressAreaCode);

		ticketReceiverContact.setName(contact.getName());
		ticketReceiverContact.setPhone(contact.getPhone());
		// The ticket contact copy stores the address with the pipe removed.
		ticketReceiverContact.setAddress(contact.getAddress().replaceAll("\\|", ""));
		ticketReceiverContact.setCustomerCompanyName(contact.getCompanyName());
		ticketReceiverContact.setContactType(ContactType.Consignees);
		ticketReceiverContact.setLocationCode(receiverAddressAreaCode);
		return contact;
	}

	/**
	 * Converts the string cargo lines into Cargo objects. An empty list shows a toast and is
	 * returned empty, which doModify treats as a stop.
	 */
	private List<Cargo> createCargoList() {
		List<Cargo> cargoList = new ArrayList<Cargo>();
		if (cargoInfos != null && cargoInfos.size() > 0) {
			for (CargoInfo cargoInfo : cargoInfos) {
				Cargo cargo = new Cargo();
				// Long.valueOf needs cargoNumber to hold a plain integer.
				cargo.setCount(Long.valueOf(cargoInfo.cargoNumber));
				String volume = cargoInfo.cargoVolume;
				// Empty or literal "null" volume and weight become 0 before Float parsing.
				if ("".equals(volume) || "null".equals(volume)) {
					volume = "0";
				}
				cargo.setCuabge(Float.valueOf(volume));
				cargo.setName(cargoInfo.cargoName);
				cargo.setPackageType(cargoInfo.cargoPack);
				cargo.setUnit("件");
				String weight = cargoInfo.cargoWeight;
				if ("".equals(weight) || "null".equals(weight)) {
					weight = "0";
				}
				cargo.setWeight(Float.valueOf(weight));
				cargoList.add(cargo);
			}
		} else {
			App.showToast("请填写货品信息");
		}
		return cargoList;
	}

	/**
	 * Reads every fee field into the stored strings and converts them to cents. It returns null
	 * after a toast when the total freight is empty, since that is the only required fee.
	 */
	private TicketPrice createTicketPrice() {
		transportationCost = editCargoTransportationCost.getText().toString();
		rebateFee = editCargoRebateFee.getText().toString();
		// The check runs before the other fields are read, so on failure the later fee strings
		// keep their previous values.
		if (transportationCost.equals("")) {
			App.showToast("运费必填");
			return null;
		}
		advancePay = editCargoAdvancePay.getText().toString();
		declaredValue = editCargoDeclaredValue.getText().toString();
		insuranceFee = editCargoInsuranceFee.getText().toString();

		tiFu = editTiFu.getText().toString();
		xianFu = editXianFu.getText().toString();
		myFreight = editOurFee.getText().toString();
		deliveryCargoCharge = editGetFee.getText().toString();
		receiveCargoCharge = editPickupFee.getText().toString();

		TicketPrice ticketPrice = new TicketPrice();
		ticketPrice.setAdvance(UnitTransformUtil.unit2cent(advancePay));
		ticketPrice.setCargoValue(UnitTransformUtil.unit2cent(declaredValue));
		ticketPrice.setFreight(UnitTransformUtil.unit2cent(transportationCost));
		ticketPrice.setInsuranceFee(UnitTransformUtil.unit2cent(insuranceFee));
		ticketPrice.setRebate(UnitTransformUtil.unit2cent(rebateFee));
		ticketPrice.setFromFreight(UnitTransformUtil.unit2cent(xianFu));
		ticketPrice.setToFreight(UnitTransformUtil.unit2cent(tiFu));
		ticketPrice.setMyFreight(UnitTransformUtil.unit2cent(myFreight));
		ticketPrice.setDeliveryCargoCharge(UnitTransformUtil.unit2cent(deliveryCargoCharge));
		ticketPrice.setReceiveCargoCharge(UnitTransformUtil.unit2cent(receiveCargoCharge));
		// With no payment option checked, no payment type is set on the price.
		if (this.rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeByTake) {
			ticketPrice.setPaymentType(PaymentType.PickUpPay);
		} else if (this.rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeByCash) {
			ticketPrice.setPaymentType(PaymentType.OrderPay);
		} else if (this.rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeReturn) {
			ticketPrice.setPaymentType(PaymentType.ReturnTicketPay);
		} else if (this.rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeUnpaid) {
			ticketPrice.setPaymentType(PaymentType.GoodsMoneyPay);
		} else if (this.rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeMonth) {
			ticketPrice.setPaymentType(PaymentType.MonthlyPay);
		} else if (this.rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeTwoTimes) {
			ticketPrice.setPaymentType(PaymentType.TwicePay);
		}
		// The collect-on-delivery text is passed on as is; an empty field goes to unit2cent as an
		// empty string.
		String collectMoney = editCollectMoney.getText().toString();
		if (collectMoney.length() == 0) {
			collectMoney = "";
		}
		ticketPrice.setPaymentForCargo(UnitTransformUtil.unit2cent(collectMoney));
		return ticketPrice;
	}

	/**
	 * 执行修改运单
	 */
	public void doModify() {
		// Builds the upload in a fixed order and stops at the first failed step with a toast:
		// stations, sender, receiver, paper number length, cargo, package rule, fees. The request
		// is sent only after every step has passed.
		UploadTicket ticketData = new UploadTicket();
		ticketData.setId(ticketId);
		
		// Both stations are needed before anything else, because createSender reads startPoint.
		if (startPoint == null) {
			App.showToast("请选择发货站");
			return;
		} else if (endPoint == null) {
			App.showToast("请选择到货站");
			return;
		}
		ticketData.setFromSiteId(startPoint.getId());
		ticketData.setToSiteId(endPoint.getId());
		// createSender reads only the sender fields and returns a contact; createReceiver can
		// return null after its toast.
		Contact sender = createSender();
		if (sender == null) {
			return;
		}
		ticketData.setShipper(sender);
		Contact receiver = createReceiver();
		if (receiver == null) {
			return;
		}
		ticketData.setConsignee(receiver);

		// The paper ticket number is limited to 15 characters.
		if (editTicketNum.getText().length() > 15) {
			App.showToast("原单号不能超过15位");
			return;
		}

		ticketData.setPaperTicketCode(editTicketNum.getText().toString());
		// A handling user is sent only when the field shows a name and a user object is held.
		if (editAttn.getText().length() > 0 && attnUser != null) {
			ticketData.setHandleUserId(attnUser.getUser().getId());
		}
		// An empty list means no cargo line, and the toast was already shown in createCargoList.
		List<Cargo> cargoList = createCargoList();
		if (cargoList.size() == 0) {
			return;
		}
		// Flags any cargo line without a package type. That blocks the save only for companies
		// with an insurance account.
		boolean tag = false;
		for (Cargo c : cargoList) {
			if (StrUtil.null2Str(c.getPackageType()).equals("")) {
				tag = true;
			}
		}
		if (tag && RoleManager.hasInsureAccount(UserCache.getLogisticsCompanyDetail())) {
			App.showToast("货品包装必填");
			return;
		}
		ticketData.setCargoList(cargoList);

		TicketPrice ticketPrice = createTicketPrice();
		if (ticketPrice == null) {
			return;
		}
		ticketData.setTicketPrice(ticketPrice);

		// Defaults to self pickup, so an unchecked delivery group submits as self pickup.
		DeliveryType deliveryType = DeliveryType.PickUpSelf;
		if (this.rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSelf) {
			deliveryType = DeliveryType.PickUpSelf;
		} else if (this.rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSend) {
			deliveryType = DeliveryType.ToDoor;
		}
		if (deliveryType == null) {
			App.showToast("请选择提货方式");
			return;
		}

		ticketData.setDeliveryType(deliveryType);
		ticketData.setIsNotifyDeliver(this.cbTaketypeNotice.isChecked());

		// Sender and receiver notices are sent in their own TicketNotify object.
		TicketNotify notify = new TicketNotify();
		notify.setDeliverNotifyShipper(this.cbNoticeSender.isChecked());
		notify.setDeliverNotifyConsignee(this.cbNoticeReceiver.isChecked());
		ticketData.setTicketNotify(notify);

		// Any state other than "yes" submits false.
		switch (this.rgSignBackTicket.getCheckedRadioButtonId()) {
		case R.id.rbSignYes:
			ticketData.setIsSignReceipt(true);
			break;
		case R.id.rbSignNo:
			ticketData.setIsSignReceipt(false);
			break;
		default:
			ticketData.setIsSignReceipt(false);
			break;
		}

		ticketData.setRemark(etComment.getText().toString());
		// Builds the comma-separated label list in a fixed order. Only later labels get a leading
		// comma, so with fragile unchecked and handle-care checked the text starts with a comma,
		// which updateView tolerates.
		String attention = "";
		if (cbLabelFragile.isChecked()) {
			attention += "易碎";
		}
		if (cbLabelHandleCare.isChecked()) {
			attention += ",轻放";
		}
		if (cbLabelMoistureProof.isChecked()) {
			attention += ",防潮";
		}
		if (cbLabelAntiPressure.isChecked()) {
			attention += ",防压";
		}
		if (cbLabelOther.isChecked()) {
			attention += ",其它";
		}
		ticketData.setAttention(attention);
		// The request goes out asynchronously. The progress dialog shown next is closed in
		// handler's result case.
		Modify modify = new Modify(handler, UserCache.getUserId(), ticketData);
		ExecutService.execute(modify);
		showProgressDlg("修改托运单", "请稍候...");
		MobclickAgent.onEvent(this, "modify_consignment_note");
	}

	/**
	 * Pop menu of arrival sites, created anew by openSiteSelect each time.
	 */
	private PopMenu popMenu;
	/**
	 * Site names in the same order as sites, indexed by the pop menu position.
	 */
	private String siteItems[];

	/**
	 * Click handler for the station, address, cargo, toggle, suggestion and handling-user
	 * controls.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.editArriveStation: // 到站
			// Both arrival controls need a loaded, non-empty site list; otherwise they show a
			// toast.
			if (sites != null && sites.size() > 0) {
				openSiteSelect();
			} else {
				App.showToast("没有网点信息");
			}
			break;
		case R.id.btnAddArriveStation: // 到站
			// The add button uses the point-select popup, while tapping the field uses the pop
			// menu; only the pop menu also updates the receiver region.
			if (sites != null && sites.size() > 0) { 
				String title = "选择到达站城市";
				PopupViewPointSelect popup = new PopupViewPointSelect(this, title, sites, endPointListener);
				popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			} else {
				App.showToast("没有网点信息");
			}
			break;
		case R.id.editReceiverAddress: {
			// Both region controls start the city picker with request code 9898, which
			// onActivityResult matches.
			startActivityForResult(new Intent(this, CityPickActivity.class), 9898);
			break;
		}
		case R.id.btnReceiverAddress: {
			startActivityForResult(new Intent(this, CityPickActivity.class), 9898);
			break;
		}
		// The add button commits the typed line; see clearAndAddNewCargo.
		case R.id.btnAddCargo:
			clearAndAddNewCargo();
			break;
		case R.id.tvOpenOrCloseUI: {
			openOrCloseUI();
			break;
		}
		// 以下为popmenu
		case R.id.btnSenderPhone:
			// Each suggestion menu opens only when its list holds values.
			if (typeListSenderPhone != null && typeListSenderPhone.size() > 0) {
				this.popup.addEditValues(editSenderPhone, typeListSenderPhone);
				this.popup.showAsDropDown(btnSenderPhone);
			}
			break;
		case R.id.btnSenderCompany:
			if (typeListSenderCompany != null && typeListSenderCompany.size() > 0) {
				this.popup.addEditValues(editSenderCompany, typeListSenderCompany);
				this.popup.showAsDropDown(btnSenderCompany);
			}
			break;
		case R.id.btnSenderAddress:
			if (typeListSenderAddress != null && typeListSenderAddress.size() > 0) {
				this.popup.addEditValues(editSenderAddress, typeListSenderAddress);
				this.popup.showAsDropDown(btnSenderAddress);
			}
			break;

		case R.id.btnReceiverPhone:
			if (typeListReceiverPhone != null && typeListReceiverPhone.size() > 0) {
				this.popup.addEditValues(editReceiverPhone, typeListReceiverPhone);
				this.popup.showAsDropDown(btnReceiverPhone);
			}
			break;
		case R.id.btnReceiverCompany:
			if (typeListReceiverCompany != null && typeListReceiverCompany.size() > 0) {
				this.popup.addEditValues(editReceiverCompany, typeListReceiverCompany);
				this.popup.showAsDropDown(btnReceiverCompany);
			}
			break;
		case R.id.editAttn: {
			// The chosen user comes back in onActivityResult under SELECT_MAN_TAG.
			startActivityForResult(new Intent(this, SelectManActivity.class), SelectManActivity.SELECT_MAN_TAG);
			break;
		}
		}
	}

	/**
	 * Builds site names in list order so the clicked position maps back to a name in siteItems.
	 */
	private void openSiteSelect() {
		siteItems = new String[sites.size()];
		for (int i = 0; i < sites.size(); i++) {
			siteItems[i] = sites.get(i).getName();
		}
		// Built with the application context and anchored below the arrival field.
		popMenu = new PopMenu(App.getInstance());
		popMenu.addItems(siteItems);
		popMenu.setOnItemClickListener(endSiteItemClickListener);
		popMenu.showAsDropDown(editArriveStation);
	}

	/**
	 * Linear search by exact name that returns the first match, or null when no site has that
	 * name.
	 */
	private Site findSiteByName(String siteName) {
		for (Site site : sites) {
			if (siteName.equals(site.getName())) {
				return site;
			}
		}
		return null;
	}

	/**
	 * Expands or collapses the optional rows. The current label text decides which way the toggle
	 * goes.
	 */
	private void openOrCloseUI() {
		// Expanding shows the company, address, goods, fee and label rows, and the extra fee rows
		// only when the company setting allows them.
		if (tvOpenOrCloseUI.getText().toString().equals(getString(R.string.formtext_cargo_open))) {
			llscompany.setVisibility(View.VISIBLE);
			llrcompany.setVisibility(View.VISIBLE);
			llsaddress.setVisibility(View.VISIBLE);
			llraddress.setVisibility(View.VISIBLE);
			llfulladdress.setVisibility(View.VISIBLE);
			trGoogs.setVisibility(View.VISIBLE);
			trFee.setVisibility(View.VISIBLE);
			// 按公司个人设置决定是否显示提货费、送货费
			if (UserCache.getLogisticsCompanyDetail().getLogisticCompany() != null
					&& UserCache.getLogisticsCompanyDetail().getLogisticCompany().getPersonalSetting() != null
					&& UserCache.getLogisticsCompanyDetail().getLogisticCompany().getPersonalSetting().getIsAllowDeliveryCargoCharge()) {
				// Both extra fee rows follow the same company flag; a missing company or setting
				// counts as not allowed.
				trFee_1.setVisibility(View.VISIBLE);
				trFee_2.setVisibility(View.VISIBLE);
			} else {
				trFee_1.setVisibility(View.GONE);
				trFee_2.setVisibility(View.GONE);
			}

			trLable.setVisibility(View.VISIBLE);
			tvOpenOrCloseUI.setText(R.string.formtext_cargo_close);
		} else {
			llscompany.setVisibility(View.GONE);
			llrcompany.setVisibility(View.GONE);
			llsaddress.setVisibility(View.GONE);
			trGoogs.setVisibility(View.GONE);
			trLable.setVisibility(View.GONE);

			trFee_1.setVisibility(View.GONE);
			trFee_2.setVisibility(View.GONE);

			tvOpenOrCloseUI.setText(R.string.formtext_cargo_open);
		}
	}

	/**
	 * Adds or extends the line being typed in add mode. It does nothing at three committed lines
	 * or while name or number is empty.
	 */
	private void addCargo2CargoView() {
		// The cap check uses the committed count, so a fourth line cannot be started even though
		// cargoInfos can briefly hold one extra entry.
		if (cargoInfototal == 3) {
			App.showToast("最多添加3条");
		} else {
			String cargoName = editCargoName.getText().toString();
			String cargoNumber = editCargoNumber.getText().toString();
			String cargoPack = editCargoPack.getText().toString();
			String cargoWeight = editCargoWeight.getText().toString();
			String cargoVolume = editCargoVolume.getText().toString();

			if (cargoName.equals("") || cargoNumber.equals(""))
				return;

			// A new entry is created only when nothing is pending. With one committed line and one
			// entry, the first valid keystroke appends a second entry, and later keystrokes update
			// that same tempCargoInfo.
			if (cargoInfos.size() == cargoInfototal) {
				tempCargoInfo = new CargoInfo();
				cargoInfos.add(tempCargoInfo);
			}
			// tempCargoInfo still points to the pending entry from an earlier keystroke when no
			// new one was created.
			if (tempCargoInfo != null) {
				tempCargoInfo.cargoName = cargoName;
				tempCargoInfo.cargoNumber = cargoNumber;
				tempCargoInfo.cargoPack = cargoPack;
				tempCargoInfo.cargoWeight = cargoWeight;
				tempCargoInfo.cargoVolume = cargoVolume;
				// Writes to the last position, where the pending line always sits in add mode.
				cargoInfos.set(cargoInfos.size() - 1, tempCargoInfo);
			}
			updateCargoView();
			layGroup3.setVisibility(View.VISIBLE);

			switchCargoPanel();

			tvCargoTotal.setText("共计" + cargoInfos.size() + "笔");
		}
	}

	/**
	 * Applies results from the city picker and the user picker. Cancelled or empty results change
	 * nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 9898 && resultCode == RESULT_OK && data != null) {
			Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
			if (city != null) {
				// The city's full name has its pipes replaced by spaces for display, and its code
				// becomes the receiver area code.
				String address = city.fullName.replaceAll("\\|", " ");
				 this.editReceiverAddress.setText(address);
				 receiverAddressAreaCode = city.code;
			}
		}

		// The chosen user is shown by name and kept for doModify to send its id.
		if (requestCode == SelectManActivity.SELECT_MAN_TAG && resultCode == RESULT_OK && data != null) {
			ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
			if (user != null) {
				editAttn.setText(user.getUser().getName());
				attnUser = user;
			}
		}
		// The superclass still gets every result after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Horizontal full-width row used for each cargo line.
	 */
	private LinearLayout createHorizonalLayout() {
		LinearLayout lay = new LinearLayout(this);
		lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(LinearLayout.HORIZONTAL);
		return lay;
	}

	/**
	 * Matches characters in the listed surrogate-pair ranges and the listed symbol range.
	 */
	private final Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
			Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

	/**
	 * Attached to the sender and receiver name fields in initView.
	 */
	private final InputFilter emojiFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {
				Toast.makeText(CargoBillModifyActivity.this, "抱歉，暂不支持输入表情图标", Toast.LENGTH_SHORT).show();
				// Returning an empty string drops the whole inserted chunk, including any other
				// characters typed with it.
				return "";
			}
			// Returning null keeps the input unchanged, as the InputFilter contract specifies.
			return null;
		}
	};

}
