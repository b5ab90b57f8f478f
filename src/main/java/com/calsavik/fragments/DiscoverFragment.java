/*
 * Builds the discovery screen. It inflates the layout, wires each entry view to open an activity,
 * and applies a font loaded from assets to the views under the root. Network state is read once
 * when the view is created and kept in isConnected. The article, learning and Wikipedia entries
 * check that flag and show a short error toast instead of opening when it was false. The Wylie,
 * notebook, translation and letter entries open with no check. lazyLoad is empty, so all setup
 * happens in onCreateView.
 */
package com.calsavik.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.Wikipedia.WikipediaActivity;
import com.calsavik.activity.ImageActivity;
import com.calsavik.activity.TranslationActivity;
import com.calsavik.activity.WylieActivity;
import com.calsavik.article.ArticleActivity;
import com.calsavik.article.LearnActivity;
import com.calsavik.notebook.NotebookActivity;
import com.calsavik.utility.Utility;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Clickable entry rows. All but news_layout use this fragment as their click listener, while
     * news_layout gets its own anonymous listener.
     */
    private LinearLayout wylie_layout, Trans_art, wikipedia, notebook,news_layout,letter_layout;
    private TextView wylie_text, trans_text, learn_title, learn_content, notebook_text,title,wiki_text,
            wiki_title_txt,wiki_content,image_title,image_content,news_text,article_title,article_content;
    private CardView learn_card;
    View rootView = null;
    /**
     * Snapshot of connectivity taken once in onCreateView and never refreshed here. A connection
     * gained or lost later is not seen until the view is created again.
     */
    private Boolean isConnected;
    static Typeface typeface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The font must be loaded before changeFonts runs at the end of this method, which
        // restyles the inflated views with it.
        FontsManager.initFormAssets(getActivity(), "fonts/a.ttf");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        isConnected = Utility.checkNetworkConnection(getActivity());
        wylie_layout = (LinearLayout) rootView.findViewById(R.id.wylie_layout);
        wylie_layout.setOnClickListener(this);

        Trans_art = (LinearLayout) rootView.findViewById(R.id.translate_art_layout);
        Trans_art.setOnClickListener(this);

        wikipedia = (LinearLayout) rootView.findViewById(R.id.Wikipead_layout);
        wikipedia.setOnClickListener(this);

        notebook = (LinearLayout) rootView.findViewById(R.id.notebook_layout);
        notebook.setOnClickListener(this);
        letter_layout=(LinearLayout)rootView.findViewById(R.id.letter_layout);
        letter_layout.setOnClickListener(this);

        wylie_text = (TextView) rootView.findViewById(R.id.wylie_text);
        trans_text = (TextView) rootView.findViewById(R.id.translate_art_text);
        learn_title = (TextView) rootView.findViewById(R.id.learn_title);
        learn_content = (TextView) rootView.findViewById(R.id.learn_content);
        notebook_text = (TextView) rootView.findViewById(R.id.notebook_text);
        title=(TextView)rootView.findViewById(R.id.discovery_title);
        wiki_text=(TextView)rootView.findViewById(R.id.wiki_text);
        wiki_title_txt=(TextView)rootView.findViewById(R.id.wikipedia);
        wiki_content=(TextView)rootView.findViewById(R.id.wiki_content);
        image_title=(TextView)rootView.findViewById(R.id.image_title);
        image_content=(TextView)rootView.findViewById(R.id.image_content);
        news_text=(TextView)rootView.findViewById(R.id.news_text);
        article_title=(TextView)rootView.findViewById(R.id.new_title);
        article_content=(TextView)rootView.findViewById(R.id.new_content);
        news_layout=(LinearLayout)rootView.findViewById(R.id.news_layout);
        // The article list needs the network, so a missing connection shows the erro_text string
        // as a short toast instead of starting ArticleActivity.
        news_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnected) {
                    Intent intent = new Intent(getActivity(), ArticleActivity.class);
                    startActivity(intent);
                } else
                    Toast.makeText(getActivity(), R.string.erro_text, Toast.LENGTH_SHORT).show();
            }
        });
        learn_card=(CardView)rootView.findViewById(R.id.learn_card);
        // The learning card uses the same connectivity gate as the news row, opening LearnActivity
        // only when isConnected was true.
        learn_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnected){
                Intent intent2=new Intent(getActivity(),LearnActivity.class);
                    startActivity(intent2);
                }else
                    Toast.makeText(getActivity(),R.string.erro_text,Toast.LENGTH_SHORT).show();

            }
        });

        // Runs last so that every view looked up above is already in the tree it restyles.
        FontsManager.changeFonts(rootView);

        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Dispatches by view id for the five rows registered with this listener. Only the Wikipedia
     * row is gated on isConnected, and any other id falls to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wylie_layout:
                Intent intent = new Intent(getActivity(), WylieActivity.class);
                startActivity(intent);
                break;
            case R.id.notebook_layout:
                Intent intent3 = new Intent(getActivity(), NotebookActivity.class);
                startActivity(intent3);
                break;
            case R.id.translate_art_layout:
                Intent intent1 = new Intent(getActivity(), TranslationActivity.class);
                startActivity(intent1);
                break;
            // Same gate as the news row: without a connection at view creation, a toast replaces
            // the WikipediaActivity launch.
            case R.id.Wikipead_layout:
                if (isConnected) {
                    Intent intent2 = new Intent(getActivity(), WikipediaActivity.class);
                    startActivity(intent2);
                } else
                    Toast.makeText(getActivity(), R.string.erro_text, Toast.LENGTH_SHORT).show();
                break;
            case R.id.letter_layout:
                Intent le=new Intent(getActivity(), ImageActivity.class);
                startActivity(le);
                break;
            default:
                break;
        }
    }

}
