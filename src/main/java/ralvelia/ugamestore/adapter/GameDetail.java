/*
 * Extends GameInfo with detail-page data held in fields and read back through getters: a
 * description string, price, tags, notice, version, source, six screenshot strings and six int
 * stat values. One constructor starts every field empty or zero; the other takes the full GameInfo
 * argument list plus these fields. Indexed access to the screenshot and stat slots goes through
 * getScreenshot and getStat.
 */
package ralvelia.ugamestore.adapter;

/**
 * Adds detail-page fields to GameInfo: the long description, price, tags, notice, version, source
 * (the maker), six screenshot slots and six related game ids (the stat slots).
 */
public class GameDetail extends GameInfo {

	private String gameInfo;
	private int price;
	private String tags;
	private String notice;

	private String version;
	private String source;

	private String shot0;
	private String shot1;
	private String shot2;
	private String shot3;
	private String shot4;
	private String shot5;

	private int stat0;
	private int stat1;
	private int stat2;
	private int stat3;
	private int stat4;
	private int stat5;

	/**
	 * Strings start as empty strings rather than null, and ints start at 0.
	 */
	public GameDetail() {
		gameInfo = "";
		price = 0;
		version = "";
		source = "";

		shot0 = "";
		shot1 = "";
		shot2 = "";
		shot3 = "";
		shot4 = "";
		shot5 = "";

		stat0 = 0;
		stat1 = 0;
		stat2 = 0;
		stat3 = 0;
		stat4 = 0;
		stat5 = 0;

		tags = "";
		notice = "";
	}

	/**
	 * Passes every GameInfo argument except tags to the superclass; tags, notice and the detail
	 * fields are stored here, so getTags reads this class's field.
	 */
	public GameDetail(int id, String gameName, String packageName, int versionCode, String fileType,
			String category, String iconUrl, String smallIconUrl,
			String gameUrl, String cfgUrl, int downloadCount, int score,
			int size, String lang, String summary, String tags, int supportJoystick,
			int level, int grade, int total, int position, int libao,
			String notice, String gameInfo, int price, String version, String source,
			String shot0, String shot1, String shot2, String shot3, String shot4, String shot5,
			int stat0, int stat1, int stat2, int stat3, int stat4, int stat5) {
		super(id, gameName, packageName, versionCode, fileType, category, iconUrl, smallIconUrl, gameUrl,
				cfgUrl, downloadCount, score, size, lang, summary, supportJoystick, level, grade, total,
				position, libao);
		this.gameInfo = gameInfo;
		this.price = price;
		this.version = version;
		this.source = source;
		this.shot0 = shot0;
		this.shot1 = shot1;
		this.shot2 = shot2;
		this.shot3 = shot3;
		this.shot4 = shot4;
		this.shot5 = shot5;
		this.stat0 = stat0;
		this.stat1 = stat1;
		this.stat2 = stat2;
		this.stat3 = stat3;
		this.stat4 = stat4;
		this.stat5 = stat5;
		this.tags = tags;
		this.notice = notice;
	}

	public String getGameInfo(){
		return(gameInfo);
	}
	/**
	 * Maps indexes 0 to 5 onto the six screenshot fields; any other index, for example 6 or -1,
	 * returns null.
	 */
	public String getScreenshot(int postion){
		String shot = null;
		switch(postion){
		case 0 :
			shot = shot0;
			break;
		case 1:
			shot = shot1;
			break;
		case 2:
			shot = shot2;
			break;
		case 3:
			shot = shot3;
			break;
		case 4:
			shot = shot4;
			break;
		case 5:
			shot = shot5;
			break;
		default:
			break;
		}
		return(shot);
	}
	/**
	 * Uses the same indexing as getScreenshot, but an index outside 0 to 5 returns 0 instead of
	 * null, so it cannot be told apart from a stored 0.
	 */
	public int getStat(int postion){
		int stat = 0;
		switch(postion){
		case 0 :
			stat = stat0;
			break;
		case 1:
			stat = stat1;
			break;
		case 2:
			stat = stat2;
			break;
		case 3:
			stat = stat3;
			break;
		case 4:
			stat = stat4;
			break;
		case 5:
			stat = stat5;
			break;
		default:
			break;
		}
		return(stat);
	}
	public String getNotice(){
		return(notice);
	}
	public String getTags(){
		return(tags);
	}
	public String getVersion(){
		return(version);
	}
	public String getSource(){
		return(source);
	}

}
