/*
 * Describes a chat user; the string defaults keep those fields non-null until they are assigned.
 */
package com.branedor.lib.network.model;

import java.io.Serializable;

public class ImUser implements Serializable {
   public long userId = 0L;//用户id
   public long bluePageId = 0L; //蓝页id
   public String userName = "";//用户名
   public String nickName = "";  //昵称
   public String avatarUrl = "";  //头像URL
}
