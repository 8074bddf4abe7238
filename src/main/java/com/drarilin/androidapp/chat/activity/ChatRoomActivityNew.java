/*
 * Hosts three tabs in a pager — the chat list, the focus list and the user's groups — and adds a
 * title-bar button that opens a menu of three chat actions. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy. When the broadcast arrives, the receiver counts stored
 * invite messages in the BEAPPLYED state and shows a tip banner under the add button, which can
 * open the application records.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.db.InviteMessgeDao;
import com.drarilin.androidapp.chat.domain.InviteMessage;
import com.drarilin.androidapp.ui.base.BaseSelectTabActivity;
import com.drarilin.androidapp.ui.main.bill.ChatChoiceActivity;
import com.branedor.lib.util.AbViewUtil;

import java.util.List;

/**
 * 会话列表界面
 *
 */
public class ChatRoomActivityNew extends BaseSelectTabActivity {
	String[] titles = null;
	/**
	 * Holds one entry per tab and has the same length as titles.
	 */
	private final int[] ICON = {0, 0, 0};
	ChatMyGroupFragment chatMyGroupFragment = null;
	ChatMyFocusFragment chatMyFocusFragment = null;
	ChatListFragment chatListFragment = null;
	ImageButton btnTitleAdd;
	ListPopupWindow popupWindow = null;

	private BroadcastReceiver mBroadcastReceiver;

	private PopupWindow popupWindowtip;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title order must match the fragment order passed in initFragment: chat list, then
		// focus, then groups.
		titles = new String[]{getString(R.string.chat_list), getString(R.string.my_focus), getString(R.string.my_group)};
		// Keeps one page on each side of the current tab alive; with three tabs, standing on the
		// middle tab keeps all three in memory.
		viewPager.setOffscreenPageLimit(1);
		initTitleButton();
		initFragment();

		// Registered here and unregistered in onDestroy, so the tip can appear only while this
		// activity exists.
		mBroadcastReceiver = new ApplyForRecordNumBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_ACTION);
		registerReceiver(mBroadcastReceiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		// Dismissing the tip here avoids leaving a window attached to a destroyed activity.
		if (popupWindowtip != null) {
			popupWindowtip.dismiss();
		}
	}

	/**
	 * Both the IntentFilter and any sender must use exactly this action string.
	 */
	public static final String BROADCAST_ACTION = "com.drarilin.androidapp.chat.activity";

	/**
	 * Shows a banner under the add button with num filled into R.string.apply_for_record; any
	 * earlier banner is dismissed first, so at most one is open.
	 */
	private void popWin(int num) {
		if (popupWindowtip != null) {
			popupWindowtip.dismiss();
		}
		View contentView = LayoutInflater.from(getBaseContext()).inflate(R.layout.chatroom_tip, null);
		TextView mtv = (TextView) contentView.findViewById(R.id.applyforrecord);
		Button mbt_close = (Button) contentView.findViewById(R.id.applyforrecord_close);
		Button mbt_open = (Button) contentView.findViewById(R.id.applyforrecord_open);

		mtv.setText(String.format(getResources().getString(R.string.apply_for_record), num));
		// 设置PopupWindow的View
		popupWindowtip = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false);
		popupWindowtip.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

		popupWindowtip.showAsDropDown(btnTitleAdd);
		// Each touch listener closes the banner on the first touch event it gets and returns
		// false, so the button still processes the touch.
		mbt_close.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindowtip.dismiss();
				return false;
			}
		});
		mbt_open.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the application records screen, then closes the banner.
				startActivity(new Intent(ChatRoomActivityNew.this, ApplyRecordActivity.class));
				popupWindowtip.dismiss();
				return false;
			}
		});

	}

	/**
	 * 初始化顶部按钮
	 */
	protected void initTitleButton() {
		btnTitleAdd = (ImageButton) titleBar.addRightIcon(R.drawable.icon_add_white);
		btnTitleAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu popup is built on the first tap and reused afterwards; later taps only
				// show it.
				if (popupWindow == null) {
					popupWindow = new ListPopupWindow(ChatRoomActivityNew.this);
					popupWindow.setAdapter(new ArrayAdapter<String>(ChatRoomActivityNew.this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array
							.chat_title_string)));
					popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Positions follow the order of R.array.chat_title_string: 0 opens
							// ChatChoiceActivity, 1 opens ApplyForGroupActivity and 2 opens
							// ApplyRecordActivity; any other position only closes the menu.
							switch (position) {
								case 0:
									startActivity(new Intent(ChatRoomActivityNew.this, ChatChoiceActivity.class));
									break;
								case 1:
									startActivity(new Intent(ChatRoomActivityNew.this, ApplyForGroupActivity.class));
									break;
								case 2:
									startActivity(new Intent(ChatRoomActivityNew.this, ApplyRecordActivity.class));
									break;
								default:
									break;
							}
							popupWindow.dismiss();
						}
					});
					popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
					popupWindow.setAnchorView(btnTitleAdd);
					popupWindow.setWidth(AbViewUtil.scale(ChatRoomActivityNew.this, 200));
					// A modal popup takes focus, so a tap outside it closes it.
					popupWindow.setModal(true);
				}

				// This check keeps a second tap from calling show while the popup is already open.
				if (!popupWindow.isShowing()) {
					popupWindow.show();
				}
			}
		});
	}

	protected void initFragment() {
		chatMyGroupFragment = new ChatMyGroupFragment();
		chatMyFocusFragment = new ChatMyFocusFragment();
		chatListFragment = new ChatListFragment();
		initFragmentPagerAdapter(titles, ICON, chatListFragment, chatMyFocusFragment, chatMyGroupFragment);
	}

	private class ApplyForRecordNumBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Counts stored invite messages whose status is BEAPPLYED; for example, 3 messages
			// with 2 in that state give popWin(2).
			int num = 0;
			InviteMessgeDao dao = new InviteMessgeDao(getBaseContext());
			List<InviteMessage> msgs = dao.getMessagesList();
			// With no stored messages nothing is shown; with messages but none in that state, the
			// banner still appears with 0.
			if (msgs.size() > 0) {
				for (int i = 0; i < msgs.size(); ++i) {
					InviteMessage msg = msgs.get(i);
					if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED) {
						num++;
					}
				}
				popWin(num);
			}
		}
	}

}
