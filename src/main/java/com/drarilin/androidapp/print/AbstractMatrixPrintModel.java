/*
 * Lays out print content as a fixed number of rows, each a list of cells, and offers text and
 * price formatting helpers for subclasses. The constructor reserves the first headCount rows and
 * gives each a placeholder cell; addPrintCell then places caller rows after them, creating each
 * row's list on first use. Subclasses fill cells and implement build, and whoever prints reads the
 * row array through getRows. The price helpers take a TicketPrice with five optional freight
 * amounts and either sum them or list them with labels.
 */
package com.drarilin.androidapp.print;

import com.branedor.lib.util.BooleanUtil;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.exception.InvalidParamException;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketPrice;

import java.util.ArrayList;
import java.util.List;

/*以一个二维数组的模型打印,先添加每个cell，然后通过build调用打印机设置*/
public abstract class AbstractMatrixPrintModel {
    /* 实用命令 */
    final static int[] cmd_init = { 0x1b, 0x40 };// 初始化打印机
    final static int[] cmd_CR = { 0x0d };// 回车
    final static int[] cmd_newpaper = { 0x0a };// 进纸
    final static int[] cmd_scalfont2times = { 0x1c, 0x21, 0x4c };// 字体加粗2倍
    final static int[] cmd_scalfont3times = { 0x1c, 0x21, 0x8c };// 字体加粗3倍
    final static int[] cmd_normalfontsize = { 0x1c, 0x21, 0x00 };//字体正常大小
    
    public byte[]printerheader=null;

    /**
     * Length is fixed at construction; rows past the header stay null until addPrintCell puts a
     * cell in them, so readers of getRows must allow null entries.
     */
    private List<CellMetadata>[] rows;
    
    private int headCount;//头部占的行数
    
    public AbstractMatrixPrintModel(byte[]printerheader,int rowCount,int headCount){
        this.printerheader=printerheader;
        this.headCount=headCount;
        // Java cannot create a generic array directly, so a raw ArrayList array is cast, which is
        // an unchecked cast.
        rows=(List<CellMetadata>[])new ArrayList[rowCount];
        //头部的从原位置后移
        for(int i=0;i<headCount;i++){
            // Only the header rows are created here, each holding one placeholder cell; a
            // headCount larger than rowCount throws ArrayIndexOutOfBoundsException.
            rows[i]=new ArrayList<CellMetadata>();
            //第一个加一个占位cell
            rows[i].add(new CellMetadata(0, "", 1));
        }
    }

    /**
     * 添加一个打印项
     * @param rowIndex 从0开始
     * @param cell
     */
    public void addPrintCell(int rowIndex,CellMetadata cell){
        // Caller indexes skip the header: with headCount 2, rowIndex 0 goes to rows[2]; any index
        // that reaches rows.length throws InvalidParamException.
        int realrowIndex=this.headCount+rowIndex;
        if(realrowIndex>=rows.length){
            throw new InvalidParamException("行索引已超出最大行");
        }else{
        	// Non-header rows are created lazily, so several cells added to the same row are
        	// appended in call order.
        	if(rows[realrowIndex] == null){
        		rows[realrowIndex] = new ArrayList<>();
        	}
            rows[realrowIndex].add(cell);
        }
    }
    
    /**
     * Returns the field itself, not a copy, so any change a caller makes shows up in this model.
     */
    public List<CellMetadata>[]getRows(){
        return rows;
    }
    
    public abstract AbstractMatrixPrintModel build();//做一些数据的设置
   
    /**
     * Turns null into an empty string and returns anything else unchanged.
     */
    public String getValue(String oldValue) {
        String newValue = "";
        if (null == oldValue) {
            newValue = "";
        } else {
            newValue = oldValue;
        }
        return newValue;
    }
    
