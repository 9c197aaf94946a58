/*
 * Opens TagClassActivity for one indexed entry inside a sub-category, carrying the group's argAll
 * string and its first title.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class CategoryIndexClickListener implements View.OnClickListener {
    final CategoriesZHActivity activity;
    private final int index;
    private final int position;

    CategoryIndexClickListener(CategoriesZHActivity activity, int index, int position) {
        this.activity = activity;
        this.index = index;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, TagClassActivity.class);
        // Sent as index+1, so entry 0 arrives as 1. For any non-negative index this stays apart
        // from the 0 that CategoryClickListener sends for the whole group.
        intent.putExtra("GameListArgIDX", index+1);
        intent.putExtra("GameListArgAll", activity.subCategories.get(position).argAll);
        intent.putExtra("TitleArg", activity.subCategories.get(position).titles[0]);
        activity.startActivity(intent);
    }
}
