/*
 * Screen that shows the mobile Tibetan Wikipedia in a WebView; it reuses ImageActivity's back
 * button and font setup and supplies its own layout through layout().
 */
package com.calsavik.Wikipedia;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsavik.R;
import com.calsavik.activity.ImageActivity;

/**
 * 藏文维基百科
 */
public class WikipediaActivity extends ImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout returned by layout(), so the WebView can only be found
        // after this call.
        super.onCreate(savedInstanceState);
        WebView web = (WebView) findViewById(R.id.wiki_web_view);
        // Followed links stay inside this WebView.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web.loadUrl("https://bo.m.wikipedia.org/");
    }

    @Override
    protected int layout() {
        return R.layout.activity_wikipedia;
    }
}
