/*
 * Pairs a group name with its list of GetVehBean items; being Serializable, it serializes only if
 * that list and every element in it are serializable too.
 */
package com.bs.traTwo.bean;

import java.io.Serializable;
import java.util.List;

public class VehListBean implements Serializable {
    public String groupName;
    public List<GetVehBean> getVehBeans;

    public List<GetVehBean> getGetVehBeans() {
        return getVehBeans;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGetVehBeans(List<GetVehBean> getVehBeans) {
        this.getVehBeans = getVehBeans;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
