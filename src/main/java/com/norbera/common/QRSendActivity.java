/*
 * Reads a contact card from a picture file holding a QR code and adds it to the contacts after
 * asking for a note. BeforeActivityCreated picks the file and loads it into picture.
 * BuildActivityAfterViewsCreated posts Scan, which decodes the code with ZXing and hands its text,
 * as UTF-8 bytes, to ReceiveContact. ReceiveContact either reports a failure through statusMsg,
 * which list row 1 displays, or keeps the parsed card in contactElem for the note dialog. The
 * dialog's OK button reads contactElem back, saves the contact and closes the screen.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads another user's contact card from its QR code (as shown by their QRActivity) and saves it
 * as a contact, with an optional note, as ShareContactActivity does for a card received by Bump.
 *
 * This machine has no camera. Its stand-in is a picture file of the code: the path in the "image"
 * extra, or else the file qr_scan.png in the event folder.
 */
public class QRSendActivity extends NorbeRaActivity implements DefinesListViewHandler
{
	protected DefinesListView definesListView = null;
	private BaseAdapter listViewAdapter = null;

	/**
	 * Kept after loading only so that a failed read can name the file in the log.
	 */
	private String imagePath = "";
	/**
	 * Null when the file is missing or is not an image; Scan then reports it and row 2 stays
	 * empty.
	 */
	private Bitmap picture = null;
	/**
	 * Text of list row 1: the instruction at first, then the outcome of the scan or the received
	 * card's name.
	 */
	private String statusMsg = "";
	/**
	 * Written by ReceiveContact and read later by the dialog's OK button, so it holds the card
	 * until the user answers.
	 */
	private NorbeRaElement contactElem = null;
	/**
	 * A Handler built with no Looper uses the Looper of the thread that creates it, so the posted
	 * Scan runs on that thread once the current work is done.
	 */
	private Handler scanHandler = new Handler();

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("image") != null)
			imagePath = extras.getString("image");
		else
			imagePath = ApplicationData.GetLocalPath(getBaseContext(), "qr_scan.png");

		// BitmapFactory.decodeFile returns null rather than throwing when the file is missing or
		// unreadable.
		picture = BitmapFactory.decodeFile(imagePath);
		statusMsg = EPLocal.GetString(EPLocal.LOC_USE_BAR_CODE);
		return true;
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

	/**
	 * The picture is read once the screen is up, as a camera would deliver it.
	 */
	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		// Posting instead of calling Scan directly lets the list appear before any toast or dialog
		// opens over it.
		scanHandler.post(new Runnable() {
			public void run() {
				Scan();
			}
		});
		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int tabIndex)
	{
	}

	/**
	 * The text of the first QR code found in the bitmap, or null if it holds none.
	 */
	static String DecodeQRBitmap(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// Copies the ARGB pixels row by row with a stride of width, the layout RGBLuminanceSource
		// expects.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only QR codes are tried, with the slower and more thorough search, read as UTF-8 as
		// QRActivity encodes them.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

		try
		{
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			// Throws NotFoundException when no QR code is found, which is caught below and becomes
			// a null result.
			Result result = new MultiFormatReader().decode(binaryBitmap, hints);
			return result.getText();
		}
		catch (NotFoundException e)
		{
			Log.e("QRSendActivity", "No QR code found");
			return null;
		}
	}

	/**
	 * Decodes the picture and handles the card it holds.
	 */
	private void Scan()
	{
		if (picture == null)
		{
			Log.e("QRSendActivity", "Unable to read picture: " + imagePath);
			ShowStatus(EPLocal.GetString(EPLocal.LOC_UNABLE_TO_LOAD));
			return;
		}

		String text = DecodeQRBitmap(picture);
		if (text == null)
		{
			ShowStatus(EPLocal.GetString(EPLocal.LOC_FAILED_TO_DECODE));
			return;
		}

		Log.i("QRSendActivity", "Decoded: " + text);
		try
		{
			// The bytes are wrapped in a stream for DecodeContactElement; UTF-8 is a charset every
			// Java platform must support.
			ReceiveContact(text.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			Log.e("QRSendActivity", "UnsupportedEncodingException: " + e.getLocalizedMessage());
		}
	}

	private void ShowStatus(String msg)
	{
		statusMsg = msg;
		// Rebuilds the rows so that row 1 shows the new message.
		GetListViewAdapter().notifyDataSetChanged();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A valid card that is not yet a contact is saved after the note dialog; others are only
	 * reported.
	 */
	private void ReceiveContact(byte[] data)
	{
		ContactsXml contactsXml = ApplicationData.GetContactsXml(getBaseContext());
		// Checked in order: unparsable, invalid, already a contact. Only a card that passes all
		// three reaches the note dialog.
		contactElem = contactsXml.DecodeContactElement(new ByteArrayInputStream(data));
		if (contactElem == null)
		{
			ShowStatus(EPLocal.GetString(EPLocal.LOC_UNABLE_TO_DECODE));
		}
		else if (!contactsXml.ValidateContact(contactElem))
		{
			Log.i("QRSendActivity", "ValidateContact: failure");
			ShowStatus(EPLocal.GetString(EPLocal.LOC_UNABLE_TO_DECODE));
		}
		else if (contactsXml.CheckIfContactExists(contactElem))
		{
			ShowStatus(EPLocal.GetString(EPLocal.LOC_CONTACT_ALREADY_EXISTS));
		}
		else
		{
			String first = contactElem.GetAttribute("first");
			// Shows the sender's full name in row 1 without a toast while the dialog is open.
			statusMsg = first + " " + contactElem.GetAttribute("last");
			GetListViewAdapter().notifyDataSetChanged();
			CreateReceiveNoteDialog(first);
		}
	}

	/**
	 * Asks for a note, then stores the received card with it and closes.
	 */
	private void CreateReceiveNoteDialog(String name)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(name + EPLocal.GetString(EPLocal.LOC_CONTACT_RECEIVED));

		final EditText input = new EditText(this);
		input.setId(100);
		input.setHint(EPLocal.GetString(EPLocal.LOC_ENTER_NOTE_FOR_CONTACT));
		alert.setView(input);

		alert.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ContactsXml contactsXml = ApplicationData.GetContactsXml(getBaseContext());
				// Copies the card's fields and the typed note into a new contact. The screen
				// finishes whether or not the save succeeds, after a toast if it fails.
				boolean saved = contactsXml.AddContactData(contactElem.GetAttribute("first"),
						contactElem.GetAttribute("last"),
						contactElem.GetSubValue("Title"),
						contactElem.GetSubValue("Org"),
						contactElem.GetSubValue("Phone"),
						contactElem.GetSubValue("Email"),
						contactElem.GetSubValue("URL"),
						input.getText().toString(),
						false);
				if (!saved)
					Toast.makeText(QRSendActivity.this, EPLocal.GetString(EPLocal.LOC_UNABLE_TO_SAVE_CONTACT), Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		alert.setNegativeButton(EPLocal.GetString(EPLocal.LOC_CANCEL), new DialogInterface.OnClickListener() {
			// Cancel only closes the dialog, so the screen stays open showing the sender's name
			// and nothing is saved.
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		alert.show();
	}

	/*********************************************************
	 * DefinesListViewHandler
	 *
	 * Rows: 0 header, 1 status, 2 the picture being read.
	 *********************************************************/
	public int NumDefinesListViewItems()
	{
		return 3;
	}

	public View DefinesListViewItemView(View convertView, int position)
	{
		Context context = getBaseContext();

		if (position == 0)
			return QRActivity.CreateHeaderView(context, EPLocal.GetString(EPLocal.LOC_RECEIVE));
		else if (position == 1)
			return QRActivity.CreateTextView(context, statusMsg, 14, 10);

		// Row 2 shows the picture that was read. It is an empty padded layout when the file could
		// not be loaded.
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setGravity(Gravity.CENTER);
		linLayout.setPadding(10, 10, 10, 10);
		if (picture != null)
		{
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(picture);
			// Lets the ImageView resize its bounds to keep the picture's aspect ratio.
			imageView.setAdjustViewBounds(true);
			linLayout.addView(imageView);
		}
		return linLayout;
	}

	public void DefinesListViewOnItemClick(View view, int position)
	{
	}

	public BaseAdapter GetListViewAdapter()
	{
		// Created once, so ShowStatus refreshes the same adapter that the list displays.
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}
}
