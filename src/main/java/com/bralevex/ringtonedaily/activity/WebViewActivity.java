/*
 * Shows a web page with a window progress bar. onCreate reads the "url" and "title" extras,
 * renders the title as HTML in the action bar and enables the up arrow. setupWebView, which needs
 * webView assigned first, turns on JavaScript, attaches the page and chrome clients and loads the
 * url. The back key walks the WebView history before closing the screen.
 */
package com.bralevex.ringtonedaily.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends ActionBarActivity
{
    /**
     * Set in onCreate and read only by setupWebView.
     */
    private String url;
    WebView webView;

    public final void setupWebView()
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewPageClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and any setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        super.onCreate(bundle);
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // Markup in the title is rendered. For example, "A &amp; B" shows as "A & B".
        getSupportActionBar().setTitle(Html.fromHtml(title));
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if(keyevent.getAction() == KeyEvent.ACTION_DOWN)
                {
                    // Back goes one page back while there is history. On the first page it
                    // finishes the activity, and returning true stops the default back handling
                    // from also running.
                    if(webView.canGoBack())
                        webView.goBack();
                    else
                        finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
            case android.R.id.home: 
                // The up arrow calls onBackPressed directly, which does not pass through
                // onKeyDown, so it does not walk the WebView history.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuitem);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        // Analytics page names use the runtime class, so WebBrowserActivity_ is logged under that
        // name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
