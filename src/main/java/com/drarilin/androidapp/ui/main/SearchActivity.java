/*
 * Lets the user type or pick a keyword, keeps it in a local SQLite search-history table, and opens
 * a result screen chosen by the searchTarget extra. initUI reads up to ten of the newest history
 * rows into historyRocodes and shows them through myAdapter. If there are none, it hides the
 * history views. The search button and a tapped history row follow the same sequence:
 * updataHistoryRecode, hide the keyboard, then submitSearch. For a known target, submitSearch
 * starts the result screen and finishes this one. readHistoryRecode creates mSqlTemplate, so it
 * must run before any write, and initUI makes sure it does.
 */
package com.drarilin.androidapp.ui.main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.db.DBContent;
import com.drarilin.androidapp.db.Database;
import com.drarilin.androidapp.db.SQLiteTemplate;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.home.circle.ContactSearchResultActivity;
import com.drarilin.androidapp.ui.main.business.CargoSourceSearchActivity_;
import com.drarilin.androidapp.ui.main.business.MyOrderSearchActivity_;
import com.drarilin.androidapp.ui.main.customer.CustomerSearchActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.SupplierCompanySearchActivity_;
import com.drarilin.androidapp.ui.main.order.OrderSearchActivity;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.util.EditorUitl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main_search)
public class SearchActivity extends BaseActivity {


    /**
     * Holds one history row: the keyword text and its stored time stamp string. Only the keyword
     * is displayed or searched.
     */
    class HistoryRocode {

        private String contant;
        private String time;

        public HistoryRocode(String contant, String time) {
            this.contant = contant;
            this.time = time;
        }

        public String getContant() {
            return this.contant;
        }

        public void setContant(String contant) {
            this.contant = contant;
        }

