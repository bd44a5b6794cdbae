package com.norbera.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * One image button of a toolbar. img, selImg and disImg name images in the assets (images/
 * <name>.png): img is the normal look, selImg the pressed look and the look of a button that is
 * on (state 1, e.g. a liked item), disImg the look of a disabled button, which takes no clicks.
 * A click calls the handler's OnHandoutButtonClick(name, state, itemIndex); the value it returns
 * becomes the new state.
 */
public class DefinesToolbarButton extends DefinesView {

	private DefinesHandoutButtonHandler handler = null;
	private boolean enabled = true;
	private String name = "";	//action reported on a click
	private String img = "";
	private String selImg = "";
	private String disImg = "";
	private int state = 0;	//1 shows the button as on
	private int itemIndex = 0;	//passed back with every click
	private ImageButton button = null;

	public DefinesToolbarButton(Context context, DefinesHandoutButtonHandler h, boolean enabled, String name, String img, String selImg, String disImg) {
		super(context);
		handler = h;
		this.enabled = enabled;
		this.name = name;
		this.img = img;
		this.selImg = selImg;
		this.disImg = disImg;
		bgColor = Color.TRANSPARENT;
	}

	public void SetItemIndex(int i) {
		itemIndex = i;
	}

	/**
	 * 1 shows the button as on, 0 as off.
	 */
	void SetState(int newState) {
		state = newState;
		if (button != null)
			ApplyImages(button.getContext());
	}

	@Override
	public View BuildView(Context context) {
		button = new ImageButton(context);
		button.setTag(name);
		button.setBackgroundColor(bgColor);
		button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		button.setPadding(EPUtility.PixelSize5(), EPUtility.PixelSize5(), EPUtility.PixelSize5(), EPUtility.PixelSize5());
		button.setEnabled(enabled);
		ApplyImages(context);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!enabled || handler == null)
					return;
				Log.i("DefinesToolbarButton", "Click: " + name + " state " + state);
				SetState(handler.OnHandoutButtonClick(name, state, itemIndex));
			}
		});
		view = button;
		return button;
	}

	private void ApplyImages(Context context) {
		Bitmap pressed = LoadBitmap(context, selImg);
		Bitmap normal = (state == 1) ? pressed : LoadBitmap(context, img);
		Bitmap disabled = LoadBitmap(context, disImg);

		StateListDrawable states = new StateListDrawable();
		if (disabled != null)
			states.addState(new int[] { -android.R.attr.state_enabled }, new BitmapDrawable(context.getResources(), disabled));
		if (pressed != null)
			states.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(context.getResources(), pressed));
		if (normal != null)
			states.addState(new int[] {}, new BitmapDrawable(context.getResources(), normal));
		button.setImageDrawable(states);
	}

	private static Bitmap LoadBitmap(Context context, String name) {
		if (name == null || name.equals(""))
			return null;
		return ApplicationData.GetBitmap(name, context);
	}
}
