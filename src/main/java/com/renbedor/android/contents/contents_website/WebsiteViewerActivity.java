/*
 * Activity that shows one website in a WebView, given the WebsiteObject passed as the website_det
 * extra. onCreate applies the saved theme, builds the toolbar from the website's URL and loads
 * that URL after a one-second delay. MyWebViewClient keeps followed links inside the WebView,
 * swaps the loading indicator for the page once loading finishes, and stops loading with an
 * explanatory dialog on certificate errors.
 */
package com.renbedor.android.contents.contents_website;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;

/**
 * Name : WebsiteViewerActivity
 * Purpose : to view the website assigned to the user
 * Usage : called from WebsiteMain
 *
 */
public class WebsiteViewerActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();

    private WebView mWebView;
    private WebsiteObject mWebsite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        initTheme();
        setContentView(R.layout.activity_website_viewer);
        // Read before setupToolBar, which uses its URL as the toolbar subtitle.
        mWebsite = getIntent().getParcelableExtra("website_det");
        setupToolBar();
        mWebView = findViewById(R.id.website_viewer);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        final Handler handler = new Handler();
        // The handler is bound to the main thread, so the URL loads on the UI thread 1000 ms after
        // onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(mWebsite.websiteUrl);
                mWebView.requestFocus();
            }
        }, 1000 );
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every link is loaded in this same WebView and true is returned, so no other app is
            // asked to open it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Runs after each finished page, including later link navigations, where hiding the
            // already hidden placeholder has no effect.
            View loadingPlaceHolder = findViewById(R.id.loading_circle);
            loadingPlaceHolder.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
        {
            // Cancelling refuses the insecure connection, so the page does not load; the dialog
            // only explains why.
            handler.cancel();

            AlertDialog.Builder builder = new AlertDialog.Builder(WebsiteViewerActivity.this);

            String message;

            // Only the primary error is shown. An expired certificate gives "The certificate has
            // expired.", while any code not listed gives the generic message.
            switch(error.getPrimaryError())
            {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;

                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;

                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;

                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;

                default:
                    message = "SSL Certificate error.";
                    break;
            }

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view,request,error);
        }
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Website");
        getSupportActionBar().setSubtitle(mWebsite.websiteUrl);
    }

    private void initTheme()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("renbedor",MODE_PRIVATE);
        try {
            // Falls back to the default theme when no app_theme value is stored.
            setTheme(AppThemeUtils.getThemeResId(sharedPreferences.getString("app_theme","default")));
        }
        catch (ClassCastException e)
        {
            // ClassCastException arises if app_theme was stored as something other than a String;
            // the default theme is used then.
            setTheme(AppThemeUtils.getThemeResId("default"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow closes the activity, and the item still goes to the superclass.
        if(item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
