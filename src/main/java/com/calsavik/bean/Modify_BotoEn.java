/*
 * Bmob data record with the same two strings as BotoEn, Bo and En, kept in a separate class with
 * plain accessors.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;

public class Modify_BotoEn extends BmobObject {
    private String Bo;
    private String En;

    public String getBo() {
        return Bo;
    }

    public void setBo(String bo) {
        Bo = bo;
    }

    public String getEn() {
        return En;
    }

    public void setEn(String en) {
        En = en;
    }
}
