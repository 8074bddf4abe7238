/*
 * Lets the user choose which print cells appear on the sheet and drag them into order, keeping the
 * total width under a cap. Creating the view starts two asynchronous queries. One loads the
 * company's cell list into data and the adapter and sums the running width. The other loads the
 * maximum width. A tap toggles a cell by setting its columnWidth to its default width or to 0 and
 * adjusting currentWidth, and an addition is refused if it would exceed the maximum.
 * rightButtonAction, called from the host activity's save button, confirms and then sends the
 * whole list, including order and widths.
 */
package com.drarilin.androidapp.ui.main.menu.preference;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.framwork.customview.dslv.DragSortListView;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.PrintCellStyle;
import com.branedor.xline.service.PrintImgService;

import java.util.List;

/**
 * <p>菜单前段界面设置打印单字段功能</p>
 */
public class CustomModelSetFieldFragment extends BaseFragment {
    DragSortListView lv;
    CustomModelSetAdapter mAdapter;
    /**
     * The tap handler takes the cell by list position, so this list must stay in the same order as
     * the rows; the drop listener moves the item in both places.
     */
    private List<PrintCellStyle> data;
    /**
     * Stays 0 until the width query succeeds, and becomes -1 when it returns null; in either case
     * taps are refused.
     */
    long maxWidth;
    /**
     * Running sum of the widths of the cells that will be printed; it starts at 0, initCountWidth
     * builds it, and each toggle adjusts it.
     */
    long currentWidth;
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_customset, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {

        lv = (DragSortListView) view.findViewById(R.id.lv);
        mAdapter = new CustomModelSetAdapter(getActivity());
        lv.setAdapter(mAdapter);

        // Both queries finish in any order, so rows can appear before maxWidth is known; the
        // maxWidth check in the tap handler covers that gap.
        getConfig();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //数据没拿到，不处理
                if(maxWidth<=0){
                    App.showToast("数据获取异常");
                    return ;
                }

                PrintCellStyle cellStyle = data.get(position);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                boolean selectValue = false;

                // The icon state comes from the adapter's checkOption or from an earlier tap; an
                // unselected icon means this tap adds the cell.
                if(!iv.isSelected() )
                {
                    //增加的情况
                    selectValue = true;
                }

                if(selectValue)
                {
                    /**
                     * 宽度叠加：累计宽度 = 累计宽度+选中条目宽度
                     */
                    long selectCount =   currentWidth + cellStyle.getDefaultWidth() ;

                    if(selectCount > maxWidth){
                        App.showToast("超过打印最大宽度，请重新选择");
                        return ;
                    }
                }

                // The width total and the cell change before the icon flips, and the icon is what
                // the next tap on this row reads back.
                setPrintCellStyleItem(cellStyle,selectValue);
                iv.setSelected(selectValue);
            }
        });

        lv.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                PrintCellStyle item = mAdapter.getItem(from);
                data.add(to,data.remove(from));
                mAdapter.remove(item,false);
                mAdapter.insert(item,to);
            }
        });
    }

    /**
     * 右边按钮 保存点击事件
     */
    public void rightButtonAction(){

        // Nothing is sent when the config failed to load or was empty, because data then stays
        // null.
        if(data!=null && data.size()>0)
        {
            new MyAlertDialog.Builder(getActivity()).setTitle(R.string.btntext_save)
                    .setMessage(R.string.dialogmsg_save_print)
                    .setPositiveButton(R.string.btntext_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            for(PrintCellStyle cellStyle :data){
                                if(cellStyle.getColumnWidth() !=null && cellStyle.getColumnWidth()>0)
                                Log.d("保存配置输出",cellStyle.getCellName()+"--width:"+cellStyle.getColumnWidth());
                            }

                            // The whole list is sent, so the server receives the dragged order and
                            // every cell's width, with 0 for excluded cells.
                            getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>().setService(PrintImgService.class).
                                    setMethod("updateCompanyPrintCellConfig").setParams(UserCache.getUserId(),data).setCallback(new UICallBack<Void>(){

                                @Override
                                public void onTaskSucceed(Void v) {
                                    App.showToast("配置保存成功");
                                }
                            })).execute();

                        }
                    })
                    .setNegativeButton(R.string.btntext_no, null).show();
        }
    }

    private void initCountWidth(List<PrintCellStyle> result) {

        for(PrintCellStyle cell : result)
        {
            initCountWidth(cell);
        }

    }

    /**
     * Uses the same rule as the adapter's checkOption: a null width adds the default width, a
     * positive width adds itself, and zero or a negative width adds nothing. Example: cells with
     * null (default 100), 80 and 0 give 180.
     */
    private void initCountWidth(PrintCellStyle cell) {
        if(cell.getColumnWidth() == null )
        {
            currentWidth += cell.getDefaultWidth() ;
        }else if( cell.getColumnWidth() > 0){
            currentWidth += cell.getColumnWidth() ;
        }
    }

    private void setPrintCellStyleItem(PrintCellStyle cell,boolean selected) {

        if(selected)
        {
            // An addition always uses the default width, even if the cell had a different stored
            // width before.
            currentWidth += cell.getDefaultWidth() ;
            cell.setColumnWidth(cell.getDefaultWidth());
        }else{
            // Subtracts what the cell contributed: the default width for null, the stored width
            // when positive, and 0 for zero or a negative width through the max. Example: a stored
            // 80 removes 80, and the width then becomes 0, so a later re-add counts the default
            // width.
            currentWidth -= cell.getColumnWidth() == null ? cell.getDefaultWidth() : Math.max(cell.getColumnWidth(), 0L) ;
            cell.setColumnWidth(0L);
        }
    }

    /**
     * 获取配置
     */
    private void getConfig() {

        getRpcTaskManager()
                .enableProgress(true).enableErrToast(true)
                .addOperation(new RpcInvokeOperation<List<PrintCellStyle>>().setService(PrintImgService.class).setMethod("queryCompanyPrintCellConfig").setParams(UserCache.getUserId()).setCallback(new UICallBack<List<PrintCellStyle>>(){

                    @Override
                    public void onTaskSucceed(final List<PrintCellStyle> result) {

                        if(result !=null&&result.size()>0){

                            // The running width is not reset here; the sum starts from the field's
                            // initial 0.
                            data = result;
                            for(PrintCellStyle cellStyle :data){
                                if(cellStyle.getColumnWidth() !=null && cellStyle.getColumnWidth()>0)
                                    Log.d("拿到数据输出",cellStyle.getCellName()+"--width:"+cellStyle.getColumnWidth());
                            }

                            initCountWidth(result);
                            mAdapter.setData(result);

                        }else{
                            App.showToast("配置获取为空");
                        }
                    }
                })).execute();

        getRpcTaskManager()
                .enableProgress(true).enableErrToast(true)
                .addOperation(new RpcInvokeOperation<Long>().setService(PrintImgService.class).setMethod("queryA4TemplateMaxWidth").setCallback(new UICallBack<Long>(){

                    @Override
                    public void onTaskSucceed(final Long result) {
                        // Null becomes -1, which keeps the tap handler refusing changes.
                        maxWidth = result == null? -1 :result;
                    }
                })).execute();

    }


}