        public String getTime() {
            return this.time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Keeps the row's TextView in the row view's tag, so a recycled row skips findViewById.
     */
    class ViewHolder {
        private TextView content;
    }

    /**
     * Shows historyRocodes in the order it was read, newest first. It reads the outer list
     * directly, and initUI sets it only when that list is non-null.
     */
    class myAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public myAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return historyRocodes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                // The row is inflated with a null root, so the inflater does not apply layout
                // parameters from the item layout's root element.
                convertView = mInflater.inflate(R.layout.activity_main_searchrecode_item,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.content = (TextView) convertView
                        .findViewById(R.id.searchhistory_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.content.setText(historyRocodes.get(position).getContant());
            // A new listener is attached on every bind and captures the current position, so a
            // recycled view always searches the keyword it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String keyword = historyRocodes.get(position).getContant();
                    // Works like the search button: an empty keyword shows a toast, and any other
                    // keyword has its history time refreshed before the search starts.
                    if (TextUtils.isEmpty(keyword)) {
                        Toast.makeText(SearchActivity.this,"请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }else{
                        updataHistoryRecode(keyword);
                        EditorUitl.hideInputMehtod(inputKeyword);
                        submitSearch(keyword);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Values for the searchTarget extra. initUI picks the hint from it and submitSearch picks the
     * result screen. SEARCH_TARGET_CUSTOMER and SEARCH_TARGET_CUSTOMER_2 are handled the same way
     * in both.
     */
    public static final int SEARCH_TARGET_TICKET = 0;//搜索老运单
    public static final int SEARCH_TARGET_CARGOINFO = 1;//搜索专线
    public static final int SEARCH_TARGET_CUSTOMER = 2;//搜索客户管理
    public static final int SEARCH_TARGET_CUSTOMER_2 = 3;
    public static final int SEARCH_TARGET_SUPPLIER_COMPANY = 4;//搜索供应商
    public static final int SEARCH_TARGET_CONTACT = 5;//搜索通讯录
    public static final int SEARCH_TARGET_CARGOINFO_MYORDER = 11;

    @ViewById
    EditText inputKeyword;
    @ViewById
    TextView tvSearch;
    @ViewById
    ListView searchrecode;
    @ViewById
    Button searchrecode_clear;
    @ViewById
    TextView searchrecode_tip;
    @ViewById
    View searchrecode_view;

    @ViewById
    TextView tvSearchAdv;
    @ViewById
    ImageView imgClean;

    /**
     * Comes from the launching intent. A value that matches no case gives a placeholder hint and,
     * on search, only a toast.
     */
    @Extra
    int searchTarget;
    private final static int request_adv_code = 1001;
    /**
     * Message code that clearhistory's worker thread sends to mHandler.
     */
    private static int REFRESH = 1;
    /**
     * Null when no rows were read or the read failed, and then initUI hides the history views and
     * sets no adapter. Otherwise it holds up to ten rows, newest first.
     */
    private ArrayList<HistoryRocode> historyRocodes;
    private SQLiteTemplate mSqlTemplate;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The list is cleared, not set to null, so an adapter that is already set still finds
            // a list, now with a count of zero.
            if (msg.what == REFRESH) {
                    searchrecode.setVisibility(View.GONE);
                searchrecode_clear.setVisibility(View.GONE);
                searchrecode_tip.setVisibility(View.GONE);
                searchrecode_view.setVisibility(View.GONE);
                if (historyRocodes != null) {
                    historyRocodes.clear();
                }
            }
        }
    };

    @AfterViews
    public void initUI() {
        getTitleBar().hide();
        // Reading history first decides whether the history views stay visible.
        readHistoryRecode();
        if (historyRocodes == null) {
            searchrecode.setVisibility(View.GONE);
            searchrecode_clear.setVisibility(View.GONE);
            searchrecode_tip.setVisibility(View.GONE);
            searchrecode_view.setVisibility(View.GONE);
        } else {
            myAdapter myadapter = new myAdapter(this);
            searchrecode.setAdapter(myadapter);
        }

        EditorUitl.bindViewClickToEditText(inputKeyword, tvSearch);
        // The advanced-search link starts hidden and is shown only for SEARCH_TARGET_TICKET below.
        // The clear icon starts INVISIBLE, which keeps its space in the layout, and the watcher
        // shows it whenever there is text.
        tvSearchAdv.setVisibility(View.GONE);
        imgClean.setVisibility(View.INVISIBLE);
        inputKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the final text matters here, so the other two callbacks are left empty.
                if (inputKeyword.getText().toString().equals("")) {
                    imgClean.setVisibility(View.INVISIBLE);
                } else {
                    imgClean.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sets the input hint for the target. Both customer targets share one hint.
        switch (searchTarget) {
            case SEARCH_TARGET_TICKET:
                inputKeyword.setHint("运单号/手机号/名字/地名");
                tvSearchAdv.setVisibility(View.VISIBLE);
                break;
            case SEARCH_TARGET_CONTACT:
                inputKeyword.setHint("姓名/手机号搜索");
                break;
            case SEARCH_TARGET_CARGOINFO:
                inputKeyword.setHint("目的地/专线名/货源编号");
                break;
            case SEARCH_TARGET_CARGOINFO_MYORDER:
                inputKeyword.setHint("收货人/订单号/发货公司/货品名/金额/货源编号");
                break;
            case SEARCH_TARGET_SUPPLIER_COMPANY:
                inputKeyword.setHint("公司名/人名/电话/地址");
                break;
            case SEARCH_TARGET_CUSTOMER_2:
            case SEARCH_TARGET_CUSTOMER:
                inputKeyword.setHint("输入客户的姓名或手机号");
                break;
            default:
                inputKeyword.setHint("未知的搜索类型");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the screen closes with the search-out animation
        // instead of the default one.
        overridePendingTransition(R.anim.zxr_activity_stay,
                R.anim.main_search_out);
    }

    @Click({R.id.tvSearchAdv, R.id.imgClean, R.id.tvCancel, R.id.tvSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the screen with the same exit animation as the back key.
            case R.id.tvCancel:
                finish();
                overridePendingTransition(R.anim.zxr_activity_stay,
                        R.anim.main_search_out);
                break;
            case R.id.tvSearchAdv:
                // Opens the advanced search without finishing, so this screen stays underneath.
                startActivity(new Intent(SearchActivity.this, HomeHighSearch.class));
                break;
            case R.id.imgClean:
                // Clearing the text also fires afterTextChanged, which hides this icon again.
                inputKeyword.setText(null);
                EditorUitl.hideInputMehtod(inputKeyword);
                break;
            case R.id.tvSearch:
                String keyword = inputKeyword.getText().toString();
                // An empty keyword stops here, so no history row is written and no screen is
                // opened.
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(SearchActivity.this,"请输入搜索内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                // History is written before the search, because submitSearch may finish this
                // activity.
                updataHistoryRecode(keyword);
                EditorUitl.hideInputMehtod(inputKeyword);
                submitSearch(keyword);
                break;
        }

    }

    private void submitSearch(@NonNull String keyword) {
        // Stays null for an unknown target. In that case only the toast appears and this screen
        // stays open.
        Intent intent = null;
        switch (searchTarget) {
            case SEARCH_TARGET_TICKET:
                intent = new Intent(getBaseContext(), OrderSearchActivity.class)
                        .putExtra("keyword", keyword);
                break;
            case SEARCH_TARGET_CONTACT:
                intent = new Intent(SearchActivity.this, ContactSearchResultActivity.class);
                intent.putExtra("key.intent.search.keyword", keyword);
                break;
            case SEARCH_TARGET_CARGOINFO:
                // Both cargo targets record the same analytics event before opening their screens.
                MobclickAgent.onEvent(this, "click8");
                // The generated builder puts the keyword into the intent, and get() returns the
                // intent without starting it, so the shared start-and-finish step below launches
                // it.
                intent = CargoSourceSearchActivity_.intent(SearchActivity.this).keyword(keyword).get();
                break;
            case SEARCH_TARGET_CARGOINFO_MYORDER:
                MobclickAgent.onEvent(this, "click8");
                intent = MyOrderSearchActivity_.intent(SearchActivity.this).keyword(keyword).get();
                break;
            case SEARCH_TARGET_SUPPLIER_COMPANY:
                intent = SupplierCompanySearchActivity_.intent(SearchActivity.this).keyword(keyword).get();
                break;
            case SEARCH_TARGET_CUSTOMER_2:
            case SEARCH_TARGET_CUSTOMER:
                intent = new Intent(SearchActivity.this, CustomerSearchActivity.class);
                // The customer result screen reads the keyword under KEY_SEARCH_TEXT and gets 0
                // for both type extras.
                intent.putExtra("KEY_SEARCH_TEXT", keyword);
                intent.putExtra("KEY_CUSTOMER_TYPE", 0);
                intent.putExtra("KEY_SEARCH_TYPE", 0);
                break;
            default:
                Toast.makeText(this, "未知的搜索类型！", Toast.LENGTH_SHORT).show();
        }
        if (intent != null) {
            startActivity(intent);
            // Finishing removes the search screen, so pressing back on the results skips it.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void clearhistory(View v) {
        try {
            // Rows are deleted first. If execSQL throws, no refresh message is sent and the
            // history stays on screen.
            mSqlTemplate.getDb(true).execSQL(
                    "DELETE FROM tbl_searchrecode");
            // The refresh message is posted from a worker thread. handleMessage then runs on the
            // thread that created mHandler, so the views change there. The in-memory list is
            // cleared there too.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = REFRESH;
                    mHandler.sendMessage(msg);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps one row per keyword with its latest time, and stores the stamp with a trailing space.
     * Example: with loaded keywords [a, b, c] and content b, i=0 matches nothing and is not the
     * last index, then i=1 matches, the time is updated and the loop breaks. With content d, i=2
     * is the last index, so any row d is deleted and a new one inserted.
     */
    private void updataHistoryRecode(String content) {

        String sql;
        // A "yyyyMMddHHmmss" stamp is stored as text, so "time desc" ordering puts the newest
        // searches first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String strTime = formatter.format(curDate);
        try {
            // With history loaded, an existing keyword only has its time updated, and a new one is
            // inserted once the loop reaches the last item. The check runs only against the ten
            // rows read at startup, so any older row with the same keyword is deleted before the
            // insert.
            if (historyRocodes != null && historyRocodes.size() > 0) {
                Boolean isRight = false;
                for (int i = 0; i < historyRocodes.size(); i++) {
                    if (content.equals(historyRocodes.get(i).getContant())
                            && isRight == false) {
                        sql = "update tbl_searchrecode set time = ?  where  recodecontent  = ? ";
                        mSqlTemplate.getDb(true).execSQL(sql, new Object[]{strTime + " ", content});
                        isRight = true;
                    } else if (i == historyRocodes.size() - 1) {
                        mSqlTemplate.getDb(true).execSQL(
                                "delete from tbl_searchrecode where recodecontent = ?",
                                new Object[]{content});
                        mSqlTemplate.getDb(true).execSQL(
                                "insert into tbl_searchrecode ( recodecontent,time)values(?,?)",
                                new Object[]{content, strTime + " "});
                        return;
                    }
                    // A match ends the loop, so the insert branch for the last index is never
                    // reached after an update.
                    if (isRight)
                        break;
                }
            } else {
                // With no loaded list there is nothing to compare against, so the row is inserted
                // directly. The in-memory list is not changed here in either branch.
                mSqlTemplate.getDb(true).execSQL(
                        "insert into tbl_searchrecode ( recodecontent,time)values(?,?)",
                        new Object[]{content, strTime + " "});
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds the template over the app database's helper, creates the table if it is missing, then
     * reads the newest rows by time. An empty table or any exception leaves historyRocodes null,
     * and the method returns that same field.
     */
    private synchronized ArrayList<HistoryRocode> readHistoryRecode() {
        mSqlTemplate = new SQLiteTemplate(Database.getInstance(this,
                App.getDbName()).getSQLiteOpenHelper());
        try {
            if (!App.mDb.tabIsExist("tbl_searchrecode")) {
                mSqlTemplate.getDb(true).execSQL(
                        DBContent.SearchHistoryRecode.getCreateSQL());
            }
            SQLiteDatabase db = mSqlTemplate.getDb(true);
            // The read runs inside a transaction, which is marked successful and ended after the
            // cursor is closed.
            db.beginTransaction();
            Cursor cursor = mSqlTemplate.getDb(true).query("tbl_searchrecode",
                    null, null, null, null, null, "time desc limit 0,10");
            historyRocodes = new ArrayList<HistoryRocode>();
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String content = cursor.getString(cursor
                                .getColumnIndex("recodecontent"));
                        String time = cursor.getString(cursor
                                .getColumnIndex("time"));
                        historyRocodes.add(new HistoryRocode(content, time));
                    } while (cursor.moveToNext());
                }
            } else {
                // An empty result turns the list into null, which is the signal initUI uses to
                // hide the history views.
                historyRocodes = null;
            }
            cursor.close();
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            historyRocodes = null;
        }
        return historyRocodes;

    }

    @Override
    public String helpOLURL() {
        // Returns a fixed help page address for this screen, and isDisPlayHelp returns true to go
        // with it.
        return "http://mp.weixin.qq.com/s?__biz=MzAwNTEyMjQzNQ==&mid=403176609&idx=1&sn=73baa60b26e8690b7cb620d96115958f&scene=0&previewkey=qXPr7GGJ0XeO5z9fg1psQMwqSljwj2bfCUaCyDofEow%3D#rd";
    }

    @Override
    public boolean isDisPlayHelp() {
        return true;
    }
}
