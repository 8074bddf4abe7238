/*
 * Shows the printer addresses saved in PrinterIpCache and lets the user delete them. One row can
 * be marked for tickets and one for images. The adapter keeps one checked index per role, and
 * getView checks each row against those indexes. The checkbox listener copies that state into each
 * PrinterIP's forTicket and forImg flags. Other screens add rows through addSelectedIp and test
 * membership with isExist; deletions are reported through PrinterIpRemoveListener, and the whole
 * list is written back to PrinterIpCache when the view is destroyed.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.print.PrinterIP;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.ui.adapter.BaseListAdapter;

import java.util.List;

public class PrinterIpSelectedFragment extends BaseFragment {
    private PrinterIpRemoveListener listener;
    private SelectedIpAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(
                R.layout.printer_ip_config_fragment_selected, container, false);
        adapter = new SelectedIpAdapter(getActivity());
        adapter.setData(PrinterIpCache.getSelectedIPs());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onDestroyView() {
        // Saved before super.onDestroyView, so the adds, deletions and flag changes made while the
        // view was shown are kept for the next load.
        PrinterIpCache.saveIps(adapter.getData());
        super.onDestroyView();
    }

    /**
     * Holds a row's child views so a reused row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView tvIp;
        CheckBox cbForTicket;
        CheckBox cbForImg;
        ImageView ivDelete;

        public ViewHolder(View convertView) {
            tvIp = (TextView) convertView.findViewById(R.id.tvIp);
            cbForTicket = (CheckBox) convertView.findViewById(R.id.cbForTicket);
            cbForImg = (CheckBox) convertView.findViewById(R.id.cbForImg);
            ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
        }
    }

    private class SelectedIpAdapter extends BaseListAdapter<PrinterIP>
            implements CompoundButton.OnCheckedChangeListener {
        /**
         * Position of the one row whose ticket box is checked; 0 on a new adapter.
         */
        private int checkTicketIdx;
        /**
         * Position of the one row whose image box is checked; 0 on a new adapter.
         */
        private int checkedImgIdx;

        public SelectedIpAdapter(Context context) {
            super(context);
        }

        @Override
        public void setData(List<PrinterIP> result) {
            // The last flagged item wins, so flags at rows 1 and 3 leave the index at 3. With no
            // flagged item, the index keeps its earlier value.
            int i = 0;
            if (result != null && !result.isEmpty()) {
                for (PrinterIP item : result) {
                    if (item != null && item.forTicket) {
                        checkTicketIdx = i;
                    }
                    if (item != null && item.forImg) {
                        checkedImgIdx = i;
                    }
                    i++;
                }
            }
            super.setData(result);
        }

        public void addData(PrinterIP bean) {
            // Entries already present, as judged by PrinterIP.equals, are skipped with no redraw.
            if (!data.contains(bean)) {
                data.add(bean);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getInflater().inflate(
                        R.layout.printer_ip_listitem_selected, parent, false);
                holder = new ViewHolder(convertView);
                // Attached once per new view and before setChecked runs below. So each redraw that
                // changes a box's state also goes through onCheckedChanged and updates that row's
                // flags.
                holder.cbForTicket.setOnCheckedChangeListener(this);
                holder.cbForImg.setOnCheckedChangeListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset on every bind because a reused view may have served another position;
            // onCheckedChanged reads these tags to find its row.
            holder.cbForTicket.setTag(position);
            holder.cbForImg.setTag(position);

            final PrinterIP item = getItem(position);
            if (item != null) {
                holder.tvIp.setText(item.ipAddress);
            }
            holder.cbForTicket.setChecked(checkTicketIdx == position);
            holder.cbForImg.setChecked(checkedImgIdx == position);

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked indexes after the removed row shift down; for example, with ticket
                    // row 3 checked, removing row 1 moves the index to 2. Removing the checked row
                    // itself keeps the index, so the row that slides into that place shows as
                    // checked.
                    int removedIdx = data.indexOf(item);
                    data.remove(item);
                    if (removedIdx >= 0 && removedIdx < checkTicketIdx) {
                        checkTicketIdx--;
                    }
                    if (removedIdx >= 0 && removedIdx < checkedImgIdx) {
                        checkedImgIdx--;
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.afterIpRemoved();
                    }
                }
            });
            return convertView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            // Relies on getView having tagged the box with its position before any state change.
            int position = (Integer) buttonView.getTag();
            PrinterIP item = getItem(position);
            switch (buttonView.getId()) {
            case R.id.cbForTicket:
                item.forTicket = isChecked;
                // Checking a box moves that role to this row and redraws. The redraw unchecks the
                // old row, which clears its flag through this same method. Unchecking only clears
                // the flag and leaves the index as it was.
                if (isChecked) {
                    checkTicketIdx = position;
                    notifyDataSetChanged();
                }
                break;
            case R.id.cbForImg:
                item.forImg = isChecked;
                if (isChecked) {
                    checkedImgIdx = position;
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        }
    }

    public void setPrinterIpRemoveListener(PrinterIpRemoveListener listener) {
        this.listener = listener;
    }

    public interface PrinterIpRemoveListener {
        void afterIpRemoved();
    }

    public boolean isExist(PrinterIP bean) {
        // Null is never reported as present; other values are matched with PrinterIP.equals, and
        // adapter must already exist from onCreateView.
        return bean != null && adapter.getData().contains(bean);
    }

    public void addSelectedIp(PrinterIP bean) {
        if (bean != null) {
            adapter.addData(bean);
        }
    }
}
