/*
 * Reads an order id from a text field and, if it parses as a number, sends it through the RPC task
 * manager to the remote pay service's "paySuccess" method, showing a toast when the call succeeds.
 * The field is looked up in onCreate, so query only works after the layout is set.
 */
package com.drarilin.androidapp.ui.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.service.TicketOnlinePayService;

public class CsBankTestActivity extends BaseActivity {
    /**
     * Bound in onCreate; query reads it without a null check, so query must only run once the
     * activity is created.
     */
    EditText et=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_bank);
        et=(EditText) findViewById(R.id.et);

    }

    public void query(View v){
        String orderId=et.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input also counts as empty and gets this
        // toast.
        if(TextUtils.isEmpty(orderId)){
            App.showToast("你为什么不输入值呢!");
        }else{
            // A non-numeric entry is reported to the user and no call goes out.
            Long id=0L;
            try{
                id=Long.parseLong(orderId);
            }catch (NumberFormatException e){
                e.printStackTrace();
                App.showToast("请输入数字!");
                return;
            }
            // The parsed id is the only parameter of "paySuccess". Progress display is turned on
            // for the call, and only the success callback is overridden here.
            getRpcTaskManager().enableProgress(true).addOperation(
                    new RpcInvokeOperation<Void>().setService(TicketOnlinePayService.class)
                            .setMethod("paySuccess").setParams(id).setCallback(new UICallBack<Void>(){
                        @Override
                        public void onTaskSucceed(Void result) {
                            App.showToast("查询成功");
                    }
                    })).execute();

        }


    }
}
