/*
 * Screen for choosing which table columns are shown, and in what order, for the model named in the
 * intent extra. The root view stays hidden until the column list loads. The loaded styles are
 * sorted by column index. The first style is pinned as a fixed, always-checked row, and the rest
 * go into a drag-sort list. Dragging renumbers colIndex from 1, tapping toggles needShow, and
 * saving puts the first style back, sorts, and sends the list. A successful save finishes with
 * RESULT_OK.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.framwork.Adapter.BaseMyAdapter;
import com.drarilin.androidapp.ui.framwork.customview.dslv.DragSortListView;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义列表样式
 * Activity
 * 
 */
public class ZxrTableConfigSettingActivity extends BaseActivity{

	public static final String TAG="ZxrTableConfigSetting";
	/**
	 * Intent extra key read by checkExtra. A missing or empty value shows a toast and finishes the
	 * activity.
	 */
	public static final String MODEL_NAME="modelName";
	public static final int DEFAULT_REQ_CODE=10086;
	private DragSortListView lv;
	/**
	 * Every loaded column except the first, in colIndex order. The drop and click listeners index
	 * it by the same positions as the adapter rows.
	 */
	private List<UserTableColumnStyle> list;
	/**
	 * The lowest-index column. It is shown fixed, cannot be unchecked, and is added back to the
	 * list on save.
	 */
	private UserTableColumnStyle headStyle;
	private LinearLayout ll_headStyle;

