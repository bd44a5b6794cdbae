/*
 * Shows the user's stored contact cards in a gallery and lets the first card be shared by QR code
 * or over a Bump connection, or lets a contact be received over Bump. The gallery adapter reads
 * cards from the shared contacts XML on every call, so any path that adds, edits or deletes a
 * contact only needs to call notifyDataSetChanged. A Bump share starts in onClick, which launches
 * the Bump activity with bumpRequestCode. onActivityResult then stores the returned connection,
 * registers this activity as its listener and sends the first contact as XML. Incoming bytes reach
 * bumpDataReceived, which decodes and checks a contact, keeps it in contactElem and opens a note
 * dialog whose OK button saves it and closes the activity.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.bumpapi.BumpAPIListener;
import com.bumptech.bumpapi.BumpConnectFailedReason;
import com.bumptech.bumpapi.BumpConnection;
import com.bumptech.bumpapi.BumpDisconnectReason;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ShareContactActivity extends NorbeRaActivity implements
		View.OnClickListener, NorbeRaLaunchFactoryHandler, BumpAPIListener, DefinesGalleryViewHandler {

	private AddImgAdp imageAdapter = null;
	private DefinesGalleryView definesGalleryView = null;
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Index of the card behind the last delete, edit, phone, email or url click, taken from the
	 * clicked view's id. The delete dialog and the image-received filter both read it.
	 */
	int curIndex = 0;

	private BumpConnection conn;
	/**
	 * Passed when launching the Bump activity and matched again in onActivityResult to recognise
	 * its result.
	 */
	static final int bumpRequestCode = 0;

	public class AddImgAdp extends BaseAdapter implements ImageReceivedCallback {

		private Activity activity;

		public AddImgAdp(Activity a, Context c) {
			activity = a;
		}

		/**
		 * Never reports zero items, so the gallery always has a card to show. With no stored
		 * contacts it returns 1, and BuildActivityAfterViewsCreated adds an empty contact for that
		 * slot.
		 */
		public int getCount() {
			Context context = getBaseContext();
			SpeakersXml speakersXml = ApplicationData.GetContactsXml(context);
			int val = speakersXml.GetNumSubItems(0);
			if (val == 0)
				val = 1;
			return val;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new card view on first use; otherwise UpdateView rebinds the recycled view to
		 * the contact at this position, so scrolled views show the right contact.
		 */
		public View getView(int position, View v, ViewGroup parent) {
			Context context = parent.getContext();

			SpeakersXml speakersXml = ApplicationData.GetContactsXml(context);
			if (v == null) {
				DefinesContactCardView contactCard = new DefinesContactCardView(
						ShareContactActivity.this,
						speakersXml, position, false, ShareContactActivity.this);
				v = contactCard.BuildView(context);
			} else {
				v = DefinesContactCardView.UpdateView(context,
						v, speakersXml, position);
			}

			return v;
		} // end getView

		@Override
		public void onImageReceived(ImageDisplayer displayer) {
			if (activity != null) {
				int id = displayer.GetCurrentImageView().getId();

				// Decodes images only for views whose id lies within one of curIndex, so the
				// visible card and its neighbours get images. For example, curIndex 3 accepts ids
				// 2, 3 and 4 and drops the rest. The displayer runs on the UI thread because it
				// touches views.
				if ((curIndex >= (id - 1)) && (curIndex <= (id + 1))) {
					Log.i("SlidesActivity", "Decoding ImageView");
					activity.runOnUiThread(displayer);
				} else
					Log.i("SlidesActivity", "ImageView discarded");
			}
		}

	} // end AddImgAdp

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		// Creates the adapter before the views are built, so the gallery and onResume find it
		// ready.
		GetGalleryViewAdapter();
		return true;
	}

	@Override
	public void onResume() {
		Log.i("ShareContactActivity", "OnResume");
		// Refreshes the cards on return, for example from the contact editor, because the stored
		// contacts may have changed meanwhile.
		GetGalleryViewAdapter().notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		Context context = getBaseContext();
		ContactsXml contactsXml = ApplicationData.GetContactsXml(context);

		int num = contactsXml.GetNumSubItems(0);

		// With no contacts stored, adds an empty entry with overwrite set and opens the editor at
		// index 0, so the user fills in their own card first.
		if (num == 0) {
			contactsXml.AddContactData("", "", "", "", "", "", "", "", true);
			NorbeRaLaunchFactory.LaunchContactActivity(this, this, 0);
		} else {
			for (int i = 0; i < num; i++) {
			}
		}

		return true;
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context context = getBaseContext();

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		DefinesTextView headerTextView = new DefinesTextView(context);
		headerTextView.SetBackgroundColor(ApplicationData.Get(context).BANNER_COLOR);
		headerTextView.SetTextColor(Color.WHITE);
		headerTextView.SetText(EPLocal.GetString(EPLocal.LOC_SHARE));

		DefinesTextView textView = new DefinesTextView(context);
		textView.SetPadding(20, 10, 20, 10);
		textView.SetSize(12);
		textView.SetText(EPLocal.GetString(EPLocal.LOC_YOUR_CONTACT_CARD_IS_BELOW));

		definesGalleryView = (DefinesGalleryView) definesView;
		definesGalleryView.SetHandler(this);
		definesGalleryView.SetBackgroundColor(Color.WHITE);

		DefinesLinearView linVLayout = new DefinesLinearView(context, false);
		linVLayout.SetGravity(Gravity.TOP);
		linVLayout.SetBackgroundColor(Color.WHITE);
		linVLayout.SetWidthWrap(false);
		linVLayout.SetHeightWrap(false);

		DefinesLinearView buttonLayout = new DefinesLinearView(context, true);
		buttonLayout.SetBackgroundColor(Color.WHITE);
		buttonLayout.SetGravity(Gravity.BOTTOM);
		buttonLayout.SetWidthWrap(false);
		buttonLayout.SetHeightWrap(false);

		// The Bump button is left out on one device model, while QR is always offered.
		if (!Build.MODEL.equals("Kindle Fire")) {
			DefinesButtonView bumpButton = new DefinesButtonView(context,
					"Bump", "bump", this);
			buttonLayout.AddDefinesView(bumpButton, context);
		}

		DefinesButtonView qrButton = new DefinesButtonView(context, "QR", "qr",
				this);
		buttonLayout.AddDefinesView(qrButton, context);

		// Views stack top to bottom: banner, hint text, gallery, then the button row.
		linVLayout.AddDefinesView(headerTextView, context);
		linVLayout.AddDefinesView(textView, context);
		linVLayout.AddDefinesView(definesGalleryView, context);
		linVLayout.AddDefinesView(buttonLayout, context);

		return linVLayout;
	}

	@Override
	public BaseAdapter GetGalleryViewAdapter() {
		if (imageAdapter == null)
			imageAdapter = new AddImgAdp(this, getBaseContext());

		return imageAdapter;
	}

	@Override
	public void CallDidYouKnow(Context context, int id) {
	}

	/**
	 * Names the contact at curIndex in the title. On YES it reads the element at curIndex again
	 * and deletes by first and last name, then refreshes the gallery.
	 */
	public void CreateDeleteContactDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		Context context = getBaseContext();
		ContactsXml contactsXml = ApplicationData.GetContactsXml(context);
		NorbeRaElement contactElem = contactsXml.GetSpeakerElement(curIndex);
		String first = contactElem.GetAttribute("first");
		String last = contactElem.GetAttribute("last");

		alert.setTitle(EPLocal.GetString(EPLocal.LOC_CONTACT_DELETE_PART1) + first + " " + last
				+ EPLocal.GetString(EPLocal.LOC_CONTACT_DELETE_PART2));
		alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Context context = getBaseContext();
				ContactsXml contactsXml = ApplicationData
						.GetContactsXml(context);
				NorbeRaElement contactElem = contactsXml
						.GetSpeakerElement(curIndex);
				String first = contactElem.GetAttribute("first");
				String last = contactElem.GetAttribute("last");
				contactsXml.DeleteContact(first, last);
				GetGalleryViewAdapter().notifyDataSetChanged();
			}
		});
		alert.setNegativeButton(EPLocal.GetString(EPLocal.LOC_CANCEL),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});
		alert.show();
	}

	/**
	 * The contact last decoded by bumpDataReceived, read later when the note dialog's OK button is
	 * pressed.
	 */
	private NorbeRaElement contactElem;

	/**
	 * On OK, copies the name, title, org, phone, email and URL of contactElem plus the typed note
	 * into the contacts store without overwriting. It then refreshes the gallery and finishes the
	 * activity. Cancel leaves the received contact unsaved.
	 */
	public void CreateReceiveNoteDialog(String name) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(name + EPLocal.GetString(EPLocal.LOC_CONTACT_RECEIVED));

		EditText input = new EditText(this);
		input.setId(100);
		alert.setView(input);
		input.setHint(EPLocal.GetString(EPLocal.LOC_ENTER_NOTE_FOR_CONTACT));

		alert.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Context context = getBaseContext();
						ContactsXml contactsXml = ApplicationData
								.GetContactsXml(context);
						String first = contactElem.GetAttribute("first");
						String last = contactElem.GetAttribute("last");
						String title = contactElem.GetSubElement("Title")
								.GetAttribute("s");
						String org = contactElem.GetSubElement("Org")
								.GetAttribute("s");
						String phone = contactElem.GetSubElement("Phone")
								.GetAttribute("s");
						String email = contactElem.GetSubElement("Email")
								.GetAttribute("s");
						String url = contactElem.GetSubElement("URL")
								.GetAttribute("s");
						String note = input.getText().toString();
						boolean overwrite = false;

						contactsXml.AddContactData(first, last, title, org,
								phone, email, url, note, overwrite);
						GetGalleryViewAdapter().notifyDataSetChanged();
						finish();
					}
				});
		alert.setNegativeButton(EPLocal.GetString(EPLocal.LOC_CANCEL),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert.show();
	}

	@Override
	public void onClick(View v) {
		ContactsXml contactsXml = ApplicationData.GetContactsXml(v.getContext());

		// QR and Bump both share only element 0, the user's own card, and require non-empty first
		// and last names. Otherwise a toast asks the user to fill in the contact first.
		if ((v.getTag().equals("qr") || v.getTag().equals("bump"))
				&& contactsXml.GetNumSubItems(0) > 0) {
			NorbeRaElement contact = contactsXml.GetElement(0);
			if (contact != null) {
				if ((contact.GetAttribute("first") != null)
						&& (!contact.GetAttribute("first").equals(""))
						&& (contact.GetAttribute("last") != null)
						&& (!contact.GetAttribute("last").equals(""))) {
					if (v.getTag().equals("qr")) {
						NorbeRaLaunchFactory.LaunchQRActivity(this,
								v.getContext());
						finish();
					} else if (v.getTag().equals("bump")) {
						// Bump needs a network connection; when offline, the toast points the user
						// to QR instead.
						if (ApplicationData.isOnline(ShareContactActivity.this)) {
							NorbeRaLaunchFactory
									.LaunchBumpActivity(
											ShareContactActivity.this, this,
											bumpRequestCode,
											"Bump with another phone to share your contact information.",
											"");
						} else {
							Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_NO_INTERNET_AVAILABLE_TRY_QR),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_PLEASE_ADD_CONTACT_INFO),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v.getTag().equals("qr") || v.getTag().equals("bump")) {
			Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_FILL_IN_CONTACT_TO_USE), Toast.LENGTH_SHORT)
					.show();
		}

		// The remaining tags come from views on a contact card whose id carries that card's index,
		// stored in curIndex before acting.
		if (v.getTag().equals("delete")) {
			curIndex = v.getId();
			// Index 0 is the user's own card and cannot be deleted.
			if (curIndex > 0)
				CreateDeleteContactDialog();
			else
				Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_UNABLE_TO_DELETE_PRIMARY_USER), Toast.LENGTH_SHORT)
						.show();
		} else if (v.getTag().equals("edit")) {
			curIndex = v.getId();
			NorbeRaLaunchFactory.LaunchContactActivity(
					ShareContactActivity.this, this, curIndex);
		} else if (v.getTag().equals("phone")) {
			curIndex = v.getId();
			// Dials only for other people's cards; index 0 is ignored.
			if (curIndex > 0) {
				String phoneNum = ((TextView) v).getText().toString();
				NorbeRaLaunchFactory.LaunchPhone(this, phoneNum);
			}
		} else if (v.getTag().equals("email")) {
			curIndex = v.getId();
			String emailStr = ((TextView) v).getText().toString();
			NorbeRaLaunchFactory.LaunchEmailActivity(this, this, emailStr,
					"", "");
		} else if (v.getTag().equals("url")) {
			curIndex = v.getId();
			String url = ((TextView) v).getText().toString();
			url = "http://" + url;
			NorbeRaLaunchFactory.LaunchWebActivity(this, this, url);
		}
	}

	/**
	 * A successful Bump connect sends the first contact. Any other result shows a retry alert, but
	 * only when extras came back.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent extras) {
		Context context = getBaseContext();
		if (requestCode == bumpRequestCode && resultCode == RESULT_OK) {
				// Grab the connection object and set the listener to this
				// activity.
				this.conn = extras
						.getParcelableExtra("EXTRA_CONNECTION");
				// The listener must be set before sending so the peer's reply reaches
				// bumpDataReceived.
				this.conn.setListener(this);
				ContactsXml contactsXml = ApplicationData
						.GetContactsXml(context);

				if (contactsXml.GetNumSubItems(0) > 0) {
					NorbeRaElement contact = contactsXml.GetElement(0);

					if (contact != null) {
						try {
							// Serialises the whole contact element to an XML string; getBytes
							// encodes it with the platform default charset.
							String str = NorbeRaXml
									.getStringFromNode(contact.elem);
							Log.i("ShareContactActivity", "Sending: " + str);
							this.conn.send(str.getBytes());
						} catch (IOException e) {
							Log.e("ShareContactActivity",
									"IOException: " + e.getLocalizedMessage());
						}
					}
				}

		} else {

			// Even when the connect request failed, the extras still give a
			// reason why.
			if (extras != null) {
				BumpConnectFailedReason reason = (BumpConnectFailedReason) extras
						.getSerializableExtra("EXTRA_REASON");
				AlertDialog alertDialog = new AlertDialog.Builder(context)
						.create();
				alertDialog.setTitle("Bump Failure");
				alertDialog.setMessage("Try again!");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {
				   }
				});
				alertDialog.show();
			}

		}
	}

	/**
	 * Runs three checks in order: decode, validate, duplicate. Only a new, valid contact gets the
	 * note dialog; every other outcome shows a toast. In all cases the connection is closed
	 * afterwards.
	 */
	@Override
	public void bumpDataReceived(byte[] data) {
		Context context = getBaseContext();
		ContactsXml contactsXml = ApplicationData.GetContactsXml(context);
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		Log.i("ShareContactActivity", "bumpDataReceived: " + bis.toString());
		contactElem = contactsXml.DecodeContactElement(bis);
		if (contactElem != null) {
			if (contactsXml.ValidateContact(contactElem)) {
				Log.i("ShareContactActivity", "ValidateContact: success");

				if (!contactsXml.CheckIfContactExists(contactElem)) {
					String first = contactElem.GetAttribute("first");
					CreateReceiveNoteDialog(first);
				} else {
					Toast.makeText(this, "Contact already exists!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.i("ShareContactActivity", "ValidateContact: failure");
				Toast.makeText(this, "Contact Invalid!", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, "Unable to decode contact!",
					Toast.LENGTH_SHORT).show();
		}

		this.conn.disconnect();
	}

	@Override
	public void bumpDisconnect(BumpDisconnectReason reason) {
		Log.i("ShareContactActivity", "BumpDisconnect: ");
	}

	@Override
	public void OnItemSelected(int id) {

	}

}
