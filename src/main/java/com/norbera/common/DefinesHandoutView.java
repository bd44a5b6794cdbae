package com.norbera.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The row of handout buttons on a detail page (notes, like, schedule, slides, map, ...). Each
 * button is a DefinesToolbarButton whose action name is its tag: "notes", "like", "schedule",
 * "share", "url", "email", "map", "nearme", "slides" or "mic". Its images are
 * images/btn_<action>.png, btn_<action>_selected.png (pressed, or on) and
 * btn_<action>_disabled.png. A click reaches the DefinesHandoutViewHandler as
 * OnHandoutButtonClick(action, state, itemIndex) and the value returned is the button's new state,
 * so toggles such as like and schedule switch their look.
 */
public class DefinesHandoutView extends DefinesView implements DefinesHandoutButtonHandler {

	private DefinesHandoutViewHandler handler = null;

	public DefinesHandoutView(Context context, DefinesHandoutViewHandler h) {
		super(context);
		handler = h;
	}

	/**
	 * Adds the button for action; disabled buttons are shown greyed out. state 1 shows it on.
	 */
	private DefinesToolbarButton AddButton(Context c, String action, boolean enabled, int state) {
		String base = "btn_" + action;
		DefinesToolbarButton button = new DefinesToolbarButton(c, this, enabled, action, base, base + "_selected", base + "_disabled");
		button.SetState(state);
		button.SetItemIndex(list.size());
		list.add(button);
		if (view != null)
			AddButtonView(button, c);
		return button;
	}

	public DefinesToolbarButton AddEmail(Context c, boolean b) {
		return AddButton(c, "email", b, 0);
	}

	public DefinesToolbarButton AddMap(Context c, boolean b) {
		return AddButton(c, "map", b, 0);
	}

	public DefinesToolbarButton AddMic(Context c, boolean b) {
		return AddButton(c, "mic", b, 0);
	}

	public DefinesToolbarButton AddNearMe(Context c, boolean b) {
		return AddButton(c, "nearme", b, 0);
	}

	public DefinesToolbarButton AddSlides(Context c, boolean b) {
		return AddButton(c, "slides", b, 0);
	}

	public DefinesToolbarButton AddLike(Context c, boolean b, int i) {
		return AddButton(c, "like", b, i);
	}

	public DefinesToolbarButton AddNotes(Context c, boolean b, int i) {
		return AddButton(c, "notes", b, i);
	}

	public DefinesToolbarButton AddSchedule(Context c, boolean b, int i) {
		return AddButton(c, "schedule", b, i);
	}

	public DefinesToolbarButton AddShare(Context c, boolean b, int i) {
		return AddButton(c, "share", b, i);
	}

	/**
	 * A link has no on/off state: i is the item the button stands for (a course page passes its
	 * section index), handed back as the click's itemIndex.
	 */
	public DefinesToolbarButton AddUrl(Context c, boolean b, int i) {
		DefinesToolbarButton button = AddButton(c, "url", b, 0);
		button.SetItemIndex(i);
		return button;
	}

	/**
	 * Relays a button press to the page's handler; its answer is the button's new state.
	 */
	public int OnHandoutButtonClick(String action, int index, int itemIndex) {
		if (handler != null)
			return handler.OnHandoutButtonClick(action, index, itemIndex);
		return index;
	}

	@Override
	public View BuildView(Context context) {
		LinearLayout horLayout = new LinearLayout(context);
		horLayout.setOrientation(LinearLayout.HORIZONTAL);
		horLayout.setGravity(Gravity.CENTER);
		horLayout.setBackgroundColor(bgColor);
		horLayout.setPadding(0, EPUtility.PixelSize5(), 0, EPUtility.PixelSize5());
		horLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view = horLayout;
		int num = list.size();
		for (int idx = 0; idx < num; idx++) {
			AddButtonView((DefinesToolbarButton)list.get(idx), context);
		}
		return horLayout;
	}

	/**
	 * The buttons share the row width equally.
	 */
	private void AddButtonView(DefinesToolbarButton button, Context context) {
		View v = button.BuildView(context);
		((LinearLayout)view).addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
	}
}
