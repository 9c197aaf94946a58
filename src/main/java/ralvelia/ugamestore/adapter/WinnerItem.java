package ralvelia.ugamestore.adapter;

/**
 * A row of the winners list: a title row, a lucky-draw winner (with the user's own code) or a
 * points prize winner, told apart by sType.
 */
public class WinnerItem {
	public int sType;
	public String title;
	public String time;
	public String userName;
	public String giftName;
	public String code;
	public String myCode;
	public String jfDate;
	public String jfUserName;
	public String jfGiftName;
	public String jfSource;
}
