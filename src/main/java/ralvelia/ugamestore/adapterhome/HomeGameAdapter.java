/*
 * Adapts a flat list of GameItem into rows, where each run of items sharing a section string forms
 * one section. At a section's first row the row shows its own inline header. Through
 * PinnedHeaderAdapter it also tells PinnedHeaderListView which floating header to draw, and when
 * to push that header up at a section's last row. Row and header clicks reach the subclass through
 * onDownloadClick and onItemClick, by way of the two listener classes. Title width and margins are
 * worked out once, from the widths given to the constructor.
 */
package ralvelia.ugamestore.adapterhome;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyClient;

public abstract class HomeGameAdapter extends BaseAdapter implements PinnedHeaderAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to GameItem in getItem and getView, so it must hold only
     * GameItem; a null list reports a count of 0.
     */
    private List items;
    private int itemWidth;//标题的宽度
    private int totalWidth;//整体布局宽度

    private int listType;
    private int referenceWidth;//参照物的宽度

    public HomeGameAdapter(Context c, List list, int tWidth, int lType, int rWidth) {
        this.items = list;
        context = c;
        inflater = LayoutInflater.from(c);
        this.totalWidth = tWidth;
        this.listType = lType;
        this.referenceWidth = rWidth;
        // Integer maths multiplies before dividing: totalWidth 720 and referenceWidth 160 give 720
        // - 156 = 564, while referenceWidth 100 gives 15600 / 160 = 97, so 623.
        this.itemWidth = totalWidth - referenceWidth * 156 / 160;
    }

    /**当前的item是否是一个section */
    private boolean isSectionStart(int position) {
        // The first row always starts a section, so it always shows an inline header.
        if (position == 0) {
            return true;
        } else if (position < 0) {
            return false;
        } else {
            GameItem currentGameItem = (GameItem) getItem(position);
            GameItem preGameItem = (GameItem) getItem(position - 1);
            // A null item or null section on either side never counts as a boundary, so that row
            // shows no inline header.
            if (currentGameItem == null || preGameItem == null) return false;
            String cSection = currentGameItem.getSection();
            String pSection = preGameItem.getSection();
            return (cSection != null && pSection != null) ? !cSection.equals(pSection) : false;
        }
    }

    /**当前的item是否是一个section 的结尾*/
    private boolean isSectionEnd(int position) {
        // 最后一项之后没有下一项
        if (position + 1 >= getCount()) return false;
        GameItem currentGameItem = (GameItem) getItem(position);
        GameItem nextGameItem = (GameItem) getItem(position + 1);
        if (currentGameItem == null || nextGameItem == null) return false;
        String cSection = currentGameItem.getSection();
        String nSection = nextGameItem.getSection();
        // The last row returns false above, so the final section's header is never pushed up.
        return (cSection != null && nSection != null) ? !cSection.equals(nSection) : false;
    }

    @Override
    public int getPinnedState(int section) {
        // The list view passes its first visible position minus its own header-view count, so a
        // negative value means a list header row is on top; 0 hides the floating header.
        if (getCount() == 0 || section < 0) {
            return 0;
        }

        // State 2 makes the list view slide the floating header up with the first row's bottom
        // edge; state 1 keeps it fixed at the top.
        return isSectionEnd(section) ? 2 : 1;
    }

    @Override
    public void bindHeader(View headerView, int position, int alpha) {
        GameItem gameItem = (GameItem) getItem(position);
        String section = gameItem.getSection();
        if (!TextUtils.isEmpty(section)) {
            ImageView icon = (ImageView) headerView.findViewById(R.id.item_icon);
            int gameItemType = gameItem.getType();
            // Types other than 1–3 set no image, so the header view keeps whatever icon it was
            // last bound with.
            switch (gameItemType) {
                case 1:
                    icon.setImageResource(R.drawable.home_mrtj_icon);
                    break;

                case 2:
                    icon.setImageResource(R.drawable.home_zjgx_icon);
                    break;

                case 3:
                    icon.setImageResource(R.drawable.home_rmyx_icon);
                    break;
            }
            ImageView moreIcon = (ImageView) headerView.findViewById(R.id.item_more);
            // Only type 2 shows the "more" icon, matching the inline header built in getView.
            if (2 == gameItem.getType()) {
                moreIcon.setVisibility(View.VISIBLE);
            } else {
                moreIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions are passed straight to List.get, which throws rather than
        // returning null.
        return items != null ? (GameItem) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list contents shift.
        return position;
    }

    public abstract void onDownloadClick(int position);

    public abstract void onItemClick(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are found and the holder is built only for a new row; recycled rows reuse the
        // holder stored in the tag.
        if (null == convertView) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.home_gamelist_item, parent, false);

            holder.joyTag = (ImageView) convertView.findViewById(R.id.joytag);
            holder.gameIcon = (NetworkImageView) convertView.findViewById(R.id.game_icon);
            holder.gameName = (TextView) convertView.findViewById(R.id.game_name);
            holder.gameCategory = (TextView) convertView.findViewById(R.id.game_cate);
            holder.downloadCount = (TextView) convertView.findViewById(R.id.game_dl_cnt);
            holder.gameSize = (TextView) convertView.findViewById(R.id.game_size);
            holder.downloadButton = (TextView) convertView.findViewById(R.id.game_download);
            holder.summary = (TextView) convertView.findViewById(R.id.game_summary);

            holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.item_head);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.item_more);
            holder.libaoTag = (ImageView) convertView.findViewById(R.id.libao_tag);
            convertView.setTag(holder);

            //设置标题的宽度
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // These layout params depend only on constructor widths, so they are set once at
            // creation. The title is placed right of the icon with width itemWidth.
            params.addRule(RelativeLayout.RIGHT_OF, holder.gameIcon.getId());
            // Top margin scales with the reference width: 160 gives 160*5/160 = 5 px, and 100
            // gives 500/160 = 3 px.
            params.setMargins(0, referenceWidth * 5 / 160, 0, 0);// 设置margin
            holder.gameName.setLayoutParams(params);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly, so getView relies on items being non-null whenever getCount
        // reports rows.
        GameItem gameItem = (GameItem) items.get(position);
        holder.gameName.setText(gameItem.getGameName());
        holder.gameCategory.setText(gameItem.getCategory());
        holder.downloadCount.setText(GenericMethod.formatCount(gameItem.getDownloadCount()) + context.getString(R.string.dl_count));
        holder.gameSize.setText(GenericMethod.formatFileSize(gameItem.getSize()));
        holder.gameIcon.setDefaultImageResId(R.drawable.default_game_icon);
        VolleyClient.loadNetworkImage(gameItem.getSmallIconUrl(), holder.gameIcon, gameItem.getSmallIconUrl());

        if (1 == gameItem.getSupportJoystick()) {
            holder.joyTag.setImageResource(R.drawable.joysticktag);
        } else {
            holder.joyTag.setImageResource(R.drawable.my_all_transparent);
        }
        if (1 == gameItem.getLibao()) {
            holder.libaoTag.setVisibility(View.VISIBLE);
        } else {
            holder.libaoTag.setVisibility(View.GONE);
        }
        // Maps the download state to a button label; 5 and any value not listed fall back to the
        // plain download label.
        switch (gameItem.getState()) {
            case 1:
                holder.downloadButton.setText(context.getString(R.string.dl_str));
                break;
            case 2:
                holder.downloadButton.setText(context.getString(R.string.pause_str));
                break;
            case 3:
                holder.downloadButton.setText(context.getString(R.string.continu_str));
                break;
            case 4:
                holder.downloadButton.setText(context.getString(R.string.wait_str));
                break;
            case 6:
                holder.downloadButton.setText(context.getString(R.string.unzip_str));
                break;
            case 7:
                holder.downloadButton.setText(context.getString(R.string.unzip_ing_str));
                break;
            case 8:
                holder.downloadButton.setText(context.getString(R.string.unzip_queuing_str));
                break;
            case 9:
                holder.downloadButton.setText(context.getString(R.string.install_str));
                break;
            case 10:
                holder.downloadButton.setText(context.getString(R.string.open_str));
                break;
            case 11:
                holder.downloadButton.setText(context.getString(R.string.update_str));
                break;
            default:
                holder.downloadButton.setText(context.getString(R.string.dl_str));
                break;
        }
        // The position tag is what DownloadClickListener unboxes on click, so it must be reset on
        // every bind or recycled rows would report a stale position.
        holder.downloadButton.setTag(position);
        // A fresh listener is attached on each bind, replacing any earlier one.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this));
        holder.summary.setText(gameItem.getSummary().trim());

        // The inline header uses the same type-to-icon rules as bindHeader, so the floating and
        // inline headers look alike.
        if (isSectionStart(position)) {
            if (1 == gameItem.getType()) {
                holder.itemIcon.setImageResource(R.drawable.home_mrtj_icon);
            } else if (2 == gameItem.getType()) {
                holder.itemIcon.setImageResource(R.drawable.home_zjgx_icon);
            } else if (3 == gameItem.getType()) {
                holder.itemIcon.setImageResource(R.drawable.home_rmyx_icon);
            }

            if (2 == gameItem.getType()) {
                holder.moreIcon.setVisibility(View.VISIBLE);
                // Only type-2 headers are clickable. The listener captures this row's position,
                // and other types clear the listener so a recycled row cannot keep an earlier one.
                holder.headLayout.setOnClickListener(new ItemClickListener(this, position));
            } else {
                holder.moreIcon.setVisibility(View.GONE);
                holder.headLayout.setOnClickListener(null);
            }
            holder.headLayout.setVisibility(View.VISIBLE);
        } else {
            // The header is hidden explicitly, because a recycled view may come from a
            // section-start row where it was shown.
            holder.headLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
