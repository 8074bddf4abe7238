/*
 * Shows a list of invite text templates and lets the user share one. On creation the activity asks
 * DictService for the InviteTemplate dictionary values of the current user. When that call
 * succeeds, the result is stored in datas and a DataAdapter is attached, so the adapter only reads
 * the list the callback has set. Each row shows the template text followed by a red underlined
 * share prompt. Tapping a row hands the plain template text to the system share chooser.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.service.DictService;

import java.util.List;

public class InviteActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_activity);
		initView();
	}

	ListView listView;

	private void initView() {
		setTitle("邀请好友");
		listView = (ListView) findViewById(R.id.listView);

		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<List<DictValue>>()
						.setService(DictService.class)
						.setMethod("queryByType")
						.setParams(UserCache.getUserId(),
								DictValueType.InviteTemplate)
						.setCallback(new UICallBack<List<DictValue>>() {
							@Override
							public void onTaskSucceed(List<DictValue> result) {
								// The list is assigned before the adapter is created, so getCount
								// sees the loaded size from the first layout pass.
								datas = result;
								listView.setAdapter(new DataAdapter());
							}
						})).execute();
	}

	List<DictValue> datas;

	class DataAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// While datas is still unset, the adapter reports zero rows instead of failing.
			return datas != null ? datas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			TextView textView;
			if (convertView == null) {
				view = LayoutInflater.from(InviteActivity.this)
						.inflate(R.layout.invite_item, null);
				textView = (TextView) view.findViewById(R.id.textView);
				// The row's TextView is kept as the view tag, so recycled rows skip the
				// findViewById lookup.
				view.setTag(textView);
			} else {
				textView = (TextView) view.getTag();
			}
			// The HTML prompt is added only to the displayed text; the text shared on click below
			// is the bare template value.
			String string = datas.get(position).getValue()
					+ "<font color='red' ><u>点击分享</u></font>";
			textView.setText(Html.fromHtml(string));

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, datas.get(position)
							.getValue());
					sendIntent.setType("text/plain");
					// The send intent is wrapped in a chooser so the user picks the target app,
					// and the new-task flag is set on the chooser intent that is started.
					startActivity(Intent.createChooser(sendIntent, "分享选择")
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			});
			return view;
		}
	}
}
