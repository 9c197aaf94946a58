/*
 * Plain holder for one sub-category: its titles, an argAll argument string and a description;
 * titles stays null until filled.
 */
package ralvelia.ugamestore.subactivity;

class CategoryGroup {
    final CategoriesZHActivity activity;
    public String[] titles;
    public String argAll;
    public String desc;

    public CategoryGroup(CategoriesZHActivity activity) {
        this.activity = activity;
        titles = null;
        argAll = "";
        desc = "";
    }
}
