/*
 * Holds one game review as a fixed value: the constructor sets every field once, and the getters
 * give back the game id, the picture URL, the title and the review page URL.
 */
package ralvelia.ugamestore.adapter;

/**
 * A review of a game: its web page, title and picture.
 */
public class ReviewItem {
	private final int reviewId;
	private final int gameId;
	private final String iconUrl;
	private final String title;
	private final String reviewUrl;

	public ReviewItem(int reviewId, int gameId, String iconUrl, String title, String reviewUrl) {
		this.reviewId = reviewId;
		this.gameId = gameId;
		this.iconUrl = iconUrl;
		this.title = title;
		this.reviewUrl = reviewUrl;
	}

	public int getGameId() {
		return gameId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getReviewUrl() {
		return reviewUrl;
	}
}
