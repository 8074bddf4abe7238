/*
 * Holds a chat group's id, name, description and affiliations count, and toString prints all four.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

public class ImGroup implements Serializable {
   public int affiliationsCount;
   public String descscription;
   public String groupname;
   public String id;

   @Override
   public String toString() {
      return "ImGroup{" +
              "affiliationsCount=" + affiliationsCount +
              ", descscription='" + descscription + '\'' +
              ", groupname='" + groupname + '\'' +
              ", id='" + id + '\'' +
              '}';
   }
}
