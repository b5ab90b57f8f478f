/*
 * Notebook screen: reuses ArticleActivity's list but loads the saved word maps from ObjectFile
 * instead of Bmob, and shows an empty list when nothing is stored.
 */
package com.calsavik.notebook;

import com.calsavik.article.ArticleActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单词本：词典和文章里加入的单词，单词在上、解释在下
 */
public class NotebookActivity extends ArticleActivity {

    @Override
    protected void load() {
        ArrayList<HashMap<String, String>> notes = (ArrayList<HashMap<String, String>>) new ObjectFile().readObjectFile();
        show(notes == null ? new ArrayList<HashMap<String, String>>() : notes);
    }
}
