/*
 * Shows phone-book contacts that match a keyword passed in the intent, with the same row layout
 * and actions as the add-contact list. Without a keyword the screen finishes at once. Otherwise it
 * builds a list from a layout, binds the adapter and loads, and each page request sends the
 * keyword to queryPhoneBookList. Rows get letter headers and an action button whose label and
 * click both depend on friend, invite and user state.
 */
package com.drarilin.androidapp.ui.home.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.framwork.Commom.PingYinUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.PhoneBook;
import com.branedor.xline.service.FriendService;

import java.util.Date;
import java.util.List;

public class ContactSearchResultActivity extends BaseActivity {

    /**
     * Callers put the search text under this key; a missing or empty value closes the screen.
     */
    public static final String KEY_INTENT_SEARCH_KEYWORD = "key.intent.search.keyword";

    String searchKeyWord;
    XListView listView;
    DataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchKeyWord = getIntent().getStringExtra(KEY_INTENT_SEARCH_KEYWORD);
        // TextUtils.isEmpty treats null and "" alike, so a launch without the extra finishes
        // before any view or adapter is created; listView and adapter then stay null.
        if (TextUtils.isEmpty(searchKeyWord)) {
            finish();
        } else {
            // Inflated with no parent, so the root gets no layout params from XML and needs the
            // MATCH_PARENT ones set below before setContentView.
            View rootView = LayoutInflater.from(this).inflate(R.layout.include_xlistview, null, false);
            listView = (XListView) rootView.findViewById(R.id.xlistView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(lp);
            adapter = new DataAdapter(this);
            adapter.bindToXListView(listView);
            // Pull refresh is off; the list reloads only through refresh, here and after a
            // successful invite.
            listView.setPullRefreshEnable(false);
            setContentView(rootView);
            adapter.refresh();
        }
    }

    class ViewHolder {
        TextView tvCatalog;
        ImageView ivAvatar;
        TextView tvNick;
        Button option;
    }

    private class DataAdapter extends BaseXListAdapter<PhoneBook> {

        public DataAdapter(Context context) {
            super(context);
        }

        /**
         * A field initializer, so the options are built once when the adapter is constructed: the
         * default head image for an empty URI or a failed load, memory and disk caching,
         * power-of-two down-sampling, RGB_565 and a 300 ms fade-in.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置图片Uri为空的时候显示的图片
                .showImageForEmptyUri(R.drawable.zxr_default_head)
                        // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.zxr_default_head)
                .resetViewBeforeLoading(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300))
                .build();// 构建完成

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final PhoneBook phoneBook = getData().get(position);
            Date inviteDate = phoneBook.getInviteDate();
            Long userId = phoneBook.getUserId();
            Long friendId = phoneBook.getFriendId();

            ViewHolder viewHolder = null;
            // Recycled rows reuse the holder from their tag, so visibility, texts, tag and
            // listener are all set again below for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_contact_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
                viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.contactitem_avatar_iv);
                viewHolder.tvNick = (TextView) convertView.findViewById(R.id.contactitem_nick);
                viewHolder.option = (Button) convertView.findViewById(R.id.option);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String catalog = "";
            try {
                // The header letter is the first character of the converterToFirstSpell result for
                // the name; an exception, such as substring on an empty result, keeps "".
                catalog = PingYinUtil.converterToFirstSpell(phoneBook.getName()).substring(0, 1);
            } catch (Exception ex) {
            }

            //根据position获取分类的首字母
            if (position == 0) {
                // Headers show on row 0 and wherever the letter changes from the row above. With
                // letters B, B, C, headers appear on rows 0 and 2. A row whose letter and whose
                // neighbour's letter both came out "" shares one header with it.
                viewHolder.tvCatalog.setVisibility(View.VISIBLE);
                viewHolder.tvCatalog.setText(catalog);
            } else {
                String lastCatalog = "";
                try {
                    lastCatalog = PingYinUtil.converterToFirstSpell(getData().get(position - 1).getName()).substring(0, 1);
                } catch (Exception ex) {
                }

                if (catalog.equals(lastCatalog)) {
                    viewHolder.tvCatalog.setVisibility(View.GONE);
                } else {
                    viewHolder.tvCatalog.setVisibility(View.VISIBLE);
                    viewHolder.tvCatalog.setText(catalog);
                }
            }

            String txt = "";
            // The order matters: friend id wins over invite date, which wins over user id, and
            // with none set the label is invite.
            if (friendId != null) {
                txt = "已添加";
            } else if (inviteDate != null) {
                txt = "已邀请";
            } else if (userId != null) {
                txt = "添加";
            } else {
                txt = "邀请";
            }

            viewHolder.option.setText(txt);
            // Storing the contact on the button lets onClick read the row the button currently
            // shows.
            viewHolder.option.setTag(phoneBook);
            viewHolder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final PhoneBook p = (PhoneBook) view.getTag();
                    Long userId = p.getUserId();
                    Long friendId = p.getFriendId();
                    Date inviteDate = p.getInviteDate();
                    // The click repeats the label's checks, so friends and invited contacts get no
                    // action.
                    if (friendId != null || inviteDate != null) {

                    } else if (userId != null) {
                        // Invites the registered user by phone-book entry id for the current user,
                        // then refreshes so the new state is read back.
                        getRpcTaskManager()
                                .enableProgress(true)
                                .enableErrToast(true)
                                .addOperation(
                                        new RpcInvokeOperation<Boolean>()
                                                .setService(FriendService.class)
                                                .setMethod("inviteByPhoneBookId")
                                                .setParams(UserCache.getUserId(), p.getId(), "")
                                                .setCallback(new UICallBack<Boolean>() {

                                                    @Override
                                                    public void onTaskSucceed(Boolean data) {
                                                        adapter.refresh();
                                                    }
                                                })
                                ).execute();
                    } else {
                        // Contacts without an account go to the SMS composer for their phone
                        // number.
                        sendSMS(phoneBook.getPhone(), UserCache.getUserName());
                    }
                }
            });

            // The phone string serves as the avatar URI; the default head image covers empty URIs
            // and failures.
            ImageLoader.getInstance().displayImage(phoneBook.getPhone(), viewHolder.ivAvatar, options);
            viewHolder.tvNick.setText(phoneBook.getName());
            return convertView;
        }

        @Override
        public void loadData(int page, int pageSize) {
            // Same query as the unfiltered list, with the keyword as the second argument; each
            // page is appended along with the total count.
            getRpcTaskManager()
                    .enableProgress(true)
                    .enableErrToast(true)
                    .addOperation(new RpcInvokeOperation<PhoneBook>()
                            .setService(FriendService.class)
                            .setMethod("queryPhoneBookList")
                            .setParams(UserCache.getUserId(), searchKeyWord,
                                    page, pageSize
                            ).setCallback(new UIPageCallBack<PhoneBook>() {

                                @Override
                                public void onPageResult(long totalCount, List<PhoneBook> data) {
                                    adapter.addData(data, totalCount);
                                }
                            })
                    )
                    .execute();
        }
    }

    private void sendSMS(String smsReceiverNum, String name) {
        if (name != null && "null".equals(name)) {
        }
        // An smsto: URI with ACTION_SENDTO opens a composer with the body prefilled; startActivity
        // throws ActivityNotFoundException when no app can handle it.
        Uri smsToUri = Uri.parse("smsto:" + smsReceiverNum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "我正在使用一款很好用的好专线APP打理生意,推荐你也安装试试。http://www.download.example下载获取好多功能！");
        startActivity(intent);
    }
}
