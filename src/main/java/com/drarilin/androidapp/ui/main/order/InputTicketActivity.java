/*
 * Builds the ticket-entry form. onCreate wires every view through initView, and loadData then
 * fetches the company's ticket rules; fillData uses them to mark required contacts, preselect a
 * destination site and build the fee inputs, and finally restores either a resource order from the
 * intent or the last saved draft. Up to three cargo lines live in cargoInfos; shared text watchers
 * edit them and updateCargoView redraws them as rows. The submit buttons set isSaveTicket and
 * isSavePrint and call doBill, which validates each section, assembles an UploadTicket and sends
 * it; on success addCallBack clears the draft, records both contacts locally, resets the form and
 * runs the SMS balance check that ends in toNext. When the screen is destroyed without a linked
 * transfer or shipper ticket, saveTempData stores the unsent form as a draft.
 */
package com.drarilin.androidapp.ui.main.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.business.vo.AppCache;
import com.drarilin.androidapp.cache.AppCacheConfig;
import com.drarilin.androidapp.cache.ITempCache;
import com.drarilin.androidapp.cache.TempTicketDetail;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.db.DBModel;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.drarilin.androidapp.db.bean.CustomerTradeDB;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.comm.adapters.PYACAdapter;
import com.drarilin.androidapp.ui.main.order.adapters.InputExpenseAdapter;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.PopupViewPointSelect;
import com.drarilin.androidapp.ui.views.TextCheckLayout;
import com.drarilin.androidapp.ui.views.customview.FlowRadioGroup;
import com.drarilin.androidapp.ui.views.customview.MyAutoCompleteTextView;
import com.drarilin.androidapp.ui.views.dialog.AddExpenseDialog;
import com.drarilin.androidapp.ui.views.dialog.MyDatePickerDialog;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.PinyinToolkit;
import com.drarilin.androidapp.utils.TicketUtil;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.ui.view.MyGridView;
import com.branedor.lib.util.BooleanUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.EditorUitl;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.ReflectUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.common.CargoinfoConstant;
import com.branedor.xline.enums.ContactType;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.CreateReturnValue;
import com.branedor.xline.model.CustomerAddress;
import com.branedor.xline.model.CustomerCargo;
import com.branedor.xline.model.CustomerInfo;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.ReceiveTicketTransfer;
import com.branedor.xline.model.ShipperTicket;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SmsAcountInfo;
import com.branedor.xline.model.TicketContact;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketNotify;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.User;
import com.branedor.xline.model.config.CompanyFreightRule;
import com.branedor.xline.model.config.CreateTicketRule;
import com.branedor.xline.service.ProfileService;
import com.branedor.xline.service.SmsAcountService;
import com.branedor.xline.service.SyncCustomerService;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 开单
 */
public class InputTicketActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public String helpOLURL() {
		return "https://help.example/input-ticket";
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	private static final String TAG = "InputTicketActivity";

	/**
	 * attnUser is the handler sent as handleUserId. initUser and clearData default it to the
	 * logged-in user, and a SelectManActivity result replaces it; doBill sends it only while this
	 * button shows text.
	 */
	protected Button btnSelectAttn = null;
	protected ChildUser attnUser;

	/**
	 * allExpenses holds every fee type listed by the rules call, and userChoiceExpenses holds the
	 * subset shown in the fee grid. Both go to AddExpenseDialog so it can show the full list
	 * together with the current choice.
	 */
	protected InputExpenseAdapter inputExpenseAdapter;
	protected List<CompanyFreightRule> allExpenses;
	protected List<CompanyFreightRule> userChoiceExpenses;

	private EditText editCargoNumber;
	private MyAutoCompleteTextView editCargoPack, editCargoName;
	private EditText editCargoWeight, editCargoVolume;

	private LinearLayout feeArea;
	private TextView tvTotalExpense;

	private ImageView ivExplainLable;
	private ImageView imgClear;

	private Button btnAddCargo;

	private ScrollView svContent = null;
	protected RadioButton rbPaymentTypeByTake, rbPaymentTypeByCash,
			rbPaymentTypeReturn, rbPaymentTypeUnpaid, rbPaymentTypeMonth, rbPaymentTypeTwoTimes;

	private RadioButton rbTaketypeSelf, rbTaketypeSend;
	private CheckBox cbTaketypeNotice;

	private TextView tvNoticeSmsNum;
	private CheckBox cbNoticeSender, cbNoticeReceiver;
	private TextView tvCargoTotal;

	public static final int TICKET_NO_INPUT = 0;// 不填
	public static final int TICKET_INPUT = 1;// 必填
	public static final int TICKET_DEFAULT = 2;// 默认

	private CheckBox cbLabelFragile, cbLabelHandleCare, cbLabelMoistureProof, cbLabelAntiPressure, cbLabelOther;

	private LinearLayout ll_shipper_more, ll_consignee_more, ll_freight_more, ll_pick_up_more;

	private ViewGroup root;
	private ViewGroup layGroup3;
	/**
	 * Set to this activity in onCreate; the rows built in updateCargoView and the dialogs use it
	 * as their Context.
	 */
	private InputTicketActivity context;
	/**
	 * Count of cargo lines that are closed for editing. While cargoInfos.size() equals it, the
	 * next valid keystroke appends a new line; while the list is one longer, keystrokes overwrite
	 * that last line. Once it reaches 3, adding stops.
	 */
	private int cargoInfototal = 0;
	private ArrayList<MyCargoInfo> cargoInfos = new ArrayList<MyCargoInfo>();
	private int cargoInfoModifyIndex = -1;// -1代表是添加
	/**
	 * The line addCargo2CargoView is filling. It keeps pointing at the last appended entry, so
	 * later keystrokes update that same object in place.
	 */
	private MyCargoInfo tempCargoInfo;

	/**
	 * One cargo line held as raw field text. Weight is the kilogram text from the form and is
	 * turned into tons only by kg2Tons when a Cargo is built; cargoId is set only for lines
	 * restored from a TicketDetail.
	 */
	private class MyCargoInfo {
		Long cargoId;
		String cargoName;
		String cargoNumber;
		String cargoPack;
		String cargoWeight;
		String cargoVolume;
	}

	protected long ticketId;
	private List<Site> sites;

	/**
	 * startPoint is the cached site at launch, and doBill requires it. endPoint comes from the
	 * site pop-up, from the two-site preselection, or from a restored draft.
	 */
	protected Site startPoint = null;
	protected Site endPoint = null;

	/**
	 * Copies of the last built contacts. createSender and createReceiver fill them during doBill,
	 * and insertHistoryData reads them in the success callback, so they must not be replaced
	 * before that; clearData replaces them afterwards.
	 */
	private TicketContact ticketSenderContact = new TicketContact();
	private TicketContact ticketReceiverContact = new TicketContact();
	private EditText etComment;

	// 提货时间部分
	protected TextView tvDateSelect;
	/**
	 * The picker changes only the year, month and day of now, so the time of day taken in
	 * setCreateDate is kept; doBill sends now.getTime() as the create time.
	 */
	protected Date curentDate;
	protected Calendar now;// 拿到控件显示日期时的时间

	private Integer sendMan;// 1：必须 ； 0：不必须 ; null：按 0 处理
	private Integer takeMan;// 1、2：收货人和收货电话必填 ; 0：不用填写 ; null：按 1 处理

	private EditText editSenderCompany;
	private EditText editReceiverCompany;
	private MyAutoCompleteTextView editSender;
	private MyAutoCompleteTextView editSenderAddress;
	private MyAutoCompleteTextView editSenderPhone;
	private MyAutoCompleteTextView editReceiver;
	private MyAutoCompleteTextView editReceiverPhone;
	protected MyAutoCompleteTextView editReceiverAddress;
	protected EditText editReceiverAddressFull;
	private EditText editTicketNum;

	private ListPopupWindow popuExplain;

	private PYACAdapter receiverPhoneAdapter;
	private PYACAdapter senderPhoneAdapter;

	protected EditText editArriveStation;
	private PopMenu popMenu;// 目的站
	protected FlowRadioGroup rgPaymentType;
	private RadioGroup rgTakeType, rgSignBackTicket;

	private TextCheckLayout cbOweCash, cbOweBack, cbOweAdvance;

	/**
	 * Button codes passed with handler to DialogUtil.createTwoButtonDialog. handler has a case for
	 * each of them except CMD_CANCLE, so a cancel press triggers nothing further.
	 */
	private static final int CMD_CONTINUE = 1001;
	private static final int CMD_CALL = 1002;
	private static final int CMD_CANCLE = 1003;
	private static final int CMD_CALL_SERVICE = 1004;
	private static final int CMD_CONTINUE_TICKET = 1005;

	/**
	 * Intent extra key for a CargoInfo. When it is present, fillData fills the form from it
	 * through setDefaultTicketInfo and locks the sender, delivery, payment and fee inputs.
	 */
	public static final String CREATE_ORDER = "create_order_input_ticket";

	private PYACAdapter senderAdapter;
	private PYACAdapter receiverAdapter;
	private PYACAdapter cargoAdapter;
	private PYACAdapter packTypeAdapter;

	private PYACAdapter senderAddressAdapter;
	private PYACAdapter receiverAddressAdapter;

	/**
	 * Area code of the chosen receiver address, sent as the consignee location code. The city
	 * picker or a restored draft sets it; the clear icon, a customer pick or clearData resets it.
	 */
	protected String receiverAddressAreaCode;

	private String[] siteItems;

	protected MyDatePickerDialog datePickerDialog;
	private ArrayList<PYACAdapter.Entity> packTypeEntities = null;
	private ReceiveTicketTransfer receiveTicketTransfer = null;// 中转来的单子，需要设置起运站
	private ShipperTicket shipperTicket = null; // 网点发货单子，需要设置起运站

	private CargoInfo cargoInfo = null;// 从资源发货单，需要设置发货人，运费等

	/**
	 * True only inside the success callback; saveTempData writes no draft while it is set.
	 */
	private boolean isCommit = false;
	private boolean commitCheck = true;// 是否需要重复类提交检查

	private boolean isCacheLoad = false; // 为 true 时不再用查询结果填充页面

	private InputExpenseListener inputExpenseListener = null; // 总运费监听

