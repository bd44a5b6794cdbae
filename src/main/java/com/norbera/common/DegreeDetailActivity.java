/*
 * Shows one degree record as a list of seven fixed cells: subject banner, ad, title, email and URL
 * handout buttons, level and delivery details, the offering organization, and a description. In
 * BeforeActivityCreated the degree id is taken from the first query item parsed out of the
 * activity's URN and used to fill degreeData from the "degree" table, and every cell builder then
 * reads from that object. Building the organization cell also sets orgId by matching the degree's
 * organization name against exhibitor names, and a click on that cell uses whatever value that
 * build left. Clicks on the ad and handout buttons open web views or email.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

//
// Degree Programs Detail Activity.
//
// Shows:
//    1.  Category Banner.
//    2.  Title.
//    3.  Detail views.
//
public class DegreeDetailActivity extends DetailActivity implements   DefinesListViewHandler,
                                                                                NorbeRaLaunchFactoryHandler,
                                                                                DefinesHandoutViewHandler,
                                                                                AdDataHandler,
                                                                                DefinesSpeakerViewHandler,
                                                                                DefinesImageViewHandler
{
    int     numSections = 0;
    /**
     * Exhibitor id of the degree's organization, set while the organization cell is built and read
     * when that cell is clicked; it stays empty until a matching exhibitor is found.
     */
    String  orgId = "";
    /**
     * Filled once in BeforeActivityCreated; if URN parsing fails it keeps the empty strings of a
     * new DegreeData.
     */
    DegreeData degreeData = new DegreeData();

    // **********************************************************
    // Custom DefinesListViewHandler methods start here...
    //
    @Override
    public int GetCategoryPos() { return 0; }
    @Override
    public int GetAdPos() { return 1; }
    @Override
    public int GetTitlePos() { return 2; }
    public int GetHandoutsPos() { return 3; }
    @Override
    public int GetDetailPos() { return 4; }
    @Override
    public int GetOrgPos() { return 5; }
    @Override
    public int GetDescPos() { return 6;}

    /**
     * The cell count follows the highest position, here 6 + 1 = 7, so a cell placed after the
     * description must also change this.
     */
    public int GetNumCells()
    {
        return GetDescPos()+1;
    }

    /**
     * Each of these tests compares a list position with the fixed index returned by the matching
     * getter.
     */
    @Override
    public boolean CategoryPos(int position)
    {
        return (position == GetCategoryPos());
    }
    @Override
    public boolean AdPos(int position)
    {
        return (position == GetAdPos());
    }
    @Override
    public boolean TitlePos(int position)
    {
        return (position == GetTitlePos());
    }
    public boolean HandoutsPos(int position)
    {
        return (position == GetHandoutsPos());
    }
    @Override
    public boolean DetailPos(int position)
    {
        return (position == GetDetailPos());
    }
    @Override
    public boolean OrgPos(int position)
    {
        return (position == GetOrgPos());
    }
    @Override
    public boolean DescPos(int position)
    {
        return (position == GetDescPos());
    }

    @Override
    protected boolean BeforeActivityCreated(Bundle savedInstanceState)
    {
        // Init...
        getBaseContext();
        super.BeforeActivityCreated(savedInstanceState);

        // Get degree data...
        DegreeTable degreeTable = (DegreeTable)ApplicationData.GetTable(this, "degree");
        String[] tmpType = new String[1];
        String[] tmpActivity = new String[1];
        ArrayList<String> query_data = new ArrayList<String>();
        // The parse fills tmpActivity, tmpType and query_data, but only query_data is used, with
        // its first item taken as the degree id. On failure degreeData is left unfilled and the
        // method still returns true.
        boolean success = EPUtility.ParseURNForTypeAndActivity(this.urn, tmpActivity, tmpType, query_data);
        if( success )
        {
        	String degree_id = query_data.get(0);
        	degreeTable.GetTableData(degree_id, degreeData);
        }
        return true;
    }


    // **********************************************************
    // HttpPostFile callbacks (unused here)...
    //
    public void HttpPostFileSent() { }
    public void HttpPostFileUsernameCancel() { }
    public void HttpPostFileSentError() { }
    public void HttpPostFileReceived(String resp) { }
    public void HttpPostFileReceivedError() { }
    public void HttpPostFileDisplayLogin(String boxTitle) { }


    // **********************************************************
    // BEGIN DefinesListViewHandler methods...
    //

    /**
     * Returns the number of cells in this list view...
     */
    @Override
    public int NumDefinesListViewItems()
    {
        // Return number of cells...
        return GetNumCells();
    }

    /**
     * Returns the view for each cell in the list view...
     */
    @Override
    public View DefinesListViewItemView(View convertView, int position)
    {
        // Init...
        View view = null;
        // Each call builds a fresh view for its position and ignores convertView; a position
        // outside 0 to 6 returns null.
        Context con = getBaseContext();

        // Generate the header view...
        if( CategoryPos(position) )
        {
            // Banner text is black on a white background.
            String catColor = "#FFFFFF";
            // The banner shows the degree's subject, not a category name.
            String catName = degreeData.GetSubject();
            bannerView = new DefinesCategoryBannerView(con, catName, catColor, "#000000");

            // Build view...
            Log.i("SessionViewActivity", "    DegreeDetailBanner     : " + catName);
            view = bannerView.BuildView(con);
        }

        // Generate the ad view...
        else if( AdPos(position) )
        {
            // This local AdData is separate from the inherited adData field that the click handler
            // creates on first use.
            AdData adData = new AdData(con, this);
            adView = new DefinesAdView(con);
            // Get default res based on ad size index...
            int default_res = ApplicationData.GetDrawableResource("ep_inproduct_ad", con);
            Log.i("SessionViewActivity", "Ad default res: " + default_res);
            adView.SetDefaultImgRes(default_res);
            AdXml adXml = AdData.GetAdXml( con, adData);
            FillAdView(con, adXml);
            view = adView.BuildView2(this);
        }

        // Generate the title view...
        else if( TitlePos(position) )
        {
            titleView = new DefinesTitleView(con);
            titleView.SetTitle(degreeData.GetTitle());
            titleView.SetGravity(Gravity.LEFT);
            view = titleView.BuildView(con);
        }

        // Generate a handout view?...
        else if( HandoutsPos(position) )
        {
            handoutView = new DefinesHandoutView(con, this);
            // With an email address the email button is added with the flag true; without one it
            // is added with false, or left out when EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE is
            // set. The URL button follows the same rule.
            if( degreeData.GetEmail() != null && degreeData.GetEmail().length() > 0 )
            {
                handoutView.AddEmail(con, true);
            }
            else if( ApplicationData.Get(con).EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE == false )
            {
                handoutView.AddEmail(con, false);
            }
            if( degreeData.GetURL() != null && degreeData.GetURL().length() > 0 )
            {
                handoutView.AddUrl(con, true, 0);
            }
            else if( ApplicationData.Get(con).EP_ALL_HANDOUTS_HIDE_WHEN_NOT_AVAILABLE == false )
            {
                handoutView.AddUrl(con, false, 0);
            }
            view = handoutView.BuildView(con);
        }

        else if( DetailPos(position) )
        {
            // For example, level "Master" and delivery "World Wide Web,Video" give "Degree:
            // Master" and "Delivery: World Wide Web,Video"; DegreeData has already turned the
            // delivery codes into labels, or "N/A" when none matched.
            String topStr = "Degree: ";
            topStr = topStr + degreeData.GetLevel();
            String rightStr = "Delivery: ";
            rightStr = rightStr + degreeData.GetMetadata1();
            detailView = new DefinesCorner4View(con);
            detailView.SetParameters(topStr, "", rightStr, "");
            view = detailView.BuildView(con);
        }

        // Build the organization preview from the matching exhibitor...
        else if( OrgPos(position) )
        {
                String imgSrc = "";
                ExhibitorsXml exhibitorsXml = ApplicationData.GetExhibitorsXml(con);
                // Scans every exhibitor in group 0. If several share the organization name, the
                // last match sets both the image and orgId; with no match imgSrc stays empty and
                // orgId keeps its earlier value.
                int numExhibitors = exhibitorsXml.GetNumSubItems(0); 
                for( int i = 0 ; i < numExhibitors ; i++ )
                {
                    NorbeRaElement exhibitorElement = exhibitorsXml.GetElement(0, i);
                    NorbeRaElement exhibitorNameElement = exhibitorElement.GetSubElement("Name");
                    String exhibitorName = exhibitorNameElement.GetAttribute("s");
                    if( exhibitorName != null && exhibitorName.equals(degreeData.GetOrg()))
                    {
                    	imgSrc = exhibitorElement.GetSubElement("Img").GetAttribute("s");
                    	orgId = exhibitorElement.GetAttribute("id");
                    }
                }
            // The preview is built even when no exhibitor matched, using an empty image source and
            // the organization name.
            view = NorbeRaViewFactory.CreateExhibitorPreviewView(this, imgSrc, degreeData.GetOrg(), "", false, false);
        }

        // Build the description...
        else if( DescPos(position) )
        {
            // Build view...
            descriptionView = new DefinesDescriptionView(con);
            // The text is the subject, a line holding a single space, then the description body.
            String descStr = degreeData.GetSubject();
            descStr += "\n \n";
            descStr += degreeData.GetDesc();
            descriptionView.SetDescription(descStr);
            view = descriptionView.BuildView(con);
        }

        // Return the view...
        return view;
    }

    /**
     * Handles a click on a cell in the list view...
     */
    @Override
    public void DefinesListViewOnItemClick(View convertView, int position)
    {
        // Init...
        Context con = getBaseContext();

        // Ad position has been clicked?...
        if( AdPos(position) )
        {
            // Init ad data if needed...
            if( adData == null )
            {
                // Created only on the first click on the ad cell, then kept in the inherited field
                // for later clicks.
                adData = new AdData(con, this);
            }

                AdXml adXml = AdData.GetAdXml(con, adData);
				if( adXml != null )
				{
					// The link opened is the URL of the ad element at adIndex in group 0; nothing
					// happens when the ad XML is null.
					String adUrl = adXml.GetElement(0, adIndex).GetSubElement("URL").GetAttribute("s");
					NorbeRaLaunchFactory.LaunchWebViewActivity(this, con, adUrl, this);
				}
        }

        // If on org then launch Org Detail View
        else if(OrgPos(position))
        {
        	// Uses orgId as left by the last build of the organization cell, which is empty if no
        	// exhibitor has matched.
        	NorbeRaLaunchFactory.LaunchExhibitorViewActivity(this,con, orgId,this);
        }
    }

    /**
     * Action strings other than "email" and "url" do nothing, and the method returns 0 in every
     * case.
     */
    @Override
    public int OnHandoutButtonClick(String action, int bannerType, int colorIndex)
    {
        Context con = getBaseContext();

        // Email?...
        if( action.equals("email") )
        {
            // The email body is the degree level, a newline, then the title.
            String bodyStr = degreeData.GetLevel();
            bodyStr += "\n";
            bodyStr += degreeData.GetTitle();
            NorbeRaLaunchFactory.LaunchEmailActivity(this, con, degreeData.GetEmail(), "Request Degree Info", bodyStr);
        }
        else if( action.equals("url") )
        {
            String urlStr = "";
            if(!degreeData.GetURL().startsWith("http"))
            {
            	urlStr = "http://";
            	urlStr = urlStr + degreeData.GetURL();
            }
            else
            {
        	urlStr = degreeData.GetURL();
            }
            NorbeRaLaunchFactory.LaunchWebViewActivity(this, con, urlStr, this);
        }
        return 0;
    }

    //
    // END DefinesListViewHandler methods...
    // **********************************************************
}
