package com.branedor.xline.model;

/**
 * Kinds of company account; the names may be stored, so renaming a constant changes persisted
 * values.
 */
public enum CompanyAccountType {
    CashAccount,    // 现金账户
    BankAccount,    // 银行账户
    GripayAccount  // 微信支付宝
}
