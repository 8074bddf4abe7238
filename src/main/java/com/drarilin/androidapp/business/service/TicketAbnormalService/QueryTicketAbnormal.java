/*
 * Fetches one page of a user's abnormal records. Page and size are set at construction, and
 * ExecuteTask passes them with the user id to queryTicketAbnormal on the remote
 * TicketAbnormalService.
 */
package com.drarilin.androidapp.business.service.TicketAbnormalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TicketAbnormal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketAbnormalService;

public class QueryTicketAbnormal extends InterfaceBase{

   private long userId;
   
   /**
    * Public, unlike size, so a caller can read or change it before the task runs; ExecuteTask
    * reads it at call time.
    */
   public  long page;
   
   private long size;

   /**
    * Null until ExecuteTask completes, then holds the Paginator the service returned.
    */
   public Paginator<TicketAbnormal> ticketAbnormalList;

   public QueryTicketAbnormal(Handler notifyHandler,long userId,long page,long size) {
      super(notifyHandler);
      this.userId = userId;
      this.page = page;
      this.size = size;
   }

   @Override
   protected void ExecuteTask() throws Exception {
      // 获取远程服务
      TicketAbnormalService ticketAbnormalService = RemoteInstance
            .getRemoteServices(TicketAbnormalService.class);
      // 调用方法
      ticketAbnormalList = ticketAbnormalService.queryTicketAbnormal(userId, page, size);
   }

}
