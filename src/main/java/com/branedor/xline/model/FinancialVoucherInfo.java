/*
 * Models a financial voucher entry: a bill subject, a payment direction, an amount, a note count,
 * a remark, the handling user, a bill id and a creation time. Every accessor reads or writes a
 * single field, and nothing is validated or derived.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentDirection;

import java.util.Date;

public class FinancialVoucherInfo extends BaseModel {

    
    private static final long serialVersionUID = -453356634406033932L;
    /**
     * A boxed Long, so it is null until assigned.
     */
    private Long id;
    
    //账单科目
    private BillSubject billSubject;
    
    //收支方向
    private PaymentDirection paymentDirection;
    
    //金额
    private Long amount;
    
    //凭单数量
    private Long noteCount;
    
    //备注
    private String remark;
    
    //处理人
    private User handleUser;

	/**
	 * Holds only the bill's id. The subject and the handling user are kept as whole objects
	 * instead.
	 */
	private Long billId;

	/**
	 * The mutable Date is kept as passed in, with no copy. Changing the caller's instance
	 * afterwards changes this value too.
	 */
	private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public BillSubject getBillSubject() {
        return billSubject;
    }


    public void setBillSubject(BillSubject billSubject) {
        this.billSubject = billSubject;
    }


    public PaymentDirection getPaymentDirection() {
        return paymentDirection;
    }


    public void setPaymentDirection(PaymentDirection paymentDirection) {
        this.paymentDirection = paymentDirection;
    }


    /**
     * May be null. Its sign is not tied to paymentDirection anywhere in this class.
     */
    public Long getAmount() {
        return amount;
    }


    public void setAmount(Long amount) {
        this.amount = amount;
    }


    public Long getNoteCount() {
        return noteCount;
    }


    public void setNoteCount(Long noteCount) {
        this.noteCount = noteCount;
    }


    public String getRemark() {
        return remark;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }


    public User getHandleUser() {
        return handleUser;
    }


    public void setHandleUser(User handleUser) {
        this.handleUser = handleUser;
    }

	public Long getBillId() {
		return billId;
	}

	public void setBillId(Long billId) {
		this.billId = billId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
