/*
 * Prints shipping labels for one ticket on a paired Bluetooth label printer. The constructor
 * builds a dialog once, with a count editor and a print button. setTicketDetail supplies the
 * ticket and a default label count. start() looks for a bonded printer and shows the dialog only
 * if it finds one. Confirming the dialog copies the ticket into a PrintLabel and runs PrintTask,
 * which opens the port found by start(), then sends one TSC label per count through
 * drawByTscWithTable; that method uses getStrCenterStart to position text. labelPrinteCnt and
 * GprinterAddress are shared between the dialog, start() and the background task, so
 * setTicketDetail and start() must run before confirming.
 */
package com.drarilin.androidapp.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gprinterio.GpCom;
import com.gprinterio.GpDevice;
import com.gprinterio.PrinterRecieveListener;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.printer.TscCommand;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.TicketDetail;

import java.util.Set;
import java.util.Vector;

/**
 * 类描述：蓝牙标签打印
 */
public class BlueToothLabelPrinter {
    private static final String TAG = "BlueToothLabelPrinter";
    private final Context mContext;
    private  MyAlertDialog dialog;
    private TicketDetail ticketDetail;
    /**
     * Holds the summed cargo count that setTicketDetail records when the ticket has cargo.
     */
    private int cargoCnt=0;
    /**
     * Number of labels to print. It starts at 10, is changed by the +/- buttons, setTicketDetail
     * and the confirm handler, and is read by PrintTask on its background thread as the loop
     * bound.
     */
    private int labelPrinteCnt = 10;
    private EditText tvLabelCnt;
    /**
     * Address of the printer chosen by isBlueToothAvailable. It is passed to openBluetoothPort
     * when a PrintTask starts.
     */
    private String GprinterAddress;

    /**
     * 初始化蓝牙打印
     */

