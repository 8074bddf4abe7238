/*
 * Base class for finance ticket screens whose pages are PaginatorWithSum results, meaning records
 * plus charge totals. It takes the record list out of each page and builds the search filter from
 * the operator, sort, keyword and date range kept by BaseTicketActivity. Both pages get a
 * FinanceChoiceAdapter keyed by the subclass's getBillSubjectId.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.drarilin.androidapp.ui.main.bill.adapter.CommTicketAdapter;
import com.drarilin.androidapp.ui.main.bill.adapter.FinanceChoiceAdapter;
import com.branedor.xline.model.BillTicketSearch;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;

import java.util.List;

public abstract class BaseFinanceActivity extends BaseTicketActivity<PaginatorWithSum<Ticket, TicketChargeTotal>> {
    @Override
    protected List<Ticket> getList(PaginatorWithSum<Ticket, TicketChargeTotal> data) {
        // A null page gives a null list, not an empty one.
        return (data == null) ? null : data.getRecordList();
    }


    protected BillTicketSearch getBillTicketSearch() {
        BillTicketSearch billTicketSearch = new BillTicketSearch();
        billTicketSearch.setHandleUserId(getCurOperateUserId());
        billTicketSearch.setTicketSort(getCurTicketSort());
        billTicketSearch.setKeyword(getCurKeywords());
        billTicketSearch.setStartTime(getCurStartData());
        billTicketSearch.setEndTime(getCurEndData());
        return billTicketSearch;
    }

    @Override
    protected CommTicketAdapter getPage1Adapter() {
        // A new adapter is made on each call. The two pages therefore never share selection state.
        return new FinanceChoiceAdapter(this, getBillSubjectId());
    }

    @Override
    protected CommTicketAdapter getPage2Adapter() {
        return new FinanceChoiceAdapter(this, getBillSubjectId());
    }
}
