package com.branedor.xline.enums;

/**
 * 子账号类型
 */
public enum SiteAccountUserType {

    /**
     * Declared from highest to lowest level. OrdinaryUser has no comment.
     */
    Boss,           //老板级账号，相当于主账号

    PresideUser,    //主管级账号

    GrantUser,       //授权用户

    OrdinaryUser

}
