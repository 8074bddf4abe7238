/*
 * Holds a screen of developer test actions, each started from a view. The actions log the device
 * IP, pick a contact and log its name and phone, and copy the current user's database to the app's
 * external folder on a worker thread. Others render a print model bitmap, stretch it and send it
 * to a network printer, or call an account RPC and log the answer. The contact pick and its result
 * handler share request code 11, and the printer instance sits in a static field so its own
 * listener can use it.
 */
package com.drarilin.androidapp.ui.test;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.print.NetwrokPrinter;
import com.drarilin.androidapp.print.PrintListener;
import com.drarilin.androidapp.print.PrintModel_Images_8;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.wallet.DakaWalletActivity;
import com.drarilin.androidapp.ui.main.yunli.ShipperWebViewActivity;
import com.drarilin.androidapp.ui.views.dialog.AddExpenseDialog;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.AppUtil;
import com.branedor.xline.service.AccountService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class TestActivity extends BaseActivity {
    private static final String TAG = "TestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    /**
     * Only test6 runs from this handler; the other testN methods are reached only by changing this
     * call.
     */
    public void test1(View v){
        test6();

    }

    private void test6() {
        String ipAddrss = AppUtil.getIp();
        Log.i(TAG, "test6: "+ipAddrss);
    }

    private void test5() {
        String url="http://card-mobile.95155.com/payMobileApp/wallet/index.html";
        // The page address is passed under the "url" extra, which the wallet screen reads.
        Intent intent =new Intent(this,DakaWalletActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);

    }

    private void test4(){
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // Request code 11 must match the check in onActivityResult, or the picked contact is
        // ignored.
        startActivityForResult(intent, 11);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick for request 11 is handled; a cancelled pick returns without
        // touching the cursors.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            String cName = "", num = "";
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            cName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                    null,
                    null);

            // Each pass overwrites num, so a contact with several numbers logs only the last one,
            // and one with none logs an empty string.
            while (phone.moveToNext()) {
                num = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            Log.i(TAG, "onActivityResult: 名称:"+cName+",电话:"+num);
        }

    }

    private void test3(){
        new AddExpenseDialog(this).show();
    }


    public void yunli(View view){
        Intent intent=new Intent(this,ShipperWebViewActivity.class);
        intent.putExtra("title",getString(R.string.yunli));
        intent.putExtra("url",UrlManager.getEnvironment().getHtmlDomain()+"/statics/mapsupport/shipper/onceCar.html");
        startActivity(intent);
    }


    public void backgroundTask(View v){
        // Stores 0 under this key before loading; that reset is the only difference from
        // backgroundTask2.
        SharedPreManage.putLong("updateChatGroupTime_47",0L);
        loadServiceChatInfos();

    }


    public void exportDB(View v){
        new ExportDatabaseTask().execute();
    }

    /**
     * Copies the current user's database file to the app's own folder on external storage off the UI thread
     * and shows the result as a toast.
     */
    private class ExportDatabaseTask extends AsyncTask<Void, Void, String> {
        /**
         * Created with the activity as context when the task object is built, before onPreExecute
         * shows it.
         */
        private final ProgressDialog dialog = new ProgressDialog(TestActivity.this);

        // can use UI thread here
        protected void onPreExecute() {
            this.dialog.setMessage("正在导出数据库文件至SD卡，请稍候...");
            this.dialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected String doInBackground(final Void... args) {
            String msg="未找到SD卡";
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // The database name comes from the user id, e.g. user 47 gives "Logistics_47.db".
                File dbFile =getDatabasePath("Logistics_"+ UserCache.getUserId()+".db");  // 获取当前数据库文件

                File exportDir = getExternalFilesDir(null);           // 备份文件放置在SD卡上本应用的目录下
                File file = new File(exportDir, dbFile.getName());

                try {
                    // createNewFile returns false when the file already exists, and the copy then
                    // overwrites it, so repeated exports replace the earlier copy.
                    file.createNewFile();
                    TestActivity.copyFile(dbFile, file);

                    msg ="成功导出数据库文件至SD卡!";
                } catch (IOException e) {
                    // Any IOException, including a missing source database, ends in the failure
                    // message instead of a crash.
                    msg="导出失败!";
                }
            }
            return msg;
        }

        // can use UI thread here
        protected void onPostExecute(final String msg) {
            // The dialog is dismissed only if still showing, then the message set in
            // doInBackground is shown.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            Toast.makeText(TestActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the whole file in one channel transfer from position 0 for the source's size;
     * IOException goes to the caller, which in ExportDatabaseTask turns it into the failure toast.
     */
    public static void copyFile(File src, File dst) throws IOException {
        // The input stream opened on this line is closed in the finally block below.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            // outChannel is still null if opening the destination failed, so each channel is
            // checked before it is closed.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    public void backgroundTask2(View view){
        loadServiceChatInfos();
    }

    void loadServiceChatInfos(){
        ZxrChatUtil.loadServiceChatInfos();
    }

    /**
     * Static so the listener created inside the worker thread can reach the printer in
     * onConnected; it is assigned before connect is called.
     */
    static  NetwrokPrinter netwrokPrinter;

    public void images(View view) {
        PrintModel_Images_8 model=new PrintModel_Images_8(this, null, null, false, false);
        Bitmap  map= model.buildBitMap();
        int w = map.getWidth();
        int h = map.getHeight();
        // Only the width is stretched to 1462 px and the height is kept; e.g. a 576 px wide bitmap
        // gives scaleW about 2.54 and scaleH 1.
        int newW=1462;
        int newH = map.getHeight();
//计算缩放比例
        float scaleW = ((float) newW) / w;
        float scaleH = ((float) newH) / h;
//取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
//得到新的图片
        final Bitmap resizedBitmap = Bitmap.createBitmap(map, 0, 0, w, h, matrix, true);

        // Connecting and printing run on a new thread so the network work stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Connects to the image printer address from PrinterIpCache on port 9100.
                netwrokPrinter=new NetwrokPrinter(PrinterIpCache.getIpAddressForImg(), 9100, new PrintListener() {
                    @Override
                    public void onPrintIndex(int index, int size) {

                    }

                    @Override
                    public void onError(Exception e, String msg) {
                        Toast.makeText(getApplication(), msg,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onConnected() {
                        // Printing starts only after the connection is reported, so the bitmap is
                        // never sent to an unconnected printer.
                        netwrokPrinter.printImg(resizedBitmap);
                    }

                    @Override
                    public void printFinish() {
                        Toast.makeText(getApplication(), "打印完成",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                netwrokPrinter.connect();

            }
        }).start();

    }

    public void tantian0(View view) {
    }

    public void tantian1(View view){
    }
    public void testSettleType(View v){
        // Asks the account service whether the current user has a pay password and only logs the
        // Boolean answer or the failure reason.
        getRpcTaskManager().enableProgress(true).addOperation(
                new RpcInvokeOperation<Boolean>().setService(AccountService.class)
                        .setMethod("isSetPayPassword").setParams(UserCache.getUserId())
                        .setCallback(new UICallBack<Boolean>() {
                            @Override
                            public void onTaskSucceed(Boolean result) {
                                Log.i(TAG,"onTaskSucceed :"+result);
                            }

                            @Override
                            public void onTaskFailure(String failReason) {
                                Log.i(TAG,"onTaskFailure :"+failReason);
                            }
                        })).execute();

    }

    public void testPaySendFee(View view) {
    }

}
