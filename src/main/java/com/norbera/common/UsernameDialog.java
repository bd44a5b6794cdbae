/*
 * Shows a modal sign-in prompt with two single-line fields, prefilled from user and pass, under
 * the given title and an optional icon found by drawable name. OK passes the trimmed user name and
 * the untyped-over password to the handler. Both the Cancel button and a cancel of the dialog
 * report LoginCancel.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A dialog asking for a user name and password, with an icon (a drawable looked up by name) and a
 * title. OK hands the entries to LoginOk, Cancel and Back call LoginCancel.
 */
public class UsernameDialog {
	private Activity activity;
	private String title;
	private String icon;

	UsernameDialog(Activity activity, String title, String icon) {
		this.activity = activity;
		this.title = title;
		this.icon = icon;
	}

	void Show(String user, String pass, final LoginDialogHandler handler) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 3, 10, 3);

		final EditText userEdit = new EditText(activity);
		userEdit.setHint("Username");
		userEdit.setSingleLine();
		userEdit.setText(user);
		layout.addView(userEdit);

		final EditText passEdit = new EditText(activity);
		passEdit.setHint("Password");
		passEdit.setSingleLine();
		passEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passEdit.setText(pass);
		layout.addView(passEdit);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		// getIdentifier returns 0 when no drawable has that name, so the dialog then shows no
		// icon.
		int iconId = activity.getResources().getIdentifier(icon, "drawable", activity.getPackageName());
		if (iconId != 0) {
			builder.setIcon(iconId);
		}
		builder.setView(layout);
		builder.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the user name is trimmed; the password is passed exactly as typed, so its
				// spaces are kept.
				handler.LoginOk(userEdit.getText().toString().trim(), passEdit.getText().toString());
			}
		});
		builder.setNegativeButton(EPLocal.GetString(EPLocal.LOC_CANCEL), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handler.LoginCancel();
			}
		});
		// The negative button dismisses rather than cancels, so this listener does not fire then
		// and LoginCancel runs once on either path.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				handler.LoginCancel();
			}
		});
		builder.create().show();
	}
}
