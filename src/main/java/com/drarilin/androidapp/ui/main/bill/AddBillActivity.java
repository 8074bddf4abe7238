/*
 * Lets the user record a new income or expenditure bill, or edit an existing one, inside a
 * swappable form object that draws into flContent. onCreate reads the subject and bill id from the
 * intent, builds the form through initView, then fires queries for subjects, permitted sites,
 * trucks and all sites, plus the bill itself when editing. Most results come back through
 * mHandler, which fills the public lists and arrays the forms read and notifies the form's
 * listener. Person pickers return through onActivityResult, routed by request code and form type.
 * A successful add or modify ends in saveCallback, which opens SearchBillActivity and closes this
 * screen.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.BillService.AddBill;
import com.drarilin.androidapp.business.service.BillService.ModifyBill;
import com.drarilin.androidapp.business.service.BillService.QueryBillWithMyTruckById;
import com.drarilin.androidapp.business.service.BillService.QueryModifiedSubject;
import com.drarilin.androidapp.business.service.LogisticsCompanyService.QueryPermissionSiteList;
import com.drarilin.androidapp.business.service.MyTruckService.QueryTruckList;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.main.bill.build.AbsCreateBill;
import com.drarilin.androidapp.ui.main.bill.build.HomeDeliveryCost;
import com.drarilin.androidapp.ui.main.bill.build.HomePickUpCost;
import com.drarilin.androidapp.ui.main.bill.build.OldBillCreate;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.BillSubject;
import com.branedor.xline.model.BillWithMyTruck;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class AddBillActivity extends BaseActivity {
	/**
	 * Request codes for person pickers; onActivityResult uses them to decide which form setter
	 * gets the returned ChildUser.
	 */
	public static final int SELECT_BILL_IN_MAN = 1001;
	public static final int SELECT_BILL_OUT_MAN = 1002;
	public static final int SELECT_DELIVERY_MAN = 1003;
	public static final int SELECT_TAKE_UP_MAN = 1004;
	public static final int SELECT_FUKUAN_MAN = 1005;
    /**
     * Intent extra keys; onCreate reads the subject name, subject id and bill id, and saveCallback
     * writes the subject id and name for SearchBillActivity.
     */
    public static final String KEY_SUBJECT_ID = "subject_id";
    public static final String KEY_SUBJECT_ID_2 = "subject_id_2";
    public static final String KEY_SUBJECT_NAME = "subject_name";
    public static final String KEY_BILL_TYPE = "bill_type";
    public static final String KEY_BILL_TIME = "bill_time";
    public static final String KEY_BILL_AMOUNT = "bill_amount";
    public static final String KEY_BILL_REMARK = "bill_remark";
    /** 开始和结束时间 */
    public static final String KEY_BILL_START_DATE = "start_date";
    public static final String KEY_BILL_END_DATE = "end_date";
    public static final String KEY_BILL_SITE_ID = "site_id";
    public static final String KEY_BILL_ID = "bill_id";

    public long myTruckId = -1;
    /**
     * Current form; initView replaces it whenever the subject or the income/expense type changes,
     * and save, updateUI and picker results all go to whichever instance is current.
     */
    private AbsCreateBill createBill;
    /**
     * Bill time set from the picker dialog; saveCallback sends its millis as both the begin and
     * end date.
     */
    public Calendar date;
    /**
     * Scratch calendar reset to the current time each time the picker dialog opens.
     */
    public Calendar cal;
    public Calendar startDate;
    public Calendar endDate;
	public String[] cars;
	/**
	 * -1 when no id was passed, meaning a new bill; a positive id means edit mode, which locks the
	 * type menu.
	 */
	public long billId;
    /**
     * -1 means nothing chosen; switching the type menu resets billSubjectIndex to -1.
     */
    public int billSubjectIndex = -1;
	public int carIndex = -1;
	/**
	 * 0 means no subject; initView casts it to int to choose the form class.
	 */
	public long billSubjectId;
	public int billType;
	public long billTime;
	public long billAmount;
	public long siteId;
	public String remark;
	public long starttime;
	public long endtime;
	public String billSubjectName;
	/**
	 * Names of billSubjects in the same order, leaving out subject 7; empty until the first
	 * subject response arrives.
	 */
	public String[] billSubjectNames = new String[]{};
    /**
     * Appended to by processResponse and searched by getSubjectById.
     */
    public List<BillSubject> billSubjects = new ArrayList<BillSubject>();
    /**
     * Subjects split by type: Expenditure goes to outList, every other type goes to inList, and
     * inNames and outNames mirror them by index.
     */
    public List<BillSubject> inList;
    public List<BillSubject> outList;
    public String[] inNames;
    public String[] outNames;
    public BillWithMyTruck tempBillWithMyTruck;
    /**
     * Sites from the permission query, replaced as a whole by each non-empty response;
     * mAllSiteList is filled separately by the RPC site query.
     */
    public List<Site> mSiteList = new ArrayList<Site>();
	public List<Site> mAllSiteList = new ArrayList<Site>();
    /**
     * Default site for a new bill, taken from the permitted sites that match the user's own site.
     */
    public Site mSite;
    public Site mInSite;
    public Site mOutSite;
	public List<MyTruck> mTruckList = new ArrayList<MyTruck>();
	public Long relatedUserId = null;
	public Long mOutUserId = null;
	public Long mInUserId = null;

	public AlertDialog.Builder builder;
	public Dialog dialog;
	public View dateTimePickerView;
	public DatePicker datePicker;
	public TimePicker timePicker;
	private FrameLayout flContent;

    /**
     * Title popup items; index 0 is income and index 1 is expenditure, which matches the analytics
     * events sent in creatShowMenu.
     */
    int[] menus = {
            R.string.add_bill_in, R.string.add_bill_out
    };
   /**
    * String resource id of the current type; rightBt shows it followed by ▼, and it switches to
    * add_bill_out when a loaded subject or bill is Expenditure.
    */
   public int mType = R.string.add_bill_in;
    PopMenu showMenu;
    Button rightBt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_frame);
        // All calendars start at the current time, so the dialog and saveCallback have a value
        // before any pick.
        date = Calendar.getInstance();
        cal = Calendar.getInstance();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        billSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
        billSubjectId = getIntent().getLongExtra(KEY_SUBJECT_ID, 0);
        // The -1 default tells a new bill apart from an edit.
        billId = getIntent().getLongExtra(KEY_BILL_ID, -1);
        flContent = (FrameLayout) findViewById(R.id.flContent);
        // The form has to exist before the requests below are sent, because their responses call
        // createBill and its listener.
        initView((int) billSubjectId, savedInstanceState);
        // Kept in a field so the type menu and the handler responses can relabel it.
        rightBt = (Button)titleBar.addRightText(getString(mType) + "▼");
        if (billId != -1){
            getBillWithMyTruck();
        }
        // These queries run concurrently, and their responses can reach mHandler in any order.
        requestData();
        requestSiteData();
        requestCarsData();
		requestAllSiteData();
		addSaveBt();
    }

	private void addSaveBt() {
		// Inflated without attaching (false) and then added through addUnknownAction; the click
		// goes to whichever form is current when the user taps.
		Button btn = (Button) LayoutInflater.from(this).inflate(R.layout.zxr_titlebar_right_btn, titleBar.getRight().getRootView(), false);
		btn.setText("保存");
		titleBar.getRight().addUnknownAction(btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZxrUmengEventManager.getInstance().onEvent(AddBillActivity.this, "zxr_Finance_handlyRecord_save");
				createBill.doSave();
			}
		});
	}

	@Override
	public void onTitleRightClick(View v) {
        // In edit mode the type can't change, because that would rebuild the form and drop the
        // loaded bill.
        if (billId > 0){
            App.showToast("修改状态下不可更改");
            return;
        }
		// The popup is built on first use and reused afterwards.
		if (showMenu == null) {
			creatShowMenu(menus);
		}
		// The x offset is screen width minus menu width, which right-aligns the popup; on a 1080px
		// screen with a 300px menu the offset is 780.
		showMenu.getPopupWindow().showAsDropDown(titleBar.getRootView(), getResources().getDisplayMetrics().widthPixels - showMenu.getWidth(), 0);
	}

	private void creatShowMenu(final int[] menus) {
		showMenu = new PopMenu(this);
		showMenu.addItems(menus);
		showMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking the type already shown only closes the popup.
				if (mType == menus[position]) {
					showMenu.dismiss();
				} else {
					if(position ==0){
						ZxrUmengEventManager.getInstance().onEvent(AddBillActivity.this, "zxr_Finance_handlyRecord_income");
					}else{
						ZxrUmengEventManager.getInstance().onEvent(AddBillActivity.this, "zxr_Finance_handlyRecord_expenditure");
					}
					// Clears the subject so initView(0) falls to OldBillCreate, then hands the
					// already-loaded subjects to the new form's listener.
					billSubjectName = "";
					// Assigns mType inside the getString call, so the label and the stored type
					// change together.
					rightBt.setText(getString(mType = menus[position]) + "▼");
					billSubjectIndex = -1;
					billSubjectId = 0;
					initView((int) billSubjectId, null);
					createBill.createBillListener.onLoadBillSubjects(billSubjects);
					showMenu.dismiss();
				}
			}
		});
		// Focusable and outside-touchable so the popup takes focus and receives touches outside
		// its bounds.
		showMenu.getPopupWindow().setFocusable(true);
		showMenu.getPopupWindow().setOutsideTouchable(true);
	}

	public void initView(int billSubjectId, Bundle savedInstanceState) {
		// This fires the income analytics event only when the first form is built in onCreate.
		if (createBill == null) {
			ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_handlyRecord_income");
		}
        // Subject 33 picks HomePickUpCost and 34 picks HomeDeliveryCost; any other id, 0 included,
        // picks OldBillCreate. Each call builds a new form into flContent, and savedInstanceState
        // is null when the call comes from the type menu.
        switch (billSubjectId) {
            case 33:
                createBill = new HomePickUpCost(AddBillActivity.this, flContent, savedInstanceState);
                break;
            case 34:
                createBill = new HomeDeliveryCost(AddBillActivity.this, flContent, savedInstanceState);
                break;
            default:
                createBill = new OldBillCreate(AddBillActivity.this, flContent, savedInstanceState);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each block checks the form type and drops the user otherwise; for example, a
		// SELECT_DELIVERY_MAN result that arrives while OldBillCreate is shown is ignored.
		if (requestCode == SelectManActivity.SELECT_MAN_TAG && resultCode == RESULT_OK && data != null) {
			ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
			if (user != null) {
				if (createBill instanceof OldBillCreate) {
					((OldBillCreate) createBill).setEmployeeName(user);
				}
			}
		}
		if (requestCode == SELECT_BILL_IN_MAN && resultCode == RESULT_OK && data != null) {
			ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
			if (user != null) {
				if (createBill instanceof OldBillCreate) {
					((OldBillCreate) createBill).setBillInMan(user);
				}
			}
		}
		// The bill-out person goes to whichever of the three form types is current.
		if (requestCode == SELECT_BILL_OUT_MAN && resultCode == RESULT_OK && data != null) {
			ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
			if (user != null) {
				if (createBill instanceof OldBillCreate) {
					((OldBillCreate) createBill).setBillOutMan(user);
				}
            }
            if (user != null) {
                if (createBill instanceof HomeDeliveryCost) {
                    ((HomeDeliveryCost) createBill).setBillOutMan(user);
                }
            }
            if (user != null) {
                if (createBill instanceof HomePickUpCost) {
                    ((HomePickUpCost) createBill).setBillOutMan(user);
                }
            }
		}

        if (requestCode == SELECT_DELIVERY_MAN && resultCode == RESULT_OK && data != null) {
            ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
            if (user != null) {
                if (createBill instanceof HomeDeliveryCost) {
                    ((HomeDeliveryCost) createBill).setDeliveryMan(user);
                }
            }
        }

        if (requestCode == SELECT_TAKE_UP_MAN && resultCode == RESULT_OK && data != null) {
            ChildUser user = (ChildUser) data.getSerializableExtra("select_man_result");
            if (user != null) {
                if (createBill instanceof HomePickUpCost) {
                    ((HomePickUpCost) createBill).setTakeUpMan(user);
                }
            }
        }
		// Runs after routing, so the base class still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the subject's id and name, then rebuilds the form for that id, so choosing subject 33
     * or 34 swaps in its own form class.
     */
    public void selectSubject(BillSubject billSubject, Bundle savedInstanceState) {
        if (null != billSubject) {
            billSubjectId = LongUtil.zeroIfNull(billSubject.getId());
            billSubjectName = billSubject.getName();
            initView(billSubject.getId().intValue(), savedInstanceState);
        }
    }

    private void getBillWithMyTruck() {
        // Looks up the bill by user and billId; the result reaches mHandler as a
        // QueryBillWithMyTruckById.
        QueryBillWithMyTruckById queryBillWithMyTruckById = new QueryBillWithMyTruckById(mHandler, UserCache.getUserId(), billId);
        ExecutService.execute(queryBillWithMyTruckById);
    }

    /**
     * Built in a field initializer with only a Callback, so it runs on the looper of the thread
     * that creates the activity. Only what == 10000 is handled, with the branch chosen by the type
     * of msg.obj; any other value returns false and stays unhandled.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    if (msg.obj != null) {
                        if (msg.obj instanceof QueryModifiedSubject) {
                            QueryModifiedSubject response = (QueryModifiedSubject) msg.obj;
                            boolean isSuccess = response.isOperationSuccess();
                            if (isSuccess) {
                                List<BillSubject> subjects = response.result;
                                processResponse(subjects);
                            } else {
                                App.showToast(response.GetFailReason());
                            }

                        }else if (msg.obj instanceof AddBill){
                            AddBill addBill = (AddBill) msg.obj;
                            if (addBill.isOperationSuccess()){
                                // The new bill's id is passed on; saveCallback doesn't read it.
                                saveCallback(addBill.billId);
                            }else{
                                App.showToast(addBill.GetFailReason());
                                // The progress dialog is closed here only on failure, because
                                // saveCallback closes it on success.
                                UIUtil.closeProgressDlg();
                            }
                        }else if (msg.obj instanceof ModifyBill){
                            ModifyBill modifyBill = (ModifyBill) msg.obj;
                            if (modifyBill.isOperationSuccess()){
                                // A modify reports 0 as the id, since the bill already exists.
                                saveCallback(0);
                            }else{
                                App.showToast(modifyBill.GetFailReason());
                                UIUtil.closeProgressDlg();
                            }
                        } else if (msg.obj instanceof QueryPermissionSiteList) {
                            QueryPermissionSiteList response = (QueryPermissionSiteList) msg.obj;
                            boolean isSuccess = response.isOperationSuccess();
                            if (isSuccess) {
                                List<Site> siteList = response.siteList;
                                processSiteListResponse(siteList);
                            } else {
                                App.showToast(response.GetFailReason());
                            }

                        } else if (msg.obj instanceof QueryTruckList) {
                            QueryTruckList queryTruckList = (QueryTruckList) msg.obj;
                            boolean isSuccess = queryTruckList.isOperationSuccess();
                            if (isSuccess) {
                                List<MyTruck> truckList = queryTruckList.truckList;
                                processTruckListResponse(truckList);
                            } else {
                                App.showToast(queryTruckList.GetFailReason());
                            }
                        }else if (msg.obj instanceof QueryBillWithMyTruckById){
                            QueryBillWithMyTruckById queryBillWithMyTruckById = (QueryBillWithMyTruckById) msg.obj;
                            if (queryBillWithMyTruckById.isOperationSuccess()){
                                // Only an Expenditure subject relabels the button; otherwise the
                                // income label set in onCreate stays. updateUI then fills the form
                                // from the loaded bill.
                                if (queryBillWithMyTruckById.billWithMyTruck.getBill().getBillSubject().getBillType() == BillType.Expenditure){
                                    mType = R.string.add_bill_out;
                                    rightBt.setText(getString(mType) + "▼");
                                }
                                createBill.updateUI(queryBillWithMyTruckById.billWithMyTruck);
                            }else{
                                App.showToast(queryBillWithMyTruckById.GetFailReason());
                            }
                        }
                    }
                    return true;
                default:
                    return false;
            }
        }
    });

    private void processResponse(List<BillSubject> response) {
        // A null or empty list is ignored, so the earlier arrays and lists stay as they were.
        if (response != null && response.size() != 0) {
        	boolean checkType = false;
        	// Only when a subject was given by the intent or a selection is it checked, and a
        	// match of Expenditure type flips the label to expenditure.
        	if(billSubjectId!=0){
        		checkType = true;
        	}
            inList = new ArrayList<BillSubject>();
            outList = new ArrayList<BillSubject>();
            List<BillSubject> tempSubjects = new ArrayList<BillSubject>();
            for (int i = 0; i < response.size(); i++) {
            	BillSubject billSubject = response.get(i); 
            	if(checkType){
            		if(billSubject.getId() == billSubjectId&&billSubject.getBillType() == BillType.Expenditure){
            			mType = R.string.add_bill_out;
                        rightBt.setText(getString(mType) + "▼");
            		}
            	}
				if ((billSubject.getBillType() == BillType.Expenditure)) {
					outList.add(billSubject);
				} else
					inList.add(billSubject);
				// Subject 7 stays in inList or outList but is left out of tempSubjects. With ids 5
				// (income), 7 and 9 (both expenditure), inList is [5], outList is [7, 9] and
				// billSubjectNames has the two names for 5 and 9.
				Utils.log("BillName:" + response.get(i).getName() + "  BillType:" + response.get(i).getBillType() + "  id:" + response.get(i).getId());
				if(billSubject.getId()!= 7){
					tempSubjects.add(response.get(i));
				}
            }

            billSubjectNames = new String[tempSubjects.size()];
            inNames = new String[inList.size()];
            outNames = new String[outList.size()];
            for (int i = 0; i < tempSubjects.size(); i++) {
                billSubjectNames[i] = tempSubjects.get(i).getName();
            }
            for (int i = 0; i < inList.size(); i++) {
            	inNames[i] = inList.get(i).getName();
            }
            for (int i = 0; i < outList.size(); i++) {
            	outNames[i] = outList.get(i).getName();
            }
            if(billSubjects == null){
            	billSubjects = new ArrayList<BillSubject>();
            }
            // Appends to whatever billSubjects already holds instead of replacing it.
            billSubjects.addAll(tempSubjects);
            // The form may have no listener, so the null check guards the call.
            if(createBill.createBillListener!=null){
            	createBill.createBillListener.onLoadBillSubjects(billSubjects);
            }
        }
    }

    private void processSiteListResponse(List<Site> response) {
        if (response != null && response.size() != 0) {
            mSiteList = response;
            //新建单据时，根据当前用户所属站点初始化 site
            if (billId == -1){
                // The first site whose id matches the user's site wins; if none matches, mSite
                // stays null and the listener isn't called.
                for ( Site site: mSiteList) {
                    if (site.getId() == UserCache.getSiteId()){
                        mSite = site;
                        if(createBill.createBillListener!=null){
                            createBill.createBillListener.onCurrentSite(mSite);
                        }
                        break;
                    }
                }
            }
        }
    }

    private void requestData() {
        QueryModifiedSubject querySubject = new QueryModifiedSubject(mHandler, UserCache.getUserId());
        
        ExecutService.execute(querySubject);
    }

    private void requestSiteData() {
        QueryPermissionSiteList querySiteList = new QueryPermissionSiteList(mHandler, UserCache.getUserId());
        ExecutService.execute(querySiteList);
    }
    private void requestAllSiteData(){
		// Goes through RpcTaskManager in multi-task mode with a UI callback instead of mHandler,
		// calling querySiteList on LogisticsCompanyService with the user id; only success is
		// handled here.
		RpcTaskManager.getInstance(RpcTaskManager.MODE_MULTI_TASK).addOperation(new RpcInvokeOperation<List<Site>>()
				.setService(LogisticsCompanyService.class)
				.setMethod("querySiteList")
				.setParams(UserCache.getUserId())
				.setCallback(new UICallBack<List<Site>>() {
					@Override
					public void onTaskSucceed(List<Site> result) {
						if(mAllSiteList == null)
							mAllSiteList = new ArrayList<Site>();
						// Cleared before refilling, so a null result leaves the list empty.
						mAllSiteList.clear();
						if (result != null) {
							mAllSiteList.addAll(result);
						}
					}
				}
				)).execute();
	}

    private void requestCarsData() {
        // The null third argument goes to QueryTruckList as is.
        QueryTruckList queryTruckList = new QueryTruckList(mHandler, UserCache.getUserId(), null);
        ExecutService.execute(queryTruckList);
    }

    private void processTruckListResponse(List<MyTruck> response) {
        if (response != null && response.size() != 0) {
            mTruckList = response;
            // cars runs in parallel with mTruckList, so cars[i] is the plate number of truck i; an
            // empty response leaves both as they were.
            cars = new String[mTruckList.size()];
            for (int i = 0; i < mTruckList.size(); i++) {
                cars[i] = mTruckList.get(i).getPlateNumber();
            }
        }
    }

 

    private void saveCallback(long billId) {
        // Closes the progress dialog first, since this screen finishes below.
        UIUtil.closeProgressDlg();
        Bundle bundle = new Bundle();
        // Begin and end are both the bill time, so the search range starts and ends at the saved
        // bill's moment.
        bundle.putLong("BEGINDATE", date.getTimeInMillis());
        bundle.putLong("ENDDATE", date.getTimeInMillis());
        BillSubject bs;
        // Subject 7 is never in billSubjects, so it is rebuilt from the current id and name. For
        // any other id, getSubjectById returns null if the subject is not loaded, and it is then
        // rebuilt the same way.
        if(billSubjectId==7){
        	bs = new BillSubject();
            bs.setId(billSubjectId);
            bs.setName(billSubjectName);
        }else{
        	bs = getSubjectById(billSubjectId);
        	if (bs == null) {
        		bs = new BillSubject();
        		bs.setId(billSubjectId);
        		bs.setName(billSubjectName);
        	}
        }
       	bundle.putLong(KEY_SUBJECT_ID, bs.getId());
        bundle.putString(KEY_SUBJECT_NAME, bs.getName());
        Intent intent = new Intent();
        intent.setClass(AddBillActivity.this, SearchBillActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing means Back from the search screen doesn't return to the filled-in form.
        finish();
    }
    
    /**
     * Linear scan using Long.equals; returns the first match, or null when nothing matches, a null
     * id included.
     */
    public BillSubject getSubjectById(Long id){
    	for (BillSubject billSubject : billSubjects) {
			if(billSubject.getId().equals(id)){
				return billSubject;
			}
		}
    	return null;
    }

    /**
     * 显示时间选择 dialog
     *
     * @param view
     */
    public void showDateDialog(final EditText view) {
        // A new dialog is built on each call, and it opens at the current time rather than at the
        // field's earlier value.
        builder = new AlertDialog.Builder(this);
        dateTimePickerView = View.inflate(this, R.layout.date_time_dialog, null);
        datePicker = (DatePicker) dateTimePickerView.findViewById(R.id.date_picker);
        timePicker = (TimePicker) dateTimePickerView.findViewById(R.id.time_picker);
        builder.setView(dateTimePickerView);
        cal.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        builder.setTitle("选择时间");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        // DatePicker months are 0-based, so 1 is added for display; month index 0
                        // shows as 01. The hour uses the 24-hour format set above.
                        sb.append(String.format("%d-%02d-%02d %02d:%02d",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute()));
                        // The view id picks which calendar is updated; any other id only gets the
                        // text. Calendar.set leaves seconds and milliseconds at the values the
                        // calendar already had.
                        if (view.getId() == R.id.bill_record_category_date_edt) {
                            date.set(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        }
                        if(view.getId()==R.id.bill_record_startdate_edt){
                        	startDate.set(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        }
                        if(view.getId()==R.id.bill_record_enddate_edt){
                        	endDate.set(datePicker.getYear(), datePicker.getMonth(),
                                    datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        }
                        view.setText(sb.toString());
                        // Cancels through the callback's dialog parameter, which shadows the
                        // dialog field.
                        dialog.cancel();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

	@Override
	protected void onPause() {
		// Hides the keyboard of the focused view so it doesn't stay open once the screen loses the
		// foreground.
		View focusView = getCurrentFocus();
		if (focusView != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							focusView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, so returning from a picker counts as another entry.
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Finance_handlyRecord_entry");
	}
}
