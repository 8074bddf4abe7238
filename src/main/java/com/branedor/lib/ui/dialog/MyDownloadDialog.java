/*
 * Shows download progress in a dialog built on MyAlertDialog, replacing its content with a layout
 * that holds a percent label, a progress bar and a size label.
 */
package com.branedor.lib.ui.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branedor.lib.R;


public class MyDownloadDialog extends MyAlertDialog {

    private TextView tvProgress;
    private ProgressBar progressBar;
    private TextView tvApkSize;

    public MyDownloadDialog(Context context) {
        super(context);
        initDownloadLayout();
    }

    private void initDownloadLayout(){
        setContentView(R.layout.zxr_download_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvApkSize = (TextView) findViewById(R.id.tvApkSize);
    }

    public void setDownloadProgress(int progress){
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }

    public void setFileLenth(int lenth){
        if(lenth>0){
            // Integer division gives whole megabytes, so 5,500,000 bytes shows as 5.
            int fileSize = lenth / 1024 / 1024;
            tvApkSize.setText("软件大小：" +fileSize + "MB");
            progressBar.setIndeterminate(false);
            // A max of 100 makes the bar take the percentages that setDownloadProgress receives.
            progressBar.setMax(100);
        }
    }

}
