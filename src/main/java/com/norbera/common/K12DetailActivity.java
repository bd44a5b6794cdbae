/*
 * Shows one course as a fixed list of nine cells: a subject banner, an ad, the title, a credits,
 * cost, level and calendar block, the provider, a pre-registration button, the description, and
 * links to the syllabus and alignment PDFs. BeforeActivityCreated loads the course named by the
 * screen's URN into k12Data, which the cell builder and the click handler then read. Each position
 * maps to a cell through the Get...Pos constants and the matching ...Pos tests, so the item view
 * and the click handler must follow the same layout.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

public class K12DetailActivity extends DetailActivity
								implements  DefinesListViewHandler, 
											NorbeRaLaunchFactoryHandler,
											DefinesHandoutViewHandler, 
											AdDataHandler, 
											DefinesSpeakerViewHandler, 
											DefinesImageViewHandler {
	int numSections = 0;
	K12Data k12Data = new K12Data();
	
	/**
	 * Cell positions in the list; they must stay distinct and below GetNumCells, which is the
	 * list's item count.
	 */
	public int GetCategoryPos() { return 0; }
	
	public int GetAdPos() { return 1; }
	
	public int GetTitlePos() { return 2; }
	
	public int GetDetailPos() { return 3; }
	
	public int GetOrgPos() { return 4; }
	
	public int GetPreregAdPos() { return 5; }

	public int GetDescPos() { return 6; }

	public int GetSyllabusPos() { return 7; }

	public int GetAlignmentPos() { return 8; }

	public int GetNumCells() { return 9; }

	public boolean CategoryPos(int pos) { return pos == GetCategoryPos(); }

	public boolean AdPos(int pos) { return pos == GetAdPos(); }

	public boolean TitlePos(int pos) { return pos == GetTitlePos(); }
	
	public boolean DetailPos(int pos) { return pos == GetDetailPos(); } 
	
	public boolean OrgPos(int pos) { return pos == GetOrgPos(); }
	
	public boolean PreregAdPos(int pos) { return pos == GetPreregAdPos(); }

	public boolean DescPos(int pos) { return pos == GetDescPos(); }
	
	public boolean SyllabusPos(int pos) { return pos == GetSyllabusPos(); }
	
	/**
	 * Matches any position from 8 upward, not only 8.
	 */
	public boolean AlignmentPos(int pos) { return pos >= GetAlignmentPos(); }
	
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		
		Context context = getBaseContext();
		
		super.BeforeActivityCreated(savedInstanceState);
		
		// The URN is parsed into an activity, a type and a value list, and the first value is
		// taken as the course id; if parsing fails, k12Data keeps its unset fields.
		K12Table k12DetailTable = (K12Table)ApplicationData.GetTable(context, "k12");
	
		String activity[] = {null};
		String type[] = {null};
        ArrayList<String> valueList = new ArrayList<String>();
        if (EPUtility.ParseURNForTypeAndActivity(urn, activity, type, valueList)) {
        	
        	String k12_id = valueList.get(0);
    		k12DetailTable.GetTableData(k12_id, k12Data);
        }
		
		return true;
	}
	
	/**
	 * This screen does not use the upload and download callbacks, so they do nothing.
	 */
	public void HttpPostFileReceived(String val) { } 
	public void HttpPostFileReceivedError() { }
	public void HttpPostFileSent() { }
	public void HttpPostFileSentError() { }
	
	@Override
	public int NumDefinesListViewItems(){
		return GetNumCells();	
	}

	/**
	 * Builds a new cell on each call and ignores convertView; a position that matches no test
	 * returns null.
	 */
	@Override
	public View DefinesListViewItemView(View convertView, int position) {
		
		Context context = getBaseContext();
		View view = null;
		
		if(CategoryPos(position)) {
			
			// Banner text is black on a white background.
			String txtColor = "#000000";
			String bkgColor = "#FFFFFF";
			
			String subject = k12Data.GetSubject();
			
			bannerView = new DefinesCategoryBannerView(context, subject, bkgColor, txtColor);
			
			String msg = "    Banner     : " + subject;
			Log.i("SessionViewActivity", msg);
			view = bannerView.BuildView(context);
			
		} else if (AdPos(position)) {
			
			// The ad cell falls back to the ep_inproduct_ad drawable when the ad XML fills in no
			// image.
			AdData adData = new AdData(context, this);
			adView = new DefinesAdView(context);
			
			int resId = ApplicationData.GetDrawableResource("ep_inproduct_ad", context);
			Log.i("SessionViewActivity", "Ad default res: " + resId);
			adView.SetDefaultImgRes(resId);
			
			AdXml adXml = AdData.GetAdXml(context, adData);
			FillAdView(context, adXml);
			view = adView.BuildView2(context);
		    	
		} else if (TitlePos(position)) {
			
			titleView = new DefinesTitleView(context);
			titleView.SetTitle(k12Data.GetTitle());
			titleView.SetGravity(Gravity.LEFT);
			view = titleView.BuildView(context);
		    	
		} else if (DetailPos(position)) {
			
			// Each value gets its label as a prefix; for example, credits 0.5 and cost 300 become
			// "Credits: 0.5" and "Cost: $300".
			String credit = "Credits: ";
			credit += k12Data.GetCredits();
			
			String coursetype = "Level: ";
			coursetype += k12Data.GetCoursetype();
			
			String cost = "Cost: $";
			cost += k12Data.GetCost();
			
			String calendar = "Calendar: ";
			calendar += k12Data.GetCalendar();
			
			detailView = new DefinesCorner4View(context);
			detailView.SetParameters(credit, cost, coursetype, calendar );
			view = detailView.BuildView(context);
			
		} else if (OrgPos(position)) {
			
			titleView = new DefinesTitleView(context);
			titleView.SetTitle(k12Data.GetOrg());
			titleView.SetSize(14);
			titleView.SetGravity(Gravity.LEFT);
			view = titleView.BuildView(context);
		    	
		} else if (PreregAdPos(position)) {
			
			adView = new DefinesAdView(context);
			
			int resId = ApplicationData.GetDrawableResource("button_prereg", context);
			Log.i("PreregAd - ViewActivity", "Ad default res: " + resId);
			adView.SetDefaultImgRes(resId);
			view = adView.BuildView2(context);
			
		} else if (DescPos(position)) {
			
			descriptionView = new DefinesDescriptionView(context);
			// Sections with null or empty values are skipped, and each one present ends with a
			// blank line, so all-empty data gives an empty description.
			String desc = "";
			if (k12Data.GetSubject() != null && !k12Data.GetSubject().equals("")) {
				desc += "Subject: ";
				desc += k12Data.GetSubject();
				desc +=  "\n \n";
			}
			if (k12Data.GetResources() != null && !k12Data.GetResources().equals("")) {
				desc += "Additional Required Resources: \n";
				desc += k12Data.GetResources();
				desc +=  "\n \n";
			}
			if (k12Data.GetDesc() != null && !k12Data.GetDesc().equals("")) {
				desc += "Course Description: \n";
				desc += k12Data.GetDesc();
				desc +=  "\n \n";
			}
			
			descriptionView.SetDescription(desc);
			view = descriptionView.BuildView(context);
			
		} else if (SyllabusPos(position)) {
			
			// The syllabus and alignment cells are fixed PDF rows; the file names are used only
			// when a cell is clicked.
			view = NorbeRaViewFactory.CreateMediaCell(
					this,
					"",                                                   // thumbnailUrl,
					"pdf",                                                // fileType,
					"icon_pdf",                                           // defaultDrawable,
					"",                                                   // titleText,
					"Course Syllabus",                                    // descText,
					"",
					-1,
					320,
					0,
					true);
			
		} else if (AlignmentPos(position)) {
			
			view = NorbeRaViewFactory.CreateMediaCell(
					this,
					"",                                                   // thumbnailUrl,
					"pdf",                                                // fileType,
					"icon_pdf",                                           // defaultDrawable,
					"",                                                   // titleText,
					"Alignment Document",                                 // descText
					"",
					-1,
					320,
					0,
					true);
		    	
		} 
		
		return view;
	}
			
	public void DefinesListViewOnItemClick(View convertView, int position){
		Context context = getBaseContext();
		
		// The link comes from the s attribute of the URL sub-element in the ad element at adIndex;
		// with no ad XML nothing is launched.
		if (AdPos(position)) {
			
    		if (adData == null){
    			
    			adData = new AdData(context, this);
    			
    		}
    		AdXml adXml = AdData.GetAdXml(context, adData);
   
    		if (adXml != null) {
    			
    			String url = adXml.GetElement(0, adIndex).GetSubElement("URL").GetAttribute("s");
    			NorbeRaLaunchFactory.LaunchWebViewActivity( this, context, url, this);
    		}
   	
		} else if (PreregAdPos(position)) {
			// The course id is appended to the pre-registration page address.
			String url = "https://secure.courseportal.example/registration_path.php?cid=" + k12Data.GetId();
			Log.i("K12 Course PreReg link: %s", url);
			NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);	
		} else if (SyllabusPos(position)){
			
			// The stored syllabus file name is appended to the uploads path and opened through a
			// document viewer in a web view.
			String url = "http://docs.google.com/gview?embedded=true&url=http://www.courseportal.example/uploads/"+ k12Data.GetSyllabus();
			Log.i("K12 Course Syllabus link: %s", url);
			NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);
		} else if (AlignmentPos(position)){
			
			String url = "http://docs.google.com/gview?embedded=true&url=http://www.courseportal.example/uploads/" + k12Data.GetAlignment();
			Log.i("K12 Course Alignment link: %s", url);
			NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);
		}
		
	}
}
