/*
 * Lists the settlement account types for the cached user, company and site, and returns the one
 * the user picks to the caller. Tapping a row sets RESULT_OK with that AccountinfoMode serialized
 * under TYPE_MODE and finishes the activity. Leaving with the back key or the title bar's left
 * button returns the first loaded entry in the same way. If nothing loaded, no result is set.
 * DataAdapter holds the fetched list and maps each entry's account type to an icon and label.
 */
package com.drarilin.androidapp.ui.main.wallet.walletUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.enums.finance.AccountInfoType;
import com.branedor.xline.model.finance.AccountinfoMode;

import java.util.ArrayList;
import java.util.List;

public class SelectSettleTypeActivity extends BaseActivity {
	private ListView listView;
	private DataAdapter adapter;
	public static final String TYPE_MODE = "TYPE_MODE";
	public static final int SELECT_SETTLE_TYPE = 8209;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_settle_type);
		initView();
		loadData();
	}
	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new DataAdapter(this);
		listView.setAdapter(adapter);
	}
	
	private void loadData(){
		
		// The request runs with a progress indicator. A null result leaves the adapter's initial
		// empty list, so the screen shows no rows.
		long userId = UserCache.getUserId();
		long companyId = UserCache.getCompanyId();		
		long siteId = UserCache.getSiteId();
		ZxrApiUtil.queryAccountinfolist(getRpcTaskManager().enableProgress(true), userId, companyId, siteId,
				new UICallBack<List<AccountinfoMode>>() {
					@Override
					public void onTaskSucceed(List<AccountinfoMode> result) {
						if(result != null){
							adapter.setDatas(result);
							adapter.notifyDataSetChanged();
						}
					}
						
		});
	}
	@Override
	public void onBackPressed() {
		
		// With at least one entry loaded, the first is returned as the default choice with
		// RESULT_OK. With none, no result is set, so the caller receives Android's default
		// RESULT_CANCELED.
		AccountinfoMode typeMode = new AccountinfoMode();
		if(adapter != null){
			if(adapter.getmDatas() != null){
				if(adapter.getmDatas().size() > 0 ){
					typeMode = (AccountinfoMode) adapter.getItem(0);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable(TYPE_MODE, typeMode);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}
			}
		}
		super.onBackPressed();
	}
	/**
	 * Same default-result rule as onBackPressed, applied to the title bar's left button before the
	 * base handling runs.
	 */
	@Override
	public void onTitleLeftClick(View v) {
		
		AccountinfoMode typeMode = new AccountinfoMode();
		if(adapter != null){
			if(adapter.getmDatas() != null){
				if(adapter.getmDatas().size() > 0 ){
					typeMode = (AccountinfoMode) adapter.getItem(0);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable(TYPE_MODE, typeMode);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}
			}
		}
		super.onTitleLeftClick(v);
	}
	/**
	 * mDatas is never null: the constructor starts it empty and setDatas turns null into an empty
	 * list. setDatas keeps the list it is given rather than a copy, and the caller must call
	 * notifyDataSetChanged afterwards, as loadData does.
	 */
	public class DataAdapter  extends BaseAdapter{
		protected Context mContext = null;
		protected List<AccountinfoMode> mDatas = null;
		public List<AccountinfoMode> getmDatas() {
			return mDatas;
		}
		public void setDatas(List<AccountinfoMode> datas) {
			if(datas == null){
				mDatas = new ArrayList<AccountinfoMode>();
			}else{
				mDatas = datas;
			}
		}
		public DataAdapter(Context context){
			mContext = context;	
			mDatas = new ArrayList<AccountinfoMode>(0);
		}
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder viewHolder = null;;
			// Rows are recycled. A fresh row is inflated and its two views cached in a ViewHolder
			// stored as its tag; a reused row takes the holder back from the tag.
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.settle_type_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final AccountinfoMode typeMode = mDatas.get(position);
			
			// The type string is compared with the names of the Cash, Bank and OilCard types. Any
			// other value falls through to the generic other-account icon and label.
			String type = typeMode.getAccountType();
			if(type.equals(AccountInfoType.Cash.getName())){			
				viewHolder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.cashpay_icon));
				viewHolder.textView.setText("现金");
			}else if(type.equals(AccountInfoType.Bank.getName())){
				viewHolder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.unionpay_icon));
				viewHolder.textView.setText("银行卡");
			}else if(type.equals(AccountInfoType.OilCard.getName())){
				viewHolder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.oilpay_icon));
				viewHolder.textView.setText("油卡");
			}else {
				viewHolder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.otherpay_icon));
				viewHolder.textView.setText("其他账户-微信/支付宝等");
			}
			// The listener is set on every bind, not only at inflation, so a recycled row returns
			// the entry now at this position rather than the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();				
					Bundle bundle = new Bundle();
					bundle.putSerializable(TYPE_MODE, typeMode);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent); 
					SelectSettleTypeActivity.this.finish();
					
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Caches a row's icon and label views, so getView skips findViewById for rows it reuses.
	 */
	class ViewHolder{
		ImageView imageView;
		TextView textView;
		
	}
}
