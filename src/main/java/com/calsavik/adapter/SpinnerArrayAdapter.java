/*
 * String adapter for spinners that runs FontsManager.changeFonts on each row it returns, both the
 * closed view from getView and the dropdown rows from getDropDownView, using the platform's simple
 * spinner layouts.
 */
package com.calsavik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sloop.fonts.FontsManager;

/**
 * Spinner rows in the app's font.
 */
public class SpinnerArrayAdapter extends ArrayAdapter<String> {

    public SpinnerArrayAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The font is reapplied on every call, whether the view is recycled or new.
        View view = super.getView(position, convertView, parent);
        FontsManager.changeFonts(view);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        FontsManager.changeFonts(view);
        return view;
    }
}
