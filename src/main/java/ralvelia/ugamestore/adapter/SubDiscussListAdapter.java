/*
 * List adapter that renders each CommentItem as one styled reply text: the sender's name, a reply
 * word, the target user's name followed by a colon and a line break, and then the message. getView
 * recycles rows through a SubDiscussViewHolder kept in the view tag, and it builds a new
 * SpannableStringBuilder with buildReplyText on every bind.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ralvelia.ugamestore.R;

public class SubDiscussListAdapter extends BaseAdapter
{
	// data
	private List items;
	// other
	private Context context;
	private LayoutInflater inflater;
	
	// reply Spannable
	private SpannableStringBuilder buildReplyText(String user, String replyto, String floorstr, String content)
	{
		// The segment offsets are cumulative, each start being the previous end; e.g. lengths 3,
		// 2, 5 and 8 give the ranges [0,3), [3,5), [5,10) and [10,18), which match the
		// concatenated text below. Only four of the five slots are filled.
		int[] start = new int[5];
		int[] end   = new int[5];
		
		start[0] = 0;
		end[0] = start[0] + user.length();
		start[1] = end[0];
		end[1] = start[1] + replyto.length();
		start[2] = end[1];
		end[2] = start[2] + floorstr.length(); 
		start[3] = end[2];
		end[3] = start[3]+content.length();
		
		String text = user + replyto + floorstr + content;
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		
		// The user and target-name segments are drawn in the #FF666666 color at 14dp (the true
		// flag means device-independent pixels); the reply word and the content are black at the
		// view's default size.
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), start[0], end[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		sb.setSpan(new AbsoluteSizeSpan(14, true), start[0], end[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.BLACK), start[1], end[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), start[2], end[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new AbsoluteSizeSpan(14, true), start[2], end[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.BLACK), start[3], end[3], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return sb;		
	}
	
	public SubDiscussListAdapter(Context context, List data)
	{
		items = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount() 
	{
		// A null list gives zero rows.
		return (null != items)? items.size() : 0;
	}

	public Object getItem(int position) 
	{
		// Elements are cast to CommentItem, so the list must hold only CommentItem objects.
		return (null != items)? (CommentItem)items.get(position) : null;
	}

	public long getItemId(int position) 
	{		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		// no convert View, init ViewHolder and View
		SubDiscussViewHolder holder;
		if (convertView == null)
		{
			holder = new SubDiscussViewHolder(this);
			// The row is inflated with a null parent, so the list does not apply the root layout
			// params from the XML.
			convertView = inflater.inflate(R.layout.subdiscuss_item, null);
			holder.replyText = (TextView)convertView.findViewById(R.id.replymsg);			
			convertView.setTag(holder); // save ViewHolder
		}
		// otherwise, get ViewHolder
		else
		{
			holder = (SubDiscussViewHolder)convertView.getTag();
		}
		// get item;
		CommentItem item = (CommentItem)items.get(position);
		
		// The colon and line break are appended to the target name, so the message starts on a new
		// line and the suffix takes the gray 14dp style of that segment.
		holder.replyText.setText(buildReplyText(item.fromUserName, context.getString(R.string.replystr), item.toUserName + ":\n", item.message));
		
		return convertView;
	}

}
