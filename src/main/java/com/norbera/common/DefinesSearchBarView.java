/*
 * Builds a horizontal bar with a search field that takes all width the buttons leave, then an
 * optional Search button and an optional Cancel button, and forwards field and button events to
 * the handler. The field exists only after BuildView, so SetFocus, onResume, onPause and GetText
 * act on it only from then on, while SetClearButton and the constructor's button flag count only
 * if set before BuildView. The focus flag is shared by the field and the Search button: when it is
 * on, the button searches; when it is off, the button stands in for a tap on the field.
 */
package com.norbera.common;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field with an optional Search button (tag "ok") and an optional Cancel button (tag
 * "cancel"). The handler hears:
 * - OnSearchBarButtonClick("ok", text) for the Search button or the keyboard's search key,
 * - OnSearchBarButtonClick("cancel", "") for Cancel, which also empties the field,
 * - OnSearchBarButtonKeyInput(text) after every change of the text,
 * - OnSearchBarSelect(text) when the field is tapped. With SetFocus(false) the field takes no
 *   keyboard focus, so a tap, or the Search button, only reports the selection (lists use it to
 *   open the search overlay).
 */
public class DefinesSearchBarView extends DefinesView {

	private DefinesSearchBarViewHandler handler = null;
	private boolean searchButton = true;	//show the Search button
	private boolean clearButton = false;	//show the Cancel button
	private boolean focus = true;	//the field takes focus and the keyboard
	private EditText editText = null;

	/**
	 * b decides whether BuildView adds the Search button; the bar background is the theme banner
	 * colour.
	 */
	public DefinesSearchBarView(Context context, DefinesSearchBarViewHandler h, boolean b) {
		super(context);
		handler = h;
		searchButton = b;
		bgColor = ApplicationData.Get(context).BANNER_COLOR;
	}

	/**
	 * Only read in BuildView, so call this before building; a later call changes nothing on
	 * screen.
	 */
	public void SetClearButton(boolean b) {
		clearButton = b;
	}

	/**
	 * Before BuildView this only stores the flag for BuildView to apply; afterwards it also
	 * switches the field's focusability at once and takes or drops focus.
	 */
	public void SetFocus(boolean b) {
		focus = b;
		if (editText != null) {
			editText.setFocusable(focus);
			editText.setFocusableInTouchMode(focus);
			if (focus)
				editText.requestFocus();
			else editText.clearFocus();
		}
	}

	/**
	 * Hides the keyboard while the screen is away.
	 */
	public void onPause(Context c) {
		HideKeyboard(c);
	}

	/**
	 * Focus is restored only for a focusable field; with SetFocus(false) the field stays
	 * unfocused.
	 */
	public void onResume(Context c) {
		if (editText != null && focus)
			editText.requestFocus();
	}

	/**
	 * Before BuildView the text is empty; otherwise surrounding spaces are removed, so "  jazz "
	 * is reported as "jazz".
	 */
	private String GetText() {
		if (editText == null)
			return "";
		return editText.getText().toString().trim();
	}

	/**
	 * Needs the field's window token, so it does nothing before BuildView.
	 */
	private void HideKeyboard(Context c) {
		if (editText == null)
			return;
		InputMethodManager imm = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * The keyboard is hidden before the handler hears "ok", so a handler that changes screens does
	 * not leave it open.
	 */
	private void Search(Context c) {
		HideKeyboard(c);
		if (handler != null)
			handler.OnSearchBarButtonClick("ok", GetText());
	}

	@Override
	public View BuildView(final Context context) {
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setGravity(Gravity.CENTER_VERTICAL);
		horLayout.setBackgroundColor(bgColor);
		horLayout.setPadding(EPUtility.PixelSize5(), EPUtility.PixelSize5(), EPUtility.PixelSize5(), EPUtility.PixelSize5());
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		editText = new EditText(context);
		editText.setTag("search");
		editText.setSingleLine();
		editText.setHint(EPLocal.GetString(EPLocal.LOC_SEARCH));
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.setFocusable(focus);
		editText.setFocusableInTouchMode(focus);

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Searches on the search or done action, or on an Enter key press (key down only,
				// so a press is not counted twice); returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					Search(v.getContext());
					return true;
				}
				return false;
			}
		});
		// Also fires when the Cancel button empties the field, so the handler hears key input ""
		// before OnSearchBarButtonClick("cancel", "").
		editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (handler != null)
					handler.OnSearchBarButtonKeyInput(s.toString().trim());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (handler != null)
					handler.OnSearchBarSelect(GetText());
			}
		});
		// Gaining focus reports a selection too, in addition to the click listener above.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && handler != null)
					handler.OnSearchBarSelect(GetText());
			}
		});
		// Width 0 with weight 1 makes the field fill whatever the buttons leave.
		horLayout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

		if (searchButton) {
			Button okButton = new Button(context);
			okButton.setTag("ok");
			okButton.setText(EPLocal.GetString(EPLocal.LOC_SEARCH));
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With focus off, the field cannot take input, so the button forwards a click
					// to the field, which reports OnSearchBarSelect instead of a search.
					if (focus)
						Search(v.getContext());
					else
						editText.performClick();
				}
			});
			horLayout.addView(okButton);
		}

		if (clearButton) {
			Button cancelButton = new Button(context);
			cancelButton.setTag("cancel");
			cancelButton.setText(EPLocal.GetString(EPLocal.LOC_CANCEL));
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					HideKeyboard(v.getContext());
					editText.setText("");
					if (handler != null)
						handler.OnSearchBarButtonClick("cancel", "");
				}
			});
			horLayout.addView(cancelButton);
		}

		// A focusable field takes focus as soon as it is built.
		if (focus)
			editText.requestFocus();
		view = horLayout;
		return horLayout;
	}
}
