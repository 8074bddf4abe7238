/*
 * Lets the user pick and reorder the columns of a print template while keeping the total selected
 * width within a limit fetched from the server. On creation, two RPCs run. One loads the column
 * list into data, sums the widths already in use into currentWidth, and hands the list to the
 * adapter. The other loads maxWidth. Taps toggle a column and add or remove its width from
 * currentWidth. Drags move the item in both data and the adapter. The title-bar save button sends
 * the whole list back after a confirmation dialog.
 */
package com.drarilin.androidapp.ui.main.menu.preference;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.framwork.activity.TitleBarActivity;
import com.drarilin.androidapp.ui.framwork.customview.dslv.DragSortListView;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.PrintCellStyle;
import com.branedor.xline.service.PrintImgService;

import java.util.List;

/**
 * 自定义打印模板设置界面 Activity
 */
@Deprecated
public class CustomModelSetActivity extends TitleBarActivity {
    DragSortListView lv;
    CustomModelSetAdapter mAdapter;

    /**
     * Running sum of the widths of the selected columns, built by initCountWidth from the loaded
     * config and then adjusted by each toggle.
     */
    long currentWidth;
    /**
     * Stays 0 until the max-width RPC returns, and becomes -1 if it returns null; either value
     * makes the click handler refuse every tap.
     */
    long maxWidth;

    private List<PrintCellStyle> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().addRightBtn(R.string.btntext_save);
        setContentView(R.layout.activity_customset);
        lv = (DragSortListView) findViewById(R.id.lv);
        mAdapter = new CustomModelSetAdapter(this);
        lv.setAdapter(mAdapter);

        //获取配置
        getConfig();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(maxWidth <= 0){
                    App.showToast("数据获取异常");
                }else{
                    PrintCellStyle cellStyle = data.get(position);
                    TextView tvCheck = (TextView) view.findViewById(R.id.tv);
                    // The new state comes from the row view's selected flag, flipped, rather than
                    // from the cell's stored width.
                    boolean isChecked = !tvCheck.isSelected();
                    if(isChecked) {
                        // Only checking is bounded; unchecking is always allowed. For example,
                        // with currentWidth 80, default width 30 and maxWidth 100, the sum 110
                        // exceeds the limit, so the tap is rejected and nothing changes.
                        long res = currentWidth + cellStyle.getDefaultWidth();
                        if (res > maxWidth) {
                            App.showToast("超过打印最大宽度，请重新选择");
                            return;
                        }
                    }

                    //选择与去掉都会更新打印列宽与临时打印总宽度
                    setPrintCellStyleItem(cellStyle, isChecked);
                    tvCheck.setSelected(isChecked);
                }
            }
        });
        lv.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                PrintCellStyle item = mAdapter.getItem(from);
                // The item is moved in data as well as in the adapter, so the saved list keeps the
                // order shown on screen.
                data.add(to,data.remove(from));
                mAdapter.remove(item,false);
                mAdapter.insert(item, to);
            }
        });
    }

    @Override
    public void onTitleBarClick(View v, int id) {
        super.onTitleBarClick(v, id);
        // Saving is offered only once a non-empty config has been loaded.
        if(data != null && data.size() > 0){
            new MyAlertDialog.Builder(this)
                    .setTitle(R.string.btntext_save)
                    .setMessage(R.string.dialogmsg_save_print)
                    .setPositiveButton(R.string.btntext_yes,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            for (PrintCellStyle p : data) {
                                Log.d("MyTest",  p.getCellName() + "   width:" + p.getColumnWidth());
                            }
                            // The full list is sent with the user id, including unchecked columns,
                            // whose width is 0; on success the only effect is a toast.
                            getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>()
                                    .setService(PrintImgService.class)
                                    .setMethod("updateCompanyPrintCellConfig")
                                    .setParams(UserCache.getUserId(), data)
                                    .setCallback(new UICallBack<Void>() {
                                        @Override
                                        public void onTaskSucceed(Void result) {
                                            App.showToast("配置保存成功");
                                        }
                                    })).execute();
                        }
                    })
                    .setNegativeButton(R.string.btntext_no,null)
                    .show();
        }
    }

    private void initCountWidth(List<PrintCellStyle> result) {
        for(PrintCellStyle cell : result){
            initCountWidth(cell);
        }
    }
    /**
     * A null columnWidth counts as selected at its default width, a positive one counts at its own
     * value, and 0 or a negative value counts nothing. For example, null with default 20 adds 20,
     * while 0 adds nothing.
     */
    private void initCountWidth(PrintCellStyle cell){
        if(cell.getColumnWidth() == null){
            currentWidth += cell.getDefaultWidth();
        }else if(cell.getColumnWidth() > 0){
            currentWidth += cell.getColumnWidth();
        }
    }
    /**
     * 选择情况下，columnWidth默认宽度，否则清空
     */
    private void setPrintCellStyleItem(PrintCellStyle cell, boolean checked) {
        if(checked){
            currentWidth += cell.getDefaultWidth();
            // Checking always resets the width to the default, so any earlier custom width for
            // that column is replaced.
            cell.setColumnWidth(cell.getDefaultWidth());
        }else{
            // Unchecking subtracts the width that is currently counted for this column, as
            // initCountWidth counts it.
            Long width = cell.getColumnWidth();
            currentWidth -= width == null ? cell.getDefaultWidth() : Math.max(width, 0L);
            cell.setColumnWidth(0L);
        }
    }

    private void getConfig(){
        getRpcTaskManager().enableProgress(true).enableErrToast(true)
                .addOperation(new RpcInvokeOperation<List<PrintCellStyle>>()
                        .setService(PrintImgService.class)
                        .setMethod("queryCompanyPrintCellConfig")
                        .setParams(UserCache.getUserId())
                        .setCallback(new UICallBack<List<PrintCellStyle>>() {
                            @Override
                            public void onTaskSucceed(List<PrintCellStyle> result) {
                                // On a null or empty result, data stays null and the adapter
                                // receives nothing.
                                if(result != null && result.size() > 0){
                                    data = result;
                                    initCountWidth(data);
                                    mAdapter.setData(data);
                                }else{
                                    App.showToast("配置获取为空");
                                }
                            }
                        })).execute();

        // This request runs independently of the config request, and the click handler checks only
        // maxWidth, not whether data has arrived.
        getRpcTaskManager().enableProgress(true).enableErrToast(true)
                .addOperation(new RpcInvokeOperation<Long>()
                        .setService(PrintImgService.class)
                        .setMethod("queryA4TemplateMaxWidth")
                        .setCallback(new UICallBack<Long>() {
                            @Override
                            public void onTaskSucceed(Long result) {
                                // A null result maps to -1 so that the click guard treats it as a
                                // failed fetch.
                                maxWidth = result == null?-1:result;
                            }
                        })).execute();
    }
}
