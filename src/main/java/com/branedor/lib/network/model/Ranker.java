package com.branedor.lib.network.model;

public class Ranker {
   public String name;
   /**
    * The amount is a string.
    */
   public String amount;
}
