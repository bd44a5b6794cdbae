/*
 * Shows an editable form for one contact record of the contacts XML and writes the edits back.
 * BeforeActivityCreated takes the record position from the "index" extra. SetHandler places the
 * supplied basic view under a banner title and registers this activity as its handler.
 * DefinesBasicViewItemView builds the form as EditTexts tagged "first", "last", "title", "org",
 * "phone", "email", "url" and "note", prefilled from that record, and SaveContact finds the same
 * tags again and hands their text to ContactsXml.EditContactData before saving. OK saves and
 * closes, Cancel closes without saving, and onPause saves whenever Cancel was not pressed.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ContactActivity extends NorbeRaActivity implements DefinesBasicViewHandler, View.OnClickListener {
	
	/**
	 * Record position inside the contacts XML. It stays 0 when the intent carries no extras, and 0
	 * selects the first record together with its own title and header hint strings.
	 */
	int index = 0;
	/**
	 * Bundle.getInt returns 0 when the "index" key is absent, so a missing key also opens the
	 * first record. Returns true in every case.
	 */
	protected boolean BeforeActivityCreated(Bundle savedInstanceState){
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			index = extras.getInt("index");
 			Log.i("ContactActivity", "BeforeActivityCreated: " + index);
		}
		    
		return true;
	}
	    
	protected boolean BuildActivityAfterViewsCreated(){
	   return true;
	}
	
	@Override
	public void CallDidYouKnow(Context appContext, int knowledgeNumber) {}
	
	@Override		
	protected boolean HasHandler() {return true;}
	
	/**
	 * Assigned in SetHandler. SaveContact reads this view to find the fields, so SaveContact,
	 * including the call from onPause, depends on SetHandler having run first.
	 */
	DefinesBasicView definesBasicView = null;
	/**
	 * Set only by the Cancel button, before finish, so the onPause that follows skips saving the
	 * form.
	 */
	boolean cancelled = false;
	/**
	 * The supplied view must be a DefinesBasicView, otherwise the cast below throws
	 * ClassCastException. It is returned inside a vertical layout whose first child is a centered
	 * horizontal banner holding the title, with this activity registered as its handler.
	 */
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context appContext = getBaseContext();
		// Color.parseColor throws IllegalArgumentException if EP_BACKGROUND_COLOR is not a color
		// string it can parse.
		int backgroundColor = Color.parseColor(ApplicationData.Get((appContext)).EP_BACKGROUND_COLOR);
		
        //add some formatting
        DefinesLinearView verLayout = new DefinesLinearView(appContext, false);			        
        verLayout.SetBackgroundColor(ApplicationData.Get(appContext).BANNER_COLOR);			       
        
        DefinesLinearView horLayout = new DefinesLinearView(appContext, true);
        horLayout.SetBackgroundColor(ApplicationData.Get(appContext).BANNER_COLOR);
        horLayout.SetGravity(Gravity.CENTER);			        
		
        DefinesTextView titleView = new DefinesTextView(appContext);
        titleView.SetBackgroundColor(ApplicationData.Get(appContext).BANNER_COLOR);
        titleView.SetTextColor(Color.WHITE);
        // Index 0 gets the your-contact-info title; every other index gets the general
        // contact-info title.
        if(index == 0 ) 
        	titleView.SetText(EPLocal.GetString(EPLocal.LOC_YOUR_CONTACT_INFO));
        else 
        	titleView.SetText(EPLocal.GetString(EPLocal.LOC_CONTACT_INFO));
        horLayout.AddDefinesView(titleView, appContext);
        
        definesBasicView = (DefinesBasicView) definesView;	
        definesBasicView.SetHandler(this);
        definesBasicView.SetBackgroundColor(backgroundColor);
						
		// Children appear in the order added: banner first, then the form.
		verLayout.AddDefinesView(horLayout, appContext);
		verLayout.AddDefinesView(definesBasicView, appContext);
        return verLayout;
	}
	
	/**
	 * Builds the form shown by the basic view: a white ScrollView wrapping a vertical layout that
	 * holds the contact card and then a row with OK and Cancel buttons. Every value field starts
	 * from the record at index. The tag given to each EditText is the key SaveContact uses to read
	 * it back.
	 */
	@Override
	public View DefinesBasicViewItemView() {
		
	  Context appContext = getBaseContext();
	  // All values default to "", so an index at or beyond the record count, or a record lacking a
	  // sub-element, leaves the matching field empty with only its hint showing.
	  String first = "", last = "", title="", org="", phone="",email="",url="",note="";
	  int elementSize = 18;

	  ContactsXml contactsXml = ApplicationData.GetContactsXml(appContext);
	  // Only an index below the number of sub-items of item 0 reads a record; otherwise the form
	  // opens blank.
	  if(index < contactsXml.GetNumSubItems(0)){
		  NorbeRaElement person = contactsXml.GetElement(index);
		  if(person!= null){
			  // Names come from the person element's own "first" and "last" attributes. The other
			  // six fields come from the "s" attribute of a child element, and each child is
			  // checked for null so an absent one keeps its "" default.
			  first = person.GetAttribute("first") ;
			  last = person.GetAttribute("last") ;
			  if(person.GetSubElement("Title")!=null)
				  title = person.GetSubElement("Title").GetAttribute("s"); 
			  if(person.GetSubElement("Org")!=null)
				  org = person.GetSubElement("Org").GetAttribute("s") ;
			  if(person.GetSubElement("Phone")!=null)
				  phone = person.GetSubElement("Phone").GetAttribute("s");
			  if(person.GetSubElement("Email")!=null)
				  email = person.GetSubElement("Email").GetAttribute("s") ;
			  if(person.GetSubElement("URL")!=null)
				  url = person.GetSubElement("URL").GetAttribute("s") ;
			  if(person.GetSubElement("Note")!=null)
				  note = person.GetSubElement("Note").GetAttribute("s");
		  }
	  }
	  // A ScrollView may hold only one direct child, so all content goes into verLayout, which is
	  // added to it last.
	  ScrollView sv = new ScrollView(appContext);
	  sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	  sv.setBackgroundColor(Color.WHITE);
	  
	  //Create a verticalLayout
	  LinearLayout verLayout = new LinearLayout(appContext);
	  verLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	  verLayout.setOrientation(LinearLayout.VERTICAL);
	  verLayout.setGravity(Gravity.LEFT);
	  verLayout.setBackgroundColor(Color.WHITE);
	  
	  //Create a card view
	  LinearLayout cardLayout = new LinearLayout(appContext);
	  cardLayout.setOrientation(LinearLayout.VERTICAL);
	  cardLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	  
	  //Create a cardHeaderLayout
	  LinearLayout cardHeaderLayout = new LinearLayout(appContext);
      cardHeaderLayout.setGravity(Gravity.CENTER);
      
      //Create a header TextView
      TextView cardHeaderText = new TextView(appContext);
      cardHeaderText.setTag("header");
      cardHeaderText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      cardHeaderText.setBackgroundColor(Color.TRANSPARENT);
      cardHeaderText.setTextSize(14);
      cardHeaderText.setPadding(20,10,25,10);
      cardHeaderText.setTextColor(Color.BLACK);
      // The header gets no text, only a hint, so the hint is what shows. Index 0 asks the user to
      // enter contact info; other indexes ask them to edit a contact's info.
      if ( index==0 ) 
    	cardHeaderText.setHint(EPLocal.GetString(EPLocal.LOC_ENTER_CONTACT_INFO));
      else 
    	cardHeaderText.setHint(EPLocal.GetString(EPLocal.LOC_EDIT_INFO_FOR_CONTACT));
      cardHeaderLayout.addView(cardHeaderText);
	  cardLayout.addView(cardHeaderLayout);
	  
	  LinearLayout nameLayout = new LinearLayout(appContext);
	  nameLayout.setGravity(Gravity.LEFT);
	  
	  //Create a firstNameText
	  EditText firstNameText = new EditText(appContext);
	  // SaveContact finds this field by the tag "first". Renaming any of the eight field tags here
	  // requires the same change in SaveContact, or saving silently stops.
	  firstNameText.setTag("first");
	  firstNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
	  // Both name fields use weight 1 in the horizontal nameLayout, so they share the row equally.
	  firstNameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	  firstNameText.setTextSize(elementSize);
	  firstNameText.setPadding(20,5,25,0);
	  firstNameText.setTextColor(Color.BLACK);
	  firstNameText.setHint(EPLocal.GetString(EPLocal.LOC_FIRST_NAME));
      firstNameText.setText(first);
	  
	  //Create a lastNameText
	  EditText lastNameText = new EditText(appContext);
	  lastNameText.setTag("last");
	  lastNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
	  lastNameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
	  lastNameText.setTextSize(elementSize);
	  lastNameText.setPadding(20,5,25,0);
	  lastNameText.setTextColor(Color.BLACK);
	  lastNameText.setHint(EPLocal.GetString(EPLocal.LOC_LAST_NAME));
      lastNameText.setText(last);
	  
      //Add first last to nameLayout
      nameLayout.addView(firstNameText);
      nameLayout.addView(lastNameText);
      
      //Show the firstname and last name
      cardLayout.addView(nameLayout); 
      
      LinearLayout layoutOrg = new LinearLayout(appContext);
      layoutOrg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
      layoutOrg.setGravity(Gravity.LEFT);
      
      //Create a OrganizationView
      EditText organizaionText = new EditText(appContext);
      organizaionText.setTag("org");
      organizaionText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
      organizaionText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      organizaionText.setText("");
      organizaionText.setTextSize(elementSize);
      organizaionText.setPadding(25,5,25,0);
      organizaionText.setTextColor(Color.BLACK);
      organizaionText.setHint(EPLocal.GetString(EPLocal.LOC_YOUR_COMPANY_LLC));
      // This overwrites the setText("") above, because the last setText wins; the same holds for
      // each field below.
      organizaionText.setText(org);
      layoutOrg.addView(organizaionText); 
      cardLayout.addView(layoutOrg);
      
      LinearLayout layoutTitle = new LinearLayout(appContext);
      layoutTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
      layoutTitle.setGravity(Gravity.LEFT);
      
      //Create a TitleText
      EditText titleText = new EditText(appContext);
      titleText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
      titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      titleText.setTag("title");
      titleText.setText("");
      titleText.setTextSize(elementSize);
      titleText.setPadding(20,5,25,0);
      titleText.setTextColor(Color.BLACK);
      titleText.setHint(EPLocal.GetString(EPLocal.LOC_PROFESSIONAL_TITLE));
      titleText.setText(title);
      layoutTitle.addView(titleText); 
      cardLayout.addView(layoutTitle);
      
      LinearLayout layoutPhone = new LinearLayout(appContext);
      layoutPhone.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
      layoutPhone.setGravity(Gravity.LEFT);
      
      //Create a PhoneText
      EditText phoneText = new EditText(appContext);
      phoneText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));      
      phoneText.setTag("phone");
      phoneText.setText("");
      phoneText.setTextSize(elementSize);
      phoneText.setPadding(20,5,25,0);
      phoneText.setTextColor(Color.BLACK);
      phoneText.setHint(EPLocal.GetString(EPLocal.LOC_PHONE_NUMBER));
      phoneText.setText(phone);
      layoutPhone.addView(phoneText); 
      cardLayout.addView(layoutPhone);
      
      LinearLayout layoutEmail = new LinearLayout(appContext);
      layoutEmail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
      layoutEmail.setGravity(Gravity.LEFT);
      
      //Create a EmailText
      EditText emailText = new EditText(appContext);
      emailText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));      
      emailText.setTag("email");
      emailText.setText("");
      emailText.setTextSize(elementSize);
      emailText.setPadding(20,5,25,0);
      emailText.setTextColor(Color.BLACK);
      emailText.setHint(EPLocal.GetString(EPLocal.LOC_EMAIL_ADDRESS));
      emailText.setText(email);
      layoutEmail.addView(emailText);
      cardLayout.addView(layoutEmail);
      
      LinearLayout layoutURL = new LinearLayout(appContext);
      layoutURL.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
      layoutURL.setGravity(Gravity.LEFT);
      
      //Create a URLText
      EditText urlText = new EditText(appContext);
      urlText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));      
      urlText.setTag("url");
      urlText.setText("");
      urlText.setTextSize(elementSize);
      urlText.setPadding(20,5,25,0);
      urlText.setTextColor(Color.BLACK);
      urlText.setHint(EPLocal.GetString(EPLocal.LOC_WEBSITE));
      urlText.setText(url);
      layoutURL.addView(urlText);
      cardLayout.addView(layoutURL);
      
      LinearLayout layoutNote = new LinearLayout(appContext);
      layoutNote.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
      layoutNote.setGravity(Gravity.LEFT);
      
      //Create a NoteText
      EditText noteText = new EditText(appContext);
      // The minimum height is in pixels. The setSingleLine call further down still keeps the note
      // to one line of text.
      noteText.setMinimumHeight(80);
      noteText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
      noteText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      noteText.setTag("note");
      noteText.setText("");
      noteText.setTextSize(elementSize);
      noteText.setPadding(20,5,25,0);
      noteText.setTextColor(Color.BLACK);
      noteText.setHint(EPLocal.GetString(EPLocal.LOC_NOTES));
      noteText.setText(note);
      noteText.setSingleLine();
      layoutNote.addView(noteText);
      cardLayout.addView(layoutNote);

      //Add an footer LinearLayout on card
      LinearLayout footerLayout = new LinearLayout(appContext);
      footerLayout.setGravity(Gravity.CENTER_VERTICAL);
      cardLayout.addView(footerLayout);
      
      verLayout.addView(cardLayout);
	  //Create a btnVerticalLayout
	  LinearLayout btnVerLayout = new LinearLayout(appContext);
	  btnVerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	  btnVerLayout.setOrientation(LinearLayout.VERTICAL);
      
      //Create a horizonalLayout
	  LinearLayout btnLayout = new LinearLayout(appContext);
	  btnLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	  btnLayout.setGravity(Gravity.BOTTOM);
	  btnLayout.setPadding(5,5,5,5);
	  
      //Create OK button
      Button bumpButton = new Button(appContext);
      bumpButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
      bumpButton.setText("OK");
      bumpButton.setTag("ok");
      bumpButton.setOnClickListener(this);
      
      btnLayout.addView(bumpButton);

      //Create cancel button
      Button qrButton = new Button(appContext);
      qrButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
      qrButton.setText("Cancel");
      qrButton.setTag("cancel");
      qrButton.setOnClickListener(this);
      btnLayout.addView(qrButton);
      
      btnVerLayout.addView(btnLayout);
      verLayout.addView(btnVerLayout);
      
      sv.addView(verLayout);
	  return sv;
	}

	/**
	 * Looks up the eight fields by tag in the current form. Only when every one is found does it
	 * pass their text, with index, to EditContactData in the order first, last, title, org, phone,
	 * email, url, note, and then save the contacts XML. If any tag is missing, nothing changes.
	 */
	public void SaveContact(){
		Context appContext = getBaseContext();
		EditText firstText = (EditText)definesBasicView.GetView().findViewWithTag("first");
		EditText lastText = (EditText)definesBasicView.GetView().findViewWithTag("last");
		EditText titleText = (EditText)definesBasicView.GetView().findViewWithTag("title");
		EditText orgText = (EditText)definesBasicView.GetView().findViewWithTag("org");
		EditText phoneText = (EditText)definesBasicView.GetView().findViewWithTag("phone");
		EditText emailText = (EditText)definesBasicView.GetView().findViewWithTag("email");
		EditText urlText = (EditText)definesBasicView.GetView().findViewWithTag("url");
		EditText noteText = (EditText)definesBasicView.GetView().findViewWithTag("note");
		
		if(firstText!=null && lastText!=null && titleText!=null && orgText!=null && phoneText!=null &&
				emailText!=null && urlText!=null && noteText!=null){
			
			ContactsXml contactsXml = ApplicationData.GetContactsXml(appContext);
			contactsXml.EditContactData(firstText.getText().toString(), 
					lastText.getText().toString(), 
					titleText.getText().toString(), 
					orgText.getText().toString(), 
					phoneText.getText().toString(), 
					emailText.getText().toString(), 
					urlText.getText().toString(), 
					noteText.getText().toString(),
					this.index);
			
			contactsXml.Save();
		}
	}
	
	/**
	 * Every click ends the screen with finish. OK saves first. Cancel sets cancelled before finish
	 * so the resulting onPause does not save. Any other tag just closes.
	 */
	public void onClick(View view) {
		if (view.getTag().equals("ok")) 
			SaveContact();
		
		else if (view.getTag().equals("cancel")) {
			cancelled = true;
		}
		
		finish();
	}
	
	@Override
    public void onPause()
    {
        super.onPause();
        
        // Saving here keeps edits when the screen is left by any path other than Cancel, not only
        // through the buttons.
        if (!cancelled)
            SaveContact();
    }
	
}
