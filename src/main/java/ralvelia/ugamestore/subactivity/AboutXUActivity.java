/*
 * Shows an about page with no title bar, a back button and two text views whose text the user can
 * select. onCreate sets the window feature, then the layout, then looks up the views. The pause
 * and resume hooks pass the same page name to the base class.
 */
package ralvelia.ugamestore.subactivity;

import android.os.Build;
import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;

public class AboutXUActivity extends UmengBaseActivity {

    private TextView weixinView;
    private TextView qqView;

    private void setupTextViews() {
        weixinView = (TextView) findViewById(R.id.weixinnum);
        qqView = (TextView) findViewById(R.id.qqnum);
        // setTextIsSelectable exists only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            weixinView.setTextIsSelectable(true);
            qqView.setTextIsSelectable(true);
        } else {
            // Older versions lack setTextIsSelectable, so make the text selectable by hand
            weixinView.setFocusableInTouchMode(true);
            weixinView.setFocusable(true);
            weixinView.setClickable(true);
            weixinView.setLongClickable(true);
            weixinView.setMovementMethod(ArrowKeyMovementMethod.getInstance());
            // Setting the text again as spannable lets the movement method keep a selection on it.
            weixinView.setText(weixinView.getText(), TextView.BufferType.SPANNABLE);
            qqView.setFocusableInTouchMode(true);
            qqView.setFocusable(true);
            qqView.setClickable(true);
            qqView.setLongClickable(true);
            qqView.setMovementMethod(ArrowKeyMovementMethod.getInstance());
            qqView.setText(qqView.getText(), TextView.BufferType.SPANNABLE);
        }
    }

    private void setupBackButton() {
        ((Button) findViewById(R.id.back_btn)).setOnClickListener(new FinishOnClickListener(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This must come before setContentView, or Android throws when the feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aboutxu);
        setupBackButton();
        // The views exist only after setContentView has inflated the layout.
        setupTextViews();
    }

    @Override
    protected void onPause() {
        // The name matches the one in onResume so the two calls pair up.
        super.onPausePage("AboutXUPage");
    }

    @Override
    protected void onResume() {
        super.onResumePage("AboutXUPage");
    }
}
