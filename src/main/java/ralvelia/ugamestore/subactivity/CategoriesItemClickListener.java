/*
 * Opens the screen for a category tapped in CategoriesActivity's grid. "recent" goes to
 * GameListActivity with the arg and title; any other arg goes to SubClassActivity, which shows
 * that category twice, sorted by date and by download_cnt.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import ralvelia.ugamestore.adapter.CategoryItem;

class CategoriesItemClickListener implements AdapterView.OnItemClickListener
{
	final CategoriesActivity activity;

	// 构造函数
	CategoriesItemClickListener(CategoriesActivity nactivity)
	{
		activity = nactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// 子类
		String catArg = ((CategoryItem) activity.categories.get(arg2)).getArg();
		String titleCategory = ((CategoryItem) activity.categories.get(arg2)).getName();

		Log.w("CategoriesActivity", "ARG = " + catArg);
		// 最新
		if (catArg.equals("recent"))
		{
			// 点击最新，进入GameListActivity
			Intent intent = new Intent(activity.context,
					GameListActivity.class);
			intent.putExtra("GameListArg", catArg);
			intent.putExtra("TitleArg", titleCategory);
			activity.startActivity(intent);
		} 
		// 二级分化
		else
		{
			Intent intent = new Intent(activity.context,
					SubClassActivity.class);
			// Both lists get the same category arg; only the sort keys below differ.
			intent.putExtra("GameListArg1", catArg);
			intent.putExtra("GameListArg2", catArg);
			intent.putExtra("GameListSort1", "date");
			intent.putExtra("GameListSort2", "download_cnt");
			intent.putExtra("TitleArg", titleCategory);
			activity.startActivity(intent);
		}
	}

}
