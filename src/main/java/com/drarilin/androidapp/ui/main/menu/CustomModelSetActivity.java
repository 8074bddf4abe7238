/*
 * Lets the user pick which columns appear on a printed loading sheet, keeping the chosen columns
 * within a maximum total width. On view injection it adds a save action to the title bar and
 * starts two independent remote calls: one loads the company's column configuration into sets, the
 * other loads the width limit into maxWidth. updateUI maps each configured column to its toggle
 * view, marking it selected or not and tagging it with its PrintCellStyle, while adding up the
 * visible width in currentWidth. Clicks flip toggles only when both calls have returned and the
 * new width fits; saving sends the edited sets back.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.PrintCellStyle;
import com.branedor.xline.service.PrintImgService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.custom_model_set_activity)
@Deprecated
public class CustomModelSetActivity extends BaseActivity {
    @ViewById
    TextView cbAll;
    @ViewById
    TextView cbXh;
    @ViewById
    TextView cbZzdh;
    @ViewById
    TextView cbXianFu;
    @ViewById
    TextView cbDaiShouHuoKuan;
    @ViewById
    TextView cbYueJie;
    @ViewById
    TextView cbHuiDan;
    @ViewById
    TextView cbHuiKou;
    @ViewById
    TextView cbDianFu;
    @ViewById
    TextView cbSongHuoFei;
    @ViewById
    TextView cbTiFu;
    @ViewById
    TextView cbBaozhuang;
    @ViewById
    TextView cbDaozhan;
    @ViewById
    TextView cbFahuoren;
    @ViewById
    TextView cbFahuodianhua;
    @ViewById
    TextView cbJhf;
    @ViewById
    TextView cbZzf;
    /**
     * The loaded column configuration; the same PrintCellStyle objects are attached as view tags,
     * so width changes made through a tag change the entries in this list that doSave sends.
     */
    private List<PrintCellStyle> sets;
    /**
     * Stays 0 until the width reply arrives and becomes -1 for a null reply; onClick refuses all
     * toggles while it is not positive.
     */
    long maxWidth;
    /**
     * Running sum of the widths of columns currently shown, kept in step by initCountWidth,
     * setSetItem(PrintCellStyle, boolean) and the width checks in onClick.
     */
    long currentWidth;

    @AfterViews
    public void afterViewInject() {
        titleBar.setLeftText("自定义装车单打印");
        titleBar.addRightText("保存").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
        getConfig();
    }

    /**
     * A column counts as shown when its width is null or positive and hidden when it is 0 or less.
     * Each matched view is tagged with its PrintCellStyle, which onClick and getcbAllWidth later
     * read. Column indexes without a case get no view, and cbAll is not touched here.
     */
    private void updateUI() {
        if (sets != null) {
            for (PrintCellStyle cell : sets) {
                if (cell != null) {
                    // Runs before the switch, so columns without a toggle view still add to
                    // currentWidth; currentWidth is not reset here, so each call adds on top of
                    // the existing sum.
                    initCountWidth(cell);
                    switch ((int) cell.getColumnIndex()) {
                        case 0:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbXh.setSelected(false);
                            else cbXh.setSelected(true);
                            cbXh.setTag(cell);
                            break;
                        case 6:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbBaozhuang.setSelected(false);
                            else cbBaozhuang.setSelected(true);
                            cbBaozhuang.setTag(cell);
                            break;
                        case 7:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbDaozhan.setSelected(false);
                            else cbDaozhan.setSelected(true);
                            cbDaozhan.setTag(cell);
                            break;
                        case 8:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbFahuoren.setSelected(false);
                            else cbFahuoren.setSelected(true);
                            cbFahuoren.setTag(cell);
                            break;
                        case 9:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbFahuodianhua.setSelected(false);
                            else cbFahuodianhua.setSelected(true);
                            cbFahuodianhua.setTag(cell);
                            break;
                        case 11:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbZzdh.setSelected(false);
                            else cbZzdh.setSelected(true);
                            cbZzdh.setTag(cell);
                            break;
                        case 12:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbXianFu.setSelected(false);
                            else cbXianFu.setSelected(true);
                            cbXianFu.setTag(cell);
                            break;
                        case 13:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbYueJie.setSelected(false);
                            else cbYueJie.setSelected(true);
                            cbYueJie.setTag(cell);
                            break;
                        case 14:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbHuiDan.setSelected(false);
                            else cbHuiDan.setSelected(true);
                            cbHuiDan.setTag(cell);
                            break;
                        case 15:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbHuiKou.setSelected(false);
                            else cbHuiKou.setSelected(true);
                            cbHuiKou.setTag(cell);
                            break;
                        case 16:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbDianFu.setSelected(false);
                            else cbDianFu.setSelected(true);
                            cbDianFu.setTag(cell);
                            break;
                        case 17:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbDaiShouHuoKuan.setSelected(false);
                            else cbDaiShouHuoKuan.setSelected(true);
                            cbDaiShouHuoKuan.setTag(cell);
                            break;
                        case 18:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbJhf.setSelected(false);
                            else cbJhf.setSelected(true);
                            cbJhf.setTag(cell);
                            break;
                        case 19:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbSongHuoFei.setSelected(false);
                            else cbSongHuoFei.setSelected(true);
                            cbSongHuoFei.setTag(cell);
                            break;
                        case 20:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbZzf.setSelected(false);
                            else cbZzf.setSelected(true);
                            cbZzf.setTag(cell);
                            break;
                        case 21:
                            if (cell.getColumnWidth() != null && cell.getColumnWidth() <= 0)
                                cbTiFu.setSelected(false);
                            else cbTiFu.setSelected(true);
                            cbTiFu.setTag(cell);
                            break;
                    }
                }
            }
        }
    }

    /**
     * The two calls are queued independently and may finish in either order; onClick needs both
     * sets and maxWidth to be filled before it changes anything.
     */
    private void getConfig() {
        getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<List<PrintCellStyle>>()
                .setService(PrintImgService.class)
                .setMethod("queryCompanyPrintCellConfig")
                .setParams(UserCache.getUserId())
                .setCallback(new UICallBack<List<PrintCellStyle>>() {

                    @Override
                    public void onTaskSucceed(List<PrintCellStyle> printCellStyles) {
                        // A fresh list replaces any earlier one; a null reply leaves it empty,
                        // which makes onClick and doSave refuse to act.
                        sets = new ArrayList<PrintCellStyle>();
                        if (printCellStyles != null) {
                            sets.addAll(printCellStyles);
                        } else {
                            App.showToast("配置获取为空");
                        }
                        updateUI();
                    }
                })).execute();
        getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Long>()
                .setService(PrintImgService.class)
                .setMethod("queryA4TemplateMaxWidth")
                .setCallback(new UICallBack<Long>() {

                    @Override
                    public void onTaskSucceed(Long aLong) {
                        // Null becomes -1 so the positive-width guard in onClick keeps blocking
                        // toggles.
                        maxWidth = aLong == null ? -1 : aLong;
                    }
                })).execute();
    }

    /**
     * At least one of the seven cost-related toggles must be selected before saving. The whole
     * sets list is sent, carrying the widths that clicks wrote into the tagged styles.
     */
    private void doSave() {
        if (cbYueJie.isSelected() || cbHuiDan.isSelected() || cbDianFu.isSelected() || cbDaiShouHuoKuan.isSelected()
                || cbSongHuoFei.isSelected() || cbXianFu.isSelected() || cbTiFu.isSelected()) {
            if (sets != null && sets.size() > 0) {
                getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>()
                        .setService(PrintImgService.class)
                        .setMethod("updateCompanyPrintCellConfig")
                        .setParams(UserCache.getUserId(), sets)
                        .setCallback(new UICallBack<Void>() {

                            @Override
                            public void onTaskSucceed(Void aVoid) {
                                App.showToast("配置保存成功");
                            }
                        })).execute();
            } else {
                App.showToast("配置信息异常，无法提交");
            }
        } else {
            App.showToast("费用信息必选一项");
        }
    }

    @Click({R.id.cbZzdh, R.id.cbXianFu, R.id.cbYueJie, R.id.cbHuiDan, R.id.cbHuiKou, R.id.cbDianFu, R.id.cbDaiShouHuoKuan, R.id.cbSongHuoFei
            , R.id.cbTiFu, R.id.cbBaozhuang, R.id.cbDaozhan, R.id.cbFahuoren, R.id.cbAll, R.id.cbFahuodianhua, R.id.cbXh, R.id.cbJhf, R.id.cbZzf})
    public void onClick(View v) {
        // Both remote results must be in: a non-empty configuration and a positive width limit.
        if (sets != null && sets.size() > 0 && maxWidth > 0) {
            // The state the view will take if the click is accepted.
            boolean select = !v.isSelected();
            switch (v.getId()) {
                case R.id.cbZzdh:
                case R.id.cbXh:
                case R.id.cbBaozhuang:
                case R.id.cbDaozhan:
                case R.id.cbFahuoren:
                case R.id.cbFahuodianhua:
                case R.id.cbJhf:
                case R.id.cbZzf:
                case R.id.cbYueJie:
                case R.id.cbHuiDan:
                case R.id.cbHuiKou:
                case R.id.cbDianFu:
                case R.id.cbDaiShouHuoKuan:
                case R.id.cbSongHuoFei:
                case R.id.cbXianFu:
                case R.id.cbTiFu:
                    if (select) {
                        // Only turning a column on can exceed the limit. For example, with default
                        // width 40, currentWidth 150 and maxWidth 180, the total is 190 and the
                        // click is rejected with nothing changed.
                        long totalWidth = ((PrintCellStyle) v.getTag()).getDefaultWidth() + currentWidth;
                        if (totalWidth > maxWidth) {
                            App.showToast("超过最大宽度，请重新选择！");
                            Log.d("MyTest", "   currentWidth:" + currentWidth + "   maxWidth:" + maxWidth);
                            return;
                        }
                    }
                    v.setSelected(select);
                    // Needs the PrintCellStyle tag set in updateUI; this updates both the style's
                    // width and currentWidth.
                    setSetItem((PrintCellStyle) v.getTag(), select);
                    Log.d("MyTest", "   currentWidth:" + currentWidth + "   maxWidth:" + maxWidth);
                    return;
                case R.id.cbAll:
                    // The group toggle covers only these eight non-cost columns; the cost columns
                    // keep their state.
                    View[] mViews = {cbZzdh, cbBaozhuang, cbDaozhan, cbFahuoren, cbFahuodianhua, cbXh, cbJhf, cbZzf};
                    // Measured before anything toggles and counting only columns now hidden, so it
                    // is the width that selecting all would add.
                    long cbAllWidth = getcbAllWidth(mViews);
                    if (select) {
                        long totalWidth = cbAllWidth + currentWidth;
                        if (totalWidth > maxWidth) {
                            Log.d("MyTest", "cbAllWidth:" + cbAllWidth + "    currentWidth:" + currentWidth + "   maxWidth:" + maxWidth);
                            App.showToast("超过最大宽度，请重新选择！");
                            return;
                        }
                    }
                    v.setSelected(select);
                    for (View vc : mViews) {
                        vc.setSelected(select);
                        setSetItem((PrintCellStyle) vc.getTag(), select);
                    }
                    Log.d("MyTest", "cbAllWidth:" + cbAllWidth + "    currentWidth:" + currentWidth + "   maxWidth:" + maxWidth);
                    break;
            }
        } else {
            App.showToast("配置还未初始化");
        }
    }


    /**
     * Finds the first entry whose column index (null counted as 0) equals index. It marks that
     * entry shown with a null width or hidden with 0, leaving currentWidth unchanged.
     */
    private void setSetItem(int index, boolean select) {
        if (sets != null && sets.size() > 0) {
            for (int i = 0; i < sets.size(); i++) {
                if (index == LongUtil.zeroIfNull(sets.get(i).getColumnIndex())) {
                    if (select) {
                        sets.get(i).setColumnWidth(null);
                    } else {
                        sets.get(i).setColumnWidth(0l);
                    }
                    break;
                }
            }
        }
    }

    /**
     * A null width counts as the default. With default 30 and width null, hiding subtracts 30 and
     * stores 0; showing it again sees 0, adds 30 back and stores 30. Showing an already shown
     * column adds nothing and resets it to the default.
     */
    private void setSetItem(PrintCellStyle style, boolean select) {
        long columnWidth = style.getColumnWidth() == null ? style.getDefaultWidth() : style.getColumnWidth();
        long defaultWidth = style.getDefaultWidth();
        if (select) {
            if (columnWidth <= 0) {
                currentWidth += defaultWidth;
            }
            style.setColumnWidth(defaultWidth);
        } else {
            if (columnWidth > 0) {
                currentWidth -= columnWidth;
            }
            style.setColumnWidth(0l);
        }
    }

    /**
     * Null width means the column shows at its default width; a positive width adds itself; 0 or
     * negative adds nothing.
     */
    private void initCountWidth(PrintCellStyle style) {
        if (style.getColumnWidth() == null) {
            currentWidth += style.getDefaultWidth();
        } else if (style.getColumnWidth() > 0) {
            currentWidth += style.getColumnWidth();
        }

    }

    /**
     * Sums the default widths of the given columns that are now hidden. For example, two hidden
     * columns with defaults 20 and 25 plus one shown column give 45.
     */
    private long getcbAllWidth(View[] views) {
        long cbAllWidth = 0;
        for (View vc : views) {
            PrintCellStyle style = (PrintCellStyle) vc.getTag();
            long columnWidth = style.getColumnWidth() == null ? style.getDefaultWidth() : style.getColumnWidth();
            long defaultWidth = style.getDefaultWidth();
            if (columnWidth <= 0) {
                cbAllWidth += defaultWidth;
            }
        }
        return cbAllWidth;
    }
}
