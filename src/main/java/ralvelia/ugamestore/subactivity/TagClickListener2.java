/*
 * Click handler for one tag on the detail screen. It opens TagClassActivity with the tag at this
 * listener's position, passed both as the list argument and as the title, and with GameListArgIDX
 * fixed at 0.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

class TagClickListener2 implements View.OnClickListener {

	private final int position;
	final GameDetailActivity activity;

    TagClickListener2(GameDetailActivity gameDetailActivity, int pos) {
		super();
		this.activity = gameDetailActivity;
		this.position = pos;
	}

    public void onClick(View v) {
        Intent gotoTagClass = new Intent(this.activity.context, TagClassActivity.class);
        gotoTagClass.putExtra("GameListArgIDX", 0);
        gotoTagClass.putExtra("GameListArgAll", this.activity.tags[this.position]);
        gotoTagClass.putExtra("TitleArg", this.activity.tags[this.position]);
        this.activity.startActivity(gotoTagClass);
    }
}
