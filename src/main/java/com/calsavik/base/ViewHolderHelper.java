/*
 * Caches a row's child views by id, so findViewById runs once per id, and offers chainable setters
 * for text and for images loaded by Picasso.
 */
package com.calsavik.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Holds the views of one row, found once by id.
 */
public class ViewHolderHelper {
    private final SparseArray<View> views = new SparseArray<View>();
    private final Context context;
    final View convertView;

    ViewHolderHelper(Context context, View convertView) {
        this.context = context;
        this.convertView = convertView;
        // Tagging the row view with its helper lets the adapter recover the helper when the view
        // is recycled.
        convertView.setTag(this);
    }

    private <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the type the caller assigns to must match the view at that id, or a
        // ClassCastException follows.
        return (V) view;
    }

    public ViewHolderHelper setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ViewHolderHelper setImageByPicasso(int id, String url) {
        ImageView view = getView(id);
        Picasso.with(context).load(url).into(view);
        return this;
    }
}
