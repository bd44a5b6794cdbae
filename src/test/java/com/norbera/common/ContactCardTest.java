/*
 * Robolectric tests of contact-card sharing through the "Share" layout item. On first use that
 * screen starts the editor for card 0, which MakeMyCard fills and saves. Bump feeds the connect
 * screen's result back into the share screen. QR tests write a code picture with Picture for the
 * receive screen to read. A received card opens a note dialog, and accepting it saves the card as
 * contact 1, which the tests check both through ContactsXml and in the raw contacts.xml file.
 */
package com.norbera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing my contact card: "Share" creates and edits card 0 on first use, Bump sends it
 * to the stand-in's simulated phone and saves the card that comes back, QR shows card 0 as a code
 * and reads a card from a picture (the camera stand-in: qr_scan.png in the event folder).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCardTest
{
	/**
	 * A complete card with all six child elements; the validation test empties its last name to
	 * build an invalid card.
	 */
	private static final String DAN = "<Contact first=\"Dan\" last=\"Scan\"><Title s=\"CTO\"/><Org s=\"Initech\"/>"
		+ "<Phone s=\"555-0100\"/><Email s=\"dan@example.com\"/><URL s=\"\"/><Note s=\"\"/></Contact>";

	/**
	 * Set only by OpenShare when still null, so a second OpenShare in one test reuses the same
	 * signed-in run and the contacts saved earlier in it.
	 */
	private AppRun app;

	@After
	public void Stop() throws Exception
	{
		// Stays null when a test fails before OpenShare starts the app.
		if (app != null)
			app.stop();
	}

	/** Starts the app, signs in and opens the layout item "Share" (first use: card 0 is created and its editor started). */
	private Activity OpenShare() throws Exception
	{
		// Reusing the run matters in aCardThatAlreadyExistsIsOnlyReported, where the second open
		// must see the peer card saved by the first bump.
		if (app == null)
			app = AppRun.Start("alice", "wonderland");
		return AppRun.Follow(NorbeRaActivity.CreateIntent(app.main, app.LayoutIndex("Share")));
	}

	/** Opens "Share" for the first time and fills in card 0 in the editor it starts. */
	private Activity MakeMyCard() throws Exception
	{
		Activity share = OpenShare();
		// On first use the next started intent must be the card editor, and its "index" extra must
		// be 0.
		Intent edit = AppRun.NextIntent();
		assertEquals(ContactActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(0, edit.getIntExtra("index", -1));
		View root = AppRun.Follow(edit).getWindow().getDecorView();
		((EditText) root.findViewWithTag("first")).setText("Alice");
		((EditText) root.findViewWithTag("last")).setText("Liddell");
		((EditText) root.findViewWithTag("email")).setText("alice@example.com");
		// OK saves card 0; the share screen stays open and is returned for the Bump or QR taps.
		root.findViewWithTag("ok").performClick();
		return share;
	}

	/** Taps Bump and hands the connect screen's result back to the share screen, as the system does. */
	private static void Bump(Activity share)
	{
		share.getWindow().getDecorView().findViewWithTag("bump").performClick();
		Intent connect = AppRun.NextIntent();
		// The connect screen is built from the intent the bump button started and finishes at
		// once, which the next line checks.
		Activity bump = Robolectric.buildActivity(NorbeRaLaunchFactory.BumpConnectActivity.class, connect).setup().get();
		AppRun.Idle(100);
		assertTrue(bump.isFinishing());
		// Robolectric does not hand back activity results by itself; without this call the share
		// screen never receives the peer's card.
		shadowOf(share).receiveResult(connect, shadowOf(bump).getResultCode(), shadowOf(bump).getResultIntent());
		AppRun.Idle(100);
	}

	/** Types note into the showing note dialog and presses OK; returns the dialog's title. */
	private static String AcceptNote(String note)
	{
		// The note dialog only appears after a received card passes validation, so this fails if
		// none is showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(100)).setText(note);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.Idle(100);
		// The title names the sender, so a card from a person named Carol yields "Carol's Contact
		// Card Received".
		return shadowOf(dialog).getTitle().toString();
	}

	/** The camera stand-in's picture: text as a QR code in qr_scan.png of the event folder. */
	private void Picture(String text) throws Exception
	{
		// Each set module of the 300 by 300 matrix becomes a black pixel and every other pixel
		// white, giving a plain black-on-white code.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
		// FileOutputStream truncates any earlier qr_scan.png, so the last Picture call in a test
		// decides what the receive screen reads.
		FileOutputStream out = new FileOutputStream(ApplicationData.GetLocalPath(app.main, "qr_scan.png"));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The stream is closed before any scan so the PNG is fully written when the receive screen
		// decodes it.
		out.close();
	}

	private ContactsXml Contacts()
	{
		return ApplicationData.GetContactsXml(app.main);
	}

	private String ContactsFile() throws Exception
	{
		// Reads the saved file itself, so a test can check how a field such as the note is written
		// out.
		return AppRun.Read(new File(ApplicationData.GetLocalPath(app.main, "contacts.xml")));
	}

	@Test
	public void bumpSendsMyCardAndSavesThePeersCardWithANote() throws Exception
	{
		Activity share = MakeMyCard();
		// A card row reads "first last | Edit | Delete | email".
		assertTrue(AppRun.Rows(share).contains("Alice Liddell | Edit | Delete | alice@example.com"));
		Bump(share);
		// The simulated phone answers my card with its own (stubs/bump/peer_card.xml).
		assertEquals("Carol's Contact Card Received", AcceptNote("Met at the booth"));
		assertTrue(share.isFinishing());
		// Two sub-items: card 0 and the received card at index 1.
		assertEquals(2, Contacts().GetNumSubItems(0));
		assertEquals("Carol", Contacts().GetFirstName(1));
		assertEquals("Peer", Contacts().GetLastName(1));
		assertEquals("carol.peer@example.com", Contacts().GetEmail(1));
		assertTrue(ContactsFile().contains("<Note s=\"Met at the booth\"/>"));
	}

	@Test
	public void qrShowsMyCardAndReadsACardFromAPicture() throws Exception
	{
		Activity share = MakeMyCard();
		share.getWindow().getDecorView().findViewWithTag("qr").performClick();
		// The QR button finishes the share screen and starts the code screen.
		assertTrue(share.isFinishing());
		Activity qr = AppRun.Follow(AppRun.NextIntent());
		assertTrue(qr instanceof QRActivity);
		assertTrue(AppRun.Rows(qr).contains("Alice Liddell"));
		// The code shown holds card 0's XML.
		ImageView code = (ImageView) qr.getWindow().getDecorView().findViewWithTag("qr:code");
		// Decoding the shown bitmap proves the code holds card 0's XML, not just the name row.
		String text = QRSendActivity.DecodeQRBitmap(((BitmapDrawable) code.getDrawable()).getBitmap());
		assertTrue(text, text.startsWith("<Contact first=\"Alice\" last=\"Liddell\">") && text.contains("alice@example.com"));

		Picture(DAN);
		qr.getWindow().getDecorView().findViewWithTag("qr:receive").performClick();
		// The receive screen decodes qr_scan.png as it starts, so the name row is already there.
		Activity scan = AppRun.Follow(AppRun.NextIntent());
		assertTrue(scan instanceof QRSendActivity);
		assertTrue(AppRun.Rows(scan).contains("Dan Scan"));
		assertEquals("Dan's Contact Card Received", AcceptNote("Scanned at lunch"));
		assertTrue(scan.isFinishing());
		assertEquals("Scan", Contacts().GetLastName(1));
		assertEquals("Scanned at lunch", Contacts().GetNote(1));
	}

	@Test
	public void sharingIsRefusedWhileMyCardHasNoName() throws Exception
	{
		Activity share = OpenShare();
		// Cancel in the first-use editor leaves card 0 in place but without a name.
		AppRun.Follow(AppRun.NextIntent()).getWindow().getDecorView().findViewWithTag("cancel").performClick();
		assertEquals(1, Contacts().GetNumSubItems(0));
		for (String button : new String[] { "bump", "qr" }) {
			// Reset so each button's toast is checked on its own, and the null intent shows that
			// neither button started a screen.
			ShadowToast.reset();
			share.getWindow().getDecorView().findViewWithTag(button).performClick();
			assertEquals(EPLocal.GetString(EPLocal.LOC_PLEASE_ADD_CONTACT_INFO), ShadowToast.getTextOfLatestToast());
			assertNull(AppRun.NextIntent());
		}
		assertFalse(share.isFinishing());
	}

	@Test
	public void cancelInTheCardEditorKeepsTheSavedCard() throws Exception
	{
		Activity share = MakeMyCard();
		share.getWindow().getDecorView().findViewWithTag("edit").performClick();
		// A controller is kept so pause can run after Cancel; card 0 must still hold the first
		// name saved earlier.
		ActivityController<ContactActivity> editor = Robolectric.buildActivity(ContactActivity.class, AppRun.NextIntent()).setup();
		View root = editor.get().getWindow().getDecorView();
		((EditText) root.findViewWithTag("first")).setText("Bob");
		root.findViewWithTag("cancel").performClick();
		editor.pause();
		assertEquals("Alice", Contacts().GetFirstName(0));
	}

	@Test
	public void aReceivedCardThatFailsValidationIsNotSaved() throws Exception
	{
		Activity share = MakeMyCard();
		// Bump: the other phone's card has no last name.
		Files.write(new File(ApplicationData.GetLocalPath(app.main, NorbeRaLaunchFactory.BumpConnectActivity.BUMP_PEER_CARD)).toPath(),
			DAN.replace("last=\"Scan\"", "last=\"\"").getBytes(StandardCharsets.UTF_8));
		// Reset so a null latest dialog proves no note dialog opened for the invalid card.
		ShadowAlertDialog.reset();
		Bump(share);
		assertEquals("Contact Invalid!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// QR: a card without its fields.
		Picture("<Contact first=\"Dan\" last=\"Scan\"/>");
		// The QR receive screen is opened directly; a card without fields fails to decode, the
		// screen stays open and nothing is saved.
		Activity scan = AppRun.Follow(NorbeRaActivity.CreateIntent(app.main, "QRSend"));
		assertEquals(EPLocal.GetString(EPLocal.LOC_UNABLE_TO_DECODE), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(scan.isFinishing());
		assertEquals(1, Contacts().GetNumSubItems(0));
	}

	@Test
	public void aCardThatAlreadyExistsIsOnlyReported() throws Exception
	{
		// The first bump saves the peer card with an empty note; opening Share again starts no
		// editor, since card 0 already exists.
		Bump(MakeMyCard());
		AcceptNote("");
		ShadowAlertDialog.reset();
		// The same peer card comes back, so only a toast shows and the count stays at two.
		Bump(OpenShare());
		assertEquals("Contact already exists!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, Contacts().GetNumSubItems(0));
	}
}
