/*
 * Makes the review WebView load every link it is asked to follow itself, rather than handing the
 * URL elsewhere; returning true marks the navigation as handled.
 */
package ralvelia.ugamestore.subactivity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReviewWebViewClient extends WebViewClient
{

    final ReviewDetailActivity reviewActivity;

    ReviewWebViewClient(ReviewDetailActivity reviewdetailactivity)
    {
        super();
        reviewActivity = reviewdetailactivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        webview.loadUrl(s);
        return true;
    }
}
