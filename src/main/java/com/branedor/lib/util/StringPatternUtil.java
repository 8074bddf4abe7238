/*
 * Checks strings for emptiness and for phone, number and ID-card shapes with regular expressions,
 * finds the device's IPv4 address, takes the last part of an area-code path, and turns status
 * enums into fixed display labels. Each method stands alone except replaceNullStr, which builds on
 * isNull. The phone checks differ in what they accept, so callers must pick the one whose rules
 * fit. Most checks return false for null, but isTelephoneNew, isMobileNO and isPhone need a
 * non-null argument.
 */
package com.branedor.lib.util;

import android.text.TextUtils;

import com.branedor.xline.enums.CargoInfoStatus;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.ShipperTicketStatus;
import com.branedor.xline.enums.TicketStatus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 类<code>StringPatternUtil</code> 描述：正则验证工具类
 *
 */
public final class StringPatternUtil {

	/**
	 * 判断字符串是否为空(null、""和"null"都是空)
	 * @param str:目标字符串
	 * @return 	false:不为空	  true:为空
	 */
	public static boolean isNull(String str) {
	    // The text "null" in any case, such as "NULL", counts as empty; a string of spaces does
	    // not.
	    return TextUtils.isEmpty(str) || str.equalsIgnoreCase("null");
	}
	
    /**
     * 空字符串转化
     * 目标字符串，如果为空则转换为“”，如果不为空则还是原内容。
     * @param str
     * @return
     */
    public static String replaceNullStr(String str){
    	// Unlike StrUtil.null2Str, this also turns the text "null" into the empty string.
    	if(isNull(str)){
    		return "";
    	}
    	else{
    		return str;
    	}
    }
    
