/*
 * Bmob data record pairing two strings, En and Bo, each read and written through a plain getter
 * and setter.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;

public class BotoEn extends BmobObject {
    private String En;
    private String Bo;

    public String getEn() {
        return En;
    }

    public void setEn(String en) {
        En = en;
    }

    public String getBo() {
        return Bo;
    }

    public void setBo(String bo) {
        Bo = bo;
    }
}
