package ralvelia.ugamestore.adapter;

/**
 * A prize that points buy (points exchange) or that the scratch card can give.
 */
public class GiftItem {
	public int id;
	public String name;
	public String desc;
	public String iconUrl;
	public String wiconUrl;
	public int choujiang;
	public int jifen;
	public int value;
	public String detailUrl;
	public String buyUrl;
	public int leftNum;
	public int usedNum;
}
