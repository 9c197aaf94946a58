/*
 * Login screen, also used for switching to another user. The launching Intent's loginStatus picks
 * the mode: 1 changes the title and hides the register button, and any other value, 2 by default,
 * keeps the normal layout. checkUsername and checkPassword validate input and show one toast per
 * failure. onLoginSuccess and onRegisterSuccess each broadcast an action string and close the
 * screen, so any registered receiver for those actions can react. The buttons use separate
 * listener classes that receive this activity.
 */
package ralvelia.ugamestore.subactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;

public class LoginActivity extends UmengBaseActivity
{
	/**
	 * Package-private fields below can be reached by the listener classes in this package.
	 */
	private final String mainActivityTag = "UgameStoreMainActivity";

    // valid length range of user name and password
    private final int minLength = 6;
    private final int maxLength = 24;
    
    /**
     * Package-visible fields for the entered values.
     */
    String username, password, passwordConfirm;

    private Button loginButton, registerButton;

    EditText usernameEdit, passwordEdit;

    private ProgressDialog progressDialog;
    
    Context context;
    
    /**
     * Starts at 2 and is overwritten from the Intent in onCreate, before initTitleBar and
     * initViews read it.
     */
    private int loginStatus = 2;

    private void initTitleBar()
	{
		((Button) findViewById(R.id.back_btn))
				.setOnClickListener(new LoginFinishClickListener(LoginActivity.this));	
		
		TextView textView = (TextView) findViewById(R.id.title_info);
		// status 1 means switching to another user
		if (1 == loginStatus)
		{
			textView.setText(R.string.change_user);		
		}
	}
    
    private void initViews()
    {
    	usernameEdit = (EditText) findViewById(R.id.username);
        passwordEdit = (EditText) findViewById(R.id.userpass);
        
        loginButton = (Button) findViewById(R.id.loginbtn);
        registerButton = (Button) findViewById(R.id.registerbtn);
        
        loginButton.setOnClickListener(new LoginClickListener(LoginActivity.this));
        registerButton.setOnClickListener(new LoginAuthenticatedClickListener(LoginActivity.this));

        if (1 == loginStatus)
        {
        	registerButton.setVisibility(View.GONE);    	
        }
    }
    
    /**
     * Broadcasts the "login_successful" action to any registered receiver, then closes this
     * screen.
     */
    final void onLoginSuccess()
    {
    	this.sendBroadcast(new Intent("login_successful"));
        finish();
    }

    /**
     * Checks in this order: empty, width, then characters. It stops at the first failure with one
     * toast, so the user sees one problem at a time.
     */
    final boolean checkUsername(String username)
    {
        if (username == null || username.equals(""))
        {
            GenericMethod.showShortToast(context, getString(R.string.name_null));
            return false;
        }

        // the width should be between minLength and maxLength
        if (GenericMethod.countCharWidth(username) < minLength
                || GenericMethod.countCharWidth(username) > maxLength)
        {
            GenericMethod
                    .showShortToast(context, getString(R.string.name_len_error));
            return false;
        }

        if (!GenericMethod.isLettersDigitsOrChinese(username))
        {
            GenericMethod.showShortToast(context,
                    getString(R.string.name_char_error));
            return false;
        }

        return true;
    }
    
    /**
     * Broadcasts the "reg_successful" action, then closes this screen.
     */
    final void onRegisterSuccess()
    {
    	sendBroadcast(new Intent("reg_successful"));
        finish();
    }

    /**
     * Uses the same order as checkUsername, but the bounds apply to the plain char count. For
     * example, "abc12" (5 chars) fails, while "abc123" (6) and a 24-char password pass.
     */
    final boolean checkPassword(String password)
    {
        if (password == null || password.equals(""))
        {
            GenericMethod.showShortToast(context, getString(R.string.passwd_null));
            return false;
        }

        // length between [minLength, maxLength]
        if (password.length() < minLength
                || password.length() > maxLength)
        {
        	GenericMethod.showShortToast(context,
                    getString(R.string.passwd_len_error));
            return false;
        }

        if (!GenericMethod.isAlphanumeric(password))
        {
        	GenericMethod.showShortToast(context,
                    getString(R.string.passwd_char_error));
            return false;
        }

        return true;
    }
    
    final void hideProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
    
    /**
     * Any earlier spinner is dismissed first. Cancelling goes to LoginCancelListener.
     */
    final void showProgress(final String msg)
    {
        hideProgress();
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new LoginCancelListener(LoginActivity.this));
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loginview);
        
        context = LoginActivity.this;
        
        Intent intent = getIntent();
        // A missing extra gives 2, the normal login mode.
        loginStatus = intent.getIntExtra("loginStatus", 2);
        
        initTitleBar();
        initViews();
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        context = null;
    }
    
    @Override
	protected void onPause() {
		 super.onPausePage("LoginPage");
	}

	@Override
	protected void onResume() {
	  super.onResumePage("LoginPage");
	}
}
