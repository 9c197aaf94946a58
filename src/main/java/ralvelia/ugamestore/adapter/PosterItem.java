package ralvelia.ugamestore.adapter;

/**
 * A poster: its picture, and what a tap opens by type (0 a game's detail, 1 a collection, 2 a web
 * page at url).
 */
public class PosterItem {
	private final int id;
	private final String name;
	private final String posterUrl;
	private final String url;
	private final int type;

	public PosterItem(int id, String name, String posterUrl, String url, int type) {
		this.id = id;
		this.name = name;
		this.posterUrl = posterUrl;
		this.url = url;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}
}
