/*
 * Shows the user's friend list grouped by pinyin initial, with a side bar for jumping to a letter
 * and a red marker when the invite list is non-empty. onCreateView builds the views and adds a
 * floating letter label to the window, and onDestroyView removes it again. Every onStart calls
 * load, which queues the friend query and then the invite query on the fragment's RPC task
 * manager. Tapping a friend looks up that user's blue page and opens its detail screen, or shows a
 * toast when there is none.
 */
package com.drarilin.androidapp.ui.home.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.Adapter.BaseMyAdapter;
import com.drarilin.androidapp.ui.framwork.Commom.PingYinUtil;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.framwork.customview.SideBar;
import com.drarilin.androidapp.ui.main.CircleFragment;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.main.MainChildFragment;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.Friend;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.WhoInviteMe;
import com.branedor.xline.service.BluePageService;
import com.branedor.xline.service.FriendService;

import java.util.Comparator;
import java.util.List;

/**
 * 通讯录
 */
public class ContactFragment extends MainChildFragment {

	ListView lv;
	BaseMyAdapter<Friend> mAdapter;
	View red;
	RelativeLayout rl_new_contact;
	View rootView;
	SideBar sideBar;
	TextView mDialogText;
	WindowManager mWindowManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no current site set, RPC errors from this fragment are not shown as toasts.
		if (RoleManager.isCurrentSiteNotSet()) {
			getRpcTaskManager().enableErrToast(false);
		}
		mAdapter = new ContactAdapter(getActivity());
		rootView = inflater.inflate(R.layout.fragment_contact, null);
		lv = (ListView) rootView.findViewById(R.id.lv);
		rl_new_contact = (RelativeLayout) rootView.findViewById(R.id.rl_new_contact);
		rl_new_contact.setVisibility(View.VISIBLE);
		rl_new_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), NewContactActivity.class));
			}
		});
		red = rootView.findViewById(R.id.red);
		red.setVisibility(View.GONE);
		lv.setAdapter(mAdapter);
		mDialogText = (TextView) inflater.inflate(R.layout.contact_position, null, false);
		// The letter label lives in its own window rather than in the layout. Being not focusable
		// and not touchable, it lets touches pass through to the list below.
		mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		mDialogText.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				// 宽度
				WindowManager.LayoutParams.WRAP_CONTENT,
				// 高度
				WindowManager.LayoutParams.WRAP_CONTENT,
				// 类型
				WindowManager.LayoutParams.TYPE_APPLICATION,
				// 效果
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						// 背景透明
						PixelFormat.TRANSLUCENT);
		// The view is added to the window on every onCreateView and removed in onDestroyView.
		mWindowManager.addView(mDialogText, lp);
		sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
		sideBar.setVisibility(View.VISIBLE);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the friend from the adapter data at the tapped row, so the adapter must
				// still hold the list that was on screen.
				Long clientId = mAdapter.getData().get(position).getUserId();
				getRpcTaskManager().enableProgress(false).enableErrToast(true)
						.addOperation(new RpcInvokeOperation<BluePageDetail>()
								.setService(BluePageService.class)
								.setMethod("queryByUserId")
								.setParams(clientId).setCallback(new UICallBack<BluePageDetail>() {
									@Override
									public void onGetCache(Object obj) {
										// A cached result goes through the same path as a fresh
										// one, so both open the detail screen or show the toast.
										onTaskSucceed((BluePageDetail)obj);
									}

									@Override
									public void onTaskSucceed(BluePageDetail detail) {
										// A missing detail and a detail without a blue page are
										// handled alike, with the same toast used by both failure
										// callbacks.
										if(detail!=null&&detail.getBluePage()!=null){
											BluePageDetailActivity_.intent(getActivity()).bluePage(detail.getBluePage()).start();
										}else{
											App.showToast("未开通店铺");
										}

									}

									@Override
									public void onTaskFailure(String error) {
										super.onTaskFailure(error);
										App.showToast("未开通店铺");
									}

									@Override
									public void onTaskFailure(String err, String body) {
										super.onTaskFailure(err, body);
										App.showToast("未开通店铺");
									}
								})).execute();

			}
		});

		sideBar.setListView(lv);
		sideBar.setTextView(mDialogText);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Nulling the label after removal means a second onDestroyView does not try to remove a
		// view that is no longer attached.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
			mDialogText = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloading on each start refreshes both the friend list and the invite marker whenever
		// the fragment becomes visible again.
		load();
	}

	public void load() {
		// Queries FriendService.queryFriendList for the cached user id with the fixed arguments 1
		// and 100. A null result or null records leaves the adapter unchanged.
		getRpcTaskManager().addOperation(new RpcInvokeOperation<Paginator<Friend>>()
				.setService(FriendService.class)
				.setMethod("queryFriendList")
				.setParams(UserCache.getUserId(), null, 1, 100)
				.setCallback(new UICallBack<Paginator<Friend>>() {
					@Override
					public void onTaskSucceed(Paginator<Friend> wifiPaginator) {
						if (wifiPaginator != null && wifiPaginator.getRecords() != null) {
							List<Friend> list = wifiPaginator.getRecords();
							mAdapter.setData(list);
							// The tab title is set only under a CircleFragment. Tab 3 shows the
							// record count, so 12 records give "通讯录(12)".
							if(getParentFragment() instanceof CircleFragment){
								((CircleFragment)getParentFragment()).setTabTitle(3,"通讯录("+list.size()+")");
							}
						}
					}

					@Override
					public void onTaskFailure(String error) {
						super.onTaskFailure(error);
					}

					@Override
					public void onTaskFailure(String err, String body) {
						super.onTaskFailure(err, body);
					}
				})).execute();
		// Queued after the friend query, so each load refreshes the red marker as well.
		loadInviteMe();
	}

	@Override
	public void onSelected() {
	}

	/**
	 * Orders contacts by the pinyin of their names, ignoring case.
	 */
	public class PinyinComparator implements Comparator<Utils.Contact> {

		@Override
		public int compare(Utils.Contact o1, Utils.Contact o2) {
			String pinyin1 = PingYinUtil.getPingYin(o1.name);
			String pinyin2 = PingYinUtil.getPingYin(o2.name);
			return pinyin1.compareToIgnoreCase(pinyin2);
		}

	}

	class ContactAdapter extends BaseMyAdapter<Friend> implements SectionIndexer {
		DisplayImageOptions options;

		public ContactAdapter(Context context) {
			super(context);
			// Rows with an empty or failing URI show the default head. Resetting the view before
			// loading keeps a recycled row from briefly showing the previous avatar.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.zxr_default_head)
					.showImageOnFail(R.drawable.zxr_default_head)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Friend friend = getData().get(position);
			// The avatar is loaded from whatever getPhone returns.
			String headUrl = friend.getPhone();
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_contact_item, null);
				holder = new ViewHolder();
				holder.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
				holder.ivAvatar = (ImageView) convertView.findViewById(R.id.contactitem_avatar_iv);
				holder.tvNick = (TextView) convertView.findViewById(R.id.contactitem_nick);
				// The option view is hidden only when a row is inflated; reused rows were already
				// hidden when they were created.
				convertView.findViewById(R.id.option).setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The initial is the first character of the first-spell string, so "zs" becomes "z". A
			// row shows its header only at position 0 or when its initial differs from the
			// previous row's initial. The list is not sorted here, so rows with the same initial
			// get one header only if they are already adjacent.
			String catalog = PingYinUtil.converterToFirstSpell(StrUtil.null2Str(friend.getName())); // 获取汉字的拼音首字母
			if (!StrUtil.null2Str(catalog).equals("") && catalog.length() > 1)
			{
				catalog = catalog.substring(0, 1);
			}
			if (position == 0) {
				holder.tvCatalog.setVisibility(View.VISIBLE);
				holder.tvCatalog.setText(catalog);
			} else {
				String lastCatalog = PingYinUtil.converterToFirstSpell(StrUtil.null2Str(getData().get(position-1).getName())); // 获取汉字的拼音首字母
				if (!StrUtil.null2Str(lastCatalog).equals("") && lastCatalog.length() > 1)
				{
					lastCatalog = lastCatalog.substring(0, 1);
				}
				if (catalog.equals(lastCatalog)) {
					holder.tvCatalog.setVisibility(View.GONE);
				} else {
					holder.tvCatalog.setVisibility(View.VISIBLE);
					holder.tvCatalog.setText(catalog);
				}
			}
			ImageLoader.getInstance().displayImage(headUrl, holder.ivAvatar, options);
			holder.tvNick.setText(friend.getName());
			return convertView;
		}


		@Override
		public int getPositionForSection(int section) {
			// Scans from the top and returns the first row whose upper-cased initial equals the
			// section character. For example, section 'A' (65) matches the first name whose
			// initial is "a" or "A". Returns -1 when nothing matches.
			for (int i = 0; i < getData().size(); i++) {
				String l ="";
				try{
					// If this throws, for example on an empty first-spell result, l stays empty
					// and the row is skipped.
					l = PingYinUtil.converterToFirstSpell(getData().get(i).getName())
							.substring(0, 1);
				}
				catch(Exception e){
				}
				// 名字为空时没有首字母，跳过
				if (l.isEmpty()) {
					continue;
				}
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		/**
		 * Stored as the row's tag so reused rows skip the findViewById lookups.
		 */
		class ViewHolder {
			TextView tvCatalog;// 目录
			ImageView ivAvatar;// 头像
			TextView tvNick;// 昵称
		}

	}
	/**
	 * Holds the last non-null invite records. It keeps its old value when the server returns a
	 * null pager.
	 */
	List<WhoInviteMe> whoInviteMes;
	void loadInviteMe(){
		getRpcTaskManager().addOperation(new RpcInvokeOperation<Paginator<WhoInviteMe>>().setService(FriendService.class)
				.setMethod("inviteMeList")
				.setParams(UserCache.getUserId(),null, 1, 100).setCallback(new UICallBack<Paginator<WhoInviteMe>>() {
					@Override
					public void onTaskSucceed(Paginator<WhoInviteMe> pager) {
						// The marker is shown only for a non-empty record list. A null pager, null
						// records or an empty list hide it, while a failed call leaves it as it
						// was.
						boolean aa = false;
						if(pager!=null){
							whoInviteMes = pager.getRecords();
							if(whoInviteMes!=null&& whoInviteMes.size()>0){
								aa = true;
								red.setVisibility(View.VISIBLE);
							}
						}
						if(!aa){
							red.setVisibility(View.GONE);
						}
					}
					@Override
					public void onTaskFailure(String error) {
						super.onTaskFailure(error);
					}
					@Override
					public void onTaskFailure(String err, String body) {
						super.onTaskFailure(err, body);
					}
				})).execute();
	}
}
