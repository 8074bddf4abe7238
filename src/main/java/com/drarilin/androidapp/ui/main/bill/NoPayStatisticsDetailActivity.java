/*
 * Shows a three-row breakdown of unpaid payables for one report condition, and lets each row open
 * its ticket list. afterInjectViews checks the condition extra, then labels and styles the tables
 * inside ll_table. It also wires a click handler onto the third cell of each data row, then calls
 * loadData, whose callback fills tab_2 to tab_4 from the first three records returned. The
 * condition object passed in is shared: a row click sets its report type on that same object
 * before handing it to StatisticsTicketTypeActivity_.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.ZxrTable.HorizontalTable;
import com.drarilin.androidapp.ui.views.ZxrTable.ZxrTableItem;
import com.drarilin.androidapp.utils.HelpUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.StatisticalReportType;
import com.branedor.xline.model.StatisticalReportCondition;
import com.branedor.xline.model.StatisticalReportTicket;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 未付账款统计单票详情界面
 */
@EActivity(R.layout.finance_statistics_layout)
public class NoPayStatisticsDetailActivity extends BaseActivity {

	/**
	 * Caption shown above the tables and reused as the prefix of the next screen's caption.
	 */
	@Extra
	String conditionStr;

	/**
	 * Query sent to the server and forwarded on row clicks; without it the screen closes at once.
	 */
	@Extra
	StatisticalReportCondition condition;

	@ViewById
	TextView tv_condition;

	@ViewById
	HorizontalTable tab_1;

	@ViewById
	HorizontalTable tab_2;

	@ViewById
	HorizontalTable tab_3;

	@ViewById
	HorizontalTable tab_4;

	@ViewById
	LinearLayout ll_table;
	/**
	 * 账单科目
	 */
	Long[] billSubjects = {8l,9l,8l};

	@AfterViews
	void afterInjectViews() {
		// A missing condition ends the activity before any view is filled or any request is made.
		if (condition == null) {
			App.showToast("参数错误");
			finish();
			return;
		}
		tv_condition.setText(conditionStr);
		// 分别给各个表格设置标题
		String[] colms = getResources().getStringArray(R.array.incomeStates);
		tab_1.setTableTitles(getResources().getStringArray(R.array.statistics_titles));
		final StatisticalReportType[] statisticalReportTypes = {StatisticalReportType.OpenPayableAdvance,StatisticalReportType.OpenPayableTransferCharge,StatisticalReportType.OpenPayableTotal};
		int childCount = ll_table.getChildCount();
		// Child index i drives everything below: the child at i gets row title colms[i-1], report
		// type statisticalReportTypes[i-1] and bill subject billSubjects[i-1]. For example, child
		// 2 gets OpenPayableTransferCharge and subject 9, and child 3 gets OpenPayableTotal and
		// subject 8.
		for (int i = 0; i < childCount; i++) {
			View view = ll_table.getChildAt(i);
			if(view instanceof HorizontalTable){
				final HorizontalTable horizontalTable = (HorizontalTable) view;
				// Children at even positions get a white background, giving alternate row shading.
				if(i%2==0){
					view.setBackgroundResource(R.color.white);
				}
				// The child at index 3 has the names of its first three cells drawn in orange.
				if(i==3){
					for(int k=0;k<3;k++){
						horizontalTable.getTableItem(k).getItemNameView().setTextColor(getResources().getColor(R.color.orange));
					}
				}
				// Final copy of i so the click listener can read it later.
				final int tempRow = i;
				for(int j=0;j < horizontalTable.getChildCount();j++){
					ZxrTableItem zxrTableItem = horizontalTable.getTableItem(j);
					// i>0 leaves the child at position 0 without titles or click handlers, which
					// also keeps colms[i-1] and the other arrays from being read at -1.
					if(zxrTableItem!=null&&i>0){
						if(j==0){
							zxrTableItem.setItemName(colms[i-1]);
						}
						// Only the third cell is underlined and made clickable.
						if(j==2){
							zxrTableItem.setItemNameUnderLine();
							zxrTableItem.setOnDataClickListener(new ZxrTableItem.OnDataClickListener() {
								
								@Override
								public void onDataClick(ZxrTableItem item) {
									// The type must be set on the shared condition before
									// itemClick, because itemClick passes that same object on.
									condition.setStatisticalReportType(statisticalReportTypes[tempRow-1]);
									itemClick(horizontalTable,billSubjects[tempRow-1]);
								}
							});
						}
					}
				}
			}
			
		}
		loadData();
	}

	/**
	 * 列表点击事件
	 */
	private void itemClick(HorizontalTable horizontalTable,Long billSubjectId) {
		// Builds a caption from the row's first three cells; cells reading "A", "5" and "12.00"
		// give "  A,票数:5,金额:12.00".
		StringBuilder sb = new StringBuilder();
		ZxrTableItem tableItem_1 = horizontalTable.getTableItem(0);
		if (tableItem_1 != null) {
			sb.append("  ").append(tableItem_1.getItemName());
		}
		ZxrTableItem tableItem_2 = horizontalTable.getTableItem(1);
		if (tableItem_2 != null) {
			sb.append(",票数:").append(tableItem_2.getItemName());
		}
		ZxrTableItem tableItem_3 = horizontalTable.getTableItem(2);
		if (tableItem_3 != null) {
			sb.append(",金额:").append(tableItem_3.getItemName());
		}
		// 还是判断第一列,如果第一列无内容直接无效
		if (tableItem_1 != null) {
			// The next screen's caption is conditionStr, two spaces, then the row text built
			// above.
			String statisticsTicketTypeStr = conditionStr + "  " + sb.toString();
			ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_unpaidAccounts_reports_billList");
			StatisticsTicketTypeActivity_.intent(this).conditionStr(statisticsTicketTypeStr).condition(condition).billSubjectId(billSubjectId).start();
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		ZxrApiUtil.queryOpenPayableTicketReport(this, condition, new UICallBack<List<StatisticalReportTicket>>() {

			@Override
			public void onTaskSucceed(List<StatisticalReportTicket> data) {
				// With fewer than three records the rows keep their old contents, and records
				// after the third are ignored. Record 0 fills tab_2, record 1 fills tab_3 and
				// record 2 fills tab_4, with amounts passed through UnitTransformUtil.cent2unit.
				if (data != null && data.size() >2) {
					tab_2.getTableItem(0).setItemName(data.get(0).getExpenseCategory());
					tab_2.getTableItem(1).setItemName(String.valueOf(data.get(0).getTicketNumber()));
					tab_2.getTableItem(2).setItemName(UnitTransformUtil.cent2unit(data.get(0).getTicketAmount()));
					
					tab_3.getTableItem(0).setItemName(data.get(1).getExpenseCategory());
					tab_3.getTableItem(1).setItemName(String.valueOf(data.get(1).getTicketNumber()));
					tab_3.getTableItem(2).setItemName(UnitTransformUtil.cent2unit(data.get(1).getTicketAmount()));
					
					tab_4.getTableItem(0).setItemName(data.get(2).getExpenseCategory());
					tab_4.getTableItem(1).setItemName(String.valueOf(data.get(2).getTicketNumber()));
					tab_4.getTableItem(2).setItemName(UnitTransformUtil.cent2unit(data.get(2).getTicketAmount()));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs the screen on every resume, not only on first creation.
		ZxrUmengEventManager.getInstance().onEvent("zxr_Finance_unpaidAccounts_reports");
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentFinance(this);
	}
}
