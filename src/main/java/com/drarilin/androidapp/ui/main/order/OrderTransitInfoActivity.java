/*
 * Builds the screen that hands a ticket over to a carrier line for transit. A launcher packs a
 * Ticket, an UploadTicketTransfer and optional transit-line objects into an Intent. onCreate first
 * asks the server whether the user is a driver, and only then reads those extras and builds the
 * form. afterViewInject fills the labelled rows from the ticket and sets up the payment rows,
 * end-station autocompletion and the carrier grid. Picking a carrier copies its data into the
 * shared uploadTicketTransfer and rebuilds the station list. The title-bar action validates the
 * rows, copies them into that same object and submits it, for drivers only after a confirmation
 * dialog.
 */
package com.drarilin.androidapp.ui.main.order;

import static com.branedor.lib.util.StrUtil.null2Str;
import static com.branedor.lib.util.StringPatternUtil.isMobile;
import static com.branedor.lib.util.UnitTransformUtil.cent2unit;
import static com.branedor.lib.util.UnitTransformUtil.unit2cent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.adapters.PYACAdapter;
import com.drarilin.androidapp.ui.comm.adapters.SingleSelectionAdapter;
import com.drarilin.androidapp.ui.main.order.adapters.TransitCompanyAdapter;
import com.drarilin.androidapp.ui.views.customview.MyAutoCompleteTextView;
import com.drarilin.androidapp.utils.PinyinToolkit;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.SupplierCondition;
import com.branedor.xline.model.SupplierRoute;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.service.TicketTransferService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 通过该类将订单运输信息封装到Intent 便于其他地方调用。
 *
 */
public class OrderTransitInfoActivity extends BaseActivity {
	/**
	 * Keys shared by getIntent, which writes them, and afterExtraInject, which reads them. A
	 * missing ticket or transfer under these keys makes the screen finish with a toast.
	 */
	public static final String EXTRA_UPLOAD_TICKET_TRANSFER = "extra_upload_ticket_transfer";
	public static final String EXTRA_IS_CHOICE_CARRIER = "extra_is_choice_carrier";
	public static final String EXTRA_CARRIER_MAN = "extra_carrier_man";
	public static final String EXTRA_CARRIER_PHONE = "extra_carrier_phone";
	public static final String EXTRA_TICKET = "extra_ticket";
	public static final String EXTRA_TRANSITlINE_OBJECTS = "extra_transitline_objects";
	/**
	 * When true, handlerCompany shows the carrier passed in the Intent as the single preselected
	 * grid item instead of querying suppliers.
	 */
	private boolean isChoiceCarrier = false;
	private String carrierMan;
	private String carrierPhone;
	/**
	 * The transfer request being built. Carrier selection and onTitleRightClick write into it, and
	 * submitData sends it.
	 */
	private UploadTicketTransfer uploadTicketTransfer;
	protected Ticket ticket;
	private TransitCompanyAdapter transitCompanyAdapter = null;
	private GridView gv_transit_company;
	private AlertDialog.Builder builder;
	private Dialog dialog;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private View dateTimePickerView;
	private PYACAdapter adapter;
	private MyAutoCompleteTextView etEndStationAddress;
	/**
	 * End-station candidates for autocompletion. The list is replaced when a carrier is picked,
	 * and findFromList searches it by address.
	 */
	protected List<TransitLineObject> transitLineObjects;
	protected CheckBox cbSendMan;
	protected CheckBox cbReciverMan;
	/**
	 * date holds the transit time sent on submit; it stays at its creation time until the picker's
	 * confirm button sets it. cal only seeds the picker with the current time.
	 */
	private Calendar date;
	private Calendar cal;
	/**
	 * One wrapper per labelled input row; the comments in afterViewInject give each row's meaning.
	 */
	public RowEdtior rowEidtor1;
	public RowEdtior rowEidtor2;
	public RowEdtior rowEidtor3;
	public RowEdtior rowEidtor4;
	public RowEdtior rowEidtor5;
	public RowEdtior rowEidtor7;
	public RowEdtior rowEidtor8;

