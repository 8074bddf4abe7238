/*
 * Manages the printer IP addresses used for printing from the phone. A top fragment lists the
 * chosen printers and a bottom fragment lists addresses found by a network scan; initUI wires each
 * one to call into the other before adding them. The title bar action starts a scan from the
 * device's Wi-Fi IP, and the add button opens a dialog to enter an address by hand, which is added
 * to the top list.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.print.PrinterIP;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.util.AppUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 手机端打印机ip设置
 */
@EActivity(R.layout.printer_ip_config_activity)
public class PrinterIPConfigActivity extends BaseActivity {
	/**
	 * Both fragments are created with the activity, so initUI can attach listeners to them before
	 * the transaction adds them.
	 */
	private final PrinterIpSelectedFragment fragmentTop = new PrinterIpSelectedFragment();
	private final PrinterIpScanListFragment fragmentDown = new PrinterIpScanListFragment();
	private PrinterIpAddDialogBuilder printerIpAddDialogBuilder;
	
	@AfterViews
	public void initUI(){
		titleBar.addRightText("扫描打印机");
		// After an address is removed from the chosen list the scan list is refreshed, so it can
		// show that address as unchosen again.
		fragmentTop.setPrinterIpRemoveListener(new PrinterIpSelectedFragment.PrinterIpRemoveListener() {
			public void afterIpRemoved(){
				fragmentDown.updateList();
			}
		});
		// The scan list asks the chosen list whether an address is already there, and adding from
		// the scan list goes into the chosen list.
		fragmentDown.setPrinterIpSelectedListener(new PrinterIpScanListFragment.PrinterIpSelectedListener() {
			public boolean isSelected(PrinterIP item){
				return fragmentTop.isExist(item);
			}
			public void addSelectedIp(PrinterIP item){
				fragmentTop.addSelectedIp(item);
			}
		});
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.top,fragmentTop);
		ft.replace(R.id.down,fragmentDown);
		ft.commit();
	}
	
	@Override
	public void onTitleRightClick(View view){
		// A scan needs Wi-Fi and a readable device IP; if either check fails a hint is shown and
		// no scan starts.
		if(!isWifi()){
			App.showToast("您当前不是在wifi环境，请保持在打印机相同网络");
			return;
		}
		String ip = AppUtil.getWiFiIp(this);
		if(TextUtils.isEmpty(ip)){
			App.showToast("获取本机ip失败");
			return;
		}
		fragmentDown.startIpScan(ip);
	}
	
	@Click(R.id.btnAddPrinterIp)
	public void onBtnAddClick(){
		// The dialog is built on first use and reused, so the entered text and checkboxes keep
		// their values between openings.
		if(null==printerIpAddDialogBuilder){
			printerIpAddDialogBuilder = new PrinterIpAddDialogBuilder(PrinterIPConfigActivity.this);
		}
		printerIpAddDialogBuilder.dialog.show();
	}
	
	private boolean isWifi(){
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		// Counts only an active network of type Wi-Fi; no active network gives false.
		return info != null && info.getType()==ConnectivityManager.TYPE_WIFI;
	}
	
	/**
	 * One instance acts as the listener for both dialog buttons, and onClick tells them apart by
	 * the button id.
	 */
	private class PrinterIpAddDialogBuilder implements DialogInterface.OnClickListener{
		private final EditText inputIpAddress;
		private final CheckBox cbForTicket,cbForImg;
		private final Dialog dialog;
		
		public PrinterIpAddDialogBuilder(Context context){
			View layout = getLayoutInflater().inflate(R.layout.printer_ip_add_dialog, null);
			inputIpAddress = (EditText) layout.findViewById(R.id.inputIpAddress);
			cbForTicket = (CheckBox) layout.findViewById(R.id.cbForTicket);
			cbForImg = (CheckBox) layout.findViewById(R.id.cbForImg);
			dialog = new AlertDialog.Builder(context).setTitle("添加打印机IP")
					.setView(layout).setNegativeButton("取消", this)
					.setPositiveButton("确定", this).create();
		}

		@Override
		public void onClick(DialogInterface dialog, int which){
			if(which==DialogInterface.BUTTON_POSITIVE){
				// The emptiness check runs on the trimmed text, so input of only spaces adds
				// nothing. The text is not checked as an IP format.
				if(!TextUtils.isEmpty(inputIpAddress.getText().toString().trim())){
					PrinterIP bean = new PrinterIP();
					bean.ipAddress = inputIpAddress.getText().toString().trim();
					bean.forTicket = cbForTicket.isChecked();
					bean.forImg = cbForImg.isChecked();
					fragmentTop.addSelectedIp(bean);
				}
			}
		}
	}
}
