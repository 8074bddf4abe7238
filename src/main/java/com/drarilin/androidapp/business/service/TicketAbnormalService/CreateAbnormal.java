/*
 * Creates a ticket abnormal record remotely. The constructor stores the user id and upload model,
 * and ExecuteTask later looks up the TicketAbnormalService proxy through RemoteInstance and passes
 * both to createAbnormal, saving the returned long in result.
 */
package com.drarilin.androidapp.business.service.TicketAbnormalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadTicketAbnormal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketAbnormalService;

public class CreateAbnormal extends InterfaceBase{

   private long userId;
   
   private UploadTicketAbnormal ticketAbnormal;

   /**
    * Holds what createAbnormal returned; it stays 0 until ExecuteTask has finished without
    * throwing.
    */
   public long result;

   public CreateAbnormal(Handler notifyHandler,long userId,UploadTicketAbnormal ticketAbnormal) {
      super(notifyHandler);
      this.userId = userId;
      this.ticketAbnormal = ticketAbnormal;
   }

   @Override
   protected void ExecuteTask() throws Exception {
      // 获取远程服务
      TicketAbnormalService ticketAbnormalService = RemoteInstance
            .getRemoteServices(TicketAbnormalService.class);
      // 调用方法
      result = ticketAbnormalService.createAbnormal(userId, ticketAbnormal);
   }


}
