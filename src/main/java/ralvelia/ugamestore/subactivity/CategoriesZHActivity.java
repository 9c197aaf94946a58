/*
 * Builds a two-part category page from the network: a row of head tags, then a list of categories
 * that each show up to six sub tags. onCreate reads the display metrics and binds the wait,
 * content and error views from the layout. It then creates the two lists, finds their containers
 * and requests data through XiaouApi with a callback bound to this activity. loadCategories parses
 * two JSON arrays into TagGroup and CategoryGroup entries, and renderTags inflates one view per
 * entry, sized from the stored metrics. Click listeners receive list indexes, so the order of the
 * views must match the order of the lists.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.VolleyClient;

public class CategoriesZHActivity extends UmengBaseActivity {

    Context context;

    /**
     * Head tags, in the order their views are added; TagClickListener gets an index into this
     * list.
     */
    List<TagGroup> categories;

    /**
     * Categories whose titles array holds the category name at index 0 and its sub tag names after
     * it.
     */
    List<CategoryGroup> subCategories;

    boolean loading = false;
    LinearLayout waitLayout;
    LinearLayout contentLayout;
    ScrollView scrollView;
    private LinearLayout tagLayout;
    private SPViewGroup headView = null;

    TextView errorText;
    Button refreshButton;
    ImageView waitImage;
    AnimationDrawable waitAnimation;

    /**
     * Here the error panel and refresh button already live in the activity layout, so they are
     * bound once rather than inflated on demand.
     */
    private void initViews() {

        waitLayout = (LinearLayout) findViewById(R.id.mwait);
        contentLayout = (LinearLayout) findViewById(R.id.mll);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        errorText = (TextView) findViewById(R.id.mtv);
        waitImage = (ImageView) findViewById(R.id.waitdh);
        waitAnimation = (AnimationDrawable) waitImage.getBackground();
        refreshButton = (Button) findViewById(R.id.refreshbtn);
        refreshButton.setOnClickListener(new CategoriesRefreshClickListener2(
                CategoriesZHActivity.this));
    }

    /**
     * The first array gives head tags from name and icon, the second gives categories from
     * cat_names and icon. An entry missing a field is skipped, and both lists are appended to,
     * never cleared.
     */
    final void loadCategories(JSONArray array, JSONArray array2) {
        String name = null, icon = null;
        TagGroup tag;
        for (int i = 0; i < array.length(); i++) {
            tag = new TagGroup(CategoriesZHActivity.this);
            try {
                name = array.getJSONObject(i).getString("name");
                icon = array.getJSONObject(i).getString("icon");
                tag.title = name;
                tag.url = icon;
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            categories.add(tag);
        }

        String aname = null, aicon = null;
        String[] anames;
        for (int j = 0; j < array2.length(); j++) {
            anames = null;
            CategoryGroup aninfo = new CategoryGroup(CategoriesZHActivity.this);
            try {
                aname = array2.getJSONObject(j).getString("cat_names");
                aicon = array2.getJSONObject(j).getString("icon");
                aninfo.argAll = aname;
                aninfo.desc = aicon;
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            // A null or whitespace-only cat_names leaves nothing to split, so that entry is
            // dropped.
            if (aninfo.argAll == null || aninfo.argAll.trim().equals("")) {
                continue;
            }
            // the first entry is the category title, the rest are its sub tags
            anames = aninfo.argAll.split("\\+");
            // With cat_names "Action+Shooter+Racing", titles becomes [Action, Shooter, Racing];
            // the plus is escaped because split takes a regular expression.
            aninfo.titles = anames;
            subCategories.add(aninfo);
        }
        renderTags();
    }

    private void initLists() {
        categories = new ArrayList();
        subCategories = new ArrayList();
        findTagViews();
        requestCategories();
    }

    private void findTagViews() {
        tagLayout = (LinearLayout) findViewById(R.id.mtagview);
        headView = (SPViewGroup) findViewById(R.id.mheadview);
    }

    /**
     * Adds views to headView and tagLayout without removing earlier ones, so a second call
     * duplicates them. Each part is skipped when its container was not found or its list is empty.
     */
    private void renderTags() {
        View view;
        NetworkImageView iconView;
        TextView nameView;
        LinearLayout.LayoutParams params;
        if (headView != null && categories.size() > 0) {
            // The width is a quarter of the screen after 4 px and 10 dp are taken off, in integer
            // pixels. At 1080 px wide and 480 dpi, 10 dp is 480*10/160 = 30, so (1080 - 34) / 4 =
            // 261. One params object is shared by every view it is set on.
            params = new LinearLayout.LayoutParams(
                    (screenWidth - (4 + densityDpi * 10 / 160)) / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < categories.size(); i++) {
                // Inflated against headView with attachToRoot false so the layout params come from
                // it, then added explicitly below.
                view = getLayoutInflater().inflate(R.layout.cat_head_tag_item,
                        headView, false);
                // Two dp of vertical padding, 6 px at 480 dpi.
                view.setPadding(0, densityDpi * 2 / 160, 0, densityDpi * 2
                        / 160);
                iconView = (NetworkImageView) view.findViewById(R.id.tag_icon);
                nameView = (TextView) view.findViewById(R.id.tag_name);
                nameView.setText(((TagGroup) categories.get(i)).title);
                nameView.setLayoutParams(params);
                // The default icon is set before the network load so the slot shows it until the
                // image arrives, or if it never does.
                iconView.setDefaultImageResId(R.drawable.default_game_icon);
                VolleyClient.loadNetworkImage(((TagGroup) categories.get(i)).url,
                        iconView,
                        ((TagGroup) categories.get(i)).url);

                // The index i ties the click to categories.get(i).
                view.setOnClickListener(new TagClickListener(
                        CategoriesZHActivity.this, i));
                headView.addView(view);
            }
        }

        if (tagLayout != null && subCategories.size() > 0) {
            params = new LinearLayout.LayoutParams(
                    (screenWidth - (4 + densityDpi * 10 / 160)) / 4,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < subCategories.size(); i++) {
                view = getLayoutInflater().inflate(R.layout.cat_cat_tag_item,
                        tagLayout, false);
                SPViewGroup catSubLayout = (SPViewGroup) view
                        .findViewById(R.id.msubtag);
                // Vertical margin of 18 dp, 54 px at 480 dpi.
                catSubLayout.setViewMarginV(densityDpi * 18 / 160);

                iconView = (NetworkImageView) view.findViewById(R.id.tag_icon);
                nameView = (TextView) view.findViewById(R.id.tag_name);
                nameView.setText(((CategoryGroup) subCategories.get(i)).titles[0]);
                iconView.setDefaultImageResId(R.drawable.default_game_icon);
                VolleyClient.loadNetworkImage(((CategoryGroup) subCategories
                        .get(i)).desc, iconView, ((CategoryGroup) subCategories
                        .get(i)).desc);
                // Only the inner tagview handles the category click, and its listener gets the
                // category index i.
                view.findViewById(R.id.tagview).setOnClickListener(
                        new CategoryClickListener(CategoriesZHActivity.this, i));
                // show at most six sub tags per category
                int count = ((CategoryGroup) subCategories.get(i)).titles.length - 1;
                // A titles array of length 9 gives 8 sub tags, capped to 6, so titles[1] to
                // titles[6] are shown; a category with only its name gives 0 and no sub tags.
                if (count > 6) {
                    count = 6;
                }
                TextView subTag;
                View subTagView;
                for (int j = 0; j < count; j++) {
                    subTagView = getLayoutInflater().inflate(
                            R.layout.cat_sub_tag_item, catSubLayout, false);
                    subTag = (TextView) subTagView
                            .findViewById(R.id.sub_tag_name);

                    subTag.setLayoutParams(params);
                    // j + 1 skips the category name at index 0; the listener receives the sub tag
                    // index j and the category index i.
                    subTag.setText(((CategoryGroup) subCategories.get(i)).titles[j + 1]);
                    subTag.setOnClickListener(new CategoryIndexClickListener(
                            CategoriesZHActivity.this, j, i));
                    catSubLayout.addView(subTagView);
                }
                tagLayout.addView(view);
            }
        }
    }

    final void requestCategories() {
        XiaouApi.getCategoryNew("zh_CN", new CategoriesCallback2(
                CategoriesZHActivity.this));
    }

    private float density;
    private int densityDpi;
    private int screenWidth;
    private int screenHeight;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void readScreenMetrics() {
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
        setContentView(R.layout.categories_new_zh);
        context = this;

        // Must run before initLists, since renderTags reads these metrics.
        readScreenMetrics();
        // Binds the wait and error views before any request is sent.
        initViews();

        initLists();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    protected void onPause() {
        super.onPausePage("CategoryZHPage");
    }

    @Override
    protected void onResume() {
        super.onResumePage("CategoryZHPage");
    }
}
