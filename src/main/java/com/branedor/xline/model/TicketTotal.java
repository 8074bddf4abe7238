package com.branedor.xline.model;

/**
 * 补录单查询结果统计
 *
 */
public class TicketTotal extends BaseModel {

    /**
     * Changing this id breaks deserialization of instances serialized under the old value.
     */
    private static final long serialVersionUID = -1163601196243915249L;

    /**
     * All totals are boxed and start as null, so a field never filled reads as null, not zero.
     * Callers should treat null as "no data" before adding values up.
     */
    private Long ticketCount; //条数

    private Long cargoCount; //件数

    /**
     * Amounts are whole Long values, so any fractional unit has to be scaled into an integer
     * before it is stored here.
     */
    private Long freight; //运费

    private Long paymentForCargo; //货款

    /**
     * The pay-kind totals below each hold one slice of freight. For example, pickUp 300 plus
     * orderPay 200 accounts for 500 of a freight of 500, only if no other kind applies.
     */
    private Long pickUpPayFreight; //提付

    private Long orderPayFreight; //现付

    private Long returnTicketPayFreight; //回单付

    /**
     * Pairs with TicketSubject.GoodsMoneyPay. The field name differs from the enum constant name.
     */
    private Long cargoMoneyPayFreight; //货款付

    private Long monthlyPayFreight; //月结

    private Long advance; //垫付费

    /**
     * The sign convention for rebates is whatever the producer of this total uses. No arithmetic
     * happens in this class.
     */
    private Long rebate; //优惠

    /**
     * No label is given for this charge. It is stored and returned unchanged.
     */
    private Long deliveryCargoCharge;

    private Long receiveCargoCharge;

    /**
     * Float gives roughly seven significant digits, so large summed weights lose precision in the
     * low digits.
     */
    private Float weight; // 重量

    /**
     * The spelling cuabge is part of the accessor names, and so of any mapping keyed on property
     * names.
     */
    private Float cuabge; // 体积

    /**
     * @return the deliveryCargoCharge
     */
    public Long getDeliveryCargoCharge() {
        return deliveryCargoCharge;
    }

    /**
     * @param deliveryCargoCharge
     *         the deliveryCargoCharge to set
     */
    public void setDeliveryCargoCharge(Long deliveryCargoCharge) {
        this.deliveryCargoCharge = deliveryCargoCharge;
    }

    /**
     * @return the receiveCargoCharge
     */
    public Long getReceiveCargoCharge() {
        return receiveCargoCharge;
    }

    /**
     * @param receiveCargoCharge
     *         the receiveCargoCharge to set
     */
    public void setReceiveCargoCharge(Long receiveCargoCharge) {
        this.receiveCargoCharge = receiveCargoCharge;
    }

    /**
     * @return the ticketCount
     */
    public Long getTicketCount() {
        return ticketCount;
    }

    /**
     * @param ticketCount
     *         the ticketCount to set
     */
    public void setTicketCount(Long ticketCount) {
        this.ticketCount = ticketCount;
    }

    /**
     * @return the cargoCount
     */
    public Long getCargoCount() {
        return cargoCount;
    }

    /**
     * @param cargoCount
     *         the cargoCount to set
     */
    public void setCargoCount(Long cargoCount) {
        this.cargoCount = cargoCount;
    }

    /**
     * @return the freight
     */
    public Long getFreight() {
        return freight;
    }

    /**
     * @param freight
     *         the freight to set
     */
    public void setFreight(Long freight) {
        this.freight = freight;
    }

    /**
     * @return the paymentForCargo
     */
    public Long getPaymentForCargo() {
        return paymentForCargo;
    }

    /**
     * @param paymentForCargo
     *         the paymentForCargo to set
     */
    public void setPaymentForCargo(Long paymentForCargo) {
        this.paymentForCargo = paymentForCargo;
    }

    /**
     * @return the pickUpPayFreight
     */
    public Long getPickUpPayFreight() {
        return pickUpPayFreight;
    }

    /**
     * @param pickUpPayFreight
     *         the pickUpPayFreight to set
     */
    public void setPickUpPayFreight(Long pickUpPayFreight) {
        this.pickUpPayFreight = pickUpPayFreight;
    }

    /**
     * @return the orderPayFreight
     */
    public Long getOrderPayFreight() {
        return orderPayFreight;
    }

    /**
     * @param orderPayFreight
     *         the orderPayFreight to set
     */
    public void setOrderPayFreight(Long orderPayFreight) {
        this.orderPayFreight = orderPayFreight;
    }

    /**
     * @return the returnTicketPayFreight
     */
    public Long getReturnTicketPayFreight() {
        return returnTicketPayFreight;
    }

    /**
     * @param returnTicketPayFreight
     *         the returnTicketPayFreight to set
     */
    public void setReturnTicketPayFreight(Long returnTicketPayFreight) {
        this.returnTicketPayFreight = returnTicketPayFreight;
    }

    /**
     * @return the cargoMoneyPayFreight
     */
    public Long getCargoMoneyPayFreight() {
        return cargoMoneyPayFreight;
    }

    /**
     * @param cargoMoneyPayFreight
     *         the cargoMoneyPayFreight to set
     */
    public void setCargoMoneyPayFreight(Long cargoMoneyPayFreight) {
        this.cargoMoneyPayFreight = cargoMoneyPayFreight;
    }

    /**
     * @return the monthlyPayFreight
     */
    public Long getMonthlyPayFreight() {
        return monthlyPayFreight;
    }

    /**
     * @param monthlyPayFreight
     *         the monthlyPayFreight to set
     */
    public void setMonthlyPayFreight(Long monthlyPayFreight) {
        this.monthlyPayFreight = monthlyPayFreight;
    }

    /**
     * @return the advance
     */
    public Long getAdvance() {
        return advance;
    }

    /**
     * @param advance
     *         the advance to set
     */
    public void setAdvance(Long advance) {
        this.advance = advance;
    }

    /**
     * @return the rebate
     */
    public Long getRebate() {
        return rebate;
    }

    /**
     * @param rebate
     *         the rebate to set
     */
    public void setRebate(Long rebate) {
        this.rebate = rebate;
    }

    /**
     * @return the weight
     */
    public Float getWeight() {
        return weight;
    }

    /**
     * @param weight
     *         the weight to set
     */
    public void setWeight(Float weight) {
        this.weight = weight;
    }

    /**
     * @return the cuabge
     */
    public Float getCuabge() {
        return cuabge;
    }

    /**
     * @param cuabge
     *         the cuabge to set
     */
    public void setCuabge(Float cuabge) {
        this.cuabge = cuabge;
    }

}
