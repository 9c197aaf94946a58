/*
 * Responds to a tag button in TagClassActivity by building the game list argument. Index 0 uses
 * the first tag name alone; any other index appends "+" and the chosen tag. When the argument
 * changes, it resets the pages, hides the tag layout, and moves the highlight and the right
 * button's label to the new tag.
 */
package ralvelia.ugamestore.subactivity;

import android.graphics.Color;
import android.view.View;

import ralvelia.ugamestore.R;

class TagClassButtonClickListener implements View.OnClickListener {
    final TagClassActivity activity;
    private final int index;

    TagClassButtonClickListener(TagClassActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        String oldstr = activity.gameListArg;
        if(index == 0) {
            activity.gameListArg = activity.tagNames[0];
        }
        else {
            // For index 2 with tagNames {"A","B","C"}, the argument becomes "A+C".
            activity.gameListArg = activity.tagNames[0] + "+" + activity.tagNames[index];
        }
        // Pressing the tag that is already chosen leaves the argument unchanged, so nothing is
        // reset or redrawn.
        if(!oldstr.equals(activity.gameListArg)) {
            activity.resetPages();
            activity.tagLayout.setVisibility(View.GONE);
            // Clears the highlight of the previous tag, so it must run before tagIndex is
            // reassigned below.
            activity.tagViews[activity.tagIndex].setBackgroundResource(0);
            activity.tagViews[activity.tagIndex].setTextColor(Color.parseColor("#FF555555"));
            activity.tagIndex = index;
            activity.tagViews[activity.tagIndex].setBackgroundResource(R.drawable.tag_btn_bg_n);
            activity.tagViews[activity.tagIndex].setTextColor(Color.parseColor("#FF0079b7"));
            if(activity.tagIndex == 0) {
                activity.rightBtn.setText(activity.getString(R.string.tag_all));
            }
            else {
                activity.rightBtn.setText(activity.tagNames[activity.tagIndex]);
            }
        }
    }
}