	private DataAdapter adapter;
	private String modelName;
	/**
	 * Guard for saveConfig. It is set when a save starts and cleared on success, on failure, or
	 * when no column is checked.
	 */
	boolean isSaveing=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_custom_billing_history);
		// The root view stays hidden until getConfig succeeds, so the user never sees a
		// half-filled screen.
		findViewById(R.id.root).setVisibility(View.GONE);
		
		// finish() only schedules closing, so initView and getConfig still run afterwards.
		checkExtra();
		initView();
		
		getConfig();
	}

	private void getConfig() 
	{
		TableCenter.getConfigByModelName(getRpcTaskManager(), modelName, new UICallBack<List<UserTableColumnStyle>>()
				{

			@Override
			public void onTaskSucceed(List<UserTableColumnStyle> result) 
			{
				// A null or empty result closes the screen with no message.
				if(result==null||result.size()==0)
				{
					finish();
				}
				else
				{
					Collections.sort(result, new TableCenter.SortByColumnIndex());
					list=result;
					headStyle=list.get(0);
					// The first column is removed so that only the other columns can be dragged or
					// toggled. Its own colIndex is left unchanged.
					list.remove(0);
					((TextView) ll_headStyle.findViewById(R.id.num)).setText("0");
					TextView tv_itemName=(TextView) ll_headStyle.findViewById(R.id.tv);
					tv_itemName.setText(headStyle.getColName());
					ll_headStyle.findViewById(R.id.drag_handle).setVisibility(View.GONE);
					ImageView iv_check=(ImageView) ll_headStyle.findViewById(R.id.iv);
					iv_check.setImageResource(R.drawable.ico_check_yes);
					// Tapping the fixed row only shows a toast, so its needShow value is never
					// changed here.
					ll_headStyle.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							App.showToast("运单编号为必选项");
						}
					});
					
					adapter=new DataAdapter(ZxrTableConfigSettingActivity.this);
					adapter.setData(list);
					lv.setAdapter(adapter);
					lv.setDropListener(new DragSortListView.DropListener()
					{
						@Override
						public void drop(int from, int to) 
						{
							// The moved item is removed from the adapter without a refresh,
							// passing false, and reinserted. The full refresh comes after
							// renumbering.
							UserTableColumnStyle aItem = adapter.getItem(from);
							list.add(to, list.remove(from));
							adapter.remove(aItem,false);
							adapter.insert(aItem, to);
							
							// Positions are renumbered from 1. For example, dragging A from 0 to 2
							// in [A,B,C] gives [B,C,A] with indices 1, 2, 3, and that numbering
							// sets the saved order.
							for (int i = 0; i < list.size(); i++)
							{
								list.get(i).setColIndex(i+1);
							}
							adapter.notifyDataSetChanged();
						}
					});
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) 
						{
							UserTableColumnStyle style = list.get(position);
							// The checkbox icon is flipped directly on the tapped view, without
							// calling notifyDataSetChanged. getView restores it from needShow when
							// the view is rebound.
							ImageView iv_check=(ImageView) view.findViewById(R.id.iv);
							boolean selected=iv_check.isSelected();
							iv_check.setSelected(!selected);
							style.setNeedShow(!style.getNeedShow());
						}
					});
					findViewById(R.id.root).setVisibility(View.VISIBLE);
				}
			}
				});
	}
	
	private void checkExtra() 
	{
		modelName=getIntent().getStringExtra(MODEL_NAME);
		if(TextUtils.isEmpty(modelName))
		{
			App.showToast("参数错误");
			finish();
		}
	}
	
	private void initView()
	{
		setTitle("自定义表格样式");
		titleBar.addRightText("保存").setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				saveConfig();
			}
		});
		
		lv=(DragSortListView) findViewById(R.id.dslv_setting);
		ll_headStyle=(LinearLayout) findViewById(R.id.ll_headStyle);
	}

	private void saveConfig() 
	{
		// Blocks a second save while one is running, and any save before the columns have loaded;
		// the flag is cleared on success, on a failed request or on validation failure.
		if(!isSaveing&&adapter!=null)
		{
			isSaveing=true;
		}
		else
		{
			return;
		}
		List<UserTableColumnStyle> adapterData=adapter.getData();
		int showCount=0;
		// The loop stops at the first checked column, so showCount is only ever 0 or 1. It records
		// whether any column besides the fixed one is shown.
		for (UserTableColumnStyle userTableColumnStyle : adapterData)
		{
			if(userTableColumnStyle.getNeedShow())
			{
				showCount++;
				break;
			}
		}
		if(showCount==0)
		{
			isSaveing=false;
			App.showToast("至少选择一个项目");
		}
		else
		{
			ArrayList<UserTableColumnStyle> commitList=new ArrayList<UserTableColumnStyle>();
			// The fixed column is added back before sorting so that commitList holds every column
			// in colIndex order.
			commitList.add(headStyle);
			commitList.addAll(adapterData);
			Collections.sort(commitList, new TableCenter.SortByColumnIndex());
			getRpcTaskManager().enableProgress(true);
			
			TableCenter.saveConfig(getRpcTaskManager(), commitList, new UICallBack<Void>()
			{
				@Override
				public void onTaskSucceed(Void result) 
				{
					isSaveing=false;
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onTaskFailure(String failReason) 
				{
					// On failure only the guard is cleared, so the screen stays open and the user
					// can press save again.
					isSaveing=false;
				}
			});
		}
	}

	
	public class DataAdapter extends BaseMyAdapter<UserTableColumnStyle>
	{

		public DataAdapter(Context mcontext) 
		{
			super(mcontext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			Holder holder = null;

			if (convertView == null)
			{
				holder = new Holder();
				convertView = getInflater().inflate(R.layout.custom_model_item, parent, false);

				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);

				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			UserTableColumnStyle style = getItem(position);
			// Row numbers count from 1, matching the colIndex values the drop listener assigns.
			holder.num.setText(""+(1+position));
			holder.tv.setText(style.getColName());
			holder.iv.setSelected(checkSelected(style));
			return convertView;
		}
		private boolean checkSelected(UserTableColumnStyle style) 
		{
			// A null style counts as unchecked.
			return style==null?false:style.getNeedShow();
		}
		
		class Holder 
		{
			public TextView num;
			public TextView tv;
			public ImageView iv;
		}
	}
}
