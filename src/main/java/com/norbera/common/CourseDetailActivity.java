/*
 * Shows one course as a scrolling list of cells: a category banner, an ad, the title, a type,
 * credits and calendar box, the organization preview, the description, then one cell for each
 * section. BeforeActivityCreated loads the course named by the URN and queries its sections, and
 * the list view then asks NumDefinesListViewItems for the count and DefinesListViewItemView for
 * each index. The position helpers map a list index to a cell kind. Building the org cell sets
 * orgId and exhIndex, which the org click and the section email button read afterwards.
 */
package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CourseDetailActivity extends DetailActivity implements DefinesListViewHandler,  NorbeRaLaunchFactoryHandler, DefinesHandoutViewHandler, AdDataHandler, DefinesSpeakerViewHandler, DefinesImageViewHandler
{
   /**
    * Number of sections returned by the section query; it decides how many section cells follow
    * the description.
    */
   int numSections = 0;
   String orgId = "";
   int exhIndex = -1;
   
   /**
    * Each fixed cell sits one past the previous one, so category is 0, ad 1, title 2, detail 3,
    * org 4 and description 5.
    */
   public int GetCategoryPos() { return 0; }
   public int GetAdPos() { return GetCategoryPos() + 1; } 
   public int GetTitlePos() { return GetAdPos() + 1; } 
   public int GetDetailPos() { return GetTitlePos() + 1; } 
   public int GetOrgPos() { return GetDetailPos() + 1; } 
   public int GetDescPos() { return GetOrgPos() + 1; } 
   /**
    * Section cells start right after the description, e.g. section 0 at index 6 and section 2 at
    * index 8.
    */
   public int GetSectionPos(int sectNum) { return GetDescPos() + 1 + sectNum; } 
   /**
    * With 3 sections this gives 6 + 3 = 9 cells, indices 0 to 8.
    */
   public int GetNumCells() { return GetSectionPos(0) + numSections; }

   public boolean CategoryPos(int index) { return index == GetCategoryPos(); }
   public boolean AdPos(int index) { return index == GetAdPos(); }
   public boolean TitlePos(int index) { return index == GetTitlePos(); }
   public boolean DetailPos(int index) { return index == GetDetailPos(); }
   public boolean OrgPos(int index) { return index == GetOrgPos(); }
   public boolean DescPos(int index) { return index == GetDescPos(); }
   /**
    * True for indices 6 up to GetNumCells() - 1, so with no sections no index counts as a section.
    */
   public boolean SectionPos(int index) { return index > GetDescPos() && index < GetNumCells(); }
   /**
    * Turns a list index into a position in sectionDataList, e.g. index 7 becomes section 1.
    */
   public int SectionIndex(int index) { return index - GetSectionPos(0); }

   SectionTable sectionTable = null;
   CourseData courseData = new CourseData();
   /**
    * Pre-filled with SectionData objects in BeforeActivityCreated; the section query writes its
    * rows into these slots.
    */
   ArrayList<TableData> sectionDataList = new ArrayList<TableData>();
   
   @Override
   protected boolean BeforeActivityCreated(Bundle savedInstanceState)
   {
      super.BeforeActivityCreated(savedInstanceState);
      CourseTable courseTable = (CourseTable)ApplicationData.GetTable(this, "course");
      String[] pActivity = new String[1];
      String[] pTag = new String[1];
      ArrayList<String> pArguments = new ArrayList<String>();
      // On a successful parse, the first URN argument is the course id; otherwise courseData keeps
      // its default values.
      if(EPUtility.ParseURNForTypeAndActivity(urn, pActivity, pTag, pArguments))
      {
         String course_id = pArguments.get(0);
         courseTable.GetTableData(course_id, courseData);
      }
      
      // add data for sections
      for(int idx=0; idx<20; ++idx)
         sectionDataList.add(new SectionData());
      
      sectionTable = (SectionTable)ApplicationData.GetTable(this, "section");
      // The section query is narrowed to the org the course table is filtered on; a null or empty
      // value removes the org selector, so the query is not narrowed by org.
      String orgName = courseTable.GetSelectorValue("org");
      if(orgName != null && !orgName.equals(""))
         sectionTable.AddSelector("org", orgName);
      else
         sectionTable.RemoveSelector("org");
      // Cleared before the query so rows from an earlier query are not mixed in.
      sectionTable.ClearTableData();
      // Sections are matched on courseid against the course number, not the course id.
      numSections = sectionTable.GetItemFromId(0, 20, "courseid", courseData.GetCourseNum(), sectionDataList);
      
      return true;
   }

   /**
    * Builds the text block for the section at index. The fee string must split on "/" into exactly
    * three parts, e.g. "120/240/480" gives in-district 120, in-state 240 and out-of-state 480; any
    * other count leaves the fee lines out. Each date label is added whether or not its date
    * converts, and the date is added only when the conversion gives a non-null value.
    */
   String GetDesc(int index)
   {
      Context context = this.getBaseContext();
      String courseDesc = "";
      String feeStr =  ((SectionData)sectionDataList.get(index)).GetFees();
      if(feeStr != null && !feeStr.equals(""))
      {
         String[] feeArray = feeStr.split("/");
         if(feeArray.length == 3)
         {
            courseDesc += "  In-District Fee: $";
            courseDesc += feeArray[0];
            courseDesc += "\n";
            courseDesc += "  In-State Fee: $";
            courseDesc += feeArray[1];
            courseDesc += "\n";
            courseDesc += "  Out-of-State Fee: $";
            courseDesc += feeArray[2];
            courseDesc += "\n";
         }
      }
      
      String tmp = "  Course Starts On: ";
      String date = EPUtility.ConvertSqlDateTimeToShortDate(context, ((SectionData)sectionDataList.get(index)).GetStart());
      if(date != null)
      {
         tmp += date;
         tmp += "\n";
      }
      courseDesc += tmp;
      
      tmp = "  Course Ends On: ";
      date = EPUtility.ConvertSqlDateTimeToShortDate(context, ((SectionData)sectionDataList.get(index)).GetStop());
      if(date != null)
      {
         tmp += date;
         tmp += "\n";
      }
      courseDesc += tmp;
      
      tmp = "  Registration Starts: ";
      date = EPUtility.ConvertSqlDateTimeToShortDate(context, ((SectionData)sectionDataList.get(index)).GetRegStart());
      if(date != null)
      {
         tmp += date;
         tmp += "\n";
      }
      courseDesc += tmp;
      
      tmp = "  Registration Deadline: ";
      date = EPUtility.ConvertSqlDateTimeToShortDate(context, ((SectionData)sectionDataList.get(index)).GetRegStop());
      // The registration deadline is the last line, so it gets no trailing newline.
      if(date != null)
         tmp += date;
      courseDesc += tmp;
      
      return courseDesc;
   }
   
   public int NumDefinesListViewItems() { return GetNumCells(); }
   
   /**
    * Builds a new view for the cell at index each time; the passed-in view is not reused. An index
    * outside every range returns null.
    */
   public View DefinesListViewItemView(View view, int index)
   {
      Context context = this.getBaseContext();
      View defultView = null;
      if(CategoryPos(index))
      {
         String backColor = "#FFFFFF";
         String headerTitle =  courseData.GetCategory();
         bannerView = new DefinesCategoryBannerView(context, headerTitle, backColor, "#000000");
         Log.i("SessionViewActivity", "    CourseDetailBanner     : " + headerTitle);
         defultView = bannerView.BuildView(context);
      }
      else if(AdPos(index))
      {
         AdData adData = new AdData(context, this);

         adView = new DefinesAdView(context);
         
         int resId = ApplicationData.GetDrawableResource("ep_inproduct_ad", context);
         Log.i("SessionViewActivity", "Ad default res: " + resId);
         adView.SetDefaultImgRes(resId);

         AdXml adXml = AdData.GetAdXml(context, adData);
         // Fills adView from the ad XML before BuildView2 turns it into the cell.
         FillAdView(context, adXml);
         defultView = adView.BuildView2(this);
      }
      else if(TitlePos(index))
      {
         titleView = new DefinesTitleView(context);
         titleView.SetTitle(courseData.GetTitle());
         titleView.SetGravity(Gravity.LEFT);
         defultView = titleView.BuildView(context);
      }
      else if(DetailPos(index))
      {
         String titleLine1 = "Type: ";
         titleLine1 += courseData.GetLevel();
         
         String titleLine2 = "Course Credits: ";
         titleLine2 += courseData.GetCreditMin();
         // Shows a range only when the two values differ, e.g. min "3" and max "4" gives "Course
         // Credits: 3 - 4", while "3" and "3" gives "Course Credits: 3".
         if(!courseData.GetCreditMin().equals(courseData.GetCreditMax()))
         {
            titleLine2 += " - ";
            titleLine2 += courseData.GetCreditMax();
         }
         
         String titleLine3 = "Calendar: ";
         titleLine3 += courseData.GetPeriod();
         
         detailView = new DefinesCorner4View(context);
         detailView.SetParameters(titleLine1, titleLine2, titleLine3, "");
         defultView = detailView.BuildView(context);
         
      }
      else if(OrgPos(index))
      {
         // Scans every exhibitor and keeps the last one whose name equals the course org. orgId
         // and exhIndex set here are what the org click and the email button use later. They keep
         // their defaults until this cell has been built, or when no exhibitor matches.
         String imgUrl = "";
         ExhibitorsXml exhibitorsXml = ApplicationData.GetExhibitorsXml(context);
         int numChildren = exhibitorsXml.GetNumSubItems(0);
         for(int idx=0; idx<numChildren; ++idx)
         {
            NorbeRaElement ep = exhibitorsXml.GetElement(0, idx);
            String orgName = ep.GetSubElement("Name").GetAttribute("s");
            if(orgName != null && orgName.equals(courseData.GetOrg()))
            {
               imgUrl = ep.GetSubElement("Img").GetAttribute("s");
               orgId = ep.GetAttribute("id");
               exhIndex = idx;
            }
         }
         // imgUrl stays empty when no exhibitor name matched the course org.
         defultView = NorbeRaViewFactory.CreateExhibitorPreviewView(this, imgUrl, courseData.GetOrg(), "", false, false);
      }
      else if(DescPos(index))
      {
         descriptionView = new DefinesDescriptionView(context);
         String desc = "Subject: ";
         desc += courseData.GetCategory();
         desc += "\n \n";
         desc += courseData.GetDesc();
         descriptionView.SetDescription(desc);
         defultView = descriptionView.BuildView(context);
      }
      else if(SectionPos(index))
      {
         int sectionIndex = SectionIndex(index);
         
         SectionData sectionData = (SectionData) sectionDataList.get(sectionIndex);
         
         String sectTitle = "Section Number: ";
         sectTitle += sectionData.GetSectNum();
         
         LinearLayout layout = new LinearLayout(context);
         defultView = layout;
         layout.setOrientation(LinearLayout.VERTICAL);

         TextView headerText = new TextView(context);
         headerText.setPadding(5, 5, 5, 5);
         headerText.setTextSize(20);
         headerText.setTextColor(Color.parseColor(ApplicationData.Get(context).EP_FOREGROUND_COLOR));
         // Header fills the row width at a fixed height of 35.
         headerText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 35));
         headerText.setBackgroundColor(Color.parseColor("#FCFB9F"));
         headerText.setText(sectTitle);
         layout.addView(headerText);
         
         handoutView = new DefinesHandoutView(context, this);
         sectionData.GetEmail();
         // The section index is stored on the email and url buttons so OnHandoutButtonClick gets
         // it back as item.
         handoutView.AddEmail(context, true).SetItemIndex(sectionIndex);
         sectionData.GetURL();
         handoutView.AddUrl(context, true, sectionIndex);
         layout.addView(handoutView.BuildView(context));
         
         DefinesDescriptionView sectionDescView = new DefinesDescriptionView(context);
         // GetDesc indexes sectionDataList by the same sectionIndex as this cell.
         sectionDescView.SetDescription(GetDesc(sectionIndex));
         layout.addView(sectionDescView.BuildView(context));
      }
      
      return defultView;
   }

   /**
    * Only the ad and org cells respond to clicks; all other indices do nothing.
    */
   public void DefinesListViewOnItemClick(View view, int index)
   {
      Context context = this.getBaseContext();
      if(AdPos(index))
      {
         String url;
         // adData and adIndex are shared with the ad cell; adData is created here if it is still
         // null, and a missing ad XML ends the click without launching.
         if(adData == null) 
            adData = new AdData(context, this);
         AdXml adXml = AdData.GetAdXml(context, adData);
         if(adXml == null)
            return;
         url = adXml.GetElement(0, adIndex).GetSubElement("URL").GetAttribute("s");
         NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);
      }
      else if(OrgPos(index))
      {
         // orgId is still "" if the org cell has not been built yet or no exhibitor matched.
         NorbeRaLaunchFactory.LaunchExhibitorViewActivity(this, context, orgId, this);
      }
   }

   /**
    * item is the section index set on the handout buttons. The email address comes from the
    * exhibitor at exhIndex, which is found while the org cell is built, and is left empty when
    * no exhibitor matched. Always returns 0.
    */
   public int OnHandoutButtonClick(String buttonType, int type, int item)
   {
      Context context = this.getBaseContext();
      if(buttonType.equals("email"))
      {
         ExhibitorsXml exhibitorXml = ApplicationData.GetExhibitorsXml(context);
         String emailAddress = "";
         if(exhIndex >= 0)
            emailAddress = exhibitorXml.GetExhibitorElement(exhIndex).GetSubElement("Email").GetAttribute("s");
         String subject = "";
         subject += "Request Info on Course";
         String body = ""; 
         body += "Request Info on Course: ";
         body += courseData.GetTitle();
         body += " Section: ";
         // The body names the course title and the id of the clicked section.
         body += ((SectionData)sectionDataList.get(item)).GetId();
 
         NorbeRaLaunchFactory.LaunchEmailActivity(this, context, emailAddress, subject, body);
      }
      else if(buttonType.equals("url"))
      {      
         // The web address carries the course id as cid and the section id as sid.
         String url = "http://courses.example/catalog/displaycourse.php?cid=";
         url += courseData.GetId();
         url += "&sid=";
         url += ((SectionData)sectionDataList.get(item)).GetId();
         // Spaces in either id become %20 so the address stays valid.
         url = url.replace(" ", "%20");
         NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);
      }

      return 0;
   }

   /**
    * The HTTP post callbacks are empty.
    */
   public void HttpPostFileReceived(String xmlFileName) {}
   public void HttpPostFileReceivedError() {}
   public void HttpPostFileSent() {}
   public void HttpPostFileSentError() {}
   public void HttpPostFileUsernameCancel() {}
   public void HttpPostFileDisplayLogin(String logMsg) {}
}
