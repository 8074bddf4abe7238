/*
 * Request body for LogApi.method, holding the list of user-action rows; the list stays null until
 * it is set.
 */
package com.pelmelix.cwza.core.model.request;

import com.pelmelix.cwza.core.model.UserActionInfoBean;

import java.util.List;

public class UserActionInfoListReq {
    List<UserActionInfoBean> userActionList;

    public List<UserActionInfoBean> getUserActionList() {
        return userActionList;
    }

    public void setUserActionList(List<UserActionInfoBean> userActionList) {
        this.userActionList = userActionList;
    }
}
