/*
 * Plain holder for one top-level category: a title and a URL, both starting empty.
 */
package ralvelia.ugamestore.subactivity;

class TagGroup {
    final CategoriesZHActivity activity;
    public String title;
    public String url;

    public TagGroup(CategoriesZHActivity activity) {
        this.activity = activity;
        title = "";
        url = "";
    }
}
