/*
 * Posts a multipart form to a fixed calendar-server URL and checks that the reply is an iCalendar
 * document. executeHttpPost writes a small tmp.ics file, sends it with username and password
 * parts, and returns the reply body. Run turns that into a call to one of the HttpPostFile handler
 * methods, which write Success or Failure to the test's text view. The login and cancel callbacks
 * do nothing.
 */
package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norbera.common.ApplicationData;
import com.norbera.common.HttpPostFileHandler;
import com.norbera.common.HttpPostFileUpload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostUploadTest extends UnitTest implements HttpPostFileHandler
{
	HttpPostFileUpload postUpload;
	
	public HttpPostUploadTest(Activity main_activity)
	{
		super(main_activity);
		name = "HttpPostUploadTest";
	}

    /**
     * Returns the whole reply body, with each line ending in the platform line separator. Any
     * exception from writing the file or from the request reaches the caller.
     */
    public String executeHttpPost() throws Exception
    {
    	BufferedReader in = null;
        String result = "";
        HttpClient client = null;
    	try
        {
            client = new DefaultHttpClient();
            HttpPost request = new HttpPost("http://stage.example/ics.php?action=readFile&project=Event0");
            
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("username", "demo_user"));
            postParameters.add(new BasicNameValuePair("password", "test"));
            new UrlEncodedFormEntity(postParameters);

            MultipartEntity mpEntity = new MultipartEntity();
            StringBody userStringBody = new StringBody("test");
            StringBody passStringBody = new StringBody("test");
            // tmp.ics is overwritten on every call with the ten characters 0123456789 and sent as
            // the part named "test".
            File file = new File(ApplicationData.GetLocalPath(activity, "tmp.ics"));

            FileWriter fileWriter = new FileWriter(file);
            String header = "0123456789";
            fileWriter.write(header);
            fileWriter.close();
            
            FileBody fileStringBody = new FileBody(file, "multipart/form-data");
            mpEntity.addPart("username", userStringBody);
            mpEntity.addPart("password", passStringBody);
            mpEntity.addPart("test", fileStringBody);

            request.setEntity(mpEntity);
        	
        	HttpResponse response = client.execute(request);

            // A status other than 200 is only logged, and the body is still read and returned.
            int res_code = response.getStatusLine().getStatusCode();
        	in = new BufferedReader
          	      (new InputStreamReader(response.getEntity().getContent()));
        	StringBuffer sb = new StringBuffer("");
        	String line = "";
        	String NL = System.getProperty("line.separator");
        	while ((line = in.readLine()) != null)
        	{
        		sb.append(line + NL);
        	}
        	in.close();
        	
        	result = sb.toString();
        	if (res_code != 200)
        	{
        		Log.e("DayScheduleActivity", "Response received invalid: " + res_code);
        	}
        }
    	finally
    	{
    		// The finally block runs even when the request throws. It closes the reader and shuts
    		// down the client's connection manager.
    		if (in != null)
        	{
        		try
        		{
					in.close();
				}
    			catch (IOException e)
    			{
					e.printStackTrace();
				}
        	}
    		if (client != null)
    			client.getConnectionManager().shutdown();
    	}
    	return result;
    }

	/**
	 * Run always returns 0. The reply to readFile is the user's calendar: a reply starting with
	 * BEGIN:VCALENDAR is reported as received, any other reply or an exception as an error.
	 */
	@Override
	public int Run(Context context)
	{
		try
		{
			String response = executeHttpPost();
			Log.i("DayScheduleActivity", response + "");
			if (response.startsWith("BEGIN:VCALENDAR"))
				HttpPostFileReceived(response);
			else
				HttpPostFileReceivedError();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			HttpPostFileReceivedError();
		}
		return 0;
	}

	@Override
	public void HttpPostFileDisplayLogin(String login_identifier)
	{
	}

	@Override
	public void HttpPostFileUsernameCancel()
	{
	}

	/**
	 * Receiving and sending show the same success text, and both error callbacks show the same
	 * failure text.
	 */
	@Override
	public void HttpPostFileReceived(String val)
	{
		tv.setText("HttpPostFileUpload Test: Success");
	}

	@Override
	public void HttpPostFileReceivedError()
	{
		tv.setText("HttpPostFileUpload Test: Failure");
	}

	@Override
	public void HttpPostFileSent()
	{
		tv.setText("HttpPostFileUpload Test: Success");
	}

	@Override
	public void HttpPostFileSentError()
	{
		tv.setText("HttpPostFileUpload Test: Failure");
	}
}
