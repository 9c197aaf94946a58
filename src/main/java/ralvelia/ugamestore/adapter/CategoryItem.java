package ralvelia.ugamestore.adapter;

/**
 * A category tile: its name, icons, the list argument that selects its games, and its game count.
 */
public class CategoryItem {
	private final String name;
	private final String siconUrl;
	private final String iconUrl;
	private final String arg;
	private final int gameNum;

	public CategoryItem(String name, String siconUrl, String iconUrl, String arg, int gameNum) {
		this.name = name;
		this.siconUrl = siconUrl;
		this.iconUrl = iconUrl;
		this.arg = arg;
		this.gameNum = gameNum;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getArg() {
		return arg;
	}
}
