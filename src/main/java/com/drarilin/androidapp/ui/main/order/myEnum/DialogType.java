/*
 * Four kinds of money record: general payments out or in, and payments out or in that belong to
 * cargo payment.
 */
package com.drarilin.androidapp.ui.main.order.myEnum;

public enum DialogType {
    TYPE_PAY,               //支出
    TYPE_INCOME,            //收入
    TYPE_PAY_CARGO,         //当前支出的金额记录属于货物货款
    TYPE_INCOME_CARGO,      //当前收入的金额记录属于货物货款
}
