/*
 * Pairs a name with an amount, both as strings, for IndexInfo.topUsers.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

public class Ranker implements Serializable {
   public String name;
   public String amount;
}
