package ralvelia.ugamestore.subactivity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the search box drops the tag that the screen was opened with (shown as the hint), so
 * the search button searches for the typed text instead.
 */
class SearchTextWatcher implements TextWatcher {

	final SerachActivity searchActivity;

	SearchTextWatcher(SerachActivity searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0 && searchActivity.searchTag != null && !searchActivity.searchTag.equals("")
				&& !s.toString().equals(searchActivity.searchTag)) {
			searchActivity.searchTag = "";
			searchActivity.searchText.setHint(searchActivity.hintText);
		}
	}
}
