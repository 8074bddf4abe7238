/*
 * Shows a searchable, paged list of a chat group's members. Each page comes from the ImChatService
 * call queryImGroupUserListByGroupId, which takes the current user id, the group id, the keyword,
 * the page index and a page size of 20. Pull-to-refresh, keyword edits and a successful member
 * removal all reset pageIndex to 1 and set listOperate to LIST_REFRESH before calling loadData;
 * load-more increments pageIndex and sets LIST_LOAD. The shared pageIndex and listOperate fields
 * tell the result callback whether to replace or append the adapter data, and tell stopLoad which
 * XListView indicator to end. Only the group owner gets long-press removal, and tapping another
 * member opens a single chat with that member.
 */
package com.drarilin.androidapp.ui.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.chat.HxApplication;
import com.drarilin.androidapp.chat.activity.ChatActivity;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.chat.adapter.GroupDetailsAdapter;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.ImGroup;
import com.branedor.xline.model.ImUser;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.service.ImChatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 群组成员列表
 */
public class ChatGroupDetailsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private String groupId = null;// 群组id
	/**
	 * Read from the "groupId_long" extra; loadData sends groupId, which comes from the "groupId"
	 * extra.
	 */
	private  String ID = null;//群组ID

	private GroupDetailsAdapter groupDetailsAdapter = null;

	private XListView listView = null;
	/**
	 * 1-based page number sent to the query; every refresh path resets it to 1 and load-more
	 * increments it.
	 */
	private long pageIndex = 1;
	/**
	 * Set before each loadData call and read by the result callback and by stopLoad, so it must
	 * describe the request that is in flight.
	 */
	private int listOperate = LIST_REFRESH;// 列表操作类型

	private static final int LIST_REFRESH = 1;// 列表刷新
	private static final int LIST_LOAD = 2;// 列表加载
	/**
	 * Time of the last list replacement, shown by formatRefreshTime as HH:mm in the pull header.
	 */
	private long refreshTime = System.currentTimeMillis();
	/**
	 * Only the first loadData call sees true, because loadData sets it to false after queuing its
	 * request; later loads show no progress indicator.
	 */
	private boolean isShowProgress = true;
	private ImGroup  imGroup = null;

	/**
	 * A returned page with at least this many records turns load-more on.
	 */
	private static final  long PAGE_SIZE = 20;
    private EmojiFilterEditText inputKeyword;// 搜索关键字
    private String keyWords="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group_details_layout);
		// initUI reads the intent extras before it calls loadData, which needs groupId and
		// imGroup.
		initUI();
		ZxrChatUtil.loadServiceChatInfos();
	}

	public String getGroupId(){
		return groupId;
	}

	public  String getID(){
		return ID;
	}


	/**
	 * 群主账号
	 */
	public  String getGroupOwner(){
		// Requires initUI to have already stored the "group" extra in imGroup.
		return imGroup.getOwnerUserName();
	}

	/**
	 * 当前登录成员的账号
	 */
	public  String getUserPhone(){
		return UserCache.getUserPhone();
	}

	private void initUI() {

		groupId = getIntent().getStringExtra("groupId");
		ID = getIntent().getStringExtra("groupId_long");
		inputKeyword = (EmojiFilterEditText) findViewById(R.id.inputKeyword);
		// Must be set before setListViewOnItemLongClick, which reads the owner account from
		// imGroup.
		imGroup = (ImGroup) getIntent().getSerializableExtra("group");
		listView = (XListView) findViewById(R.id.listView);
		listView.setXListViewListener(listviewRefreshLis);
		listView.setRefreshTime(formatRefreshTime());
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setDivider(getResources().getDrawable(R.color.grey));
		listView.setDividerHeight(1);

		listView.setOnItemClickListener(this);

        setListViewOnItemLongClick();

		groupDetailsAdapter = new GroupDetailsAdapter(this);
		listView.setAdapter(groupDetailsAdapter);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until loadData receives a full page.
		listView.setPullLoadEnable(false);


		//搜索
        addTextChangeListener();
		loadData();

	}

    /**
     * 关键字查询
     */
    private void addTextChangeListener() {
        inputKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWords = inputKeyword.getText().toString().trim();
                // Each edit posts its own reload one second later, and earlier posts are not
                // cancelled. Typing three characters therefore queues three reloads, and each one
                // uses keyWords as it stands when it runs.
                inputKeyword.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        listOperate = LIST_REFRESH;
                        loadData();
                    }
                }, 1000l);

            }
        });
    }

    /**
	 * 设置长按事件
	 */

	private void  setListViewOnItemLongClick(){

        String phone = getUserPhone();//当前登录成员的账号
        String owner = getGroupOwner();//群主账号
        // Only the owner gets a long-press listener; for other members, long-pressing does
        // nothing.
        if(phone.equals(owner)) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A one-element list holding the pressed member, which is passed to
                    // delteGroupUserList.
                    final List<ImUser> deleteUsers = new ArrayList<ImUser>();
                    final ImUser imUser = new ImUser();
                    ImUser user = (ImUser) parent.getItemAtPosition(position);
                    deleteUsers.add(user);

                    MyAlertDialog alertDialog = new MyAlertDialog(ChatGroupDetailsActivity.this);
                    alertDialog.setTitle("温馨提示");
                    alertDialog.setMessage("您确定要将此人移除群聊吗？");
                    alertDialog.show();
                    alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The group id here comes from imGroup.getGroupid(), not from the
                            // groupId field used by loadData.
                            ZxrChatUtil.delteGroupUserList(ChatGroupDetailsActivity.this, new UICallBack<Void>() {
                                @Override
                                public void onTaskSucceed(Void result) {
                                    App.showToast("删除成功！");
                                    // Reloads from the first page so the list is replaced instead
                                    // of appended to.
                                    pageIndex = 1;
                                    listOperate = LIST_REFRESH;
                                    loadData();
                                }
                            }, imGroup.getGroupid(), deleteUsers);

                        }
                    });

                    alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

                    // Returning true marks the long press as handled.
                    return true;
                }
            });
        }
	}

	private void loadData() {

		// Errors show a toast; the progress indicator appears only on the first load.
		getRpcTaskManager().enableProgress(isShowProgress).enableErrToast(true)
				.addOperation(new RpcInvokeOperation<Paginator<ImUser>>()
						.setService(ImChatService.class)
						.setMethod("queryImGroupUserListByGroupId")
                        .setParams(UserCache.getUserId(), groupId, keyWords,pageIndex, PAGE_SIZE)
                        .setCallback(new UICallBack<Paginator<ImUser>>() {
							@Override
							public void onTaskSucceed(
									Paginator<ImUser> imUserPaginator) {
								// A null paginator clears the list; a non-null paginator with null
								// records leaves the list as it was, and both paths still stop the
								// indicator.
								if(imUserPaginator!= null){
									List<ImUser> imUsers = imUserPaginator.getRecords();
									if (imUsers != null) {
										if(listOperate == LIST_LOAD){
											groupDetailsAdapter.addDatas(imUsers);
										}else {
											groupDetailsAdapter.setData(imUsers);
											// refreshTime changes only when the list is replaced,
											// not when a page is appended.
											refreshTime = System.currentTimeMillis();
										}
										//保存群组成员数据
										imGroup.setImUserList(imUsers);
										// With PAGE_SIZE 20, a page of 20 records enables
										// load-more and a page of 7 disables it.
										if (imUsers.size() >= PAGE_SIZE) {
											listView.setPullLoadEnable(true);
										} else {
											listView.setPullLoadEnable(false);
										}
									}
									stopLoad();
								}else {
									// The refresh or load-more indicator is stopped on this path
									// too.
									groupDetailsAdapter.setData(null);
									stopLoad();
								}
							}

							@Override
							public void onTaskFailure(String failReason) {
								super.onTaskFailure(failReason);
								// Undoes the increment from onLoadMore, so the next load-more asks
								// for the same page again.
								if (listOperate == LIST_LOAD) {
									pageIndex--;
								}
								stopLoad();
							}
						})).execute();
		// Runs right after the request is queued, before any callback, so only the first request
		// ever shows progress.
		isShowProgress = false;

	}
	private void stopLoad() {
		// A refresh stops the pull header; a load stops the footer.
		if (listOperate == LIST_REFRESH) {
			listView.stopRefresh();
		} else if (listOperate == LIST_LOAD) {
			listView.stopLoadMore();
		}
	}

	private String formatRefreshTime() {
		return new SimpleDateFormat("HH:mm").format(new Date(refreshTime));
	}

	XListView.IXListViewListener listviewRefreshLis = new XListView.IXListViewListener() {

		public void onRefresh() {
			pageIndex = 1;
			listOperate = LIST_REFRESH;
			// Shows the time of the previous successful replacement, because refreshTime is
			// updated only after the new data arrives.
			listView.setRefreshTime(formatRefreshTime());
			loadData();
		}

		public void onLoadMore() {
			// pageIndex is rolled back if the request fails, so the next load-more retries that
			// page.
			pageIndex++;
			listOperate = LIST_LOAD;
			loadData();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImUser user = (ImUser) parent.getItemAtPosition(position);
		String currentName = HxApplication.getInstance().getUserName();
		// Nothing happens if no chat user is logged in or the tapped position has no member.
		if (TextUtils.isEmpty(currentName) || user==null) {
			Log.i(ChatGroupDetailsActivity.class.getSimpleName(), "当前用户为空或者点击用户对象为空");
			return;
		}
        // The comparison ignores case, so tapping one's own entry does nothing.
        if(user.getUserName().equalsIgnoreCase(currentName)){
            Log.i(ChatGroupDetailsActivity.class.getSimpleName(), "点击自己不处理");
            return;
        }

		// Opens a single chat and passes the member's user name as "userId".
		Intent intent = new Intent(this, ZxrChatActivity.class);
		intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
		intent.putExtra("userId", user.getUserName());
		startActivity(intent);
	}
}
