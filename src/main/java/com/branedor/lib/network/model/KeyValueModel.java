/*
 * Code and label pair with public fields and accessors; toString quotes both, e.g.
 * KeyValueModel{k='1', v='x'}.
 */
package com.branedor.lib.network.model;

/**
 * 服务端的枚举值：k为编码，v为显示文字。
 */
public class KeyValueModel {
   public String k;
   public String v;

   public String getK() {
      return k;
   }

   public void setK(String k) {
      this.k = k;
   }

   public String getV() {
      return v;
   }

   public void setV(String v) {
      this.v = v;
   }

   @Override
   public String toString() {
      return "KeyValueModel{k='" + k + "', v='" + v + "'}";
   }
}
