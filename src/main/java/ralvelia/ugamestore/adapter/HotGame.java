/*
 * Holds one hot-list game as immutable values fixed by the constructor: game id, name, icon URL,
 * file type and category, with getters for the first three.
 */
package ralvelia.ugamestore.adapter;

/**
 * A game in the search screen's hot list.
 */
public class HotGame {
	private final int gameId;
	private final String name;
	private final String iconUrl;
	private final String fileType;
	private final String category;

	public HotGame(int gameId, String name, String iconUrl, String fileType, String category) {
		this.gameId = gameId;
		this.name = name;
		this.iconUrl = iconUrl;
		this.fileType = fileType;
		this.category = category;
	}

	public int getGameId() {
		return gameId;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
