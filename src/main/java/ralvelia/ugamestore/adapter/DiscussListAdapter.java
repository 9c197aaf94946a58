/*
 * Binds CommentGroup entries to discussion rows showing author, time, message, avatar and up to
 * two reply lines. getView reuses a per-row ItemViewHolder via the view tag and picks one of three
 * reply layouts by reply count: one reply, two replies, or a first reply plus a summary line
 * counting the rest. buildReplyText styles each reply as sender, connector, recipient and message,
 * each with its own spans. Each layout attaches its own listener classes, so how a reply click is
 * handled depends on how many replies the group has.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.VolleyClient;

public abstract class DiscussListAdapter extends BaseAdapter{

	private List items;
	private Context context;
	private LayoutInflater inflater;// called from the context
	
	
	public DiscussListAdapter(Context context, List items) {
   		this.items = items;
   		this.context = context;
   		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items!=null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items!=null ? (CommentGroup)items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Joins the four parts into one string and records their boundaries in SPANSEQ: entry k is
	 * where part k starts, and entry 4 is the end. For example, part lengths 3, 9, 5 and 2 give 0,
	 * 3, 12, 17, 19. A null argument throws NullPointerException at length().
	 */
	private SpannableStringBuilder buildReplyText(String username1, String replystr, String username2, String strSpanned){
		int startP = 0;
		int []SPANSEQ = new int[5];
		SPANSEQ[startP] = startP; startP += 1;
		SPANSEQ[startP] = SPANSEQ[startP-1] + username1.length(); startP += 1;
		SPANSEQ[startP] = SPANSEQ[startP-1] + replystr.length(); startP += 1;
		SPANSEQ[startP] = SPANSEQ[startP-1] + username2.length(); startP += 1;
		SPANSEQ[startP] = SPANSEQ[startP-1] + strSpanned.length();
			
		String target = username1 + replystr + username2 + strSpanned;
		SpannableStringBuilder builder = new SpannableStringBuilder(target);
		// Both user names get the grey color and a 14 dp size (the true flag means dip units). The
		// connector and the message stay black at the view's own size.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), SPANSEQ[0], SPANSEQ[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的前景色
		builder.setSpan(new AbsoluteSizeSpan(14, true), SPANSEQ[0], SPANSEQ[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置fontsize
		
		builder.setSpan(new ForegroundColorSpan(Color.BLACK), SPANSEQ[1], SPANSEQ[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的前景色
		
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), SPANSEQ[2], SPANSEQ[3], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的前景色
		builder.setSpan(new AbsoluteSizeSpan(14, true), SPANSEQ[2], SPANSEQ[3], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置fontsize
		
		builder.setSpan(new ForegroundColorSpan(Color.BLACK), SPANSEQ[3], SPANSEQ[4], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的前景色
		return builder;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
 		if(convertView == null) {
 			holder=new ItemViewHolder(this);
 			// A new row is inflated only when there is no recycled view to reuse; the holder is
 			// then stored as the row's tag.
 			convertView = inflater.inflate(R.layout.discuss_item, null);
 			
 			holder.userIcon = (NetworkImageView)convertView.findViewById(R.id.user_icon);
 			holder.userName = (TextView)convertView.findViewById(R.id.username);
 			holder.time = (TextView)convertView.findViewById(R.id.distime);
 			holder.message = (TextView)convertView.findViewById(R.id.dismsg);
 			holder.firstReply = (TextView)convertView.findViewById(R.id.replymsg1);
 			holder.secondReply = (TextView)convertView.findViewById(R.id.replymsg2);
 			
			convertView.setTag(holder);
 		}
 		else {
 			holder=(ItemViewHolder)convertView.getTag();
 		}
 		
		final CommentGroup comment = (CommentGroup)items.get(position);
		holder.userName.setText(comment.getUserName());
		holder.time.setText(comment.getTime());
		holder.message.setText(comment.getMessage());
		holder.userIcon.setDefaultImageResId(R.drawable.default_user);
		final String defImg = comment.getUserIcon();
		VolleyClient.loadNetworkImage(defImg, holder.userIcon, defImg);
		
		final List<CommentItem> commentItems = comment.getReplies();
		
		// Both reply lines carry the row position, so their listeners can tell which comment group
		// was clicked.
		holder.firstReply.setTag(position);
		holder.secondReply.setTag(position);
		
		// A null or empty reply list hides both lines. Because rows are recycled, every branch
		// sets the visibility of both lines explicitly.
		if(commentItems != null && commentItems.size() > 0) {	
			
			// With one reply the second line is hidden. The ":\n" appended to the recipient starts
			// the message on a new line.
			if(commentItems.size() == 1) {
				holder.firstReply.setVisibility(View.VISIBLE);
				holder.secondReply.setVisibility(View.GONE);
				holder.firstReply.setText(buildReplyText(commentItems.get(0).fromUserName, context.getString(R.string.replystr), commentItems.get(0).toUserName+":\n", commentItems.get(0).message));
				holder.firstReply.setOnClickListener(new ActionClickListener(this));	
			}
			else if (commentItems.size() == 2) {
				holder.firstReply.setVisibility(View.VISIBLE);
				holder.secondReply.setVisibility(View.VISIBLE);
				holder.firstReply.setText(buildReplyText(commentItems.get(0).fromUserName, context.getString(R.string.replystr), commentItems.get(0).toUserName+":\n", commentItems.get(0).message));
				holder.secondReply.setText(buildReplyText(commentItems.get(1).fromUserName, context.getString(R.string.replystr), commentItems.get(1).toUserName+":\n", commentItems.get(1).message));
				holder.secondReply.setGravity(Gravity.LEFT);
				holder.firstReply.setOnClickListener(new ItemActionClickListener(this));
				holder.secondReply.setOnClickListener(new ItemSecondaryClickListener(this));
			}
			else {
				holder.firstReply.setVisibility(View.VISIBLE);
				holder.secondReply.setVisibility(View.VISIBLE);
				holder.firstReply.setText(buildReplyText(commentItems.get(0).fromUserName, context.getString(R.string.replystr), commentItems.get(0).toUserName+":\n", commentItems.get(0).message));
				holder.secondReply.setText(String.format(context.getString(R.string.otherreplystr), (commentItems.size()-1)));
				holder.secondReply.setGravity(Gravity.CENTER_HORIZONTAL);
				holder.firstReply.setOnClickListener(new ItemActionAltClickListener(this));
				holder.secondReply.setOnClickListener(new ItemSingleClickListener(this));
			}
		}
		else{
			holder.firstReply.setVisibility(View.GONE);
			holder.secondReply.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public abstract void onReplyClicked(int position);
	public abstract void onReplyItemClicked(int position1, int position2);

}
