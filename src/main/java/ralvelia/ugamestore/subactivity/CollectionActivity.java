/*
 * Lists game collections page by page from the network in a ListView with a footer. onCreate reads
 * the display metrics, attaches the footer and builds the adapter over a shared item list. It then
 * installs click and scroll listeners and requests the first page. loadItems appends a parsed JSON
 * page to that list and refreshes the adapter, and showEmptyView swaps in an error panel when
 * nothing has loaded. The paging fields nextPage, hasMore, loading and pageIndex are
 * package-visible, and nothing in this class changes them after they are set up.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.CollectionAdapter;
import ralvelia.ugamestore.adapter.CollectionItem;
import ralvelia.ugamestore.network.XiaouApi;

public class CollectionActivity extends UmengBaseActivity {

    Context context;

    View footerView;

    private CollectionAdapter adapter;

    ListView listView = null;

    List<CollectionItem> items;

    protected boolean loading = false;

    /**
     * Pages are numbered from 0 and requested 10 items at a time; since onCreate fetches page 0,
     * nextPage starts at 0 + 1 = 1.
     */
    private final int firstPage = 0;

    private final int pageSize = 10;

    private final int pageStep = 1;

    int nextPage = firstPage + pageStep;

    boolean hasMore = false;

    TextView errorText;
    Button refreshButton;
    ImageView waitImage;
    AnimationDrawable waitAnimation;

    int pageIndex;

    /**
     * With no items, the first call inflates the network error panel into the list's parent, wires
     * its refresh button and registers it as the empty view. Later calls only hide the list and
     * show the panel. Nothing happens once items exist.
     */
    final void showEmptyView() {
        if (listView != null) {
            if (items.size() == 0 && listView.getEmptyView() == null) {

                LinearLayout emptyLayout = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.network_error, null);
                // LinearLayout params with no centring rule, so the panel simply fills the parent.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                ViewGroup parent = (ViewGroup) listView.getParent();
                parent.addView(emptyLayout, layoutParams);

                errorText = (TextView) emptyLayout.findViewById(R.id.mtv);
                waitImage = (ImageView) emptyLayout.findViewById(R.id.waitdh);
                waitAnimation = (AnimationDrawable) waitImage.getBackground();
                refreshButton = (Button) emptyLayout.findViewById(R.id.refreshbtn);

                refreshButton
                        .setOnClickListener(new CollectionRefreshClickListener(
                                CollectionActivity.this));
                listView.setEmptyView(emptyLayout);
            } else if (items.size() == 0) {
                listView.setVisibility(View.GONE);
                listView.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The page number is passed through unchanged, together with the fixed page size of 10.
     */
    void requestPage(int page) {

        XiaouApi.getCollection("zh_CN", page, pageSize,
                new CollectionCallback(CollectionActivity.this));
    }

    /**
     * Appends to the items already shown, so successive pages accumulate; the adapter is refreshed
     * even when a page added nothing.
     */
    void loadItems(JSONArray array) {
        int collid = 0;
        String collname = "";
        String colldesc = "";
        String collimg = "";

        // An entry with a JSON error is skipped and not added.
        for (int i = 0; i < array.length(); i++) {
            try {
                collid = array.getJSONObject(i).getInt("coll_id");
                collname = array.getJSONObject(i).getString("coll_name");
                colldesc = array.getJSONObject(i).getString("coll_desc");
                collimg = array.getJSONObject(i).getString("coll_img_url");
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            CollectionItem item = new CollectionItem(collname,
                    collid, colldesc, collimg);
            items.add(item);
        }

        adapter.notifyDataSetChanged();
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
        setContentView(R.layout.collection);
        context = this;

        readScreenMetrics();
        listView = (ListView) findViewById(R.id.mlistview);
        // The footer is added before setAdapter, which ListView requires on releases before API
        // 19.
        footerView = getLayoutInflater().inflate(R.layout.footer, null);
        listView.addFooterView(footerView);

        items = new ArrayList();
        // Image width is 0.377 of the screen after 8 dp of margin, truncated. At 1080 px and 480
        // dpi, 8 dp is 24 px, so 1056 * 0.377 = 398.1, giving 398.
        adapter = new CollectionAdapter(
                context,
                items,
                (int) ((screenWidth - densityDpi * 8 / 160) * 0.377F));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CollectionItemClickListener(
                CollectionActivity.this));
        listView.setOnScrollListener(new CollectionScrollListener(
                CollectionActivity.this));

        // Only page 0 is requested here.
        requestPage(firstPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    @Override
    protected void onPause() {
        super.onPausePage("CollectionPage");
    }

    @Override
    protected void onResume() {
        super.onResumePage("CollectionPage");
    }
}
