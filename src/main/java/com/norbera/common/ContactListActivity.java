/*
 * Lists the contacts of the contacts XML while hiding its first record, so list row n shows record
 * n + 1. SetHandler stacks a title header with an add button above the supplied list view. The
 * cells come from NorbeRaViewFactory, with this activity as their click listener. onClick takes
 * the record index from the clicked view's id and dispatches on the view's tag to delete, edit,
 * call, email, browse or add. onResume refreshes the list so changes made on other screens appear
 * on return.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class ContactListActivity  extends NorbeRaActivity implements DefinesListViewHandler, View.OnClickListener{
	ContactsXml contactsXml = null;
	DefinesListView definesListView = null;
    private BaseAdapter listViewAdapter = null;
    DefinesTitleButtonHeaderView resultsHeaderView = null;
    /**
     * Record index last taken from a clicked view's id; CreateDeleteContactDialog and its YES
     * handler both read it.
     */
    private int curIndex = 0;
    private String title = "";
    
    
    protected boolean BeforeActivityCreated(Bundle savedInstanceState){
    	contactsXml = ApplicationData.GetContactsXml(getBaseContext());
    	
    	// With no extras, getExtras returns null and the next line throws. The exception is caught
    	// and logged, and title keeps its "" value.
    	try{
	    	Bundle extras = getIntent().getExtras();
			title = extras.getString("title");
    	}catch(Exception e){
    		Log.e("SessinoViewActivity", "BeforeActivityCreated: " + e.getLocalizedMessage());
    	}
	    
    	return true;
    }
    
    protected boolean BuildActivityAfterViewsCreated(){
	   contactsXml = ApplicationData.GetContactsXml(getBaseContext());
		int numResults = contactsXml.GetNumSubItems(0);
		// The first record is not listed, so 3 records give 2 rows. A single record gives 0 rows,
		// which shows the hint toast.
		numResults = (numResults>0 ? numResults - 1 : 0);//skip first (creator) record
		if( numResults==0 )
			Toast.makeText(this, EPLocal.GetString(EPLocal.NO_CONTACTS_USE_PLUS_BUTTON), Toast.LENGTH_SHORT).show();
	   return true;
    }
    
	public void CallDidYouKnow(Context appContext, int knowledgeNumber)	{
		NorbeRaActivity.DidYouKnow(appContext, "ContactListActivity", EPLocal.GetString(EPLocal.LOC_ADD_A_CONTACT));
	}
	
	@Override		
	protected boolean HasHandler() {return true;}
		
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context appContext = getBaseContext();
		
        DefinesLinearView verLayout = new DefinesLinearView(appContext, false);
        verLayout.SetWidthWrap(false);
		
		//add the results header
        resultsHeaderView = new DefinesTitleButtonHeaderView(appContext, this);
        resultsHeaderView.SetText(title);
        resultsHeaderView.SetImg("sp_tb_add",appContext);
        resultsHeaderView.SetTag("add");
		verLayout.AddDefinesView(resultsHeaderView, appContext);
		
		definesListView = (DefinesListView) definesView;	
		definesListView.SetBackgroundColor(Color.WHITE);
		definesListView.SetHandler(this);

    	verLayout.AddDefinesView(definesListView, appContext);
        
        
        return verLayout;		
	}
	
	@Override
	public View DefinesListViewItemView(View convertView, int rownum) {
		// rownum counts visible rows from 0, so adding 1 turns row 0 into record 1.
		// DefinesListViewOnItemClick and NumDefinesListViewItems use the same one-record offset.
		return  NorbeRaViewFactory.CreateContactCellView(this, contactsXml,rownum+1, this);//skip first row
	}
	
	@Override
	public void DefinesListViewOnItemClick(View parent, int rownum) {
		NorbeRaLaunchFactory.LaunchContactActivity(this, getBaseContext(), rownum+1); //Skip first row
	}
	
	@Override
	public BaseAdapter GetListViewAdapter() {
		// Created once and kept, so notifyDataSetChanged in onResume and after a delete reaches
		// the same adapter instance.
		if (listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this); 
		return listViewAdapter;
	}
	
	@Override
	public int NumDefinesListViewItems() {
		int numResults = contactsXml.GetNumSubItems(0);
		return (numResults>0 ? numResults - 1 : 0); //Skip first (creator) row
	}

	       
    /**
     * Asks for confirmation, naming the contact at curIndex. YES deletes that record, saves the
     * XML and refreshes the list, or shows a toast if DeleteContact returns false. Cancel does
     * nothing.
     */
    public void CreateDeleteContactDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        ContactsXml contactsXml = ApplicationData.GetContactsXml(getBaseContext());
        NorbeRaElement speakerElem = contactsXml.GetSpeakerElement(curIndex);
        String first = speakerElem.GetAttribute("first");
        String last = speakerElem.GetAttribute("last");
        
        alert.setTitle(EPLocal.GetString(EPLocal.LOC_CONTACT_DELETE_PART1) + " " + first + " " + last + EPLocal.GetString(EPLocal.LOC_CONTACT_DELETE_PART2));
        
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) 
        {	
        	  ContactsXml contactsXml = ApplicationData.GetContactsXml(getBaseContext());
        	  if(contactsXml.DeleteContact(curIndex)){
	          //Delete Contact and save xml in local
	        	  contactsXml.Save();
	        	  GetListViewAdapter().notifyDataSetChanged();
	          }else{
	        	  Toast.makeText(ContactListActivity.this, EPLocal.GetString(EPLocal.LOC_UNABLE_TO_DEL_CONTACT), Toast.LENGTH_SHORT).show();
	           }
        } 
   });
                               
        alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {                                           
                               
        }
   });

   alert.show();
        
    }
    public void onClick(View view) {
    	curIndex = view.getId();
    	if(view.getTag().equals("delete")){
    		curIndex = view.getId();
    		// Index 0 is the hidden first record, so a delete request for it is refused with a
    		// toast instead of a dialog.
    		if(curIndex>0){
    			//Launch an alertdialog box to confirm the delete
      		  	CreateDeleteContactDialog();		
    		}else{
    			//the first row cannot be deleted
    			Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_UNABLE_TO_DELETE_PRIMARY_USER) , Toast.LENGTH_SHORT).show();
    		}
    	}
    	else if(view.getTag().equals("edit")){
    		curIndex = view.getId();	
    		NorbeRaLaunchFactory.LaunchContactActivity(this, this, curIndex);
    	}
    	else if(view.getTag().equals("phone")){
    		curIndex = view.getId();
    		NorbeRaLaunchFactory.LaunchPhone(this, ((TextView)view).getText().toString());
    	}
    	else if(view.getTag().equals("email")){
    		curIndex = view.getId();
    		NorbeRaLaunchFactory.LaunchEmailActivity(this, this, ((TextView)view).getText().toString(), "", "");
    	}
    	else if(view.getTag().equals("url")){
    		curIndex = view.getId();
    		NorbeRaLaunchFactory.LaunchWebActivity(this, this, "http://" + ((TextView)view).getText().toString());
    	}
    	else if(view.getTag().equals("add")){
    		NorbeRaLaunchFactory.LaunchShareContactActivity(this, this);
    	}
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshing on every resume picks up edits saved by ContactActivity, which also reaches
        // the contacts through ApplicationData.GetContactsXml.
        GetListViewAdapter().notifyDataSetChanged();
    }
}