    public String toCDB(String text) {
        String outStr = "";
        String Tstr = "";
 
        // Each char strictly between 65280 and 65375 is shifted down by 65248, e.g. 65281 becomes
        // 33; all others, including 65280 and 65375 themselves, are copied as they are.
        for (int i = 0; i < text.length(); i++) {
            int cc = text.charAt(i);
            if (cc > 65280 && cc < 65375)
            {
                cc = text.charAt(i) - 65248;
                Tstr = String.valueOf((char)cc);
            }
            else
            {
                Tstr = String.valueOf(text.charAt(i));
            }
            outStr = outStr + Tstr;
        }
 
        return outStr;
    }
    
     /**
     * 获取总费用
     */
    
    public Long getTotalExpense(TicketPrice snPrice){
        // A null price gives null, which differs from a total of zero; otherwise the five amounts
        // are added after each goes through LongUtil.zeroIfNull.
        Long total = null;
        if (snPrice == null){
            total = null;
        }else{
            total =LongUtil.zeroIfNull(snPrice.getFromFreight()) + LongUtil.zeroIfNull(snPrice.getToFreight()) +
                    LongUtil.zeroIfNull(snPrice.getReturnFreight()) + LongUtil.zeroIfNull(snPrice.getGoodsMoneyFreight()) +
                    LongUtil.zeroIfNull(snPrice.getMonthlyFreight());
        }
        return total;
    }
    
    /**
     * 获取两笔付款
     * @param snPrice
     */
    public String getTwicePay(TicketPrice snPrice)
    {
        String twicePay = "";
        if (snPrice == null)
        {
            twicePay = "";
        }
        else
        {
            // Each non-null amount adds a label, its amount in brackets and a slash, so the text
            // ends in a slash whenever any amount exists; with all five null it is only the prefix
            // 两笔付:.
            StringBuilder paySb = new StringBuilder();
            paySb.append("两笔付:");
            Long value;
            if((value = snPrice.getFromFreight()) != null){//始发运费
                paySb.append("现付(").append(UnitTransformUtil.cent2unitPrint(value)).append(")").append("/");
            }
            if((value = snPrice.getToFreight()) != null){//到达运费
                paySb.append("提付(").append(UnitTransformUtil.cent2unitPrint(value)).append(")").append("/");
            }
            if((value = snPrice.getReturnFreight()) != null){//回单费
                paySb.append("回单付(").append(UnitTransformUtil.cent2unitPrint(value)).append(")").append("/");
            }
            if((value = snPrice.getGoodsMoneyFreight()) != null){//货款费
                paySb.append("货款扣(").append(UnitTransformUtil.cent2unitPrint(value)).append(")").append("/");
            }
            if((value = snPrice.getMonthlyFreight()) != null){//月结费
                paySb.append("月结(").append(UnitTransformUtil.cent2unitPrint(value)).append(")").append("/");
            }
            twicePay = paySb.toString();
        }
        return twicePay;
    }
    
    /**
     * 收费状态描述
     * @param ticketDetail
     */
    public String getExpenceState(TicketDetail ticketDetail) {
		StringBuilder result = new StringBuilder();
		StringBuilder temp = new StringBuilder();

		// A null ticketDetail yields an empty string, since both the delivery part and the flag
		// part are skipped.
		DeliveryType deliveryType = ticketDetail == null ? null : ticketDetail.getDeliveryType();
		if (deliveryType != null) {
			switch (deliveryType) {
			case PickUpSelf:
				result.append("自提");
				break;
			case ToDoor:
				result.append("送货");
				break;
			}
		}
		if (ticketDetail == null) {
		} else {
		    
			Boolean isDebt=ticketDetail.getIsDebt();
			Boolean isPayAdvance=ticketDetail.getIsPayAdvance();
			
            if (BooleanUtil.null2Boolean(isDebt)) {
				temp.append("现付尚欠");
			}
            if (BooleanUtil.null2Boolean(isPayAdvance)) {
				if (temp.length() > 0)
					temp.append(",");
				temp.append("垫付已付");
			}
		}
		if (temp.length() > 0) {
			result.append("(").append(temp).append(")");
		}

		return result.toString();
	}
}
