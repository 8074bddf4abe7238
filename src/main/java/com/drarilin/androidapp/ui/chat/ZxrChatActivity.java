/*
 * Extends the base chat screen with a profile header, a follow toggle and a shop link for
 * one-to-one chats, a member-count title for group chats, and the red-packet grab flow. onCreate
 * binds the header views, installs a message handler on the inherited adapter, then loads either
 * the group (chatType 2) or the partner (chatType 1) over RPC. The results land in mImGroup and
 * mImUser, which later clicks read and which stay null until a load succeeds. Grabbing a packet
 * first calls a seckill RPC, then either opens a detail screen or shows a dialog. The dialog is
 * driven by an IRedPackageAction that hides whether the packet is single or group.
 */
package com.drarilin.androidapp.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.activity.ChatActivity;
import com.drarilin.androidapp.chat.activity.GroupDetailAddActivity;
import com.drarilin.androidapp.chat.activity.MyGroupDetail;
import com.drarilin.androidapp.chat.activity.RedPackageDetailActivity_;
import com.drarilin.androidapp.chat.activity.SendPrivateRedPackageActivity_;
import com.drarilin.androidapp.chat.activity.SendRedPackageActivity_;
import com.drarilin.androidapp.chat.activity.SingleRedPackageDetailActivity_;
import com.drarilin.androidapp.chat.adapter.MessageAdapter;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.xline.model.BluePageDetail;
import com.branedor.xline.model.GroupRedPacket;
import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.RedPacket;
import com.branedor.xline.model.UserRedPacket;
import com.branedor.xline.service.BluePageService;
import com.branedor.xline.service.ImChatService;
import com.branedor.xline.service.RedPacketService;

public class ZxrChatActivity extends ChatActivity {

	private LinearLayout zxrShop = null;
	private LinearLayout llFocuse;
	private TextView tvFocuse;
	/**
	 * Filled by the queryByUserName callback and read by the shop click and the follow toggle;
	 * null until then, or when the server returns nothing.
	 */
	private ImUser mImUser = null;
	private ImageView imgAvatar = null;
	private TextView tvChatName;
	private TextView tvChatNick;
	/**
	 * Assigned in the queryGroupById callback before its null check, so a null result also resets
	 * it to null. intentSendRedPackage then passes 0 members, and toGroupDetails shows a toast.
	 */
	private ImGroup mImGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initZxrChatUI looks up views and uses the inherited adapter, so it runs only after the
		// base setup.
		super.onCreate(savedInstanceState);
		initZxrChatUI();
		// chatType 2 is a group chat and 1 a private chat; any other value loads nothing and
		// leaves the header as laid out.
		if (chatType == 2) {
			loadGroupInfo();
		}
		else if (chatType == 1) {
			loadChatInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Main_chatRoom_entry");
		// Checked on every resume: a non-empty "screenshot" extra hides the floating element
		// provided by the base class.
		String picPath = getIntent().getStringExtra("screenshot");
		if(!TextUtils.isEmpty(picPath))			
			setFloatVisibility(View.GONE);
	}

	private void initZxrChatUI() {
		zxrShop = (LinearLayout) findViewById(R.id.zxr_shop);
		llFocuse = (LinearLayout) zxrShop.findViewById(R.id.llFocuse);
		tvFocuse = (TextView) zxrShop.findViewById(R.id.focuse);
		AbViewUtil.scaleView(tvFocuse);
		tvChatName = (TextView) zxrShop.findViewById(R.id.tv_chat_name);
		tvChatNick = (TextView) zxrShop.findViewById(R.id.tv_chat_nick);
		imgAvatar = (ImageView) zxrShop.findViewById(R.id.img_avatar);
		// Taps on red-packet messages in the list now reach MessageHandle.grabRedPackage.
		adapter.setMessageHandle(new MessageHandle());
	}
	
	private void loadGroupInfo() {
		// Progress and error toasts are on for this load. A group named "Team" with a count of 12
		// gets the title "Team(12)", and with a null count just "Team". A null group leaves the
		// title unchanged.
		getRpcTaskManager()
			.enableProgress(true)
			.enableErrToast(true)
			.addOperation(
				new RpcInvokeOperation<ImGroup>().setService(ImChatService.class)
				.setMethod("queryGroupById").setParams(UserCache.getUserId(), toChatUsername)
				.setCallback(new UICallBack<ImGroup>() {
					
					@Override
					public void onTaskSucceed(ImGroup imGroup) {
						mImGroup = imGroup;
						if (imGroup != null) {
							Integer integer = imGroup.getAffiliationsCount();
							String groupName = imGroup.getGroupname();
							if (integer == null) {
								setTitle(groupName);
							}
							else {							
								setTitle(groupName + "(" + integer + ")");
							}
						}
					}
				}))
			.execute();
	}
	
