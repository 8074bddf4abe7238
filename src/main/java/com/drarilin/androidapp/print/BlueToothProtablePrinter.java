/*
 * Prints a logistics ticket on a Bluetooth portable printer through DrawerService and the Pos
 * print calls. The constructor registers a handler with DrawerService and starts the service, and
 * destory removes that handler again. tryPrintTicket checks the Bluetooth adapter and prints at
 * once if the service's worker thread is already connected. Otherwise it keeps the ticket and
 * company detail in static fields and offers a dialog of bonded devices. Picking a device starts a
 * connection, and its result reaches MHandler, which prints the kept ticket on success.
 * executePrint picks one of two layouts and then clears the kept values; bean, companyDetail and
 * mHandler are static, so all instances share them.
 */
package com.drarilin.androidapp.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.print.protable.DrawerService;
import com.lvrenyang.pos.Pos;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketPrice;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BlueToothProtablePrinter {
    
    private final static String TAG = BlueToothProtablePrinter.class.getSimpleName();
    /**
     * Ticket waiting for a connection result; set only when the device dialog is shown, cleared by
     * executePrint after printing, and static so the static MHandler can reach it.
     */
    private static TicketDetail bean;
    /**
     * Company detail waiting with bean; it may be null, which makes executePrint choose the
     * ticket-only layout.
     */
    private static LogisticsCompanyDetail companyDetail;
    private final Context mContext;
    
    /**
     * Shared by every instance: each constructor call replaces it, and destory removes and nulls
     * whichever handler it holds at that moment.
     */
    private static Handler mHandler = null;
    
    /**
     * The activity is kept strongly as mContext for toasts, dialogs and views, while the handler
     * holds it only weakly; the handler is added before the service is started.
     */
    public BlueToothProtablePrinter(Activity activity){
        this.mContext = activity;
        mHandler = new MHandler(activity);
        DrawerService.addHandler(mHandler);
        Intent intent = new Intent(activity, DrawerService.class);
        activity.startService(intent);
    }
    
    /**
     * Deregisters the current shared handler from DrawerService and drops the reference; after
     * this, connect results no longer reach MHandler through it.
     */
    public void destory(){
        DrawerService.delHandler(mHandler);
        mHandler = null;
    }
    
    /**
     * Has four outcomes: no adapter gives a toast; Bluetooth off gives a toast and an enable
     * request without keeping the ticket, so the call must be repeated; an existing connection
     * prints right away; otherwise the ticket is kept and a device dialog shown. With no bonded
     * devices nothing is kept and no dialog appears.
     */
    public void tryPrintTicket(TicketDetail ticketDetail, LogisticsCompanyDetail detail) {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(mContext, "抱歉，您的设备没有蓝牙功能!", Toast.LENGTH_SHORT).show();
        } else { // Device supported Bluetooth
            if (!bluetoothAdapter.isEnabled()) {//是否开启蓝牙
                Toast.makeText(mContext, "请开启您的设备的蓝牙功能", Toast.LENGTH_SHORT).show();
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // mContext is the Activity passed to the constructor, so the enable request can
                // start from it without a new-task flag.
                mContext.startActivity(enableBtIntent); 
            }else{
                // workThread can be null until the service has created it, so it is checked before
                // asking about the connection.
                if (DrawerService.workThread != null && DrawerService.workThread.isConnected()) {//已经连接
                    executePrint(ticketDetail, detail);
                } else {
                    final BluetoothDeviceAdapter listAdapter = new BluetoothDeviceAdapter(mContext);
                    // A fresh adapter is built on each call, so the list holds only the devices
                    // bonded right now.
                    listAdapter.setData(bluetoothAdapter.getBondedDevices());
                    if(listAdapter.getCount()>0){
                        // Kept before the dialog opens so that MHandler can print them when the
                        // asynchronous connect result arrives; a later call overwrites values that
                        // were never printed.
                        bean = ticketDetail;
                        companyDetail = detail;
                        new AlertDialog.Builder(mContext).setTitle("连接打印机").setAdapter(listAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BluetoothDevice item = listAdapter.getItem(which);
                                if (item != null) {
                                    Toast.makeText(mContext, "正在连接 " + item.getAddress(), Toast.LENGTH_SHORT).show();
                                    // Connects by address. The result comes back asynchronously as
                                    // DrawerService.MSG_CONNECT_RESULT.
                                    DrawerService.workThread.connectBt(item.getAddress());
                                }
                            }
                        }).setCancelable(true).show();
                    }
                }
            }
        }
    }
    
    /**
     * Static with a weak reference so a queued message does not keep the activity alive; once the
     * activity is gone, messages are dropped without printing.
     */
    static class MHandler extends Handler {
        
        WeakReference<Activity> mActivity;
        
        MHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            Activity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
            // Prints only when the connection succeeded, so a failed attempt keeps the pending
            // ticket. If nothing is pending, executePrint does nothing.
            case DrawerService.MSG_CONNECT_RESULT:
                // Only arg1 equal to 1 counts as success; any other value shows the failure toast.
                boolean connectTip = msg.arg1 == 1;
                Toast.makeText(theActivity, connectTip ? "连接成功" : "连接失败", Toast.LENGTH_SHORT).show();
                if (connectTip) {
                    executePrint(bean, companyDetail);
                }
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * An inner class so it can use the outer mContext when creating rows; the padding starts at 10
     * and is turned from dp into pixels in the constructor.
     */
    private class BluetoothDeviceAdapter extends BaseListAdapter<BluetoothDevice> {
        int padding = 10;
        
        public BluetoothDeviceAdapter(Context context) {
            super(context);
            this.padding = (int) UnitTransformUtil.dip2px(context, padding);
        }
        
        /**
         * Appends to the list instead of replacing it; a null or empty set leaves the list
         * unchanged.
         */
        public void setData(Set<BluetoothDevice> data) {
            if(data != null && !data.isEmpty()){
                Iterator<BluetoothDevice> iterator = data.iterator();
                while(iterator.hasNext()){
                    this.data.add(iterator.next());
                }
            }
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text;
            // Only TextViews are ever created here, so a recycled convertView can be cast back
            // safely.
            if (convertView == null) {
                text = new TextView(mContext);
                text.setPadding(padding, padding, padding, padding);
                convertView = text;
            }else {
                text = (TextView) convertView;
            }
            BluetoothDevice item = getItem(position);
            // Each row reads as name followed by the address in brackets, for example
            // "Printer(00:11:22:33:44:55)".
            text.setText(item.getName()+"("+item.getAddress()+")");
            return convertView;
        }
        
    }
    
    /**
     * A null ticket prints nothing and leaves kept values as they are. After printing, the kept
     * values are cleared, so a second connect result does not print the same ticket again; on the
     * direct path this also drops anything kept by an earlier, unfinished attempt.
     */
    private static void executePrint(TicketDetail ticketDetail, LogisticsCompanyDetail detail) {
        if (ticketDetail != null) {
            if (detail == null) {
                doTicketPrint(ticketDetail);
            } else {
                doTicketPrint(ticketDetail, detail);
            }
            bean = null;
            companyDetail = null;
        }
    }
    
    /**
     * Lays out the ticket alone: company name from the ticket, route, code, time, cargo, shipper,
     * consignee, destination phone, fees, payment, delivery, site addresses, remark and issuer,
     * each text line followed by a feed, ending with four blank feeds.
     */
    private static void doTicketPrint(TicketDetail ticketDetail) {
        int leftMargin = 20;
        String gbk = "GBK";
        // The heading uses 1, 1 where the body lines use 0, 0 for the same arguments.
        Pos.POS_S_TextOut(ticketDetail.getCompanyName(), gbk, leftMargin, 1, 1, 0, 0x00);
        Pos.POS_FeedLine(); // 走纸
        String fromCityName;
        String toCityName;
        // The route line needs both sites; here getCityName is used, while the site address lines
        // further down use parseCityName on the same codes.
        if (ticketDetail.getFromSite() != null && ticketDetail.getToSite() != null) {
            fromCityName = CityDbManager.getInstance().getCityName(ticketDetail.getFromSite().getLocationCode());
            toCityName = CityDbManager.getInstance().getCityName(ticketDetail.getToSite().getLocationCode());
            Pos.POS_S_TextOut(fromCityName + "->" + toCityName, gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        }
        Pos.POS_S_TextOut("托运单号：" + ticketDetail.getTicketCode(), gbk, leftMargin, 0, 0, 0, 0);
        Pos.POS_FeedLine();
        Pos.POS_S_TextOut("开单时间：" + DateTimeHelper.getYMDHM(ticketDetail.getCreateTime()), gbk, leftMargin, 0, 0, 0, 0);
        Pos.POS_FeedLine();
        
        if (ticketDetail.getCargoList() != null && !ticketDetail.getCargoList().isEmpty()) {
            // Each non-null cargo adds ";name,count" plus its unit, or 件 when the unit is empty;
            // substring(1) then drops the leading semicolon. Example: ("箱",3,"") and ("袋",2,"包")
            // give "箱,3件;袋,2包".
            StringBuffer cargoName = new StringBuffer();
            for (Cargo cargo : ticketDetail.getCargoList()) {
                if (cargo != null) {
                    cargoName.append(";" + cargo.getName() + "," + cargo.getCount());
                    if (TextUtils.isEmpty(cargo.getUnit())) {
                        cargoName.append("件");
                    } else {
                        cargoName.append(cargo.getUnit());
                    }
                }
            }
            Pos.POS_S_TextOut(String.format("货物名称：%s", cargoName.substring(1)), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        }
        
        if (ticketDetail.getShipper() != null) {
            Pos.POS_S_TextOut(String.format("发货人：%s", ticketDetail.getShipper().getName()), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
            Pos.POS_S_TextOut("发货电话：" + ticketDetail.getShipper().getPhone(), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
            Pos.POS_S_TextOut("发货地址：" + ticketDetail.getShipper().getAddress(), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        }
        
        if (ticketDetail.getConsignee() != null) {
            Pos.POS_S_TextOut(String.format("收货人：%s", ticketDetail.getConsignee().getName()), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
            Pos.POS_S_TextOut("收货电话：" + ticketDetail.getConsignee().getPhone(), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
            Pos.POS_S_TextOut("收货地址：" + ticketDetail.getConsignee().getAddress(), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        }
        
        // The destination phone is printed only when it is non-empty.
        if (ticketDetail.getToSite() != null && !TextUtils.isEmpty(ticketDetail.getToSite().getPhone())) {
            Pos.POS_S_TextOut("到站电话：" + ticketDetail.getToSite().getPhone(), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        }
        
        // Freight is always printed, showing zero when missing; the other fees appear only when
        // they are above zero.
        TicketPrice ticketPrice = ticketDetail.getTicketPrice();
        if (ticketPrice != null) {
            printFee("运费合计", ticketPrice.getFreight(), true, leftMargin, gbk);
            printFee("垫付费", ticketPrice.getAdvance(), false, leftMargin, gbk);
            printFee("货款", ticketPrice.getPaymentForCargo(), false, leftMargin, gbk);
            printFee("保价费", ticketPrice.getInsuranceFee(), false, leftMargin, gbk);
            printFee("送货费", ticketPrice.getDeliveryCargoCharge(), false, leftMargin, gbk);
            printFee("提货费", ticketPrice.getReceiveCargoCharge(), false, leftMargin, gbk);
            
            if (ticketPrice.getPaymentType() != null) {
                Pos.POS_S_TextOut(String.format("结算方式：%s", StringPatternUtil.getPaymentType(ticketPrice.getPaymentType())), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
        }
        
        if (ticketDetail.getDeliveryType() != null) {
            Pos.POS_S_TextOut(String.format("提货方式：%s", StringPatternUtil.getDeliveryType(ticketDetail.getDeliveryType())), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        }
        
        // fromCityName is reassigned here from parseCityName, and the line is printed only when
        // the site has an address.
        if (ticketDetail.getFromSite() != null) {
            fromCityName = CityDbManager.getInstance().parseCityName(ticketDetail.getFromSite().getLocationCode());
            if (!TextUtils.isEmpty(ticketDetail.getFromSite().getAddress())) {
                // Spaces are removed from the address. The text is printed as is, so any % in the
                // address is kept literally.
                Pos.POS_S_TextOut(fromCityName + "网点：" + ticketDetail.getFromSite().getAddress().replace(" ", ""), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
        }
        if (ticketDetail.getToSite() != null) {
            toCityName = CityDbManager.getInstance().parseCityName(ticketDetail.getToSite().getLocationCode());
            if (!TextUtils.isEmpty(ticketDetail.getToSite().getAddress())) {
                Pos.POS_S_TextOut(toCityName + "网点：" + ticketDetail.getToSite().getAddress().replace(" ", ""), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
        }
        
        if (!TextUtils.isEmpty(ticketDetail.getRemark())) {
            Pos.POS_S_TextOut("备注：" + ticketDetail.getRemark(), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        }
        
        if (ticketDetail.getByUser() != null) {
            Pos.POS_S_TextOut("开单人：" + ticketDetail.getByUser().getName(), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        }
        
        // Four blank feeds after the last line.
        Pos.POS_FeedLine();
        Pos.POS_FeedLine();
        Pos.POS_FeedLine();
        Pos.POS_FeedLine();
    }
    
    /**
     * Lays out the ticket with company data: the heading comes from the company, then its two
     * sites, then the route and ticket fields, with cargo placed after the consignee, a blank line
     * before the fees, and no ticket site addresses or destination phone. A null company prints
     * nothing.
     */
    private static void doTicketPrint(TicketDetail ticketDetail, LogisticsCompanyDetail companyDetail) {
        if (companyDetail != null) {
            int leftMargin = 20;
            // GBK, the same as in the ticket-only layout.
            String gbk = "GBK";
            Pos.POS_S_TextOut(companyDetail.getLogisticCompany().getName(), gbk, leftMargin, 1, 1, 0, 0x00);
            Pos.POS_FeedLine();
            List<Site> siteList = companyDetail.getSiteList();
            String fromCityName;
            String toCityName;
            // The site block needs exactly two entries, index 0 for the origin and index 1 for the
            // destination; any other size skips the whole block, including its closing blank line.
            if (siteList != null && siteList.size() == 2) {
                Site site = siteList.get(0);
                if (site != null) {
                    fromCityName = CityDbManager.getInstance().parseCityName(site.getLocationCode());
                    // Address and phone are printed together, and only when the address is
                    // non-empty.
                    if (!TextUtils.isEmpty(site.getAddress())) {
                        Pos.POS_S_TextOut(fromCityName + "网点：" + site.getAddress().replace(" ", ""), gbk, leftMargin, 0, 0, 0, 0);
                        Pos.POS_FeedLine();
                        Pos.POS_S_TextOut(fromCityName + "电话：" + site.getPhone(), gbk, leftMargin, 0, 0, 0, 0);
                        Pos.POS_FeedLine();
                    }
                }
                // The destination site is printed only when the ticket has one, but its data comes
                // from the company's list, not from the ticket.
                if (ticketDetail.getToSite() != null) {
                    site = siteList.get(1);
                    toCityName = CityDbManager.getInstance().parseCityName(site.getLocationCode());
                    if (!TextUtils.isEmpty(site.getAddress())) {
                        Pos.POS_S_TextOut(toCityName + "网点：" + site.getAddress().replace(" ", ""), gbk, leftMargin, 0, 0, 0, 0);
                        Pos.POS_FeedLine();
                        Pos.POS_S_TextOut(toCityName + "电话：" + site.getPhone(), gbk, leftMargin, 0, 0, 0, 0);
                        Pos.POS_FeedLine();
                    }
                }
                // A blank line separates the site block from the ticket body.
                Pos.POS_FeedLine();
            }
            if (ticketDetail.getFromSite() != null && ticketDetail.getToSite() != null) {
                fromCityName = CityDbManager.getInstance().getCityName(ticketDetail.getFromSite().getLocationCode());
                // The destination city here comes from the destination site's location code.
                toCityName = CityDbManager.getInstance().getCityName(ticketDetail.getToSite().getLocationCode());
                Pos.POS_S_TextOut(fromCityName + "->" + toCityName, gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
            Pos.POS_S_TextOut("托运单号：" + ticketDetail.getTicketCode(), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
            Pos.POS_S_TextOut("开单时间：" + DateTimeHelper.getYMDHM(ticketDetail.getCreateTime()), gbk, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
            if (ticketDetail.getShipper() != null) {
                Pos.POS_S_TextOut(String.format("发货人：%s", ticketDetail.getShipper().getName()), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
                Pos.POS_S_TextOut("发货电话：" + ticketDetail.getShipper().getPhone(), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
                Pos.POS_S_TextOut("发货地址：" + ticketDetail.getShipper().getAddress(), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
            if (ticketDetail.getConsignee() != null) {
                Pos.POS_S_TextOut(String.format("收货人：%s", ticketDetail.getConsignee().getName()), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
                Pos.POS_S_TextOut("收货电话：" + ticketDetail.getConsignee().getPhone(), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
                Pos.POS_S_TextOut("收货地址：" + ticketDetail.getConsignee().getAddress(), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
            if (ticketDetail.getCargoList() != null && !ticketDetail.getCargoList().isEmpty()) {
                StringBuffer cargoName = new StringBuffer();
                for (Cargo cargo : ticketDetail.getCargoList()) {
                    if (cargo != null) {
                        cargoName.append(";" + cargo.getName() + "," + cargo.getCount());
                        if (TextUtils.isEmpty(cargo.getUnit())) {
                            cargoName.append("件");
                        } else {
                            cargoName.append(cargo.getUnit());
                        }
                    }
                }
                Pos.POS_S_TextOut(String.format("货物名称：%s", cargoName.substring(1)), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
            // A blank line always comes before the fee block, even when there is no price.
            Pos.POS_FeedLine();
            TicketPrice ticketPrice = ticketDetail.getTicketPrice();
            if (ticketPrice != null) {
                printFee("运费合计", ticketPrice.getFreight(), true, leftMargin, gbk);
                printFee("垫付费", ticketPrice.getAdvance(), false, leftMargin, gbk);
                printFee("货款", ticketPrice.getPaymentForCargo(), false, leftMargin, gbk);
                printFee("保价费", ticketPrice.getInsuranceFee(), false, leftMargin, gbk);
                printFee("送货费", ticketPrice.getDeliveryCargoCharge(), false, leftMargin, gbk);
                printFee("提货费", ticketPrice.getReceiveCargoCharge(), false, leftMargin, gbk);
                if (ticketPrice.getPaymentType() != null) {
                    Pos.POS_S_TextOut(String.format("结算方式：%s", StringPatternUtil.getPaymentType(ticketPrice.getPaymentType())), gbk, leftMargin, 0, 0, 0, 0);
                    Pos.POS_FeedLine();
                }
            }
            if (ticketDetail.getDeliveryType() != null) {
                Pos.POS_S_TextOut(String.format("提货方式：%s", StringPatternUtil.getDeliveryType(ticketDetail.getDeliveryType())), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
            if (!TextUtils.isEmpty(ticketDetail.getRemark())) {
                Pos.POS_S_TextOut("备注：" + ticketDetail.getRemark(), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
            if (ticketDetail.getByUser() != null) {
                Pos.POS_S_TextOut("开单人：" + ticketDetail.getByUser().getName(), gbk, leftMargin, 0, 0, 0, 0);
                Pos.POS_FeedLine();
            }
            
            Pos.POS_FeedLine();
            Pos.POS_FeedLine();
            Pos.POS_FeedLine();
            Pos.POS_FeedLine();
        }
    }
    
    /**
     * Prints one fee in cents converted by cent2unitPrint after a fullwidth yen sign. Null, zero
     * or negative values print "label：￥0" when displayZero is true and nothing otherwise; for
     * example a null advance prints no line, while a null freight prints "运费合计：￥0". The label
     * becomes part of the format string, so it must not hold a percent sign.
     */
    private static void printFee(String label, Long value, boolean displayZero, int leftMargin, String encoding) {
        if (value != null && value > 0L) {
            Pos.POS_S_TextOut(String.format(label + "：\uffe5%s", UnitTransformUtil.cent2unitPrint(value)), encoding, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        } else if (displayZero) {
            Pos.POS_S_TextOut(label + "：\uffe50", encoding, leftMargin, 0, 0, 0, 0);
            Pos.POS_FeedLine();
        }
    }
    
}
