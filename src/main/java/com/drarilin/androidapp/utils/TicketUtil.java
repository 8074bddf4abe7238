/*
 * Helpers for the ticket (waybill) screens. They copy money typed into a form's EditText views
 * onto a TicketPrice by reflection, convert a CargoInfo or a Ticket into a TicketDetail and back,
 * and build display strings for a ticket: cargo lines, freight with payment-type and status
 * labels, contact names and shortened ticket codes. Amounts are kept as integer cents: form text
 * goes through UnitTransformUtil.unit2centNull on the way in, and stored values go through
 * cent2unit for display. Every method is static and no state is shared, so calls can happen in any
 * order. Some strings carry inline font tags and are meant to be rendered as HTML text.
 */
package com.drarilin.androidapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.ReflectUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketFee;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Ticket相关工具类
 */
public class TicketUtil {
	// 按EditText的tag匹配TicketPrice的字段名，将输入的金额(元转分)写入对应字段
	public static void etValueToTicketPrice(ViewGroup container, TicketPrice bean) {
		// Flattens the container first, so EditTexts nested at any depth of layouts can be
		// matched, not only direct children.
		List<EditText> editTextList = getExpenseEdit(container);
		// getDeclaredFields returns only fields declared on the bean's own class, so a tag naming
		// an inherited field matches nothing and that input is ignored.
		Field[]field = bean.getClass().getDeclaredFields();  
		String[] fieldName = new String[field.length];  
		for(int i=0;i<field.length;i++) {  
			fieldName[i] = field[i].getName();
		}
		for (int i = 0; i < editTextList.size(); i++) {
			Object editT =editTextList.get(i).getTag();
			// Only String tags take part; an untagged view fails the instanceof test, so the
			// separate null check adds nothing beyond readability.
			if (editT != null && editT instanceof String ) {
				String tag = (String)editT;
				for (int j = 0; j < fieldName.length; j++) {
					// The match ignores case, so a tag "MyFreight" fills field "myFreight". The
					// text is converted from yuan to cents before the reflective write.
					if (tag.equalsIgnoreCase(fieldName[j])) {
						ReflectUtil.setFieldValueByName(fieldName[j], UnitTransformUtil.unit2centNull(editTextList.get(i).getText().toString()), bean);
					}
				}
			}
		}
	}
	
