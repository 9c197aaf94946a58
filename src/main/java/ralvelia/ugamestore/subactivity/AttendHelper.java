package ralvelia.ugamestore.subactivity;

/**
 * The lucky draw of the sign-in screen as the server describes it: its prize, rules and pictures.
 */
class AttendHelper {
	final AttendActivity activity;
	int id;
	String name;
	String desc;
	String rule;
	String iconUrl;
	String wiconUrl;
	String detailUrl;
	int value;

	AttendHelper(AttendActivity activity) {
		this.activity = activity;
	}
}
