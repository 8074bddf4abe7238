/*
 * Printer settings screen that takes a TicketDetail from the launching intent under the key
 * "TicketDetail". If the extra is missing it shows an error toast and skips view setup. Otherwise
 * the print button constructs a GongChuangMatrixPrintModel for the ticket on a new background
 * thread.
 */
package com.drarilin.androidapp.ui.comm;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.print.GongChuangMatrixPrintModel;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.xline.model.TicketDetail;

/**
 * 打印机设置
 */
public class PrintActivity extends BaseActivity {
	private EditText edit1;
	private EditText edit2;
	private TicketDetail ticketDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_activity_new);
		ticketDetail = (TicketDetail)getIntent().getSerializableExtra("TicketDetail");
		if(ticketDetail == null){
			App.showToast("参数错误");
			// Returning here leaves edit1 and edit2 null.
			return;
		}
		initView();
	}
	
	private void initView(){
		setTitle("打印机设置");
		edit1 = (EditText) findViewById(R.id.edit1);
		edit2 = (EditText) findViewById(R.id.edit2);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrint:
			App.showToast("开始打印");
			try {
				// The model is built off the UI thread; the catch covers only creating and
				// starting the thread, not anything thrown inside run.
				new Thread(new Runnable() {
					public void run() {
						new GongChuangMatrixPrintModel(ticketDetail);
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
