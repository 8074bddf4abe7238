/*
 * Builds a form for adding or editing a child account: phone, name, password, ID card number,
 * service sites, one of three roles and a permission list grouped by module. initView wires the
 * title-bar save action, starts the async site load and, when adding, checks the first role so its
 * default rights load. In edit mode setModify must run before the view is built. Once sites
 * arrive, updateEditView fills the form and checks the stored role, which loads the user's own
 * rights. Saving goes through doSaveChildAccount or doModifyChildAccount, each validating input,
 * sending one UserService RPC and finishing the host activity with RESULT_OK.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.business.vo.SiteSel;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.menu.adapter.PermissionAdapter;
import com.drarilin.androidapp.ui.views.MyExpandableListView;
import com.drarilin.androidapp.ui.views.PopupViewPointAllSelect;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.SysModule;
import com.branedor.xline.model.SysRight;
import com.branedor.xline.model.User;
import com.branedor.xline.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class SubaccountAddFragment extends BaseFragment implements PopupViewPointAllSelect.PoppViewPointSelectAllListener{
	/**
	 * Request code for PermissionChoiceActivity; onActivityResult only accepts results carrying
	 * this code.
	 */
	public static final int REQUEST_SYS_RIGHT_CODE = 17;
	private EditText editOtherPhone;
	private EditText editPassword;
	private EditText etIdcard;
	private TextView tvServicePoint;
	private EditText editName;
	private ImageView imgArrow;
	private RadioGroup rgSubaccountSelect;
	private RadioButton rbLogisticsOpType1;
	private RadioButton rbLogisticsOpType2;
	private RadioButton rbLogisticsOpType3;
	private ViewGroup laySubaccountSelect;
	private RadioGroup rgSubaccountType;
	private LinearLayout llPassword;
	/**
	 * Sites paired with selection flags; null until querySiteList succeeds, then replaced by each
	 * popup result in onPointSelect.
	 */
	private List<SiteSel> siteSels = null;
	/**
	 * Host activity captured in onAttach; the save callbacks use it to set the result and finish.
	 */
	private AddAccountPermissionAct context;
	/**
	 * Chooses the modify path over the add path; set only by setModify and cleared after a
	 * successful modify.
	 */
	private boolean isModify = false;
	private ChildUser user = null; // 要修改的子帐号
	private PermissionAdapter permissionAdapter;
	/**
	 * Radio button id of the role the edited user already has; stays 0 when adding, so every role
	 * change loads that role's default rights.
	 */
	private int updateOfficeId = 0;
	//选择的权限列表
	private MyExpandableListView lvPermission = null;
	private LinearLayout llPermission = null;
	private LinearLayout ll_subaccount_type = null;

	/**
	 * Must be called before onCreateView, because initView reads isModify to skip the default role
	 * and the site-load callback reads it to decide whether to fill the form.
	 */
	public void setModify(ChildUser user){
		this.isModify = true;
		this.user = user;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.subaccount_add_fragment, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an AddAccountPermissionAct, otherwise this cast throws
		// ClassCastException.
		context = (AddAccountPermissionAct) activity;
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
		super.onResume();
	}

	@SuppressWarnings("deprecation")
    private void initView(View view) {
		// If the host title bar cannot be set up, the rest of the form is still built without a
		// save action.
		try{
			TitleBar titleBar = ((BaseActivity) getActivity()).getTitleBar();
			titleBar.getRight().show();
			// Clearing existing actions first leaves the save text as the only right-hand action.
			titleBar.getRight().removeAllAction();
			titleBar.addRightText(getString(R.string.btntext_save))
					.setOnClickListener(rightBtnListener);
		}catch(Exception e){

		}

		editOtherPhone = (EditText) view.findViewById(R.id.editOtherPhone);
		editPassword = (EditText) view.findViewById(R.id.editPassword);
		etIdcard = (EditText) view.findViewById(R.id.etIdcard);
		tvServicePoint = (TextView) view.findViewById(R.id.tvServicePoint);
		editName = (EditText) view.findViewById(R.id.editName);
		imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
		rgSubaccountSelect = (RadioGroup) view
				.findViewById(R.id.rgSubaccountSelect);
		rbLogisticsOpType1 = (RadioButton) view
				.findViewById(R.id.rbLogisticsOpType1);
		rbLogisticsOpType2 = (RadioButton) view
				.findViewById(R.id.rbLogisticsOpType2);
		rbLogisticsOpType3 = (RadioButton) view
				.findViewById(R.id.rbLogisticsOpType3);
		laySubaccountSelect = (ViewGroup) view
				.findViewById(R.id.laySubaccountSelect);
		// Tapping the role row toggles the role group's visibility and swaps the arrow icon to
		// match.
		laySubaccountSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rgSubaccountSelect.getVisibility() == View.VISIBLE) {
					rgSubaccountSelect.setVisibility(View.GONE);
					imgArrow.setImageResource(R.drawable.icon_listarrow_down);
				} else {
					rgSubaccountSelect.setVisibility(View.VISIBLE);
					imgArrow.setImageResource(R.drawable.icon_listarrow_right);
				}
			}
		});

		// 正式子帐号
		rgSubaccountType = (RadioGroup) view
				.findViewById(R.id.rgSubaccountType);
		llPassword = (LinearLayout) view.findViewById(R.id.llPassword);
		llPermission = (LinearLayout) view.findViewById(R.id.ll_permission);
		rgSubaccountType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// External accounts hide the password, role and permission sections,
						// matching the save paths, which skip the password length check and the
						// role list for external accounts.
						switch (checkedId) {
						case R.id.rbTypeInternal:
							view.findViewById(R.id.llPassword).setVisibility(
									View.VISIBLE);
							view.findViewById(R.id.rgSubaccountSelect)
									.setVisibility(View.VISIBLE);
							llPermission.setVisibility(View.VISIBLE);
							break;
						case R.id.rbTypeExternal:
							view.findViewById(R.id.llPassword).setVisibility(
									View.GONE);
							view.findViewById(R.id.rgSubaccountSelect)
									.setVisibility(View.GONE);
							llPermission.setVisibility(View.GONE);
							break;
						}
					}
				});

		// 服务网点
		ImageButton btnSelectPoint = (ImageButton) view
				.findViewById(R.id.btnSelectPoint);
		btnSelectPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens only once sites are loaded and non-empty. Each entry is rebuilt with its
				// flag copied, so toggles in the popup leave siteSels untouched until
				// onPointSelect delivers the result.
				if(siteSels != null && siteSels.size() > 0){
					String title = "选择网点城市";
					List<SiteSel> datas = new ArrayList<>();
					for(SiteSel siteSel : siteSels){
						SiteSel siteSel2 = new SiteSel(siteSel.site);
						siteSel2.isSelect = siteSel.isSelect;
						datas.add(siteSel2);
					}
					PopupViewPointAllSelect popup = new PopupViewPointAllSelect(context,title, datas, SubaccountAddFragment.this);
					popup.showAtLocation((View) view.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
				}
			}
		});

		ll_subaccount_type = (LinearLayout) view.findViewById(R.id.ll_subaccount_type);

		lvPermission = (MyExpandableListView)view.findViewById(R.id.lv_permission);
		permissionAdapter = new PermissionAdapter(getActivity());
		lvPermission.setAdapter(permissionAdapter);
		lvPermission.setGroupIndicator(null);
		lvPermission.setChildDivider(getResources().getDrawable(R.color.c_bababa));

		TextView tvPermission = (TextView) view.findViewById(R.id.tv_permission);
		tvPermission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//模拟站点用户不能选择
				if(RoleManager.isCurrentAuthenticate()){
					RoleManager.showUserRestrictionDialog3(context);
					return;
				}
				// Flattens the rights of every displayed module so the picker opens with them
				// preselected; the picked modules come back through onActivityResult.
				List<SysModule> sysModules = permissionAdapter.getDatas();
				ArrayList<SysRight> sysRights = new ArrayList<>();
				for(SysModule sysModule : sysModules) {
					sysRights.addAll(sysModule.getSysRightList());
				}
				PermissionChoiceActivity_.intent(SubaccountAddFragment.this).selectedSysRight(sysRights).startForResult(REQUEST_SYS_RIGHT_CODE);
			}
		});

		loadData();

		//设置岗位
		rgSubaccountSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(updateOfficeId == checkedId){
					loadModuleByChildUser();
				}else{
					loadOfficePermission();
				}
			}
		});

		// Runs after the role listener is attached, so checking the default button fires it and
		// loads the default role's rights.
		if(!isModify){
			setDefaultOffice();
		}
	}

	/**设置默认岗位*/
	protected void setDefaultOffice(){
		if(rgSubaccountSelect != null){
			rgSubaccountSelect.check(R.id.rbLogisticsOpType1);
		}
	}

	//根据岗位id加载权限
	private void loadOfficePermission(){
		// Yields -1 when no role button is checked, and that value is passed straight to the
		// query.
		final long type = getLogisticsOpType();
		getRpcTaskManager().enableProgress(true);
		ZxrApiUtil.queryRoleRightById(getRpcTaskManager(),type,new UICallBack<List<SysModule>>() {
			@Override
			public void onTaskSucceed(List<SysModule> data) {
				setListData(data);
			}
		});
	}

	/**
	 * 根据用户id加载权限
	 */
	private void loadModuleByChildUser(){
		getRpcTaskManager().enableProgress(true);
		// Falls back to id 0 when no user is being edited.
		long userId = 0;
		if(user != null){
			userId = user.getUser().getId();
		}
		ZxrApiUtil.queryModuleByChildUserId(getRpcTaskManager(),userId,new UICallBack<List<SysModule>>() {
			@Override
			public void onTaskSucceed(List<SysModule> data) {
				setListData(data);
			}
		});
	}

	private void setListData(List<SysModule> data){
		// A null result leaves the current list in place. All groups are expanded because the
		// group indicator is removed, so there is nothing to tap to open them.
		if (data != null) {
			permissionAdapter.setDatas(data);
			permissionAdapter.notifyDataSetChanged();
			int count = permissionAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				lvPermission.expandGroup(i);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed picker leaves the current permission list unchanged.
		if(resultCode != Activity.RESULT_OK){
			return;
		}
		if(requestCode == REQUEST_SYS_RIGHT_CODE && data != null){
			// The picker returns whole modules under "choiceSysRight", and these replace the list
			// entirely rather than merging with it.
			ArrayList<SysModule> sysModules = (ArrayList<SysModule>) data.getSerializableExtra("choiceSysRight");
			setListData(sysModules);
		}
	}

	/** 获取操作的岗位类型
	 *  @return 选中第一、二、三个岗位时分别为2、4、3，否则为-1
	 */
	private long getLogisticsOpType(){
		// Maps the first, second and third role buttons to 2, 4 and 3, the same values
		// updateEditView maps back to buttons.
		return rgSubaccountSelect.getCheckedRadioButtonId() == R.id.rbLogisticsOpType1 ? 2L : rgSubaccountSelect.getCheckedRadioButtonId() == R.id.rbLogisticsOpType2 ? 4L : rgSubaccountSelect.getCheckedRadioButtonId() == R.id.rbLogisticsOpType3 ? 3L : -1L;
	}

	private void loadData() {
        ZxrApiUtil.querySiteList(getRpcTaskManager(),
                new UICallBack<List<Site>>() {
                    @Override
                    public void onTaskSucceed(List<Site> result) {
                        if (result != null) {
                            // The form is filled only after sites arrive, so stored site ids can
                            // be matched against the loaded list.
                            siteSels = SiteSel.SiteTOSiteSel(result);
                            if (isModify) {
                                updateEditView();
                            }
                        }
                    }
                });
    }

	/***
	 * 获取权限的id列表
	 */
	private List<Long> getRightIdList(){
		// Collects every right of every displayed module in order, with no duplicate removal; an
		// empty result blocks both save paths.
		List<Long> rightIds = new ArrayList<>();
		List<SysModule> sysModules = permissionAdapter.getDatas();
		for(SysModule sysModule : sysModules) {
			for(SysRight sysRight : sysModule.getSysRightList()) {
				rightIds.add(sysRight.getId());
			}
		}
		return rightIds;
	}

	private void doSaveChildAccount(){
		// Read before validation; -1 if no role is checked, and for external accounts it is never
		// sent.
		long roleId = getLogisticsOpType();
		String mobile = editOtherPhone.getText().toString();
		if(!StringPatternUtil.isMobile(mobile)){
			App.showToast("请填写正确的手机号码");
			return;
		}
		String opName = editName.getText().toString();
		String pwd = editPassword.getText().toString();
		// Non-external accounts need a password of 6 to 13 characters inclusive: "abc12" (5) is
		// rejected, "abc123" (6) passes.
		if(rgSubaccountType.getCheckedRadioButtonId() != R.id.rbTypeExternal) {
			if(pwd.length() < 6 || pwd.length() > 13){
				App.showToast("请输入6-13位的密码");
				return;
			}
		}
		List<Long> rightIds = getRightIdList();
		if(rightIds == null || rightIds.isEmpty()){
			App.showToast("请设置用户权限");
			return;
		}
		ChildUser childUserData = new ChildUser();
		childUserData.setRightIdList(rightIds);
		User user = new User();
		user.setName(opName);
		user.setPhone(mobile);
		childUserData.setIdCardNo(etIdcard.getText().toString());
		childUserData.setUser(user);

		// 保存用户是否为正式用户
		if (rgSubaccountType.getCheckedRadioButtonId() == R.id.rbTypeExternal) {
			childUserData.setIsRegular(false);
		}else{
			childUserData.setIsRegular(true);
		}

		// The role list is attached only for non-external accounts, holding the single selected
		// role.
		if(rgSubaccountType.getCheckedRadioButtonId() != R.id.rbTypeExternal) {
			List<Long> roles = new ArrayList<>();
			roles.add(roleId);
			childUserData.setRoleId(roles);
		}
		// If sites are loaded but none is selected, the current user's own site is used; for
		// example, three sites with none ticked send only UserCache.getSiteId(). If sites never
		// loaded, the list stays empty.
		List<Long>  siteIds = new ArrayList<>();
		if(siteSels != null && siteSels.size() != 0){
			for(SiteSel siteSel : siteSels){
				if(siteSel.isSelect){
					siteIds.add(siteSel.site.getId());
				}
			}
			if(siteIds.size() <= 0){
				siteIds.add(UserCache.getSiteId());
			}
		}
		childUserData.setSiteId(siteIds);
		// Sends the owner's user id, the password and the new child account; on success the inputs
		// are cleared and the host finishes with RESULT_OK.
		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<Long>()
						.setService(UserService.class)
						.setParams(UserCache.getUserId(), pwd, childUserData)
						.setMethod("addChildUser")
						.setCallback(new UICallBack<Long>() {
							@Override
							public void onTaskSucceed(Long result) {
								editOtherPhone.setText("");
								editPassword.setText("");
								tvServicePoint.setText("");
								editName.setText("");
								App.showToast("添加子账户成功");
								if(context != null){
									context.setResult(Activity.RESULT_OK);
									context.finish();
								}
							}
						})).execute();
	}

	/**
	 * Unlike adding, this path has no password length check and writes the changes into the
	 * ChildUser passed to setModify.
	 */
	private void doModifyChildAccount(){
		long roleId = getLogisticsOpType();
		String mobile = editOtherPhone.getText().toString();
		if(!StringPatternUtil.isMobile(mobile)){
			App.showToast("请填写正确的手机号码");
			return;
		}
		List<Long> rightIds = getRightIdList();
		if(rightIds == null || rightIds.isEmpty()){
			App.showToast("请设置用户权限");
			return;
		}
		user.setRightIdList(rightIds);
		String opName = editName.getText().toString();
		String pwd = editPassword.getText().toString();
		user.getUser().setName(opName);
		user.getUser().setPhone(mobile);
		user.setIdCardNo(etIdcard.getText().toString());
		List<Long> siteIds = new ArrayList<Long>();
		if(siteSels != null && siteSels.size() != 0){
			for(SiteSel siteSel : siteSels){
				if(siteSel.isSelect){
					siteIds.add(siteSel.site.getId());
				}
			}
			if(siteIds.size() <= 0){
				siteIds.add(UserCache.getSiteId());
			}
		}
		user.setSiteId(siteIds);
		// 保存用户是否为正式用户
		if (rgSubaccountType.getCheckedRadioButtonId() == R.id.rbTypeExternal) {
			user.setIsRegular(false);
		}else{
			user.setIsRegular(true);
		}
		// For external accounts the roles already on the user are left as they were.
		if(rgSubaccountType.getCheckedRadioButtonId() != R.id.rbTypeExternal) {
			List<Long> roles = new ArrayList<>();
			roles.add(roleId);
			user.setRoleId(roles);
		}
		// Sends the owner's user id and the updated child account object.
		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<Void>()
						.setService(UserService.class)
						.setMethod("modifyChildUser")
						.setParams(UserCache.getUserId(), user)
						.setMethod("modifyChildUser")
						.setCallback(new UICallBack<Void>() {
							@Override
							public void onTaskSucceed(Void result) {
								editOtherPhone.setText("");
								editPassword.setText("");
								tvServicePoint.setText("");
								editName.setText("");
								// Leaves edit mode and drops the edited user before the host
								// finishes.
								isModify = false;
								SubaccountAddFragment.this.user = null;
								App.showToast("修改子账户成功");
								if(context != null){
									context.setResult(Activity.RESULT_OK);
									context.finish();
								}
							}
						})).execute();
	}

	private View.OnClickListener rightBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The title-bar save action routes to modify or add depending on isModify.
			if(isModify)
				doModifyChildAccount();
			else
				doSaveChildAccount();
		}
	};

	/**
	 * Requires a non-null user, since it dereferences it immediately. It is called from the
	 * site-load callback only in edit mode.
	 */
	private void updateEditView(){
		editOtherPhone.setText(user.getUser().getPhone());
		if(siteSels != null){
			if(user.getSiteId() != null){
				// Ticks each loaded site whose id equals one stored on the user; ids not in the
				// loaded list are ignored.
				for(Long siteId : user.getSiteId()){
					for(SiteSel siteSel : siteSels){
						if(siteSel.site.getId().equals(siteId)){
							siteSel.isSelect = true;
						}
					}
				}
			}
			// Joins the selected site names with commas, for example "North,South" when two sites
			// are ticked.
			StringBuilder sb = new StringBuilder();
			for(SiteSel siteSel : siteSels){
				if(siteSel.isSelect){
					if(sb.length() != 0){
						sb.append(",");
					}
					sb.append(siteSel.site.getName());
				}
			}
			tvServicePoint.setText(sb.toString());
		}
		editName.setText(user.getUser().getName());
		etIdcard.setText(StrUtil.null2Str(user.getIdCardNo()));
		// Only the first stored role picks the button. updateOfficeId is set before setChecked, so
		// the listener sees a match and loads the user's own rights instead of role defaults.
		List<Long> roles = user.getRoleId();
		if(roles != null && roles.size() > 0){
			if(roles.get(0) == 2L){
				updateOfficeId = R.id.rbLogisticsOpType1;
				rbLogisticsOpType1.setChecked(true);
			}else if(roles.get(0) == 4L){
				updateOfficeId = R.id.rbLogisticsOpType2;
				rbLogisticsOpType2.setChecked(true);
			}else if(roles.get(0) == 3L){
				updateOfficeId = R.id.rbLogisticsOpType3;
				rbLogisticsOpType3.setChecked(true);
			}
		}
		if(isModify){
			// In edit mode the account type cannot be changed, so its chooser is hidden.
			ll_subaccount_type.setVisibility(View.GONE);
			//如果是临时用户
			if (user.getIsRegular() != null && !user.getIsRegular()) {
				rgSubaccountType.check(R.id.rbTypeExternal);
				// No role button is checked for it, so its own rights are loaded here.
				loadModuleByChildUser();
				rgSubaccountSelect.setVisibility(View.GONE);
				llPassword.setVisibility(View.GONE);
				llPermission.setVisibility(View.GONE);
			}else{
				rgSubaccountSelect.setVisibility(View.VISIBLE);
				llPassword.setVisibility(View.VISIBLE);
				llPermission.setVisibility(View.VISIBLE);
			}
		}else{
			ll_subaccount_type.setVisibility(View.VISIBLE);
			rgSubaccountSelect.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPointSelect(List<SiteSel> siteSels) {
		this.siteSels = siteSels;
		StringBuilder sb = new StringBuilder();
		for(SiteSel siteSel : siteSels){
			if(siteSel.isSelect){
				if(sb.length() != 0){
					sb.append(",");
				}
				sb.append(siteSel.site.getName());
			}
		}
		tvServicePoint.setText(sb.toString());
	}
}
