package ralvelia.ugamestore.adapter;

/**
 * Adds detail-page fields to GameInfo: a second title and rating, developer, version, and six
 * screenshot and six stat slots.
 */
public class GameDetail extends GameInfo {

	private String title;
	private int rating;
	private String summary2;
	private String iconUrl2;

	private String developer;
	private String version;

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
	 * Every field starts as an empty string or zero rather than null.
	 */
	public GameDetail() {
		title = "";
		rating = 0;
		developer = "";
		version = "";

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

		summary2 = "";
		iconUrl2 = "";
	}

	public GameDetail(int id, String title, String name, int versionCode, String iconUrl,
			String source, String md5, String packageName,
			String version, String fileType, int downloadedSize, int status,
			int flag, String summary, String size, String description, int rating,
			int progress, int speed, int totalSize, int totalUserAmount, int displayRule,
			String iconUrl2, String title2, int rating2, String developer, String version2,
			String shot0, String shot1, String shot2, String shot3, String shot4, String shot5,
			int stat0, int stat1, int stat2, int stat3, int stat4, int stat5) {
		// title, rating and version go to the base. title2, rating2 and version2 are kept here for
		// getTitle and getVersion. description, not summary, becomes summary2.
		super(id, title,name,versionCode,iconUrl,source,md5,packageName,version,fileType,
				downloadedSize,status,flag,summary,size,rating,progress,speed,totalSize,
				totalUserAmount,displayRule);
		this.title = title2;
		this.rating = rating2;
		this.developer = developer;
		this.version = version2;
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
		this.summary2 = description;
		this.iconUrl2 = iconUrl2;
	}

	public String getTitle(){
		return(title);
	}
	/**
	 * Only positions 0 to 5 exist; any other position returns null.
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
	 * Only positions 0 to 5 exist; any other position returns 0.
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
	public String getIconUrl2(){
		return(iconUrl2);
	}
	public String getSummary2(){
		return(summary2);
	}
	public String getDeveloper(){
		return(developer);
	}
	public String getVersion(){
		return(version);
	}

}
