/*
 * Scans a /24 subnet for printers and lists each address found, letting the user pick entries
 * through a listener. startIpScan clears the list and splits host numbers 0 to 255 across fifteen
 * pooled ScanPrinterThread tasks. It also shows a cancelable progress dialog. The tasks report
 * through the static MyHandler, which adds each non-empty address to the adapter; on a message
 * with negative what it closes the dialog and shows a toast when nothing was found. Cancelling the
 * dialog or detaching the fragment clears ScanPrinterThread.isRunning, and startIpScan relies on
 * onCreateView having set the adapter and handler first.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.print.PrinterIP;
import com.drarilin.androidapp.print.PrinterIpScanManager;
import com.drarilin.androidapp.print.ScanPrinterThread;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.SpannableUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrinterIpScanListFragment extends BaseFragment {
    private static final int THREAD_COUNT = 15;
    /**
     * Static and replaced on every onCreateView; ipScan passes whichever instance is current to
     * the scan tasks.
     */
    private static MyHandler handler;
    private ScannedIpAdapter adapter;
    private ProgressDialog progressDialog;
    private PrinterIpSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(
                R.layout.printer_ip_config_fragment_scan, container, false);
        adapter = new ScannedIpAdapter(getActivity());
        // Loads the addresses kept by PrinterIpScanManager, so a recreated view shows earlier
        // results; a null list leaves the adapter empty.
        if (PrinterIpScanManager.getIpList() != null) {
            adapter.setData(PrinterIpScanManager.getIpList());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (listener != null) {
                    listener.addSelectedIp(adapter
                            .getItem(position));
                    // Redraws so the tapped row picks up the selected marker that getView asks the
                    // listener for.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Created here on the main thread, so the no-argument Handler binds to the main looper and
        // handleMessage runs where views may be touched.
        handler = new MyHandler(this);
        return listView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only clears the shared running flag; the pool is not shut down here.
        stopScan();
    }

    public void updateList() {
        adapter.notifyDataSetChanged();
    }

    public void startIpScan(String ip) {
        // The old results are cleared before the new scan starts, so two scans are not mixed.
        // Calling this before onCreateView throws, because adapter is still null then.
        adapter.clean();
        ipScan(ip);
        progressDialog = ProgressDialog.show(getActivity(), null,
                "正在扫描打印机ip地址...");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopScan();
            }
        });
    }

    /**
     * Clears the static flag that ipScan sets; it neither interrupts threads nor touches the pool.
     */
    private void stopScan() {
        ScanPrinterThread.isRunning = false;
    }

    private void ipScan(String ipAddress) {
        ScanPrinterThread.isRunning = true;
        ScanPrinterThread.count = 0;
        String[] arr = ipAddress.split("\\.");
        String ipDur = arr[0] + "." + arr[1] + "." + arr[2] + ".";

        // split the last octet range across the scan threads
        ExecutorService pool = Executors.newFixedThreadPool(THREAD_COUNT);
        // 255 / 15 = 17, so task 0 gets start 0 and end 17, task 1 gets 17 and 34, and task 14
        // gets 238 and 255. The last task always ends at 255, so integer division leaves no gap at
        // the top.
        int avg = 255 / THREAD_COUNT;
        for (int threadTag = 0; threadTag < THREAD_COUNT; threadTag++) {
            int start = threadTag * avg;
            int end = threadTag + 1 == THREAD_COUNT ? 255 : (threadTag + 1)
                    * avg;
            Thread scanThread = new ScanPrinterThread(handler, ipDur, start,
                    end);
            pool.execute(scanThread);
        }
        // shutdown accepts no new tasks but lets the fifteen already submitted run to completion;
        // ipScan returns without waiting for them.
        pool.shutdown();
    }

    private static class MyHandler extends Handler {
        /**
         * Weak, so the static handler does not keep a detached fragment reachable.
         */
        WeakReference<PrinterIpScanListFragment> mFragReference;

        public MyHandler(PrinterIpScanListFragment fragment) {
            mFragReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PrinterIpScanListFragment f = mFragReference.get();
            // Messages that arrive after the fragment is gone or detached are dropped, including
            // the end-of-scan message.
            if (null == f || f.isDetached()) return;
            String ip = (String) msg.obj;
            // A null or empty obj carries no address, so only the end-of-scan check below applies.
            if (!TextUtils.isEmpty(ip)) {
                PrinterIP printerIP = new PrinterIP();
                printerIP.ipAddress = ip;
                f.adapter.addData(printerIP);
            }

            // A negative what marks the end of the scan: the dialog closes and the list redraws.
            if (msg.what < 0) {
                if (f.progressDialog != null) {
                    f.progressDialog.dismiss();
                }
                if (f.adapter.getCount() <= 0) {
                    App.showToast("没有找到任何打印机，请手动添加打印机ip地址");
                }
                f.adapter.notifyDataSetChanged();
            }

        }
    }

    public void setPrinterIpSelectedListener(PrinterIpSelectedListener listener) {
        this.listener = listener;
    }

    private class ScannedIpAdapter extends BaseListAdapter<PrinterIP> {

        public ScannedIpAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getInflater().inflate(
                        R.layout.printer_ip_listitem_scan, parent, false);
            }
            TextView tvLeft = (TextView) convertView.findViewById(R.id.tvLeft);
            // Rows are numbered from 1 by position, not by address; setText also clears any marker
            // a reused view carried, before the append below.
            tvLeft.setText("打印机" + (position + 1));
            if (listener != null) {
                if (listener.isSelected(getItem(position))) {
                    tvLeft.append(SpannableUtil.getForeColorSpan("(已选择)", Color.GREEN));
                }
            }
            TextView tvRight = (TextView) convertView.findViewById(R.id.tvRight);
            tvRight.setText(getItem(position).ipAddress);
            return convertView;
        }

        public void addData(PrinterIP printerIP) {
            // Adds and notifies at once so the list always matches the adapter count.
            data.add(printerIP);
            notifyDataSetChanged();
        }
    }

    public interface PrinterIpSelectedListener {
        boolean isSelected(PrinterIP printerIp);

        void addSelectedIp(PrinterIP printerIp);
    }
}