	@Override
	protected void intentSendRedPackage() {
		
		// Both screens start with request code REQUEST_CODE_RED_PACKAGE, so the result handler
		// cannot tell a private packet from a group packet by code alone.
		if (chatType == 1) {
			SendPrivateRedPackageActivity_.intent(this).userPhone(toChatUsername).startForResult(REQUEST_CODE_RED_PACKAGE);
		}
		else {
			// Falls back to 0 when the group has not loaded or has no count; a loaded group of 8
			// passes 8 to the send screen.
			int num = 0;
			if (mImGroup != null && mImGroup.getAffiliationsCount() != null) {
				num = mImGroup.getAffiliationsCount();
			}
			SendRedPackageActivity_.intent(this).groupId(toChatUsername).groupNum(num).startForResult(REQUEST_CODE_RED_PACKAGE);
		}
	}

	private void loadChatInfo() {
		if (chatType != 1) {
			zxrShop.setVisibility(View.GONE);
		}
		else {

			// Unlike the group load, no enableProgress or enableErrToast is chained here, and a
			// null user leaves the header in its current visibility.
			getRpcTaskManager().addOperation(
					new RpcInvokeOperation<ImUser>()
							.setService(ImChatService.class).setMethod("queryByUserName")
							.setParams(UserCache.getUserId(), toChatUsername)
							.setCallback(new UICallBack<ImUser>() {

								@Override
								public void onTaskSucceed(ImUser imUser) {
									mImUser = imUser;
									if (imUser != null) {
										zxrShop.setVisibility(View.VISIBLE);
										// Routes header taps to this activity's onClick, where
										// only the zxr_shop id is handled.
										zxrShop.setOnClickListener(ZxrChatActivity.this);

										tvChatName.setText(imUser.getUserName());
										tvChatNick.setText(imUser.getNickName());
										int defaultIcon = R.drawable.default_avatar;
										// The default avatar is used both for an empty URL and for
										// a failed load.
										DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
												.showImageForEmptyUri(
														defaultIcon)
												.showImageOnFail(defaultIcon)
												.build();
										ImageLoader.getInstance()
												.displayImage(
														imUser.getAvatarUrl(),
														imgAvatar, imgOptions);
										// The initial button art follows the follow flag returned
										// by the server.
										if (mImUser.getIsFollow()) {
											tvFocuse.setBackgroundResource(R.drawable.focusable_yes);
										} 
										else {
											tvFocuse.setBackgroundResource(R.drawable.focusable_no);
										}
										tvFocuse.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												// The icon and the local flag flip before the
												// request is sent. The success callback only shows a
												// toast, so the next tap reads the already-flipped
												// flag.
												if (mImUser.getIsFollow()) {
													tvFocuse.setBackgroundResource(R.drawable.focusable_no);
													mImUser.setIsFollow(false);
													ZxrChatUtil.deleteImFollowUser(getRpcTaskManager(), new UICallBack<Void>() {

														@Override
														public void onTaskSucceed(Void result) {
															App.showToast("已取消关注！");
														}
													}, mImUser);
												}
												else {
													tvFocuse.setBackgroundResource(R.drawable.focusable_yes);
													mImUser.setIsFollow(true);
													ZxrChatUtil.saveImFollowUser(getRpcTaskManager(), new UICallBack<Long>() {

														@Override
														public void onTaskSucceed(Long result) {
															App.showToast("关注成功！");
														}
													}, mImUser);
												}
											}
										});
									}
								}
							})).execute();
		}
	}

	@Override
	public void onClick(View view) {
		// The base class handles every other view; this override adds only the shop header.
		super.onClick(view);
		if (view.getId() == R.id.zxr_shop) {
			if (mImUser != null) {
				// A user without a blue page id gets a hint and no request is made.
				if(mImUser.getBluePageId() == null){
					App.showToast(getString(R.string.shop_remove_hint));
					return;
				}
				getRpcTaskManager().addOperation(
						new RpcInvokeOperation<BluePageDetail>()
								.setService(BluePageService.class)
								.setMethod("queryById")
								.setParams(UserCache.getUserId(),
										mImUser.getBluePageId())
								.setCallback(
										new UICallBack<BluePageDetail>() {

											@Override
											public void onTaskSucceed(
													BluePageDetail result) {
												// Only a non-null detail is opened, and its blue
												// page is passed to the detail screen.
												if (result != null) {
													MobclickAgent.onEvent(ZxrChatActivity.this, "check_chat_blue_page");
													BluePageDetailActivity_
															.intent(ZxrChatActivity.this)
															.bluePage(result.getBluePage())
															.start();
												}
											}
										})).execute();
			}
		}
	}
	
	@Override
	public void toGroupDetails(View view) {
		
		// A group that has not loaded only shows a toast. Otherwise the current user's phone is
		// compared with the owner's user name to choose the owner screen or the member screen.
		// Both screens receive the group under "group_detail".
		if(mImGroup == null){
			Toast.makeText(getApplicationContext(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
		}else if(UserCache.getUserPhone().equals(mImGroup.getOwnerUserName())){
			
			Intent intent = new Intent(this, MyGroupDetail.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("group_detail", mImGroup);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this,GroupDetailAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("group_detail", mImGroup);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Handles packet taps coming from the message list, using chatType to choose the private or
	 * the group seckill RPC.
	 */
	private class MessageHandle implements MessageAdapter.IMessageHandle {

		@Override
		public void grabRedPackage(final String redPkgId) {
			
			// An unparsable id falls back to 0
			long redId = 0;
			try {
				redId = Long.parseLong(redPkgId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			// redId is reassigned inside the try, so the anonymous callbacks capture this final
			// copy instead.
			final long tempId = redId;
					
			if (chatType == 1) {
				getRpcTaskManager()
				.enableProgress(true)
				.enableErrToast(true)
				.addOperation(
					new RpcInvokeOperation<UserRedPacket>().setService(RedPacketService.class)
					.setMethod("seckillForUser").setParams(UserCache.getUserId(), redId)
					.setCallback(new UICallBack<UserRedPacket>() {
						
						@Override
						public void onTaskSucceed(UserRedPacket redPacket) {
							if (redPacket != null) {
								long myId = UserCache.getUserId();
								long sendId = redPacket.getGiveImUser().getUserId();
								// The sender, or a receiver whose packet is already open, goes
								// straight to the detail screen; anyone else gets the grab dialog.
								if (myId == sendId) {
									intentSingleRedPkgDetail(redPacket);
								} 
								else {
									if (redPacket.getIsOpen()) {
										intentSingleRedPkgDetail(redPacket);
									}
									else {
										singleRedPkgDialog(tempId, redPacket);
									}
								}
							}
						}
					}))
				.execute();
			}
			else{
				getRpcTaskManager()
				.enableProgress(true)
				.enableErrToast(true)
				.addOperation(
					new RpcInvokeOperation<GroupRedPacket>().setService(RedPacketService.class)
					.setMethod("seckillForGroup")
					.setParams(UserCache.getUserId(), toChatUsername, redId)
					.setCallback(new UICallBack<GroupRedPacket>() {
						
						@Override
						public void onTaskSucceed(GroupRedPacket groupRedPacket) {
							if (groupRedPacket != null) {
								// When the returned list yields an entry that is already open, the
								// detail screen opens. A null entry or an unopened one shows the
								// dialog.
								RedPacket redPacket = ZxrChatUtil.getOwnRedPackage(groupRedPacket.getSeckillRedPacketList());
								if (redPacket != null && redPacket.getIsOpen()) {
									intentGroupRedPkgDetail(tempId);
								} 
								else {
									grabGroupRedPkgDialog(tempId, groupRedPacket);
								}
							}
						}
					}))
				.execute();
			}
		}		
	}
	
	/**
	 * Adapts a private packet to the dialog. The detail action ignores the id it is given and
	 * opens the single detail screen with the captured packet.
	 */
	private void singleRedPkgDialog(final long redPkgId, final UserRedPacket userRedPacket) {
		grabRedPackageDialog(new IRedPackageAction() {
			
			@Override
			public ImUser getSendRedUser() {
				return userRedPacket.getGiveImUser();
			}
			
			@Override
			public long getRedPkgId() {
				return redPkgId;
			}
			
			@Override
			public boolean isSecKilled() {
				return userRedPacket.getIsSecKilled();
			}
			
			@Override
			public void openRedPkg(long redPkgId) {
				ZxrChatUtil.openSingleRedPkg(getRpcTaskManager(), redPkgId, new UICallBack<UserRedPacket>() {

					@Override
					public void onTaskSucceed(UserRedPacket result) {
						if (result != null) {
							// Reads the id the dialog was built with, shadowing the parameter of
							// openRedPkg.
							final long redPkgId = getRedPkgId();
							intentRedPkgDetail(redPkgId);
						}
					}
				});
			}
			
			@Override
			public void intentRedPkgDetail(long redPkgId) {
				intentSingleRedPkgDetail(userRedPacket);
			}
		});
	}
	
	/**
	 * Adapts a group packet to the dialog, where both open and detail actions work by packet id.
	 */
	private void grabGroupRedPkgDialog(final long redPkgId, final GroupRedPacket groupRedPacket){
		
		grabRedPackageDialog(new IRedPackageAction() {
			
			@Override
			public ImUser getSendRedUser() {
				return groupRedPacket.getGiveImUser();
			}
			
			@Override
			public long getRedPkgId() {
				return redPkgId;
			}
			
			@Override
			public boolean isSecKilled() {
				return groupRedPacket.getIsSecKilled();
			}
			
			@Override
			public void openRedPkg(long redPkgId) {
				// Uses the group open call, unlike the private variant's openSingleRedPkg; detail
				// opens only when the result is non-null.
				ZxrChatUtil.openRedPkg(getRpcTaskManager(), redPkgId, new UICallBack<RedPacket>() {

					@Override
					public void onTaskSucceed(RedPacket result) {
						if (result != null) {
							final long redPkgId = getRedPkgId();
							intentRedPkgDetail(redPkgId);
						}
					}
				});
			}
			
			@Override
			public void intentRedPkgDetail(long redPkgId) {
				intentGroupRedPkgDetail(redPkgId);
			}
		});
	}
	
	/**
	 * Builds one modal dialog for both packet kinds. Every button dismisses it before delegating
	 * to the action, so the dialog is gone when the next screen starts.
	 */
	private void grabRedPackageDialog(final IRedPackageAction redPackageAction) {
		
		if (redPackageAction == null) {
			return;
		}
		
		// Read once, this id is passed both to open and to detail.
		final long redPkgId = redPackageAction.getRedPkgId();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		wm.getDefaultDisplay().getSize(point);
		final Dialog alertDialog = new Dialog(this, R.style.ZxrDialog);
		View view = View.inflate(this, R.layout.grab_red_pkg_layout, null);
		Button btnExit = (Button) view.findViewById(R.id.btn_exit);
		ImageView imgAvatar = (ImageView) view.findViewById(R.id.img_avatar);
		TextView tvAvatar = (TextView) view.findViewById(R.id.tv_avatar_name);
		TextView tvRedPkgHint = (TextView) view.findViewById(R.id.tv_red_pkg_hint);
		Button btnLookLuck = (Button) view.findViewById(R.id.btn_look_luck);
		Button btnRedPkg = (Button) view.findViewById(R.id.btn_red_package);
		
		btnRedPkg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				redPackageAction.openRedPkg(redPkgId);
			}
		});
		
		btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		btnLookLuck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();	
				redPackageAction.intentRedPkgDetail(redPkgId);
			}
		});
		
		// Without a sender the avatar and name keep their layout defaults.
		ImUser sendRedUser = redPackageAction.getSendRedUser();
		if (sendRedUser != null) {
			int defaultIcon = R.drawable.default_avatar;
			DisplayImageOptions op = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(defaultIcon)
				.showImageOnFail(defaultIcon)
				.build();
			ImageLoader.getInstance().displayImage(sendRedUser.getAvatarUrl(), imgAvatar, op);
			tvAvatar.setText(sendRedUser.getNickName());
		}
		
		// If isSecKilled is true, the open button shows; otherwise the hint and the look-luck
		// button show instead.
		if (redPackageAction.isSecKilled()) {
			tvRedPkgHint.setVisibility(View.GONE);
			btnRedPkg.setVisibility(View.VISIBLE);
			btnLookLuck.setVisibility(View.GONE);
		}
		else {
			tvRedPkgHint.setVisibility(View.VISIBLE);
			btnRedPkg.setVisibility(View.GONE);
			btnLookLuck.setVisibility(View.VISIBLE);
		}
		
		// In private chats the look-luck button is always hidden. An unavailable private packet
		// then shows only the hint and the exit button.
		if (chatType == 1) {
			btnLookLuck.setVisibility(View.GONE);
		}
		
		alertDialog.setContentView(view);
		// The back key and outside touches cannot close it, so one of the three buttons is the
		// only way out.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow(); 
	    // The window exists once show() has run. It is sized to 588 by 821 units, converted
	    // through AbViewUtil.scale.
	    window.setLayout(AbViewUtil.scale(this, 588.0F), AbViewUtil.scale(this, 821.0F)); 
	}
	
	private void intentGroupRedPkgDetail(long redPkgId) {
		// Group details are looked up by packet id alone.
		RedPackageDetailActivity_.intent(this).redPkgId(redPkgId).start();
	}
	
	private void intentSingleRedPkgDetail(UserRedPacket userRedPacket) {
		// Private details receive the whole packet object instead of an id.
		SingleRedPackageDetailActivity_.intent(this).userRedPacket(userRedPacket).start();
	}

	/**
	 * Lets grabRedPackageDialog stay the same for private and group packets, each caller supplying
	 * the sender, id, grab state and the two follow-up actions.
	 */
	public interface IRedPackageAction {
		
		ImUser getSendRedUser();
		
		long getRedPkgId();
		
		boolean isSecKilled();
		
		void openRedPkg(long redPkgId);
		
		void intentRedPkgDetail(long redPkgId);
	}
}
