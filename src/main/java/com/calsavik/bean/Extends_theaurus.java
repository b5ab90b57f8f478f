/*
 * Bmob data record with four strings, Word, Explanation, Example and Other, declared in one field
 * line and each read and written through a plain getter and setter; no accessor checks or changes
 * its value.
 */
package com.calsavik.bean;

import cn.bmob.v3.BmobObject;

public class Extends_theaurus extends BmobObject {
    private String Word,Explanation,Example,Other;

    public String getWord() {
        return Word;
    }

    public void setWord(String word) {
        Word = word;
    }

    public String getExplanation() {
        return Explanation;
    }

    public void setExplanation(String explanation) {
        Explanation = explanation;
    }

    public String getExample() {
        return Example;
    }

    public void setExample(String example) {
        Example = example;
    }

    public String getOther() {
        return Other;
    }

    public void setOther(String other) {
        Other = other;
    }
}
