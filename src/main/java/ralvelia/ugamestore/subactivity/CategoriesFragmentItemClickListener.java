/*
 * Opens the screen for a tapped category. The "recent" entry opens GameListActivity; any other
 * entry opens SubClassActivity with two lists of the same category, the first sorted by date and
 * the second by download_cnt.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.CategoryItem;

class CategoriesFragmentItemClickListener implements AdapterView.OnItemClickListener {
	final CategoriesFragment fragment;

	// 构造函数
	CategoriesFragmentItemClickListener(CategoriesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 子类
		String catArg = ((CategoryItem) fragment.categories.get(arg2)).getArg();
		String titleCategory = ((CategoryItem) fragment.categories.get(arg2)).getName();

		Log.w("CategoriesFragment", "ARG = " + catArg);
		// 最新
		if (catArg.equals("recent")) {
			// 点击最新，进入GameListActivity
			Intent intent = new Intent(fragment.context,
					GameListActivity.class);
			intent.putExtra("GameListArg", catArg);
			intent.putExtra("TitleArg", titleCategory);
			fragment.startActivity(intent);
		}
		// 二级分化
		else {
			Intent intent = new Intent(fragment.context,
					SubClassActivity.class);
			// For example, arg "rpg" puts "rpg" in both GameListArg1 and GameListArg2.
			intent.putExtra("GameListArg1", catArg);
			intent.putExtra("GameListArg2", catArg);
			intent.putExtra("GameListSort1", "date");
			intent.putExtra("GameListSort2", "download_cnt");
			intent.putExtra("TitleArg", titleCategory);
			fragment.startActivity(intent);
		}
	}

}