    /**
     * 获取IP
     * @return
     */
    public static String getLocalIpAddress(){
        String ip = null;
    	try{
    		// Every address of every interface is checked and ip is overwritten on each match, so
    		// the last non-loopback IPv4 address in enumeration order wins. The result is null
    		// when there is none or listing the interfaces fails.
    		for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();){
    			NetworkInterface intf = en.nextElement();
    			for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ){
    				InetAddress inetAddress = enumIpAddr.nextElement();
    				if(!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())){
    					ip = inetAddress.getHostAddress().toString();
    				}
    			}
    		}
    		
    	}
    	catch(SocketException ex){
    		ip = null;
    	}
    	return ip;
    }
    
    /**
     * Accepts 11 digits starting 13, 15 (third digit not 4), 18, 14 or 17, optionally prefixed by
     * +86, trying each prefix pattern in turn. matches() needs the whole string to fit, so
     * "+8615912345678" passes and "15412345678" fails.
     */
    public static boolean isCellphone(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        else {
            Pattern pattern;
            boolean isMatch = false;
            // 13x x:0~9 \d 为数字
            pattern = Pattern.compile("(\\+86)?13[0-9]{1}[0-9]{8}", Pattern.CASE_INSENSITIVE);
            if (pattern.matcher(str).matches()) {
                isMatch = true;
            }
            else {
                // 15x x:除4之外 \d 为数字
                pattern = Pattern.compile("(\\+86)?15[0-35-9]{1}[0-9]{8}", Pattern.CASE_INSENSITIVE);
                if (pattern.matcher(str).matches()) {
                    isMatch = true;
                }
                else {
                    // 18x x:0~9 \d 为数字
                    pattern = Pattern.compile("(\\+86)?18[0-9]{1}[0-9]{8}", Pattern.CASE_INSENSITIVE);
                    if (pattern.matcher(str).matches()) {
                        isMatch = true;
                    }
                    else {
                        // 14x x:0~9 \d 为数字
                        pattern = Pattern.compile("(\\+86)?14[0-9]{1}[0-9]{8}", Pattern.CASE_INSENSITIVE);
                        if (pattern.matcher(str).matches()) {
                            isMatch = true;
                        }
                        else {
                            // 17 0~9 \d 为数字
                            pattern = Pattern.compile("(\\+86)?17[0-9]{1}[0-9]{8}", Pattern.CASE_INSENSITIVE);
                            if (pattern.matcher(str).matches()) {
                                isMatch = true;
                            }
                        }
                    }
                }
            }
            return isMatch;
        }
    }
    
    /**
     * 
     * 是否是电话号码
     * @param str:目标字符串
     * @return boolean 是否是电话号码
     */
    public static boolean isTelephone(String str) {
        // Tries five shapes in turn. An area code (0, a nonzero digit, one or two more digits) may
        // be followed by a dash, wrapped in parentheses or left bare, and is then followed by a 7-
        // or 8-digit local number not starting with 0. Otherwise the string must be 400 or 800
        // followed by digits and dashes. For example "010-12345678", "(0755)8765432" and
        // "4001234567" all pass.
        if (str == null || str.length() <= 0) {
            return false;
        }
        else {
            Pattern pattern;
            boolean isMatch = false;
                pattern = Pattern.compile("0{1}[1-9]{1}[0-9]{1,2}\\-[1-9]{1}[0-9]{6,7}", Pattern.CASE_INSENSITIVE);
                if (pattern.matcher(str).matches()) {
                    isMatch = true;
                }
                else {
                    pattern = Pattern.compile("\\(0{1}[1-9]{1}[0-9]{1,2}\\)[1-9]{1}[0-9]{6,7}", Pattern.CASE_INSENSITIVE);
                    if (pattern.matcher(str).matches()) {
                        isMatch = true;
                    }
                    else {
                        pattern = Pattern.compile("0{1}[1-9]{1}[0-9]{1,2}[1-9]{1}[0-9]{6,7}", Pattern.CASE_INSENSITIVE);
                        if (pattern.matcher(str).matches()) {
                            isMatch = true;
                        }
                        else{
                        	pattern = Pattern.compile("400[0123456789-]+",Pattern.CASE_INSENSITIVE);
                        	if (pattern.matcher(str).matches()) {
                        		isMatch = true;
                            }else{
                            	pattern = Pattern.compile("800[0123456789-]+", Pattern.CASE_INSENSITIVE);
                            	if (pattern.matcher(str).matches()) {
                            	    isMatch = true;
                            	}
                            }
                        }
                    }
                }

            return isMatch;
        }
    }
    
    /**
     * 
     * 是否是手机号码(包括国际电话)
     * @param str:目标字符串
     * @return boolean 是否是电话
     */
    public static boolean isMobile(String str) {
        boolean flag = false;
        if (str != null) {
            // After the prefix and dash comes an 11-digit mobile number: a 1 and ten more digits.
            boolean isMobileSize = str.matches("((\\+86)|(86))-(1)\\d{10}$");
            boolean isTelSize = false;
            if (!isMobileSize) {
                // Otherwise a looser form is tried: 10 to 12 bare digits, 7 or 8 digits, or a 3-
                // or 4-digit code, a dash and 7 or 8 digits. Each local number may be followed by
                // a dash and a 1- to 4-digit extension, so "0571-88886666-123" and "13812345678"
                // both pass.
                isTelSize = str
                        .matches("((\\d{10,12})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
            }
            flag = isMobileSize || isTelSize;
        }
        return flag;
    }
    
    public static boolean isTelephoneNew(String phonenumber){
    	// An area code of 0 plus two or three digits, a dash, then 7 or 8 digits, as in
    	// "021-12345678"; neither parentheses nor bare digits are accepted.
    	String phone = "0\\d{2,3}-\\d{7,8}";
        Pattern p = Pattern.compile(phone);
        Matcher m = p.matcher(phonenumber);
        return m.matches();
    }
    
    // 11位手机号码：13x、15x(x不为4)、18x(x为0或5~9)开头
    public static boolean isMobileNO(String mobiles) {
        // [^4,\\D] excludes 4, the comma and every non-digit, leaving 0-3 and 5-9. Unlike
        // isCellphone, this rejects 14x, 17x and a +86 prefix.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    
    /**
     * 
     * 是否是以1开头的11位数字
     * @param phone 字符串
     * @return 返回true就是的，否则不是
     */
    public static boolean isMobileNum(String phone) {
        if (phone != null) {
            // Any digits may follow the leading 1, and no country prefix is allowed.
            return phone.matches("(1)\\d{10}$");
        }
        else {
            return false;
        }
    }
    
    /**
     * 验证电话号码：长度大于9时按“0开头区号-号码”校验，否则按不以0开头的6~9位号码校验
     *
     * @param phoneNumber 号码
     * @return boolean 是否是电话号码
     */
    @Deprecated
    public static boolean isPhone(String phoneNumber) {
        Pattern pattern;
        Pattern noAreaCodePattern;
        pattern = Pattern.compile("^[0][1-9][0-9]{1,2}-[0-9]{5,10}$");
        noAreaCodePattern = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
        boolean isMatch;
        // Length decides the pattern. "0571-123456" has 11 characters and passes the area-code
        // pattern. "010-12345" has 9, goes to the no-area-code pattern and fails because it starts
        // with 0.
        if (phoneNumber.length() > 9) {
            Matcher matcher = pattern.matcher(phoneNumber);
            isMatch = matcher.matches();
        }
        else {
            Matcher matcher = noAreaCodePattern.matcher(phoneNumber);
            isMatch = matcher.matches();
        }
        return isMatch;
    }
    
    /**
     * 是否是手机号码(11位)
     * @param phone:字符串
     * @return 是否是电话
     */
    public static boolean isMobileByRegist(String phone) {
        if (phone != null) {
            // Same as the fallback pattern in isMobile, except the bare-digit form must be exactly
            // 11 digits; any 11 digits pass, whatever they start with, and there is no +86 form.
            return phone.matches("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
        }
        else {
            return false;
        }
    }
    
    /**
     * 
     * 是否是数字(0-9)
     * @param value:字符串
     * @return 是否是数字
     */
    public static boolean isNumber(String value) {
        if (value == null || value.length() <= 0) {
            return false;
        }
        else {

            // Only ASCII digits of any length pass, so "007" is true while "-1" and "1.5" are
            // false; the empty string is already excluded above.
            Pattern pattern = Pattern.compile("[0-9]*");
               
            boolean isNumber = pattern.matcher(value).matches();
            return isNumber;
        }
    }
    
    
    /*
     * @Description 证件号码验证
     * @param  IDCardNo：输入的证件号码
     * @return boolean: 合法true/非法false
     */
    public static boolean isIDCardNo(String IDCardNo){
    	if (IDCardNo == null || IDCardNo.length() <= 0) {
			return false;
		} else {
			// Only the shape is checked: 17 digits then a digit or an uppercase X, or exactly 15
			// digits; a lowercase x fails.
			Pattern pattern = Pattern.compile("([0-9]{17}([0-9]|X))|([0-9]{15})");
			
			return  pattern.matcher(IDCardNo).matches();
			
		}
    }
    
   
    
    /**
     * 
     * 获取最后一个城市代码 
     * @param areaCode 区域代码
     * @return String 区域代码
     */
    public static String getLast(String areaCode){
    	if(areaCode!=null){
    		// Splits on a literal | and returns the last part, so "330000|330100|330106" gives
    		// 330106. String.split drops trailing empty parts, so "a|b|" gives b, and "|" gives an
    		// empty array, which returns null like a null input.
    		String[] strs=areaCode.split("\\|");
    		if(strs.length>0){
    			return strs[strs.length-1];
    		}
    		
    	}
    	
    	return null;
    }
    /**
     * 
     * description: 获取订单状态
     * @return String 返回订单状态
     */
    public static String getShipperTicketStatus(ShipperTicketStatus shipperTicketStatus){
		// Constants are compared against the argument, so null is allowed; Determined, null and
		// any unlisted value all get the same label.
		if(ShipperTicketStatus.Deleted.equals(shipperTicketStatus)){
			return "已取消";
		}else if(ShipperTicketStatus.Determined.equals(shipperTicketStatus)){
			return "专线未接单";
		}else if(ShipperTicketStatus.Received.equals(shipperTicketStatus)){
			return "专线已接单";
		}else if(ShipperTicketStatus.Rejected.equals(shipperTicketStatus)){
			return "被拒绝";
		}else{
			return "专线未接单";
		}
	}
    /**
	 * 运单状态 
	 * @param ticketStatus
	 * @return
	 */
    public static String getTicketStatus(TicketStatus ticketStatus){
    	// Nine statuses have labels; null or any other value gives the empty string.
    	if(TicketStatus.Delete.equals(ticketStatus)){
    		return "已作废";
    	}else if(TicketStatus.DestinationInStore.equals(ticketStatus)){
    		return "目的站入库";
    	}else if(TicketStatus.Failed.equals(ticketStatus)){
    		return "已失败";
    	}else if(TicketStatus.InTransit.equals(ticketStatus)){
    		return "运输中";
    	}else if(TicketStatus.Order.equals(ticketStatus)){
    		return "已开单";
    	}else if(TicketStatus.Signed.equals(ticketStatus)){
    		return "已签收";
    	}else if(TicketStatus.SourceInStore.equals(ticketStatus)){
    		return "发货站入库";
    	}else if(TicketStatus.Transfered.equals(ticketStatus)){
    		return "已中转";
    	}else if(TicketStatus.Uploaded.equals(ticketStatus)){
    		return "已装车";
    	}else{
    		return "";
    	}
    }
    /**
     * 结算状态
     * paymentStatus
     * @return
     */
    public static String getPaymentStatus(PaymentStatus paymentStatus){
    	// NoPayment, null and any unlisted value share the same label.
    	if(PaymentStatus.HaveToPay.equals(paymentStatus)){
    		return "已结算";
    	}else if(PaymentStatus.NoPayment.equals(paymentStatus)){
    		return "未付款";
    	}else if(PaymentStatus.PaymentInPart.equals(paymentStatus)){
    		return "部分付款";
    	}else{
    		return "未付款";
    	}
    }
    /**
     * 付款方式
     * payment_type
     * @return
     */
    public static String getPaymentType(PaymentType payment_type){
    	// Five payment types have labels; null or any other value gives the empty string.
    	if(PaymentType.PickUpPay.equals(payment_type)){
    		return "提付";
    	}else if(PaymentType.OrderPay.equals(payment_type)){
    		return "现付";
    	}else if(PaymentType.ReturnTicketPay.equals(payment_type)){
    		return "回单";
    	}else if(PaymentType.GoodsMoneyPay.equals(payment_type)){
    		return "扣付";
    	}else if(PaymentType.MonthlyPay.equals(payment_type)){
    		return "月结";
    	}
    	return "";
    }
    
    /**
     * 出货方式
     * @param delivery_type
     * @return
     */
    public static String getDeliveryType(DeliveryType delivery_type){
    	// Three delivery types have labels; anything else, null included, gives the empty string.
    	if(DeliveryType.PickUpSelf.equals(delivery_type)){
    		return "客户自提";
    	}else if(DeliveryType.Notice.equals(delivery_type)){
    		return "等通知放货";
    	}else if(DeliveryType.ToDoor.equals(delivery_type)){
    		return "送货上门";
    	}
    	return "";
    }
    
    /**
     * 出货单状态
     * @param cargoInfoStatus
     * @return
     */
    public static String getCargoInfoStatus(CargoInfoStatus cargoInfoStatus){
    	// Four statuses have labels; anything else, null included, gives the empty string.
    	if(CargoInfoStatus.Deleted.equals(cargoInfoStatus)){
    		return "已撤销";
    	}else if(CargoInfoStatus.Posting.equals(cargoInfoStatus)){
    		return "发布中";
    	}else if(CargoInfoStatus.Traded.equals(cargoInfoStatus)){
    		return "已接单";
    	}else if(CargoInfoStatus.Expired.equals(cargoInfoStatus)){
    		return "已过期";
    	}
    	return "";
    }
    
    /**
     * 出货单状态（浏览时，已过期也显示为已接单）
     * @param cargoInfoStatus
     * @return
     */
    public static String getCargoInfoStatusByBrowse(CargoInfoStatus cargoInfoStatus){
    	if(CargoInfoStatus.Deleted.equals(cargoInfoStatus)){
    		return "已撤销";
    	}else if(CargoInfoStatus.Posting.equals(cargoInfoStatus)){
    		return "发布中";
    	}else if(CargoInfoStatus.Traded.equals(cargoInfoStatus)){
    		return "已接单";
    	}else if(CargoInfoStatus.Expired.equals(cargoInfoStatus)){
    		return "已接单";
    	}
    	return "";
    }
    
   
}
