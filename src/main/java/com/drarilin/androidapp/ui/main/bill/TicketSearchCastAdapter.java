/*
 * Supplies the rows of a list of ticket cost entries. Each TicketCost becomes a
 * CommonItem.CommonItemBean whose six text slots are filled from the ticket and its cost, and
 * CommonItem turns that bean into the row view. The billSubjectID given at construction decides
 * which fee parts appear, so one adapter instance serves a single bill subject. Each slot is built
 * by its own private helper that starts from an empty buffer and appends only the parts that pass
 * their null and range checks, so a slot can come out empty.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.CommonItem;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Cost;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketCost;

import java.util.List;

public class TicketSearchCastAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied; getCount and getView read it on every call, so the owner's
     * later edits show once the list view is told to redraw.
     */
    private List<TicketCost> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Compared against fixed subject values in the helpers. A value that matches none of them
     * leaves only the freight, payment-for-cargo, shipper, consignee, cargo and payment-type
     * parts.
     */
    private long billSubjectID;

    public TicketSearchCastAdapter(Context context, List<TicketCost> data, long billSubjectID) {
        super();
        this.context = context;
        this.data = data;
        this.billSubjectID = billSubjectID;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int postion) {
        // Every row reports id 0, so code reacting to clicks has to identify rows by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh bean and CommonItem are built on every call, and convertView is handed on to
        // CommonItem.getView. Top-left is the ticket code inside a waybill-number label, and
        // top-right is the creation time from DateTimeHelper.getShortTime.
        CommonItem.CommonItemBean commonItemBean = new CommonItem.CommonItemBean();
        commonItemBean.setTopLeft("运单号(" + data.get(position).getTicket().getTicketCode() + ")");
        commonItemBean.setTopRight(DateTimeHelper.getShortTime((data.get(position).getTicket().getCreateTime())));
        commonItemBean.setMiddleLeft(createMiddleLeftContent(data.get(position).getTicket()));
        // Unlike the other slots, middle-right reads the entry's TicketCost rather than its
        // Ticket.
        commonItemBean.setMiddleRight(createMiddleRightContent(data.get(position).getTicketCost()));
        commonItemBean.setButtomLeft(createButtomLeftContent(data.get(position).getTicket()));
        commonItemBean.setButtomRight(createButtomRightContent(data.get(position).getTicket()));

        CommonItem commonItem = new CommonItem(context);
        return commonItem.getView(convertView, commonItemBean);
    }

    /**
     * 创建右边内容
     *
     * @param cost
     * @return
     */
    private String createMiddleRightContent(Cost cost) {

        // The result is empty unless the subject is 25 or 26 and the freight's actual amount is
        // non-null. The subject test runs first, so getFreight is only called for those two
        // subjects.
        StringBuffer contents = new StringBuffer();
        // 实收金额
        if ((billSubjectID == 25 || billSubjectID == 26) && cost.getFreight().getActualAmount() != null) {
            contents.append("实收:￥" + UnitTransformUtil.cent2unit(cost.getFreight().getActualAmount()));
        }
        return contents.toString();
    }

    /**
     * 创建本身左边显示内容
     *
     * @param ticket
     * @return
     */
    private String createMiddleLeftContent(Ticket ticket) {
        // Parts are appended back to back with no separator: insurance, transfer charge, advance,
        // rebate, freight, payment for cargo. At most one of the first four can appear, since each
        // needs a different subject value, and each also needs a positive amount. Freight only has
        // to be non-null, so a freight of 0 still prints. Example: subject 9 with a positive
        // transfer charge, freight 0 and no payment for cargo gives the transfer-charge part
        // followed by a freight part for 0.
        StringBuffer contents = new StringBuffer();
        // 保价
        if (billSubjectID == 6 && ticket.getTicketPrice().getInsuranceFee() != null
                && ticket.getTicketPrice().getInsuranceFee() > 0) {
            String insuranceFee = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getInsuranceFee());
            contents.append("保价(" + insuranceFee + "元)");
        }
        // 中转费
        if (billSubjectID == 9 && ticket.getTicketPrice().getTransferCharge() != null
                && ticket.getTicketPrice().getTransferCharge() > 0) {
            String transferCharge = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getTransferCharge());
            contents.append("中转费(" + transferCharge + "元)");
        }
        // 垫款
        if (billSubjectID == 8 && ticket.getTicketPrice().getAdvance() != null && ticket.getTicketPrice().getAdvance() > 0) {
            String advance = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getAdvance());
            contents.append("垫款(" + advance + "元)");
        }
        // 回扣
        if (billSubjectID == 10 && ticket.getTicketPrice().getRebate() != null && ticket.getTicketPrice().getRebate() > 0) {
            String rebate = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getRebate());
            contents.append("回扣(" + rebate + "元)");
        }
        // 运费
        if (ticket.getTicketPrice().getFreight() != null) {
            String freightStr = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getFreight());
            contents.append("运费(" + freightStr + "元)");
        }
        // 货款
        if (ticket.getTicketPrice().getPaymentForCargo() != null && ticket.getTicketPrice().getPaymentForCargo() > 0) {
            String paymentForCargo = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPaymentForCargo());
            contents.append("货款(" + paymentForCargo + "元)");
        }
        return contents.toString();
    }

    /**
     * 获取收付方式
     *
     * @param ticket
     * @return
     */
    private String createButtomRightContent(Ticket ticket) {
        // The slot holds just the name that EnumPaymentType.getTypeName returns for the ticket's
        // payment type code.
        StringBuffer contents = new StringBuffer();

        String paymentType = EnumPaymentType.getTypeName(ticket.getTicketPrice().getPaymentType());
        contents.append(paymentType);

        return contents.toString();
    }

    /**
     * 创建底部左边显示内容
     *
     * @param ticket
     * @return
     */
    private String createButtomLeftContent(Ticket ticket) {

//			shipper.name(发)，Consignee.name(收)，货名，
//					件数，重量，体积
        StringBuilder contents = new StringBuilder();

        // Shipper and consignee names are joined with no separator, tagged (发) and (收). Either is
        // skipped if it or its name is null.
        if (ticket.getShipper() != null && ticket.getShipper().getName() != null) {
            contents.append(ticket.getShipper().getName() + "(发)");
        }
        if (ticket.getConsignee() != null && ticket.getConsignee().getName() != null) {
            contents.append(ticket.getConsignee().getName() + "(收)");
        }

        // Only the first cargo is described. Its name always follows a comma, and its count with
        // its unit follows when count is non-null. Weight (吨) and volume (方) appear only when
        // non-null and not equal to 0f. Example: shipper A, consignee B, cargo Coal with count 5,
        // unit 箱, weight 2.0 and volume 0 gives A(发)B(收),Coal,5箱,2.0吨.
        if (ticket.getCargoList() != null && ticket.getCargoList().size() > 0) {
            Cargo cargo = ticket.getCargoList().get(0);
            String goodsName = cargo.getName();
            contents.append("," + goodsName);

            if (cargo.getCount() != null) {
                contents.append("," + cargo.getCount() + cargo.getUnit());
            }
            if (cargo.getWeight() != null&&!cargo.getWeight().equals(0f)) {
                contents.append("," + cargo.getWeight() + "吨");
            }
            if (cargo.getCuabge() != null&&!cargo.getCuabge().equals(0f)) {
                contents.append("," + cargo.getCuabge() + "方");
            }
        }

        return contents.toString();
    }

    /**
     * 生成运单描述内容
     *
     * @param ticket
     * @return
     */
    private String generateContent(Ticket ticket) {
        // Builds one line for a whole ticket. It starts with the waybill-number string resource
        // and the ticket code in brackets. Then come the same subject-dependent fee parts as
        // createMiddleLeftContent, a comma with the payment type name, and the first cargo. It
        // differs from the row slots in two checks: freight must be positive to appear, and weight
        // and volume appear whenever non-null, including 0.
        StringBuilder contents = new StringBuilder();

        contents.append(context.getResources().getString(R.string.formtext_waybill_number) + "(" + ticket.getTicketCode() + ")");
        // 保价
        if (billSubjectID == 6 && ticket.getTicketPrice().getInsuranceFee() != null
                && ticket.getTicketPrice().getInsuranceFee() > 0) {
            String insuranceFee = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getInsuranceFee());
            contents.append("保价(" + insuranceFee + "元)");
        }
        // 中转费
        if (billSubjectID == 9 && ticket.getTicketPrice().getTransferCharge() != null
                && ticket.getTicketPrice().getTransferCharge() > 0) {
            String transferCharge = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getTransferCharge());
            contents.append("中转费(" + transferCharge + "元)");
        }
        // 垫款
        if (billSubjectID == 8 && ticket.getTicketPrice().getAdvance() != null && ticket.getTicketPrice().getAdvance() > 0) {
            String advance = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getAdvance());
            contents.append("垫款(" + advance + "元)");
        }
        // 回扣
        if (billSubjectID == 10 && ticket.getTicketPrice().getRebate() != null && ticket.getTicketPrice().getRebate() > 0) {
            String rebate = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getRebate());
            contents.append("回扣(" + rebate + "元)");
        }
        // 运费
        if (ticket.getTicketPrice().getFreight() != null && ticket.getTicketPrice().getFreight() > 0) {
            String freightStr = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getFreight());
            contents.append("运费(" + freightStr + "元)");
        }
        // 货款
        if (ticket.getTicketPrice().getPaymentForCargo() != null && ticket.getTicketPrice().getPaymentForCargo() > 0) {
            String paymentForCargo = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPaymentForCargo());
            contents.append("货款(" + paymentForCargo + "元)");
        }

        // 付款方式
        String paymentType = EnumPaymentType.getTypeName(ticket.getTicketPrice().getPaymentType());
        contents.append("," + paymentType);

        // 货物信息(默认显示第一个)
        if (ticket.getCargoList() != null && ticket.getCargoList().size() > 0) {
            Cargo cargo = ticket.getCargoList().get(0);

            String goodsName = cargo.getName();
            contents.append("," + goodsName);

            if (cargo.getCount() != null) {
                contents.append("," + cargo.getCount() + cargo.getUnit());
            }
            if (cargo.getWeight() != null) {
                contents.append("," + cargo.getWeight() + "吨");
            }
            if (cargo.getCuabge() != null) {
                contents.append("," + cargo.getCuabge() + "方");
            }
        }

        return contents.toString();
    }

    class ViewHolder {
        TextView content;
    }

}
