package ralvelia.ugamestore.adapter;

/**
 * A prize the user holds: its gift code, where it came from (guajiang, duijiang or lucky) and
 * its state.
 */
public class GiftItem2 {
	public String iconUrl;
	public String giftName;
	public String time;
	public int state;
	public String code;
	public String source;
	public String rule;
}
