/*
 * Bmob data record pairing two strings, Bo and Cn, each read and written through a plain getter
 * and setter.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;

public  class  BotoCn extends BmobObject {
    private String Bo;
    private String Cn;

    public String getBo() {
        return Bo;
    }

    public void setBo(String bo) {
        Bo = bo;
    }

    public String getCn() {
        return Cn;
    }

    public void setCn(String cn) {
        Cn = cn;
    }
}
