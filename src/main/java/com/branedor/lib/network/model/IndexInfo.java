/*
 * Carries today's and yesterday's figures as strings, plus a topUsers list of Ranker entries.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;
import java.util.ArrayList;

public class IndexInfo implements Serializable{
   public String todayOrderNum;//今日已接单数
   public String todayIncome;//今日收入金额
   public String yesterdayIncome; //昨日收入
   public String todayAward; //今日奖励

   public ArrayList<Ranker> topUsers;
}
