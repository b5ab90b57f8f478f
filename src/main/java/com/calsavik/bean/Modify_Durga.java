/*
 * A BmobObject subclass with the same two string columns as Durga, Word and Expla; the two classes
 * share no code.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;

public class Modify_Durga extends BmobObject {
    private String Word;
    private String Expla;

    public String getWord() {
        return Word;
    }

    public void setWord(String word) {
        Word = word;
    }

    public String getExpla() {
        return Expla;
    }

    public void setExpla(String expla) {
        Expla = expla;
    }
}
