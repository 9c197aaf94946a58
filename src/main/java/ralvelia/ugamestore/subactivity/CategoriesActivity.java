/*
 * Shows game categories in a grid loaded from the network. onCreate reads the display metrics and
 * looks up the wait layout. It then builds an empty list and adapter for the grid and asks
 * XiaouApi for the category list, with a callback bound to this activity. loadCategories turns a
 * JSON array into CategoryItem entries in that shared list and refreshes the adapter.
 * showEmptyView swaps in an error panel while the list is still empty. The metrics must be read
 * before the adapter is built, because the adapter takes them as constructor arguments.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.CategoryAdapter;
import ralvelia.ugamestore.adapter.CategoryItem;
import ralvelia.ugamestore.network.XiaouApi;

public class CategoriesActivity extends UmengBaseActivity {

    Context context;

    private CategoryAdapter adapter;

    GridView gridView = null;

    /**
     * Backing list shared with the adapter, which is handed this same instance; entries are
     * appended in place and announced with notifyDataSetChanged rather than the list being
     * replaced.
     */
    List categories;

    boolean loading = false;

    LinearLayout waitLayout;

    /**
     * These views are filled only when showEmptyView first builds the error panel, so they stay
     * null until then.
     */
    TextView errorText;
    Button refreshButton;
    ImageView waitImage;
    AnimationDrawable waitAnimation;

    /**
     * With an empty list, the first call inflates the network error layout, adds it to the grid's
     * parent centred and filling it, wires its refresh button and registers it as the grid's empty
     * view. Later calls only hide the grid and show that panel. Once any item is loaded it does
     * nothing.
     */
    final void showEmptyView() {
        if (gridView != null) {
            if (categories.size() == 0 && gridView.getEmptyView() == null) {

                LinearLayout emptyLayout = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.network_error, null);
                // These are RelativeLayout params, so the centring rule only takes effect when the
                // grid's parent is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                ViewGroup parent = (ViewGroup) gridView.getParent();
                parent.addView(emptyLayout, layoutParams);

                errorText = (TextView) emptyLayout.findViewById(R.id.mtv);
                waitImage = (ImageView) emptyLayout.findViewById(R.id.waitdh);
                waitAnimation = (AnimationDrawable) waitImage.getBackground();
                refreshButton = (Button) emptyLayout
                        .findViewById(R.id.refreshbtn);
                refreshButton
                        .setOnClickListener(new CategoriesRefreshClickListener(
                                CategoriesActivity.this));
                gridView.setEmptyView(emptyLayout);
            } else if (categories.size() == 0) {
                gridView.setVisibility(View.GONE);
                gridView.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends and never clears, so each call adds to what earlier calls loaded; the adapter is
     * notified even when every entry was skipped.
     */
    void loadCategories(JSONArray array) {
        String catname = null, sicon_url = null, icon_url = null, arg = null;
        int gamenum = 0;

        // The values are declared outside the loop, but the catch skips the entry, so an entry with
        // a missing field adds no item.
        for (int i = 0; i < array.length(); i++) {
            try {
                catname = array.getJSONObject(i).getString("cat_name");
                sicon_url = array.getJSONObject(i).getString("sicon_url");
                icon_url = array.getJSONObject(i).getString("icon_url");
                arg = array.getJSONObject(i).getString("arg");
                gamenum = array.getJSONObject(i).getInt("game_num");
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            CategoryItem item = new CategoryItem(catname, sicon_url, icon_url,
                    arg, gamenum);
            categories.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    private void initWaitLayout() {
        waitLayout = (LinearLayout) findViewById(R.id.mwait);
    }

    private void initViews() {
        setupGridView();
        requestCategories();
    }

    final void requestCategories() {

        XiaouApi.getCategory("zh_CN", new CategoriesCallback(this));
    }

    /**
     * The list is created before the adapter so the adapter and this activity hold one shared
     * instance.
     */
    private void setupGridView() {
        categories = new ArrayList();
        gridView = (GridView) findViewById(R.id.category_list);
        adapter = new CategoryAdapter(context, categories, screenWidth,
                screenHeight, densityDpi);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new CategoriesItemClickListener(this));
    }

    private float density;
    private int densityDpi;
    private int screenWidth;
    private int screenHeight;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void readScreenMetrics() {
        // Both branches read the default display's metrics the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
            densityDpi = metrics.densityDpi;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
            densityDpi = metrics.densityDpi;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories_new);
        context = this;

        // Must precede initViews, whose adapter receives screenWidth, screenHeight and densityDpi
        // as constructor arguments.
        readScreenMetrics();

        initWaitLayout();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    protected void onPause() {
        // The base class page hook is called with the page name, the same name used in onResume.
        super.onPausePage("CategoryPage");
    }

    @Override
    protected void onResume() {
        super.onResumePage("CategoryPage");
    }
}
