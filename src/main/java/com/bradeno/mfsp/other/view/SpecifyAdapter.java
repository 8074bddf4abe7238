/*
 * Binds BaseItemVO rows into a sectioned list. A header shows whenever a row's spell differs from
 * the row above, so items with equal spells must sit next to each other. ContactVO rows show an
 * invite-status button. Tapping it stores the button and contact in fields and sends the invite on
 * a background thread. The Handler then applies the reply on its own thread. Only the last tapped
 * row is tracked, because currentButton and mContact are single fields.
 */
package com.bradeno.mfsp.other.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeno.mfsp.other.MResource;
import com.bradeno.mfsp.other.ProgressDialog;
import com.bradeno.mfsp.other.help.DialogHelper;
import com.bradeno.mfsp.other.help.KeyStoreHelper;
import com.bradeno.mfsp.other.http.Constants;
import com.bradeno.mfsp.other.http.HttpClientHelper;
import com.bradeno.mfsp.other.vo.BaseItemVO;
import com.bradeno.mfsp.other.vo.ContactVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpecifyAdapter extends BaseAdapter implements SectionIndexer {

	private List<BaseItemVO> list = null;
	private Context mContext;
	private SectionIndexer mIndexer;
	private ProgressDialog pg;
	/**
	 * Written by the invite thread before each message is sent, then shown by the handler.
	 */
	private String retMsg;
	private Button currentButton;
	private ContactVO mContact;
	
	public SpecifyAdapter(Context mContext, List<BaseItemVO> list) {

		this.mContext = mContext;
		this.list = list;

	}

	public int getCount() {

		return this.list.size();

	}

	public Object getItem(int position) {

		return list.get(position);

	}

	public long getItemId(int position) {

		return position;

	}

	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Inflates the row and caches its four child views in a ViewHolder tag once. Recycled rows
		// read the views back from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					MResource
							.getIdByName(mContext, "layout", "gripay_item"),
					null);
			viewHolder.tvTitle = (TextView) view
					.findViewById(MResource.getIdByName(mContext, "id",
							"section_title"));
			viewHolder.tvLetter = (TextView) view
					.findViewById(MResource.getIdByName(mContext, "id",
							"title"));
			viewHolder.iv_icon = (ImageView) view
					.findViewById(MResource.getIdByName(mContext, "id",
							"image"));
			viewHolder.bt_open = (Button) view
					.findViewById(MResource.getIdByName(mContext, "id",
							"bt_open"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
        final BaseItemVO mContent = list.get(position);
		// Row 0 always shows its header, and later rows show it only when their spell changes. For
		// example, spells A, A, B show headers on rows 0 and 2.
		if (position == 0) {
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setText(mContent.getSpell());
		} else {
			String lastCatalog = list.get(position - 1).getSpell();
			if (mContent.getSpell().equals(lastCatalog)) {
				viewHolder.tvTitle.setVisibility(View.GONE);
			} else {
				viewHolder.tvTitle.setVisibility(View.VISIBLE);
				viewHolder.tvTitle.setText(mContent.getSpell());
			}
		}
		// 不显示ICON,显示button
		if(mContent instanceof ContactVO){
			ContactVO vo = (ContactVO)mContent;
			// Statuses 1 and 2 disable the button on a transparent background. Any other value
			// gives an enabled invite button.
			if(vo.getStatus() == 1){
				//已开通，已被匹配
				viewHolder.bt_open.setText("已开通");
				viewHolder.bt_open.setEnabled(false);
				viewHolder.bt_open.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "transparent"));
				viewHolder.bt_open.setTextColor(mContext.getResources().getColor(
						MResource.getIdByName(mContext, "color", "general_match_blue")));
			}else if(vo.getStatus() == 2){
				//已邀请，不能再点击
				viewHolder.bt_open.setText("已邀请");
				viewHolder.bt_open.setEnabled(false);
				viewHolder.bt_open.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "transparent"));
				viewHolder.bt_open.setTextColor(mContext.getResources().getColor(
						MResource.getIdByName(mContext, "color", "general_match_blue")));
			}else{
				viewHolder.bt_open.setText("邀请");
				viewHolder.bt_open.setEnabled(true);
				viewHolder.bt_open.setBackgroundResource(MResource.getIdByName(
						mContext, "drawable", "gripay_blue_large_arc_button"));
				viewHolder.bt_open.setTextColor(mContext.getResources().getColor(
						MResource.getIdByName(mContext, "color", "white")));
			}
			viewHolder.iv_icon.setVisibility(View.GONE);
			viewHolder.bt_open.setVisibility(View.VISIBLE);
			// Each bind sets a new listener, so a recycled button invites the contact of its
			// current row.
			viewHolder.bt_open.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					currentButton = (Button)view;
					mContact = (ContactVO)mContent;
					Invite(mContact.getMobileNo());
				}
			});
		}else{
			viewHolder.iv_icon.setVisibility(View.GONE);
			viewHolder.bt_open.setVisibility(View.GONE);
		}
		viewHolder.tvLetter.setText(this.list.get(position).getDisplaytext());
		return view;
	}

	static final class ViewHolder {
		TextView tvLetter;
		ImageView iv_icon;
		Button bt_open;
		TextView tvTitle;
		
	}

	public Object[] getSections() {
		return null;
	}

	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * 传入的值得是该字母的大写Unicode值
	 * */
	public int getPositionForSection(int section) {
        // '!' maps to the top. Otherwise the first item whose uppercased spell starts with section
        // is found, and i + 1 is returned, so a match at index 3 gives 4. -1 means no match, and
        // an empty spell throws at charAt(0).
        if (section == '!') {
        	return 0;      	
        }else{
        	
        	for (int i = 0; i < getCount(); i++) {
        		BaseItemVO mContent = list.get(i);
        		String spell = mContent.getSpell();
        		char firstChar = spell.toUpperCase().charAt(0);
        		if (firstChar == section) {
        			return i+1;
        		}
        	}
        }
		return -1;
	}
	/**
	 * Runs on the Looper of the thread that creates the adapter. Code 0 means success, -1 a failed
	 * or broken request, and -4 a reply without rescode, which opens the exit dialog. Exceptions
	 * here are dropped.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch(msg.what){
					case -2:
						Toast.makeText(mContext, retMsg, Toast.LENGTH_SHORT).show();
						break;
					case -1:
						Toast.makeText(mContext, retMsg, Toast.LENGTH_SHORT).show();
						break;
					case 0:
						
						// 邀请成功
						Toast.makeText(mContext, retMsg, Toast.LENGTH_SHORT).show();
						currentButton.setEnabled(false);
						currentButton.setText("已邀请");
						// Status 2 makes later binds of this row show the disabled invited state.
						mContact.setStatus(2);
						currentButton.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "transparent"));
						currentButton.setTextColor(mContext.getResources().getColor(MResource.getIdByName(mContext, "color", "general_match_blue")));
						
						break;
					case -4:
						DialogHelper.createExitSysDialog(mContext, "提示", retMsg);
						break;
				}
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Shows a cancelable progress dialog, then posts the invited mobile and the local customer
	 * mobile over HTTP with the app keystore, off the main thread.
	 */
	private void Invite(final String mobile) {
		pg = ProgressDialog.show(mContext, "请稍候",
			"正在加载中......",
			true, true);
		new Thread() {
			@Override
			public void run() {
				try {
					Map<String, String> postValues = new HashMap<String, String>();
					postValues.put("invateno", mobile);
					postValues.put("mfspcount", Constants.localinfo.getCusmobile());
					String request = HttpClientHelper.http_post(
							Constants.INVITE_CONTACT_URL, 
							postValues, true,
							KeyStoreHelper.getKeyStore(mContext));
					pg.dismiss();					
					JSONObject jo = new JSONObject(request);					
					// Code "00" sends 0, any other code sends -1, and no rescode sends -4. Both
					// branches need resdesc, or the catch below runs.
					if(jo.has("rescode")){
						retMsg = jo.getString("resdesc");
						if(jo.getString("rescode").equals("00")){
						
							handler.sendEmptyMessage(0);
						}else{															
							handler.sendEmptyMessage(-1);
						}
					}else{
						retMsg = jo.getString("resdesc");
						handler.sendEmptyMessage(-4);
					}
				} catch (Exception e) {					
					// Network, keystore or JSON failures dismiss the dialog and report a fixed
					// retry message through code -1.
					pg.dismiss();
					retMsg = "邀请失败，请稍后重试！";
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

}
