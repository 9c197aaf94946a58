/*
 * List adapter for a winners list with three row kinds, picked per item by WinnerItem.sType: 0 is
 * a section title, 1 a lucky-draw result and 2 a points prize; any other type is drawn as a title.
 * As a PinnedSectionAdapter it reports only position 0 as pinned. getView inflates a row and
 * caches a holder for its type in the row tag, or reads that holder back from a recycled row, then
 * fills it. The ListView recycles rows by the type that getItemViewType returns, so the holder
 * cast matches the row. Colored text comes from two SpannableStringBuilder helpers.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ralvelia.ugamestore.R;

public class WinnersInfoAdapter extends BaseAdapter implements PinnedSectionAdapter
{
	/**
	 * 中奖信息节点类型
	 */
	private final String guajiangType = "guajiang";
	/**
	 * These two and guajiangType are the jfSource values that select the source label of a
	 * points-prize row; any other value shows an empty label.
	 */
	private final String duijiangType = "duijiang";
	private final String luckyType = "lucky";
	/**
	 * 数据项及布局相关参数
	 */
	private List items; // item集合
	private Context context; // 应用上下文
	private LayoutInflater inflater; // 布局
	private int itemWidth; // 空间宽度
	private int scaleUnit; // 适配手机比例
	
	public WinnersInfoAdapter(Context context, List data, int width, int scale)
	{
		items = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.scaleUnit = scale;
		// The width of the lucky info text is the given width minus 76 scaled units, in integer
		// math; e.g. width 720 and scale 240 give 76*240/160 = 114, so itemWidth is 606.
		this.itemWidth = width - (76*scale/160);
	}
	
	// 字符信息SpannableStringBuilder for WinnersType
	private SpannableStringBuilder buildWinnerText(String s1, String s2)
	{
		// Two cumulative ranges: s1 is black and s2 is in the #FFFF6100 color. E.g. lengths 4 and
		// 6 give [0,4) and [4,10).
		int[] start = new int[3];
		int[] end = new int[3];
		
		start[0] = 0;
		end[0] = start[0] + s1.length();
		start[1] = end[0];
		end[1] = start[1] + s2.length();		
		
		String text = s1 + s2;
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		
		sb.setSpan(new ForegroundColorSpan(Color.BLACK), start[0], end[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6100")), start[1], end[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return sb;
	}
	
	// 字符信息SpannableStringBuilder for LuckyType
	private SpannableStringBuilder buildLuckyText(String s1, String s2, String s3)
	{
		// Three cumulative ranges are used, of four slots: the first and third segments are in the
		// #FFFF6100 color and the middle one is black. E.g. lengths 3, 2 and 5 give [0,3), [3,5)
		// and [5,10).
		int[] start = new int[4];
		int[] end = new int[4];
		
		start[0] = 0;
		end[0] = start[0] + s1.length();
		start[1] = end[0];
		end[1] = start[1] + s2.length();
		start[2] = end[1];
		end[2] = start[2] + s3.length();
		
		String text = s1 + s2 + s3;
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6100")), start[0], end[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.BLACK), start[1], end[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6100")), start[2], end[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	// ******************************************************************************************************
	// for PinnedSectionAdapter******************************************************************************
	public boolean isItemPinned(int position){ return position == 0; }
	// for BaseAdapter***************************************************************************************
	public int getCount(){return (null != items)? items.size() : 0;}
	/**
	 * Elements are cast to WinnerItem, so the list must hold only WinnerItem objects.
	 */
	public Object getItem(int position){return (null != items)? (WinnerItem)items.get(position) : null;}
	public long getItemId(int position){return position;}
	public int getItemViewType(int position)
	{
		int type = 0;
		// A position out of range is logged and reported as type 0 (title) instead of throwing.
		if (position >= 0 && position < items.size())
		{
			type = ((WinnerItem)items.get(position)).sType;
		}
		else
		{
			Log.w("WinnersInfoAdapter", "getViewType position ERROR");
		}
		return type;
	}
	/**
	 * The ListView keeps one recycle pool per type, and the three pools match the sType values 0,
	 * 1 and 2.
	 */
	public int getViewTypeCount(){return 3;}
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View retView = convertView;
		// 取每个项的View类型
		int type = getItemViewType(position);
		// 用于缓存三类View的模型对象
		TitleViewHolder2 holderTitle = null;
		LuckyViewHolder  holderLucky = null;
		PrizeViewHolder  holderPrize = null;
		// Only a newly created row gets a holder built for its type; its child views are looked up
		// just once, here.
		if (retView == null) 
		{
			// 根据不同的type（即不同的View），选择并实例化View
			switch (type) 
			{
			case 0:
				holderTitle = new TitleViewHolder2(this);
				// 此处使用listtitle_item布局
				retView = inflater.inflate(R.layout.listtitle_item, null);
				holderTitle.titleText=(TextView)retView.findViewById(R.id.type_title);
				retView.setTag(holderTitle);
				break;
			case 1:
				holderLucky = new LuckyViewHolder(this);
				// 此处使用lucky_item布局
				retView = inflater.inflate(R.layout.lucky_item, parent, false);
				// 取View的成员
				holderLucky.dataText=(TextView)retView.findViewById(R.id.data);
				holderLucky.infoText=(TextView)retView.findViewById(R.id.info);
				holderLucky.luckyCodeText=(TextView)retView.findViewById(R.id.luckycode);
				holderLucky.myCodeText=(TextView)retView.findViewById(R.id.mycode);
				holderLucky.noticeText=(TextView)retView.findViewById(R.id.zjnotice);
				retView.setTag(holderLucky);
				// 设置lucky布局中TextView的layout_width的值
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, holderLucky.dataText.getId());
				params.setMargins(0, 0*scaleUnit/160, 0, 0);
				holderLucky.infoText.setLayoutParams(params);
				break;
			case 2:
				holderPrize = new PrizeViewHolder(this);
				// 此处使用jfzj_item布局
				retView = inflater.inflate(R.layout.jfzj_item, parent, false);	
				// 取View的成员
				holderPrize.infoText=(TextView)retView.findViewById(R.id.info);
				holderPrize.sourceText=(TextView)retView.findViewById(R.id.source);
				holderPrize.dataText=(TextView)retView.findViewById(R.id.data);
				retView.setTag(holderPrize);
				break;
			default:
				holderTitle = new TitleViewHolder2(this);
				// 此处使用listtitle_item布局
				retView = inflater.inflate(R.layout.listtitle_item, null);
				// 取View的成员
				holderTitle.titleText=(TextView)retView.findViewById(R.id.type_title);
				retView.setTag(holderTitle);
				break;
			}
		}
		// 复用已有的View,并根据不同的type，读取并转型View的Tag,以获取此View类型中包含的模型对象
		else 
		{
			switch (type) 
			{
			case 0:
				// A recycled row is of the same view type, so its tag holds the holder that
				// matches this type.
				holderTitle = (TitleViewHolder2)retView.getTag();
				break;
			case 1:
				holderLucky =  (LuckyViewHolder)retView.getTag();
				break;
			case 2:
				holderPrize =  (PrizeViewHolder)retView.getTag();
				break;
			default:
				holderTitle = (TitleViewHolder2)retView.getTag();
				break;
			}
		}
		// 实际填充数据
		WinnerItem item = (WinnerItem)items.get(position);
		// 根据不同的type，填充View中不同的模型对象对应的成员
		switch (type) 
		{
		case 0:
			holderTitle.titleText.setText(item.title);
			break;
		case 1:
			holderLucky.dataText.setText(item.time);
			// The user name and the gift name are in the #FFFF6100 color, with the black get_str
			// word between them.
			holderLucky.infoText.setText(buildLuckyText(item.userName, context.getString(R.string.get_str), item.giftName));
			holderLucky.luckyCodeText.setText(buildWinnerText(context.getString(R.string.zj_code_str), item.code));
			holderLucky.myCodeText.setText(context.getString(R.string.your_code_str)+item.myCode);
			// 根据luckay code和user's code字段的值，显示不同的颜色和内容
			if( item.myCode==null || item.code==null || item.myCode.trim().equals("") || item.code.trim().equals("") || item.myCode.equals("null") 
					|| item.code.equals("null") || !item.code.equals(item.myCode) )
			{
				holderLucky.noticeText.setTextColor(Color.parseColor("#FF616161"));
				holderLucky.noticeText.setText(context.getString(R.string.no_zj_notice_str));
			}
			else
			{
				holderLucky.noticeText.setTextColor(Color.parseColor("#FF0079b7"));
				holderLucky.noticeText.setText(context.getString(R.string.zj_notice_str));
			}
			break;
		case 2:
			// The prize text reuses the lucky coloring: user and gift in #FFFF6100 around the
			// black get_str word.
			holderPrize.infoText.setText(buildLuckyText(item.jfUserName, context.getString(R.string.get_str), item.jfGiftName)); 
			holderPrize.dataText.setText(item.jfDate);
			// 根据来源类型，显示不同的内容
			if(item.jfSource.equals(guajiangType))
			{
				// The source label is chosen by comparing jfSource with the three type keys in
				// order; equals is called on jfSource, so it must not be null.
				holderPrize.sourceText.setText(context.getString(R.string.jfgj_s));
			}
			else if(item.jfSource.equals(duijiangType))
			{
				holderPrize.sourceText.setText(context.getString(R.string.jfdj_s));
			}
			else if(item.jfSource.equals(luckyType))
			{
				holderPrize.sourceText.setText(context.getString(R.string.xycj_s));
			}
			else
			{
				// An unrecognized source clears the label, so a recycled row does not keep an
				// earlier source text.
				holderPrize.sourceText.setText("");
			}
			break;
		default:
			// Types other than 0, 1 and 2 are filled like a title row, from item.title.
			holderTitle.titleText.setText(item.title);
			break;
		}
		return retView;
	}
}