    public BlueToothLabelPrinter(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_label_print, null);
        tvLabelCnt = (EditText) view.findViewById(R.id.tvLabelCnt);
        view.findViewById(R.id.imgDecrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0 so repeated presses never go negative: from 1, two presses give 0
                // and then 0 again.
                labelPrinteCnt = Math.max(0, labelPrinteCnt - 1);
                tvLabelCnt.setText(labelPrinteCnt + "");
            }
        });
        view.findViewById(R.id.imgAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied on increment.
                labelPrinteCnt = labelPrinteCnt + 1;
                tvLabelCnt.setText(labelPrinteCnt + "");
            }
        });

        // The dialog is built once here and shown again on each successful start() call.
        dialog = new MyAlertDialog.Builder(mContext)
                .setTitle("打印标签")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("马上打印", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /*
                         * 打印标签
						 * */
                        MobclickAgent.onEvent(mContext, "click25");
                        try {
                            // The typed text overrides the button state. If the text does not
                            // parse, for example when it is empty, the previous labelPrinteCnt is
                            // kept.
                            labelPrinteCnt = Integer.parseInt(tvLabelCnt.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // A zero or negative count, or no ticket set, starts no print.
                        if (labelPrinteCnt > 0 && ticketDetail != null) {
                            MobclickAgent.onEvent(mContext, "click7");
                            // PrintLabel is built here on the UI thread. A missing consignee,
                            // to-site or cargo list leaves the matching label text empty.
                            new PrintTask().execute(new PrintLabel(ticketDetail));
                        }
                    }
                }).create();
    }


    /**
     * Resets the count to the sum of the cargo counts, skipping null entries and null counts. For
     * example, counts 3, null and 2 give 5. If every count is null, the sum is 0 and nothing
     * prints until the user raises it. A null or empty cargo list falls back to 10. Returns this
     * so the call can be chained before start().
     */
    public BlueToothLabelPrinter setTicketDetail(TicketDetail ticketDetail) {
        this.ticketDetail = ticketDetail;
        if (ticketDetail != null && ticketDetail.getCargoList() != null && !ticketDetail.getCargoList().isEmpty()) {
            labelPrinteCnt=0;
            for(Cargo c:ticketDetail.getCargoList()){
                if(c!=null && c.getCount()!=null){
                    labelPrinteCnt+=c.getCount();
                }
            }
            this.cargoCnt=labelPrinteCnt;
        } else {
            labelPrinteCnt = 10;
        }
        tvLabelCnt.setText(labelPrinteCnt + "");
        return this;
    }

    /**
     * The dialog opens only when a bonded printer address was found. Otherwise the user sees a
     * toast and nothing else happens.
     */
    public void start() {
        /**
         * 开启蓝牙标签打印
         */
        if(isBlueToothAvailable()){
            dialog.show();
        }
    }
    private boolean isBlueToothAvailable() {
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth.
        if (mBtAdapter==null) {
            Toast.makeText(mContext, "抱歉，您的设备没有蓝牙功能!", Toast.LENGTH_SHORT).show();
        } else if (!mBtAdapter.isEnabled()) {
            Toast.makeText(mContext, "请开启您的设备的蓝牙功能", Toast.LENGTH_SHORT).show();
            // After asking the system to enable Bluetooth, this method still returns false, so
            // start() has to be called again once Bluetooth is on.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mContext.startActivity(enableBtIntent);
        } else {
            // Cleared on every check so an address from an earlier call is never reused when the
            // printer is no longer bonded.
            GprinterAddress=null;
            Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

            if (pairedDevices != null && !pairedDevices.isEmpty()) {
                for (BluetoothDevice device : pairedDevices) {
                    Log.i(TAG,"BondedDevices： "+device.getName() + ","+ device.getAddress());
                    // Only the first bonded device whose name contains "Gprinter" is used.
                    // Devices whose getName() returns null are skipped.
                    if(device!=null&& device.getName()!=null && device.getName().contains("Gprinter")){
                        GprinterAddress=device.getAddress();
                        break;
                    }
                }
            }
            // An empty or null address means no matching printer, so the method falls through and
            // returns false.
            if(TextUtils.isEmpty(GprinterAddress)){
                Toast.makeText(mContext, "未找到已配对标签打印机，请检查手机蓝牙与标签打印机蓝牙配对是否正常！", Toast.LENGTH_SHORT).show();
            }else{
                return true;
            }
        }
        return false;
    }


    /**
     * 打印标签
     */
    private class PrintTask extends AsyncTask<PrintLabel, String, Boolean> {
        GpDevice mDevice;

        @Override
        protected void onPreExecute() {
            // A new device is created for each task. Its receive callback only logs incoming
            // bytes.
            mDevice = new GpDevice();
            mDevice.registerCallback(new PrinterRecieveListener() {
                @Override
                public GpCom.ERROR_CODE ReceiveData(Vector<Byte> v) {
                    if (v != null) {
                        Log.e(TAG, v.toString());
                    }
                    return null;
                }
            });
            // Opening only starts the connection; doInBackground polls isDeviceOpen until the port
            // is ready.
            mDevice.openBluetoothPort(mContext,GprinterAddress);
            Toast.makeText(mContext,"开始连接标签打印机",Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Boolean doInBackground(PrintLabel... params) {
            // wait about 5.5s for the port to open
            int time_out=10;
            while(!mDevice.isDeviceOpen()) {
                try {
                    Thread.sleep(500);
                    time_out--;
                    // An InterruptedException skips the decrement, so an interrupted sleep does
                    // not count toward the timeout.
                    if(time_out<0){
                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Only the first PrintLabel passed to execute is printed.
            if(params!=null && params.length>=1 && params[0]!=null){
                PrintLabel entity=params[0];
                // Each pass sends a separate one-copy label numbered i + 1, from 1 to
                // labelPrinteCnt, with a 1.5 s pause between sends. The bound is the shared field,
                // read again on every iteration.
                for(int i=0;i<labelPrinteCnt;i++) {
                    drawByTscWithTable(mDevice, entity, i + 1);
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }else{
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A null or false result covers both a port timeout and missing parameters. The port
            // is closed in every case.
            if(result==null || !result) {
                Toast.makeText(mContext, "连接打印机失败，请检查蓝牙设备是否开启，并且其他人没有占用设备！", Toast.LENGTH_SHORT).show();
            }
            mDevice.closePort();
        }
    }

    /**
     * Copy of the ticket fields that the label draws, taken on the UI thread when the print button
     * is pressed.
     */
    private class PrintLabel {
        String companyName,ticketCode,receiverPhone,receiver, route, creatTime,bossName,comPhone,toSitePhone;
        StringBuffer cargNames;
        int count;

        public PrintLabel(TicketDetail entity) {
            cargNames=new StringBuffer();
            count=0;
            companyName = StringPatternUtil.replaceNullStr(entity.getCompanyName());
            // route stays empty when either the shipper or the consignee is missing.
            route = "";
            // route has the form "shipperCity-consigneeCity", built from the two location codes
            // through CityDbManager.
            if(entity.getShipper()!=null && entity.getConsignee()!=null) {
                route = CityDbManager.getInstance().getCityName(entity.getShipper().getLocationCode())+"-";
                route+=CityDbManager.getInstance().getCityName(entity.getConsignee().getLocationCode());
            }
            // comPhone and bossName stay null when UserCache has no company detail.
            if(UserCache.getLogisticsCompanyDetail() != null){
                comPhone = UserCache.getLogisticsCompanyDetail().getBossPhone();
                bossName = UserCache.getLogisticsCompanyDetail().getBossName();
            }
            ticketCode = StringPatternUtil.replaceNullStr(entity.getTicketCode());
            receiver = StringPatternUtil.replaceNullStr(entity.getConsignee()!=null ? entity.getConsignee().getName() : null);
            receiverPhone = StringPatternUtil.replaceNullStr(entity.getConsignee()!=null ? entity.getConsignee().getPhone() : null);
            toSitePhone = StringPatternUtil.replaceNullStr(entity.getToSite()!=null ? entity.getToSite().getPhone() : null);
            creatTime = StringPatternUtil.replaceNullStr(DateTimeHelper.getYMD(entity.getCreateTime()));
            // Cargo names are joined with no separator, and null cargo entries are skipped. count
            // adds each cargo count with null treated as 0, so it can differ from labelPrinteCnt,
            // which the user may have edited.
            if(entity.getCargoList()!=null) {
                for(Cargo cargo:entity.getCargoList()){
                    if(cargo==null) continue;
                    cargNames.append(StringPatternUtil.replaceNullStr(cargo.getName()));
                    count+=LongUtil.zeroIfNull(cargo.getCount());
                }
            }
        }
    }

    /**
     * @param mDevice
     * @param entity
     * @param index     打印次数记录的index
     */
    private void drawByTscWithTable(GpDevice mDevice, PrintLabel entity, int index) {
        TscCommand command = new TscCommand(75,50,2);
        // Layout values are in printer dots. The frame is 560 wide by 360 high, and
        // condensityOffset shifts the reference origin to the right.
        int condensityOffset=25;
        int dpiWidth=560;
        int dpiHeight=360;

        int rowHeight1=60;//添加公司名后
        // Row boundaries come out as 60, 180, 240, 300 and 360. The route band is two rows tall
        // (60 to 180), and rowHeight5 equals dpiHeight, so the last line lands on the frame's
        // bottom edge.
        int rowHeight2=rowHeight1+2*rowHeight1;//添加线路后
        int rowHeight3=rowHeight2+rowHeight1;//添加单号后
        int rowHeight4=rowHeight3+rowHeight1;//添加货品后
        int rowHeight5=rowHeight4+rowHeight1;//最后

        // The ticket row is split at 80 and 420 (caption, ticket code, date). The receiver row is
        // split at 80, 320 and 400 (caption, name, station caption, station phone).
        int col1=80;//col1 之前的用来标注文字
        int col2=420;
        int col3=320;
        int col4=400;

        int fontType=2;

        // Speed, density and direction settings are added before addCls and the drawing commands.
        command.addReference(condensityOffset, 10);
        command.addSpeed(TscCommand.SPEED.SPEED1DIV5);
        command.addDensity(TscCommand.DENSITY.DNESITY15);
        command.addDirection(TscCommand.DIRECTION.BACKWARD);

        command.addCls();// 清除打印缓冲区
        // 边框
        command.addBar(0, 0, dpiWidth, 2);
        command.addBar(0, dpiHeight, dpiWidth, 2);
        command.addBar(0, 0, 2, dpiHeight);
        command.addBar(dpiWidth, 0, 2, dpiHeight);

        //公司名
        command.addText(getStrCenterStart(fontType, 0, dpiWidth, entity.companyName), 7, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_2, TscCommand.FONTMUL.MUL_2,entity.companyName);
        //横线
        command.addBar(0, rowHeight1, dpiWidth, 2);

        //线路
        fontType=3;
        // fontType 3 matches the MUL_3 scale used here, so the width estimate fits the 3x text.
        command.addText(getStrCenterStart(fontType, 0, dpiWidth, entity.route), rowHeight1 + 20, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_3,TscCommand.FONTMUL.MUL_3, entity.route);
        command.addBar(0, rowHeight2, dpiWidth, 2);

        //单号
        command.addText(getStrCenterStart(1, 0, col1, "单号"), rowHeight2 + 18, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1, "单号");
        // Captions use scale 1 at row + 18 while values use scale 2 at row + 7, so the smaller and
        // larger text sit at different heights within the 60-dot row.
        command.addText(getStrCenterStart(2, col1, col2, entity.ticketCode), rowHeight2 + 7, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_2,TscCommand.FONTMUL.MUL_2, entity.ticketCode);
        //日期
        command.addText(getStrCenterStart(1, col2, dpiWidth, entity.creatTime), rowHeight2 + 18, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1, entity.creatTime);
        command.addBar(col1, rowHeight2, 2, rowHeight1);
        command.addBar(col2, rowHeight2, 2, rowHeight1);


        //货品
        command.addBar(0, rowHeight3, dpiWidth, 2);
        command.addText(getStrCenterStart(1, 0, col1, "货品"), rowHeight3 + 18, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1, "货品");

        String goodStr=null;
        // Cargo names of 8 or more characters are cut to the first 8, then the total count and
        // this label's index are appended. For example, "ABCDEFGHIJ" with count 5 on label 2 gives
        // "ABCDEFGH(5-2)".
        if(entity.cargNames.length()>=8){
            goodStr=entity.cargNames.substring(0,8)+"("+entity.count+"-"+index+")";
        }else{
            goodStr=entity.cargNames+"("+entity.count+"-"+index+")";
        }

        command.addText(getStrCenterStart(2, col1, dpiWidth, goodStr), rowHeight3 + 7, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_2,TscCommand.FONTMUL.MUL_2, goodStr);

        command.addBar(col1, rowHeight3, 2, rowHeight1);

        command.addBar(0, rowHeight4, dpiWidth, 2);
        //收货人
        command.addText(getStrCenterStart(1, 0, col1, "收货人"), rowHeight4 + 18, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1, "收货人");
        command.addText(getStrCenterStart(2, col1, col3, entity.receiver), rowHeight4 + 7, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_2,TscCommand.FONTMUL.MUL_2, entity.receiver);
        command.addText(getStrCenterStart(1, col3, col4, "到货站"), rowHeight4 + 18, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1, "到货站");
        command.addText(getStrCenterStart(1, col4, dpiWidth, entity.toSitePhone), rowHeight4 + 18, TscCommand.FONTTYPE.FONT_CHINESE,TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_1,TscCommand.FONTMUL.MUL_1, entity.toSitePhone);
        command.addBar(col1, rowHeight4, 2, rowHeight1);
        command.addBar(col3, rowHeight4, 2, rowHeight1);
        command.addBar(col4, rowHeight4, 2, rowHeight1);


        command.addBar(0, rowHeight5, dpiWidth, 2);

        // One copy per command. The multiple labels come from the loop in doInBackground, so each
        // carries its own index.
        command.addPrint(1, 1);// 标签张数
        command.addSound(2, 100);
        Vector<Byte> datas = new Vector<Byte>(4096, 1024);
        // The preallocated vector is replaced by the vector returned from getCommand.
        datas = command.getCommand();
        mDevice.sendDataImmediately(datas);
    }

    /**
     * @param fontType 字体大小 1，2，3
     * @param startIn 居中的起始位置
     * @param endIn 居中的截止位置
     * @param str 居中的字符串
     * @return 字符串居中时的起始位置
     */
    public static int getStrCenterStart(int fontType,int startIn,int endIn,String str){
        // Estimates the text width from per-character weights and returns the x at which that
        // width is centered between startIn and endIn, using integer division. fontType 2 and 3
        // scale the size-1 weights by 2 and 3, and any other value uses size 1. ASCII letters,
        // digits and other symbols get one unit; non-ASCII letters such as CJK characters get two.
        // For example, fontType 1 with range 0 to 80 and "单号" gives a width of 48 and a start of
        // 40 − 24 = 16. Text wider than the range yields a start left of startIn, which can be
        // negative.
        int startOut=0;
        int wordWidth=0;
        if(fontType==2){
            //字符串都为中文串,宽度都乘以2
            for(int i=0;i<str.length();i++){
                if(Character.isDigit(str.charAt(i))){//数字
                    wordWidth+=24;
                }else if(Character.isLetter(str.charAt(i))){//字母
                    // Only A–Z and a–z count as narrow. Other characters that isLetter accepts,
                    // including CJK ideographs, are counted at double width.
                    if((str.charAt(i)<='Z' && str.charAt(i)>='A') || (str.charAt(i)<='z' && str.charAt(i)>='a')){
                        //英文
                        wordWidth+=24;
                    }else{
                        //其他字母为中文的
                        wordWidth+=48;
                    }
                }else{//其他符号按数字设置
                    wordWidth+=24;
                }
            }
            // For example, "1234" at fontType 2 over 80 to 420 has a width of 96, so the start is
            // 250 − 48 = 202.
            startOut=((startIn+endIn)/2 - (wordWidth/2));
        }else if(fontType==3){
            //字符串都为中文串,宽度都乘以3
            for(int i=0;i<str.length();i++){
                if(Character.isDigit(str.charAt(i))){//数字
                    wordWidth+=36;
                }else if(Character.isLetter(str.charAt(i))){//字母
                    if((str.charAt(i)<='Z' && str.charAt(i)>='A') || (str.charAt(i)<='z' && str.charAt(i)>='a')){
                        //英文
                        wordWidth+=36;
                    }else{
                        //其他字母为中文的
                        wordWidth+=72;
                    }
                }else{//其他符号按数字设置
                    wordWidth+=36;
                }
            }
            startOut=((startIn+endIn)/2 - (wordWidth/2));
        }else{//字体为1

            for(int i=0;i<str.length();i++){
                if(Character.isDigit(str.charAt(i))){//数字
                    wordWidth+=12;
                }else if(Character.isLetter(str.charAt(i))){//字母
                    if((str.charAt(i)<='Z' && str.charAt(i)>='A') || (str.charAt(i)<='z' && str.charAt(i)>='a')){
                        //英文
                        wordWidth+=12;
                    }else{
                        //其他字母为中文的
                        wordWidth+=24;
                    }
                }else{//其他符号按数字设置
                    wordWidth+=12;
                }
            }
            startOut=((startIn+endIn)/2 - (wordWidth/2));
        }
        return startOut;
    }

}
