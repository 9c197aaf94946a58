/*
 * Click handler bound to a single keyword string. It writes the keyword into the search field,
 * moves the cursor to its end and runs the same search as the search button, URL-encoding the text
 * as UTF-8 before calling searchGames.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class SearchKeywordClickListener
    implements android.view.View.OnClickListener
{

    private final String searchKeyword;
    final SerachActivity searchActivity;

    SearchKeywordClickListener(SerachActivity serachactivity, String s)
    {
        super();
        searchActivity = serachactivity;
        searchKeyword = s;
    }

    @Override
    public void onClick(View view)
    {
        searchActivity.searchText.setText(searchKeyword);
        // The query is read back from the field rather than taken from searchKeyword, and an empty
        // keyword ends in the empty-query toast.
        String s = searchActivity.searchText.getText().toString();
        if (s != null && !s.equals(""))
        {
            searchActivity.searchText.setSelection(s.length());
            // This is the same duplicate check the search button uses: with results listed and an
            // unchanged pendingKeyword, nothing is sent.
            if (searchActivity.items.size() == 0 || !s.equals(searchActivity.pendingKeyword))
            {
                searchActivity.pendingKeyword = s;
                try
                {
                    String s1 = URLEncoder.encode(s, "UTF-8");
                    searchActivity.searchGames(s1);
                }
                catch (UnsupportedEncodingException unsupportedencodingexception)
                {
                    unsupportedencodingexception.printStackTrace();
                }
            }
        } else
        {
            GenericMethod.showShortToast(searchActivity.context, searchActivity.getString(R.string.serach_str_is_empty));
        }
    }
}
