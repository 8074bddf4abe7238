/*
 * Fills one list row that describes a ticket. A ViewHolder is built once for each newly inflated
 * row and stored as the row's tag. getView then writes the ticket code, creation time, an HTML fee
 * line, shipper and consignee, and the cargo list, and finishes with the fee badges, the check
 * icon and the option bar. DisplayType picks the fee-line builder and the badge set: TICKET and
 * TRANSIT share the freight, advance, transfer and cargo-payment badges, while CARGO shows only
 * the cargo-payment badge. The view helpers and show/hide methods read the holder from a row that
 * getView has tagged; given null, they inflate a separate untagged row and act on that instead.
 */
package com.drarilin.androidapp.ui.views.ticketItem;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.ReceiveCargoStatus;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetailStatus;
import com.branedor.xline.model.TicketPrice;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CommTicketItemSelect extends View {

    private static final String TAG = CommTicketItemSelect.class.getSimpleName();
    /**
     * Month-day hour:minute, e.g. 03-07 14:05. SimpleDateFormat keeps internal state, and this
     * shared instance is used only from getView.
     */
    private final DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Used to create the inflater and to resolve text appearances for the badges.
     */
    private Context context;
    /**
     * Every public method reassigns this from context before use, so no value carries over between
     * calls.
     */
    private LayoutInflater inflater;
    /**
     * When false, getView hides the option bar on every row, and showOptMenu does nothing.
     */
    private boolean displayOptMenu = true;

    /**
     * Chooses the fee-line builder in getView and the badge branch in setFeeState.
     */
    private DisplayType displayType = DisplayType.TICKET;

    /**
     * Keeps the default TICKET display type.
     */
    public CommTicketItemSelect(Context context) {
        super(context);
        this.context = context;
    }

    public CommTicketItemSelect(Context context, DisplayType displayType) {
        super(context);
        this.context = context;
        this.displayType = displayType;
    }

    /**
     * Takes effect on the next getView or showOptMenu call; it does not hide a bar that is already
     * showing.
     */
    public void setDisplayOptMenu(boolean displayOptMenu) {
        this.displayOptMenu = displayOptMenu;
    }

    /**
     * isAutoItem matters only when a new row is inflated. A recycled convertView keeps the layout
     * it was first built with, whichever flag is passed now.
     */
    public View getView(View convertView, Ticket bean, boolean selected, boolean isAutoItem) {
        inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        // Caching every findViewById result in the holder lets recycled rows skip the lookups. A
        // non-null convertView must already carry a holder tag set here.
        if (convertView == null) {
            if (isAutoItem) {
                convertView = inflater.inflate(R.layout.auto_comm_listitem_ticket_select, null, false);
            } else {
                convertView = inflater.inflate(R.layout.comm_listitem_ticket_select, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.tvTicketCode = (TextView) convertView.findViewById(R.id.tvTicketCode);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            viewHolder.tvButtonLeft = (TextView) convertView.findViewById(R.id.tvButtonLeft);
            viewHolder.imgSelection = (ImageView) convertView.findViewById(R.id.imgSelection);

            viewHolder.llState = (LinearLayout) convertView.findViewById(R.id.trState);
            viewHolder.tvYun = (TextView) convertView.findViewById(R.id.tvYun);
            viewHolder.tvDianFu = (TextView) convertView.findViewById(R.id.tvDianFu);
            viewHolder.tvHuoKuan = (TextView) convertView.findViewById(R.id.tvHuoKuan);
            viewHolder.tvZhongZhuan = (TextView) convertView.findViewById(R.id.tvZhongZhuan);

            viewHolder.llOpt = (LinearLayout) convertView.findViewById(R.id.llOpt);
            viewHolder.tvLeftOpt = (TextView) convertView.findViewById(R.id.tvLeftOpt);
            viewHolder.tvMiddleOpt = (TextView) convertView.findViewById(R.id.tvMiddleOpt);
            viewHolder.tvRightOpt = (TextView) convertView.findViewById(R.id.tvRightOpt);
            viewHolder.tvMiddleRight = (TextView) convertView.findViewById(R.id.tv_middle_right);
            // The tag lets later getView calls and the helper methods find these same views again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null ticket leaves the recycled row's old text in place, and setFeeState below hides
        // the fee strip.
        Ticket item = bean;
        if (item != null) {
            //line 1
            viewHolder.tvTicketCode.setText("运单号:" + item.getTicketCode());//运单号
            // The original code is added on a second line only when it is non-empty, so a recycled
            // row drops an earlier row's original code.
            if (!TextUtils.isEmpty(item.getOriginalTicketCode())) {
                viewHolder.tvTicketCode.append("\n原单号:" + item.getOriginalTicketCode());//如果原单号不为空，添加原单号信息
            }

            //line 2
            if (item.getCreateTime() != null) {
                viewHolder.tvTime.setText(timeFormat.format(item.getCreateTime()));//制单时间
            } else {
                viewHolder.tvTime.setText("");
            }

            //line 3
            viewHolder.tvInfo.setText("");
            // Only the branch matching displayType runs. The builders color amounts with font
            // tags, so their output goes through Html.fromHtml.
            if (displayType.equals(DisplayType.CARGO)) {
                viewHolder.tvInfo.setText(Html.fromHtml(createCargoInfo(item)));
            }
            if (displayType.equals(DisplayType.TICKET)) {
                viewHolder.tvInfo.setText(Html.fromHtml(createTicketInfo(item)));
            }
            if (displayType.equals(DisplayType.TRANSIT)) {
                viewHolder.tvInfo.setText(Html.fromHtml(createTransitTicketInfo(item)));
            }

            //line 4
            viewHolder.tvDesc.setText("");
            // The shipper part always ends with ", ", even when no consignee follows, e.g. 发货人:A,
            // with nothing after it.
            if (item.getShipper() != null) {
                viewHolder.tvDesc.append("发货人:" + item.getShipper().getName() + ", ");//发货人
            }
            if (item.getConsignee() != null) {
                viewHolder.tvDesc.append("收货人:" + item.getConsignee().getName());//收货人
            }

            //line 5
            StringBuffer sb = new StringBuffer();
            // Builds "name count" pairs joined by commas, e.g. cargos A with 3 and B with 2 give
            // 货物:A 3,B 2.
            sb.append("货物:");
            if (item.getCargoList() != null && !item.getCargoList().isEmpty()) {
                int num = 0;
                for (Cargo cargo : item.getCargoList()) {
                    if (cargo != null) {
                        // The index counts null entries too. If the last entry is null it is
                        // skipped, and the item before it keeps its trailing comma.
                        if (num == item.getCargoList().size() - 1) {
                            sb.append(cargo.getName() + " " + cargo.getCount());
                        } else {
                            sb.append(cargo.getName() + " " + cargo.getCount() + ",");
                        }
                    }
                    num++;
                }
            }
            // With no cargo list, or an empty one, the text is just 货物: on its own.
            viewHolder.tvButtonLeft.setText(sb.toString());
        }

        // Runs even for a null ticket, so the fee strip of a recycled row is hidden rather than
        // left showing old badges.
        setFeeState(viewHolder, item, displayType);

        setImgSelection(convertView, selected);

        // Unselected rows always hide the bar, so a recycled row does not keep a previous
        // selection's menu open.
        if (selected && displayOptMenu) {
            showOptMenu(convertView);
        } else {
            hideOptMenu(convertView);
        }
        return convertView;

    }

    /**
     * Same as the four-argument form, with the regular, non-auto layout.
     */
    public View getView(View convertView, Ticket bean, boolean selected) {
        return getView(convertView, bean, selected, false);

    }

    /**
     * Shows the actual freight in green when it is set and above 0; otherwise shows the freight in
     * orange when it is set. Example: actual freight 0 and freight 1500 take the orange branch.
     * The payment type follows after a comma, so with no amount the string starts with that comma.
     * Requires a non-null ticket price.
     */
    private String createTicketInfo(Ticket ticket) {
        StringBuffer sb = new StringBuffer();
        if (ticket.getTicketPrice().getActualFreight() != null && ticket.getTicketPrice().getActualFreight() > 0) {
            sb.append("合计运费[<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getActualFreight()) + "元</font>]");
        }
        // 合计运费
        else if (ticket.getTicketPrice().getFreight() != null) {
            String freightStr = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getFreight());
            sb.append("合计运费[<font color=\"#fb8d03\">" + freightStr + "元</font>]");
        }
        if (ticket.getTicketPrice().getPaymentType() != null) {
            sb.append("," + UIUtil.getPaymentType(ticket.getTicketPrice().getPaymentType()));
        }
        return sb.toString();
    }

    /**
     * The pay charge takes precedence over the receive charge, and both are labeled 中转费. Each is
     * green when its own transfer status is HaveToPay and orange otherwise. Requires a non-null
     * price and status.
     */
    private String createTransitTicketInfo(Ticket ticket) {
        StringBuffer sb = new StringBuffer();
        if (ticket.getTicketPrice().getPayCharge() != null && ticket.getTicketPrice().getPayCharge() > 0) {
            if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTransferPayStatus())) {
                sb.append("中转费[<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPayCharge()) + "元</font>]");
            } else {
                sb.append("中转费[<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPayCharge()) + "元</font>]");
            }
        }
        // 接货费
        else if (ticket.getTicketPrice().getReceiveCharge() != null && ticket.getTicketPrice().getReceiveCharge() > 0) {
            if (PaymentStatus.HaveToPay.equals(ticket.getStatus().getTransferReceiveStatus())) {
                sb.append("中转费[<font color=\"#33ae1e\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getReceiveCharge()) + "元</font>]");
            } else {
                sb.append("中转费[<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getReceiveCharge()) + "元</font>]");
            }
        }
        if (ticket.getTicketPrice().getPaymentType() != null) {
            sb.append("," + UIUtil.getPaymentType(ticket.getTicketPrice().getPaymentType()));
        }
        return sb.toString();
    }

    /**
     * Unlike the other builders, the due and actual cargo payments are shown whenever they are
     * non-null, zero included. The due part ends with a space, so both read side by side.
     */
    private String createCargoInfo(Ticket ticket) {
        StringBuffer sb = new StringBuffer();
        if (ticket.getTicketPrice().getPaymentForCargo() != null) {
            String paymentForCargo = UnitTransformUtil.cent2unit(ticket.getTicketPrice().getPaymentForCargo());
            sb.append("货款应收[" + paymentForCargo + "元] ");
        }
        if (ticket.getTicketPrice().getActualPaymentForCargo() != null) {
            sb.append("货款实收[" + UnitTransformUtil.cent2unit(ticket.getTicketPrice().getActualPaymentForCargo()) + "元]");
        }
        if (ticket.getTicketPrice().getPaymentType() != null) {
            sb.append("," + UIUtil.getPaymentType(ticket.getTicketPrice().getPaymentType()));
        }
        return sb.toString();
    }

    /**
     * Returns the left option view of a row tagged by getView. Given null, it inflates
     * listitem_ticket_select, a layout getView never uses, and returns the view from that
     * detached, untagged row.
     */
    public TextView getLeftOptView(View convertView) {
        inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_ticket_select, null);
            viewHolder = new ViewHolder();
            viewHolder.tvLeftOpt = (TextView) convertView.findViewById(R.id.tvLeftOpt);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return viewHolder.tvLeftOpt;
    }

    /**
     * Same pattern as getLeftOptView, returning the selection icon.
     */
    public ImageView getImgSelectView(View convertView) {
        inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_ticket_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imgSelection = (ImageView) convertView.findViewById(R.id.imgSelection);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return viewHolder.imgSelection;
    }

    /**
     * Same pattern as getLeftOptView, returning the middle option view.
     */
    public TextView getMiddleOptView(View convertView) {
        inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_ticket_select, null);
            viewHolder = new ViewHolder();
            viewHolder.tvMiddleOpt = (TextView) convertView.findViewById(R.id.tvMiddleOpt);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return viewHolder.tvMiddleOpt;
    }

    /**
     * Unlike the other helpers, a null convertView inflates comm_listitem_ticket_select, the
     * regular layout getView uses.
     */
    public TextView getMiddleRightView(View convertView) {
        inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comm_listitem_ticket_select, null);
            viewHolder = new ViewHolder();
            viewHolder.tvMiddleRight = (TextView) convertView.findViewById(R.id.tv_middle_right);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return viewHolder.tvMiddleRight;
    }

    /**
     * Same pattern as getLeftOptView, returning the right option view.
     */
    public TextView getRightOptView(View convertView) {
        inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_ticket_select, null);
            viewHolder = new ViewHolder();
            viewHolder.tvRightOpt = (TextView) convertView.findViewById(R.id.tvRightOpt);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return viewHolder.tvRightOpt;
    }

    public void showOptMenu(View convertView) {
        // Repeats getView's check so that direct callers also respect displayOptMenu.
        if (!displayOptMenu) return;
        inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_ticket_select, null);
            viewHolder = new ViewHolder();
            viewHolder.llOpt = (LinearLayout) convertView.findViewById(R.id.llOpt);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.llOpt.setVisibility(View.VISIBLE);
    }

    /**
     * Has no displayOptMenu guard, so it always hides the bar.
     */
    public void hideOptMenu(View convertView) {

        inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_ticket_select, null);
            viewHolder = new ViewHolder();
            viewHolder.llOpt = (LinearLayout) convertView.findViewById(R.id.llOpt);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.llOpt.setVisibility(View.GONE);
    }

    /**
     * Returns the row it acted on, which is a new, untagged row when null is passed in.
     */
    public View setImgSelection(View convertView, boolean selected) {
        inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_ticket_select, null);
            viewHolder = new ViewHolder();
            viewHolder.imgSelection = (ImageView) convertView.findViewById(R.id.imgSelection);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imgSelection.setImageResource(selected ? R.drawable.ico_check_yes : R.drawable.ico_check_no);
        return convertView;
    }

    /**
     * With no ticket or no price, the whole state strip is hidden and no badge is touched. Otherwise the
     * strip is shown again, so a reused row gets it back, and only individual badges are hidden.
     */
    private void setFeeState(ViewHolder viewHolder, Ticket ticket, DisplayType displayType) {
        if (ticket == null || ticket.getTicketPrice() == null) {
            viewHolder.llState.setVisibility(View.GONE);
            return;
        }
        viewHolder.llState.setVisibility(View.VISIBLE);

        TicketPrice tp = ticket.getTicketPrice();
        TicketDetailStatus status = ticket.getStatus();

        // The default branch serves both TICKET and TRANSIT.
        switch (displayType) {
            case CARGO:
                // Hides the other three badges so that a row recycled from another display type
                // drops them.
                viewHolder.tvYun.setVisibility(View.GONE);
                viewHolder.tvDianFu.setVisibility(View.GONE);
                viewHolder.tvZhongZhuan.setVisibility(View.GONE);
                // Receive status is checked first. Example: Received shows 货款已收 even when the
                // payment status is CheckOut. Only when the status is neither Received nor
                // NotReceived is CheckOut checked, and anything else shows 货款未付.
                if (tp.getPaymentForCargo() != null && tp.getPaymentForCargo() > 0) {
                    viewHolder.tvHuoKuan.setVisibility(View.VISIBLE);
                    if (ReceiveCargoStatus.Received.equals(status.getReceiveCargoStatus())) {
                        viewHolder.tvHuoKuan.setTextAppearance(context, R.style.feeStateTrueStyle);
                        viewHolder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
                        viewHolder.tvHuoKuan.setText("货款已收");
                    } else if (ReceiveCargoStatus.NotReceived.equals(status.getReceiveCargoStatus())) {
                        viewHolder.tvHuoKuan.setTextAppearance(context, R.style.feeStateFalseStyle);
                        viewHolder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_false);
                        viewHolder.tvHuoKuan.setText("货款未收");
                    } else if (PaymentForCargoStatus.CheckOut.equals(status.getPaymentForGoodsStatus())) {
                        viewHolder.tvHuoKuan.setTextAppearance(context, R.style.feeStateTrueStyle);
                        viewHolder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
                        viewHolder.tvHuoKuan.setText("货款已付");
                    } else {
                        viewHolder.tvHuoKuan.setTextAppearance(context, R.style.feeStateFalseStyle);
                        viewHolder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_false);
                        viewHolder.tvHuoKuan.setText("货款未付");
                    }
                } else {
                    viewHolder.tvHuoKuan.setVisibility(View.GONE);
                }

                break;

            default:
                // The freight badge shows whenever freight is non-null, even at 0, while the
                // advance, transfer and cargo badges need a positive amount.
                if (tp.getFreight() != null) {
                    viewHolder.tvYun.setVisibility(View.VISIBLE);
                    if (PaymentStatus.HaveToPay.equals(status.getTicketPayStatus())) {
                        viewHolder.tvYun.setTextAppearance(context, R.style.feeStateTrueStyle);
                        viewHolder.tvYun.setBackgroundResource(R.drawable.fee_state_bg_true);
                        viewHolder.tvYun.setText("运费已收");
                    } else {
                        viewHolder.tvYun.setTextAppearance(context, R.style.feeStateFalseStyle);
                        viewHolder.tvYun.setBackgroundResource(R.drawable.fee_state_bg_false);
                        viewHolder.tvYun.setText("运费未收");
                    }
                } else {
                    viewHolder.tvYun.setVisibility(View.GONE);
                }

                // Green 垫付已付 only when the advance status is HaveToPay; any other status, null
                // included, shows 垫付未付.
                if (tp.getAdvance() != null && tp.getAdvance() > 0) {
                    viewHolder.tvDianFu.setVisibility(View.VISIBLE);
                    if (PaymentStatus.HaveToPay.equals(status.getAdvancePayStatus())) {
                        viewHolder.tvDianFu.setTextAppearance(context, R.style.feeStateTrueStyle);
                        viewHolder.tvDianFu.setBackgroundResource(R.drawable.fee_state_bg_true);
                        viewHolder.tvDianFu.setText("垫付已付");
                    } else {
                        viewHolder.tvDianFu.setTextAppearance(context, R.style.feeStateFalseStyle);
                        viewHolder.tvDianFu.setBackgroundResource(R.drawable.fee_state_bg_false);
                        viewHolder.tvDianFu.setText("垫付未付");
                    }
                } else {
                    viewHolder.tvDianFu.setVisibility(View.GONE);
                }

                // The pay charge wins over the receive charge, as in createTransitTicketInfo. Pay
                // uses 已付/未付 wording and receive uses 已收/未收, each judged by its own transfer
                // status.
                if (tp.getPayCharge() != null && tp.getPayCharge() > 0) {
                    viewHolder.tvZhongZhuan.setVisibility(View.VISIBLE);
                    if (PaymentStatus.HaveToPay.equals(status.getTransferPayStatus())) {
                        viewHolder.tvZhongZhuan.setTextAppearance(context, R.style.feeStateTrueStyle);
                        viewHolder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_true);
                        viewHolder.tvZhongZhuan.setText("中转已付");
                    } else {
                        viewHolder.tvZhongZhuan.setTextAppearance(context, R.style.feeStateFalseStyle);
                        viewHolder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_false);
                        viewHolder.tvZhongZhuan.setText("中转未付");
                    }
                } else if (tp.getReceiveCharge() != null && tp.getReceiveCharge() > 0) {//接货费
                    viewHolder.tvZhongZhuan.setVisibility(View.VISIBLE);
                    if (PaymentStatus.HaveToPay.equals(status.getTransferReceiveStatus())) {
                        viewHolder.tvZhongZhuan.setTextAppearance(context, R.style.feeStateTrueStyle);
                        viewHolder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_true);
                        viewHolder.tvZhongZhuan.setText("中转已收");
                    } else {
                        viewHolder.tvZhongZhuan.setTextAppearance(context, R.style.feeStateFalseStyle);
                        viewHolder.tvZhongZhuan.setBackgroundResource(R.drawable.fee_state_bg_false);
                        viewHolder.tvZhongZhuan.setText("中转未收");
                    }
                } else {
                    viewHolder.tvZhongZhuan.setVisibility(View.GONE);
                }
                // Same precedence and wording as the CARGO branch above.
                if (tp.getPaymentForCargo() != null && tp.getPaymentForCargo() > 0) {
                    viewHolder.tvHuoKuan.setVisibility(View.VISIBLE);
                    if (ReceiveCargoStatus.Received.equals(status.getReceiveCargoStatus())) {
                        viewHolder.tvHuoKuan.setTextAppearance(context, R.style.feeStateTrueStyle);
                        viewHolder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
                        viewHolder.tvHuoKuan.setText("货款已收");
                    } else if (ReceiveCargoStatus.NotReceived.equals(status.getReceiveCargoStatus())) {
                        viewHolder.tvHuoKuan.setTextAppearance(context, R.style.feeStateFalseStyle);
                        viewHolder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_false);
                        viewHolder.tvHuoKuan.setText("货款未收");
                    } else if (PaymentForCargoStatus.CheckOut.equals(status.getPaymentForGoodsStatus())) {
                        viewHolder.tvHuoKuan.setTextAppearance(context, R.style.feeStateTrueStyle);
                        viewHolder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_true);
                        viewHolder.tvHuoKuan.setText("货款已付");
                    } else {
                        viewHolder.tvHuoKuan.setTextAppearance(context, R.style.feeStateFalseStyle);
                        viewHolder.tvHuoKuan.setBackgroundResource(R.drawable.fee_state_bg_false);
                        viewHolder.tvHuoKuan.setText("货款未付");
                    }
                } else {
                    viewHolder.tvHuoKuan.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Description: 运单类型
     *
     */
    public enum DisplayType {
        /**
         * Each value selects one fee-line builder in getView; setFeeState gives CARGO its own
         * branch and treats the others alike.
         */
        TICKET, CARGO, TRANSIT
    }

    /**
     * Holds one row's views, looked up once when getView inflates the row. The helpers, when given
     * null, build a holder with only the single field they use.
     */
    private final class ViewHolder {
        public TextView tvTicketCode;
        public TextView tvTime;
        public TextView tvInfo;
        public TextView tvDesc;
        public TextView tvButtonLeft;
        public TextView tvMiddleRight;
        public ImageView imgSelection;

        /**
         * Strip holding the four fee badges below; setFeeState hides it as a whole when there is
         * no price.
         */
        public LinearLayout llState;
        public TextView tvYun;
        public TextView tvDianFu;
        public TextView tvHuoKuan;
        public TextView tvZhongZhuan;

        /**
         * Option bar holding the left, middle and right options, shown only for selected rows.
         */
        public LinearLayout llOpt;
        public TextView tvLeftOpt;
        public TextView tvMiddleOpt;
        public TextView tvRightOpt;

    }
}
