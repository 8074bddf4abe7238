/*
 * Shows the user's groups in two sections: groups they created appear in a ListView, and groups
 * they joined appear in a FixListLayout placed inside that ListView's footer, so both sections
 * scroll together. initView builds the views and the two adapters over empty lists. onResume and
 * the debounced search box both call loadGroup, which queries through ZxrChatUtil with the current
 * keyword and, on success, swaps the new lists into the adapters. Tapping a group in either
 * section opens ZxrChatActivity in group mode, passing the group id and the cached user phone.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.ui.views.FixListLayout;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImMyGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组界面
 *
 */
public class ChatMyGroupFragment extends BaseFragment {
	/**
	 * Both adapters are built once in initView; loadGroup only swaps their data and never replaces
	 * the adapters themselves.
	 */
	MyGroupListAdapter adapterAdd = null;
	MyGroupListAdapter adapterCreate = null;

	/**
	 * These fields are null until initView runs; after that, loadGroup replaces them with the
	 * lists from each server result, so the references change on every load.
	 */
	List<ImGroup> createGroupList = null; // 我创建的群
	List<ImGroup> joinGroupList = null; // 我加入的群
	ImMyGroup imMyGroup = null; // 利用ImMyGroup存储我创建的群和我加入的群
	/**
	 * Passed to enableProgress by loadGroup: it is true for loads from onResume and false only
	 * while the delayed search task is calling it, so keyword searches run without the progress
	 * indicator.
	 */
	private boolean isEnableLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_chat_my_group, null);

		return view;
	}

	@Override
	protected void initView() {
		imMyGroup = new ImMyGroup();
		createGroupList = new ArrayList<ImGroup>();
		joinGroupList = new ArrayList<ImGroup>();

		// 搜索框
		inputKeyword = (EditText) findViewById(R.id.inputKeyword);
		// 我创建的
		lvMyCreate = (ListView) findViewById(R.id.lvMyCreate);
		// 我创建的标题
		tvModify = (TextView) findViewById(R.id.tvModify);
		// 我加入的群列表项
		LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The joined-group list sits inside the footer of the created-group ListView, so both
		// sections scroll as one list; tvMyJoin is the footer's own title, found by the same id as
		// tvModify but looked up within footView.
		footView = inflater.inflate(R.layout.footer_view, lvMyCreate, false);
		tvMyJoin = (TextView) footView.findViewById(R.id.tvModify);
		lvMyCreate.addFooterView(footView);
		lvAdd = (FixListLayout) footView.findViewById(R.id.lvAdd);

		adapterAdd = new MyGroupListAdapter(getActivity(), joinGroupList);
		adapterCreate = new MyGroupListAdapter(getActivity(), createGroupList);
		lvMyCreate.setAdapter(adapterCreate);
		lvMyCreate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns null for the footer row because addFooterView(View)
				// registers it with null data, so a tap on the joined-groups footer area opens
				// nothing here.
				ImGroup imGroup = (ImGroup) parent.getItemAtPosition(position);
				if (imGroup != null) {
					Intent intent = new Intent(ChatMyGroupFragment.this.getActivity(), ZxrChatActivity.class);
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", imGroup.getGroupid());
					intent.putExtra("userId", UserCache.getUserPhone());
					startActivity(intent);
				}
			}
		});

		lvAdd.setAdapter(adapterAdd);
		lvAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the fragment field rather than the adapter; loadGroup gives adapterAdd the
				// same list it stores in this field, so the positions line up.
				ImGroup imGroup = joinGroupList.get(position);
				Intent intent = new Intent(ChatMyGroupFragment.this.getActivity(), ZxrChatActivity.class);
				intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
				intent.putExtra("groupId", imGroup.getGroupid());
				intent.putExtra("userId", UserCache.getUserPhone());
				startActivity(intent);
			}
		});

		inputKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// loadGroup reads keyword when the delayed task runs, so each pending task
				// searches for the text as it is at that moment, not at the keystroke that
				// scheduled it.
				keyword = inputKeyword.getText().toString();
				// Every edit schedules its own reload one second later, and earlier ones are not
				// cancelled, so typing three characters queues three queries.
				inputKeyword.postDelayed(new Runnable() {
					@Override
					public void run() {
						isEnableLoad = false;
						loadGroup();
						isEnableLoad = true;
					}
				}, 1000);
			}
		});
	}

	EditText inputKeyword;
	ListView lvMyCreate;
	TextView tvModify;
	TextView tvMyJoin;
	FixListLayout lvAdd;
	View footView;

	String keyword = "";

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume with the progress indicator shown, because isEnableLoad is true
		// here; keyword keeps the last search text.
		loadGroup();
	}

	private void loadGroup() {
		ZxrChatUtil.queryMyGroupInfo(getRpcTaskManager().enableProgress(isEnableLoad), new UICallBack<ImMyGroup>() {

					@Override
					public void onTaskSucceed(ImMyGroup result) {
						// A null result leaves the previous lists and section titles on screen.
						if (result != null) {
							imMyGroup = result;
							createGroupList = imMyGroup.getCreateGroupList();
							joinGroupList = imMyGroup.getJoinGroupList();
							// A section title is hidden when its list is empty; for example, with
							// no created groups tvModify is hidden while joined groups still show
							// under tvMyJoin.
							if (createGroupList.size() == 0) {
								tvModify.setVisibility(View.GONE);
							} else {
								tvModify.setVisibility(View.VISIBLE);
							}
							if (joinGroupList.size() == 0) {
								tvMyJoin.setVisibility(View.GONE);
							} else {
								tvMyJoin.setVisibility(View.VISIBLE);
							}
							adapterCreate.setData(createGroupList);
							adapterAdd.setData(joinGroupList);
						}
					}
				}, keyword);
	}

	/**
	 * 我的群组列表适配器
	 *
	 */
	public class MyGroupListAdapter extends BaseAdapter {

		Context mContext;
		List<ImGroup> imGroups = null;

		public MyGroupListAdapter(Context context, List<ImGroup> imGroups) {
			if (this.imGroups == null) {
				this.imGroups = new ArrayList<ImGroup>();
			}
			this.imGroups = imGroups;
			mContext = context;
		}

		/**
		 * Replaces the list reference instead of copying it, then notifies the view so it redraws.
		 */
		public void setData(List<ImGroup> imGroups) {
			this.imGroups = imGroups;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return imGroups.size();
		}

		@Override
		public Object getItem(int position) {
			return imGroups.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, so they change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Each row is inflated once and its child views are cached in a ViewHolder stored as
			// the tag; recycled rows reuse that holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.group_list_item, null);
				viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				viewHolder.ivOfficial = (ImageView) convertView.findViewById(R.id.ivOfficial);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			tvMyJoin.setBackgroundColor(App.getInstance().getResources().getColor(R.color.zxr_background));
			viewHolder.avatar.setImageResource(R.drawable.group_icon);

			ImGroup group = imGroups.get(position);
			String name = group.getGroupname();
			String descscription = group.getDescscription();
			// 是否是官方群
			boolean isOfficial = group.getIsSystemCreate();
			// Falls back to the description when the group name is null or empty; a group named ""
			// with the description "Team A" shows "Team A".
			viewHolder.tvName.setText(name != null && !name.isEmpty() ? name : descscription);
			// Visibility is set in both branches because a recycled row may still carry the state
			// of an earlier group.
			if (isOfficial) {
				viewHolder.ivOfficial.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivOfficial.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView avatar;
			ImageView ivOfficial;
			TextView tvName;
		}

	}

}