	/**
	 * Depth-first walk: a nested group's EditTexts are added before those of later siblings, so
	 * the list follows layout order. A null group gives an empty list rather than null.
	 */
	public static List<EditText> getExpenseEdit(ViewGroup vg) {
		List<EditText> return_list = new ArrayList<EditText>();
		if (vg == null) {
			return return_list;
		}
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof ViewGroup) {
				return_list.addAll(getExpenseEdit((ViewGroup) child));
			} else if (child instanceof EditText) {
				EditText et = (EditText) child;
				return_list.add(et);
			}
		}
		return return_list;
	}
	
	/**
	 * Builds a fresh TicketDetail from a cargo posting: shipper, consignee, cargo list, price and
	 * delivery type. A null posting gives null.
	 */
	public static TicketDetail cargoInfoToTicketDetail(CargoInfo cargoInfo) {
		if (cargoInfo == null) {
			return null;
		}
			TicketDetail td = new TicketDetail();

			// The shipper is only set when the posting has a user. Its name comes from that user
			// and its phone from the posting's pickup phone, so the two may describe different
			// people.
			User user = cargoInfo.getByUser();
			if (user != null) {
				Contact shipper = new Contact();
				shipper.setName(user.getName());
				shipper.setPhone(cargoInfo.getPickupPhone());
				td.setShipper(shipper);
			}
			
			// The consignee is always created, even when both its name and phone are null.
			Contact consignee = new Contact();
			consignee.setPhone(cargoInfo.getConsigneePhone());
			consignee.setName(cargoInfo.getConsignee());
			td.setConsignee(consignee);
			
			List<Cargo> cargoList = cargoInfo.getCargoList();
			td.setCargoList(cargoList);
			
			
			TicketPrice tp = new TicketPrice();
			tp.setPaymentForCargo(cargoInfo.getPaymentForCargo());
			tp.setMyFreight(cargoInfo.getExpectPricePrice());
			tp.setAdvance(cargoInfo.getShippingFreight());
			// Total freight is the expected price plus the shipping freight (advance), each passed
			// through LongUtil.zeroIfNull before adding. Example: 5000 + 1200 gives 6200 cents.
			tp.setFreight(LongUtil.zeroIfNull(tp.getMyFreight())+LongUtil.zeroIfNull(tp.getAdvance()));
			tp.setPaymentType(cargoInfo.getPaymentType());
			td.setTicketPrice(tp);
			
			td.setDeliveryType(cargoInfo.getDeliveryType());
			return td;
	}
	
	/**
	 * Builds one line per cargo. The first non-empty line is wrapped with the shipper and
	 * consignee, e.g. "A(发),名称,Box,数量,3件,B(收)"; later lines hold only the cargo text.
	 */
	public static String parseTicketDown(Ticket ticket) {
		String content = "";
		String cargoDisp;
		List<Cargo> c = ticket.getCargoList();
		if (c != null) {
			for (int i = 0; i < c.size(); i++) {
				String s = "";
				// Read on every iteration, so a ticket with any cargo must have a non-null shipper
				// and consignee.
				String shipper = ticket.getShipper().getName();
				String consignee = ticket.getConsignee().getName();
				
				Cargo cargo = c.get(i);
				// A null name or count drops that part. With a name but no count the cargo text
				// ends in a comma, e.g. "名称,Box,". With neither, s is empty and the entry is
				// skipped; s itself is never null.
				String n = cargo.getName()==null?"":"名称,"+cargo.getName()+",";
				String cc = cargo.getCount()==null?"":"数量,"+cargo.getCount()+"件";
				s = n +cc;
				if (s != null && s.length() > 0) {
					// The test is on content, not on i, so the parties attach to the first cargo
					// that produced text even if earlier entries were skipped.
					if (content.length() == 0)
						cargoDisp = "\n" + shipper+"(发),"+s+","
								+consignee+"(收)"; 
					else
						cargoDisp = "\n"+ s;
					content += cargoDisp;
				}
			}
			// Each line was prefixed with "\n"; dropping the first character removes only the
			// leading one.
			if (content.length() > 0)
				content = content.substring(1);
		}
		return content;
	}
	
	/**
	 * Same per-cargo text as parseTicketDown but with no shipper or consignee, one cargo per line.
	 * A null list gives "".
	 */
	public static String parseTicketCargo(List<Cargo> c) {
		String content = "";
		String cargoDisp;
		
		if (c != null) {
			for (int i = 0; i < c.size(); i++) {
				String s = "";
				
				Cargo cargo = c.get(i);
				String n = cargo.getName()==null?"":"名称,"+cargo.getName()+",";
				String cc = cargo.getCount()==null?"":"数量,"+cargo.getCount()+"件";
				s = n +cc;
				if (s != null && s.length() > 0) {
					cargoDisp = "\n" + s;
					content += cargoDisp;
				}
			}
			if (content.length() > 0)
				content = content.substring(1);
		}
		return content;
	}
	
	/**
	 * Compact form without the 名称/数量 labels, joined by "; ". Example: cargos (X, 3) and (Y, 2)
	 * give "; X,3件; Y,2件". substring(1) removes only the ';', so the result is " X,3件; Y,2件" with
	 * one leading space.
	 */
	public static String parseTicketCargo2(List<Cargo> c) {
		String content = "";
		String cargoDisp;
		
		if (c != null) {
			for (int i = 0; i < c.size(); i++) {
				String s = "";
				
				Cargo cargo = c.get(i);
				String n = cargo.getName()==null?"":cargo.getName()+",";
				String cc = cargo.getCount()==null?"":cargo.getCount()+"件";
				s = n +cc;
				if (s != null && s.length() > 0) {
					cargoDisp = "; " + s;
					content += cargoDisp;
				}
			}
			if (content.length() > 0)
				content = content.substring(1);
		}
		return content;
	}
	
	/**
	 * Two-line summary: code and short creation time, then freight, payment label and status
	 * label. Nothing is added when the ticket has no price.
	 */
	public static String parseTicketUp(Ticket ticket) {
		String content = "";
		TicketPrice price = ticket.getTicketPrice();
		if (price != null) {
			content += "运单号:" + ticket.getTicketCode() + ",";
			content += '\t' + DateTimeHelper.getShortTime(ticket.getCreateTime()) + ",";
			// Actual freight is shown only when it is set and positive. Zero or null falls back to
			// the quoted freight.
			if (price.getActualFreight() != null && price.getActualFreight() > 0) {
				content += "\n运费:" + UnitTransformUtil.cent2unit(price.getActualFreight()) + "元,"; 
			} else {
				content += "\n运费:" + UnitTransformUtil.cent2unit(price.getFreight()) + "元,";
			}
			// Payment types outside these five add no text, leaving the freight's trailing comma
			// directly before the status comma.
			PaymentType paymentType = price.getPaymentType();
			if(paymentType == PaymentType.PickUpPay) {
				content += "提付";
			} else if(paymentType == PaymentType.OrderPay) {
				content += "现付";
			} else if(paymentType == PaymentType.ReturnTicketPay) {
				content += "回单";
			} else if(paymentType == PaymentType.GoodsMoneyPay) {
				content += "扣付";
			} else if(paymentType == PaymentType.MonthlyPay) {
				content += "月结";
			}
			String status = "";
			// getStatus() and its ticket status are dereferenced on every branch, so a priced
			// ticket must carry a status. A status outside this chain yields an empty label and a
			// trailing ",".
			if (ticket.getStatus().getTicketStatus() == TicketStatus.Delete) {
				status = "已作废";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.DestinationInStore) {
				status = "目的站入库";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Failed) {
				status = "已失败";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.InTransit) {
				status = "运输中";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Order) {
				status = "已开单";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Signed) {
				status = "已签收";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.SourceInStore) {
				status = "发货站入库";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Transfered) {
				status = "已中转";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Uploaded) {
				status = "已装车";
			}
			content += "," + status;
		}
		return content;
	}
	
	/**
	 * Same layout as parseTicketUp, except that the transfer charge is shown unconditionally in
	 * place of freight.
	 */
	public static String parseTicketTransferChargeUp(Ticket ticket) {
		String content = "";
		TicketPrice price = ticket.getTicketPrice();
		if (price != null) {
			content += "运单号:" + ticket.getTicketCode() + ",";
			content += '\t' + DateTimeHelper.getShortTime(ticket.getCreateTime()) + ",";
			content += "\n中转费:" + UnitTransformUtil.cent2unit(price.getTransferCharge()) + "元,"; 
			PaymentType paymentType = price.getPaymentType();
			if(paymentType == PaymentType.PickUpPay) {
				content += "提付";
			} else if(paymentType == PaymentType.OrderPay) {
				content += "现付";
			} else if(paymentType == PaymentType.ReturnTicketPay) {
				content += "回单";
			} else if(paymentType == PaymentType.GoodsMoneyPay) {
				content += "扣付";
			} else if(paymentType == PaymentType.MonthlyPay) {
				content += "月结";
			}
			String status = "";
			if (ticket.getStatus().getTicketStatus() == TicketStatus.Delete) {
				status = "已作废";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.DestinationInStore) {
				status = "目的站入库";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Failed) {
				status = "已失败";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.InTransit) {
				status = "运输中";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Order) {
				status = "已开单";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Signed) {
				status = "已签收";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.SourceInStore) {
				status = "发货站入库";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Transfered) {
				status = "已中转";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Uploaded) {
				status = "已装车";
			}
			content += "," + status;
		}
		return content;
	}
	
	/**
	 * Transfer charge, payment label and status only, without the ticket code and time prefix.
	 */
	public static String parseTicketTransferChargeUp2(Ticket ticket) {
		String content = "";
		TicketPrice price = ticket.getTicketPrice();
		if (price != null) {
			content += "中转费:" + UnitTransformUtil.cent2unit(price.getTransferCharge()) + "元,"; 
			PaymentType paymentType = price.getPaymentType();
			if(paymentType == PaymentType.PickUpPay) {
				content += "提付";
			} else if(paymentType == PaymentType.OrderPay) {
				content += "现付";
			} else if(paymentType == PaymentType.ReturnTicketPay) {
				content += "回单";
			} else if(paymentType == PaymentType.GoodsMoneyPay) {
				content += "扣付";
			} else if(paymentType == PaymentType.MonthlyPay) {
				content += "月结";
			}
			String status = "";
			if (ticket.getStatus().getTicketStatus() == TicketStatus.Delete) {
				status = "已作废";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.DestinationInStore) {
				status = "目的站入库";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Failed) {
				status = "已失败";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.InTransit) {
				status = "运输中";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Order) {
				status = "已开单";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Signed) {
				status = "已签收";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.SourceInStore) {
				status = "发货站入库";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Transfered) {
				status = "已中转";
			} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Uploaded) {
				status = "已装车";
			}
			content += "," + status;
		}
		return content;
	}
	
	/**
	 * Uses a full-width colon, unlike the ASCII colon in parseTicketUp. Gives "" for a null
	 * ticket.
	 */
	public static String parseTicketNumber(Ticket ticket) {
		String content = "";
		if (ticket != null) {
			content = "运单号：" + ticket.getTicketCode();
		}
		
		return content;
	}
	
	public static String parseTicketTime(Ticket ticket) {
		String content = "";
		if (ticket != null) {
			content = DateTimeHelper.getShortTime(ticket.getCreateTime());
		}
		return content;
	}
	
	public static String parseTicketMMDD(Ticket ticket) {
		String content = "";
		if (ticket != null) {
			content = DateTimeHelper.getMMDD(ticket.getCreateTime());
		}
		return content;
	}
	
	/**
	 * Keeps the last six characters, e.g. "ABC123456789" gives "456789"; codes of six or fewer
	 * characters are returned whole. The ticket code must be non-null.
	 */
	public static String parseTicketNumberLast6(Ticket ticket) {
		String content = "";
		if (ticket != null) {
			content = ticket.getTicketCode();
			int ticketCodeLen = content.length();
			if (ticketCodeLen > 6) {
				content = content.substring(ticketCodeLen - 6, ticketCodeLen);
			}
		}
		
		return content;
	}
	
	/**
	 * Same trimming as parseTicketNumberLast6, applied to a fee record's code.
	 */
	public static String parseTicketFeeNumberLast6(TicketFee ticket) {
		String content = "";
		if (ticket != null) {
			content = ticket.getTicketCode();
			int ticketCodeLen = content.length();
			if (ticketCodeLen > 6) {
				content = content.substring(ticketCodeLen - 6, ticketCodeLen);
			}
		}
		
		return content;
	}
	
	/**
	 * Unlike the ticket variants there is no null guard, so number must be non-null.
	 */
	public static String parseNumberLast6(String number) {
		String content = number;
		int ticketCodeLen = number.length();
		if (ticketCodeLen > 6) {
			content = number.substring(ticketCodeLen - 6, ticketCodeLen);
		}
		
		return content;
	}
	
	/**
	 * Name parts are added only when non-empty after StrUtil.null2Str. The "; " separator follows
	 * the shipper only, so a ticket with just a shipper ends in "; ".
	 */
	public static String parseTicketContactMen(Ticket ticket) {
		String content = "";
		if (ticket != null) {
			StringBuffer sContent = new StringBuffer();
			
			if (ticket.getShipper() != null) {
				if (!StrUtil.null2Str(ticket.getShipper().getName()).equals("")) {
					sContent.append("发货人：" + ticket.getShipper().getName() + "; ");
				}
			}
			 
			if (ticket.getConsignee() != null) {
				if (!StrUtil.null2Str(ticket.getConsignee().getName()).equals("")) {
					sContent.append("收货人：" + ticket.getConsignee().getName());
				}
			}
			content = sContent.toString();
		}
		
		return content;
	}
	
	/**
	 * HTML variant: green when actual freight is positive, orange for quoted freight. The payment
	 * label comes from UIUtil.getPaymentType instead of the inline chain used above.
	 */
	public static String parseTicketFreight(Ticket ticket) {
		String content = "";
		if (ticket != null) {
			StringBuffer sContent = new StringBuffer();
			TicketPrice ticketPrice = ticket.getTicketPrice();
			if (ticketPrice != null) {
				sContent.append("合计运费:");
				if (ticketPrice.getActualFreight() != null && ticketPrice.getActualFreight() > 0) {
					sContent.append("<font color=\"#33ae1e\">" +UnitTransformUtil.cent2unit(ticketPrice.getActualFreight())+"元</font>; ");
				} else {
					sContent.append("<font color=\"#fb8d03\">" +UnitTransformUtil.cent2unit(ticketPrice.getFreight())+"元</font>; ");
				}
				sContent.append(UIUtil.getPaymentType(ticketPrice.getPaymentType()));
				String status = "";
				// Same status mapping as parseTicketUp. It also requires a non-null status
				// whenever the ticket has a price.
				if (ticket.getStatus().getTicketStatus() == TicketStatus.Delete) {
					status = "已作废";
				} else if (ticket.getStatus().getTicketStatus() == TicketStatus.DestinationInStore) {
					status = "目的站入库";
				} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Failed) {
					status = "已失败";
				} else if (ticket.getStatus().getTicketStatus() == TicketStatus.InTransit) {
					status = "运输中";
				} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Order) {
					status = "已开单";
				} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Signed) {
					status = "已签收";
				} else if (ticket.getStatus().getTicketStatus() == TicketStatus.SourceInStore) {
					status = "发货站入库";
				} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Transfered) {
					status = "已中转";
				} else if (ticket.getStatus().getTicketStatus() == TicketStatus.Uploaded) {
					status = "已装车";
				}
				sContent.append("; " + status);
			}
			
			content = sContent.toString();
		}
		
		return content;
	}
	
	/**
	 * Cargo payment labelled as payable. It differs from the receivable variant below only in its
	 * label, and each payment label has a leading space.
	 */
	public static String parseTicketPayforActualAndShouldPay(Ticket ticket) {
		String content = "";
		// Unlike parseTicketNumber, the ticket itself is not null-checked here or in the next
		// three methods.
		TicketPrice price = ticket.getTicketPrice();
		if (price != null) {
			content += "货款应付：<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(price.getPaymentForCargo()) + "</font>元,"; 
			PaymentType paymentType = price.getPaymentType();
			if(paymentType == PaymentType.PickUpPay) {
				content += " 提付";
			} else if(paymentType == PaymentType.OrderPay) {
				content += " 现付";
			} else if(paymentType == PaymentType.ReturnTicketPay) {
				content += " 回单";
			} else if(paymentType == PaymentType.GoodsMoneyPay) {
				content += " 扣付";
			} else if(paymentType == PaymentType.MonthlyPay) {
				content += " 月结";
			}
		}
		return content;
	}
	
	public static String parseTicketPayforActualAndShouldReceive(Ticket ticket) {
		String content = "";
		TicketPrice price = ticket.getTicketPrice();
		if (price != null) {
			content += "货款应收：<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(price.getPaymentForCargo()) + "</font>元,"; 
			PaymentType paymentType = price.getPaymentType();
			if(paymentType == PaymentType.PickUpPay) {
				content += " 提付";
			} else if(paymentType == PaymentType.OrderPay) {
				content += " 现付";
			} else if(paymentType == PaymentType.ReturnTicketPay) {
				content += " 回单";
			} else if(paymentType == PaymentType.GoodsMoneyPay) {
				content += " 扣付";
			} else if(paymentType == PaymentType.MonthlyPay) {
				content += " 月结";
			}
		}
		return content;
	}
	
	/**
	 * Commission as plain text, with no HTML and no payment label.
	 */
	public static String parseTicketCommision(Ticket ticket) {
		String content = "";
		TicketPrice price = ticket.getTicketPrice();
		if (price != null) {
			content += "扣手续费：" + UnitTransformUtil.cent2unit(price.getCommission()) + "元"; 
		}
		return content;
	}
	
	/**
	 * HTML total freight using the same positive-actual-else-quoted choice as parseTicketUp.
	 */
	public static String parseTicketPaymentsFreightTotal(Ticket ticket) {
		String content = "";
		TicketPrice price = ticket.getTicketPrice();
		if (price != null) {
			if (price.getActualFreight() != null && price.getActualFreight() > 0) {
				content += "合计运费：<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(price.getActualFreight()) + "</font>元"; 
			} else {
				content += "合计运费：<font color=\"#fb8d03\">" + UnitTransformUtil.cent2unit(price.getFreight()) + "</font>元"; 
			}
			
			
		}
		return content;
	}
	
	/**
	 * Returns "" rather than null when the consignee or its phone is missing.
	 */
	public static String getConsigneePhone(Ticket t) {
		String phone = "";
		if (t.getConsignee() != null) {
			if (t.getConsignee().getPhone() != null) {
				phone = t.getConsignee().getPhone();
			}
		}
		return phone;
	}
	
	/**
	 * Uses the enum's own Chinese name rather than the hand-written labels above, so the two
	 * sources can differ. Returns "" if any level is null.
	 */
	public static String getTicketStatus(Ticket t) {
		String status = "";
		if (t.getStatus() != null) {
			if (t.getStatus().getTicketStatus() != null) {
				if (t.getStatus().getTicketStatus().getChineseName() != null) {
					status = t.getStatus().getTicketStatus().getChineseName();
				}
			}
		}
		return status;
	}
	
	/**
	 * Copies field by field, passing each getter's object straight to the setter. From the source
	 * site only the id is kept, so fromSite must be non-null.
	 */
	public static Ticket ticketDetail2Ticket(TicketDetail t) {
		if (t == null) {
			return null;
		}
		Ticket ticket = new Ticket();
		ticket.setTicketPrice(t.getTicketPrice());
		ticket.setId(t.getId());
		ticket.setTicketCode(t.getTicketCode());
		ticket.setAutoCode(t.getAutoCode());
		ticket.setStatus(t.getStatus());
		ticket.setCargoList(t.getCargoList());
		ticket.setAttention(t.getAttention());
		ticket.setCreateTime(t.getCreateTime());
		ticket.setConsignee(t.getConsignee());
		ticket.setShipper(t.getShipper());
		ticket.setCargoInfoStatus(t.getCargoInfoStatus());
		ticket.setCompanyName(t.getCompanyName());
		ticket.setDeliveryType(t.getDeliveryType());
		ticket.setFromSiteId(t.getFromSite().getId());
		ticket.setHandleUser(t.getHandleUser());
		return ticket;
	}
	
	/**
	 * Reverse copy of ticketDetail2Ticket. The from-site id is not carried back, so a round trip
	 * through Ticket loses the source site.
	 */
	public static TicketDetail ticket2TicketDetail(Ticket t) {
		if (t == null) {
			return null;
		}
		TicketDetail ticketDetail = new TicketDetail();
		ticketDetail.setTicketPrice(t.getTicketPrice());
		ticketDetail.setId(t.getId());
		ticketDetail.setTicketCode(t.getTicketCode());
		ticketDetail.setAutoCode(t.getAutoCode());
		ticketDetail.setStatus(t.getStatus());
		ticketDetail.setCargoList(t.getCargoList());
		ticketDetail.setAttention(t.getAttention());
		ticketDetail.setCreateTime(t.getCreateTime());
		ticketDetail.setConsignee(t.getConsignee());
		ticketDetail.setShipper(t.getShipper());
		ticketDetail.setCargoInfoStatus(t.getCargoInfoStatus());
		ticketDetail.setCompanyName(t.getCompanyName());
		ticketDetail.setDeliveryType(t.getDeliveryType());
		ticketDetail.setHandleUser(t.getHandleUser());
		return ticketDetail;
	}
	
	
}
