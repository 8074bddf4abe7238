/*
 * Carries an update flag together with a path for that update.
 */
package com.branedor.xline.model;

public class HtmlUpdateInfo extends BaseModel {

    private static final long serialVersionUID = 1924644383522093013L;

    /**
     * A Boolean that can be null as well as true or false. If unset, if (info.getIsUpdate())
     * throws NullPointerException on unboxing.
     */
    private Boolean isUpdate;

    private String updatePath;

    public Boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(Boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }

}
