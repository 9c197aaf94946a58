/*
 * Back button for the review detail page: it steps back through the WebView's history first and
 * closes the activity only when there is no earlier page.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

class ReviewDetailBackClickListener
    implements android.view.View.OnClickListener
{

    final ReviewDetailActivity reviewActivity;

    ReviewDetailBackClickListener(ReviewDetailActivity reviewdetailactivity)
    {
        super();
        reviewActivity = reviewdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (reviewActivity.webView.canGoBack())
        {
            reviewActivity.webView.goBack();
            return;
        } else
        {
            reviewActivity.finish();
            return;
        }
    }
}
