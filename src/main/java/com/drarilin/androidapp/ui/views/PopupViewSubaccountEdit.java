/*
 * Shows a popup card with a sub-account's details and offers change, delete and close actions. The
 * four-argument constructor stores the ChildUser, the site list and the listener before
 * initPopupView fills the views, so childUser is set by the time the fields are read. All buttons
 * route to this class's onClick. Change and a confirmed delete dismiss the popup and then notify
 * the SubaccountEditListener with the same ChildUser.
 */
package com.drarilin.androidapp.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Site;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PopupViewSubaccountEdit extends PopupWindow implements View.OnClickListener {

	/**
	 * Used by onClick to build the delete dialog and read its button labels.
	 */
	private Context context;
	private View mMenuView;

	private SubaccountEditListener listener = null;
	private ChildUser childUser;
	private List<Site> siteList;
	
	public PopupViewSubaccountEdit(Activity context){
		super(context);
		
		this.context = context;
		
	}

	public PopupViewSubaccountEdit(Activity context, ChildUser childUser, List<Site> siteList,
			SubaccountEditListener listener) {
		super(context);
		this.listener = listener;
        this.childUser = childUser;
        this.siteList = siteList;
        this.context = context;
		initPopupView(context);
	}

	private void initPopupView(Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_view_subaccount_edit, null);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
        
        ViewGroup pop_layout = (ViewGroup) mMenuView.findViewById(R.id.pop_layout);
        // The card itself goes to onClick's default branch, so taps on it do nothing.
        pop_layout.setOnClickListener(this);
        
        TextView tvBindingPhone = (TextView) mMenuView.findViewById(R.id.tvBindingPhone);
        TextView tvBindingRole = (TextView) mMenuView.findViewById(R.id.tvBindingRole);        
        TextView tvBindingName = (TextView) mMenuView.findViewById(R.id.tvBindingName);
        TextView tvBindingPoint = (TextView) mMenuView.findViewById(R.id.tvBindingPoint);
        TextView tvCreateTime = (TextView) mMenuView.findViewById(R.id.tvCreateTime);
        TextView tvLoginNumber = (TextView) mMenuView.findViewById(R.id.tvLoginNumber);
        TextView tvLoginLastTime = (TextView) mMenuView.findViewById(R.id.tvLoginLastTime);
        
        Button btnChange = (Button) mMenuView.findViewById(R.id.btnChange);
        Button btnDelete = (Button) mMenuView.findViewById(R.id.btnDelete);
        ImageButton btnClose= (ImageButton) mMenuView.findViewById(R.id.btnClose);
        
        btnChange.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        
		// One formatter serves all three date fields. A null date or a null login count leaves
		// that field as it was inflated.
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date dt = null;
		String s = "";
		
		// 创建时间
		dt = childUser.getRegDate();
		if(dt != null) tvCreateTime.setText(fmt.format(dt));

		// 登录次数
		if(childUser.getLoginCount() != null) tvLoginNumber.setText(childUser.getLoginCount() + "");
		
		// 最近登录
		dt = childUser.getLastLoginTime();
		if(dt != null) tvLoginLastTime.setText(fmt.format(dt));
		
		// 联系电话
		tvBindingPhone.setText(childUser.getUser().getPhone());

		// 职位
		List<Long> roles = childUser.getRoleId();
		// Each role name is appended with a leading comma, and the first comma is cut off
		// afterwards, e.g. roles [2, 4] build ",开单员,站点负责人" and show "开单员,站点负责人". Ids without a
		// matching branch add nothing, and no roles give an empty text.
		s = "";
		if(roles != null && roles.size() > 0){
			for(Long role : roles){
				// 角色
				// id=2   角色为“开单员”
				// id=4   角色为“站点负责人”
				if(role == 2){					
					s += ",开单员";
				}else if(role == 4){
					s += ",站点负责人";
				}else if(role == 4){
					s += ",高级站点负责人";
				}
			}
		}
		if(s.length() > 0) s = s.substring(1);
		tvBindingRole.setText(s);
		
		// 姓名
		tvBindingName.setText(childUser.getUser().getName());
		
		// 负责站点
		if(siteList != null){
			StringBuilder sb = new StringBuilder();
			Iterator<Long> siteId = childUser.getSiteId().iterator();
			while (siteId.hasNext()) {
				Long id = siteId.next();
				Iterator<Site> sites = siteList.iterator();
				while(sites.hasNext()){
					Site site = sites.next();
					// equals compares the Long values, so id 7 matches a site whose id is 7 even
					// when they are different Long objects.
					if(site.getId().equals(id)){
						if(sb.length() != 0) sb.append("\n");
						sb.append(site.getName());
						break;
					}
				}
			}
			tvBindingPoint.setText(sb.toString());
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDelete:
			
			// Asks before deleting. Both dialog buttons close the popup, but only the positive one
			// calls onDelete.
			new MyAlertDialog.Builder(context)
			.setTitle("删除")
			.setMessage("您确定要删除该子账户?")
			.setNegativeButton(context.getString(R.string.btntext_cancel),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dismiss();
				}

			}).setPositiveButton(context.getString(R.string.btntext_confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 销毁弹出框
					dismiss();
					if (listener != null){
						listener.onDelete(childUser);
					};
				}
			})
			.show();
			break;
		case R.id.btnClose:
			dismiss();
			break;
		case R.id.btnChange:
			// The popup is dismissed before onChange, so the listener runs with it already
			// closing.
			dismiss();
			
			if (listener != null) listener.onChange(childUser);
			break;
		default:
			break;
		}
	}

	public interface SubaccountEditListener {
		public void onDelete(ChildUser childUser);
		public void onChange(ChildUser childUser);
	}
	
	/**
	 * A message with what 0 acts like a confirmed delete, dismissing and calling onDelete; 1 only
	 * dismisses; any other value is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 删除
				dismiss();
				
				if (PopupViewSubaccountEdit.this.listener!=null){
					PopupViewSubaccountEdit.this.listener.onDelete(childUser);
				};
				

				break;
			case 1:
				dismiss();
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
