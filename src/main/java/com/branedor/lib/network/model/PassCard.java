/*
 * Identifies a pass card by id, city id and name, and toString prints all three.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

public class PassCard implements Serializable{
   public int id;
   public int cityId;
   public String name;

   @Override
   public String toString() {
      return "PassCard{" +
              "id=" + id +
              ", cityId=" + cityId +
              ", name='" + name + '\'' +
              '}';
   }
}
