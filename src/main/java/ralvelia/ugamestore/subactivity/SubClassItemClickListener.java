/*
 * Opens SubClassActivity for the tapped tag. It passes the tag's code as both list arguments and
 * as the title, with date and download count as the two sort keys and list type 1.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.GenericMethod;

class SubClassItemClickListener implements AdapterView.OnItemClickListener {
    final TagsFragment fragment;

    SubClassItemClickListener(TagsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The row id, not the position, indexes tags; the toast shows the tag code before the new
        // screen opens.
        GenericMethod.showShortToast(fragment.context, fragment.tags.get((int)l).code);
        Intent intent = new Intent(fragment.context, SubClassActivity.class);
        intent.putExtra("GameListArg1", fragment.tags.get((int)l).code);
        intent.putExtra("GameListArg2",	fragment.tags.get((int)l).code);
        intent.putExtra("GameListSort1", "date");
        intent.putExtra("GameListSort2", "download_cnt");
        intent.putExtra("TitleArg",	fragment.tags.get((int)l).code);
        intent.putExtra("GameListType", 1);
        fragment.startActivity(intent);
    }
}
