package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the user's own contact card (contact 0) as a QR code, for another phone to read. The code
 * holds the card's XML, the same text that Bump sends. A button opens QRSendActivity to read
 * another user's code.
 */
public class QRActivity extends NorbeRaActivity implements DefinesListViewHandler, View.OnClickListener
{
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	private Bitmap qrBitmap = null;
	private String cardName = "";

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		Context context = getBaseContext();
		ContactsXml contactsXml = ApplicationData.GetContactsXml(context);

		if (contactsXml.GetNumSubItems(0) > 0)
		{
			NorbeRaElement contact = contactsXml.GetElement(0);
			if (contact != null)
			{
				String first = contact.GetAttribute("first");
				String last = contact.GetAttribute("last");
				if (first != null && !first.equals("") && last != null && !last.equals(""))
				{
					cardName = first + " " + last;
					try
					{
						String str = NorbeRaXml.getStringFromNode(contact.elem);
						Log.i("QRActivity", "Encoding: " + str);
						qrBitmap = CreateQRBitmap(str, GetCodeSize());
					}
					catch (IOException e)
					{
						Log.e("QRActivity", "IOException: " + e.getLocalizedMessage());
					}
				}
			}
		}
		return true;
	}

	/**
	 * Three quarters of the shorter side of the screen.
	 */
	private int GetCodeSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		int size = Math.min(display.getWidth(), display.getHeight()) * 3 / 4;
		if (size < 200)
			size = 200;
		return size;
	}

	/**
	 * The text as a black-on-white QR code of size by size pixels, or null if it does not fit in
	 * a QR code.
	 */
	static Bitmap CreateQRBitmap(String text, int size)
	{
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 2);

		try
		{
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x++)
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		}
		catch (WriterException e)
		{
			Log.e("QRActivity", "WriterException: " + e.getLocalizedMessage());
			return null;
		}
	}

	@Override
	protected boolean HasHandler()
	{
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		if (definesView == null)
			definesView = new DefinesListView(this);
		definesListView = (DefinesListView) definesView;
		definesListView.SetBackgroundColor(Color.WHITE);
		definesListView.SetHandler(this);
		return definesListView;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex)
	{
	}

	/*********************************************************
	 * DefinesListViewHandler
	 *
	 * Rows: 0 header, 1 instruction, 2 the code (or why there is none), 3 the card's name,
	 * 4 the button to read another user's code.
	 *********************************************************/
	public int NumDefinesListViewItems()
	{
		return 5;
	}

	public View DefinesListViewItemView(View convertView, int position)
	{
		Context context = getBaseContext();

		if (position == 0)
			return CreateHeaderView(context, EPLocal.GetString(EPLocal.LOC_SHARE));
		else if (position == 1)
			return CreateTextView(context, EPLocal.GetString(EPLocal.LOC_USE_BAR_CODE), 12, 10);
		else if (position == 2)
		{
			if (qrBitmap == null)
				return CreateTextView(context, EPLocal.GetString(EPLocal.LOC_NO_CONTACT_TO_SHARE), 14, 20);
			LinearLayout linLayout = new LinearLayout(context);
			linLayout.setGravity(Gravity.CENTER);
			linLayout.setPadding(10, 10, 10, 10);
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(qrBitmap);
			imageView.setTag("qr:code");
			linLayout.addView(imageView);
			return linLayout;
		}
		else if (position == 3)
			return CreateTextView(context, cardName, 16, 5);

		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setPadding(20, 5, 20, 5);
		Button button = new Button(context);
		button.setText(EPLocal.GetString(EPLocal.LOC_RECEIVE));
		button.setTag("qr:receive");
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		button.setBackgroundResource(ApplicationData.GetLayoutResource("buttonshape", context));
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(this);
		linLayout.addView(button);
		return linLayout;
	}

	/**
	 * The title row, white on the banner colour, of this screen and of QRSendActivity.
	 */
	static TextView CreateHeaderView(Context context, String title)
	{
		TextView textView = new TextView(context);
		textView.setText(title);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
		textView.setTextSize(18);
		textView.setPadding(20, 10, 20, 10);
		return textView;
	}

	/**
	 * A centred black text row, padded by 20 at the sides and by padding above and below.
	 */
	static TextView CreateTextView(Context context, String text, int textSize, int padding)
	{
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(textSize);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(20, padding, 20, padding);
		return textView;
	}

	public void DefinesListViewOnItemClick(View view, int position)
	{
	}

	public BaseAdapter GetListViewAdapter()
	{
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getTag() != null && v.getTag().equals("qr:receive"))
		{
			// Opened like any other screen name, so its definition in the activity list is used.
			Intent intent = NorbeRaActivity.CreateIntent(this, "QRSend");
			if (intent != null)
				startActivityForResult(intent, 0);
			else
				Log.e("QRActivity", "Unable to create activity: QRSend");
		}
		else
			super.onClick(v);
	}
}