	public RowEdtior rowEidtor15;
	/**
	 * Payment type of the ticket, set in initPayment and read on submit to decide which fare rows
	 * are required.
	 */
	private PaymentType pt;
	/**
	 * Holds the server answer as a string. Only the exact value "true" turns on driver behaviour,
	 * so the empty default or "false" means not a driver.
	 */
	private String isDriver = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the layout is set here; reading extras and building views wait until the driver
		// check returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_transit_info_activity);
		isDriver();
	}

	private void isDriver() {
		// afterExtraInject runs first and may call finish(). The isFinishing check then stops view
		// setup, so afterViewInject never dereferences a missing ticket or transfer. A null result
		// is stored as "false".
		ZxrApiUtil.checkUserIsDriver(this, new UICallBack<String>() {

			@Override
			public void onTaskSucceed(String result) {
				if (result != null) {
					isDriver = result;
				} else {
					isDriver = "false";
				}
				afterExtraInject();
				if (isFinishing()) {
					return;
				}
				initUI();
				afterViewInject();
			}
		});
	}

	protected void afterExtraInject() {
		// Carrier name and phone stay null when the caller passed none; the rows that show them
		// are then empty.
		isChoiceCarrier = getIntent().getBooleanExtra(EXTRA_IS_CHOICE_CARRIER, false);
		carrierMan = getIntent().getStringExtra(EXTRA_CARRIER_MAN);
		carrierPhone = getIntent().getStringExtra(EXTRA_CARRIER_PHONE);

		ticket = (Ticket) getIntent().getSerializableExtra(EXTRA_TICKET);
		uploadTicketTransfer = (UploadTicketTransfer) getIntent()
				.getSerializableExtra(EXTRA_UPLOAD_TICKET_TRANSFER);
		transitLineObjects = (List<TransitLineObject>) getIntent()
				.getSerializableExtra(EXTRA_TRANSITlINE_OBJECTS);

		// Checks run in order, and the first missing extra wins. A missing line list becomes an
		// empty list, so initToLineInfo and findFromList can iterate without null checks.
		if (ticket == null) {
			App.showToast("ticket参数错误");
			finish();
		} else if (uploadTicketTransfer == null) {
			App.showToast("uploadTicketTransfer参数不能为空");
			finish();
		} else if (transitLineObjects == null) {
			transitLineObjects = new ArrayList<TransitLineObject>();
		}
	}

	protected void initUI() {
		gv_transit_company = (GridView) findViewById(R.id.gv_transit_company);
		etEndStationAddress = (MyAutoCompleteTextView) findViewById(R.id.etEndStationAddress);
		cbSendMan = (CheckBox) findViewById(R.id.cbSendMan);
		cbReciverMan = (CheckBox) findViewById(R.id.cbReciverMan);
	}

	protected void jumpToBillDetail(Ticket ticket) {
		// Opens the bill detail pager with a one-element id list at position 0, with request code
		// 1.
		List<Long> ids = new ArrayList<Long>();
		long id = ticket.getId();
		ids.add(id);
		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticket.getId());
		intent.putExtra("whole_ticket_ids", (Serializable) ids);
		startActivityForResult(intent, 1);
	}

	/**
	 * Wraps each row layout, fills it from the ticket and the Intent extras, then initialises
	 * payment, end-station and carrier parts. Those steps depend on rows created here.
	 */
	public void afterViewInject() {
		titleBar.addRightText("完成");
		setRpcTaskMode(0).enableProgress(true);

		// rowEidtor1 中转单号
		rowEidtor1 = new RowEdtior(findViewById(R.id.rowEidtor1));
		// rowEidtor2 我要付的运费
		rowEidtor2 = new RowEdtior(findViewById(R.id.rowEidtor2));
		// rowEidtor3 我要收的运费
		rowEidtor3 = new RowEdtior(findViewById(R.id.rowEidtor3));
		// rowEidtor4 承运公司
		rowEidtor4 = new RowEdtior(findViewById(R.id.rowEidtor4)).setHintColor(Color.BLACK);
		// rowEidtor5 承运电话
		rowEidtor5 = new RowEdtior(findViewById(R.id.rowEidtor5)).setHintColor(Color.BLACK);

		// rowEidtor7 到站电话
		rowEidtor7 = new RowEdtior(findViewById(R.id.rowEidtor7));
		// rowEidtor8 中转时间
		rowEidtor8 = new RowEdtior(findViewById(R.id.rowEidtor8));

		// rowEidtor15 货款
		rowEidtor15 = new RowEdtior(findViewById(R.id.rowEidtor15));
		// The goods-payment input is disabled here, so the numeric input type set on it later does
		// not make it editable.
		rowEidtor15.getInputRight().setEnabled(false);

		rowEidtor1.setText("中转单号：", "选填", null);

		// 当前用户为司机时
		if ("true".equals(isDriver)) {
			PaymentType pt = ticket.getTicketPrice().getPaymentType();
			if (pt == PaymentType.PickUpPay) {
				rowEidtor3.setText("我要收的运费：", "货运费", cent2unit(ticket.getTicketPrice().getFreight()));
				rowEidtor2.setText("我要付的运费：", "中转费", null).setInputType(
						InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else {
				rowEidtor2.setText("我要付的运费：", "中转费", cent2unit(ticket.getTicketPrice().getFreight()));
				rowEidtor2.getInputRight().setEnabled(false);
				rowEidtor3.setText("我要收的运费：", "货运费", null).setInputType(
						InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		} else {
			// Non-drivers get both fare rows empty and numeric. initPayment then decides which
			// rows are visible.
			rowEidtor2.setText("我要付的运费：", "中转费", null).setInputType(
					InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			rowEidtor3.setText("我要收的运费：", "货运费", null).setInputType(
					InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		// The carrier rows are prefilled from the Intent extras. A carrier chosen later in the
		// grid overwrites them.
		rowEidtor4.setText("承运公司：", "必填", carrierMan);
		rowEidtor5.setText("承运电话：", "选填", carrierPhone).setInputType(InputType.TYPE_CLASS_PHONE);

		// 中转时间
		rowEidtor8.setText("中转时间：", "", DateTimeHelper.getYMDHM(new Date()))
				.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDateDialog((EditText) v);
					}
				}).setInputFocusable(false);

		rowEidtor15.setText("货款：", "选填", cent2unit(ticket.getTicketPrice().getPaymentForCargo()))
				.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		// 填充到站地址
		if (!TextUtils.isEmpty(uploadTicketTransfer.getToSiteAddress())) {
			etEndStationAddress.setText(uploadTicketTransfer.getToSiteAddress());
		}
		// 填充到站电话
		rowEidtor7.setText("到站电话：", "选填", null);
		// A phone carried by the transfer is shown with TYPE_NULL input. initToLineInfo may still
		// replace or clear it afterwards.
		if (!TextUtils.isEmpty(uploadTicketTransfer.getToSitePhone())) {
			rowEidtor7.setInputType(InputType.TYPE_NULL).setContent(uploadTicketTransfer.getToSitePhone());
		}

		// These rows describe the original ticket. The first shows the ticket code as a blue
		// underlined link that opens the bill detail.
		rowOriginal1 = new RowEdtior(findViewById(R.id.rowOriginal1));
		rowOriginal2 = new RowEdtior(findViewById(R.id.rowOriginal2)).setBackground(R.drawable.zxr_edit_bg_gray_orange);
		rowOriginal3 = new RowEdtior(findViewById(R.id.rowOriginal3));
		rowOriginal4 = new RowEdtior(findViewById(R.id.rowOriginal4));

		rowOriginal1.setText("原运单号", "必填(读取)", Html.fromHtml("<font color='#0000ff' ><u>" + ticket.getTicketCode()
				+ "</u></font>"));
		rowOriginal1.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToBillDetail(ticket);
			}
		});

		// Total freight stays numeric and editable. onTitleRightClick parses its text into the
		// transfer's whole freight.
		rowOriginal2.setText("合计运费", "必填(读取)", cent2unit(ticket.getTicketPrice().getFreight())).setInputType(
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// A null cargo payment shows an empty, non-editable row instead of a converted amount.
		if (ticket.getTicketPrice().getPaymentForCargo() != null) {
			rowOriginal3.setText("代收货款", "必填(读取)", cent2unit(ticket.getTicketPrice().getPaymentForCargo()))
					.setInputType(InputType.TYPE_NULL);
		} else {
			rowOriginal3.setText("代收货款", "必填(读取)", "").setInputType(InputType.TYPE_NULL);
		}

		// The company name from the user cache is preferred, and the ticket's company name is the
		// fallback.
		if (!TextUtils.isEmpty(UserCache.getCompanyName())) {
			rowOriginal4.setText("物流公司", "必填(读取)", UserCache.getCompanyName());
		} else {
			rowOriginal4.setText("物流公司", "必填(读取)", ticket.getCompanyName());
		}
		rowOriginal4.setInputType(InputType.TYPE_NULL);

		// Both calendars must exist before showDateDialog or onTitleRightClick can run; both use
		// them without null checks.
		date = Calendar.getInstance();
		cal = Calendar.getInstance();
		// initPayment sets pt, which submit needs. initToLineInfo needs rowEidtor5, rowEidtor7 and
		// the address field. initCarrierCompany comes last because a carrier selection calls
		// initToLineInfo again.
		initPayment();
		initToLineInfo();
		initCarrierCompany();
	}

	private void initPayment() {
		// TwicePay shows both fare rows, and typing into one hides the other, so normally only one
		// fare is entered. Clearing the text does not bring the hidden row back. PickUpPay shows
		// only the receive row, and every other type shows only the pay row.
		pt = ticket.getTicketPrice().getPaymentType();
		if (pt == PaymentType.TwicePay) {
			rowEidtor2.getRootView().setVisibility(View.VISIBLE);
			rowEidtor3.getRootView().setVisibility(View.VISIBLE);
			rowEidtor3.getInputRight().addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

					// Reads the row text rather than the Editable argument. Whitespace-only input
					// is trimmed to empty, so it does not hide the other row.
					String receive = rowEidtor3.getInputRight().getText().toString().trim();
					if (!TextUtils.isEmpty(receive)) {
						rowEidtor2.getRootView().setVisibility(View.GONE);
					}
				}
			});
			rowEidtor2.getInputRight().addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

					String receive = rowEidtor2.getInputRight().getText().toString().trim();
					if (!TextUtils.isEmpty(receive)) {
						rowEidtor3.getRootView().setVisibility(View.GONE);
					}
				}
			});
		} else if (pt == PaymentType.PickUpPay) {
			rowEidtor2.getRootView().setVisibility(View.GONE);
			rowEidtor3.getRootView().setVisibility(View.VISIBLE);
		} else {
			rowEidtor2.getRootView().setVisibility(View.VISIBLE);
			rowEidtor3.getRootView().setVisibility(View.GONE);
		}
	}

	protected void initToLineInfo() {
		// Each line becomes an autocomplete entry keyed by the first-letter pinyin of its address.
		// A fresh adapter is built on each call, so a second call replaces the earlier entries.
		List<PYACAdapter.Entity> entities = new ArrayList<PYACAdapter.Entity>();
		if (transitLineObjects != null) {
			boolean isUpdate = false;
			for (TransitLineObject sr : transitLineObjects) {
				//首字母
				PYACAdapter.Entity entity = new PYACAdapter.Entity();
				entity.setPinyin(PinyinToolkit.cn2FirstSpell(sr.address));
				entity.setText(sr.address);
				entity.setDesc(sr.address);
				entity.setId(sr.id);

				entities.add(entity);

				// 专线到站编码与收货地编码一致时自动填充到站信息
				if (sr.code.equals(ticket.getConsignee().getLocationCode())) {
					isUpdate = true;
					etEndStationAddress.setText(sr.address);
					rowEidtor7.setContent(sr.phone);
					rowEidtor5.setContent(sr.sendPhone);
				}
			}
			// With no match, address and station phone are cleared. The carrier phone keeps its
			// value.
			if (!isUpdate) {
				etEndStationAddress.setText("");
				rowEidtor7.setContent("");
			}
		}

		adapter = new PYACAdapter(etEndStationAddress, entities,10);

		// The picked entry is resolved back by its text through findFromList. Lines sharing an
		// address always resolve to the first of them.
		adapter.setOnItemClickListener(new PYACAdapter.OnItemClickListener() {
			@Override
			public void itemClick(PYACAdapter.Entity e) {
				TransitLineObject sr = findFromList(e.getText());
				if (sr == null) {
					return;
				}
				etEndStationAddress.setText(sr.address);
				rowEidtor7.setContent(sr.phone);
				rowEidtor5.setContent(sr.sendPhone);
			}
		});

		etEndStationAddress.setAdapter(adapter);

		// Opens the dropdown on any touch, even with no typed text. It returns false so normal
		// touch handling, such as focus and cursor placement, still happens.
		etEndStationAddress.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				etEndStationAddress.showDropDown();
				return false;
			}
		});
	}

	private void initCarrierCompany() {
		// The empty view, with its "more" button, is added to the grid's parent and set as the
		// grid's empty view. With no suppliers loaded, the user can still open a carrier-line
		// selection screen.
		View emptyView = View.inflate(this, R.layout.gv_transit_company_empty_layout, null);
		Button button = (Button) emptyView.findViewById(R.id.btn_more);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentCarrierLine();
			}
		});

		ViewGroup viewGroup = (ViewGroup) gv_transit_company.getParent();
		if (viewGroup != null) {
			viewGroup.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		gv_transit_company.setEmptyView(emptyView);

		transitCompanyAdapter = new TransitCompanyAdapter(this);
		gv_transit_company.setAdapter(transitCompanyAdapter);
		
		// The last grid position is treated as the "more" entry whatever data it holds; with a
		// single item, position 0 is also the last. Other positions copy the company into the rows
		// and the transfer, and rebuild the station list from its routes.
		transitCompanyAdapter.setOnSelectedListener(new SingleSelectionAdapter.OnSelectedListener<SupplierCompany>() {
			@Override
			public void onSelect(int position, SupplierCompany data) {
				int count = transitCompanyAdapter.getCount();
				if (position == count - 1) {
					intentCarrierLine();
				} else if (data != null) {
					rowEidtor4.setContent(data.getName());
					rowEidtor5.setContent(data.getContactPhone());
					uploadTicketTransfer.setSupplierId(data.getId());
					uploadTicketTransfer.setToSiteContactName(data.getContactName());
					uploadTicketTransfer.setToSiteAddress(data.getToAddress());
					uploadTicketTransfer.setToSitePhone(data.getToPhone());
					transitLineObjects = supplierRoutes2TransitLineObjects(data.getSupplierRouteList());
					initToLineInfo();
				}
			}
		});

		handlerCompany();
	}

	/**
	 * Queries suppliers for the ticket's shipper-to-consignee location pair and appends the result
	 * to the grid adapter.
	 */
	private void loadData() {
		if (ticket != null) {
			SupplierCondition supplierCondition = new SupplierCondition();
			supplierCondition.setFromCode(ticket.getShipper().getLocationCode());
			supplierCondition.setToCode(ticket.getConsignee().getLocationCode());
			ZxrApiUtil.querySupplierList(this, supplierCondition, new UICallBack<List<SupplierCompany>>() {
				@Override
				public void onTaskSucceed(List<SupplierCompany> result) {
					transitCompanyAdapter.addDatas(result);
				}
			});
		}
	}

	private void handlerCompany() {
		// A carrier chosen beforehand is rebuilt from the extras and the transfer's stored fields
		// and shown preselected at position 0. Otherwise suppliers are loaded from the server.
		if (isChoiceCarrier) {
			SupplierCompany company = new SupplierCompany();
			company.setName(carrierMan);
			company.setId(uploadTicketTransfer.getSupplierId());
			company.setContactName(uploadTicketTransfer.getToSiteContactName());
			company.setToAddress(uploadTicketTransfer.getToSiteAddress());
			company.setToPhone(uploadTicketTransfer.getToSitePhone());
			company.setContactPhone(carrierPhone);
			transitCompanyAdapter.addData(company);
			transitCompanyAdapter.setSelected(0, true);
		} else {
			loadData();
		}
	}

	private void intentCarrierLine() {
		// Starts the next screen with a new transfer carrying only the ticket id. The target is
		// the union selection screen for union companies, the specified-transfer screen for
		// drivers, and the non-alliance selection screen for everyone else. This screen then
		// finishes at once.
		UploadTicketTransfer uploadTicketTransfer = new UploadTicketTransfer();
		uploadTicketTransfer.setTicketId(ticket.getId());
		if (RoleManager.IsUnion(UserCache.getLogisticsCompanyDetail())) {
			SelectCarrierLineActivity_.intent(OrderTransitInfoActivity.this).ticket(ticket).uploadTicketTransfer(uploadTicketTransfer)
					.startForResult(1);
		} else if ("true".equals(isDriver)) {
			TransferSpecifiedActivity_.intent(OrderTransitInfoActivity.this).ticket(ticket).uploadTicketTransfer(uploadTicketTransfer)
			.startForResult(1);
		} else {
			SelectCarrierLineNoAllianceActivity_.intent(OrderTransitInfoActivity.this).ticket(ticket)
					.uploadTicketTransfer(uploadTicketTransfer).startForResult(1);
		}
		finish();
	}

	private TransitLineObject findFromList(String address) {
		// A null or empty address returns null without scanning. Matching is exact on the stored
		// address.
		if (!null2Str(address).equals("")) {
			for (TransitLineObject sr : transitLineObjects) {
				if (sr.address.equals(address))
					return sr;
			}
		}
		return null;
	}

	public void showDateDialog(final EditText view) {
		// 自定义一个dialog
		builder = new AlertDialog.Builder(this);
		dateTimePickerView = View.inflate(this, R.layout.date_time_dialog, null);
		datePicker = (DatePicker) dateTimePickerView.findViewById(R.id.date_picker);
		timePicker = (TimePicker) dateTimePickerView.findViewById(R.id.time_picker);
		builder.setView(dateTimePickerView);

		cal.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

		builder.setTitle("选择时间");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// The picker month is zero-based. It is shifted by one for the text, so month 0
				// shows as "01", but it is passed raw to Calendar.set.
				sb.append(String.format("%d-%02d-%02d %02d:%02d", datePicker.getYear(),
						datePicker.getMonth() + 1,
						datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(),
						timePicker.getCurrentMinute()));
				date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute());
				view.setText(sb.toString());
				// This cancels the dialog passed to the callback, not the field of the same name.
				dialog.cancel();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	public void transitCompanyDetail(View view) {
	}

	// 完成：【订单——》我要中转】单据中转完成
	@Override
	public void onTitleRightClick(View v) {

		// Checks run in order: station phone, then carrier, then fares. A failed check shows a
		// toast and returns. Fields already copied into the shared transfer stay set, and the next
		// tap overwrites them.
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Transfer_transfer_done");

		String toSitePhone = rowEidtor7.getContent();
		// An empty station phone is allowed; a non-empty one must pass isMobile.
		if (!TextUtils.isEmpty(toSitePhone) && !isMobile(toSitePhone)) {
			App.showToast("请输入有效的到货电话");
			return;
		} else if (TextUtils.isEmpty(rowEidtor4.getContent())) {
			App.showToast("请选择承运专线");
			return;
		}
		uploadTicketTransfer.setToSitePhone(toSitePhone);
		uploadTicketTransfer.setToSiteAddress(etEndStationAddress.getText().toString());
		// An empty goods-payment row leaves the transfer's existing value unchanged.
		if (!rowEidtor15.getContent().trim().equals("")) {
			uploadTicketTransfer.setPaymentForCargo(unit2cent(rowEidtor15.getContent()));
		}
		if (!TextUtils.isEmpty(rowOriginal2.getContent())) {
			// The float is parsed and multiplied by 100 and then rounded, so for example "12.34"
			// becomes 1234 cents. A non-numeric value throws here.
			float freightUnit = Float.parseFloat(rowOriginal2.getContent());
			uploadTicketTransfer.setWholeFreight((long) Math.round(freightUnit * 100));
		}
		uploadTicketTransfer.setTransferTicketCode(rowEidtor1.getContent());

		// TwicePay needs at least one fare. For other types the pay fare is required unless the
		// type is PickUpPay, which requires the receive fare instead. Example: PickUpPay with pay
		// empty and receive "30" passes; with receive empty it stops with a toast. Rows hidden by
		// initPayment are still read.
		if (pt == PaymentType.TwicePay) {
			if (TextUtils.isEmpty(rowEidtor2.getContent()) && TextUtils.isEmpty(rowEidtor3.getContent())) {
				App.showToastShort("请选择填写我要收的或者我要付的运费!");
				return;
			} else {
				if (!TextUtils.isEmpty(rowEidtor2.getContent())) {
					uploadTicketTransfer.setPayCharge(unit2cent(rowEidtor2.getContent()));
				}
				if (!TextUtils.isEmpty(rowEidtor3.getContent())) {
					uploadTicketTransfer.setReceiveCharge(unit2cent(rowEidtor3.getContent()));
				}
			}
		} else {
			if (!TextUtils.isEmpty(rowEidtor2.getContent())) {
				uploadTicketTransfer.setPayCharge(unit2cent(rowEidtor2.getContent()));
			} else if (pt != PaymentType.PickUpPay) {
				App.showToast("请填写我要付的运费");
				return;
			}
			if (!TextUtils.isEmpty(rowEidtor3.getContent())) {
				uploadTicketTransfer.setReceiveCharge(unit2cent(rowEidtor3.getContent()));
			} else if (pt == PaymentType.PickUpPay) {
				App.showToast("请填写我要收的运费");
				return;
			}
		}
		// The carrier phone row becomes the sender phone. The checkboxes decide whether shipper
		// and consignee get notified.
		uploadTicketTransfer.setFromPhone(rowEidtor5.getContent());
		uploadTicketTransfer.setIsSendSmsToShipper(cbSendMan.isChecked());
		uploadTicketTransfer.setIsSendToConsignee(cbReciverMan.isChecked());
		// Uses the picker's choice, or the time date was created if the dialog was never
		// confirmed.
		uploadTicketTransfer.setTransferTime((date.getTime()));// 中转时间
		if ("true".equals(isDriver))
		{
			// Drivers confirm a summary before submitting. It holds city names from both location
			// codes, the ticket code, the freight, the payment type name and the carrier. Cancel
			// does nothing.
			StringBuilder builder = new StringBuilder();
			if (ticket != null) {
				builder.append(CityDbManager.getInstance().getCityName(ticket.getShipper().getLocationCode()));
				builder.append("->");
				builder.append(CityDbManager.getInstance().getCityName(ticket.getConsignee().getLocationCode()));
				builder.append("\n");
				builder.append("运单号:").append(ticket.getTicketCode()).append(",");
				if (ticket.getTicketPrice() != null) {
					builder.append("运费").append(cent2unit(ticket.getTicketPrice().getFreight()))
							.append("元,");
				}
				if (pt != null) {
					builder.append(pt.getChineseName());
				}
				builder.append("\n");
				builder.append("承运公司:").append(rowEidtor4.getContent());
			}
			
			new MyAlertDialog.Builder(OrderTransitInfoActivity.this).setTitle("中转确认").
			setMessage(builder.toString()).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					submitData(uploadTicketTransfer);
				}}).setNeutralButton(R.string.cancel, null).show();
		}else
		{
			submitData(uploadTicketTransfer);
		}
	}
	protected void submitData(UploadTicketTransfer uploadTicketTransfer) {
		// Calls the remote "transfer" method with the current user id. On success it opens the
		// transit detail with the returned id under both "result" and "transferId", plus the
		// ticket, then finishes. No failure handling is set here.
		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<Long>().setService(TicketTransferService.class).setMethod("transfer")
						.setParams(UserCache.getUserId(), uploadTicketTransfer).setCallback(new UICallBack<Long>() {
							@Override
							public void onTaskSucceed(Long result) {
								MobclickAgent.onEvent(OrderTransitInfoActivity.this.getBaseContext(), "click21");
								Intent intent = new Intent(getBaseContext(), TransitDetailActivity.class);
								intent.putExtra("result", result);
								intent.putExtra("transferId", result);
								intent.putExtra("ticket", ticket);
								startActivity(intent);
								finish();
							}
						})).execute();
	}

	public static List<TransitLineObject> supplierRoutes2TransitLineObjects(List<SupplierRoute> supplierRoutes) {
		// Routes with a null or empty destination code are skipped. Other null fields become
		// strings through null2Str, so the code comparison in initToLineInfo has a non-null
		// receiver. A null route list yields an empty list.
		List<TransitLineObject> transitLineObjects = new ArrayList<TransitLineObject>();
		if (supplierRoutes != null) {
			for (SupplierRoute sr : supplierRoutes) {
				if (!null2Str(sr.getToCode()).equals("")) {
					TransitLineObject tlo = new TransitLineObject();
					tlo.code = null2Str(sr.getToCode());
					tlo.address = null2Str(sr.getToSiteAddress());
					tlo.phone = null2Str(sr.getToSitePhone());
					tlo.sendPhone = null2Str(sr.getFromSitePhone());
					tlo.id = sr.getId();
					transitLineObjects.add(tlo);
				}
			}
		}
		return transitLineObjects;
	}

	/**
	 * Both launchers build the same Intent through getIntent. One starts the screen plainly, and
	 * the other starts it for a result with the given request code.
	 */
	public static void intent(Activity activity, String companyName, String fromPhone, Ticket ticket,
			UploadTicketTransfer uploadTicketTransfer, boolean isChoiceCarrier, List<TransitLineObject> transitLineObjects) {
		activity.startActivity(getIntent(activity, companyName, fromPhone, ticket, uploadTicketTransfer,
				isChoiceCarrier, transitLineObjects));
	}

	public static void intentForResult(Activity activity, String companyName, String fromPhone, Ticket ticket,
			UploadTicketTransfer uploadTicketTransfer, boolean isChoiceCarrier, List<TransitLineObject> transitLineObjects,
			int result) {
		activity.startActivityForResult(getIntent(activity, companyName, fromPhone, ticket, uploadTicketTransfer,
				isChoiceCarrier, transitLineObjects), result);
	}

	private static Intent getIntent(Activity activity, String companyName, String fromPhone, Ticket ticket,
			UploadTicketTransfer uploadTicketTransfer, boolean isChoiceCarrier, List<TransitLineObject> transitLineObjects) {
		Intent intent = new Intent(activity, OrderTransitInfoActivity.class);
		intent.putExtra(EXTRA_CARRIER_MAN, companyName);
		intent.putExtra(EXTRA_CARRIER_PHONE, fromPhone);
		intent.putExtra(EXTRA_UPLOAD_TICKET_TRANSFER, uploadTicketTransfer);
		intent.putExtra(EXTRA_TICKET, ticket);
		intent.putExtra(EXTRA_IS_CHOICE_CARRIER, isChoiceCarrier);
		// The list is added only when non-null. Without it, afterExtraInject substitutes an empty
		// list.
		if (transitLineObjects != null) {
			intent.putExtra(EXTRA_TRANSITlINE_OBJECTS, (Serializable) transitLineObjects);
		}
		return intent;
	}

	/**
	 * Rows describing the original ticket; they are created in afterViewInject.
	 */
	protected RowEdtior rowOriginal1, rowOriginal2, rowOriginal3, rowOriginal4;

	/**
	 * Wraps one row layout with a label and an input, and every setter returns the wrapper for
	 * chaining. The two view fields are initialised after super(view) returns, so findViewById
	 * already searches the wrapped view.
	 */
	protected class RowEdtior extends ViewGroupProxy {
		final TextView tvLeft = (TextView) findViewById(R.id.tvLeft);
		final EditText inputRight = (EditText) findViewById(R.id.inputRight);

		public RowEdtior(View view) {
			super(view);
		}

		public RowEdtior setText(CharSequence left, CharSequence hink, CharSequence content) {
			tvLeft.setText(left);
			inputRight.setHint(hink);
			inputRight.setText(content);
			return this;
		}

		public RowEdtior setBackground(int resid) {
			rootView.setBackgroundResource(resid);
			return this;
		}

		public RowEdtior setHintColor(int color) {
			inputRight.setHintTextColor(color);
			return this;
		}

		public RowEdtior setInputType(final int inputType) {
			// The touch listener reapplies this type for each touch, forwards the event and
			// restores the current type, then consumes the touch. A view keeps only one touch
			// listener, so this replaces one set by setRightClickListener, and the reverse holds
			// too.
			inputRight.setInputType(inputType);

			// 触摸时临时切换输入类型再分发事件，之后恢复原类型
			inputRight.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int inType = inputRight.getInputType();
					inputRight.setInputType(inputType);
					inputRight.onTouchEvent(event);
					inputRight.setInputType(inType);
					return true;
				}
			});
			return this;
		}

		public RowEdtior setInputFocusable(boolean enable) {
			inputRight.setFocusable(enable);
			return this;
		}

		public RowEdtior setRightClickListener(View.OnClickListener click) {
			// 触摸时临时关闭输入类型再分发事件，之后恢复原类型
			inputRight.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int inType = inputRight.getInputType();
					inputRight.setInputType(InputType.TYPE_NULL);
					inputRight.onTouchEvent(event);
					inputRight.setInputType(inType);
					return true;
				}
			});

			inputRight.setOnClickListener(click);
			return this;
		}

		public EditText getInputRight() {
			return inputRight;
		}

		public void setContent(String content) {
			inputRight.setText(content);
		}

		public String getContent() {
			// Text is trimmed, so callers' empty checks treat whitespace-only input as empty.
			return inputRight.getText().toString().trim();
		}
	}

	/* 中转专线实体 */
	static class TransitLineObject implements Serializable {
		public String code;
		public String address;
		public String phone;
		public String sendPhone;
		public long id;
	}

}
