/*
 * Data holder for one account history entry. It holds the amount, the resulting balance, a date, a
 * consume type, a handler name, a check flag and descriptive text, each with a plain getter and
 * setter. Every field has a reference type, so any of them can be null when not set.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.AccountConsumeType;
import java.util.Date;

public class AccountHistory extends BaseModel {

	private static final long serialVersionUID = 570069820451109198L;

	/**
	 * Boxed Long, so arithmetic on an unset amount fails on unboxing.
	 */
	private Long amount;

	private Long balance;

	private Date consumeDate;

	private AccountConsumeType consumeType;

	private String description;

	private String handlerName;

	/**
	 * Boolean rather than boolean, so an unset flag is null and must be checked before unboxing.
	 */
	private Boolean isCheck;

	private Long siteAccountDetailId;

	private String subject;

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public Long getBalance() {
		return balance;
	}

	public void setBalance(Long balance) {
		this.balance = balance;
	}

	public Date getConsumeDate() {
		return consumeDate;
	}

	public void setConsumeDate(Date consumeDate) {
		this.consumeDate = consumeDate;
	}

	public AccountConsumeType getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(AccountConsumeType consumeType) {
		this.consumeType = consumeType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	/**
	 * For a Boolean field the getter keeps the get prefix, so bean-style tools see a property
	 * named isCheck.
	 */
	public Boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}

	public Long getSiteAccountDetailId() {
		return siteAccountDetailId;
	}

	public void setSiteAccountDetailId(Long siteAccountDetailId) {
		this.siteAccountDetailId = siteAccountDetailId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
