/*
 * Runs a search when the search button is pressed. It hides the keyboard and takes the query from
 * searchTag if one is set, copying it into the text field; otherwise it uses the typed text. The
 * query is sent to searchGames URL-encoded as UTF-8, and an empty query produces a toast instead.
 */
package ralvelia.ugamestore.subactivity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class SearchButtonClickListener
    implements android.view.View.OnClickListener
{

    final SerachActivity searchActivity;

    SearchButtonClickListener(SerachActivity serachactivity)
    {
        super();
        searchActivity = serachactivity;
    }

    @Override
    public void onClick(View view)
    {
        ((InputMethodManager)searchActivity.getSystemService("input_method")).hideSoftInputFromWindow(searchActivity.searchText.getWindowToken(), 0);
        String s;
        // a pending tag takes precedence over the typed text
        if (searchActivity.searchTag != null && !searchActivity.searchTag.equals(""))
        {
            s = searchActivity.searchTag;
            searchActivity.searchText.setHint(searchActivity.hintText);
            searchActivity.searchText.setText(searchActivity.searchTag);
            // Clearing the tag makes the next press use the field's own text.
            searchActivity.searchTag = "";
        } else
        {
            s = searchActivity.searchText.getText().toString();
        }
        searchActivity.searchText.setSelection(s.length());
        if (s != null && !s.equals(""))
        {
            // The request is skipped when results are already listed for the same pendingKeyword,
            // so pressing again with unchanged text sends nothing. An empty result list always
            // allows a resend.
            if (searchActivity.items.size() == 0 || !s.equals(searchActivity.pendingKeyword))
            {
                searchActivity.pendingKeyword = s;
                try
                {
                    String s2 = URLEncoder.encode(s, "UTF-8");
                    searchActivity.searchGames(s2);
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
