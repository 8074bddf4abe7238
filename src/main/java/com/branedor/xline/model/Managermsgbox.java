/*
 * Holds the display settings of one message box. These are its id, a base message box id, a page
 * class name, x and y positions, a picture URL, a full-screen value, an order value, a display
 * type, and a method name and service path kept as plain strings. Each accessor only reads or
 * writes its field, with no checks. Unlike most classes here that extend BaseModel, it declares no
 * serialVersionUID.
 */
package com.branedor.xline.model;

public class Managermsgbox extends BaseModel {

    private Long id;

    private Long baseMsgboxId;

    private String pageClass;

    /**
     * The x position is an Integer wrapper, as is msgboxY. Either may be null, and neither has a
     * range check here.
     */
    private Integer msgboxX;

    private Integer msgboxY;

    private String picUrl;

    /**
     * Kept as an Integer, not a Boolean. Nothing here limits it to particular values, and it may
     * be null.
     */
    private Integer fullScreen;

    /**
     * An Integer order value. No comparison or sort in this class uses it, and null is allowed.
     */
    private Integer orders;

    private String methodName;

    private String servicePath;

    /**
     * An Integer code whose values are not defined in this class. The setter stores any Integer,
     * including null.
     */
    private Integer displayType;

    public Integer getDisplayType() {
        return displayType;
    }

    public void setDisplayType(Integer displayType) {
        this.displayType = displayType;
    }

    public String getServicePath() {
        return servicePath;
    }

    public void setServicePath(String servicePath) {
        this.servicePath = servicePath;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Integer getOrders() {
        return orders;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBaseMsgboxId() {
        return baseMsgboxId;
    }

    public void setBaseMsgboxId(Long baseMsgboxId) {
        this.baseMsgboxId = baseMsgboxId;
    }

    public String getPageClass() {
        return pageClass;
    }

    public void setPageClass(String pageClass) {
        this.pageClass = pageClass;
    }

    public Integer getMsgboxX() {
        return msgboxX;
    }

    public void setMsgboxX(Integer msgboxX) {
        this.msgboxX = msgboxX;
    }

    public Integer getMsgboxY() {
        return msgboxY;
    }

    public void setMsgboxY(Integer msgboxY) {
        this.msgboxY = msgboxY;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(Integer fullScreen) {
        this.fullScreen = fullScreen;
    }
}
