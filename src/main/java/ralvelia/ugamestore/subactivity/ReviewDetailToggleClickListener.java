/*
 * Toggles the review detail header. When topItem is shown, it hides topItem and the enter-game
 * button and sets manageButton to the display drawable. Otherwise it shows both and sets the hide
 * drawable.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import ralvelia.ugamestore.R;

class ReviewDetailToggleClickListener
    implements android.view.View.OnClickListener
{

    final ReviewDetailActivity reviewActivity;

    ReviewDetailToggleClickListener(ReviewDetailActivity reviewdetailactivity)
    {
        super();
        reviewActivity = reviewdetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        // 0 is View.VISIBLE; INVISIBLE and GONE both count as hidden and lead to the show branch.
        if (reviewActivity.topItem.getVisibility() == 0)
        {
            reviewActivity.topItem.setVisibility(View.GONE);
            reviewActivity.enterGameButton.setVisibility(View.GONE);
            reviewActivity.manageButton.setBackgroundResource(R.drawable.display);
            return;
        } else
        {
            reviewActivity.topItem.setVisibility(View.VISIBLE);
            reviewActivity.enterGameButton.setVisibility(View.VISIBLE);
            reviewActivity.manageButton.setBackgroundResource(R.drawable.hide);
            return;
        }
    }
}
