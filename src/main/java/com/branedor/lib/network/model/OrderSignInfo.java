/*
 * Holds one signature entry as image, name and time strings.
 */
package com.branedor.lib.network.model;

public class OrderSignInfo {
   public String img;
   public String name;
   public String time;
}
