/*
 * Declares string keys as interface constants, which are implicitly public, static and final, so
 * classes can reference them without an instance.
 */
package com.branedor.lib;

public interface StatisConstant {

	/**
	 * Only this value ends in an underscore; the rest are lowercase words joined by underscores.
	 */
	String SHOPPING="shopping_";
	String BUSINESS="business";
	
	String DEMAND_INFORMATION="demand_information";
	String TOOL_INFORMATION="tool_information";
	
	String ALL_SOURCE_PHONE="all_source_phone";
	String ALL_SOURCE_PHONE_IN="all_source_phone_in";
	String ALL_SOURCE_TOUXIANG="all_source_touxiang";
	String ALL_SOURCE="all_source";
	String LEASED_LINE="leased_line";
	String SEARCH_SOURCE="seach_source";
	String MATCHING_SOURCE="matching_source";
	String PUT_OUT_SOURCE="put_out_source";
	String TRANSIT_SOURCE="transit_source";
	String ALL_DETAIL_SOURCE="all_detail_source";

	String SHOPS="shops";
	String SHOPS_PHONE="shops_phone";
	String SHOPS_SHARE="shops_share";
	String SHOPS_LINE="shops_line";
	String SHOPS_SELECT="shops_select";
	String SHOPS_DETAIL="shops_detail";
	String SHOPS_ERROR="shops_error";


	String MY_PUT_SOURCE="my_put_source";
	
	/**
	 * Code that matches keys by value sees all_source_report here, not a string formed from the
	 * constant's name.
	 */
	String ALL_DETAIL_REPORT="all_source_report";
	
	
	String CHECK_CHAT="check_chat";
	String CHECK_QUOTE="check_quote";
	String CHECK_QUOTE_ERROR="check_quote_error";
	String CHECK_QUOTEING="check_quoteing";
	String CHECK_CHAT_GROUP_CLICK="check_chat_group_click";
	String CHECK_CHAT_BLUE_PAGE="check_chat_blue_page";
	
	String MY_SOURCE_SHARE="my_source_share";
	String MY_SOURCE_GUANGAO="my_source_guangao";
	String MY_SOURCE_REPORT="my_source_report";
	String MY_SOURCE_DELAT="my_source_delat";
	String MY_SOURCE_STATE="my_source_state";
	String MY_SOURCE_DETAIL="my_source_detail";
	
}
