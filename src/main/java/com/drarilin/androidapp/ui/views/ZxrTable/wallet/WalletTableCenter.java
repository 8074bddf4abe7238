/*
 * Supplies column layouts for wallet tables. Each static method builds a fresh list of
 * UserTableColumnStyle entries. Each entry pairs a display title with one of the field keys below,
 * a zero-based column index that matches its list position, and a width of 110. Both layouts use
 * the time, type, money and description keys. The site detail layout adds status first and balance
 * before description, giving six columns instead of four. getTextViewByField produces a styled
 * TextView for a table cell.
 */
package com.drarilin.androidapp.ui.views.ZxrTable.wallet;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.ArrayList;
import java.util.List;

public class WalletTableCenter {

    /**
     * Field keys tie a column to the data it shows. Both layouts refer to these same constants, so
     * changing one value changes it in every layout that uses it.
     */
    public static final String WALLET_TIME = "walletTime";
    public static final String WALLET_TYPE = "walletType";
    public static final String WALLET_MONEY = "walletMoney";
    public static final String WALLET_DESCRPTN = "walletDescription";
    public static final String WALLET_STATUS = "walletStatus";
    public static final String WALLET_BALANCE ="walletBalance";

    /**
     * Builds four columns in the order time, type, money, description, with indexes 0 to 3. A new
     * list is built on each call, so a caller may modify it without affecting later calls.
     */
    public static List<UserTableColumnStyle> getWalletAuthedManConfig() {
        List<UserTableColumnStyle> list = new ArrayList<>();
        UserTableColumnStyle style0 = new UserTableColumnStyle();
        style0.setColName("日期");//列名称
        style0.setColField(WALLET_TIME);//数据类型
        style0.setColIndex(0);//列索引
        style0.setAColWidth(110);
        list.add(style0);

        style0 = new UserTableColumnStyle();
        style0.setColName("类别");//列名称
        style0.setColField(WALLET_TYPE);//数据类型
        style0.setColIndex(1);//列索引
        style0.setAColWidth(110);
        list.add(style0);

        style0 = new UserTableColumnStyle();
        style0.setColName("金额");//列名称
        style0.setColField(WALLET_MONEY);//数据类型
        style0.setColIndex(2);//列索引
        style0.setAColWidth(110);
        list.add(style0);

        style0 = new UserTableColumnStyle();
        style0.setColName("描述");//列名称
        style0.setColField(WALLET_DESCRPTN);//数据类型
        style0.setColIndex(3);//列索引
        style0.setAColWidth(110);
        list.add(style0);
        return list;
    }

    /**
     * Builds six columns. Status at index 0 shifts time, type and money to indexes 1 to 3, then
     * balance takes 4 and description 5, so each index still equals its list position.
     */
    public static List<UserTableColumnStyle> getSiteWalletDetailConfig() {
        List<UserTableColumnStyle> list = new ArrayList<>();
        UserTableColumnStyle style0 = new UserTableColumnStyle();
        style0.setColName("状态");//列名称
        style0.setColField(WALLET_STATUS);//数据类型
        style0.setColIndex(0);//列索引
        style0.setAColWidth(110);
        list.add(style0);

        style0 = new UserTableColumnStyle();
        style0.setColName("日期");//列名称
        style0.setColField(WALLET_TIME);//数据类型
        style0.setColIndex(1);//列索引
        style0.setAColWidth(110);
        list.add(style0);

        style0 = new UserTableColumnStyle();
        style0.setColName("类别");//列名称
        style0.setColField(WALLET_TYPE);//数据类型
        style0.setColIndex(2);//列索引
        style0.setAColWidth(110);
        list.add(style0);

        style0 = new UserTableColumnStyle();
        style0.setColName("金额");//列名称
        style0.setColField(WALLET_MONEY);//数据类型
        style0.setColIndex(3);//列索引
        style0.setAColWidth(110);
        list.add(style0);

        style0 = new UserTableColumnStyle();
        style0.setColName("余额");//列名称
        style0.setColField(WALLET_BALANCE);//数据类型
        style0.setColIndex(4);//列索引
        style0.setAColWidth(110);
        list.add(style0);

        style0 = new UserTableColumnStyle();
        style0.setColName("描述");//列名称
        style0.setColField(WALLET_DESCRPTN);//数据类型
        style0.setColIndex(5);//列索引
        style0.setAColWidth(110);
        list.add(style0);
        return list;
    }


    /**
     * Returns a new TextView with 14sp text, centered and limited to one line. No text is set on
     * it here.
     */
    public static TextView getTextViewByField(Context context, Ticket ticket, UserTableColumnStyle userTableColumnStyle) {
        TextView tempTv = new TextView(context);
        tempTv.setTextSize(14);
        tempTv.setGravity(Gravity.CENTER);
        tempTv.setSingleLine();
        return tempTv;
    }
}
