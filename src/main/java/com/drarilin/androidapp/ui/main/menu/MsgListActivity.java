/*
 * Shows the current user's messages as a paged list and opens each one. MsgAdapter asks
 * MessageService for a page whenever the list needs one. The shared callback feeds the rows and
 * total count back into the adapter, or stops its refresh state. A tap marks the item read
 * locally. It then either opens the first web address found in the content in a web view and marks
 * the message read on the server, or opens MsgDetailActivity, which does that server update
 * itself. The same link detection in getUrl also strips the address from each row's preview text.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.yunli.ShipperWebViewActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.Message;
import com.branedor.xline.service.MessageService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的消息列表
 */
@EActivity(R.layout.activity_msg_list)
public class MsgListActivity extends BaseActivity {
    private final static String TAG = "MsgListActivity";
    @ViewById
    XListView listView;
    private MsgAdapter adapter;

    /**
     * Declared on the activity but passed to the request in the adapter's loadData; it
     * dereferences adapter, which initList assigns before the first refresh asks for a page.
     */
    private UIPageCallBack<Message> callback = new UIPageCallBack<Message>() {
        @Override
        public void onPageResult(long totalCount, List<Message> list) {
            adapter.addData(list, totalCount);
        }

        @Override
        public void onTaskStopped() {
            adapter.stopRefreshing();
        }
    };

    @AfterViews
    public void initList() {
        // The task mode is set before the first refresh, so the initial page load already runs
        // under it.
        setRpcTaskMode(RpcTaskManager.MODE_SINGLE_TASK_INTERRUPT);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one ahead of the adapter index, so one is subtracted; the
                // clamp maps a tap at position 0 to item 0 rather than -1.
                int realIndex = Math.max(0, position - 1);
                onMsgItemClick(adapter.getItem(realIndex));
            }
        });
        adapter = new MsgAdapter(this);
        adapter.bindToXListView(listView);
        adapter.refresh();
    }

    private void onMsgItemClick(Message item) {
        if (null != item) {
            item.setIsRead(true);
            // Redrawing right away hides the unread dot and greys the title before the next screen
            // opens.
            adapter.notifyDataSetChanged();
            String url = getUrl(item.getContent());
            if (!TextUtils.isEmpty(url)) {
                // Only this path reports the read state from here; MsgDetailActivity sends the
                // same update itself when it opens.
                ZxrApiUtil.updateMessageIsReadById(getRpcTaskManager().enableProgress(false), item.getId());
                Intent intent = new Intent(this, ShipperWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", item.getTitle());
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MsgDetailActivity.class).putExtra(MsgDetailActivity.EXTRA_MSG, item));
                item.setIsRead(true);
            }
        }
    }

    /**
     * 获取Url
     */
    private String getUrl(String content) {
        String url = null;
        // A throwaway TextView is used only for the platform's link detection. Once the content,
        // the autolink mask and the movement method are applied, its text is checked for URLSpans
        // and the first span's URL is returned; null means no link was found.
        TextView tv = new TextView(this);
        tv.setText(content);
        tv.setAutoLinkMask(1);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, content.length(), URLSpan.class);
            if (null != urls && urls.length > 0) {
                url = urls[0].getURL();
            }
        }
        return url;
    }

    private class MsgAdapter extends BaseXListAdapter<Message> {

        public MsgAdapter(Context context) {
            super(context);
        }

        @Override
        public void loadData(int page, int size) {
            // The progress indicator is shown only for the first page, so later pages load quietly
            // as the user scrolls.
            getRpcTaskManager()
                    .enableProgress(page == 1)
                    .addOperation(
                            new RpcInvokeOperation<List<Message>>()
                                    .setService(MessageService.class)
                                    .setMethod("queryPageMessageByUserId")
                                    .setParams(UserCache.getUserId(), (long) page, (long) size)
                                    .setCallback(callback)
                    ).execute();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;

            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.listitem_msg, parent, false);

                holder = new ItemViewHolder();
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.imgUnread = (ImageView) convertView.findViewById(R.id.imgUnread);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // set data
            Message item = getItem(position);
            if (null != item) {
                // A null read flag counts as unread, so the dot shows and the title stays black.
                if (item.getIsRead() != null && item.getIsRead()) {
                    holder.imgUnread.setVisibility(View.GONE);//已读
                    holder.tvTitle.setTextColor(Color.parseColor("#5f7681"));//灰色
                } else {
                    holder.tvTitle.setTextColor(Color.BLACK);
                    holder.imgUnread.setVisibility(View.VISIBLE);//未读
                }

                holder.tvTitle.setText(item.getTitle());
                String content = item.getContent();
                String url = getUrl(content);
                // The detected address is cut from the preview, so a message made of a sentence
                // and a link shows only the sentence; the full content is still used when the item
                // is opened.
                if (!TextUtils.isEmpty(url)) {
                    content = content.replace(url, "");
                }
                holder.tvContent.setText(content);
                // The creation time is shown in the short format from DateTimeHelper.
                holder.tvTime.setText(DateTimeHelper.getShortTime(item.getCreateTime()));
            }

            return convertView;
        }
    }

    private class ItemViewHolder {
        private TextView tvTime;
        private ImageView imgUnread;
        private TextView tvTitle;
        private TextView tvContent;
    }
}
