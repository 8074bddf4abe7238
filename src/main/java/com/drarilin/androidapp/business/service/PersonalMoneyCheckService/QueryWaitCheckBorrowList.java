/*
 * Loads the borrow records waiting to be checked from the remote PersonalMoneyCheckService and
 * totals their amounts. The borrow user and site filters are boxed Longs passed through as given,
 * null included.
 */
package com.drarilin.androidapp.business.service.PersonalMoneyCheckService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Borrow;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.PersonalMoneyCheckService;

import java.util.List;

/**
 * 查询待核对收款单
 */
public class QueryWaitCheckBorrowList extends InterfaceBase {

    private long userId;
    private Long borrowUserId;
    private Long siteId;

    public List<Borrow> borrows;
    /**
     * Starts at 0 and is added to, not overwritten, by ExecuteTask.
     */
    public Long amount = 0L;

    public QueryWaitCheckBorrowList (Handler mHandler, long userId, Long borrowUserId, Long siteId) {
        super(mHandler);
        this.userId = userId;
        this.borrowUserId = borrowUserId;
        this.siteId = siteId;
    }

    @Override
    protected void ExecuteTask() throws Exception {
        PersonalMoneyCheckService service = RemoteInstance.getRemoteServices(PersonalMoneyCheckService.class);
        this.borrows = service.queryWaitCheckBorrowList(this.userId, this.borrowUserId, this.siteId);
        long sum = 0L;
        for(Borrow b:borrows){
            // Records with a null amount are skipped rather than unboxed.
            if(b.getAmount()!=null) {
                // Amounts are summed first and the total is divided by 100 afterwards, so
                // remainders are not dropped per item. For example, 150 + 150 gives 300 / 100 = 3.
                sum = sum + b.getAmount();
            }
        }
        // Integer division truncates: a sum of 219 adds 2 to amount, and the remaining 19 is
        // dropped.
        amount = amount + sum / 100L;

    }
}