	/**
	 * Shared by both SMS-notice boxes: it blocks checking them for registration accounts and keeps
	 * the SMS count label in step with the boxes.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if ((buttonView.getId() == R.id.cbNoticSender
					|| buttonView.getId() == R.id.cbNoticReceiver)
					&& isChecked) {
				// For a registration account the check is refused: a dialog offers to contact
				// service, and setChecked(false) re-enters this listener with isChecked false.
				// That nested call recounts for the unchecked state before this call recounts
				// again.
				if (RoleManager.isCurrentRegistration()) {
					DialogUtil.createTwoButtonDialog(
							context,
							getString(R.string.ticket_dialog_notice_tit),
							getString(R.string.ticket_dialog_notice_msg),
							handler, getString(R.string.ticket_dialog_cancle),
							getString(R.string.ticket_dialog_contact_service),
							CMD_CANCLE, CMD_CALL_SERVICE);
					buttonView.setChecked(false);  //注册用户取消选中
				}
			}
			// 设置短信提醒条数
			if (buttonView.getId() == R.id.cbNoticSender
					|| buttonView.getId() == R.id.cbNoticReceiver) {
				// Counts the checked boxes, 0 to 2. For example, only the receiver box checked
				// puts 1 into the formatted SMS hint.
				int i = 0;
				if (cbNoticeReceiver.isChecked())
					i++;
				if (cbNoticeSender.isChecked())
					i++;
				tvNoticeSmsNum.setText(String.format(
						getString(R.string.formtext_sms_notice_input), i));
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.input_ticket_layout);
		// The cached site is the fixed start station. When none is cached, the title keeps its
		// default and doBill later refuses with a prompt to choose a start station.
		startPoint = UserCache.getSite();
		if (startPoint != null) {
			setTitle(getString(R.string.formtext_billing_point)+"  • " + startPoint.getName());
		}  
		// A non-null cargoInfo makes fillData fill the form from the order instead of restoring
		// the draft.
		cargoInfo = (CargoInfo) getIntent().getSerializableExtra(CREATE_ORDER);
		View view = findViewById(R.id.layContainer);
		context = InputTicketActivity.this;

		getTitleBar().addRightText("开单记录").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InputTicketActivity.this,TicketRecordActivity.class));
			}
		});
		
		// Contact lists are initialised and pack types are built before initView, because initView
		// hands the SynDataManager lists and packTypeEntities to the auto-complete adapters.
		App.getSynDataManager().initTicketContact();
		setPackTypeEntities();
		initView(view);
	}

	@Override
	public void onDestroy() {
		if (receiveTicketTransfer == null && shipperTicket == null) {// 只有非中转或者站内的进来的开单才需要暂存数据
			saveTempData();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Billing_billing_entry");
	}

	private boolean isSaveTicket = false;// 是否继续开单操作
	private boolean isSavePrint = false;// 是否打印

	private void initView(View view) {
		// Reset so the first submit asks the server to check for a duplicate ticket.
		commitCheck = true;
		root = (ViewGroup) view.findViewById(R.id.root);
		svContent = (ScrollView) view.findViewById(R.id.svContent);
		btnSelectAttn = (Button) findViewById(R.id.btnSelectAttn);

		// 换地址按钮
		LinearLayout llraddress = (LinearLayout) view
				.findViewById(R.id.ll_raddress);
		llraddress.setOnClickListener(this);

		tvCargoTotal = (TextView) view.findViewById(R.id.tvCargoTotal);
		tvCargoTotal.setText("共计0笔");
		layGroup3 = (ViewGroup) view.findViewById(R.id.layGroup3);

		editCargoName = (MyAutoCompleteTextView) view
				.findViewById(R.id.editCargoName);
		editCargoName.setFilters(new InputFilter[] { new EmojiFilterEditText.EmojiFilter(this) }); // 设置特殊表情过滤
		editCargoName.isShow(true);
		cargoAdapter = setPYACAdapter2View(editCargoName, cargoAdapter, App
				.getSynDataManager().getCargoList(), cargoOnItemSelectedListener, null);
		cargoAdapter.notifyDataSetChanged();

		editCargoNumber = (EditText) view.findViewById(R.id.editCargoNumber);
		editCargoPack = (MyAutoCompleteTextView) view.findViewById(R.id.editCargoPack);
		// Packing becomes required only for companies with an insurance account; doBill enforces
		// the same rule through the same hasInsureAccount test.
		if (RoleManager.hasInsureAccount(UserCache.getLogisticsCompanyDetail())) {
			editCargoPack.setHint("必填");
		}
		// A tap opens the whole pack-type list at once; setPYACAdapter2View sets the threshold to
		// 0, so no typing is needed.
		editCargoPack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				editCargoPack.showDropDown();
			}
		});
		editCargoPack.setFilters(new InputFilter[] { new EmojiFilterEditText.EmojiFilter(this) }); // 设置特殊表情过滤
		editCargoPack.isShow(true);
		packTypeAdapter = setPYACAdapter2View(editCargoPack, packTypeAdapter,
				packTypeEntities, new PYACAdapter.OnItemClickListener() {

			@Override
			public void itemClick(PYACAdapter.Entity entity) {
				editCargoPack.setText(entity.getText());
			}
		}, null);

		editCargoWeight = (EditText) view.findViewById(R.id.editCargoWeight);
		editCargoVolume = (EditText) view.findViewById(R.id.editCargoVolume);

		// The shared textWatcher goes on all five cargo fields, so any edit immediately adds or
		// updates a cargo line.
		addWatcher();

		feeArea = (LinearLayout) findViewById(R.id.fee_area);
		tvTotalExpense = (TextView) view.findViewById(R.id.tv_total_expense);

		btnAddCargo = (Button) view.findViewById(R.id.btnAddCargo);
		// Stays hidden until the first cargo line exists; from then on switchCargoPanel controls
		// it.
		btnAddCargo.setVisibility(View.GONE);
		btnAddCargo.setOnClickListener(this);

		rbPaymentTypeByTake = (RadioButton) view
				.findViewById(R.id.rbPaymentTypeByTake);
		// Each payment button carries its PaymentType as a tag. createTicketPrice reads the tag of
		// the checked button, and updateView checks the button whose tag equals the stored type,
		// so any new payment button needs a tag here.
		rbPaymentTypeByTake.setTag(PaymentType.PickUpPay);
		rbPaymentTypeByCash = (RadioButton) view
				.findViewById(R.id.rbPaymentTypeByCash);
		rbPaymentTypeByCash.setTag(PaymentType.OrderPay);

		rbPaymentTypeReturn = (RadioButton) view
				.findViewById(R.id.rbPaymentTypeReturn);
		rbPaymentTypeReturn.setTag(PaymentType.ReturnTicketPay);

		rbPaymentTypeUnpaid = (RadioButton) view
				.findViewById(R.id.rbPaymentTypeUnpaid);
		rbPaymentTypeUnpaid.setTag(PaymentType.GoodsMoneyPay);

		rbPaymentTypeMonth = (RadioButton) view
				.findViewById(R.id.rbPaymentTypeMonth);
		rbPaymentTypeMonth.setTag(PaymentType.MonthlyPay);
		rbPaymentTypeTwoTimes = (RadioButton) view.findViewById(R.id.rbPaymentTypeTwoTimes);
		rbPaymentTypeTwoTimes.setTag(PaymentType.TwicePay);
		// Two-times payment is allowed only with a positive total. The group listener has already
		// run for this check and shown ll_freight_more; clearCheck fires it again with no
		// selection, which hides that section and sets sign-back to no.
		rbPaymentTypeTwoTimes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Long totalMoney = getTotalExpense();
				if(totalMoney == null || totalMoney <= 0){
					rgPaymentType.clearCheck();
					App.showToast("合计运费不能小于等于0");
				}
			}
		});

		rbTaketypeSelf = (RadioButton) view.findViewById(R.id.rbTaketypeSelf);
		rbTaketypeSend = (RadioButton) view.findViewById(R.id.rbTaketypeSend);

		cbTaketypeNotice = (CheckBox) view.findViewById(R.id.cbTaketypeNotice);
		cbTaketypeNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  //监听通知放货
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The marker is removed first and then appended, so checking twice never doubles
				// it, and unchecking removes every copy. For example, a comment "A;" becomes
				// "A;等通知放货;" and goes back to "A;".
				if (isChecked) {
					etComment.setText(etComment
							.getText()
							.toString()
							.replaceAll(
									"等通知放货;",
									"")
							+ "等通知放货;");
				} else {
					etComment
							.setText(etComment
									.getText()
									.toString()
									.replaceAll(
											"等通知放货;",
											""));
				}
			}
		});

		rgPaymentType = (FlowRadioGroup) view.findViewById(R.id.rgPaymentType);
		rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  // 监听付款方式，选择带回付款，签单返回默认为是

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Return-ticket payment forces sign-back to yes. Any other choice,
						// including a cleared group, forces it to no and overwrites a manual
						// choice made before.
						if (checkedId == R.id.rbPaymentTypeReturn) {
							rgSignBackTicket.check(R.id.rbSignYes);
						} else {
							rgSignBackTicket.check(R.id.rbSignNo);
						}
						// The split-payment inputs live in ll_freight_more and are shown only for
						// two-times payment; doBill then requires their sum to equal the total.
						if(checkedId == R.id.rbPaymentTypeTwoTimes){
							ll_freight_more.setVisibility(View.VISIBLE);
						}else{
							ll_freight_more.setVisibility(View.GONE);
						}
					}
				});
		rgTakeType = (RadioGroup) view.findViewById(R.id.rgTakeType);
		rgSignBackTicket = (RadioGroup) view.findViewById(R.id.rgSignBackTicket);

		tvNoticeSmsNum = (TextView) view.findViewById(R.id.tvNoticeSmsNum);
		tvNoticeSmsNum.setText(String.format(
				getString(R.string.formtext_sms_notice_input), 0));
		cbNoticeSender = (CheckBox) view.findViewById(R.id.cbNoticSender);
		cbNoticeReceiver = (CheckBox) view.findViewById(R.id.cbNoticReceiver);
		cbNoticeSender.setOnCheckedChangeListener(onCheckedChangeListener);
		cbNoticeReceiver.setOnCheckedChangeListener(onCheckedChangeListener);

		etComment = (EditText) view.findViewById(R.id.et_comment);
		cbLabelFragile = (CheckBox) view.findViewById(R.id.cbLabelFragile);
		cbLabelHandleCare = (CheckBox) view.findViewById(R.id.cbLabelHandleCare);
		cbLabelMoistureProof = (CheckBox) view.findViewById(R.id.cbLabelMoistureProof);
		cbLabelAntiPressure = (CheckBox) view.findViewById(R.id.cbLabelAntiPressure);
		cbLabelOther = (CheckBox) view.findViewById(R.id.cbLabelOther);

		editArriveStation = (EditText) view.findViewById(R.id.editArriveStation);
		// Not focusable, so a tap reaches onClick, which opens the site list instead of the
		// keyboard.
		editArriveStation.setFocusable(false);
		editArriveStation.setOnClickListener(this);

		editSender = (MyAutoCompleteTextView) view
				.findViewById(R.id.editSender);
		editSender.isShow(true);
		editSenderCompany = (EditText) view
				.findViewById(R.id.editSenderCompany);
		editSenderPhone = (MyAutoCompleteTextView) view.findViewById(R.id.editSenderPhone);
		editSenderAddress = (MyAutoCompleteTextView) view.findViewById(R.id.editSenderAddress);
		editSenderAddress.isShow(true);
		editSenderAddress.setFilters(new InputFilter[] { new EmojiFilterEditText.EmojiFilter(this) }); // 设置特殊表情过滤
		senderAddressAdapter = setPYACAdapter2View(editSenderAddress,
				senderAddressAdapter, App.getSynDataManager()
						.getSenderAddressList(),
				senderAddressOnItemSelectedListener, null);
		editReceiver = (MyAutoCompleteTextView) view
				.findViewById(R.id.editReceiver);
		editReceiverPhone = (MyAutoCompleteTextView) view
				.findViewById(R.id.editReceiverPhone);
		editReceiverCompany = (EditText) view
				.findViewById(R.id.editReceiverCompany);
		
		
		imgClear =(ImageView) findViewById(R.id.imgClear);
		editReceiverAddress = (MyAutoCompleteTextView) view.findViewById(R.id.editReceiverAddress);
		editReceiverAddress.isShow(true);
		// The receiver area can be set only through CityPickActivity with request code 9898.
		// Keyboard input and focus are disabled, so taps go to onClick.
		editReceiverAddress.setKeyListener(null); // 禁止键盘输入
		editReceiverAddress.setFilters(new InputFilter[] { new EmojiFilterEditText.EmojiFilter(this) }); // 设置特殊表情过滤
		receiverAddressAdapter = setPYACAdapter2View(editReceiverAddress, receiverAddressAdapter,
						App.getSynDataManager().getReceiverAddressList(), receiverAddressOnItemSelectedListener, null);
		editReceiverAddress.setFocusable(false);
		editReceiverAddress.setOnClickListener(this);
		editReceiverAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the area text is non-empty, including text set
				// in code by a draft or by the picker.
				if (TextUtils.isEmpty(s)) {
					imgClear.setVisibility(View.GONE);
				}else{
					imgClear.setVisibility(View.VISIBLE);
				}
			}
		});
		// The area code is dropped together with the text, so a stale code is not sent with an
		// empty address.
		imgClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editReceiverAddress.setText("");
				receiverAddressAreaCode = "";
			}
		});
		
		
		
		editReceiverAddressFull = (EditText) view.findViewById(R.id.editReceiverAddressFull);

		editTicketNum = (EditText) view.findViewById(R.id.edit_ticke_num);
		editTicketNum.addTextChangedListener(new TicketNumWatcher(editTicketNum));
		// 发货人相关
		editSender.setFilters(new InputFilter[] { new EmojiFilterEditText.EmojiFilter(this) }); // 设置特殊表情过滤
		// Sender name and phone share the sender list and the same selection listener, so picking
		// either fills both. Only the name adapter gets a delete listener, which is what enables
		// deleting in the list.
		senderAdapter = setPYACAdapter2View(editSender, senderAdapter, App
						.getSynDataManager().getSenderList(),
				senderOnItemSelectedListener, senderOnItemDeleteListener);
		senderPhoneAdapter = setPYACAdapter2View(editSenderPhone,
				senderPhoneAdapter, App.getSynDataManager().getSenderList(),
				senderOnItemSelectedListener, null);

		// 收货人相关
		editReceiver.isShow(true);
		editReceiver.setFilters(new InputFilter[] { new EmojiFilterEditText.EmojiFilter(this) }); // 设置特殊表情过滤
		receiverAdapter = setPYACAdapter2View(editReceiver, receiverAdapter, App
						.getSynDataManager().getReceiverList(),
				receiverOnItemSelectedListener, receiverOnItemDeleteListener);
		receiverPhoneAdapter = setPYACAdapter2View(editReceiverPhone,
				receiverPhoneAdapter, App.getSynDataManager().getReceiverList(),
				receiverOnItemSelectedListener, null);

		// initLoadMore assigns ll_freight_more, which initTwoPayListener and the payment-group
		// listener both use, so it must run before either of them.
		initUser();
		initLoadMore();

		editCargoNumber.addTextChangedListener(new NoZeroWatcher(editCargoNumber));

		// 新添加的费用
		Button btnExpense = (Button) findViewById(R.id.btn_add_expense);
		btnExpense.setOnClickListener(this);
		ivExplainLable = (ImageView) findViewById(R.id.ivExplainLable);
		ivExplainLable.setOnClickListener(this);
		MyGridView gridView = (MyGridView) findViewById(R.id.my_gridview);
		inputExpenseAdapter = new InputExpenseAdapter(this);
		gridView.setAdapter(inputExpenseAdapter);

		cbOweCash = (TextCheckLayout) findViewById(R.id.cb_owe_cash);
		cbOweAdvance = (TextCheckLayout) findViewById(R.id.cb_owe_advance);
		cbOweBack = (TextCheckLayout) findViewById(R.id.cb_owe_back);

		// 配置创建时间
		tvDateSelect = (TextView) findViewById(R.id.tvDateSelect);
		// Builds the date label and picker. clearData calls setCreateDate again after each submit,
		// so the next ticket starts at the current time.
		setCreateDate();
		tvDateSelect.setOnClickListener(this);

		initTwoPayListener();  //初始化两笔付运费的监听器

		// The rules request runs last, after every view exists, because its callback writes into
		// them.
		loadData();
	}

	/**
	 * Shows the current time, resets now to it and rebuilds the picker opening on today's date. A
	 * chosen date changes only the date part of now and of the label.
	 */
	protected void setCreateDate() {
		// 显示创建时间
		curentDate = new Date();
		tvDateSelect.setText(DateTimeHelper.getMDHM(curentDate));
		now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new MyDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						now.set(year, monthOfYear, dayOfMonth);
						tvDateSelect.setText(DateTimeHelper.getMDHM(now
								.getTime()));
					}
				}, year, month, day);
	}

	/**
	 * Turns the packTypes resource array into auto-complete entities: the id is the array index,
	 * text and desc are the item itself, and pinyin is its cn2FirstSpell. The list is reused and
	 * cleared first, so calling this again does not duplicate entries.
	 */
	private void setPackTypeEntities() {
		String[] arr = getResources().getStringArray(R.array.packTypes);
		if (packTypeEntities == null)
			packTypeEntities = new ArrayList<PYACAdapter.Entity>();
		packTypeEntities.clear();
		for (int i = 0; i < arr.length; i++) {
			PYACAdapter.Entity entity = new PYACAdapter.Entity();
			entity.setPinyin(PinyinToolkit.cn2FirstSpell(arr[i]));
			entity.setId(i);
			entity.setText(arr[i]);
			entity.setDesc(arr[i]);
			packTypeEntities.add(entity);
		}
	}

	private void loadData() {
		// One ProfileService.queryCreateTicketRule call, with a progress indicator and without
		// caching the result; the form is filled only while isCacheLoad is false.
		RpcTaskManager rpc = getRpcTaskManager();
		rpc.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<CreateTicketRule>()

								.setService(ProfileService.class)
								.setMethod("queryCreateTicketRule")
								.setParams(UserCache.getUserId(),
										DictValueType.UserFreightRuleType)
								.setCacheSucceed(false)
								.setCallback(new UICallBack<CreateTicketRule>() {
									@Override
									public void onTaskSucceed(
											CreateTicketRule result) {
										if (!isCacheLoad) {
											fillData(result);
										}
									}
								})).execute();
	}

	/**
	 * A null result closes the screen with a toast. Otherwise a missing shipper rule counts as 0
	 * and a missing consignee rule as 1. For example, requireShipper null and requireConsignee 2
	 * mark only receiver name and phone as required, and createSender and createReceiver apply the
	 * same values.
	 */
	private void fillData(final CreateTicketRule result) {
		if (result == null) {
			App.showToast("数据获取失败!");
			finish();
		} else {
			Integer consignee = result.getRequireConsignee();
			Integer shipper = result.getRequireShipper();
			if (shipper == null) {
				sendMan = 0;
			} else {
				sendMan = shipper;
			}
			if (sendMan == 1) {
				editSender.setHint("必填");
				editSenderPhone.setHint("必填");
			}
			if (consignee == null) {
				takeMan = 1;
			} else {
				takeMan = consignee;
			}
			if (takeMan == 1 || takeMan == 2) {
				editReceiver.setHint("必填");
				editReceiverPhone.setHint("必填");
			}
			// The two-site destination preselection happens here, before any draft is applied;
			// restoreTempData may later replace endPoint with the draft's site.
			loadPointsSucceed(result.getUnloadTicketSiteList());

			loadUserChoiceExpense(result.getUserCompanyFreightRuleList());

			// 设置所有费用
			List<DictValue> dictValues = result.getUserDictValueList();
			// Each dictionary entry becomes a rule holding only its code and name. When the list
			// is null or empty, allExpenses keeps its previous value, which is null on the first
			// load.
			if(dictValues!= null && !dictValues.isEmpty()){
				allExpenses = new ArrayList<CompanyFreightRule>();
				for (DictValue dictValue : dictValues) {
					CompanyFreightRule rule = new CompanyFreightRule();
					rule.setFieldCode(dictValue.getKey());
					rule.setFieldName(dictValue.getValue());
					allExpenses.add(rule);
				}
			}
			// Posted so it runs in a later main-thread turn, after the fee grid has its data. The
			// form is filled first from the resource order or the draft, and only then is the
			// total listener attached, so its first calculateTotalExpense sums the restored
			// values; toModify, empty here, runs last.
			feeArea.post(new Runnable() {
				@Override
				public void run() {
					if (InputTicketActivity.this.cargoInfo != null) {
						setDefaultTicketInfo(InputTicketActivity.this.cargoInfo);
					} else {
						restoreTempData();
					}
					// 设置关联费用
					companyFreightRules = result
							.getCompanyCompanyFreightRuleList();
					if (companyFreightRules != null) {
						setTotalExpenseListener(companyFreightRules);
					}
					toModify();
				}
			});
		}
	}

	/**
	 * Fee codes that count toward the total. They are kept so the listener can be reattached after
	 * the user changes the fee set.
	 */
	protected List<CompanyFreightRule> companyFreightRules; // 和公司相关费用

	/**
	 * Stores the given list reference as the user's choice and refreshes the grid with it.
	 */
	protected void loadUserChoiceExpense(List<CompanyFreightRule> companyFreightRules) {
		this.userChoiceExpenses = companyFreightRules;
		inputExpenseAdapter.setData(userChoiceExpenses);
	}

	protected void toModify() {

	}

	/**
	 * Each two-times input gets its own focus listener, and every listener shares the full list of
	 * split inputs.
	 */
	private void initTwoPayListener() {
		List<EditText> editTexts = TicketUtil.getExpenseEdit(ll_freight_more);
		for (int i = 0; i < editTexts.size(); i++) {
			EditText et = editTexts.get(i);
			et.setOnFocusChangeListener(new ExpenseFocusChangeListener(et, editTexts));
		}
	}

	/**
	 * 输入框获取焦点且为空时，用合计运费减去已输入的费用自动填充.
	 */
	private class ExpenseFocusChangeListener implements View.OnFocusChangeListener {
		private EditText et;
		private List<EditText> editTexts;

		public ExpenseFocusChangeListener(EditText et, List<EditText> editTexts) {
			this.et = et;
			this.editTexts = editTexts;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Fills an empty focused input with the total minus the sum of the split inputs, but
			// only when that sum is non-zero and below the total. For example, with total 100 and
			// another input at 30, focusing the empty one puts 70; if the inputs are all empty or
			// reach 100, nothing is filled.
			if (hasFocus) {
				if (TextUtils.isEmpty(et.getText().toString().trim())) {
					long tempExpense = 0l;
					Long totalExpense = getTotalExpense();
					for (int i = 0; i < editTexts.size(); i++) {
						tempExpense = tempExpense
								+ UnitTransformUtil.unit2cent(editTexts.get(i)
										.getText().toString().trim());
					}
					if (totalExpense != null && tempExpense != 0
							&& tempExpense < totalExpense) {
						et.setText(UnitTransformUtil
								.cent2unitNoSubZeroAndDot(
										totalExpense - tempExpense, 2));
					}
				}
			}
		}
	}

	/**
	 * Collects from feeArea only the inputs whose String tag matches a rule's field code, ignoring
	 * case, and watches them with one shared InputExpenseListener; inputs without a String tag are
	 * skipped. It also stores all fee inputs in editTexts and recomputes the total right away.
	 */
	private void setTotalExpenseListener(List<CompanyFreightRule> rules) {
		if (rules == null)
			return;
		if (inputExpenseListener == null) {
			inputExpenseListener = new InputExpenseListener();
		}
		editTexts = TicketUtil.getExpenseEdit(feeArea);
		List<EditText> totalExpenseEditTexts = new ArrayList<EditText>();
		for (int i = 0; i < editTexts.size(); i++) {
			EditText et = editTexts.get(i);
			Object tag = et.getTag();
			if (tag == null || !(tag instanceof String))
				continue;

			String str = (String) tag;
			for (int j = 0; j < rules.size(); j++) {
				if (str.equalsIgnoreCase(rules.get(j).getFieldCode())) {
					totalExpenseEditTexts.add(et);
					// 获取焦点时全选
					et.setSelectAllOnFocus(true);

					// 每添加一次 就先移除（防止重复添加）
					et.removeTextChangedListener(inputExpenseListener);
					et.addTextChangedListener(inputExpenseListener);
				}
			}
		}
		// The watched list is replaced as a whole, so an input that no longer matches a rule stops
		// counting toward the total.
		inputExpenseListener.setTotalExpenseEditTexts(totalExpenseEditTexts);
		calculateTotalExpense(totalExpenseEditTexts);
	}

	protected List<EditText> editTexts;

	/**
	 * A single instance serves all watched inputs; any change in any of them recomputes the sum
	 * over the current list.
	 */
	private class InputExpenseListener implements TextWatcher {
		private List<EditText> totalExpenseEditTexts;

		public void setTotalExpenseEditTexts(
				List<EditText> totalExpenseEditTexts) {
			this.totalExpenseEditTexts = totalExpenseEditTexts;
		}

		@Override
		public void afterTextChanged(Editable s) {
			calculateTotalExpense(totalExpenseEditTexts);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {

		}
	}

	/**
	 * 计算总额
	 * 
	 * @param totalExpenseEditTexts
	 */
	private void calculateTotalExpense(
			List<EditText> totalExpenseEditTexts) {
		// total stays null until a non-empty input is seen. So all-empty inputs give an empty
		// label, which doBill and createTicketPrice treat as missing freight, while a single "0"
		// gives 0. A parse exception is printed and leaves the previous label unchanged.
		try {
			Long total = null;
			for (int i = 0; i < totalExpenseEditTexts.size(); i++) {
				String totalStr = totalExpenseEditTexts.get(i).getText()
						.toString();
				if (!TextUtils.isEmpty(totalStr)) {
					if (total == null) {
						total = 0l;
					}
					total += UnitTransformUtil.unit2cent(totalStr);
				}
			}
			if (total != null) {
				tvTotalExpense.setText(UnitTransformUtil
						.cent2unitNoSubZeroAndDot(total, 2));
			} else {
				tvTotalExpense.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the total back from the label, not from the inputs, so it reflects the last
	 * calculateTotalExpense or setFeeInfo. It returns null when unit2centNull yields null or when
	 * parsing throws.
	 */
	private Long getTotalExpense() {
		Long money = null;
		try {
			money = UnitTransformUtil.unit2centNull(tvTotalExpense.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return money;
	}

	/**
	 * Makes the logged-in user the default handler by wrapping the cached id and name in a
	 * ChildUser.
	 */
	protected void initUser() {
		attnUser = new ChildUser();
		User user = new User();
		user.setId(UserCache.getUserId());
		user.setName(UserCache.getUserName());
		attnUser.setUser(user);
		btnSelectAttn.setText(attnUser.getUser().getName());
	}

	/**
	 * Each "more" checkbox toggles its hidden section through MoreChecked. ll_freight_more has no
	 * checkbox of its own; the payment group shows and hides it.
	 */
	private void initLoadMore() {
		ll_shipper_more = (LinearLayout) findViewById(R.id.ll_shipper_more);
		ll_consignee_more = (LinearLayout) findViewById(R.id.ll_consignee_more);
		ll_freight_more = (LinearLayout) findViewById(R.id.ll_freight_more);
		ll_pick_up_more = (LinearLayout) findViewById(R.id.ll_pick_up_more);
		CheckBox cb_pick_up_more = (CheckBox) findViewById(R.id.cb_pick_up_more);
		CheckBox cb_shipper_more = (CheckBox) findViewById(R.id.cb_shipper_more);
		CheckBox cb_consignee_more = (CheckBox) findViewById(R.id.cb_consignee_more);
		cb_shipper_more.setOnCheckedChangeListener(new MoreChecked());
		cb_consignee_more.setOnCheckedChangeListener(new MoreChecked());
		cb_pick_up_more.setOnCheckedChangeListener(new MoreChecked());
	}

	private class MoreChecked implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_pick_up_more:
				ll_pick_up_more.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
				break;
			case R.id.cb_shipper_more:
				ll_shipper_more.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
				break;
			case R.id.cb_consignee_more:
				ll_consignee_more.setVisibility(isChecked ? View.VISIBLE
						: View.GONE);
				break;
			}
		}
	}

	/**
	 * Resets the form for the next ticket after a successful submit. It drops the linked transfer
	 * and shipper tickets, cargo lines, all fee inputs including the split ones, every choice and
	 * contact, and restores the logged-in handler and the current time. commitCheck returns to
	 * true, so the next submit is duplicate-checked again.
	 */
	private void clearData() {
		receiverAddressAreaCode = null;
		commitCheck = true;
		ticketSenderContact = new TicketContact();
		ticketReceiverContact = new TicketContact();
		receiveTicketTransfer = null;
		shipperTicket = null;
		editTicketNum.setText("");
		cargoInfototal = 0;
		cargoInfoModifyIndex = -1;
		cargoInfos = new ArrayList<InputTicketActivity.MyCargoInfo>();
		updateCargoView();
		tvCargoTotal.setText("共计0笔");
		// The shared watcher is still attached, but the name is cleared first and becomes empty,
		// so its non-empty check keeps these clears from creating a line.
		editCargoName.setText("");
		editCargoNumber.setText("");
		editCargoPack.setText("");
		editCargoWeight.setText("");
		editCargoVolume.setText("");

		// Split-payment inputs are added to the fee inputs, so both areas are emptied in one pass.
		List<EditText> editTexts = TicketUtil.getExpenseEdit(feeArea);
		editTexts.addAll(TicketUtil.getExpenseEdit(ll_freight_more));
		for (EditText text : editTexts) {
			text.setText("");
		}

		tvTotalExpense.setText("");
		btnAddCargo.setVisibility(View.GONE);

		rgPaymentType.clearCheck();
		ll_freight_more.setVisibility(View.GONE);
		rgTakeType.clearCheck();
		cbTaketypeNotice.setChecked(false);
		tvNoticeSmsNum.setText(String.format(App.getInstance().getString(R.string.formtext_sms_notice_input), 0));
		cbNoticeSender.setChecked(false);
		cbNoticeReceiver.setChecked(false);
		etComment.setText("");

		cbLabelFragile.setChecked(false);
		cbLabelHandleCare.setChecked(false);
		cbLabelMoistureProof.setChecked(false);
		cbLabelAntiPressure.setChecked(false);
		cbLabelOther.setChecked(false);

		editSender.isShow(false);
		editSender.setText("");
		editSender.isShow(true);
		editSenderCompany.setText("");

		editSenderPhone.setText("");
		editSenderAddress.setText("");

		editReceiver.isShow(false);
		editReceiver.setText("");
		editReceiver.isShow(true);

		editReceiverPhone.setText("");
		editReceiverCompany.setText("");
		editReceiverAddress.setText("");
		editReceiverAddressFull.setText("");

		cbOweCash.setChecked(false);
		cbOweBack.setChecked(false);
		cbOweAdvance.setChecked(false);

		btnSelectAttn.setText("");
		attnUser = new ChildUser();
		User user = new User();
		user.setId(UserCache.getUserId());
		user.setName(UserCache.getUserName());
		attnUser.setUser(user);
		btnSelectAttn.setText(attnUser.getUser().getName());
		setCreateDate();
	}

	/**
	 * Creates a new adapter over the given list and returns it; the caller keeps it for later
	 * notifyDataSetChanged calls. Deleting is enabled only when a delete listener is passed, and
	 * threshold 0 lets the dropdown open without typing.
	 */
	private PYACAdapter setPYACAdapter2View(AutoCompleteTextView view,
			PYACAdapter newAdapter, ArrayList<PYACAdapter.Entity> entities,
			PYACAdapter.OnItemClickListener onItemClickListener,
			PYACAdapter.OnItemDeleteListener onItemDeleteListener) {
		PYACAdapter adapter = new PYACAdapter(view, entities, 12,
				!(onItemDeleteListener == null));
		view.setAdapter(adapter);
		view.setThreshold(0);
		adapter.setOnItemClickListener(onItemClickListener);
		adapter.setOnDeleteListener(onItemDeleteListener);
		return adapter;
	}

	/**
	 * Shared by all five cargo fields. It routes to add mode while cargoInfoModifyIndex is -1 and
	 * to updating the selected line otherwise; row clicks detach it while they refill the fields,
	 * so the refill is not taken as an edit.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (cargoInfoModifyIndex == -1) {
				addCargo2CargoView();
			} else {
				modifyCargo2CargoView();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void addWatcher() {
		editCargoName.addTextChangedListener(textWatcher);
		editCargoNumber.addTextChangedListener(textWatcher);
		editCargoPack.addTextChangedListener(textWatcher);
		editCargoWeight.addTextChangedListener(textWatcher);
		editCargoVolume.addTextChangedListener(textWatcher);

	}

	/**
	 * Must be paired with addWatcher; a field left detached would stop updating cargo lines.
	 */
	private void removeWatcher() {
		editCargoName.removeTextChangedListener(textWatcher);
		editCargoNumber.removeTextChangedListener(textWatcher);
		editCargoPack.removeTextChangedListener(textWatcher);
		editCargoWeight.removeTextChangedListener(textWatcher);
		editCargoVolume.removeTextChangedListener(textWatcher);

	}

	/**
	 * 中间添加按钮，修改后，添加下一笔按钮需要清空并加1笔而不是变回默认修改模式
	 */
	private void clearAndAddNewCargo() {
		cargoInfoModifyIndex = -1;
		// The limit counts closed lines: once cargoInfototal is 3, neither this method nor
		// addCargo2CargoView adds another line.
		if (cargoInfototal == 3) {
			App.showToast("最多添加3条");
			return;
		}
		if (!(editCargoName.getText().toString().equals(""))
				&& !(editCargoNumber.getText().toString().equals(""))) {

			cargoInfototal = cargoInfos.size();
			editCargoName.setText("");
			editCargoNumber.setText("");
			editCargoPack.setText("");
			editCargoWeight.setText("");
			editCargoVolume.setText("");
		}
		updateCargoView();
	}

	private void modifyCargo2CargoView() {
		// Ignores an index outside the list. It also changes nothing while name or count is empty,
		// so clearing either field keeps the line's last values.
		if (cargoInfoModifyIndex < 0
				|| cargoInfoModifyIndex >= cargoInfos.size())
			return;

		// 修改当前选中的货物信息
		String cargoName = editCargoName.getText().toString();
		String cargoNumber = editCargoNumber.getText().toString();
		String cargoPack = editCargoPack.getText().toString();
		String cargoWeight = editCargoWeight.getText().toString();
		String cargoVolume = editCargoVolume.getText().toString();

		if (!(cargoName.equals("")) && !(cargoNumber.equals(""))) {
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

	private void addCargo2CargoView() {
		// Same closed-line limit as in clearAndAddNewCargo.
		if (cargoInfototal == 3) {
			App.showToast("最多添加3条");
			return;
		}
		// 添加1个货物信息到这里
		String cargoName = editCargoName.getText().toString();
		String cargoNumber = editCargoNumber.getText().toString();
		String cargoPack = editCargoPack.getText().toString();
		String cargoWeight = editCargoWeight.getText().toString();
		String cargoVolume = editCargoVolume.getText().toString();

		if (!(cargoName.equals("")) && !(cargoNumber.equals(""))) {
			if (cargoInfos.size() == cargoInfototal) {
				tempCargoInfo = new MyCargoInfo();
				cargoInfos.add(tempCargoInfo);

			}
			if (tempCargoInfo != null) {
				tempCargoInfo.cargoName = cargoName;
				tempCargoInfo.cargoNumber = cargoNumber;
				tempCargoInfo.cargoPack = cargoPack;
				tempCargoInfo.cargoWeight = cargoWeight;
				tempCargoInfo.cargoVolume = cargoVolume;
				cargoInfos.set(cargoInfos.size() - 1, tempCargoInfo);
			}
			updateCargoView();
			layGroup3.setVisibility(View.VISIBLE);
			switchCargoPanel();
			tvCargoTotal.setText("共计" + cargoInfos.size() + "笔");
		}

	}

	/**
	 * Rebuilds every row from cargoInfos on each call, so row positions and the delete listeners
	 * always match the list.
	 */
	@SuppressLint("SetTextI18n")
	private void updateCargoView() {
		layGroup3.removeAllViews();
		tvCargoTotal.setText("共计" + cargoInfos.size() + "笔");
		// An empty list also resets cargoInfototal to 0 and hides the panel and the add button.
		if (cargoInfos.size() == 0) {
			cargoInfototal = 0;
			switchCargoPanel();
		} else {
			for (int i = 0; i < cargoInfos.size(); i++) {
				MyCargoInfo info = cargoInfos.get(i);
				final int index = i;
				final String cargoName = StrUtil.null2Str(info.cargoName);
				final String cargoNumber = StrUtil.null2Str(info.cargoNumber);
				final String cargoPack = StrUtil.null2Str(info.cargoPack);
				final String cargoWeight = StrUtil.null2Str(info.cargoWeight);
				final String cargoVolume = StrUtil.null2Str(info.cargoVolume);
				LinearLayout line = createHorizontalLayout();
				line.setGravity(Gravity.CENTER_VERTICAL);
				line.setPadding(5, 0, 5, 0);
				String valueWeigth = "";
				// "0.0" or empty weight and volume are omitted, and "/" joins them only when both
				// are shown. For example, name "Box", count "3", pack "Carton", weight "12" and
				// volume "0.5" give "货1 Box 3件 Carton 12kg/0.5方".
				if (!cargoWeight.equals("0.0") && !cargoWeight.equals("")) {
					valueWeigth += cargoWeight + "kg";
				}
				String valueVolume = "";
				if (!cargoVolume.equals("0.0") && !cargoVolume.equals("")) {
					valueVolume = cargoVolume + "方";
				}
				String tag = "";
				if ((valueWeigth.length() > 0) && (valueVolume.length() > 0)) {
					tag = "/";
				}

				TextView tvInfo = new TextView(context);

				tvInfo.setText("货" + (i + 1) + " " + cargoName + " "
						+ cargoNumber + "件 " + cargoPack + " " + valueWeigth
						+ tag + valueVolume);
				tvInfo.setTextColor(getResources().getColor(R.color.orange));
				tvInfo.setTextSize(16);

				LinearLayout.LayoutParams lpInfo = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				tvInfo.setLayoutParams(lpInfo);

				ImageButton btnDel = new ImageButton(context);
				btnDel.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_style_close_button));
				btnDel.setBackgroundResource(0);
				// The listener captures position i. Rows are rebuilt after every change, so the
				// captured index stays valid.
				btnDel.setOnClickListener(new CargoDeleteListener(i));

				ImageView editState = new ImageView(context);
				editState.setImageResource(R.drawable.icon_record_normal);
				editState.setBackgroundResource(0);

				// The icon marks only the line currently loaded for modification.
				if (i == cargoInfoModifyIndex) {
					editState.setVisibility(View.VISIBLE);
				} else {
					editState.setVisibility(View.INVISIBLE);
				}

				line.addView(editState);
				line.addView(tvInfo);
				line.addView(btnDel);

				// Loads the line into the fields with the watcher detached, switches to modify
				// mode for it and redraws, so the icon moves to this row; "0.0" values show as
				// empty fields.
				line.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						removeWatcher();
						cargoInfoModifyIndex = index;
						editCargoName.setText(cargoName);
						editCargoNumber.setText(cargoNumber);
						editCargoPack.setText(cargoPack);
						editCargoWeight
								.setText(cargoWeight.equals("0.0") ? ""
										: cargoWeight);
						editCargoVolume
								.setText(cargoVolume.equals("0.0") ? ""
										: cargoVolume);
						addWatcher();
						updateCargoView();
					}
				});

				layGroup3.addView(line);

			}
		}
	}

	/**
	 * Removes the line and lowers the closed count. clearAndAddNewCargo then leaves edit mode and,
	 * if the fields hold a name and count, closes all remaining lines and empties the fields.
	 */
	private class CargoDeleteListener implements View.OnClickListener {
		private int index;

		public CargoDeleteListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			cargoInfos.remove(index);
			cargoInfototal--;
			updateCargoView();
			clearAndAddNewCargo();
		}
	}

	/**
	 * The second test overrides the first for the add button: it shows only for 1 or 2 lines. For
	 * example, 3 lines show the panel but hide the button.
	 */
	private void switchCargoPanel() {
		if (cargoInfos.size() != 0) {
			layGroup3.setVisibility(View.VISIBLE);
			btnAddCargo.setVisibility(View.VISIBLE);
		} else {
			layGroup3.setVisibility(View.GONE);
			btnAddCargo.setVisibility(View.GONE);
		}

		if (cargoInfos.size() == 0 || cargoInfos.size() >= 3) {
			btnAddCargo.setVisibility(View.GONE);
		} else {
			btnAddCargo.setVisibility(View.VISIBLE);
		}

	}

	protected void loadPointsSucceed(List<Site> result) {
		// sites backs openSiteSelect and findSiteByName; a null or empty list makes a tap on the
		// destination show only a toast.
		sites = result;
		// With exactly two sites, one of them being the current site, the other is preselected as
		// the destination. Nothing is preselected when no current site is cached.
		Long curSiteId = UserCache.getSite() == null ? null : UserCache.getSite().getId();
		if (curSiteId != null && sites != null && sites.size() == 2) {
			for (Site site : sites) {
				if (!site.getId().equals(curSiteId)) {
					endPoint = site;
					editArriveStation.setText(site.getName());
				}
			}
		}
	}

	/**
	 * When sendMan is 1, an empty name or a phone failing isMobile highlights the field and
	 * returns null, and doBill stops. The built contact is also copied into ticketSenderContact
	 * for insertHistoryData.
	 */
	private Contact createSender() {
		Contact contact = new Contact();
		if (sendMan != null && sendMan == 1) {
			if (editSender.getText().toString().length() == 0) {
				UIUtil.errorHint(svContent, editSender);
				App.showToast("请填写发货人");
				return null;
			}
			if (!StringPatternUtil.isMobile(editSenderPhone.getText()
					.toString())) {
				UIUtil.errorHint(svContent, editSenderPhone);
				App.showToast("请填写正确的发货人电话");
				return null;
			}
		}
		contact.setName(editSender.getText().toString());
		contact.setCompanyName(editSenderCompany.getText().toString());
		contact.setPhone(editSenderPhone.getText().toString());
		contact.setAddress(editSenderAddress.getText().toString());
		// The location code comes from the transferred ticket's route origin, then from the
		// shipper ticket's address, and otherwise from the start site's code passed through
		// CityDbManager.getLast. clearData nulls both linked tickets, so after a submit the last
		// branch applies.
		if (receiveTicketTransfer != null) {
			// 出发站点所在的区域
			contact.setLocationCode(receiveTicketTransfer.getTicket()
					.getRoute().getFromCode());
		} else if (shipperTicket != null) {
			contact.setLocationCode(shipperTicket.getShipperAddress()
					.getLocationCode());
		} else {
			// 没有联单时，发货地区取开单网点所在区域
			String lastAreaCode = CityDbManager.getLast(startPoint
					.getLocationCode());
			contact.setLocationCode(lastAreaCode);
		}

		ticketSenderContact.setName(contact.getName());
		ticketSenderContact.setPhone(contact.getPhone());
		ticketSenderContact.setAddress(contact.getAddress());
		ticketSenderContact.setCustomerCompanyName(contact.getCompanyName());
		ticketSenderContact.setContactType(ContactType.Shippers);
		return contact;
	}

	/**
	 * When takeMan is 1 or 2, an empty name or a phone failing isMobile highlights the field and
	 * returns null. The contact is copied into ticketReceiverContact with the area code.
	 */
	private Contact createReceiver() {
		Contact contact = new Contact();
		if (takeMan != null && (takeMan == 2 || takeMan == 1)) {
			if (editReceiver.getText().toString().length() == 0) {
				UIUtil.errorHint(svContent, editReceiver);
				App.showToast("请填写收货人");
				return null;
			}
			if (!StringPatternUtil.isMobile(editReceiverPhone.getText()
					.toString())) {
				UIUtil.errorHint(svContent, editReceiverPhone);
				App.showToast("请填写正确的收货人电话");
				return null;
			}
		}
		contact.setName(editReceiver.getText().toString());
		contact.setPhone(editReceiverPhone.getText().toString());
		contact.setCompanyName(editReceiverCompany.getText().toString());

		// Area and detail are joined with "|", for example "Area X|Room 5", which updateView
		// splits back apart. The copy for local history has the "|" removed, giving "Area XRoom
		// 5".
		if (editReceiverAddressFull.getText().toString().length() != 0) {
			contact.setAddress(editReceiverAddress.getText().toString() + "|"
					+ editReceiverAddressFull.getText().toString());
		} else {
			contact.setAddress(editReceiverAddress.getText().toString());
		}
		contact.setLocationCode(receiverAddressAreaCode);

		ticketReceiverContact.setName(contact.getName());
		ticketReceiverContact.setPhone(contact.getPhone());
		ticketReceiverContact
				.setAddress(contact.getAddress().replaceAll("\\|", ""));
		ticketReceiverContact.setCustomerCompanyName(contact.getCompanyName());
		ticketReceiverContact.setContactType(ContactType.Consignees);
		ticketReceiverContact.setLocationCode(receiverAddressAreaCode);
		return contact;
	}

	/**
	 * 货物列表创建
	 * 
	 * @return
	 */
	private List<Cargo> createCargoList() {
		Cargo cargo;
		List<Cargo> cargoList = new ArrayList<Cargo>();
		if (cargoInfos != null && cargoInfos.size() > 0) {
			for (MyCargoInfo cargoInfo : cargoInfos) {
				cargo = new Cargo();
				cargo.setId(cargoInfo.cargoId);
				// Long.valueOf throws NumberFormatException on a non-numeric count. doBill's
				// catch-all absorbs it, shows a toast, and the submit stops.
				cargo.setCount(Long.valueOf(cargoInfo.cargoNumber));
				String volume = cargoInfo.cargoVolume;
				if ("".equals(volume)) {
					volume = "0";
				}
				cargo.setCuabge(Float.valueOf(volume));
				cargo.setName(cargoInfo.cargoName);
				cargo.setPackageType(cargoInfo.cargoPack);
				cargo.setUnit("件");
				String weight = cargoInfo.cargoWeight;

				cargo.setWeight(UnitTransformUtil.kg2Tons(weight));
				cargoList.add(cargo);
			}
			ticketSenderContact.setCargoInfos(cargoList);
		} else {
			App.showToast("请填写货品信息");
			if (TextUtils.isEmpty(editCargoName.getText().toString())) {
				UIUtil.errorHint(svContent, editCargoName);
				return cargoList;
			}
			if (TextUtils.isEmpty(editCargoNumber.getText().toString())) {
				UIUtil.errorHint(svContent, editCargoNumber);
				return cargoList;
			}
		}
		return cargoList;
	}

	/**
	 * For a submit (isTemp false), an empty total or no payment type gives null after a toast; for
	 * a draft both are allowed. Fee values from both fee areas are copied by tag through
	 * etValueToTicketPrice, and the freight comes from the total label.
	 */
	private TicketPrice createTicketPrice(boolean isTemp) {
		TicketPrice ticketPrice = null;
		String totalExpense = tvTotalExpense.getText().toString();
		if (TextUtils.isEmpty(totalExpense) && !isTemp) {
			App.showToast("运费必填");
			UIUtil.errorHint(svContent, tvTotalExpense);
		} else {
			ticketPrice = new TicketPrice();
			TicketUtil.etValueToTicketPrice(feeArea, ticketPrice);

			TicketUtil.etValueToTicketPrice(ll_freight_more, ticketPrice);
			ticketPrice.setFreight(getTotalExpense()); // 总运费

			// With nothing checked the id is -1, the lookup finds no view, and the payment type
			// stays null.
			View view = rgPaymentType.findViewById(rgPaymentType.getCheckedRadioButtonId());
			if (view != null && view.getTag() instanceof PaymentType) {
				PaymentType payType = (PaymentType) view.getTag();
				ticketPrice.setPaymentType(payType);
			}
			if (ticketPrice.getPaymentType() == null && !isTemp) {
				ticketPrice = null;
				App.showToast("请选择付款方式");
				return ticketPrice;
			}
		}
		return ticketPrice;
	}

	/**
	 * 恢复暂存数据
	 */
	protected void restoreTempData() {
		// Reads the draft through TempTicketDetail; a null draft leaves the form unchanged,
		// because updateView ignores null.
		ITempCache<TicketDetail> cache = new TempTicketDetail(this);
		TicketDetail tempData = cache.getData();
		updateView(tempData);
	}

	/**
	 * Fills every section from a TicketDetail; both drafts and resource orders come through here.
	 * Non-null sections are applied; missing contacts or sites leave their fields as they are.
	 */
	protected void updateView(TicketDetail ticketDetail) {
		if (ticketDetail != null) {
			editTicketNum.setText(ticketDetail.getPaperTicketCode());

			Contact shipper = ticketDetail.getShipper();
			if (shipper != null) {
				editSender.setText(shipper.getName());
				editSenderCompany.setText(shipper.getCompanyName());
				editSenderPhone.setText(shipper.getPhone());
				editSenderAddress.setText(shipper.getAddress());
			}
			Site endPoint = ticketDetail.getToSite();
			if (endPoint != null) {
				editArriveStation.setText(endPoint.getName());
				this.endPoint = endPoint;
			}

			Contact consignee = ticketDetail.getConsignee();
			if (consignee != null) {
				editReceiver.setText(consignee.getName());
				editReceiverPhone.setText(consignee.getPhone());
				editReceiverCompany.setText(consignee.getCompanyName());

				// The area code is replaced only by a non-empty value, so an empty stored code
				// keeps the current one.
				if (!StrUtil.null2Str(consignee.getLocationCode()).equals("")) {
					receiverAddressAreaCode = consignee.getLocationCode();
				}

				if (consignee.getAddress() != null) {
					// "Area X|Room 5" fills both fields, "Area X" fills only the first, and text
					// with two or more "|" clears both.
					String[] addArr = consignee.getAddress().split("\\|");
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
			}

			setCargoInfo(ticketDetail.getCargoList());

			// setFeeInfo writes the stored freight into the total label; the watched inputs
			// recalculate the label on their own changes.
			setFeeInfo(ticketDetail.getTicketPrice());

			DeliveryType deliveryType = ticketDetail.getDeliveryType();
			if (deliveryType == DeliveryType.PickUpSelf) {
				if (rbTaketypeSelf == null) {
					rbTaketypeSelf = (RadioButton) context
							.findViewById(R.id.rbTaketypeSelf);
				}
				rbTaketypeSelf.setChecked(true);
			} else if (deliveryType == DeliveryType.ToDoor) {
				if (rbTaketypeSend == null) {
					rbTaketypeSend = (RadioButton) context
							.findViewById(R.id.rbTaketypeSend);
				}
				rbTaketypeSend.setChecked(true);
			}

			cbTaketypeNotice
					.setChecked(ticketDetail.getIsNotifyDeliver() == null ? false
							: ticketDetail.getIsNotifyDeliver());

			cbNoticeReceiver
					.setChecked(ticketDetail.getTicketNotifyConfig()
							.getDeliverNotifyConsignee() == null ? false
							: ticketDetail.getTicketNotifyConfig()
									.getDeliverNotifyConsignee());
			cbNoticeSender
					.setChecked(ticketDetail.getTicketNotifyConfig()
							.getDeliverNotifyShipper() == null ? false
							: ticketDetail.getTicketNotifyConfig()
									.getDeliverNotifyShipper());
			etComment.setText(ticketDetail.getRemark());

			TicketPrice ticketPrice = ticketDetail.getTicketPrice();
			if (ticketPrice != null) {
				PaymentType payment = ticketPrice.getPaymentType();
				// Checks the payment button whose tag equals the stored type; a type without a
				// tagged button leaves the group unchanged. Checking a button also runs the group
				// listener, which resets sign-back.
				for (int i = 0; i < rgPaymentType.getChildCount(); i++) {
					Object obj = rgPaymentType.getChildAt(i).getTag();
					if (obj != null && obj instanceof PaymentType) {
						if (obj.equals(payment)) {
							((RadioButton) rgPaymentType.getChildAt(i))
									.setChecked(true);
						}
					}
				}
			}
			
			// Done after the payment selection because that selection resets sign-back through the
			// group listener; this step restores the stored value.
			if(ticketDetail.getIsSignReceipt() != null&& ticketDetail.getIsSignReceipt()){
				rgSignBackTicket.check(R.id.rbSignYes);
			}else{
				rgSignBackTicket.check(R.id.rbSignNo);
			}

			// The attention text is a comma list of the fixed label texts written by doBill and
			// saveTempData. Each known text checks its box, unknown texts are ignored, and boxes
			// are only checked here, never cleared.
			String attention = ticketDetail.getAttention();
			if (attention != null && attention.length() > 0) {
				String[] attentionList = attention.split(",");
				HashMap<String, String> mark = new HashMap<String, String>();
				for (String att : attentionList) {
					mark.put(att, att);
				}
				if (mark.containsKey("易碎"))
					cbLabelFragile.setChecked(true);
				if (mark.containsKey("轻放"))
					cbLabelHandleCare.setChecked(true);
				if (mark.containsKey("防潮"))
					cbLabelMoistureProof.setChecked(true);
				if (mark.containsKey("防压"))
					cbLabelAntiPressure.setChecked(true);
				if (mark.containsKey("其它"))
					cbLabelOther.setChecked(true);
			}

			cbOweCash.setChecked(BooleanUtil.null2Boolean(ticketDetail
					.getIsDebt()));
			cbOweBack.setChecked(BooleanUtil.null2Boolean(ticketDetail
					.getIsPayRebate()));
			cbOweAdvance.setChecked(BooleanUtil.null2Boolean(ticketDetail
					.getIsPayAdvance()));
		}
	}

	private void setFeeInfo(TicketPrice ticketPrice) {
		// Fills both fee areas, then shows the stored freight in the total label; a null price
		// changes nothing.
		if (ticketPrice != null) {
			List<EditText> editTexts = TicketUtil.getExpenseEdit(feeArea);
			setExpensesToUi(ticketPrice, editTexts);
			List<EditText> editText2s = TicketUtil.getExpenseEdit(ll_freight_more);
			setExpensesToUi(ticketPrice, editText2s);
			if (ticketPrice.getFreight() != null) {
				tvTotalExpense.setText(UnitTransformUtil.cent2unit(
						ticketPrice.getFreight(), 2));
			}
		}
	}

	/**
	 * Takes the field names declared directly on the TicketPrice class, so inherited fields are
	 * not included. An input whose String tag matches a name, ignoring case, gets that field's
	 * value through cent2unit with 2 decimals, but only when the value is a Long; anything else
	 * leaves the input as it is.
	 */
	public void setExpensesToUi(TicketPrice ticketPrice, List<EditText> editTexts) {
		Field[] fields = ticketPrice.getClass().getDeclaredFields();
		String[] names = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			names[i] = fields[i].getName();
		}
		for (int i = 0; i < editTexts.size(); i++) {
			Object obj = editTexts.get(i).getTag();
			if (obj instanceof String) {
				String str = (String) obj;
				for (String name : names) {
					if (str.equalsIgnoreCase(name)) {
						Object o = ReflectUtil.getFieldValueByName(name, ticketPrice);
						if (o instanceof Long) {
							editTexts.get(i).setText(UnitTransformUtil.cent2unit((Long) o,2));
						}
					}
				}
			}
		}
	}

	/**
	 * Replaces all lines. Each restored line counts as closed, so cargoInfototal ends equal to the
	 * count, and the next edit appends a new line instead of overwriting the last one.
	 */
	private void setCargoInfo(List<Cargo> cargoList) {
		cargoInfos.clear();
		cargoInfototal = cargoInfos.size();
		if (cargoList != null && cargoList.size() > 0) {
			for (Cargo cargo : cargoList) {
				tempCargoInfo = new MyCargoInfo();
				tempCargoInfo.cargoId = cargo.getId();
				tempCargoInfo.cargoName = cargo.getName();
				// A null count becomes "0". A null volume becomes "", which createCargoList turns
				// back into 0; weight goes from tons to kilograms.
				tempCargoInfo.cargoNumber = ""
						+ LongUtil.zeroIfNull(cargo.getCount());
				tempCargoInfo.cargoPack = cargo.getPackageType();
				tempCargoInfo.cargoWeight = UnitTransformUtil.tons2Kg(cargo
						.getWeight());
				tempCargoInfo.cargoVolume = "" + (cargo.getCuabge() == null ? "" : cargo.getCuabge());
				cargoInfos.add(tempCargoInfo);
				cargoInfototal++;
			}
			updateCargoView();
			layGroup3.setVisibility(View.VISIBLE);
			switchCargoPanel();
			tvCargoTotal.setText("共计" + cargoInfototal + "笔");
		}
	}

	/**
	 * 保存运单临时数据
	 */
	protected void saveTempData() {
		try {
			if (!isCommit) {
				TicketDetail tempData = new TicketDetail();

				tempData.setFromSite(startPoint);
				tempData.setToSite(endPoint);

				// 此时需要把运单号获取出来
				String ticketNo = editTicketNum.getText().toString().trim();
				if (!TextUtils.isEmpty(ticketNo))
					tempData.setPaperTicketCode(ticketNo);

				// 发货人信息
				Contact shipper = new Contact();
				shipper.setName(StrUtil.null2Str(editSender.getText().toString()));
				shipper.setPhone(StrUtil.null2Str(editSenderPhone.getText().toString()));
				shipper.setCompanyName(StrUtil.null2Str(editSenderCompany.getText().toString()));
				shipper.setAddress(StrUtil.null2Str(editSenderAddress.getText().toString()));
				// The shipper location always comes from the start site here; drafts are written
				// only when no transfer or shipper ticket is linked.
				if (startPoint != null) {
					String lastAreaCode = CityDbManager.getLast(startPoint
							.getLocationCode());
					shipper.setLocationCode(lastAreaCode);
				}
				tempData.setShipper(shipper);

				// 收货人信息
				Contact receiver = new Contact();
				receiver.setName(StrUtil.null2Str(editReceiver.getText().toString()));
				receiver.setPhone(StrUtil.null2Str(editReceiverPhone.getText().toString()));
				receiver.setCompanyName(StrUtil.null2Str(editReceiverCompany.getText().toString()));
				if (StrUtil.null2Str(editReceiverAddressFull.getText().toString()).length() != 0) {
					receiver.setAddress(StrUtil.null2Str(editReceiverAddress.getText().toString()) + "|"
							+ StrUtil.null2Str(editReceiverAddressFull.getText().toString()));
				} else {
					receiver.setAddress(StrUtil.null2Str(editReceiverAddress.getText().toString()));
				}
				receiver.setLocationCode(receiverAddressAreaCode);
				tempData.setConsignee(receiver);

				// 货物列表
				List<Cargo> cargoList = new ArrayList<Cargo>();
				if (cargoInfos != null && cargoInfos.size() > 0) {
					for (MyCargoInfo cargoInfo : cargoInfos) {
						Cargo cargo = new Cargo();
						cargo.setId(cargoInfo.cargoId);
						cargo.setCount(Long.valueOf(cargoInfo.cargoNumber));
						String volume = cargoInfo.cargoVolume;
						if ("".equals(volume)) {
							volume = "0";
						}
						cargo.setCuabge(Float.valueOf(volume));
						cargo.setName(cargoInfo.cargoName);
						cargo.setPackageType(cargoInfo.cargoPack);
						cargo.setUnit("件");
						cargo.setWeight(UnitTransformUtil.kg2Tons(cargoInfo.cargoWeight));
						cargoList.add(cargo);
					}
				}
				tempData.setCargoList(cargoList);

				// Passing true means missing freight or payment never yields null; the draft may
				// hold a null freight or payment type.
				tempData.setTicketPrice(createTicketPrice(true));

				DeliveryType deliveryType = null;
				if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSelf) {
					deliveryType = DeliveryType.PickUpSelf;
				} else if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSend) {
					deliveryType = DeliveryType.ToDoor;
				}
				tempData.setDeliveryType(deliveryType);
				tempData.setIsNotifyDeliver(cbTaketypeNotice.isChecked());

				TicketNotify notify = new TicketNotify();
				notify.setDeliverNotifyShipper(cbNoticeSender.isChecked());
				notify.setDeliverNotifyConsignee(cbNoticeReceiver.isChecked());
				tempData.setTicketNotifyConfig(notify);
				
				switch (rgSignBackTicket.getCheckedRadioButtonId()) {
					case R.id.rbSignYes: // 签单返回
						tempData.setIsSignReceipt(true);
						break;
					case R.id.rbSignNo: // 非签单返回
						tempData.setIsSignReceipt(false);
						break;
					default:
						tempData.setIsSignReceipt(false);
						break;
				}

				tempData.setRemark(etComment.getText().toString());
				String attention = "";
				if (cbLabelFragile.isChecked())
					attention += ",易碎";
				if (cbLabelHandleCare.isChecked())
					attention += ",轻放";
				if (cbLabelMoistureProof.isChecked())
					attention += ",防潮";
				if (cbLabelAntiPressure.isChecked())
					attention += ",防压";
				if (cbLabelOther.isChecked())
					attention += ",其它";
				if (attention.length() > 0) {
					attention = attention.substring(1);
				}
				tempData.setAttention(attention);

				tempData.setIsDebt(cbOweCash.isChecked());
				tempData.setIsPayRebate(cbOweBack.isChecked());
				tempData.setIsPayAdvance(cbOweAdvance.isChecked());
				ITempCache<TicketDetail> cache = new TempTicketDetail(this);
				cache.saveData(tempData);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * finishCargo keeps the form open after success, finishTicket opens the ticket detail, and
	 * finishPrint opens it with IS_PRINT true; toNext and jumpToBillDetail read these two flags.
	 */
	public void finishCargo(View view) {
		isSaveTicket = true;
		isSavePrint = false;
		doBill();
	}

	public void finishTicket(View view) {
		isSavePrint = false;
		isSaveTicket = false;
		doBill();
	}

	public void finishPrint(View view) {
		isSaveTicket = false;
		isSavePrint = true;
		doBill();
	}

	private void createExpenseState(UploadTicket uploadTicket) {
		// Copies the three debt/rebate/advance flags from their checkboxes into the upload.
		uploadTicket.setIsPayAdvance(cbOweAdvance.isChecked());
		uploadTicket.setIsPayRebate(cbOweBack.isChecked());
		uploadTicket.setIsDebt(cbOweCash.isChecked());
	}

	/**
	 * Checks run in order: a total exists, the split sum, ticket number, stations, sender,
	 * receiver, cargo, packing, price and payment, then delivery type. The first failure shows a
	 * toast and stops. Any exception thrown on the way is caught here and shown as a single
	 * failure toast.
	 */
	public void doBill() {
		
		try {
			String ourFee = tvTotalExpense.getText().toString().trim();

			if(TextUtils.isEmpty(ourFee)){
				App.showToast("请输入费用信息");
				return;
			}
			
			
			// With two-times payment, the split inputs must add up exactly to the total. For
			// example, a total of 100 with splits 60 and 40 passes, while 60 and 30 is rejected.
			if(rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeTwoTimes){
				long tempExpense = 0l;
				Long totalExpense = getTotalExpense();
				List<EditText> editTexts = TicketUtil.getExpenseEdit(ll_freight_more);
				for (int i = 0; i < editTexts.size(); i++) {
					tempExpense = tempExpense + UnitTransformUtil.unit2cent(editTexts.get(i).getText().toString().trim());
				}
				if (totalExpense == null || totalExpense!= tempExpense) {
					App.showToast("两笔付费用必须等于合计运费");
					return;
				}
			}

			UploadTicket ticketData = new UploadTicket();

			// An empty number is allowed; 1 to 3 characters or more than 15 are rejected. Each
			// branch of this chain only shows a toast or highlights a field, so the request is not
			// sent.
			String ticketNum = editTicketNum.getText().toString().trim();
			if (!TextUtils.isEmpty(ticketNum) && ticketNum.length() < 4) {
				App.showToast(getString(R.string.cargo_bill_hint_1));
				UIUtil.errorHint(svContent, editTicketNum);
			} else if (ticketNum.length() > 15) {
				App.showToast("运单号不能超过15位");
				UIUtil.errorHint(svContent, editTicketNum);
			} else if (startPoint == null) {
				App.showToast("请选择发货站");
			} else if (endPoint == null) {
				App.showToast("请选择到货站");
				UIUtil.errorHint(svContent, editArriveStation);
			} else {

				ticketData.setFromSiteId(startPoint.getId());// id
				ticketData.setToSiteId(endPoint.getId());// id

				Contact sender = createSender();
				if (sender == null) {
					return;
				} else {
					ticketData.setShipper(sender);
				}
				
				Contact receiver = createReceiver();
				if (receiver == null) {
					return;
				} else {
					ticketData.setConsignee(receiver);
				}
				
				// 经办人
				if (btnSelectAttn.getText().length() > 0 && attnUser != null)
					ticketData.setHandleUserId(attnUser.getUser().getId());

				List<Cargo> cargoList = createCargoList();
				if (cargoList.size() == 0)
					return;

				// Any line without packing blocks the submit, but only for companies with an
				// insurance account.
				boolean tag = false;// 货品包装是否为空
				for (Cargo c : cargoList) {
					if (StrUtil.null2Str(c.getPackageType()).equals("")) {
						tag = true;
					}
				}
				if (tag
						&& RoleManager.hasInsureAccount(UserCache
								.getLogisticsCompanyDetail())) {
					App.showToast("货品包装必填");
					UIUtil.errorHint(svContent, editCargoPack);
				} else {
					ticketData.setCargoList(cargoList);
					TicketPrice ticketPrice = createTicketPrice(false);
					if (ticketPrice == null)
						return;
					ticketData.setTicketPrice(ticketPrice);// 费用

					DeliveryType deliveryType = null;
					if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSelf) {
						deliveryType = DeliveryType.PickUpSelf;
					} else if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSend) {
						deliveryType = DeliveryType.ToDoor;
					}
					if (deliveryType == null) {
						App.showToast("请选择提货方式");
						return;
					}
					ticketData.setDeliveryType(deliveryType);
					createExpenseState(ticketData);

					ticketData.setPaperTicketCode(editTicketNum.getText()
							.toString());

					ticketData.setIsNotifyDeliver(cbTaketypeNotice.isChecked());

					TicketNotify notify = new TicketNotify();
					notify.setDeliverNotifyShipper(cbNoticeSender.isChecked());
					notify.setDeliverNotifyConsignee(cbNoticeReceiver
							.isChecked());
					ticketData.setTicketNotify(notify);
					
					switch (rgSignBackTicket.getCheckedRadioButtonId()) {
						case R.id.rbSignYes: // 签单返回
							ticketData.setIsSignReceipt(true);
							break;
						case R.id.rbSignNo: // 非签单返回
							ticketData.setIsSignReceipt(false);
							break;
						default:
							ticketData.setIsSignReceipt(false);
							break;
					}

					ticketData.setRemark(etComment.getText().toString());
					String attention = "";
					if (cbLabelFragile.isChecked())
						attention += ",易碎";
					if (cbLabelHandleCare.isChecked())
						attention += ",轻放";
					if (cbLabelMoistureProof.isChecked())
						attention += ",防潮";
					if (cbLabelAntiPressure.isChecked())
						attention += ",防压";
					if (cbLabelOther.isChecked())
						attention += ",其它";
					if (attention.length() > 0) {
						attention = attention.substring(1);
					}
					ticketData.setAttention(attention);
					
					// Links the new ticket to a transferred ticket and its company, or to a
					// shipper ticket, when the form was opened for one.
					if (receiveTicketTransfer != null
							&& receiveTicketTransfer.getTicket() != null) {
						ticketData.setOriginalTicketId(receiveTicketTransfer
								.getTicket().getId());
					}

					if (receiveTicketTransfer != null
							&& receiveTicketTransfer.getFromCompany() != null) {
						ticketData.setTransferCompanyId(receiveTicketTransfer
								.getFromCompany().getId());
					}

					if (shipperTicket != null) {
						ticketData.setShipperTicketId(shipperTicket.getId());
					}

					// 重复提交检查
					ticketData.setIsCheckRepeatCreate(commitCheck);
					EditorUitl.hideInputMehtod(editArriveStation);

					// A ticket made from a resource order carries that order's id.
					if (cargoInfo != null)
						ticketData.setCargoInfoId(cargoInfo.getId());

					// 设置下单时间（提货时间）
					ticketData.setCreateTime(now.getTime());

					ZxrUmengEventManager.getInstance().onEvent(this,"zxr_Billing_billing_done");
					executeAddTicket(ticketData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			App.showToast("开单失败，请检查填写内容");
		}
	}

	/**
	 * Sends the ticket to TicketService.createReturnObject with a progress indicator; addCallBack
	 * handles the result.
	 */
	protected void executeAddTicket(UploadTicket ticketData) {
		getRpcTaskManager()
				.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<CreateReturnValue>()
								.setService(TicketService.class)
								.setMethod("createReturnObject")
								.setParams(UserCache.getUserId(), ticketData)
								.setCallback(addCallBack)).execute();
	}

	/**
	 * 创建运单的回调函数
	 */
	private UICallBack<CreateReturnValue> addCallBack = new UICallBack<CreateReturnValue>() {

		@Override
		public void onTaskFailure(String key, String msg) {
			// A duplicate-ticket failure asks whether to continue. Continuing resubmits with
			// commitCheck false, which tells the server to skip the duplicate check; the base
			// failure handling still runs for every key, this one included.
			if (TextUtils.equals(key, "EXISTS_SAME_TICKET")) {
				new MyAlertDialog.Builder(InputTicketActivity.this)
						.setTitle(getString(R.string.dialogtit_notice))
						.setMessage(msg + ",是否继续开单?")
						.setPositiveButton(
								getString(R.string.btntext_continue),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										commitCheck = false;
										doBill();
									}

								})
						.setNegativeButton(getString(R.string.btntext_cancel),
								null).show();
			}
			super.onTaskFailure(key, msg);
		}

		@Override
		public void onTaskSucceed(CreateReturnValue result) {
			ITempCache<TicketDetail> cache = new TempTicketDetail(
					InputTicketActivity.this);
			cache.clear();

			isCommit = true;
			ticketId = result.getTicketId();

			// 插入当前数据到本地数据库，然后同步通讯录
			insertHistoryData(result.getShipperCustomerId(),
					result.getConsigneeCustomerId());
			App.getSynDataManager().synSingleTicketData(
					result.getShipperCustomerId(),
					result.getConsigneeCustomerId());
			
			
			clearData();
			checkSmsCount();
			isCommit = false;
		}
	};

	/**
	 * Writes a local customer row for each non-null id: key is the id as text, pinyin is
	 * cn2FirstSpell of the name, and json is a Gson dump of a CustomerInfo. initTicketContact then
	 * reloads the contact lists, so the new customers appear in the auto-complete.
	 */
	private void insertHistoryData(Long senderId, Long receverId) {
		CustomerInfo ci;
		if (senderId != null) {
			CustomerInfoDB cidb = new CustomerInfoDB();
			cidb.id = senderId;
			cidb.key = cidb.id + "";
			cidb.name = ticketSenderContact.getName();
			cidb.phone = ticketSenderContact.getPhone();
			cidb.pinyin = PinyinToolkit.cn2FirstSpell(ticketSenderContact
					.getName());
			cidb.lastTime = new Date().getTime();
			cidb.type = "Shipper";
			ci = new CustomerInfo();
			ci.setName(cidb.name);
			ci.setId(cidb.id);
			ci.setLastCreateTicketTime(new Date());
			ci.setCompanyName(ticketSenderContact.getCustomerCompanyName());
			ci.setPhone(cidb.phone);
			ci.setCustomerType("Shipper");
			cidb.json = new Gson().toJson(ci);
			DBModel.insertCustomerInfo(cidb);
		}
		if (receverId != null) {
			CustomerInfoDB cidb = new CustomerInfoDB();
			cidb.id = receverId;
			cidb.key = cidb.id + "";
			cidb.name = ticketReceiverContact.getName();
			cidb.phone = ticketReceiverContact.getPhone();
			cidb.pinyin = PinyinToolkit.cn2FirstSpell(ticketReceiverContact
					.getName());
			cidb.lastTime = new Date().getTime();
			cidb.type = "Consignee";
			ci = new CustomerInfo();
			ci.setName(cidb.name);
			ci.setId(cidb.id);
			ci.setLastCreateTicketTime(new Date());
			ci.setCompanyName(ticketReceiverContact.getCustomerCompanyName());
			ci.setPhone(cidb.phone);
			ci.setCustomerType("Consignee");
			cidb.json = new Gson().toJson(ci);
			DBModel.insertCustomerInfo(cidb);
		}
		App.getSynDataManager().initTicketContact();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editArriveStation:
			// Hides the keyboard before the pop-up. Without sites only a toast is shown.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			if (sites != null && sites.size() > 0) {
				openSiteSelect();
			} else {
				App.showToast("没有网点信息");
			}
			break;
		case R.id.ivExplainLable:
			showLableExplain();
			break;
		case R.id.btn_add_expense:
			showAddExpenseDialog();
			break;
		case R.id.btnAddCargo:
			clearAndAddNewCargo();
			break;
		case R.id.tvDateSelect:
			showDatePickerDialog();
			break;
		case R.id.btnSelectAttn: {
			startActivityForResult(new Intent(context, SelectManActivity.class), SelectManActivity.SELECT_MAN_TAG);
		}
			break;
		// Tapping the area field or the change-address button opens the city picker with the
		// receiver phone; onActivityResult handles request 9898.
		case R.id.editReceiverAddress:
			startActivityForResult(new Intent(context, CityPickActivity.class)
					.putExtra("common_query", true).putExtra("common_phone",
							editReceiverPhone.getText().toString()), 9898);
			break;
		case R.id.ll_raddress:
		case R.id.btnReceiverAddress:
			startActivityForResult(new Intent(context, CityPickActivity.class)
					.putExtra("common_query", true).putExtra("common_phone",
							editReceiverPhone.getText().toString()), 9898);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the label explanation layout in a dialog; its confirm text and a touch outside both
	 * close it.
	 */
	private void showLableExplain() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		View dialogView = View.inflate(this, R.layout.dialog_explain_no_title,
				null);
		TextView tvConfirm = (TextView) dialogView
				.findViewById(R.id.tvConfirm);
		dialog.setView(dialogView);
		final AlertDialog alertDialog = dialog.create();
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(true);
	}

	private void showDatePickerDialog() {
		// The guard stops a second tap from reopening a picker that is already showing.
		if (!datePickerDialog.isShowing())
			datePickerDialog.show();
	}

	/**
	 * On a choice, the dialog closes, the grid switches to the chosen fees and the choice is sent
	 * to the server without a progress indicator. The total listener is reattached in a posted
	 * task, after the grid has its new data, using companyFreightRules.
	 */
	private void showAddExpenseDialog() {
		final AddExpenseDialog addExpenseDialog = new AddExpenseDialog(this);
		addExpenseDialog.setOnExpenseChoiceListener(new AddExpenseDialog.IExpense() {

			@Override
			public void onExpenseChoice(List<CompanyFreightRule> expenses) {
				addExpenseDialog.dismiss();
				userChoiceExpenses = expenses;
				inputExpenseAdapter.setData(expenses);
				ZxrApiUtil
						.updateCompanyFreightRuleList(
								getRpcTaskManager().enableProgress(false),
								expenses, null);

				ZxrUmengEventManager.getInstance().onEvent("zxr_Billing_userDefinedFeesItem");
				feeArea.post(new Runnable() {
					@Override
					public void run() {
						setTotalExpenseListener(companyFreightRules);
					}
				});
			}
		});
		addExpenseDialog.show();
		// The list and current choice are handed over after show().
		addExpenseDialog.setDataAndChoice(allExpenses, userChoiceExpenses);
	}

	private void openSiteSelect() {
		// Builds the pop-up from the site names; the click listener maps a name back to a Site.
		siteItems = new String[sites.size()];
		for (int i = 0; i < sites.size(); i++) {
			siteItems[i] = sites.get(i).getName();
		}
		popMenu = new PopMenu(App.getInstance());
		popMenu.addItems(siteItems);
		popMenu.setOnItemClickListener(endSiteItemClickListener);
		popMenu.showAsDropDown(editArriveStation);

	}

	// 到货站选择列表的点击处理
	private AdapterView.OnItemClickListener endSiteItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// Looks the site up by name, so when two sites share a name the first one in sites
				// is chosen. clearTakeSpace, empty here, runs after the pop-up closes.
				endPoint = findSiteByName(siteItems[position]);
				if (endPoint != null) {
					editArriveStation.setText(endPoint.getName());
				}
				if (popMenu != null) {
					popMenu.dismiss();
					clearTakeSpace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private PopupViewPointSelect.PoppViewPointSelectListener endPointListener = new PopupViewPointSelect.PoppViewPointSelectListener() {

		@Override
		public void onPointSelect(Site pointInfo) {
			endPoint = pointInfo;
			editArriveStation.setText(pointInfo.getName());
		}
	};

	public void clearTakeSpace() {

	}

	private Site findSiteByName(String siteName) {
		// Returns the first site with exactly this name, or null.
		for (Site site : sites) {
			if (siteName.equals(site.getName()))
				return site;
		}
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked city fills the area field with its full name, every "|" replaced by a space,
		// and sets the area code; a cancel changes nothing.
		if (requestCode == 9898 && resultCode == RESULT_OK) {
			if (data != null) {
				Tbl_cityinfo city = (Tbl_cityinfo) data
						.getSerializableExtra("city_selected");
				if (city != null) {
					editReceiverAddress.setText(city.fullName.replaceAll("\\|",
							" "));
					receiverAddressAreaCode = city.code;
				}
			}
		}
		// A picked person becomes the handler and is shown on the button.
		if (requestCode == SelectManActivity.SELECT_MAN_TAG && resultCode == RESULT_OK) {
			if (data != null) {
				ChildUser user = (ChildUser) data
						.getSerializableExtra("select_man_result");
				if (user != null) {
					btnSelectAttn.setText(user.getUser().getName());
					attnUser = user;
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * After confirmation, removes the contact from the local database and from the shared sender
	 * list, empties the sender and receiver fields, and asks
	 * SyncCustomerService.cancelSyncCustomer to stop syncing it.
	 */
	private void deleteSenderForName(final PYACAdapter.Entity entity) {
		new MyAlertDialog.Builder(this).setTitle("删除发货人")
				.setMessage("删除此联系人信息将不再显示，您确定要删除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DBModel.deleteCustomerInfo((entity).getId());
						App.getSynDataManager().getSenderList().remove(entity);
						senderAdapter.notifyDataSetChanged();
						editSender.setText("");
						editSenderCompany.setText("");
						editSenderPhone.setText("");
						editSenderAddress.setText("");
						editReceiver.setText("");
						editReceiverCompany.setText("");
						editReceiverPhone.setText("");
						editReceiverAddress.setText("");
						getRpcTaskManager()
								.addOperation(
										new RpcInvokeOperation<Long>()
												.setService(
														SyncCustomerService.class)
												.setMethod(
														"cancelSyncCustomer")
												.setParams(
														UserCache.getUserId(),
														entity.getId())).execute();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Same as deleteSenderForName for a consignee, but only the receiver fields are cleared.
	 */
	private void deleteReceiverForName(final PYACAdapter.Entity entity) {
		new MyAlertDialog.Builder(this).setTitle("删除收货人")
				.setMessage("删除此联系人信息将不再显示，您确定要删除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DBModel.deleteCustomerInfo((entity).getId());
						App.getSynDataManager().getReceiverList()
								.remove(entity);
						receiverAdapter.notifyDataSetChanged();
						editReceiver.setText("");
						editReceiverCompany.setText("");
						editReceiverPhone.setText("");
						editReceiverAddress.setText("");
						getRpcTaskManager()
								.addOperation(
										new RpcInvokeOperation<Long>()
												.setService(
														SyncCustomerService.class)
												.setMethod(
														"cancelSyncCustomer")
												.setParams(
														UserCache.getUserId(),
														entity.getId())).execute();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Delete listeners exist only on the name adapters; they ignore a null entity and ask for
	 * confirmation before deleting.
	 */
	private PYACAdapter.OnItemDeleteListener senderOnItemDeleteListener = new PYACAdapter.OnItemDeleteListener() {
		@Override
		public void itemDelete(PYACAdapter.Entity entity) {
			if (entity != null)
				deleteSenderForName(entity);
		}
	};
	private PYACAdapter.OnItemDeleteListener receiverOnItemDeleteListener = new PYACAdapter.OnItemDeleteListener() {
		@Override
		public void itemDelete(PYACAdapter.Entity entity) {
			if (entity != null)
				deleteReceiverForName(entity);
		}
	};

	private PYACAdapter.OnItemClickListener senderOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			setSendCustomerName(entity);
		}

	};

	/**
	 * A stored sender address shows with its "|" separators replaced by spaces.
	 */
	private PYACAdapter.OnItemClickListener senderAddressOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			editSenderAddress.setText(entity.getText() == null ? "" : entity
					.getText().replaceAll("\\|", " "));
		}

	};

	private PYACAdapter.OnItemClickListener receiverAddressOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			editReceiverAddress.setText(entity.getText());
		}
	};

	private PYACAdapter.OnItemClickListener cargoOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			// Picking a known cargo fills its name and packing; an unknown id changes nothing.
			CustomerCargo cargo = App.getSynDataManager().findCargoById(entity.getId());
			if (cargo != null) {
				editCargoName.setText(cargo.getName());
				editCargoPack.setText(cargo.getPackageType());
			}
		}
	};
	private PYACAdapter.OnItemClickListener receiverOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			setReceiverCustomerName(entity);
		}

		// Fills name and phone, then company, addresses and cargo from the customer record. The
		// address fields are cleared unless exactly one address exists; cargo is filled only when
		// exactly one cargo belongs to this receiver and is cleared otherwise.
		private void setReceiverCustomerName(PYACAdapter.Entity entity) {
			if (entity != null) {
				long id = entity.getId();
				editReceiver.setText(entity.getText());
				editReceiverPhone.setText(entity.getPhone());
				CustomerInfo cInfo = App.getSynDataManager()
						.findCustomerInfoById(id);
				if (cInfo != null) {
					editReceiverCompany.setText(cInfo.getCompanyName());

					// 查询收货人的地址
					List<CustomerAddress> addressList = App
							.getSynDataManager().getCustomerAddresses(id);
					App.getSynDataManager().setReceiverAddressList(
							addressList);
					if (addressList == null || addressList.size() != 1) {
						editReceiverAddress.setText("");
						receiverAddressAreaCode = "";
						editReceiverAddressFull.setText("");
					}

					long tradeCustomerId = LongUtil.zeroIfNull(cInfo.getId());
					// 查询收货人相关货品信息
					List<CustomerCargo> cargoList = App.getSynDataManager()
							.getCustomerCargoForReciver(tradeCustomerId);
					App.getSynDataManager().setCargoList(cargoList);
					if (cargoList != null && cargoList.size() == 1) {
						CustomerCargo cargo = cargoList.get(0);
						 editCargoName.setText(cargo.getName());
						 editCargoPack.setText(cargo.getPackageType());
					} else {
						 editCargoName.setText("");
						 editCargoPack.setText("");
					}
				}
			}
		}

	};

	/**
	 * Fills the sender from the customer record. With exactly one trade partner, and only while
	 * the receiver name is empty, the receiver is filled too. One stored address fills the sender
	 * address with its "|" removed. The partner's addresses and cargo are loaded; without a single
	 * partner the receiver address and area code are cleared.
	 */
	private void setSendCustomerName(PYACAdapter.Entity entity) {
		if (entity != null) {
			long id = entity.getId();
			editSender.setText(entity.getText());
			editSenderPhone.setText(entity.getPhone());
			CustomerInfo cInfo = App.getSynDataManager().findCustomerInfoById(
					id);
			if (cInfo != null) {
				editSenderCompany.setText(cInfo.getCompanyName());
				CustomerInfo tradeCustomer = null;
				// 交易列表
				List<CustomerTradeDB> tempArrayList = App.getSynDataManager()
						.setReceiverList(id);
				if (tempArrayList.size() == 1) {
					tradeCustomer = App
							.getSynDataManager()
							.findCustomerInfoById(
									tempArrayList.get(0).tradeCustomerId);
					if (tradeCustomer != null
							&& editReceiver.getText().length() == 0) {
						editReceiver.setText(tradeCustomer.getName());
						editReceiverCompany.setText(tradeCustomer
								.getCompanyName());
						editReceiverPhone.setText(tradeCustomer.getPhone());
					}
				}

				// 查询地址
				List<CustomerAddress> addressList = App.getSynDataManager()
						.getCustomerAddresses(id);
				App.getSynDataManager().setSenderAddressList(addressList);
				if (addressList != null && addressList.size() == 1) {
					editSenderAddress.setText(addressList.get(0).getAddress() == null ? ""
							: addressList.get(0).getAddress().replaceAll("\\|", ""));
				} else {
					editSenderAddress.setText("");
				}

				if (tradeCustomer != null) {
					List<CustomerAddress> tradeAddressList = App
							.getSynDataManager().getCustomerAddresses(
									LongUtil.zeroIfNull(tradeCustomer.getId()));
					App.getSynDataManager().setReceiverAddressList(
							tradeAddressList);

					long tradeCustomerId = LongUtil.zeroIfNull(tradeCustomer
							.getId());
					// 查询收货人相关货品信息
					List<CustomerCargo> cargoList = App.getSynDataManager()
							.getCustomerCargoForReciver(tradeCustomerId);
					App.getSynDataManager().setCargoList(cargoList);
					if (cargoList != null && cargoList.size() == 1) {
						CustomerCargo cargo = cargoList.get(0);
						editCargoName.setText(cargo.getName());
						editCargoPack.setText(cargo.getPackageType());
					} else {
						editCargoName.setText("");
						editCargoPack.setText("");
					}
				} else {
					editReceiverAddress.setText("");
					receiverAddressAreaCode = "";
					editReceiverAddressFull.setText("");

					App.getSynDataManager().setReceiverAddressList(null);
				}
			}
		}
	}

	// 水平布局
	private LinearLayout createHorizontalLayout() {
		// Row container for updateCargoView, a full-width horizontal line with a 6-pixel bottom
		// margin.
		LinearLayout lay = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 6;
		lay.setLayoutParams(params);
		lay.setOrientation(LinearLayout.HORIZONTAL);
		lay.setBackgroundResource(R.color.c_f6f6f6);
		return lay;
	}

	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// CMD_CONTINUE goes straight to toNext, and CMD_CALL dials before toNext.
			// CMD_CALL_SERVICE only dials, and CMD_CONTINUE_TICKET resubmits without the duplicate
			// check. Returning false leaves the message to the Handler's own handling.
			switch (msg.what) {
			// 继续
			case CMD_CONTINUE:
				toNext();
				break;
			// 拨打电话
			case CMD_CALL:
				UIUtil.callPhone(InputTicketActivity.this,
						"010000000000");
				toNext();
				break;
			case CMD_CALL_SERVICE:
				UIUtil.callPhone(InputTicketActivity.this,
						"010000000000");
				break;
			case CMD_CONTINUE_TICKET:
				commitCheck = false;
				doBill();
				break;
			}
			return false;
		}
	});

	/**
	 * Ends a successful submit: a toast, the form scrolled to the top, and the new ticket opened
	 * unless finishCargo was used.
	 */
	private void toNext() {
		App.showToast("开单成功");
		if (svContent != null) {
			svContent.scrollTo(0, 0);
		}
		if (!isSaveTicket) {
			jumpToBillDetail(ticketId);
		}
	}

	protected void jumpToBillDetail(long ticketId) {
		// Opens the detail screen at position 0 of a one-ticket list, printing right away when
		// isSavePrint is set.
		List<Long> ids = new ArrayList<Long>();
		ids.add(ticketId);

		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticketId);
		intent.putExtra("whole_ticket_ids", (Serializable) ids);
		intent.putExtra("OPT_NOW", true);
		intent.putExtra("IS_PRINT", isSavePrint);

		startActivityForResult(intent, 1);
	}

	/**
	 * 检查短信条数
	 */
	private void checkSmsCount() {
		// Queries the SMS account after a ticket is created. A balance above 400 goes straight to
		// toNext; otherwise the low-balance dialog may appear, and its buttons post CMD_CONTINUE
		// or CMD_CALL, both of which end in toNext.
		getRpcTaskManager()
				.enableProgress(true)
				.addOperation(
						new RpcInvokeOperation<SmsAcountInfo>()
								.setService(SmsAcountService.class)
								.setMethod("querySmsAcountInfo")
								.setCacheSucceed(false)
								.setParams(UserCache.getUserId(),
										UserCache.getCompanyId())
								.setCallback(new UICallBack<SmsAcountInfo>() {
									@Override
									public void onTaskSucceed(
											SmsAcountInfo smsAcountInfo) {
										// 剩余短信不多于400条时 弹窗提示
										if (smsAcountInfo != null) {
											long left = smsAcountInfo
													.getBuySmsCount()
													- smsAcountInfo
															.getUsedSmsCount();
											if (left > 400) {
												toNext();
											} else {
												AppCacheConfig acc = new AppCacheConfig(
														App.getInstance());
												AppCache ac = acc.getData();
												// lastTime is when the low-balance dialog was last
												// shown. The dialog is skipped when neither notice
												// box is checked or when Date.getDay() of lastTime
												// equals that of now.
												Long lastTime = ac
														.getShowDialogTime();

												// 未勾选短信通知，或上次提示与今天是同一天时，不再提示
												if ((!cbNoticeSender
														.isChecked() && !cbNoticeReceiver
														.isChecked())
														|| (lastTime != null && (new Date(
																lastTime)
																.getDay() == new Date()
																.getDay()))) {
													Log.d(TAG,
															"无需弹出提示");
													handler.sendEmptyMessage(CMD_CONTINUE);
												} else {
													// 需要弹出提示
													long count = smsAcountInfo
															.getBuySmsCount()
															- smsAcountInfo
																	.getUsedSmsCount();
													if (count <= 0)
														count = 0;
													DialogUtil
															.createTwoButtonDialog(
																	InputTicketActivity.this,
																	getString(R.string.dialogtit_notice),
																	String.format(
																			getString(R.string.dialogmsg_no_sms),
																			count),
																	handler,
																	getString(R.string.btntext_continue),
																	getString(R.string.btntext_call_buy_phone),
																	CMD_CONTINUE,
																	CMD_CALL);
													// 修改缓存时间
													ac.setShowDialogTime(System
															.currentTimeMillis());
													acc.saveData(ac);
												}
											}
										}
									}
								})).execute();
	}

	/**
	 * 更新下单界面
	 * 
	 * @param cargoInfo
	 */
	private void setDefaultTicketInfo(CargoInfo cargoInfo) {

		// Converts the order to a TicketDetail. For an appointed order, the shipper name and the
		// phone of the matching shipping site are filled in after an async company lookup before
		// updateView runs; otherwise updateView runs at once.
		final TicketDetail ticketDetail = TicketUtil.cargoInfoToTicketDetail(cargoInfo);
		if (CargoinfoConstant.OrderReleaseTypeAppoint.equals(cargoInfo.getIsAppoint())) {
			ZxrApiUtil.queryLogisticsCompanyDetailById(getRpcTaskManager(), cargoInfo.getShippingCompanyId(),
					new UICallBack<LogisticsCompanyDetail>() {
						@Override
						public void onTaskSucceed(LogisticsCompanyDetail result) {
							Contact shipper = ticketDetail.getShipper();
							if (shipper != null)
								shipper.setName(result.getLogisticCompany().getName());

							for (Site site : result.getSiteList()) {
								if (site.getId().equals(cargoInfo.getShippingSiteId())) {
									if (shipper != null)
										shipper.setPhone(site.getPhone());
									break;
								}
							}
							updateView(ticketDetail);
						}
					});
		} else {
			updateView(ticketDetail);
		}

		// These locks are applied immediately, even before the async company lookup returns.
		editSenderPhone.setEnabled(false);
		editSender.setEnabled(false);

		for (int i = 0; i < rgTakeType.getChildCount(); i++) {
			rgTakeType.getChildAt(i).setEnabled(false);
		}

		for (int i = 0; i < rgPaymentType.getChildCount(); i++) {
			rgPaymentType.getChildAt(i).setEnabled(false);
		}

		List<EditText> editTexts = TicketUtil.getExpenseEdit(feeArea);
		editTexts.addAll(TicketUtil.getExpenseEdit(ll_freight_more));
		for (EditText et : editTexts) {
			et.setEnabled(false);
		}
		findViewById(R.id.btn_add_expense).setEnabled(false);
	}

	/**
	 * Allows at most two "-" in the ticket number by cutting at the last "-" when a third appears.
	 */
	private class TicketNumWatcher implements TextWatcher {
		EditText editTicketNum;

		public TicketNumWatcher(EditText editTicketNum) {
			this.editTicketNum = editTicketNum;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = s.toString();
			if (!TextUtils.isEmpty(content)) {
				// 运单号最多允许两个"-"
				int count = 0;
				for (int i = 0; i < content.length(); i++) {
					if (content.charAt(i) == '-') {
						count++;
					}
				}
				// For example, "12-3-4-5" has three dashes and becomes "12-3-4". The setText call
				// runs this watcher again, which stops because only two dashes remain.
				if (count > 2) {
					content = content.substring(0, content.lastIndexOf("-"));
					editTicketNum.setText(content);
					editTicketNum.setSelection(content.length());
				}
			}
		}
	}

	/**
	 * Keeps the cargo count from holding a zero or text that is not a number.
	 */
	private class NoZeroWatcher implements TextWatcher {
		private EditText ed;

		public NoZeroWatcher(EditText ed) {
			this.ed = ed;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			if (!TextUtils.isEmpty(str)) {
				int number = 0;
				try {
					number = Integer.parseInt(str);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// 件数为0或无法解析时清空
				if (number == 0) {
					ed.setText("");
				}
			}
		}
	}

}
