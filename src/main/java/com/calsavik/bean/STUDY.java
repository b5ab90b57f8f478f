/*
 * Bmob data record with lowercase fields bo and cn plus a BmobFile named pro. Its accessors keep
 * that lowercase form, as in getbo and setpro, rather than getBo.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class STUDY extends BmobObject {
   private  String  bo, cn;
    private BmobFile pro;

    public String getbo() {
        return bo;
    }

    public void setbo(String bo) {
        this.bo = bo;
    }

    public String getcn() {
        return cn;
    }

    public void setcn(String cn) {
        this.cn = cn;
    }

    public BmobFile getpro() {
        return pro;
    }

    public void setpro(BmobFile pro) {
        this.pro = pro;
    }
}
