/*
 * Role in a trade: Buyer (ordinal 0) or Seller (ordinal 1).
 */
package com.branedor.xline.enums;

/**
 * 交易角色(1-买家,2-卖家)
 * 
 */
public enum TradeRole {
	Buyer, Seller
}
