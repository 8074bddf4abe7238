/*
 * Shows a list of caller-supplied items in a dialog pinned to the bottom of the screen at full
 * width, so the user can pick one. The caller's ChooseBankCallback supplies each row's text
 * through getDescribe and receives the tapped item through onSucceed, after which the dialog
 * dismisses itself. The list is fixed at construction and shared by the dialog and its adapter.
 */
package com.branedor.app.wallet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择银行卡号对话框
 */
public class ChooseBankCardDialog<T> extends Dialog {
	
	private List<T> bindcardInfos;
	private LinearLayout llContent;
	private ListView listView;
	private BankListAdapter adapter;
	private Context mContext;
	private ChooseBankCallback callback;

	/**
	 * @param context
	 * @param callback  回调接口，选择银行卡后的回调函数
	 * @param bindcardInfos 银行卡列表
	 */
	public ChooseBankCardDialog(Context context, ChooseBankCallback<T> callback, List<T> bindcardInfos) {
		super(context, R.style.MyDialogStyle);
		this.callback = callback;
		this.mContext = context;
		// A null list becomes an empty one, so the adapter and the click bounds check never
		// dereference null and the dialog simply shows no rows.
		this.bindcardInfos = bindcardInfos == null ? new ArrayList<T>() : bindcardInfos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_bank_dialog);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		// Applied to the window after setContentView so the dialog sits at the bottom edge, as
		// wide as the screen and as tall as its content.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		findView();
		initView();
	}

	private void findView() {
		llContent = (LinearLayout) findViewById(R.id.llContent);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initView() {
		adapter = new BankListAdapter(mContext, bindcardInfos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Nothing happens without a callback or for a position past the list's end;
				// otherwise the item is delivered before dismiss().
				if (callback != null && bindcardInfos.size() > position) {
					callback.onSucceed(bindcardInfos.get(position));
					dismiss();
				}
			}
		});
	}

	class BankListAdapter extends BaseAdapter {

		List<T> mDatas;
		Context mContext;

		public BankListAdapter(Context context, List<T> datas) {
			this.mContext = context;
			this.mDatas = datas == null ? new ArrayList<T>() : datas;
		}

		@Override
		public int getCount() {
			return mDatas != null ? mDatas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDatas != null ? mDatas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View-holder reuse: new rows inflate list_item_textview and keep their TextView in
			// the tag, recycled rows fetch it back; row text is set only when a callback exists.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.list_item_textview, null);
				holder = new ViewHolder();
				holder.tvBank = (TextView) convertView.findViewById(R.id.tvBank);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(callback != null){
				String des = callback.getDescribe(mDatas.get(position));
				holder.tvBank.setText(des);
			}
			return convertView;
		}

	}

	class ViewHolder {
		TextView tvBank;
	}

}
