package ralvelia.ugamestore.adapter;

/**
 * A game's gift pack that the user has claimed, with its code.
 */
public class MyLibaoItem {
	public int id;
	public String name;
	public int gameId;
	public String iconUrl;
	public String time;
	public String code;
}
