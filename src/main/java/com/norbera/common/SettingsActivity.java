/*
 * Builds a settings screen as a four-row list: a bold localized heading, then buttons for Twitter,
 * calendar sync and slide access, each of which a flag or define can disable. Pressing a button
 * opens a dialog prefilled with the username and password that ApplicationData keeps under that
 * service's URN identifier. The open branch in onClick sets identifier, alertDialog and the edit
 * fields, and the user:ok branch later reads those same fields to save the entries. A save
 * therefore only makes sense after an open branch has run.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Acts as its own list handler and click listener, so the row buttons and the dialog buttons all
 * route to the single onClick below.
 */
public class SettingsActivity extends NorbeRaActivity implements DefinesListViewHandler, View.OnClickListener  {

	protected DefinesListView definesListView = null;

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) { return true; }

	@Override
	protected boolean HasHandler() { return true; }

	/**
	 * Keeps the given view as the list and registers this activity as its handler, the role that
	 * supplies the row count, row views and adapter below. The view is returned unchanged.
	 */
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		definesListView = (DefinesListView)definesView;
		((DefinesListView)definesView).SetHandler(this);
		return(definesView);
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() { return true; }

    public void CallDidYouKnow(Context context, int index) { }

	private BaseAdapter listViewAdapter = null;

    public BaseAdapter GetListViewAdapter () {
        // Created on the first request and reused afterwards, so every caller shares one adapter
        // built around this handler.
        if(listViewAdapter == null) {
            listViewAdapter = new CustomViewAdapter(this);
        }
        return(listViewAdapter);
    }

    public int NumDefinesListViewItems() {
        // Must match the indices handled in DefinesListViewItemView: 0 is the heading and 1 to 3
        // are buttons.
        return(4);
    }

	/**
	 * Builds a fresh row on every call and ignores the passed view v; any index outside 0 to 3
	 * returns null. Each button's tag is the string onClick switches on.
	 */
	public View DefinesListViewItemView(View v, int index) {
        LinearLayout linLayout = null;
        Context context = getBaseContext();
		if(index == 0) {
            linLayout = new LinearLayout(context);
            linLayout.setOrientation(LinearLayout.VERTICAL);
            linLayout.setGravity(Gravity.CENTER);
			TextView textView = new TextView(context);
            textView.setText(EPLocal.GetString(EPLocal.LOC_SETTINGS));
            textView.setTextSize(18);
            // The foreground colour is a string define parsed by Color.parseColor, which throws on
            // a value it cannot parse.
            textView.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setPadding(20,20,20,5);
            textView.setGravity(Gravity.CENTER);
            linLayout.addView(textView);
		}
		else if(index == 1) {
			linLayout = new LinearLayout(context);
            linLayout.setPadding(20,5,20,5);
            Button button = new Button(context);
            // A disabled button never fires onClick, so a hidden service cannot open its
            // credential dialog.
            if(ApplicationData.Get(context).EP_HIDE_ALL_TWITTER) {
                button.setEnabled(false);
            }
			button.setText(EPLocal.GetString(EPLocal.LOC_TWITTER));
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setTag("twitter");
            button.setBackgroundResource(ApplicationData.GetLayoutResource("buttonshape", context));
            button.setGravity(Gravity.CENTER);
			button.setOnClickListener(this);
			linLayout.addView(button);
        }
        else if(index == 2) {
            linLayout = new LinearLayout(context);
            linLayout.setPadding(20,5,20,5);
            Button button = new Button(context);
            // Only the exact define value "Disabled" turns calendar sync off; any other value
            // leaves the button enabled.
            if(ApplicationData.GetDefine(context, "EP_ICS_ENABLED").equals("Disabled")) {
                button.setEnabled(false);
            }
            button.setText(EPLocal.GetString(EPLocal.LOC_CALENDAR_SYNC));
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setTag("ics");
            button.setBackgroundResource(ApplicationData.GetLayoutResource("buttonshape", context));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(this);
            linLayout.addView(button);
        }
        else if(index == 3) {
            linLayout = new LinearLayout(context);
            linLayout.setPadding(20,5,20,5);
            Button button = new Button(context);
            if(ApplicationData.Get(context).EP_HIDE_SLIDE_HTACCESS) {
                button.setEnabled(false);
            }
            button.setText(EPLocal.GetString(EPLocal.LOC_SLIDE_ACCESS));
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setTag("schedule");
            button.setBackgroundResource(ApplicationData.GetLayoutResource("buttonshape", context));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(this);
            linLayout.addView(button);
        }
		return(linLayout);
	}	

	public void DefinesListViewOnItemClick(View view, int pos)  {
	}

    protected AlertDialog.Builder builder;
    protected AlertDialog alertDialog;
    protected EditText badgeEdit = null;
    protected EditText userEdit = null;
    protected EditText passEdit = null;

    protected String identifier;

    /**
     * Handles the three row buttons as well as the dialog's user:ok and user:cancel buttons. The
     * dialog view factory receives this activity as its listener.
     */
    public void onClick(View v) {
        if(v.getTag().equals("user:ok")) {
            // The badge text becomes the username only when there is no password field or the
            // password is empty. Example: an ID-only calendar login has badgeEdit "1234" and null
            // userEdit and passEdit, so username "1234" and password "" are stored. If a password
            // is typed, the username field wins instead; if neither field is usable, an empty
            // username is saved.
            if(badgeEdit != null && badgeEdit.getText().toString().length() > 0 && (passEdit == null || passEdit.getText().toString().length() == 0)) {
                ApplicationData.SetUsername(this, identifier, badgeEdit.getText().toString());
            }
            else {
                ApplicationData.SetUsername(this, identifier, userEdit != null ? userEdit.getText().toString() : "");
            }
            if(passEdit != null) {
                ApplicationData.SetPassword(this, identifier, passEdit.getText().toString());
            }
            else {
                ApplicationData.SetPassword(this, identifier, "");
            }
            // alertDialog comes from the last open branch, so dismissing here relies on one having
            // run.
            alertDialog.dismiss();
        }
        else if(v.getTag().equals("user:cancel")) {
            alertDialog.dismiss();
        }
        else if(v.getTag().equals("twitter")) {
            // identifier selects the credential slot that a later user:ok saves into.
            identifier = "urn:norbera:udent:twitter";
            String username = ApplicationData.GetUsername(this, identifier);
            String password = ApplicationData.GetPassword(this, identifier);
            builder = new AlertDialog.Builder(this);
            // The Twitter and slide dialogs show only username and password fields. Clearing
            // badgeEdit keeps the save branch from reading a badge field left over from an earlier
            // calendar dialog.
            badgeEdit = null;
            userEdit = new EditText(this);
            userEdit.setText(username);
            passEdit = new EditText(this);
            passEdit.setText(password);
            View view = NorbeRaViewFactory.CreateUsernameDialogView(this, this, "nav_twitter", "Twitter Authentication", "", null, null, userEdit, passEdit);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.show();
        }
        else if(v.getTag().equals("ics")) {
            identifier = "urn:norbera:udent:ics";
            String username = ApplicationData.GetUsername(this, identifier);
            String password = ApplicationData.GetPassword(this, identifier);
            builder = new AlertDialog.Builder(this);
            String badgeName = ApplicationData.GetDefine(this, "EP_ICS_USER_DLG_ID_HINT");
            String userTitle = ApplicationData.GetDefine(this, "EP_ICS_USER_DLG_SUBTITLE");
            String loginType = ApplicationData.GetDefine(this, "EP_ICS_LOGIN_TYPE");
            // The login type define is tested by substring, so a value containing both "Username"
            // and "ID" shows all three fields. A value containing neither shows no fields, and a
            // later save stores an empty username and password.
            if(loginType.contains("Username")) {
                userEdit = new EditText(this);
                if(username.length() > 0) {
                    userEdit.setText(username);
                }
                passEdit = new EditText(this);
                passEdit.setText(password);
            }
            else {
                userEdit = null;
                passEdit = null;
            }
            if(loginType.contains("ID")) {
                badgeEdit = new EditText(this);
                // The badge is prefilled from the stored username only when no password is stored.
                // This mirrors the save rule above, which stores badge logins with an empty
                // password.
                if(password.length() == 0) {
                    badgeEdit.setText(username);
                }
            }
            else {
                badgeEdit = null;
            }
            String userMsg = ApplicationData.GetDefine(this, "EP_ICS_USER_DLG_MSG");
            View view = NorbeRaViewFactory.CreateUsernameDialogView(this, this, "ep_addtoschedule", userMsg, userTitle, badgeName, badgeEdit, userEdit, passEdit);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.show();
        }
        else if(v.getTag().equals("schedule")) {
            identifier = "urn:norbera:udent:xpub";
            String username = ApplicationData.GetUsername(this, identifier);
            String password = ApplicationData.GetPassword(this, identifier);
            builder = new AlertDialog.Builder(this);
            badgeEdit = null;
            userEdit = new EditText(this);
            userEdit.setText(username);
            passEdit = new EditText(this);
            passEdit.setText(password);
            View view = NorbeRaViewFactory.CreateUsernameDialogView(this, this, "ep_slides", "Slide Authentication", "", null, null, userEdit, passEdit);
            builder.setView(view);
            alertDialog = builder.create();
            alertDialog.show();
        }
        else {
            // Unrecognized tags are only logged; no dialog opens and nothing is saved.
            Log.e("SettingsActivity", "Invalid tag");
        }
    }
}
