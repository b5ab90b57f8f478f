// Stand-in for the fonts library: one typeface from assets, set on every TextView of a tree.
package com.sloop.fonts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontsManager {
    private static Typeface typeface;

    public static void initFormAssets(Context context, String path) {
        typeface = Typeface.createFromAsset(context.getAssets(), path);
    }

    public static void changeFonts(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeFonts(group.getChildAt(i));
            }
        }
    }

    public static void changeFonts(Activity activity) {
        changeFonts(activity.getWindow().getDecorView());
    }
}
