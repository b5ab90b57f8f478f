/*
 * Bmob data record with the same two strings as BoBasic, Bo and Boword, kept in a separate class
 * with plain accessors.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;

public class Modify_BoBasic extends BmobObject {
    private String Bo;
    private String Boword;

    public String getBo() {
        return Bo;
    }

    public void setBo(String bo) {
        Bo = bo;
    }

    public String getBoword() {
        return Boword;
    }

    public void setBoword(String boword) {
        Boword = boword;
    }
}
