/*
 * Opens TagClassActivity for the sub-category at the stored position, passing index 0, the group's
 * argAll string, and its first title as the screen title.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final CategoriesZHActivity activity;
    private final int position;

    CategoryClickListener(CategoriesZHActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, TagClassActivity.class);
        intent.putExtra("GameListArgIDX", 0);
        // position indexes subCategories at click time, so the list must still hold that entry
        // when the tap happens.
        intent.putExtra("GameListArgAll", activity.subCategories.get(position).argAll);
        intent.putExtra("TitleArg", activity.subCategories.get(position).titles[0]);
        activity.startActivity(intent);
    }
}
