package ralvelia.ugamestore.adapter;

/**
 * An installed game that the store knows, with the store's version and the installed one. It
 * has no gift packs.
 */
public class GameItem extends GameInfo {
	private final String newVersion;
	private final String currentVersion;

	public GameItem(int gameId, String gameName, String packageName, int versionCode, String fileType,
			String category, String iconUrl, String smallIconUrl, String gameUrl, String cfgUrl,
			int downloadCount, int score, int size, String lang, String summary, int supportJoystick,
			int level, int grade, int total, int position, String newVersion, String currentVersion) {
		super(gameId, gameName, packageName, versionCode, fileType, category, iconUrl, smallIconUrl,
				gameUrl, cfgUrl, downloadCount, score, size, lang, summary, supportJoystick, level,
				grade, total, position, 0);
		this.newVersion = newVersion;
		this.currentVersion = currentVersion;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}
}
