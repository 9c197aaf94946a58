/*
 * Plain record for one tag in TagsFragment: a numeric id, name, count and code, all starting at
 * zero or empty.
 */
package ralvelia.ugamestore.subactivity;

public class CategoryItem {
    final TagsFragment fragment;
    public int id;
    public String name;
    public int count;
    public String code;

    public CategoryItem(TagsFragment fragment) {
        this.fragment = fragment;
        id = 0;
        name = "";
        count = 0;
        code = "";
    }
}
