/*
 * Runs a waybill entry form. The user fills in sender and receiver, up to three cargo rows, fees,
 * payment, delivery and notice options. doBill checks these in a fixed order, builds an
 * UploadTicket and sends it to TicketService.createReturnObject over RPC. When the view is built,
 * the form is filled from a transfer ticket, else a shipper order, else a cached draft.
 * onDestroyView writes a plain form back to that draft cache. A text watcher keeps cargo rows in
 * cargoInfos in step with the cargo inputs. After a successful create, contacts are stored
 * locally, the form is cleared, the SMS balance is queried through handler, and toNext opens the
 * detail screen.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import com.google.gson.Gson;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.business.service.LogisticsCompanyService.QuerySiteList;
import com.drarilin.androidapp.business.service.SmsAcountService.QuerySmsAcountInfo;
import com.drarilin.androidapp.business.service.TicketService.Create;
import com.drarilin.androidapp.business.vo.AppCache;
import com.drarilin.androidapp.cache.AppCacheConfig;
import com.drarilin.androidapp.cache.ITempCache;
import com.drarilin.androidapp.cache.TempTicketDetail;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.db.DBModel;
import com.drarilin.androidapp.db.bean.CustomerInfoDB;
import com.drarilin.androidapp.db.bean.CustomerTradeDB;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.comm.adapters.PYACAdapter;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.ui.views.PopupViewPointSelect;
import com.drarilin.androidapp.ui.views.customview.FlowRadioGroup;
import com.drarilin.androidapp.ui.views.customview.MyAutoCompleteTextView;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.PinyinToolkit;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.EditorUitl;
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
import com.branedor.xline.model.CreateReturnValue;
import com.branedor.xline.model.CustomerAddress;
import com.branedor.xline.model.CustomerCargo;
import com.branedor.xline.model.CustomerInfo;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.PersonalSetting;
import com.branedor.xline.model.ReceiveTicketTransfer;
import com.branedor.xline.model.ShipperTicket;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SmsAcountInfo;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketContact;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketNotify;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.User;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.SyncCustomerService;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All widgets are looked up once in initView, so every helper that touches a view assumes
 * onCreateView has run. The fee strings, cargo list and contact objects below are shared between
 * the prefill methods, the draft save and restore, and doBill.
 */
