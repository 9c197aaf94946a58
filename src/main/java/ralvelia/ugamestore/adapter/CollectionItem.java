/*
 * Holds one game collection as immutable values fixed by the constructor: its name, numeric id,
 * summary text and picture URL, each read back through its own getter with no checks.
 */
package ralvelia.ugamestore.adapter;

/**
 * A collection of games: its name, summary and picture.
 */
public class CollectionItem {
	private final String name;
	private final int id;
	private final String summary;
	private final String iconUrl;

	public CollectionItem(String name, int id, String summary, String iconUrl) {
		this.name = name;
		this.id = id;
		this.summary = summary;
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getSummary() {
		return summary;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
