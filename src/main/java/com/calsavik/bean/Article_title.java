/*
 * Bmob data record for an article entry: an image file, the strings Bo, Cn and Content, and a list
 * of comment strings, all reached through plain getters and setters. It implements Serializable,
 * so it can travel in an Intent or Bundle.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import java.io.Serializable;
import java.util.ArrayList;

public class Article_title extends BmobObject implements Serializable {

    private BmobFile  Image;  //上传文章所用图片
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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    private String Content;
    
    public BmobFile getImage() {
		return Image;
	}
	
	public void setImage(BmobFile image) {
		Image = image;
	}


	/**
     * 评论列表
     */
    private ArrayList<String> comment;

    /**
     * Returns the stored list itself, so changes made through it change this record.
     */
    public ArrayList<String> getComment() {
        return comment;
    }

    public void setComment(ArrayList<String> comment) {
        this.comment = comment;
    }

}
