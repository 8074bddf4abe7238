/*
 * Sends an edited abnormal record to the remote TicketAbnormalService. The constructor captures
 * the user id and upload model, and ExecuteTask resolves the service through RemoteInstance and
 * calls modifyAbnormal with them.
 */
package com.drarilin.androidapp.business.service.TicketAbnormalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadTicketAbnormal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketAbnormalService;

public class ModifyAbnormal extends InterfaceBase{

   private long userId;
   
   private UploadTicketAbnormal ticketAbnormal;

   public ModifyAbnormal(Handler notifyHandler,long userId,UploadTicketAbnormal ticketAbnormal) {
      super(notifyHandler);
      this.userId = userId;
      this.ticketAbnormal = ticketAbnormal;
   }

   /**
    * Nothing is returned or stored, so success shows only as the call not throwing.
    */
   @Override
   protected void ExecuteTask() throws Exception {
      // 获取远程服务
      TicketAbnormalService ticketAbnormalService = RemoteInstance
            .getRemoteServices(TicketAbnormalService.class);
      // 调用方法
      ticketAbnormalService.modifyAbnormal(userId, ticketAbnormal);
   }

}