public class InputTicketFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "InputTicketFragment";
	
	private LinearLayout llscompany,llrcompany,llfulladdress,llsaddress,llraddress;
	private ViewGroup layGroup3;
	private CheckBox cbTaketypeNotice,cbLabelFragile,cbLabelHandleCare,cbLabelMoistureProof,cbLabelAntiPressure,cbLabelOther,cbIsAdd;
	private RadioButton rbTaketypeSelf,rbTaketypeSend,rbPaymentTypeByTake,rbPaymentTypeByCash,rbPaymentTypeReturn,rbPaymentTypeUnpaid,rbPaymentTypeMonth,rbPaymentTypeTwoTimes;
	private TableRow trTwoTimes,trGoogs,trFee,trFee_1,trFee_2,trLable;
	private Button btnAddCargo;
	private CheckBox cb_send_notice,cb_receiver_notice,cbWaitNotice;
	private EditText editStartStation,editArriveStation;
	private EditText editSenderCompany,editReceiverCompany, editReceiverAddressFull;
	private EditText editTicketNum, editAttn;// 单号
	private EditText editCargoAdvancePay,editCargoDeclaredValue,editCargoInsuranceFee,editCargoTransportationCost,editCargoRebateFee, editCollectMoney;
	private EditText editTiFu,editXianFu,editOurFee,editPickupFee,editGetFee;
	private AutoCompleteTextView editSender;
	private MyAutoCompleteTextView editCargoName,editCargoPack,editSenderPhone,editSenderAddress,editReceiverAddress,editReceiverPhone, editReceiver;
	private EditText editCargoNumber,editCargoWeight,editCargoVolume,etComment;
	private TextView tvNoticeSmsNum,tvOpenOrCloseUI,tvCargoTotal,tvTickeNum;
	
	private CargoBillingInputStoreActivity context;
	private ViewGroup root;
	private FlowRadioGroup rgPaymentType;
	private RadioGroup rgTakeType, rgSignBackTicket;
	
	/**
	 * Number of cargo rows already committed. cargoInfos may hold one extra "draft" row after
	 * these, which is created and rewritten while the user types. Example: total 1 with size 2
	 * means index 1 is still being typed.
	 */
	private int cargoInfototal = 0;
	/**
	 * -1 means typing in the cargo fields creates or updates the draft row. Any other value is the
	 * index in cargoInfos of the row that was tapped and is now being edited in place.
	 */
	private int cargoInfoModifyIndex = -1;	
	/**
	 * 缓存货物信息
	 */
	private ArrayList<MyCargoInfo> cargoInfos = new  ArrayList<MyCargoInfo>();
	
	/**
	 * Filled only by the loadPoints reply, so it is null until that arrives. The arrival-station
	 * pickers and findSiteByName read it, and onClick checks it for null or empty before opening a
	 * picker.
	 */
	private List<Site> sites;
	/**
	 * 出发站点
	 */
	private Site startPoint = null;
	/**
	 * 到达站点
	 */
	private Site endPoint = null;
	/**
	 * 网点选择弹出菜单
	 */
	private PopMenu popMenu;
	/**
	 * Names in the same order as sites, so a position chosen in the drop-down menu can be mapped
	 * back through findSiteByName.
	 */
	private String[] siteItems;
	
	/**
	 * 发货人信息，用于记录历史联系人
	 */
	private TicketContact ticketSenderContact = new TicketContact();
	
	/**
	 * 收货人信息，用于记录历史联系人
	 */
	private TicketContact ticketReceiverContact = new TicketContact();
	
	/**
	 * 收货人目的地code
	 */
	private String receiverAddressAreaCode;
	
	/**
	 * 经办人
	 */
	private ChildUser attnUser;
	
	/**
	 * Set from the create result and sent to the detail screen by toNext.
	 */
	private long ticketId;
	
	private PYACAdapter cargoAdapter,senderAdapter,senderAddressAdapter,senderPhoneAdapter,receiverAdapter,
	receiverAddressAdapter, receiverPhoneAdapter,packTypeAdapter;
	/**
	 * Built by setPackTypeEntities before initView passes it to the package-type adapter.
	 */
	private ArrayList<PYACAdapter.Entity> packTypeEntities = null;
	
	/**
	 * The row most recently created or loaded. addCargo2CargoView writes the current field values
	 * into it and stores it at the last index.
	 */
	private MyCargoInfo tempCargoInfo;
	
	/**
	 * When set, onCreateView prefills from this transfer, onDestroyView skips the draft save, and
	 * doBill adds the original ticket and transfer company ids. clearData sets it back to null.
	 */
	private ReceiveTicketTransfer receiveTicketTransfer = null;
	/**
	 * Same role as receiveTicketTransfer, but for a shipper order: prefill, no draft save, and the
	 * order id is sent with the ticket.
	 */
	private ShipperTicket shipperTicket = null;
	/**
	 * Set true once a create succeeds. It is not set back to false in this class, so saveTempData
	 * does nothing for the rest of this fragment instance.
	 */
	private boolean isCommit = false;
	/**
	 * Fee values as display strings. The prefill methods and createTicketPrice write them, and
	 * updateFeeView copies them into the fee inputs.
	 */
	private String rebateFee,advancePay,declaredValue,insuranceFee,transportationCost,tiFu,xianFu,myFreight,receiveCargoCharge,deliveryCargoCharge;
	/**
	 * Sent as isCheckRepeatCreate. It starts true, is set to false only when the user confirms a
	 * duplicate warning and doBill is re-run, and clearData and initView set it back to true.
	 */
	private boolean commitCheck = true;
	
	
	/**
	 * Matches one code point from two surrogate-pair ranges, or one char in U+2600 to U+27FF. Both
	 * surrogate ranges cover emoji blocks.
	 */
	private final Pattern emoji = Pattern
			.compile(
					"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	/**
	 * Attached to text inputs. If the inserted text contains any matching char, the whole
	 * insertion is dropped: pasting "ab" followed by an emoji keeps none of it. Returning null
	 * keeps the input unchanged.
	 */
	private final InputFilter emojiFilter=new InputFilter(){

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {
				Toast.makeText(context, "抱歉，暂不支持输入表情图标", Toast.LENGTH_SHORT).show();
				return "";
			}
			return null;
		}
		
	};
	
	/**
	 * Rebuilds the fixed package-type suggestions in place. Each entry's id is its array index,
	 * and its pinyin is the first-letter spelling, so the adapter can match typed initials.
	 */
	private void setPackTypeEntities(){
		String[] arr = {"纸箱", "纸", "纤袋", "纤", "木", "纤袋", "桶", "编织袋", "无"};
		if (packTypeEntities == null) {
			packTypeEntities = new ArrayList<PYACAdapter.Entity>();
		}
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
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and its fields are looked up first. Only then can the prefill step
		// write into them.
		View view = (ViewGroup) inflater.inflate(
				R.layout.input_ticket_fragment, container, false);
		// Done before initView, because initView gives the SynDataManager sender, receiver,
		// address and cargo lists to the suggestion adapters.
		App.getSynDataManager().initTicketContact();
		//进入时判断是否正在同步数据，并且给用户提示信息
		if(App.getSynDataManager().isSyn()){
			// Shows a notice while data sync is running. The cast needs an RpcActivity host; any
			// exception is printed and the form still builds.
			try{
				((RpcActivity)getActivity()).showAppMsg("开单数据更新中");				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Must run before initView, which hands packTypeEntities to the package adapter.
		setPackTypeEntities();
		initView(view);
		
		// Only one prefill source is used: a transfer wins over a shipper order, and the cached
		// draft is used only when neither is set.
		if(receiveTicketTransfer != null){
			setTicketInfo();
		}else if(shipperTicket != null){
			setTicketInfoByShipper();
		}else{
			restoreTempData();
		}
		// Focus listeners are added after prefill, and the sender field is then given focus.
		setEditViewFocus();
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a CargoBillingInputStoreActivity; another host makes this cast throw
		// ClassCastException. Many helpers use context for dialogs, views and the progress dialog.
		context = (CargoBillingInputStoreActivity) activity;
	}

	@Override
	public void onDestroyView() {
		//保存用于恢复
		if(receiveTicketTransfer == null && shipperTicket == null){
			// Only a form typed from scratch is cached as a draft. Prefilled forms are not saved,
			// so a restore never brings back another ticket's data.
			saveTempData();
		}
		
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Records an analytics event each time the form comes back to the foreground.
		ZxrUmengEventManager.getInstance()
				.onEvent(getActivity(),
						"zxr_Billing_billing_entry_old");
		super.onResume();
	}

	/**
	 * 初始化视图
	 * @param view
	 */
	private void initView(View view){
		
		// A rebuilt view starts with duplicate checking on again.
		commitCheck = true;
		root = (ViewGroup)view.findViewById(R.id.root);
		
		cbIsAdd = (CheckBox) view.findViewById(R.id.cbIsAdd);
		// The manual ticket number is editable only while this box is checked. Checking it enables
		// the field, colours it and gives it focus. Unchecking disables it and greys it out.
		cbIsAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					MobclickAgent.onEvent(mContext, "click19");
					editTicketNum.setEnabled(true);
					editTicketNum.setTextColor(App.getInstance().getResources().getColor(R.color.orange));
					tvTickeNum.setTextColor(App.getInstance().getResources().getColor(R.color.formtext_color));
					UIUtil.setFocus(editTicketNum);
				}else{
					editTicketNum.setEnabled(false);
					editTicketNum.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
					tvTickeNum.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
				}
			}
		});
		tvOpenOrCloseUI = (TextView) view.findViewById(R.id.tvOpenOrCloseUI);
		tvOpenOrCloseUI.setOnClickListener(this);
		llscompany = (LinearLayout) view.findViewById(R.id.ll_scompany);
		llrcompany = (LinearLayout) view.findViewById(R.id.ll_rcompany);
		llsaddress = (LinearLayout) view.findViewById(R.id.ll_saddress);
		llraddress = (LinearLayout) view.findViewById(R.id.ll_raddress);
		llraddress.setOnClickListener(this);
		llfulladdress = (LinearLayout) view.findViewById(R.id.ll_fulladdress);
		
		trGoogs = (TableRow) view.findViewById(R.id.tr_goods);
		trFee = (TableRow) view.findViewById(R.id.tr_fee);
		trFee_1 = (TableRow) view.findViewById(R.id.tr_fee_1);
		trFee_2 = (TableRow) view.findViewById(R.id.tr_fee_2);
		trTwoTimes = (TableRow) view.findViewById(R.id.tr_twotimes);
		// The row for the second payment amount stays hidden until the two-part payment type is
		// chosen.
		trTwoTimes.setVisibility(View.GONE);
		trLable = (TableRow) view.findViewById(R.id.tr_lable);
		
		tvCargoTotal=(TextView)view.findViewById(R.id.tvCargoTotal);
		// Counter text starts at zero rows. updateCargoView refreshes it from cargoInfos.size().
		tvCargoTotal.setText("共计0笔");
		
		layGroup3=(ViewGroup)view.findViewById(R.id.layGroup3);
		
		editCargoName = (MyAutoCompleteTextView) view.findViewById(R.id.editCargoName);
		editCargoName.setFilters(new InputFilter[]{emojiFilter});
		editCargoName.isShow(true);
		// Picking a suggestion calls cargoOnItemSelectedListener, which looks the cargo up by id
		// and fills name and package.
		cargoAdapter=setPYACAdapter2View(editCargoName, cargoAdapter, App.getSynDataManager().getCargoList(),cargoOnItemSelectedListener,null);
		cargoAdapter.notifyDataSetChanged();
		
		editCargoNumber = (EditText) view.findViewById(R.id.editCargoNumber);
		
		editCargoPack = (MyAutoCompleteTextView) view.findViewById(R.id.editCargoPack);
		// When the company has an insurance account, the hint marks package as required; doBill
		// enforces this with a toast.
		if(RoleManager.hasInsureAccount(UserCache
				.getLogisticsCompanyDetail())){
			editCargoPack.setHint("必填");
		}
		// Tapping opens the full list at once, since setPYACAdapter2View sets the threshold to
		// zero.
		editCargoPack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				editCargoPack.showDropDown();
			}
			
		});
		editCargoPack.setFilters(new InputFilter[]{emojiFilter});
		editCargoPack.isShow(true);
		packTypeAdapter=setPYACAdapter2View(editCargoPack, packTypeAdapter, packTypeEntities, new PYACAdapter.OnItemClickListener() {
					@Override
					public void itemClick(PYACAdapter.Entity entity) {
						editCargoPack.setText(entity.getText());
					}
				},null);
		
		editCargoWeight = (EditText) view.findViewById(R.id.editCargoWeight);
		editCargoVolume = (EditText) view.findViewById(R.id.editCargoVolume);
		// Added only after all five cargo inputs are found, because addWatcher attaches
		// textWatcher to each of them.
		addWatcher();
		editCargoTransportationCost = (EditText) view.findViewById(R.id.editCargoTransportationCost);
		// Changing the total freight, as well as the immediate-pay amount, makes twoTimesWatcher
		// recompute the amount paid on pickup.
		editCargoTransportationCost.addTextChangedListener(twoTimesWatcher);
		editCargoRebateFee =(EditText) view.findViewById(R.id.editCargoRebateFee); 
		editCargoAdvancePay = (EditText) view.findViewById(R.id.editCargoAdvancePay);
		editCargoDeclaredValue = (EditText) view.findViewById(R.id.editCargoDeclaredValue);
		
		editCargoInsuranceFee = (EditText) view.findViewById(R.id.editCargoInsuranceFee);
		
		editTiFu = (EditText) view.findViewById(R.id.editTiFu);
		editXianFu = (EditText) view.findViewById(R.id.editXianFu);
		editXianFu.addTextChangedListener(twoTimesWatcher);
		editGetFee = (EditText) view.findViewById(R.id.editGetFee);
		editPickupFee =(EditText) view.findViewById(R.id.editPickupFee);
		editOurFee = (EditText) view.findViewById(R.id.editOurFee);
		
		btnAddCargo = (Button) view.findViewById(R.id.btnAddCargo);
		// Hidden until at least one cargo row exists; switchCargoPanel decides later.
		btnAddCargo.setVisibility(View.GONE);
		btnAddCargo.setOnClickListener(this);
		
		rbPaymentTypeByTake = (RadioButton) view.findViewById(R.id.rbPaymentTypeByTake);
		rbPaymentTypeByCash = (RadioButton) view.findViewById(R.id.rbPaymentTypeByCash);
		rbPaymentTypeReturn = (RadioButton) view.findViewById(R.id.rbPaymentTypeReturn);
		rbPaymentTypeUnpaid = (RadioButton) view.findViewById(R.id.rbPaymentTypeUnpaid);
		rbPaymentTypeMonth = (RadioButton) view.findViewById(R.id.rbPaymentTypeMonth);
		rbPaymentTypeTwoTimes = (RadioButton) view.findViewById(R.id.rbPaymentTypeTwoTimes);
		
		rbTaketypeSelf = (RadioButton) view.findViewById(R.id.rbTaketypeSelf);
		rbTaketypeSend = (RadioButton) view.findViewById(R.id.rbTaketypeSend);
		cbTaketypeNotice = (CheckBox) view.findViewById(R.id.cbTaketypeNotice);
		// Keeps the fixed token "等通知放货;" in the remark in step with this box.
		cbTaketypeNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Every existing copy of the token is removed before one copy is appended, so
					// checking again never duplicates it. Unchecking removes every copy.
					etComment.setText(etComment
							.getText()
							.toString()
							.replaceAll(
									"等通知放货;",
									"")
							+ "等通知放货;");
				} else {
					etComment.setText(etComment
							.getText()
							.toString()
							.replaceAll(
									"等通知放货;",
									""));
				}

			}
		});

		rgPaymentType = (FlowRadioGroup) view.findViewById(R.id.rgPaymentType);
		// The return-ticket payment type forces sign-back to yes, and any other choice forces it
		// to no. clearCheck sends checkedId -1, which also ends up at no. The extra fee row is
		// shown only for the two-part payment type.
		rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.rbPaymentTypeReturn){
					rgSignBackTicket.check(R.id.rbSignYes);
				}else{
					rgSignBackTicket.check(R.id.rbSignNo);
				}
				
				//分两次付款的
				if (checkedId == R.id.rbPaymentTypeTwoTimes) {
					trTwoTimes.setVisibility(View.VISIBLE);
				}else{
					trTwoTimes.setVisibility(View.GONE);
				}
				
			}
		});

		rgTakeType = (RadioGroup) view.findViewById(R.id.rgTakeType);
		rgSignBackTicket = (RadioGroup) view.findViewById(R.id.rgSignBackTicket);
		
		tvNoticeSmsNum = (TextView) view.findViewById(R.id.tvNoticeSmsNum);
		// The SMS notice counter starts at 0. onCheckedChangeListener updates it to the number of
		// notice boxes checked.
		tvNoticeSmsNum.setText(String.format(getString(R.string.formtext_sms_notice_input),0));
		cb_send_notice = (CheckBox) view.findViewById(R.id.cbNoticSender);
		cb_receiver_notice = (CheckBox) view.findViewById(R.id.cbNoticReceiver);
		// Both notice boxes share one listener, which can refuse the check and recount.
		cb_send_notice.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_receiver_notice.setOnCheckedChangeListener(onCheckedChangeListener);
		
		// Refers to the same view as cbTaketypeNotice (same id). Both fields change one checkbox.
		cbWaitNotice = (CheckBox) view.findViewById(R.id.cbTaketypeNotice);
		
		etComment = (EditText) view.findViewById(R.id.et_comment);
		
		cbLabelFragile = (CheckBox) view.findViewById(R.id.cbLabelFragile);
		cbLabelHandleCare = (CheckBox) view.findViewById(R.id.cbLabelHandleCare);
		cbLabelMoistureProof = (CheckBox) view.findViewById(R.id.cbLabelMoistureProof);
		cbLabelAntiPressure = (CheckBox) view.findViewById(R.id.cbLabelAntiPressure);
		cbLabelOther = (CheckBox) view.findViewById(R.id.cbLabelOther);
		
		editStartStation = (EditText) view.findViewById(R.id.editStartStation);
		editArriveStation = (EditText) view.findViewById(R.id.editArriveStation);
		// Not focusable, so a tap goes to onClick and opens the site drop-down instead of the
		// keyboard.
		editArriveStation.setFocusable(false);
		editArriveStation.setOnClickListener(this);
		
		editSender = (AutoCompleteTextView) view
				.findViewById(R.id.editSender);
		editSenderCompany = (EditText) view.findViewById(R.id.editSenderCompany);
		editSenderPhone =	(MyAutoCompleteTextView) view.findViewById(R.id.editSenderPhone);
		editSenderAddress = (MyAutoCompleteTextView) view.findViewById(R.id.editSenderAddress);
		editSenderAddress.isShow(true);
		editSenderAddress.setFilters(new InputFilter[]{emojiFilter});
		senderAddressAdapter = setPYACAdapter2View(editSenderAddress,
				senderAddressAdapter, App.getSynDataManager().getSenderAddressList(),
				senderAddressOnItemSelectedListener, null);
		
		editReceiver = (MyAutoCompleteTextView) view.findViewById(R.id.editReceiver);
		editReceiverPhone = (MyAutoCompleteTextView) view.findViewById(R.id.editReceiverPhone);
		editReceiverCompany = (EditText) view.findViewById(R.id.editReceiverCompany);
		editReceiverAddress = (MyAutoCompleteTextView) view.findViewById(R.id.editReceiverAddress);
		editReceiverAddress.isShow(true);
		// A null key listener blocks typing. The region text only comes from the city picker or a
		// suggestion.
		editReceiverAddress.setKeyListener(null);
		editReceiverAddress.setFilters(new InputFilter[]{emojiFilter});
		receiverAddressAdapter =setPYACAdapter2View(editReceiverAddress,
				receiverAddressAdapter, App.getSynDataManager().getReceiverAddressList(),
				receiverAddressOnItemSelectedListener, null);
		// With focus off, a tap goes to onClick, which starts the city picker with request code
		// 9898.
		editReceiverAddress.setFocusable(false);
		editReceiverAddress.setOnClickListener(this);
		
		
		editCollectMoney = (EditText) view.findViewById(R.id.editCollectMoney);
		
		editReceiverAddressFull = (EditText) view.findViewById(R.id.editReceiverAddressFull);
		
		tvTickeNum=(TextView)view.findViewById(R.id.tvTickeNum);
		tvTickeNum.setTextColor(App.getInstance().getResources().getColor(R.color.grey));
		
		editTicketNum = (EditText) view.findViewById(R.id.edit_ticke_num);
		// Disabled by default; cbIsAdd enables it.
		editTicketNum.setEnabled(false);
		
		editAttn = (EditText) view .findViewById(R.id.editAttn);
		editAttn.setOnClickListener(this);
		
		Button btnAddStartStation = (Button)view.findViewById(R.id.btnAddStartStation);
		btnAddStartStation.setOnClickListener(this);
		
		Button btnAddArriveStation = (Button)view.findViewById(R.id.btnAddArriveStation);
		btnAddArriveStation.setOnClickListener(this);

		editSender.setFilters(new InputFilter[]{emojiFilter});
		senderAdapter = setPYACAdapter2View(editSender,senderAdapter,
				App.getSynDataManager().getSenderList(),senderOnItemSelectedListener,senderOnItemDeleteListener);
		// Phone suggestions use the same sender list and selection listener, so picking a phone
		// fills the whole sender the same way picking a name does.
		senderPhoneAdapter=setPYACAdapter2View(editSenderPhone, senderAdapter, App.getSynDataManager().getSenderList(), senderOnItemSelectedListener, null);
		
		editReceiver.isShow(true);
		editReceiver.setFilters(new InputFilter[]{emojiFilter});
		receiverAdapter=setPYACAdapter2View(editReceiver, receiverAdapter, App.getSynDataManager().getReceiverList(), receiverOnItemSelectedListener,receiverOnItemDeleteListener);
		receiverPhoneAdapter=setPYACAdapter2View(editReceiverPhone, receiverPhoneAdapter, App.getSynDataManager().getReceiverList(), receiverOnItemSelectedListener,null);
		
		// Sends the site query now. Its callback fills start and possibly end station later.
		loadPoints();
	
		// The handling user defaults to the logged-in user. onActivityResult can replace it with a
		// picked ChildUser.
		attnUser = new ChildUser();
		User user = new User();
		user.setId(UserCache.getUserId());
		user.setName(UserCache.getUserName());
		attnUser.setUser(user);
		editAttn.setText(attnUser.getUser().getName());
		
		// Shows the first extra-fee row only when the company's personal setting allows delivery
		// and pickup charges.
		LogisticsCompany logisticsCompany = UserCache
				.getLogisticsCompanyDetail().getLogisticCompany();
		if (logisticsCompany != null) {
			PersonalSetting personalSetting = logisticsCompany
					.getPersonalSetting();
			if (personalSetting != null
					&& personalSetting.getIsAllowDeliveryCargoCharge()) {
				trFee_1.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * 清除数据
	 */
	private void clearData(){
		// Resets the form for a new ticket after a successful create. Start and end sites are
		// kept, so the next ticket uses the same route and toNext can still pass them on.
		receiverAddressAreaCode = null;
		
		commitCheck = true;
		ticketSenderContact = new TicketContact();
		ticketReceiverContact = new TicketContact();
		
		receiveTicketTransfer = null;
		shipperTicket = null;
		
		// Rows and counter are reset before updateCargoView. An empty list sets cargoInfototal to
		// 0 and hides the row panel.
		cargoInfototal = 0;
		cargoInfoModifyIndex = -1;
		cargoInfos = new  ArrayList<MyCargoInfo>();
		updateCargoView();
		tvCargoTotal.setText("共计0笔");
		// Clearing the cargo inputs fires textWatcher. With an empty name the add step does
		// nothing, so no row is created.
		editCargoName.setText("");
		editCargoNumber.setText("");
		editCargoPack.setText("");
		editCargoWeight.setText("");
		editCargoVolume.setText("");
		
		editCargoRebateFee.setText("");
		editCargoAdvancePay.setText("");
		editCargoDeclaredValue.setText("");
		editCargoInsuranceFee.setText("");
		// The split-payment watcher is removed while fee inputs are cleared. Otherwise each
		// setText would recompute the pickup amount or show the "enter total first" toast. It is
		// added back right after.
		editXianFu.removeTextChangedListener(twoTimesWatcher);
		editCargoTransportationCost.removeTextChangedListener(twoTimesWatcher);
		editTiFu.setText("");
		editCargoTransportationCost.setText("");
		editXianFu.setText("");
		editGetFee.setText("");
		editPickupFee.setText("");
		editOurFee.setText("");
		editXianFu.addTextChangedListener(twoTimesWatcher);
		editCargoTransportationCost.addTextChangedListener(twoTimesWatcher);
		
		btnAddCargo.setVisibility(View.GONE);

		// Clearing the payment group also fires its listener with -1, which sets sign-back to no
		// and hides the extra fee row.
		rgPaymentType.clearCheck();

		rgTakeType.clearCheck();
		
		cbTaketypeNotice.setChecked(false);

		tvNoticeSmsNum.setText(String.format(
				App.getInstance().getString(R.string.formtext_sms_notice_input), 0));
		cb_send_notice.setChecked(false);
		cb_receiver_notice.setChecked(false);
		
		cbWaitNotice.setChecked(false);
		
		etComment.setText("");
		
		cbLabelFragile.setChecked(false);
		cbLabelHandleCare.setChecked(false);
		cbLabelMoistureProof.setChecked(false);
		cbLabelAntiPressure.setChecked(false);
		cbLabelOther.setChecked(false);
		
		editSender.setText("");
		editSenderCompany.setText("");
		editSenderPhone.setText("");
		editSenderAddress.setText("");
		editReceiver.setText("");
		editReceiverPhone.setText("");
		editReceiverCompany.setText("");
		editReceiverAddress.setText("");
		editCollectMoney.setText("");
		
		editReceiverAddressFull.setText("");
		
		editTicketNum.setText("");
		
		editAttn.setText("");

		// Fee strings are reset to "0". The inputs were already blanked above, and updateFeeView
		// would also show "0" as blank for most fields.
		rebateFee = "0";// 返点费
		advancePay = "0";// 垫付费
		declaredValue = "0";// 声明价值
		insuranceFee = "0";// 保费
		transportationCost = "0";// 运输费
		tiFu="0";// 提付费
		xianFu="0";// 现付
		myFreight = "0";//我方运费
		receiveCargoCharge = "0";//提货费
		deliveryCargoCharge="0";//交货费
		
		// Handling user goes back to the logged-in user, the same way initView sets it.
		attnUser = new ChildUser();
		User user = new User();
		user.setId(UserCache.getUserId());
		user.setName(UserCache.getUserName());
		attnUser.setUser(user);
		editAttn.setText(attnUser.getUser().getName());
		
		UIUtil.setFocus(editSender);
	}
	
	/**
	 * 
	 * <p>带拼音首字母提示的adapter</p>
	 */
	private PYACAdapter setPYACAdapter2View(AutoCompleteTextView view,PYACAdapter adapter,
			ArrayList<PYACAdapter.Entity> entities,PYACAdapter.OnItemClickListener clickListener,
			PYACAdapter.OnItemDeleteListener deleteListener){
		// A new adapter is always built over the given entity list and returned; callers store it
		// in their field. Delete buttons are enabled only when a delete listener is passed.
		PYACAdapter tempAdapter;
		tempAdapter=new PYACAdapter(view, entities, 12, (deleteListener!=null ? true : false));
		view.setAdapter(tempAdapter);
		// A threshold of zero lets suggestions appear with no text typed.
		view.setThreshold(0);
		tempAdapter.setOnItemClickListener(clickListener);
		tempAdapter.setOnDeleteListener(deleteListener);
		
		return tempAdapter;
	}
	
	//检测到输入字符，动态更新界面
	private void addWatcher(){
		editCargoName.addTextChangedListener(textWatcher);
		editCargoNumber.addTextChangedListener(textWatcher);
		editCargoPack.addTextChangedListener(textWatcher);
		editCargoWeight.addTextChangedListener(textWatcher);
		editCargoVolume.addTextChangedListener(textWatcher);
	}
	
	private void removeWatcher(){
		// Used when a stored row is loaded into the inputs, so those setText calls do not create
		// or change rows through textWatcher.
		editCargoName.removeTextChangedListener(textWatcher);
		editCargoNumber.removeTextChangedListener(textWatcher);
		editCargoPack.removeTextChangedListener(textWatcher);
		editCargoWeight.removeTextChangedListener(textWatcher);
		editCargoVolume.removeTextChangedListener(textWatcher);
	}
	
	private void setEditViewFocus(){
		// Each listed input gets a grey background while focused and a transparent one otherwise.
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
		
		UIUtil.setFocus(editSender);
	}	
	
	/**
	 * Handles both SMS notice boxes.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// While RoleManager.isCurrentRegistration is true, checking a notice box opens a
			// dialog to contact service and the box is unchecked again. That uncheck runs this
			// listener again with isChecked false, which recounts.
			if ((buttonView.getId() == R.id.cbNoticSender || buttonView.getId() == R.id.cbNoticReceiver) && isChecked &&
					RoleManager.isCurrentRegistration() ) {
				DialogUtil.createTwoButtonDialog(context, getString(R.string.ticket_dialog_notice_tit), getString(R.string.ticket_dialog_notice_msg), handler, 
						getString(R.string.ticket_dialog_cancle), getString(R.string.ticket_dialog_contact_service), CMD_CANCLE, CMD_CALL_SERVICE);
				((CheckBox)buttonView).setChecked(false);
			}
			
			if (buttonView.getId() == R.id.cbNoticSender || buttonView.getId() == R.id.cbNoticReceiver) {
				// Counts the checked notice boxes for the SMS counter text. Example: both checked
				// gives 2, only the receiver gives 1.
				int cnt = 0;
				if(cb_receiver_notice.isChecked()){
					cnt++;
				}if(cb_send_notice.isChecked()){
					cnt++;
				}
				tvNoticeSmsNum.setText(String.format(getString(R.string.formtext_sms_notice_input), cnt));
			}
		}
	};
	
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.gray_focus));
			} else {
				view.setBackgroundColor(App.getInstance().getResources()
						.getColor(R.color.transparent));
			}
		}
	};
	
	// 添加货物
	private void clearAndAddNewCargo(){
		// Commits the draft row and blanks the inputs for the next row. Any in-place edit ends,
		// because the modify index goes back to -1.
		cargoInfoModifyIndex = -1;
		// Three committed rows is the limit, so nothing is committed and a toast is shown.
		if(cargoInfototal == 3) {
			App.showToast("最多添加3条");
		} else {
			// Commits only when name and count are both filled. Example: size 2 with total 1
			// becomes total 2, so the next typing appends a new draft at index 2.
			if(!editCargoName.getText().toString().equals("") && !editCargoNumber.getText().toString().equals("")) {
				cargoInfototal = cargoInfos.size();
				
				editCargoName.setText("");
				editCargoNumber.setText("");
				editCargoPack.setText("");
				editCargoWeight.setText("");
				editCargoVolume.setText("");
			}
			// Always redrawn, so the edit marker disappears after the modify index was reset.
			updateCargoView();
		}
	}
	
	//修改cargoInfos中正在编辑的货物
	private void modifCargo2CargoView() {
		// Guards against a stale index, for example after rows were deleted or replaced.
		if(cargoInfoModifyIndex < 0 ||
				cargoInfoModifyIndex >= cargoInfos.size()) {
			return;
		}
		
		String cargoName = editCargoName.getText().toString();
		String cargoNumber = editCargoNumber.getText().toString();
		String cargoPack = editCargoPack.getText().toString();
		String cargoWeight = editCargoWeight.getText().toString();
		String cargoVolume = editCargoVolume.getText().toString();
		
		// Name and count are both required. Until both are filled, edits are not written back and
		// the row keeps its last values.
		if (cargoName.equals("") || cargoNumber.equals("")) {
		} else {
			// Updates the tapped row in place. It never appends, so editing cannot go past three
			// rows.
			tempCargoInfo = cargoInfos.get(cargoInfoModifyIndex);
			if(tempCargoInfo != null) {
				tempCargoInfo.cargoName = cargoName;
				tempCargoInfo.cargoNumber = cargoNumber;
				tempCargoInfo.cargoPack = cargoPack;
				tempCargoInfo.cargoWeight = cargoWeight;
				tempCargoInfo.cargoVolume = cargoVolume;
				
				cargoInfos.set(cargoInfoModifyIndex, tempCargoInfo);
			}
			
			updateCargoView();
			layGroup3.setVisibility(View.VISIBLE);
			// 货物只能添加3条
			switchCargoPanel();
			tvCargoTotal.setText("共计"+cargoInfos.size()+"笔");
		}
	}
	
	//添加货物到cargoInfos
	private void addCargo2CargoView() {
		// The add path is blocked once three rows are committed, and each keystroke then shows the
		// toast again.
		if(cargoInfototal == 3) {
			App.showToast("最多添加3条");
			return;
		}
		
		String cargoName = editCargoName.getText().toString();
		String cargoNumber = editCargoNumber.getText().toString();
		String cargoPack = editCargoPack.getText().toString();
		String cargoWeight = editCargoWeight.getText().toString();
		String cargoVolume = editCargoVolume.getText().toString();
		
		// Nothing is stored until both name and count have text. Example: typing a name alone
		// makes no row; the first digit of the count creates it.
		if (cargoName.equals("") || cargoNumber.equals("")) {
		} else {
			//没有新货物时，添加一条
			if(cargoInfos.size() == cargoInfototal){
				// When every stored row is committed, a new draft row is appended. Later
				// keystrokes reuse that tempCargoInfo instead of appending again.
				tempCargoInfo = new MyCargoInfo();
				cargoInfos.add(tempCargoInfo);
			}
			//找到可以使用的货物
			if(tempCargoInfo != null) {
				tempCargoInfo.cargoName = cargoName;
				tempCargoInfo.cargoNumber = cargoNumber;
				tempCargoInfo.cargoPack = cargoPack;
				tempCargoInfo.cargoWeight = cargoWeight;
				tempCargoInfo.cargoVolume = cargoVolume;
				
				// The draft is always the last element, so the current input values overwrite
				// index size()-1.
				cargoInfos.set(cargoInfos.size()-1, tempCargoInfo);
			}
			
			updateCargoView();
			layGroup3.setVisibility(View.VISIBLE);
			// 货物只能添加3条
			switchCargoPanel();
			tvCargoTotal.setText("共计"+cargoInfos.size()+"笔");
		}
	}
	
	// 更新货物预览界面
	private void updateCargoView(){
		// Rebuilds the whole preview from cargoInfos each time, one horizontal line per row.
		layGroup3.removeAllViews();
		tvCargoTotal.setText("共计"+cargoInfos.size()+"笔");
		
		if(cargoInfos.size() == 0) {
			// An empty list also resets the committed count, so adding starts again from zero.
			cargoInfototal = 0;
			switchCargoPanel();
		} else {
			for (int i = 0; i < cargoInfos.size(); i++) {
				final int index = i;
				MyCargoInfo info = cargoInfos.get(i);
				
				final String cargoName = StrUtil.null2Str(info.cargoName);
				final String cargoNumber = StrUtil.null2Str(info.cargoNumber); 
				final String cargoPack = StrUtil.null2Str(info.cargoPack);
				final String cargoWeight = StrUtil.null2Str(info.cargoWeight); 
				final String cargoVolume = StrUtil.null2Str(info.cargoVolume); 
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(App.PX(10), 0, 0, 0);
				
				LinearLayout line = createHorizonalLayout();
				line.setLayoutParams(lp);
				line.setGravity(Gravity.CENTER_VERTICAL);
				line.setPadding(5, 0, 5, 0);
				
				String valueWeigth = "";
				// Zero values made from a null-free Float read back as "0.0". These and empty
				// strings are left out of the summary.
				if(cargoWeight != null && !cargoWeight.equals("0.0") && !cargoWeight.equals("")){
					valueWeigth += cargoWeight + "吨";
				}
				
				String valueVolume = "";
				if(cargoVolume != null && !cargoVolume.equals("0.0") && !cargoVolume.equals("")){
					valueVolume = cargoVolume + "方";
				}
				
				String tag = "";
				// The slash is used only when both weight and volume are shown, for example
				// "1.5吨/2.0方".
				if(valueWeigth.length() > 0 && valueVolume.length() > 0){
					tag = "/";
				}
				
				TextView tvInfo = new TextView(context);
				tvInfo.setText("货"+(i+1)+" "+cargoName+" "+cargoNumber+"件 "+cargoPack+" "+valueWeigth+tag+valueVolume);
				tvInfo.setTextColor(getResources().getColor(R.color.orange));
				tvInfo.setTextSize(16);
				LinearLayout.LayoutParams lpInfo = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
				tvInfo.setLayoutParams(lpInfo);
				
				ImageButton btnDel = new ImageButton(context);
				btnDel.setImageDrawable(getResources().getDrawable(R.drawable.btn_style_close_button));
				btnDel.setBackgroundResource(0);
				// Each delete button keeps the index it was built with. The preview is rebuilt
				// after every change, so these indexes stay current.
				btnDel.setOnClickListener(new CargoDeleteListener(i));
				
				ImageView editState = new ImageView(context);
				editState.setImageResource(R.drawable.icon_record_normal);
				editState.setBackgroundResource(0);
				// The marker icon shows only on the row being edited.
				if(i == cargoInfoModifyIndex) {
					editState.setVisibility(View.VISIBLE);
				} else {
					editState.setVisibility(View.INVISIBLE);
				}
				line.addView(editState);
				line.addView(tvInfo);
				line.addView(btnDel);
				
				line.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Loading the row must not fire textWatcher, so the watcher is detached
						// around the setText calls and the "0.0" values are shown blank.
						removeWatcher();
						cargoInfoModifyIndex = index;						
						editCargoName.setText(cargoName);
						editCargoNumber.setText(cargoNumber);
						editCargoPack.setText(cargoPack);
						// The stored "0.0" is shown as an empty field, so the user does not have
						// to delete it before typing.
						editCargoWeight.setText(cargoWeight != null && !cargoWeight.equals("0.0") ? cargoWeight : "");
						editCargoVolume.setText(cargoVolume != null && !cargoVolume.equals("0.0") ? cargoVolume : "");
						addWatcher();
						
						updateCargoView();
					}
				});
				//将货物条目加入父VIew
				layGroup3.addView(line);
			}
		}
	}
	
	// 根据货物数量,切换货物列表和'增加货物'按钮的显示
	private void switchCargoPanel(){
		// No rows hides both the panel and the add button. The add button is shown only for one or
		// two rows, since three is the limit.
		if (cargoInfos.size() == 0) {
			layGroup3.setVisibility(View.GONE);
			btnAddCargo.setVisibility(View.GONE);
		} else {
			layGroup3.setVisibility(View.VISIBLE);
			btnAddCargo.setVisibility(View.VISIBLE);
		}
		if (cargoInfos.size() == 0 || cargoInfos.size() >= 3) {
			btnAddCargo.setVisibility(View.GONE);
		} else {
			btnAddCargo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更新费用
	 */
	private void updateFeeView(){
		// Converts the fee strings to field text. "0.0", and for the last five fields also "0", is
		// shown as an empty field.
		editCargoTransportationCost.setText(transportationCost.equals("0.0") ? "" : transportationCost);
		editCargoAdvancePay.setText(advancePay.equals("0.0") ? "" : advancePay);
		editCargoDeclaredValue.setText(declaredValue.equals("0.0") ? "" : declaredValue);
		editCargoInsuranceFee.setText(insuranceFee.equals("0.0") ? "" : insuranceFee);
		editCargoRebateFee.setText(rebateFee.equals("0.0") ? "" : rebateFee);
		editTiFu.setText((tiFu.equals("0.0") || tiFu.equals("0")) ? "" : tiFu);
		editXianFu.setText((xianFu.equals("0.0") || xianFu.equals("0")) ? "" : xianFu);
		editOurFee.setText((myFreight.equals("0.0") || myFreight.equals("0")) ? "" : myFreight);
		editPickupFee.setText((receiveCargoCharge.equals("0.0") || receiveCargoCharge.equals("0")) ? "" : receiveCargoCharge);
		editGetFee.setText((deliveryCargoCharge.equals("0.0") || deliveryCargoCharge.equals("0")) ? "" : deliveryCargoCharge);
	}

	// 加载网点
	private void loadPoints() {
		// Asks the server for the sites this user can ship between. The callback picks start and
		// end stations.
		getRpcTaskManager()
				.addOperation(
						new RpcInvokeOperation<List<Site>>()
								.setService(LogisticsCompanyService.class)
								.setMethod("queryUnloadTicketSiteList")
								.setParams(UserCache.getUserId())
								.setCallback(
										new UICallBack<List<Site>>() {
											@Override
											public void onTaskSucceed(
													List<Site> result) {
												sites = result;
												Long curSiteId = UserCache
														.getSite().getId();
												if (sites != null
														&& sites.size() > 0) {
													for (Site site : sites) {
														// With exactly two sites, the user's own site
														// becomes the start and the other one the end.
														// Example: sites 5 and 7 with current site 5 give
														// start 5 and end 7. With any other count, only the
														// start is set and the end is left for the user.
														if (sites.size() == 2) {
															if (site.getId()
																	.equals(curSiteId)) {
																startPoint = site;
																editStartStation
																		.setText(site
																				.getName());
															} else {
																endPoint = site;
																editArriveStation
																		.setText(site
																				.getName());
																setReciverAddress(site.getLocationCode());
															}
														} else {
															if (site.getId()
																	.equals(curSiteId)) {
																startPoint = site;
																editStartStation
																		.setText(site
																				.getName());
															}
														}
													}
												}
											}
										})).execute();
	}
	
	private void setReciverAddress(String code){
	}
	
	// 构建发货人数据
	private Contact createSender() {
		// Builds the shipper contact from the sender inputs. No check is done here; doBill has
		// already ensured startPoint is set.
		Contact contact = new Contact();
		contact.setName(editSender.getText().toString());
		contact.setCompanyName(editSenderCompany.getText().toString());
		contact.setPhone(editSenderPhone.getText().toString());
		contact.setAddress(editSenderAddress.getText().toString());

		// 中转单填充
		if (receiveTicketTransfer != null) {
			// The location code comes from the transfer ticket's route origin, else the shipper
			// order address, else the last area code that CityDbManager gives for the start site.
			contact.setLocationCode(receiveTicketTransfer.getTicket()
					.getRoute().getFromCode());
		} else {// 订单填充

			if (shipperTicket != null) {
				contact.setLocationCode(shipperTicket.getShipperAddress()
						.getLocationCode());
			} else {
				// 商圈区域code填充
				String lastAreaCode = CityDbManager.getLast(startPoint
						.getLocationCode());
				contact.setLocationCode(lastAreaCode);
			}
		}

		// 添加联系人地址
		ticketSenderContact.setName(contact.getName());
		// Copies the sender into ticketSenderContact. After a successful create, insertHistoryData
		// reads it to store the contact locally.
		ticketSenderContact.setPhone(contact.getPhone());
		ticketSenderContact.setAddress(contact.getAddress());
		ticketSenderContact.setCustomerCompanyName(contact.getCompanyName());
		ticketSenderContact.setContactType(ContactType.Shippers);

		return contact;
	}

	/**
	 * 产生收货人信息
	 * 
	 * @return
	 */
	private Contact createReceiver() {
		// Checks the receiver and builds its contact. A toast is shown and null is returned when
		// the name is empty or the phone fails StringPatternUtil.isMobile.
		Contact contact = new Contact();

		if (editReceiver.getText().toString().length() == 0) {
			App.showToast("请填写收货人");
			return null;
		} else {
			contact.setName(editReceiver.getText().toString());
		}

		if (!StringPatternUtil.isMobile(editReceiverPhone.getText().toString())) {
			App.showToast("请填写正确的收货人电话");
			return null;
		} else {
			contact.setPhone(editReceiverPhone.getText().toString());
			contact.setCompanyName(editReceiverCompany
					.getText().toString());
			// When a detailed address is filled, the address is stored as "region|detail", for
			// example "A省 B市|C路1号". restoreTempData splits it back at the first pipe.
			if (editReceiverAddressFull.getText().toString().length() != 0) {
				contact.setAddress(editReceiverAddress.getText().toString()
						+ "|"
						+ editReceiverAddressFull.getText().toString());
			} else {
				contact.setAddress(editReceiverAddress.getText().toString());
			}

			contact.setLocationCode(receiverAddressAreaCode);

			// 添加联系人地址
			ticketReceiverContact.setName(contact.getName());
			ticketReceiverContact.setPhone(contact.getPhone());
			// The history copy keeps the address with the pipe removed, and the location code
			// chosen in the city picker.
			ticketReceiverContact.setAddress(contact.getAddress().replaceAll(
					"\\|", ""));
			ticketReceiverContact.setCustomerCompanyName(contact
					.getCompanyName());
			ticketReceiverContact.setContactType(ContactType.Consignees);
			ticketReceiverContact.setLocationCode(receiverAddressAreaCode);
		}

		return contact;
	}

	// 产生货品清单
	private List<Cargo> createCargoList() {
		// Converts every stored cargo row into a Cargo with unit "件". An empty list shows a toast,
		// and doBill stops when the returned list is empty.
		List<Cargo> cargoList = new ArrayList<>();

		if (cargoInfos != null && cargoInfos.size() > 0) {
			for (MyCargoInfo cargoInfo : cargoInfos) {
				Cargo cargo = new Cargo();
				// The count text must parse as a long; Long.valueOf throws NumberFormatException
				// otherwise.
				cargo.setCount(Long.valueOf(cargoInfo.cargoNumber)); // 件数
				String volume = cargoInfo.cargoVolume;
				// Empty volume and weight become "0" so Float.valueOf does not throw on "".
				if ("".equals(volume)) {
					volume = "0";
				}
				cargo.setCuabge(Float.valueOf(volume)); // 体积
				cargo.setName(cargoInfo.cargoName);// 品名
				cargo.setPackageType(cargoInfo.cargoPack);// 包装
				cargo.setUnit("件"); // 单位
				String weight = cargoInfo.cargoWeight;
				if ("".equals(weight)) {
					weight = "0";
				}
				cargo.setWeight(Float.valueOf(weight)); // 重量
				cargoList.add(cargo);
			}

			// 添加联系人货品
			ticketSenderContact.setCargoInfos(cargoList);
		} else {
			// No rows: the toast is shown here and an empty list goes back to doBill.
			App.showToast("请填写货品信息");
		}

		return cargoList;

	}
	
	/**
	 * 构造运单费用
	 * @return  TicketPrice
	 */
	private TicketPrice createTicketPrice(){
		//运输费开单必填
		transportationCost = editCargoTransportationCost.getText().toString();
		// Reads every fee input into the shared fee strings, so these fields hold the submitted
		// text afterwards. Freight is the only fee that must be filled.
		rebateFee = editCargoRebateFee.getText().toString();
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
		// Each amount goes through UnitTransformUtil.unit2cent before it is stored on the price.
		ticketPrice.setAdvance(UnitTransformUtil.unit2cent(advancePay));//垫付
		ticketPrice.setCargoValue(UnitTransformUtil.unit2cent(declaredValue));//货值
		ticketPrice.setFreight(UnitTransformUtil.unit2cent(transportationCost));//运费
		ticketPrice.setInsuranceFee(UnitTransformUtil.unit2cent(insuranceFee));//保费
		ticketPrice.setRebate(UnitTransformUtil.unit2cent(rebateFee));
		ticketPrice.setFromFreight(UnitTransformUtil.unit2cent(xianFu));//启运站点收费（即现付）
		ticketPrice.setToFreight(UnitTransformUtil.unit2cent(tiFu));//目的地收费（即提付）
		ticketPrice.setMyFreight(UnitTransformUtil.unit2cent(myFreight));//我方运费
		ticketPrice.setDeliveryCargoCharge(UnitTransformUtil.unit2cent(deliveryCargoCharge));//交货费
		ticketPrice.setReceiveCargoCharge(UnitTransformUtil.unit2cent(receiveCargoCharge));//提货费

		// Maps the checked radio button to a PaymentType and records a matching analytics event.
		// The two-part payment type sends no event.
		if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeByTake) {
			ticketPrice.setPaymentType(PaymentType.PickUpPay);
			MobclickAgent.onEvent(context, "submit");
		} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeByCash) {
			ticketPrice.setPaymentType(PaymentType.OrderPay);
			MobclickAgent.onEvent(context, "now_pay");
		} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeReturn) {
			ticketPrice.setPaymentType(PaymentType.ReturnTicketPay);
			MobclickAgent.onEvent(context, "receipt");
		} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeUnpaid) {
			ticketPrice.setPaymentType(PaymentType.GoodsMoneyPay);
			MobclickAgent.onEvent(context, "debits");
		} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeMonth) {
			ticketPrice.setPaymentType(PaymentType.MonthlyPay);
			MobclickAgent.onEvent(context, "month_knot");
		} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeTwoTimes) {
			ticketPrice.setPaymentType(PaymentType.TwicePay);
		}

		// No payment radio checked leaves the type null, so the price is rejected.
		if (ticketPrice.getPaymentType() == null) {
			App.showToast("请选择付款方式");
			return null;
		}

		// Amount to collect on delivery. An empty field is passed to unit2cent as an empty string.
		String collectMoney = editCollectMoney.getText().toString();
		if (collectMoney.length() == 0) {
			collectMoney = "";
		}
		ticketPrice.setPaymentForCargo(UnitTransformUtil
				.unit2cent(collectMoney)); // 代收货款

		return ticketPrice;
	}

	/**
	 * 恢复缓存的开单数据
	 */
	private void restoreTempData(){
		// Loads the draft saved by saveTempData, if any, and puts each part back into the form.
		// The write order mirrors the save.
		ITempCache<TicketDetail> cache = new TempTicketDetail(getActivity());
		TicketDetail tempData = cache.getData();
		if (tempData != null) {
			startPoint = tempData.getFromSite();
			endPoint = tempData.getToSite();
			if (startPoint != null) {// 起始网点
				editStartStation.setText(startPoint.getName());
			}
			if (endPoint != null) {// 到达网点
				editArriveStation.setText(endPoint.getName());
			}
			if (tempData.getShipper() != null) {// 发货人信息
				editSender.setText(tempData.getShipper().getName());
				editSenderCompany.setText(tempData.getShipper().getCompanyName());
				editSenderPhone.setText(tempData.getShipper().getPhone());
				editSenderAddress.setText(tempData.getShipper().getAddress());
				
				// A non-empty sender name means the draft had details, so the detail sections are
				// expanded.
				if (tempData.getShipper().getName() != null
						&& !tempData.getShipper().getName().equals("")) {
					openUI();// 自动展开发货人信息详情
				}
			}
			if (tempData.getConsignee() != null) {// 收货人信息
				editReceiver.setText(tempData.getConsignee().getName());
				editReceiverPhone.setText(tempData.getConsignee()
						.getPhone());
				editReceiverCompany.setText(tempData.getConsignee()
						.getCompanyName());
				// Splits "region|detail" at the first pipe. Example: "X市|Y路" gives region "X市" and
				// detail "Y路"; text without a pipe fills only the region.
				String address = StrUtil.null2Str(tempData.getConsignee().getAddress());
				int split = address.indexOf('|');
				editReceiverAddress.setText(split < 0 ? address : address.substring(0, split));
				editReceiverAddressFull.setText(split < 0 ? "" : address.substring(split + 1));
				receiverAddressAreaCode = tempData.getConsignee().getLocationCode();
			}
			setCargoInfo(tempData.getCargoList());// 货品信息
			setFeeInfo(tempData.getTicketPrice());
			DeliveryType deliveryType = tempData.getDeliveryType();

			// 提货方式
			if (deliveryType == DeliveryType.PickUpSelf) {
				// Falls back to looking the radio up through the host activity if the field is not
				// set.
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

			editTicketNum.setText(tempData.getPaperTicketCode());// 录单原始单号

			// Null flags in the draft count as unchecked. The notify config object itself is read
			// without a null check.
			cbTaketypeNotice
					.setChecked(tempData.getIsNotifyDeliver() == null ? false
							: tempData.getIsNotifyDeliver().booleanValue());
			cb_receiver_notice
					.setChecked(tempData.getTicketNotifyConfig()
							.getDeliverNotifyConsignee() == null ? false : tempData.getTicketNotifyConfig()
							.getDeliverNotifyConsignee().booleanValue());
			cb_send_notice
					.setChecked(tempData.getTicketNotifyConfig()
							.getDeliverNotifyShipper() == null ? false : tempData.getTicketNotifyConfig()
							.getDeliverNotifyShipper().booleanValue());
			
			//签收回单
			if (tempData.getIsSignReceipt()!= null && tempData.getIsSignReceipt()) {
				// Only an explicit true checks sign-back yes; null or false selects no.
				rgSignBackTicket.check(R.id.rbSignYes);
			}else{
				rgSignBackTicket.check(R.id.rbSignNo);
			}

			etComment.setText(tempData.getRemark());// 运单备注

			// 付款方式
			TicketPrice ticketPrice = tempData.getTicketPrice();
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
				} else if(payment == PaymentType.TwicePay){
					rbPaymentTypeTwoTimes.setChecked(true);
				}

				// A collect-on-delivery amount of zero or null is shown as an empty field.
				if (ticketPrice.getPaymentForCargo() != null
						&& ticketPrice.getPaymentForCargo().intValue() != 0) {
					editCollectMoney.setText(""
							+ UIUtil.cent2unit(ticketPrice.getPaymentForCargo()));// 代收货款
				} else {
					editCollectMoney.setText("");
				}
			}

			// 运单标签
			String attention = tempData.getAttention();
			if (attention != null && attention.length() > 0) {
				// Labels are stored comma-joined, for example "易碎,防潮". Each known label found in
				// the set checks its box, and unknown labels are ignored.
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
		}
	}
	
	/**
	 * 填充详细费用数据
	 */
	private void setFeeInfo(TicketPrice ticketPrice){
		// Converts each fee in the price with cent2unit, then updateFeeView writes them to the
		// inputs. A null price leaves the fee fields unchanged.
		if(ticketPrice != null) {
			transportationCost = UnitTransformUtil.cent2unit(ticketPrice.getFreight());
			rebateFee = UnitTransformUtil.cent2unit(ticketPrice.getRebate());
			advancePay = UnitTransformUtil.cent2unit(ticketPrice.getAdvance());
			declaredValue = UnitTransformUtil.cent2unit(ticketPrice.getCargoValue()); 
			insuranceFee = UnitTransformUtil.cent2unit(ticketPrice.getInsuranceFee());
			xianFu = UnitTransformUtil.cent2unit(ticketPrice.getFromFreight(),2);
			tiFu = UnitTransformUtil.cent2unit(ticketPrice.getToFreight(),2);
			myFreight = UnitTransformUtil.cent2unit(ticketPrice.getMyFreight(),2);
			receiveCargoCharge = UnitTransformUtil.cent2unit(ticketPrice.getReceiveCargoCharge(),2);
			deliveryCargoCharge = UnitTransformUtil.cent2unit(ticketPrice.getDeliveryCargoCharge(),2);
			updateFeeView();
		}
	}
	
	/**
	 * 用货品清单填充UI
	 * @param cargoList
	 */
	private void setCargoInfo(List<Cargo> cargoList){
		// Replaces all rows with the given list and counts each one as committed. Example: two
		// cargos give cargoInfototal 2, and the next typing appends a third row.
		cargoInfos.clear();
		cargoInfototal = cargoInfos.size();
		if (cargoList != null && cargoList.size() > 0) {
			for (Cargo cargo : cargoList) {
				tempCargoInfo = new MyCargoInfo();
				tempCargoInfo.cargoName = cargo.getName();
				tempCargoInfo.cargoNumber = ""
						+ LongUtil.zeroIfNull(cargo.getCount());
				tempCargoInfo.cargoPack = cargo.getPackageType();
				// A null Float becomes ""; a value such as 0.0f becomes "0.0", which the preview
				// hides.
				tempCargoInfo.cargoWeight = "" + (cargo.getWeight() == null ? "" : cargo.getWeight());
				tempCargoInfo.cargoVolume = "" + (cargo.getCuabge() == null ? "" : cargo.getCuabge());
				cargoInfos.add(tempCargoInfo);
				cargoInfototal++;
			}
			updateCargoView();
			layGroup3.setVisibility(View.VISIBLE);
			// 货物只能添加3条
			switchCargoPanel();
			
			// Counter and panel are updated only when the list has rows. For an empty list the
			// rows are cleared but the preview is not redrawn.
			tvCargoTotal.setText("共计"+cargoInfototal+"笔");
		}
	}
	
	private void saveTempData(){
		// Saves the current form as a draft without any checks, so half-filled forms can be
		// stored. After a successful create this does nothing.
		if (!isCommit) {
			TicketDetail tempData = new TicketDetail();
			tempData.setFromSite(startPoint);
			tempData.setToSite(endPoint);

			Contact contact = new Contact();
			contact.setName(StrUtil.null2Str(editSender.getText().toString()));
			contact.setCompanyName(StrUtil.null2Str(editSenderCompany.getText()
					.toString()));
			contact.setPhone(StrUtil.null2Str(editSenderPhone.getText().toString()));
			contact.setAddress(StrUtil.null2Str(editSenderAddress.getText().toString()));
			// The sender area code is stored only when a start site is known.
			if (startPoint != null) {
				// 商圈区域code填充
				String lastAreaCode = CityDbManager.getLast(startPoint.getLocationCode());
				contact.setLocationCode(lastAreaCode);
			}
			tempData.setShipper(contact);

			contact = new Contact();
			contact.setName(StrUtil.null2Str(editReceiver.getText().toString()));
			contact.setPhone(StrUtil.null2Str(editReceiverPhone.getText().toString()));
			contact.setCompanyName(StrUtil.null2Str(editReceiverCompany
					.getText().toString()));
			// Same "region|detail" joining as createReceiver, so restoreTempData can split it
			// again.
			if (StrUtil.null2Str(editReceiverAddressFull.getText().toString()).length() != 0) {
				contact.setAddress(StrUtil.null2Str(editReceiverAddress.getText().toString())
						+ "|" + StrUtil.null2Str(editReceiverAddressFull.getText().toString()));
			} else {
				contact.setAddress(StrUtil.null2Str(editReceiverAddress.getText().toString()));
			}
			
			contact.setLocationCode(receiverAddressAreaCode);
			tempData.setConsignee(contact);

			List<Cargo> cargoList = new ArrayList<Cargo>();
			if (cargoInfos != null && cargoInfos.size() > 0) {
				for (MyCargoInfo cargoInfo : cargoInfos) {
					Cargo cargo = new Cargo();
					// The same row conversion as createCargoList: a count that does not parse as a
					// long throws, and empty weight or volume becomes 0.
					cargo.setCount(Long.valueOf(cargoInfo.cargoNumber)); // 件数
					String volume = cargoInfo.cargoVolume;
					if ("".equals(volume)) {
						volume = "0";
					}
					cargo.setCuabge(Float.valueOf(volume)); // 体积
					cargo.setName(cargoInfo.cargoName);// 品名
					cargo.setPackageType(cargoInfo.cargoPack);// 包装
					cargo.setUnit("件"); // 单位
					String weight = cargoInfo.cargoWeight;
					if ("".equals(weight)) {
						weight = "0";
					}
					cargo.setWeight(Float.valueOf(weight)); // 重量
					cargoList.add(cargo);
				}
			}
			tempData.setCargoList(cargoList);

			TicketPrice ticketPrice = new TicketPrice();
			// Fees are read straight from the inputs, not from the fee strings, so unsent edits
			// are kept too.
			ticketPrice.setAdvance(UnitTransformUtil.unit2cent(editCargoAdvancePay.getText().toString()));
			ticketPrice.setCargoValue(UnitTransformUtil.unit2cent(editCargoDeclaredValue.getText().toString()));
			ticketPrice.setFreight(UnitTransformUtil.unit2cent(editCargoTransportationCost.getText().toString()));
			ticketPrice.setInsuranceFee(UnitTransformUtil.unit2cent(editCargoInsuranceFee.getText().toString()));
			ticketPrice.setRebate(UnitTransformUtil.unit2cent(editCargoRebateFee.getText().toString()));
			ticketPrice.setFromFreight(UnitTransformUtil.unit2cent(editXianFu.getText().toString()));
			ticketPrice.setToFreight(UnitTransformUtil.unit2cent(editTiFu.getText().toString()));
			ticketPrice.setMyFreight(UnitTransformUtil.unit2cent(editOurFee.getText().toString()));
			ticketPrice.setDeliveryCargoCharge(UnitTransformUtil.unit2cent(editGetFee.getText().toString()));
			ticketPrice.setReceiveCargoCharge(UnitTransformUtil.unit2cent(editPickupFee.getText().toString()));
			
			if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeByTake) {
				ticketPrice.setPaymentType(PaymentType.PickUpPay);
			} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeByCash) {
				ticketPrice.setPaymentType(PaymentType.OrderPay);
			} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeReturn) {
				ticketPrice.setPaymentType(PaymentType.ReturnTicketPay);
			} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeUnpaid) {
				ticketPrice.setPaymentType(PaymentType.GoodsMoneyPay);
			} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeMonth) {
				ticketPrice.setPaymentType(PaymentType.MonthlyPay);
			} else if (rgPaymentType.getCheckedRadioButtonId() == R.id.rbPaymentTypeTwoTimes) {
				ticketPrice.setPaymentType(PaymentType.TwicePay);
			}

			String collectMoney = editCollectMoney.getText().toString();
			if (collectMoney.length() == 0) {
				collectMoney = "";
			}
			ticketPrice.setPaymentForCargo(UnitTransformUtil
					.unit2cent(collectMoney));

			tempData.setTicketPrice(ticketPrice);

			// No delivery choice is saved as null, which restoreTempData reads as leaving both
			// radios unchecked.
			DeliveryType deliveryType = null;
			if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSelf) {
				deliveryType = DeliveryType.PickUpSelf;
			} else if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSend) {
				deliveryType = DeliveryType.ToDoor;
			}
			tempData.setDeliveryType(deliveryType);// 提货方式

			tempData.setPaperTicketCode(editTicketNum.getText().toString());// 录单原始单号
			tempData.setIsNotifyDeliver(cbTaketypeNotice.isChecked());

			TicketNotify notify = new TicketNotify();
			notify.setDeliverNotifyShipper(cb_send_notice.isChecked());
			notify.setDeliverNotifyConsignee(cb_receiver_notice.isChecked());
			tempData.setTicketNotifyConfig(notify);
			
			//签收回单
			switch (rgSignBackTicket.getCheckedRadioButtonId()) {
				// An unchecked sign-back group is stored as false, the same as "no".
				case R.id.rbSignYes:
					tempData.setIsSignReceipt(true);
					break;
				case R.id.rbSignNo:
					tempData.setIsSignReceipt(false);
					break;
				default:
					tempData.setIsSignReceipt(false);
					break;
			}

			tempData.setRemark(etComment.getText().toString());// 运单备注

			// Joins checked labels with a leading comma, then drops the first char. Example:
			// fragile and moisture-proof give "易碎,防潮".
			String attention = "";// 运单标签
			if (cbLabelFragile.isChecked()) {
				attention += ",易碎";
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
			if (attention.length() > 0) {
				attention = attention.substring(1);
			}
			tempData.setAttention(attention);
			
			// The draft is overwritten on every save; addCallBack clears it after a successful
			// create.
			ITempCache<TicketDetail> cache = new TempTicketDetail(getActivity());
			cache.saveData(tempData);
		}
	}

	public void doBill() {
		// Validates in a fixed order and stops at the first failure with a toast, so no request is
		// sent. The checks are ticket number, stations, sender, receiver, cargo, package, fees and
		// delivery type. On success the ticket is sent once through the RPC manager.
		ZxrUmengEventManager.getInstance()
				.onEvent(getActivity(),
						"zxr_Billing_billing_done_old");

		UploadTicket ticketData = new UploadTicket();
		
		// A manual number is required when cbIsAdd is checked. Any number longer than 15 chars is
		// rejected, whether or not the box is checked.
		if(cbIsAdd.isChecked() && editTicketNum.getText().length() == 0){
			App.showToast("请填写运单号");
			return;
		}else if(editTicketNum.getText().length() > 15){
			App.showToast("运单号不能超过15位");
			return;
		}
		// Stations must be chosen before createSender runs, because createSender reads
		// startPoint.getLocationCode() for a plain ticket.
		if (startPoint == null) {
			App.showToast("请选择发货站");
			return;
		}
		if (endPoint == null) {
			App.showToast("请选择到货站");
			return;
		}
		ticketData.setFromSiteId(startPoint.getId());
		ticketData.setToSiteId(endPoint.getId());
		
		Contact sender = null;
		sender = createSender();
		if (sender == null) {
			return;
		} else {
			ticketData.setShipper(sender);
		}
		Contact receiver = null;
		receiver = createReceiver();
		if (receiver == null) {
			return;
		} else {
			ticketData.setConsignee(receiver);
		}
		
		//默认为当前开单人
		if (editAttn.getText().length() > 0 && attnUser != null) {
			// The handling user id is sent only when the field shows a name.
			ticketData.setHandleUserId(attnUser.getUser().getId());
		}
		
		// createReceiver must have run first, so the cargo list is attached to the sender history
		// contact, which is already filled.
		List<Cargo> cargoList = createCargoList();
		if (cargoList.size() == 0) {
			return;
		}else {
			boolean tag = false;
			// If any row has no package, the ticket is rejected, but only for companies with an
			// insurance account.
			for (Cargo c : cargoList) {
				if(StrUtil.null2Str(c.getPackageType()).equals("")){
					tag = true;
				}
			}
			// 有保险账户时需填写包装
			if (tag && RoleManager.hasInsureAccount(UserCache
					.getLogisticsCompanyDetail())) {
				App.showToast("货品包装必填");
				return;
			}
			
			ticketData.setCargoList(cargoList);
		}
		// Must come after the cargo checks. It also writes the fee strings and shows its own
		// toasts.
		TicketPrice ticketPrice = createTicketPrice();
		if (ticketPrice == null) {
			return;
		} else {
			ticketData.setTicketPrice(ticketPrice);
		}
		DeliveryType deliveryType = null;
		if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSelf) {
			// 自提
			deliveryType = DeliveryType.PickUpSelf;
		} else if (rgTakeType.getCheckedRadioButtonId() == R.id.rbTaketypeSend) {
			// 送货上门
			deliveryType = DeliveryType.ToDoor;
			MobclickAgent.onEvent(context, "door_to_door_delivery");
		}

		// A delivery type is required. Choosing door delivery also records an analytics event.
		if (deliveryType == null) {
			App.showToast("请选择提货方式");
			return;
		}
		ticketData.setDeliveryType(deliveryType);
		ticketData.setPaperTicketCode(editTicketNum.getText().toString());

		// Notice flags are read straight from the checkboxes. The SMS balance check later reads
		// the same boxes.
		ticketData.setIsNotifyDeliver(cbTaketypeNotice.isChecked());
		TicketNotify notify = new TicketNotify();
		notify.setDeliverNotifyShipper(cb_send_notice.isChecked());
		notify.setDeliverNotifyConsignee(cb_receiver_notice.isChecked());
		ticketData.setTicketNotify(notify);
		
		//签收回单
		switch (rgSignBackTicket.getCheckedRadioButtonId()) {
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
		String attention = "";
		if (cbLabelFragile.isChecked()) {
			attention += ",易碎";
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
		if (attention.length() > 0) {
			attention = attention.substring(1);
		}
		ticketData.setAttention(attention);

		if (receiveTicketTransfer != null
				&& receiveTicketTransfer.getTicket() != null) {
			// A transfer adds the original ticket id, and its source company if present; a shipper
			// order adds its order id.
			ticketData.setOriginalTicketId(receiveTicketTransfer.getTicket()
					.getId());
		}
		
		if(receiveTicketTransfer != null
				&& receiveTicketTransfer.getFromCompany() != null){
			ticketData.setTransferCompanyId(receiveTicketTransfer.getFromCompany().getId());
		}
		if(shipperTicket != null){
			ticketData.setShipperTicketId(shipperTicket.getId());
		}
		// 保存运单到服务器
		EditorUitl.hideInputMehtod(editArriveStation);
		//用于限制重复开单
		ticketData.setIsCheckRepeatCreate(commitCheck);
		// The success and failure of this request are handled by addCallBack; the call itself
		// returns at once.
		getRpcTaskManager()
				.enableProgress(true)// true:默认创建运单要添加progressDialog
				.addOperation(
						new RpcInvokeOperation<CreateReturnValue>()
								.setService(TicketService.class)
								.setMethod("createReturnObject")
								.setParams(UserCache.getUserId(),ticketData)
								.setCallback(addCallBack)).execute();
		MobclickAgent.onEvent(context, "order_open");
	}

	// 保存运单回调处理
	private UICallBack<CreateReturnValue> addCallBack = new UICallBack<CreateReturnValue>() {
		@Override
		public void onTaskSucceed(CreateReturnValue result) {
			// Runs after the server created the ticket. The draft is removed, isCommit blocks new
			// drafts, and ticketId is kept for the detail screen.
			ITempCache<TicketDetail> cache = new TempTicketDetail(getActivity());
			cache.clear();
			isCommit = true;
			ticketId = result.getTicketId();

			// Must run before clearData, because it reads ticketSenderContact and
			// ticketReceiverContact, which clearData replaces with empty objects.
			insertHistoryData(result.getShipperCustomerId(), result.getConsigneeCustomerId());
			// Asks the sync manager to update the data of the two customers the server returned.
			App.getSynDataManager().synSingleTicketData(result.getShipperCustomerId(), result.getConsigneeCustomerId());

			clearData();
			// Starts the SMS balance query. Its reply reaches handler, which then opens the detail
			// screen or shows a low-balance dialog.
			checkSmsCount();
		}

		@Override
		public void onTaskFailure(String key, String msg) {
			// For a duplicate ticket the server message is shown with a continue option.
			// Continuing turns off the duplicate check and runs doBill again with the same form,
			// which also re-runs every check.
			if(TextUtils.equals(key, "EXISTS_SAME_TICKET")) {
				new MyAlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.dialogtit_notice))
				.setMessage(msg+",是否继续开单?")
				.setPositiveButton(getString(R.string.btntext_continue),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						commitCheck = false;
						doBill();
					}
				})
				.setNegativeButton(getString(R.string.btntext_cancel), null).show();
				
			}
			
			// Called for every failure, including the duplicate case, so the base callback's own
			// failure handling still happens.
			super.onTaskFailure(key,msg);
		}
	};
	
	// 记录用户历史
	private void insertHistoryData(Long senderId,Long receverId) {
		// Saves each returned customer id as a local customer record. A null id skips that side.
		if (senderId != null) {
			CustomerInfoDB cidb = new CustomerInfoDB();
			cidb.id = senderId;
			// The key is the id as text, for example 42 gives "42". The pinyin initials let the
			// suggestion adapters match typed letters.
			cidb.key = cidb.id + "";
			cidb.name = ticketSenderContact.getName();

			cidb.phone = ticketSenderContact.getPhone();
			cidb.pinyin = PinyinToolkit.cn2FirstSpell(ticketSenderContact
					.getName());
			cidb.lastTime = new Date().getTime();

			CustomerInfo ci = new CustomerInfo();
			ci.setName(cidb.name);
			ci.setId(cidb.id);
			ci.setLastCreateTicketTime(new Date());
			ci.setCompanyName(ticketSenderContact.getCustomerCompanyName());
			ci.setPhone(cidb.phone);
			// Gson stores a JSON copy of the CustomerInfo next to the flat columns.
			cidb.json = new Gson().toJson(ci);

			Log.d(TAG, "test 更新或插入 " + senderId);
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

			CustomerInfo ci = new CustomerInfo();
			ci.setName(cidb.name);
			ci.setId(cidb.id);
			ci.setLastCreateTicketTime(new Date());
			ci.setCompanyName(ticketReceiverContact.getCustomerCompanyName());
			ci.setPhone(cidb.phone);
			cidb.json = new Gson().toJson(ci);

			Log.d(TAG, "test 更新或插入 " + receverId);
			DBModel.insertCustomerInfo(cidb);
		}
		// Rebuilds the contact lists with the same call onCreateView makes, so new suggestions can
		// include the just-saved contacts.
		App.getSynDataManager().initTicketContact();
	}
	
	@Override
	public void onClick(View view) {
		// Handles every click target set to this fragment in initView.
		switch (view.getId()) {
		case R.id.editArriveStation:
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		    // Hides the keyboard before the drop-down opens, so it is not covered.
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		    
			if (sites != null && sites.size() > 0) {
				openSiteSelect();
			} else {
				App.showToast("没有网点信息");
			}
			break;
		case R.id.btnAddArriveStation:
			if (sites != null && sites.size() > 0) {
				String title = "选择到达站网点";
				PopupViewPointSelect popup = new PopupViewPointSelect(
						context, title, sites, endPointListener);

				popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			} else {
				App.showToast("没有网点信息");
			}
			break;
		case R.id.editReceiverAddress:
			// Request code 9898 is matched in onActivityResult. The receiver phone is passed along
			// with the common_query flag.
			startActivityForResult(new Intent(context,CityPickActivity.class).putExtra("common_query", true).
					putExtra("common_phone", editReceiverPhone.getText().toString()), 9898);
			break;
		case R.id.btnReceiverAddress:
			MobclickAgent.onEvent(mContext, "click20");
			startActivityForResult(new Intent(context,CityPickActivity.class).putExtra("common_query", true).
					putExtra("common_phone", editReceiverPhone.getText().toString()), 9898);
			break;
			
		case R.id.btnAddCargo:
			clearAndAddNewCargo();
			break;
		case R.id.tvOpenOrCloseUI:

			openOrCloseUI();
			break;

		case R.id.editAttn:
			// The picked user comes back in onActivityResult under SELECT_MAN_TAG.
			startActivityForResult(new Intent(context, SelectManActivity.class), SelectManActivity.SELECT_MAN_TAG);
			break;

		default:
			break;
		}
	}
	
	private void openSiteSelect(){
		// Builds names in the same order as sites, so a menu position maps back to a name.
		siteItems = new String[sites.size()];
		for (int i = 0; i < sites.size(); i++) {
			siteItems[i] = sites.get(i).getName();
		}

		// The menu is created with the application context and anchored below the arrival field.
		popMenu = new PopMenu(App.getInstance());
		popMenu.addItems(siteItems);
		popMenu.setOnItemClickListener(endSiteItemClickListener);

		popMenu.showAsDropDown(editArriveStation);
	}
	
	// 根据名字找网点信息
	private Site findSiteByName(String siteName) {
		// Returns the first site whose name matches, or null. With duplicate names the earlier
		// site always wins. Needs sites to be non-null.
		for (Site site : sites) {
			if (siteName.equals(site.getName())) {
				return site;
			}
		}
		return null;
	}

	// 收起/展开信息详情
	private void openOrCloseUI() {
		// The label text decides the direction: showing the "open" string means expand, anything
		// else means collapse.
		if (tvOpenOrCloseUI.getText().toString()
				.equals(getString(R.string.formtext_cargo_open))) {

			llscompany.setVisibility(View.VISIBLE);
			llrcompany.setVisibility(View.VISIBLE);
			llsaddress.setVisibility(View.VISIBLE);
			llraddress.setVisibility(View.VISIBLE);
			llfulladdress.setVisibility(View.VISIBLE);

			trGoogs.setVisibility(View.VISIBLE);
			trFee.setVisibility(View.VISIBLE);
			// 是否可以设置交货费、取货费
			if (UserCache.getLogisticsCompanyDetail().getLogisticCompany() != null
					&& UserCache.getLogisticsCompanyDetail()
							.getLogisticCompany().getPersonalSetting() != null
					&& UserCache.getLogisticsCompanyDetail()
							.getLogisticCompany().getPersonalSetting()
							.getIsAllowDeliveryCargoCharge()) {
				// Extra-fee rows show only when the company setting allows them, and are hidden
				// otherwise.
				trFee_1.setVisibility(View.VISIBLE);
				trFee_2.setVisibility(View.VISIBLE);
			} else {
				trFee_1.setVisibility(View.GONE);
				trFee_2.setVisibility(View.GONE);
			}
			trLable.setVisibility(View.VISIBLE);
			tvOpenOrCloseUI.setText(R.string.formtext_cargo_close);
		} else {
			// Collapse hides a smaller set than expand shows.
			llscompany.setVisibility(View.GONE);
			llrcompany.setVisibility(View.GONE);
			llsaddress.setVisibility(View.GONE);
			trGoogs.setVisibility(View.GONE);
			trLable.setVisibility(View.GONE);
			trFee_1.setVisibility(View.GONE);
			trFee_2.setVisibility(View.GONE);

			tvOpenOrCloseUI
					.setText(R.string.formtext_cargo_open);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 9898 brings back the chosen city from CityPickActivity; SELECT_MAN_TAG brings back the
		// handling user. Cancelled or empty results change nothing.
		String cityName="";
		if (requestCode == 9898 && resultCode == Activity.RESULT_OK
				&& data != null) {
			Tbl_cityinfo city = (Tbl_cityinfo) data
					.getSerializableExtra("city_selected");
			if(city != null) {
				cityName = city.fullName;
				// Pipes in the city full name are shown as spaces. Example: "省|市|区" shows as "省 市
				// 区". The code is kept for createReceiver.
				editReceiverAddress.setText(cityName.replaceAll("\\|", " "));
				receiverAddressAreaCode = city.code;
			}
		}
		
		// Both the shown name and attnUser are replaced, so doBill sends the picked user's id.
		if (requestCode == SelectManActivity.SELECT_MAN_TAG
				&& resultCode == Activity.RESULT_OK && data != null) {
			ChildUser user = (ChildUser) data
					.getSerializableExtra("select_man_result");
			if (user != null) {
				editAttn.setText(user.getUser().getName());
				attnUser = user;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 删除发货人已保存信息
	private void deleteSenderForName(final PYACAdapter.Entity entity) {
		// After confirmation, removes the sender locally and on the server.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
				getActivity())
				.setTitle("删除发货人")
				.setMessage("删除此联系人信息将不再显示，您确定要删除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes the local record, drops the entry from the shared sender list,
						// and refreshes the adapter that shows it.
						DBModel.deleteCustomerInfo(entity.getId());
						App.getSynDataManager().getSenderList().remove(entity);
						senderAdapter.notifyDataSetChanged();
						
						// 清空界面
						editSender.setText("");
						// Both sender and receiver inputs are cleared, since a picked sender may
						// also have filled the receiver.
						editSenderCompany.setText("");
						editSenderPhone.setText("");
						editSenderAddress.setText("");
						editReceiver.setText("");
						editReceiverCompany.setText("");
						editReceiverPhone.setText("");
						editReceiverAddress.setText("");
						
						// Tells the server to stop syncing this customer; the result is not
						// handled.
						getRpcTaskManager().addOperation(
								new RpcInvokeOperation<>()
										.setService(SyncCustomerService.class)
										.setMethod("cancelSyncCustomer")
										.setParams(UserCache.getUserId(),
												entity.getId())).execute();
					}
				}).setNegativeButton("取消", null);
		builder.show();
	}
	
	// 删除收货人已保存信息
	private void deleteReceiverForName(final PYACAdapter.Entity entity) {
		// Same flow as deleteSenderForName, but for the receiver list and only the receiver
		// inputs.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
				getActivity())
				.setTitle("删除发货人")
				.setMessage("删除此联系人信息将不再显示，您确定要删除？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DBModel.deleteCustomerInfo(entity.getId());
						App.getSynDataManager().getReceiverList().remove(entity);
						receiverAdapter.notifyDataSetChanged();
						
						// 清空界面
						editReceiver.setText("");
						editReceiverCompany.setText("");
						editReceiverPhone.setText("");
						editReceiverAddress.setText("");
						
						getRpcTaskManager().addOperation(
								new RpcInvokeOperation<>()
										.setService(SyncCustomerService.class)
										.setMethod("cancelSyncCustomer")
										.setParams(UserCache.getUserId(),
												entity.getId())).execute();
					}
				}).setNegativeButton("取消", null);
		builder.show();
	}
	
	// 展开信息详情
	private void openUI() {
		// Sets the label to the "open" string first, so the toggle that follows always expands.
		tvOpenOrCloseUI.setText(R.string.formtext_cargo_open);
		openOrCloseUI();
	}
	
	// 设置发货人信息
	private void setSendCustomerName(long id) {
		// Fills the sender from a stored customer, then derives whatever can be guessed: a
		// receiver, addresses and cargo. Unknown ids do nothing.
		CustomerInfo cInfo = App.getSynDataManager().findCustomerInfoById(id);
		if (cInfo != null) {
			editSender.setText(cInfo.getName());
			editSenderCompany.setText(cInfo.getCompanyName());
			editSenderPhone.setText(cInfo.getPhone());
			
			// 寻找最新交易对方
			CustomerInfo tradeCustomer = null;
			// A receiver is guessed only when the sender has exactly one past trading partner.
			// Receiver inputs are filled only if the receiver name is still empty.
			List<CustomerTradeDB> tempArrayList = App.getSynDataManager().setReceiverList(id);
			if (tempArrayList.size() == 1) {
				tradeCustomer = App.getSynDataManager().findCustomerInfoById(
						tempArrayList.get(0).tradeCustomerId);
				if (tradeCustomer != null
						&& editReceiver.getText().length() == 0) {
					editReceiver.setText(tradeCustomer.getName());
					editReceiverCompany.setText(tradeCustomer
							.getCompanyName());
					editReceiverPhone.setText(tradeCustomer.getPhone());
				}
			}
			
			// 联系人地址
			List<CustomerAddress> addressList = App.getSynDataManager().getCustomerAddresses(id);
			// The sender's stored addresses become the address suggestions. Exactly one address is
			// filled in directly with its pipes removed; otherwise the field is blanked.
			App.getSynDataManager().setSenderAddressList(addressList);
			if (addressList != null
					&& addressList.size() == 1) {
				editSenderAddress.setText(addressList.get(0).getAddress() == null ? ""
						: addressList.get(0).getAddress().replaceAll("\\|", ""));
			} else {
				editSenderAddress.setText("");
			}
			
			// With a guessed partner, that partner's addresses and cargo become the suggestion
			// lists. Exactly one cargo fills name and package.
			if (tradeCustomer != null) {// 交易地址
				
				List<CustomerAddress> tradeAddressList = App.getSynDataManager().getCustomerAddresses(LongUtil.zeroIfNull(tradeCustomer.getId()));
				App.getSynDataManager().setReceiverAddressList(tradeAddressList);

				long tradeCustomerId = 0L;
				if (tradeCustomer != null) {
					tradeCustomerId = LongUtil.zeroIfNull(tradeCustomer.getId());
				}
				
				List<CustomerCargo> cargoList = App.getSynDataManager().getCustomerCargoForReciver(tradeCustomerId);
				App.getSynDataManager().setCargoList(cargoList);
				if (cargoList!= null
						&& cargoList.size() == 1) {// 货品自动填充
					CustomerCargo cargo = cargoList.get(0);
					editCargoName.setText(cargo.getName());
					editCargoPack.setText(cargo.getPackageType());
				} else {
					editCargoName.setText("");
					editCargoPack.setText("");
				}
			} else {
				// Without a single partner, the receiver region, area code and detail are cleared,
				// and the address suggestions are removed.
				editReceiverAddress.setText("");
				receiverAddressAreaCode = "";
				editReceiverAddressFull.setText("");
				App.getSynDataManager().setReceiverAddressList(null);
			}
			// The detail sections are expanded so the filled company and address fields are
			// visible.
			openUI();// 展开所有信息
		}
	}
	
	// 设置收货人信息
	private void setReciverCustomerName(long id) {
		// Fills the receiver from a stored customer and swaps in its addresses and cargo as
		// suggestions.
		CustomerInfo cInfo = App.getSynDataManager().findCustomerInfoById(id);
		if (cInfo != null) {
			editReceiver.setText(cInfo.getName());
			editReceiverCompany.setText(cInfo.getCompanyName());
			editReceiverPhone.setText(cInfo.getPhone());
			List<CustomerAddress> addressList = App.getSynDataManager().getCustomerAddresses(id);
			App.getSynDataManager().setReceiverAddressList(addressList);
			// With zero or several addresses, the region, area code and detail are cleared. With
			// exactly one, they are left as they were and only the suggestion list changes.
			if (addressList == null
					|| addressList.size() != 1) {
				editReceiverAddress.setText("");
				receiverAddressAreaCode = "";
				editReceiverAddressFull.setText("");
			}
			long tradeCustomerId = 0L;
			if (cInfo != null) {
				tradeCustomerId = LongUtil.zeroIfNull(cInfo.getId());
			}
			// Exactly one cargo for this receiver fills name and package; otherwise both are
			// cleared.
			List<CustomerCargo> cargoList = App.getSynDataManager().getCustomerCargoForReciver(tradeCustomerId);
			App.getSynDataManager().setCargoList(cargoList);
			if (cargoList != null
					&& cargoList.size() == 1) {// 货品自动填充
				CustomerCargo cargo = cargoList.get(0);
				editCargoName.setText(cargo.getName());
				editCargoPack.setText(cargo.getPackageType());
			}  else {
				editCargoName.setText("");
				editCargoPack.setText("");
			}
			
		}
	}
	
	/**
	 * Maps the tapped menu position to a name through siteItems, then to a Site by name.
	 * Exceptions are printed and ignored, and the menu is still closed when a site was found.
	 */
	private AdapterView.OnItemClickListener endSiteItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				endPoint = findSiteByName(siteItems[position]);
				if (endPoint != null) {
					editArriveStation.setText(endPoint.getName());
					setReciverAddress(endPoint.getLocationCode());
				}
				if (popMenu != null) {
					popMenu.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sets the start station from a popup choice.
	 */
	private PopupViewPointSelect.PoppViewPointSelectListener startPointListener = new PopupViewPointSelect.PoppViewPointSelectListener() {
		@Override
		public void onPointSelect(Site site) {
			startPoint = site;
			editStartStation.setText(site.getName());
		}
	};
	
	/**
	 * Used by the arrival popup from btnAddArriveStation; it sets only the station, not the
	 * receiver address.
	 */
	private PopupViewPointSelect.PoppViewPointSelectListener endPointListener = new PopupViewPointSelect.PoppViewPointSelectListener() {
		@Override
		public void onPointSelect(Site pointInfo) {
			endPoint = pointInfo;
			editArriveStation.setText(pointInfo.getName());
		}
	};
	
	/**
	 * Picking a sender name or phone suggestion loads that customer by entity id.
	 */
	private PYACAdapter.OnItemClickListener senderOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			setSendCustomerName(entity.getId());
		}
	};
	
	private PYACAdapter.OnItemClickListener senderAddressOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			// Suggestion text is shown with pipes turned into spaces.
			editSenderAddress.setText(entity.getText() == null ? "" : entity
					.getText().replaceAll("\\|", " "));
		}
	};

	/**
	 * Only the region text is set; receiverAddressAreaCode is left as it was.
	 */
	private PYACAdapter.OnItemClickListener receiverAddressOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			editReceiverAddress.setText(entity.getText());
		}
	};
	
	private PYACAdapter.OnItemClickListener cargoOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			// Looks the cargo up by entity id; an unknown id leaves the inputs as they are.
			CustomerCargo cargo = App.getSynDataManager().findCargoById(entity.getId());
			if(cargo != null){
				editCargoName.setText(cargo.getName());
				editCargoPack.setText(cargo.getPackageType());
			}
		}
	};
	
	/**
	 * 删除发货人指令
	 */
	private PYACAdapter.OnItemDeleteListener senderOnItemDeleteListener = new PYACAdapter.OnItemDeleteListener() {
		@Override
		public void itemDelete(PYACAdapter.Entity entity) {
			// Only the sender name list shows delete buttons, and a null entity is ignored.
			if(entity != null) {
				deleteSenderForName(entity);
			}
		}
	};
	/**
	 * 删除收货人指令
	 */
	private PYACAdapter.OnItemDeleteListener receiverOnItemDeleteListener = new PYACAdapter.OnItemDeleteListener() {
		@Override
		public void itemDelete(PYACAdapter.Entity entity) {
			if(entity != null) {
				deleteReceiverForName(entity);
			}
		}
	};
	
	/**
	 * Picking a receiver name or phone suggestion loads that customer by entity id.
	 */
	private PYACAdapter.OnItemClickListener receiverOnItemSelectedListener = new PYACAdapter.OnItemClickListener() {
		@Override
		public void itemClick(PYACAdapter.Entity entity) {
			setReciverCustomerName(entity.getId());
		}
	};

	/**
	 * Message codes sent to handler by the two-button dialogs: continue to the details, call,
	 * cancel, call service, or resubmit without the duplicate check.
	 */
	private static final int CMD_CONTINUE = 1001;// 继续，进入运单详情
	private static final int CMD_CALL = 1002;// 呼叫购买服务人员
	private static final int CMD_CANCLE = 1003;// 取消
	private static final int CMD_CALL_SERVICE = 1004;// 联系客服，购买短信
	private static final int CMD_CONTINUE_TICKET = 1005;// 不检查重复，继续开单
	/**
	 * Keeps the pickup amount at total freight minus the immediate-pay amount. It is attached to
	 * both inputs.
	 */
	private TextWatcher twoTimesWatcher = new TextWatcher(){
		
		@Override
		public void afterTextChanged(Editable s) {
			// Detached while running so that changes to the immediate-pay field cannot call this
			// watcher again. Each branch adds it back.
			editXianFu.removeTextChangedListener(this);
			// If the user types an immediate amount before any total, the amount is cleared and
			// focus moves to the total.
			if(editXianFu.isFocused() && editCargoTransportationCost.getText().length() == 0
					 && editXianFu.getText().length()>0){
				App.showToast("请先输入合计运费");
				UIUtil.setFocus(editCargoTransportationCost);
				editXianFu.setText("");
				editXianFu.addTextChangedListener(this);
			} else{
				// Both values go through unit2cent, so the split is done in that integer unit.
				long total = UnitTransformUtil.unit2cent(editCargoTransportationCost.getText().toString());
				long fromFee = UnitTransformUtil.unit2cent(editXianFu.getText().toString());
				// An immediate amount equal to or above the total is rejected, but only while that
				// field has focus.
				if(fromFee >= total && editXianFu.isFocused()){
					App.showToast("现付金额应该小于合计运费");
					editXianFu.setText("");
					fromFee = UnitTransformUtil.unit2cent(editXianFu.getText().toString());
				}
				// A zero immediate amount takes half the total. Example: total 1001 gives 500, so
				// the pickup amount is 501. This shows only when the field holds text such as "0".
				if(fromFee == 0) {
					fromFee = total / 2;
				}
				long toFee = total - fromFee;
				
				// The pickup field is filled only for a positive remainder while the immediate
				// field has text; otherwise it is cleared.
				if((toFee)>0 && editXianFu.getText().length()>0){
					editTiFu.setText(UnitTransformUtil.cent2unit(toFee, 2));
				}else{
					editTiFu.setText("");
				}
				editXianFu.addTextChangedListener(this);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	};

	/**
	 * Each change in a cargo input either updates the draft row or the row being edited, chosen by
	 * cargoInfoModifyIndex.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(cargoInfoModifyIndex == -1) {
				addCargo2CargoView();
			} else {
				modifCargo2CargoView();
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

	/**
	 * Runs on the thread that built it. Code 10000 carries service results; the other codes come
	 * from dialog buttons.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The service reply is identified by the type of msg.obj.
			case 10000:// 执行结果消息
				// The progress dialog is closed before any reply is handled.
				context.closeProgressDlg();
				if (msg.obj != null) {
					if (msg.obj instanceof Create) {
						Create create = (Create) msg.obj;
						// A successful Create clears the draft and starts the SMS check, like
						// addCallBack, but without saving history or clearing the form.
						if (create.isOperationSuccess()) {
							ITempCache<TicketDetail> cache = new TempTicketDetail(getActivity());
							cache.clear();
							isCommit = true;
							ticketId = create.result;
							checkSmsCount();
						}else if(create.getFailKey().equals("EXISTS_SAME_TICKET")){
							// A duplicate failure asks whether to continue; the continue button
							// sends CMD_CONTINUE_TICKET.
							DialogUtil.createTwoButtonDialog(getActivity(), getString(R.string.dialogtit_notice)
									,create.GetFailReason()+",是否继续开单?", handler
									,getString(R.string.btntext_continue)
									,getString(R.string.btntext_cancel), CMD_CONTINUE_TICKET,CMD_CANCLE);
						} else {
							App.showToast(create.GetFailReason());
						}
					} else if (msg.obj instanceof QuerySiteList) {
						QuerySiteList querySiteList = (QuerySiteList) msg.obj;
						if (querySiteList.isOperationSuccess()) {
							sites = querySiteList.siteList;
							Long curSiteId = UserCache.getSiteId();
							if (sites != null && sites.size() > 0) {
								for (Site site : sites) {
									// Same two-site rule as loadPoints, but without setting the
									// receiver address.
									if (sites.size() == 2) {
										if (site.getId().equals(curSiteId)) {
											startPoint = site;
											editStartStation.setText(site.getName());
										} else {
											endPoint = site;
											editArriveStation.setText(site.getName());
										}
									} else {
										if (site.getId().equals(curSiteId)) {
											startPoint = site;
											editStartStation.setText(site.getName());
										}
									}
								}
							}
						} else {
							App.showToast(querySiteList.GetFailReason());
						}
					} else if(msg.obj instanceof QuerySmsAcountInfo){
						QuerySmsAcountInfo querySmsAcountInfo = (QuerySmsAcountInfo) msg.obj;
						if(querySmsAcountInfo.isOperationSuccess()){
							SmsAcountInfo smsAcountInfo = querySmsAcountInfo.result;
							//剩余短信不超过400条时提示
							if((smsAcountInfo.getBuySmsCount() - smsAcountInfo.getUsedSmsCount()) <= 400){
								// The dialog time is stored in the app cache, so the "once per
								// day" rule holds across screens.
								AppCacheConfig acc = new AppCacheConfig(App.getInstance());
								AppCache ac = acc.getData();
								Long lastTime = ac.getShowDialogTime();
								// No dialog appears when neither notify box is checked, or when
								// one was already shown on the same calendar day.
								if(!cb_send_notice.isChecked() && !cb_receiver_notice.isChecked()
										 || (lastTime != null && DateUtils.isToday(lastTime))){
									Log.d(TAG, "无需弹出提示");
									handler.sendEmptyMessage(CMD_CONTINUE);
								}else{
									Log.d(TAG, "弹出提示");
									// The remaining count is clamped to zero for display, so an
									// overdrawn balance shows 0.
									long count =  (smsAcountInfo.getBuySmsCount() - smsAcountInfo.getUsedSmsCount());
									if(count <= 0){
										count = 0;
									}
									DialogUtil.createTwoButtonDialog(getActivity(), getString(R.string.dialogtit_notice),
											String.format(getString(R.string.dialogmsg_no_sms),count),handler, 
											getString(R.string.btntext_continue),getString(R.string.btntext_call_buy_phone),
											CMD_CONTINUE, CMD_CALL);
									// The show time is recorded only when the dialog actually
									// appears.
									ac.setShowDialogTime(System.currentTimeMillis());
									acc.saveData(ac);
								}
							} else {
								// More than 400 messages left: goes straight to the details.
								// Example: 1000 bought and 500 used leaves 500.
								toNext();
							}
						} else {
							// A failed balance query does not block the flow; it goes on to the
							// details.
							toNext();
						}
					}
				}
				// A result message is reported as handled; dialog codes fall through to return
				// false.
				return true;
			case CMD_CONTINUE:
				// Continue button and the no-dialog path both open the detail screen.
				toNext();
				break;
			case CMD_CALL:
				// Starts a phone call to the fixed service number, then still opens the details.
				UIUtil.callPhone(getActivity(), "000000000000");
				toNext();
				break;
			case CMD_CALL_SERVICE:
				// Only starts the call; the notice box stays unchecked.
				UIUtil.callPhone(getActivity(), "000000000000");
				break;
			case CMD_CONTINUE_TICKET:
				// The user accepted a duplicate, so the ticket is sent again with the check turned
				// off.
				commitCheck = false;
				doBill();
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	private void toNext() {
		// Opens the detail screen for the created ticket. It also passes both stations, which
		// clearData keeps.
		App.showToast("开单成功");
		Intent intent = new Intent(context, BillDetailActivity.class);
		intent.putExtra("KEY_COMMODITY_ID", ticketId);
		intent.putExtra("KEY_START_SITE", startPoint);
		intent.putExtra("KEY_END_SITE", endPoint);
		intent.putExtra("OPT_NOW", true);
		context.startActivity(intent);
	}

	/**
	 * 检测短信余量
	 */
	private void checkSmsCount() {
		// The balance request runs on ExecutService, and its reply is posted to handler.
		QuerySmsAcountInfo querySmsAcountInfo = new QuerySmsAcountInfo(handler,UserCache.getUserId(), UserCache.getCompanyId());
		ExecutService.execute(querySmsAcountInfo);
	}
	
	//Ticket条目的数据格式
	private class MyCargoInfo{
		/**
		 * Raw text from the inputs; the count must be a whole number before createCargoList or
		 * saveTempData parses it.
		 */
		String cargoName;
		String cargoNumber;
		String cargoPack;
		String cargoWeight;
		String cargoVolume;
	}
	
	/**
	 * Deletes the row at the index it was built with.
	 */
	private class CargoDeleteListener implements View.OnClickListener{

		private int index;
		
		public CargoDeleteListener(int index) {
			super();
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The row is removed and the committed count drops by one.
			cargoInfos.remove(index);
			cargoInfototal--;
			
			updateCargoView();
			// Commits any draft left in the inputs and clears them, so the counts line up again
			// after the removal.
			clearAndAddNewCargo();//重置当前cargo，相当于add
		}
		
	}

	public void setReceiveTicketTransfer(
			ReceiveTicketTransfer receiveTicketTransfer) {
		// Must be called before the view is created for onCreateView to prefill from it.
		this.receiveTicketTransfer = receiveTicketTransfer;
	}
	public void setShipperTicket(ShipperTicket shipperTicket) {
		this.shipperTicket = shipperTicket;
	}
	
	/**
	 * 中转运单内容填充
	 */
	private void setTicketInfo() {
		// Fills the form from a transfer ticket. The consignee, cargo list and ticket price are
		// read without null checks.
		Ticket ticket = receiveTicketTransfer.getTicket();
		if (ticket.getShipper() != null) {
			editSender.setText(ticket.getShipper().getName());
			editSenderCompany.setText(ticket.getShipper().getCompanyName());
			editSenderPhone.setText(ticket.getShipper().getPhone());
			editSenderAddress.setText(ticket.getShipper().getAddress());
		}
		// The consignee address is not copied; the region must still be picked.
		editReceiver.setText(ticket.getConsignee().getName());
		editReceiverPhone.setText(ticket.getConsignee().getPhone());
		editReceiverCompany.setText(ticket.getConsignee().getCompanyName());

		if (cargoInfos != null) {
			cargoInfos.clear();
		}
		List<Cargo> cargoList = ticket.getCargoList();
		// Each cargo is appended and counted as committed; the count is not reset here first.
		for (Cargo cargo : cargoList) {
			tempCargoInfo = new MyCargoInfo();
			tempCargoInfo.cargoName = cargo.getName();
			tempCargoInfo.cargoNumber = ""
					+ LongUtil.zeroIfNull(cargo.getCount());
			tempCargoInfo.cargoPack = cargo.getPackageType();
			tempCargoInfo.cargoWeight = "" + (cargo.getWeight() == null ? "" : cargo.getWeight());
			tempCargoInfo.cargoVolume = "" + (cargo.getCuabge() == null ? "" : cargo.getCuabge());
			cargoInfos.add(tempCargoInfo);
			cargoInfototal++;
		}
		updateCargoView();
		layGroup3.setVisibility(View.VISIBLE);
		// 货物只能添加3条
		switchCargoPanel();
		tvCargoTotal.setText("共计"+cargoInfos.size()+"笔");
		
		if (receiveTicketTransfer.getPayCharge() != null) {
			// Integer division by 100 drops the remainder. Example: 12345 gives "123".
			transportationCost = "" + (receiveTicketTransfer.getPayCharge() / 100);
		}
		rebateFee = "0";// 返点费
		advancePay = "0";// 垫付费
		declaredValue = "0";// 声明价值
		insuranceFee = "0";// 保费
		tiFu="0";// 提付费
		xianFu="0";// 现付
		myFreight = "0";//我方运费
		receiveCargoCharge = "0";//提货费
		deliveryCargoCharge="0";//交货费

		if (ticket.getTicketPrice().getPaymentForCargo() != null) {
			// Whole units only, by integer division: 250 shows "2", and 50 shows an empty field.
			if ((ticket.getTicketPrice().getPaymentForCargo() / 100) != 0) {
				editCollectMoney.setText(""
						+ ticket.getTicketPrice().getPaymentForCargo() / 100
						+ "");// 代收货款
			} else {
				editCollectMoney.setText("");
			}
		}

		DeliveryType deliveryType = ticket.getDeliveryType();
		
		// 提货方式
		if (deliveryType == DeliveryType.PickUpSelf) {
			rgTakeType.check(R.id.rbTaketypeSelf);
		}else if(deliveryType == DeliveryType.ToDoor){
			rgTakeType.check(R.id.rbTaketypeSend);
		}
		PaymentType paymentType = receiveTicketTransfer.getPaymentType();
		// Only the five listed payment types check a radio; any other value leaves the group
		// unchecked.
		switch (paymentType) {
		case PickUpPay:
			rgPaymentType.check(R.id.rbPaymentTypeByTake);
			break;
		case OrderPay:
			rgPaymentType.check(R.id.rbPaymentTypeByCash);
			break;
		case ReturnTicketPay:
			rgPaymentType.check(R.id.rbPaymentTypeReturn);
			break;
		case GoodsMoneyPay:
			rgPaymentType.check(R.id.rbPaymentTypeUnpaid);
			break;
		case MonthlyPay:
			rgPaymentType.check(R.id.rbPaymentTypeMonth);
			break;
		default:
			break;
		}
		
		Long receiverChargeL = receiveTicketTransfer.getReceiveCharge();
		Long payChargeL = receiveTicketTransfer.getPayCharge();
		// For pickup payment, the freight field takes the original ticket freight, and advance
		// takes the transfer pay charge unless that is zero.
		if (paymentType == PaymentType.PickUpPay) {
			String allFreight = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getFreight());
			editCargoTransportationCost.setText(allFreight);
			if (payChargeL == null || payChargeL != 0) {
				String payCharge = UnitTransformUtil.cent2unit(payChargeL);
				editCargoAdvancePay.setText(payCharge); // 中转费（中转公司获取的运费）
			}
		} else if (receiverChargeL == null || receiverChargeL != 0) {
			// For other payment types, freight takes the transfer receive charge unless it is
			// zero.
			String receiverCharge = UnitTransformUtil.cent2unit(receiverChargeL);
			editCargoTransportationCost.setText(receiverCharge);// 运费
		}
		
		// Labels are restored with the same comma rule as restoreTempData.
		String attention = receiveTicketTransfer.getTicket().getAttention();
		if (attention != null && attention.length() > 0) {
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
	}

	/**
	 * 货主订单内容填充
	 */
	private void setTicketInfoByShipper() {
		// Fills the form from a shipper order. The consignee, cargo list and ticket price are read
		// without null checks.
		if (shipperTicket != null) {
			editSender.setText(shipperTicket.getShipperAddress().getName());
			editSenderCompany.setText(shipperTicket.getShipperAddress().getCompanyName());
			editSenderPhone.setText(shipperTicket.getShipperAddress().getPhone());
			editSenderAddress.setText(shipperTicket.getShipperAddress().getAddress());
		}
		editReceiver.setText(shipperTicket.getConsigneeAddress().getName());
		editReceiverPhone.setText(shipperTicket.getConsigneeAddress().getPhone());
		editReceiverCompany.setText(shipperTicket.getConsigneeAddress().getCompanyName());
		

		if (cargoInfos != null) {
			cargoInfos.clear();
		}
		List<Cargo> cargoList = shipperTicket.getCargoList();
		for (Cargo cargo : cargoList) {
			tempCargoInfo = new MyCargoInfo();
			// Each value goes through replaceNullStr, including the count, weight and volume
			// strings made by concatenating a possibly null object.
			tempCargoInfo.cargoName = StringPatternUtil.replaceNullStr(cargo.getName());
			tempCargoInfo.cargoNumber = StringPatternUtil.replaceNullStr("" + cargo.getCount());
			tempCargoInfo.cargoPack = StringPatternUtil.replaceNullStr(cargo.getPackageType());
			tempCargoInfo.cargoWeight = StringPatternUtil.replaceNullStr("" + cargo.getWeight());
			tempCargoInfo.cargoVolume = StringPatternUtil.replaceNullStr("" + cargo.getCuabge());
			cargoInfos.add(tempCargoInfo);
			cargoInfototal++;
		}
		
		updateCargoView();
		layGroup3.setVisibility(View.VISIBLE);
		// 货物只能添加3条
		switchCargoPanel();
		tvCargoTotal.setText("共计"+cargoInfos.size()+"笔");
		
		// The fee strings are converted with cent2unit here. Only collect-on-delivery is written
		// to its input directly.
		transportationCost = UnitTransformUtil.cent2unit(shipperTicket.getTicketPrice().getFreight());// 运输费
		rebateFee = UnitTransformUtil.cent2unit(shipperTicket.getTicketPrice().getRebate());//返点费
		advancePay = UnitTransformUtil.cent2unit(shipperTicket.getTicketPrice().getAdvance());//垫付
		declaredValue = UnitTransformUtil.cent2unit(shipperTicket.getTicketPrice().getCargoValue());//申明价值
		insuranceFee = UnitTransformUtil.cent2unit(shipperTicket.getTicketPrice().getInsuranceFee());//保费
		xianFu=UnitTransformUtil.cent2unit(shipperTicket.getTicketPrice().getFromFreight(),2);
		tiFu=UnitTransformUtil.cent2unit(shipperTicket.getTicketPrice().getToFreight(),2);
		

		if (shipperTicket.getTicketPrice().getPaymentForCargo() != null) {
			if ((shipperTicket.getTicketPrice().getPaymentForCargo() / 100) != 0) {
				// Whole units only, by integer division, as in setTicketInfo.
				editCollectMoney.setText(""+ shipperTicket.getTicketPrice().getPaymentForCargo() / 100);// 代收货款
			} else {
				editCollectMoney.setText("");
			}
		}

		DeliveryType deliveryType = shipperTicket.getDeliveryType();
		RadioButton rbDeliveryType = null;
		// 提货方式
		if(deliveryType == DeliveryType.PickUpSelf) {
			// Radios are found through the host activity's findViewById; a null result means
			// nothing is checked.
			rbDeliveryType = (RadioButton) context.findViewById(R.id.rbTaketypeSelf);
		}else if(deliveryType == DeliveryType.ToDoor){
			rbDeliveryType = (RadioButton) context.findViewById(R.id.rbTaketypeSend);
		}
		
		if(rbDeliveryType != null) {
			rbDeliveryType.setChecked(true);
		}
		
		RadioButton rbPaymentType = null;
		if (shipperTicket.getTicketPrice().getPaymentType() != null) {// 付款方式
			// Five payment types map to radios, as in setTicketInfo; others leave the group
			// unchanged.
			switch (shipperTicket.getTicketPrice().getPaymentType()) {
			case PickUpPay://提付
				rbPaymentType = (RadioButton) context.findViewById(R.id.rbPaymentTypeByTake);
				break;
			case OrderPay://现付
				rbPaymentType = (RadioButton) context.findViewById(R.id.rbPaymentTypeByCash);
				break;
			case ReturnTicketPay://回付
				rbPaymentType = (RadioButton) context.findViewById(R.id.rbPaymentTypeReturn);
				break;
			case GoodsMoneyPay://货款
				rbPaymentType = (RadioButton) context.findViewById(R.id.rbPaymentTypeUnpaid);
				break;
			case MonthlyPay://月付
				rbPaymentType = (RadioButton) context.findViewById(R.id.rbPaymentTypeMonth);
				break;
			default:
				break;
			}
		}
		if(rbPaymentType != null){
			rbPaymentType.setChecked(true);
		}
		
		// Order labels are restored with the same comma rule.
		String attention = shipperTicket.getAttention();
		if (attention != null && attention.length() > 0) {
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
	}
	
	private LinearLayout createHorizonalLayout(){
		// Full-width, wrap-height horizontal row that holds one cargo summary line.
		LinearLayout lay = new LinearLayout(context);
		lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lay.setOrientation(LinearLayout.HORIZONTAL);
		return lay;
	}
	

}
