/*
 * Shows a searchable, letter-indexed list of banks and returns the one the user picks to the
 * caller. onCreate builds the title bar and adds a floating letter overlay to the window for the
 * SideBar. It then starts getUpBankList, which loads listBankVO on a worker thread and posts
 * message 0. Typing in the search box either posts 0 again for blank text or runs getKeyList,
 * which collects matches into listSpellVO and posts 1. Both messages end in setAdapter on the main
 * thread. Tapping a row puts that BankVo in the result Intent under "bankvo" with result code 4
 * and finishes.
 */
package com.bradeno.mfsp.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeno.mfsp.other.util.CnToSpell;
import com.bradeno.mfsp.other.view.PinyinComparator;
import com.bradeno.mfsp.other.view.SideBar;
import com.bradeno.mfsp.other.view.SpecifyAdapter;
import com.bradeno.mfsp.other.vo.BankVo;
import com.bradeno.mfsp.other.vo.BaseItemVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BankListActivity extends BaseActivity {
    private ListView listView;
    private SideBar indexBar;
    /**
     * Letter overlay handed to the SideBar through setTextView. It is added straight to the window
     * manager, so onDestroy has to remove it.
     */
    private TextView mDialogText;
    private WindowManager mWindowManager;
    private View head;
    /**
     * Full bank list written by the loading thread and read by getKeyList and message 0. It stays
     * null until a load succeeds.
     */
    private ArrayList<BankVo> listBankVO;
    /**
     * Search results, rebuilt from scratch on each getKeyList call.
     */
    private ArrayList<BankVo> listSpellVO;
    Activity act = this;
    private ProgressDialog progressDialog;
    private EditText auto_banklist;
    /**
     * Error text set just before message -1 is posted and shown by the handler.
     */
    private String retMsg;
    /**
     * Handler bound to the main thread: what 0 shows the full list, what 1 shows the filtered
     * list, what -1 shows retMsg after a load failure.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Exceptions from setAdapter, such as a null list when the load has not finished, are
            // caught and dropped here.
            try {
                switch (msg.what) {
                    case 0:
                        setAdapter(listBankVO);
                        // Focus goes back to the search box after the list is rebound.
                        auto_banklist.requestFocus();
                        break;
                    case 1:
                        setAdapter(listSpellVO);
                        auto_banklist.requestFocus();
                        break;
                    case -1:
                        Toast.makeText(act, retMsg, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setView has to run first: it creates the BaseLayout that setTitleBar uses without a null
        // check.
        setView(MResource.getIdByName(getApplication(), "layout", "gripay_banklist"));
        SetTitle("银行列表");
        // Only the left button gets an icon. Id 0 with empty text hides the right one, so
        // HandleTitleBarEvent only ever sees button 0 here.
        setTitleBar(MResource.getIdByName(getApplication(), "drawable", "gripay_btn_return"),
                "", 0, "");
        // 初始化ListView控件
        listView = (ListView) findViewById(MResource.getIdByName(getApplication(), "id",
                "tradelist"));
        // 初始化触摸滑动条和文本框
        indexBar = (SideBar) findViewById(MResource.getIdByName(getApplication(), "id", "sideBar"));
        mDialogText = (TextView) LayoutInflater.from(this).inflate(
                MResource.getIdByName(getApplication(), "layout", "gripay_list_position"), null);
        mDialogText.setVisibility(View.INVISIBLE);

        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The overlay is drawn above the activity but takes neither touches nor focus, so the list
        // underneath stays usable.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);

        // The load runs in the background. Its messages are handled only after onCreate returns,
        // by which time auto_banklist is assigned.
        getUpBankList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the current adapter, so the item matches whatever is on screen: full
                // or filtered, with hot banks first.
                BankVo item = (BankVo) listView.getAdapter().getItem(position);
                Intent i = new Intent();
                i.putExtra("bankvo", item);
                act.setResult(4, i);
                finish();
            }

        });

        auto_banklist = (EditText) findViewById(MResource.getIdByName(getApplication(), "id",
                "act_banklist"));
        auto_banklist.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence ch, int start, int before, int count) {
                // Whitespace-only text counts as empty and restores the full list. Otherwise the
                // untrimmed text is the search key.
                if (ch.toString().trim().equals("")) {
                    handler.sendEmptyMessage(0);
                } else {
                    getKeyList(ch.toString());
                }
            }

        });

    }

    /**
     * Shows a progress dialog, then calls Global.getCSBankList off the main thread. Both success
     * and failure dismiss the dialog and report through the handler, with 0 or -1.
     */
    public void getUpBankList() {
        progressDialog = ProgressDialog.show(act, "请稍候", "正在加载中......", true, true);
        new Thread() {

            @Override
            public void run() {
                try {
                    listBankVO = Global.getCSBankList(act);
                    progressDialog.dismiss();
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    progressDialog.dismiss();
                    retMsg = act.getString(MResource.getIdByName(getApplication(), "string",
                            "get_banllist_erro"));
                    handler.sendEmptyMessage(-1);
                }
            }
        }.start();
    }

    /**
     * Runs on the main thread from the text watcher. A bank matches when key is a case-sensitive
     * substring of its getKey(), so "ab" matches "xaby" but not "ABC". If listBankVO is still
     * null, size() throws and the error toast is shown instead.
     */
    @SuppressWarnings("null")
    public void getKeyList(String key) {
        try {
            listSpellVO = new ArrayList<BankVo>();
            int count = listBankVO.size();
            for (int i = 0; i < count; i++) {
                if (listBankVO.get(i).getKey().indexOf(key) > -1) {
                    listSpellVO.add(listBankVO.get(i));
                }
            }
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            retMsg = act.getString(MResource.getIdByName(getApplication(), "string",
                    "get_banllist_erro"));
            handler.sendEmptyMessage(-1);
        }

    }

    /**
     * Builds the rows as the hot banks first (getIshot() equal to "1", in source order, under the
     * section "热门银行"), followed by every bank, hot ones included. Each bank in that second part is
     * tagged with the upper-cased first letter of its name's spelling and sorted with
     * PinyinComparator. For example, source [A hot, B] gives A in the hot section, then A and B
     * under their letters. Rows are copies, so the source objects keep their own spell and
     * displaytext. An empty spelling makes substring throw, and the handler's catch absorbs that.
     */
    private void setAdapter(ArrayList<BankVo> listbank) {
        List<BaseItemVO> list = new ArrayList<BaseItemVO>();
        List<BaseItemVO> listhot = new ArrayList<BaseItemVO>();
        int count = listbank.size();
        for (int i = 0; i < count; i++) {
            BankVo curVo = listbank.get(i);
            if (curVo.getIshot().equals("1")) {
                BankVo bankvo = new BankVo(curVo.getBankCode(), curVo.getBankName(),
                        curVo.getQinsuanbankcode(), curVo.getRemark(), curVo.getIshot());
                bankvo.setSpell("热门银行");
                bankvo.setDisplaytext(bankvo.getBankName());
                listhot.add(bankvo);
            }
            String spell = CnToSpell.getSpell(curVo.getBankName(), true).substring(0, 1)
                    .toUpperCase();
            BankVo bankvo = new BankVo(curVo.getBankCode(), curVo.getBankName(),
                    curVo.getQinsuanbankcode(), curVo.getRemark(), curVo.getIshot());
            bankvo.setSpell(spell);
            bankvo.setDisplaytext(bankvo.getBankName());
            list.add(bankvo);
        }
        Collections.sort(list, new PinyinComparator());
        listhot.addAll(list);
        SpecifyAdapter adapter = new SpecifyAdapter(this, listhot);
        listView.setAdapter(adapter);
        indexBar.setListView(listView);
    }

    @Override
    public void onDestroy() {
        // Needed because the overlay was added to the window manager rather than to the activity's
        // own layout.
        mWindowManager.removeView(mDialogText);
        super.onDestroy();
    }

    @Override
    protected void HandleTitleBarEvent(int buttonId) {
        // The left return button closes the screen without setting a result.
        switch (buttonId) {
            case 0:
                finish();
                break;
        }

    }
}
