/*
 * Lists the current user's phone-book contacts page by page and lets the user add or invite each
 * one. The adapter's loadData asks FriendService's queryPhoneBookList for each page and appends
 * it. getView gives each row a letter header, name, avatar and an action button whose label and
 * click follow the same checks: friend, invited, registered user, or none. Registered users get an
 * invite RPC and then a reload, the rest an SMS composer.
 */
package com.drarilin.androidapp.ui.home.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.Commom.PingYinUtil;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.framwork.fragment.BaseFragment;
import com.drarilin.androidapp.ui.main.SearchActivity;
import com.drarilin.androidapp.ui.main.SearchActivity_;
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

public class AddContactFragment extends BaseFragment {
    View rootView;
    XListView lv;
    /**
     * Created and bound to lv in onCreateView; the RPC callbacks below reuse it to set, append or
     * reload rows, so they rely on onCreateView having run.
     */
    DataAdapter myAdapter;

    RelativeLayout searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_contact_add, container, false);
        lv = (XListView) rootView.findViewById(R.id.listView);
        myAdapter = new DataAdapter(getActivity());
        myAdapter.bindToXListView(lv);
        // With pull refresh off, rows reload only through the refresh calls in this class: on
        // creation and after a successful invite.
        lv.setPullRefreshEnable(false);

        searchView=(RelativeLayout) rootView.findViewById(R.id.tvSearch);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The generated SearchActivity_ builder starts the search with the contact target.
                // overridePendingTransition, called right after the start, replaces that launch's
                // animation with the search slide-in while this screen stays in place.
                SearchActivity_.intent(AddContactFragment.this.getActivity()).searchTarget(SearchActivity.SEARCH_TARGET_CONTACT).start();
                AddContactFragment.this.getActivity().overridePendingTransition(
                        R.anim.main_search_in, R.anim.zxr_activity_stay);
            }
        });


        // Called after binding, so whatever refresh loads goes into an adapter already attached to
        // the list.
        myAdapter.refresh();
        return rootView;
    }

    /**
     * Fetches a single page of up to 1000 entries with a null keyword and replaces the adapter's
     * rows with it. A null or empty result keeps the old rows and shows the empty-list background
     * instead.
     */
    private void load() {
        getRpcTaskManager()
                .enableProgress(true)
                .enableErrToast(true)
                .addOperation(new RpcInvokeOperation<PhoneBook>()
                        .setService(FriendService.class)
                        .setMethod("queryPhoneBookList")
                        .setParams(UserCache.getUserId(), null
                                , 1, 1000
                        ).setCallback(new UIPageCallBack<PhoneBook>() {

                            @Override
                            public void onPageResult(long totalCount, List<PhoneBook> data) {
                                if (data != null && data.size() > 0) {
                                    myAdapter.setData(data);
                                } else {
                                    lv.setBackgroundResource(R.drawable.zxr_listbg_empty2);
                                }


                            }
                        })
                )
                .execute();

    }


    class ViewHolder {
        TextView tvCatalog;
        ImageView ivAvatar;
        TextView tvNick;
        Button option;
    }

    List<Utils.Contact> data;

    private class DataAdapter extends BaseXListAdapter<PhoneBook> {


        public DataAdapter(Context context) {
            super(context);
            // Built once per adapter: the default head image for an empty URI or a failed load,
            // views reset before each load, memory and disk caching, power-of-two down-sampling,
            // RGB_565 bitmaps and a 300 ms fade-in.
            options = new DisplayImageOptions.Builder()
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
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PhoneBook phoneBook = getData().get(position);

            Date inviteDate = phoneBook.getInviteDate();
            Long userId = phoneBook.getUserId();
            Long friendId = phoneBook.getFriendId();

            ViewHolder viewHolder = null;
            // A row is inflated only when there is no view to recycle; otherwise the holder in its
            // tag is reused, so every field is set again below for the new position.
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

            // The header letter is the first character of what converterToFirstSpell returns for
            // the name. Any exception, such as substring on an empty result, leaves it as "".
            String catalog = "";
            try {
                catalog = PingYinUtil.converterToFirstSpell(phoneBook.getName()).substring(0, 1);
            } catch (Exception ex) {
            }
            //根据position获取分类的首字母
            if (position == 0) {
                // Row 0 always shows its header; a later row shows it only when its letter differs
                // from the previous row's. With names in order A, A, B, headers appear on rows 0
                // and 2 only, so headers group rows only as far as the list order already groups
                // letters.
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
            if (friendId != null) {
                // The checks run in priority order: a friend id gives already added, else an
                // invite date gives invited, else a user id gives add, else invite. A row with
                // both a friend id and an invite date shows already added.
                txt = "已添加";
            } else if (inviteDate != null) {
                txt = "已邀请";
            } else if (userId != null) {
                txt = "添加";
            } else {
                txt = "邀请";
            }

            viewHolder.option.setText(txt);
            // The contact is kept on the button and read back in onClick, so the click acts on the
            // row the button shows at click time.
            viewHolder.option.setTag(phoneBook);
            viewHolder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final PhoneBook p = (PhoneBook) view.getTag();
                    Long userId = p.getUserId();
                    Long friendId = p.getFriendId();
                    Date inviteDate = p.getInviteDate();
                    if (friendId != null || inviteDate != null) {

                    } else if (userId != null) {
                        // A registered user is invited through the server with the current user id
                        // and the phone-book entry's id. On success the whole list is refreshed,
                        // so the row's label can change.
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
                                                        myAdapter.refresh();
                                                    }
                                                })
                                ).execute();
                    } else {
                        // A contact with no user id gets an SMS composer addressed to the stored
                        // phone number.
                        sendSMS(phoneBook.getPhone(), UserCache.getUserName());
                    }
                }
            });


            // The avatar request uses the contact's phone string as its image URI; when that
            // yields nothing, the default head image from options is shown.
            ImageLoader.getInstance().displayImage(phoneBook.getPhone(), viewHolder.ivAvatar, options);
            viewHolder.tvNick.setText(phoneBook.getName());
            return convertView;
        }

        @Override
        public void loadData(int page, int pageSize) {
            // Requests the given page and size with no keyword and appends the result along with
            // the server's total count.
            getRpcTaskManager()
                    .enableProgress(true)
                    .enableErrToast(true)
                    .addOperation(new RpcInvokeOperation<PhoneBook>()
                            .setService(FriendService.class)
                            .setMethod("queryPhoneBookList")
                            .setParams(UserCache.getUserId(), null,
                                    page, pageSize
                            ).setCallback(new UIPageCallBack<PhoneBook>() {

                                @Override
                                public void onPageResult(long totalCount, List<PhoneBook> data) {
                                    myAdapter.addData(data, totalCount);
                                }
                            })
                    )
                    .execute();


        }
    }

    // 系统短信接口
    private void sendSMS(String smsReceiverNum, String name) {
        if (name != null && "null".equals(name)) {
        }
        // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to the number, with the body
        // prefilled; the user still sends it. If no app handles the intent, startActivity throws
        // ActivityNotFoundException.
        Uri smsToUri = Uri.parse("smsto:" + smsReceiverNum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "我正在使用一款很好用的好专线APP打理生意,推荐你也安装试试。http://www.download.example下载获取好多功能！");
        startActivity(intent);
    }

}
