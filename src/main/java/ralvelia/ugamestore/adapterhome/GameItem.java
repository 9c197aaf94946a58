/*
 * A game entry extended with a section name and a header type. The adapter treats consecutive
 * items with equal section strings as one section. The type picks the header icon (1, 2 or 3) and
 * decides whether the "more" icon shows (only 2). The no-argument constructor leaves the type at
 * 0, so no icon gets set for it.
 */
package ralvelia.ugamestore.adapterhome;

import ralvelia.ugamestore.adapter.GameInfo;

public class GameItem extends GameInfo {
    private String section;
    private int type;//标题类型
    public GameItem()
    {
        section = "unknown";
    }
    public GameItem(int uid, String text1, String text2, int latestVersion,
                    String latestVersionPublishDate, String text3, String text4, String text5,
                    String text6, String text7, int number1, int number2, int number3, String text8,
                    String text9, int number4, int number5, int number6, int number7, int number8, int number9, String sectionName) {
        super(uid, text1, text2, latestVersion, latestVersionPublishDate, text3, text4, text5, text6, text7, number1, number2, number3, text8, text9, number4, number5, number6, number7, number8, number9);
        // The section string must match its neighbours' exactly to stay in one section; any
        // difference starts a new header.
        section = sectionName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
