/*
 * Builds a complaint form for one cargo listing: it loads the complaint types from the dictionary
 * service and shows one selectable row per type. It then submits the chosen type and free text
 * through CargoInfoService.complain. onCreate reads the cargo id and either finishes at once or
 * sets up the UI and starts the load. Row icons share oldSelectView and itemStr so that only one
 * type is selected at a time.
 */
package com.drarilin.androidapp.ui.main.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.enums.DictValueType;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.service.CargoInfoService;
import com.branedor.xline.service.DictService;

import java.util.List;

/**
 * 货源投诉
 */
public class CargoSourceComplaintActivity extends BaseActivity {

	/**
	 * Intent extra key for the cargo id; callers must put a non-zero long under it.
	 */
	public static final String KEY_CARGO_ID = "CARGO_ID";
	private Long cargoInfoId;
	private TableLayout tlContent;
	private EditText etContent;
	private ImageView oldSelectView;
	private String itemStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cargo_source_complaint_activity);
		// A missing extra reads as 0, which is treated as invalid: the activity shows a toast and
		// closes without loading anything.
		cargoInfoId = getIntent().getLongExtra(CargoSourceComplaintActivity.KEY_CARGO_ID, 0);
		if (cargoInfoId == 0) {
			App.showToast("参数错误");
			finish();
		} else {
			initUI();
			loadData();
		}
	}

	private void initUI() {
		titleBar.setLeftText("取消");
		// Submission requires a chosen type; null or empty itemStr shows a toast instead. The
		// request sends the user id, cargo id, type key and the text typed so far, and the screen
		// closes only on success.
		titleBar.addRightText("提交").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StrUtil.null2Str(itemStr).equals("")) {
					App.showToast("请选择投诉类型");
				} else {
					getRpcTaskManager().addOperation(new RpcInvokeOperation<>().setService(CargoInfoService.class).setMethod("complain")
							.setParams(UserCache.getUserId(), cargoInfoId, itemStr, etContent.getText().toString())
							.setCallback(new UICallBack<Void>() {

								@Override
								public void onTaskSucceed(Void result) {
									App.showToast("提交成功");
									finish();
								}
							})).execute();
				}
			}
		});
		tlContent = (TableLayout) findViewById(R.id.tlContent);
		etContent = (EditText) findViewById(R.id.etContent);
	}

	/**
	 * Inflates one row per dictionary entry. The entry's key is both the label shown and the value
	 * stored in itemStr, so the submitted type equals the visible text.
	 */
	private TableRow getItemView(DictValue optInfo) {
		TableRow tr = (TableRow) LayoutInflater.from(this).inflate(R.layout.cargo_source_complaint_item, null);
		TextView tvItemName = (TextView) tr.findViewById(R.id.tvItemName);
		tvItemName.setText(optInfo.getKey());
		ImageView ivSelect = (ImageView) tr.findViewById(R.id.ivSelect);
		tr.setPadding(0, 20, 0, 20);
		ivSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the icon that is already selected does nothing, so a choice can be
				// switched but not cleared. Before the first pick, oldSelectView is null, so there
				// is nothing to uncheck.
				if (v != oldSelectView) {
					if (oldSelectView != null)
						oldSelectView.setImageResource(R.drawable.ico_check_no);
					ivSelect.setImageResource(R.drawable.ico_check_yes);
					itemStr = optInfo.getKey();
					oldSelectView = ivSelect;
				}
			}
		});
		return tr;
	}

	private void loadData() {
		// Turns on the progress indicator and error toasts for the task manager before the
		// dictionary query is queued.
		getRpcTaskManager().enableErrToast(true).enableProgress(true)
				.addOperation(new RpcInvokeOperation<>().setService(DictService.class).setMethod("queryByType")
						.setParams(UserCache.getUserId(), DictValueType.CargoInfoComplainType)
						.setCallback(new UICallBack<List<DictValue>>() {

							@Override
							public void onTaskSucceed(List<DictValue> result) {
								// Clearing first means a repeated load replaces the rows instead
								// of adding to them. A null result leaves the table empty, so no
								// type can be chosen.
								tlContent.removeAllViews();
								if (result != null) {
									for (DictValue dv : result) {
										tlContent.addView(getItemView(dv));
									}
								}
							}
						}))
				.execute();
	}
}
