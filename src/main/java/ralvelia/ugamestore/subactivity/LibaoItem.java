/*
 * Plain data holder for one libao entry with public id, count, content, name and state fields,
 * which start at zero or empty strings, plus the owning activity.
 */
package ralvelia.ugamestore.subactivity;

public class LibaoItem {
    public int libaoId;
    public int count;
    public String content;
    public String name;
    public int state;
    final LibaoActivity activity;

    public LibaoItem(LibaoActivity activity){
        this.activity = activity;
        libaoId = 0;
        count = 0;
        content = "";
        name = "";
        state = 0;
        this.libaoId = 0;
        this.count = 0;
        this.content = "";
        this.name = "";
        this.state = 0;
    }
}
