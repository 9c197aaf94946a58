/*
 * Opens TagClassActivity for the top-level category at the stored position, sending index 0 and
 * that category's title as both the argAll string and the screen title.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class TagClickListener implements View.OnClickListener {
    final CategoriesZHActivity activity;
    private final int position;

    TagClickListener(CategoriesZHActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, TagClassActivity.class);
        intent.putExtra("GameListArgIDX", 0);
        intent.putExtra("GameListArgAll", activity.categories.get(position).title);
        intent.putExtra("TitleArg", activity.categories.get(position).title);
        activity.startActivity(intent);
    }
}
