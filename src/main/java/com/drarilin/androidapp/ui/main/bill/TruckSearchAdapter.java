/*
 * Adapts a list of TruckLoading records into rows for a truck search list. For each position,
 * getView fills the five slots of a CommonItem bean: the plate number at top left, the sum of the
 * contract's payments at top right, the nonzero payment parts in the middle, the from->to city
 * route at bottom left and the contract start time at bottom right. Money values are in cents and
 * become display text through cent2unit helpers. City codes become names through the CityDbManager
 * singleton.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.ui.view.CommonItem;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.TruckLoading;

import java.util.List;

public class TruckSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<TruckLoading> data;
    private long billSubjectID;

    /**
     * @param context
     * @param list
     * @param billSubjectID
     */
    public TruckSearchAdapter(Context context, List<TruckLoading> list, long billSubjectID) {
        this.context = context;
        // The list is kept as given rather than copied, so getCount and getView always read its
        // current contents.
        this.data = list;
        this.billSubjectID = billSubjectID;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int postion) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh bean and a fresh CommonItem are built on every call. The recycled row view is
        // handed with the bean to CommonItem.getView, and its result becomes the row.
        CommonItem.CommonItemBean item = new CommonItem.CommonItemBean();
        item.setTopLeft(this.data.get(position).getMyTruck().getPlateNumber());
        item.setTopRight(createTopRight(data.get(position)));
        item.setMiddleLeft(this.createMiddleLeftContent(data.get(position)));
        item.setButtomLeft(this.createButtomLeftContent(data.get(position)));
        // The bottom-right slot shows the contract's start time in the short format of
        // DateTimeHelper.
        item.setButtomRight(DateTimeHelper.getShortTime(this.data.get(position).getContract().getStartTime()));
        return new CommonItem(context).getView(view, item);
    }

    /**
     * 设置合同下的账款
     *
     * @param trucklodingBean
     * @return
     */
    private String createTopRight(TruckLoading trucklodingBean) {
        // Sums the three payment parts of the contract, with each null part counted as 0. For
        // example, arrive 1000, back null and start 500 give 1500 cents. With no contract the
        // total stays 0, and 0 cents is formatted.
        long total = 0;
        if (trucklodingBean.getContract() != null) {
            total = (LongUtil.zeroIfNull(trucklodingBean.getContract().getArrivePayAmount()))
                    + (LongUtil.zeroIfNull(trucklodingBean.getContract().getBackPayAmount()))
                    + (LongUtil.zeroIfNull(trucklodingBean.getContract().getStartPayAmount()));


        }
        return UnitTransformUtil.cent2unit(total);
    }

    /**
     * 构建左下角的信息
     *
     * @param trucklodingBean
     * @return
     */
    private String createButtomLeftContent(TruckLoading trucklodingBean) {
        StringBuilder sb = new StringBuilder();
        // 线路
        if (trucklodingBean.getRoute() != null
                && trucklodingBean.getRoute().getFromCode() != null
                && trucklodingBean.getRoute().getToCode() != null) {
            // Both city codes must be present. A missing route or either missing code leaves this
            // slot empty. Each code is looked up separately, and the two names are joined with
            // "->".
            sb.append((CityDbManager.getInstance().getCityName(trucklodingBean.getRoute().getFromCode()) + "->" + CityDbManager.getInstance()
                    .getCityName(trucklodingBean.getRoute().getToCode())));
        }

        return sb.toString();
    }


    /**
     * 构建中间左边显示内容
     *
     * @param trucklodingBean
     * @return
     */
    private String createMiddleLeftContent(TruckLoading trucklodingBean) {
        StringBuilder sb = new StringBuilder();

        // 回付
        if (trucklodingBean.getContract().getBackPayAmount() != null && trucklodingBean.getContract().getBackPayAmount() != 0) {
            sb.append("回付" + "(" +
                    UIUtil.cent2unit(trucklodingBean.getContract().getBackPayAmount())
                    + ")");
            sb.append(" ");
        }

        // 到付
        if (trucklodingBean.getContract().getArrivePayAmount() != null && trucklodingBean.getContract().getArrivePayAmount() != 0) {
            sb.append("到付" + "(" +
                    UIUtil.cent2unit(trucklodingBean.getContract().getArrivePayAmount())
                    + ")");
            sb.append(" ");
        }

        // 预付
        if (trucklodingBean.getContract().getStartPayAmount() != null && trucklodingBean.getContract().getStartPayAmount() != 0) {
            sb.append("预付" + "(" +
                    UIUtil.cent2unit(trucklodingBean.getContract().getStartPayAmount())
                    + ")");
            sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * Builds one comma-separated line from the plate number, the nonzero payment parts and the
     * route, using the same inclusion rules as the middle and bottom slots. Every part before the
     * route ends with a comma, so a record without a route ends in a comma.
     */
    private String generateContent(TruckLoading trucklodingBean) {
        StringBuilder sb = new StringBuilder();
        // 车牌号
        sb.append(trucklodingBean.getMyTruck().getPlateNumber());
        sb.append(",");

        // 回付
        if (trucklodingBean.getContract().getBackPayAmount() != null && trucklodingBean.getContract().getBackPayAmount() != 0) {
            sb.append("回付" + "(" +
                    UIUtil.cent2unit(trucklodingBean.getContract().getBackPayAmount())
                    + ")");
            sb.append(",");
        }

        // 到付
        if (trucklodingBean.getContract().getArrivePayAmount() != null && trucklodingBean.getContract().getArrivePayAmount() != 0) {
            sb.append("到付" + "(" +
                    UIUtil.cent2unit(trucklodingBean.getContract().getArrivePayAmount())
                    + ")");
            sb.append(",");
        }

        // 预付
        if (trucklodingBean.getContract().getStartPayAmount() != null && trucklodingBean.getContract().getStartPayAmount() != 0) {
            sb.append("预付" + "(" +
                    UIUtil.cent2unit(trucklodingBean.getContract().getStartPayAmount())
                    + ")");
            sb.append(",");
        }

        if (trucklodingBean.getRoute() != null
                && trucklodingBean.getRoute().getFromCode() != null
                && trucklodingBean.getRoute().getToCode() != null) {
            sb.append((CityDbManager.getInstance().getCityName(trucklodingBean.getRoute().getFromCode()) + "->" + CityDbManager.getInstance()
                    .getCityName(trucklodingBean.getRoute().getToCode())));
        }

        return sb.toString();
    }

    class ViewHolder {
        TextView content;
    }
}
