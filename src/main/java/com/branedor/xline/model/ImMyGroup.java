/*
 * Groups the ImGroup lists for one user view: the groups created and the groups joined.
 */
package com.branedor.xline.model;

import java.util.ArrayList;
import java.util.List;

public class ImMyGroup extends BaseModel {
    
    private static final long serialVersionUID = -1037842377139933610L;
    /**
     * Both lists start empty, not null, so a new object can be iterated safely. A setter may still
     * swap in null or a list shared with the caller.
     */
    List<ImGroup> createGroupList = new ArrayList<ImGroup>();
    List<ImGroup> joinGroupList = new ArrayList<ImGroup>();

    /**
     * Returns the live list. Adding to the result changes this object.
     */
    public List<ImGroup> getCreateGroupList() {
        return createGroupList;
    }

    public void setCreateGroupList(List<ImGroup> createGroupList) {
        this.createGroupList = createGroupList;
    }

    public List<ImGroup> getJoinGroupList() {
        return joinGroupList;
    }

    public void setJoinGroupList(List<ImGroup> joinGroupList) {
        this.joinGroupList = joinGroupList;
    }

}
