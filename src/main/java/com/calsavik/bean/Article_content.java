/*
 * Bmob data record (a BmobObject subclass) holding an audio BmobFile and two strings, Bo and Cn,
 * each read and written through a plain getter and setter.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class Article_content extends BmobObject {
    private BmobFile Audio; //音频文件
    private String Bo;
    private String Cn;

    public BmobFile getAudio() {
        return Audio;
    }

    public void setAudio(BmobFile audio) {
        Audio = audio;
    }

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
