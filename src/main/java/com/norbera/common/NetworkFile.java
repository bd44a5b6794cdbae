/*
 * Downloads one URL with an Apache DefaultHttpClient GET and either reports whether it answered
 * 200 or writes the body to a file. FileExistsOnNetwork and the three-argument ReadFileFromNetwork
 * both end in the five-argument overload; the latter passes the user and password stored by
 * SetAuthentication. Results are int codes: SUCCESS (0), negative constants for local failures,
 * and AUTHENTICATION_ERROR, which equals HTTP 401 itself. Stored credentials are instance state,
 * so each later call on the same object sends them until they are set again.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkFile {

    /**
     * Equal to the HTTP status 401, so that status can be returned unchanged; the other failure
     * codes are negative and never collide with SUCCESS.
     */
    public static final int AUTHENTICATION_ERROR = 401;
    public static final int EXCEPTION = -6;
    public static final int OUT_OF_MEMORY = -5;
    public static final int MALFORMED_URL = -4;
    public static final int DOES_NOT_EXIST = -3;
    public static final int IO_EXCEPTION = -2;
    public static final int ERROR = -1;
    public static final int SUCCESS = 0;
    public static final int FILE_INVALID = -7;
    
    /**
     * An empty user means no credentials are registered; only length() is tested, so a null here
     * would throw inside the request and come back as EXCEPTION.
     */
    private String user = "";
    private String pass = "";
    
    /**
     * Size in bytes of both stream buffers and of each copy chunk.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    public NetworkFile()
    {}
    
    public void SetAuthentication(String user, String pass)
    {
        this.user = user;
        this.pass = pass;
    }
    
    /**
     * Passes a null context and an empty file name, which the main overload treats as a check
     * only: a 200 reply yields SUCCESS and the body is never read.
     */
    public int FileExistsOnNetwork(String url)
    {
        return ReadFileFromNetwork(url, "", null);
    }
    
    public int ReadFileFromNetwork(String url, String output_filename, Context context)
    {
        return ReadFileFromNetwork(url, output_filename, context, this.user, this.pass);
    }
    
    /**
     * The request is made only when a context is given or the file name is empty. With a context
     * and an empty name the body goes to the package file area under the URL's last path segment;
     * with a non-empty name it goes to that path, whose parent must already be a directory.
     */
    public int ReadFileFromNetwork(String url, String output_filename, Context context, String user, String pass)
    {
        int response = SUCCESS;
        HttpResponse httpResponse = null;
        HttpEntity entity = null;
        HttpGet httpConn = null;
        
        if (context != null || "".equals(output_filename))
        {
            DefaultHttpClient httpClient = null;
            try 
            {
                HttpParams httpParameters = new BasicHttpParams();
                // Only the connect timeout is set, at 5000 ms; no read timeout is configured here.
                int timeoutConnection = 5000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                httpClient = new DefaultHttpClient(httpParameters);
                httpConn = new HttpGet(url);
                if (user.length()>0) {
                    Log.i("NetworkFile", "Auth:" + user);
                    URL _url = new URL(url);
                    HttpHost targetHost = null;
                    // The credential scope is the URL's host and port; without a port, 443 when the
                    // URL starts with "https", otherwise 80.
                    if (url.startsWith("https"))
                        targetHost = new HttpHost(_url.getHost(), _url.getPort() != -1 ? _url.getPort() : 443, "https");
                    else
                        targetHost = new HttpHost(_url.getHost(), _url.getPort() != -1 ? _url.getPort() : 80, "http");
                    // Registering the credentials on the client's provider lets the client answer
                    // a 401 challenge itself during execute, scoped to this host and port only.
                    httpClient.getCredentialsProvider().setCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()),
                                                                       new UsernamePasswordCredentials(user, pass));
                }
                httpResponse = httpClient.execute(httpConn);
                // Raw HTTP status; the branches below map it to this class's codes, e.g. 404
                // becomes DOES_NOT_EXIST (-3) and 500 becomes ERROR (-1).
                response = httpResponse.getStatusLine().getStatusCode(); 
                if (response == HttpURLConnection.HTTP_OK && context == null)
                {
                    // Existence check only: nothing is stored.
                    response = SUCCESS;
                }
                else if (response == HttpURLConnection.HTTP_OK)
                {
                    entity = httpResponse.getEntity(); 
                    InputStream is = entity.getContent(); 
                    // A null content stream is reported as ERROR with nothing written.
                    if (is != null)
                    {
                        BufferedInputStream in = new BufferedInputStream(is, IO_BUFFER_SIZE);
                        BufferedOutputStream out = null;
                        FileOutputStream fos = null;
                        
                        // A non-empty name is used as given, but only if its parent is an existing
                        // directory; otherwise fos stays null and the result is FILE_INVALID.
                        if (output_filename != null && output_filename.equals("") == false) {
                            String fn = output_filename;
                            Log.i("NetworkFile", "Store to: " + fn);
                            File f = new File(fn);
                            if (f.getParentFile().isDirectory()) {
                                fos = new FileOutputStream(new File(fn));
                            }
                            else {
                                Log.e("NetworkFile", "Directory does not exist: " + fn);
                            }
                        }
                        else {
                            // store it in the default package directory
                            String fn = new File(url).getName();
                            Log.i("NetworkFile", "Store to: " + fn);
                            fos = ApplicationData.OpenFileOutput(context, fn);
                        }
                        
                        try {
                            // Without an output stream nothing is written and the download ends
                            // with FILE_INVALID.
                            if (fos == null) {
                                response = FILE_INVALID;
                            }
                            else {
                                out = new BufferedOutputStream(fos, IO_BUFFER_SIZE);
                                copy(in, out);
                                // Flushing inside the try means a final write error surfaces as
                                // IO_EXCEPTION before response becomes SUCCESS.
                                out.flush();
                                response = SUCCESS;
                            }
                        }
                        finally {
                            // Closing the buffered wrapper also closes fos, so fos is closed
                            // directly only when no wrapper was made; the input stream is closed
                            // in every case.
                            if (out != null)
                                out.close();
                            else if (fos != null)
                                fos.close();
                            is.close();
                        }
                    }
                    else
                    {
                        Log.e("UrlFileStore", "_url.openStream() failed for: " + url);
                        response = ERROR;
                    }
                }
                else if (response == HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                	// 401 means the server required credentials or rejected the ones sent.
                	Log.e("NetworkFile", "FileExistsOnNetwork failed(" + response + "): " + url);
                    response = AUTHENTICATION_ERROR;
                }
                else if (response == HttpURLConnection.HTTP_NOT_FOUND)
                {
                    Log.e("NetworkFile", "FileExistsOnNetwork failed(" + response + "): " + url);
                    response = DOES_NOT_EXIST;
                }
                else
                {
                    Log.e("NetworkFile", "FileExistsOnNetwork failed(" + response + "): " + url);
                    response = ERROR;
                }
            }
            catch (MalformedURLException e)
            {
                // This exception comes from new URL when credentials are set; it is caught before
                // IOException, its superclass, so it keeps its own code.
                Log.e("NetworkFile", "MalformedURLException: " + e.getLocalizedMessage());
                response = MALFORMED_URL;
            }
            catch (OutOfMemoryError e)
            {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own clause to
                // become OUT_OF_MEMORY.
                Log.e("NetworkFile", "OutOfMemoryError: " + e.getLocalizedMessage());
                response = OUT_OF_MEMORY;
            }
            catch (IOException e)
            {
                Log.e("NetworkFile", "IOException: " + e.getLocalizedMessage());
                response = IO_EXCEPTION;
            }
            catch (Exception e)
            {
                Log.e("NetworkFile", "Exception: " + e.getLocalizedMessage());
                response = EXCEPTION;
            }
            finally
            {
                // A new client is built on each call, and shutting its connection manager down
                // releases the connection whatever the outcome.
                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();
            }
        }
        return response;
    }
    
    /**
     * Copies until read returns -1, writing only the bytes actually read so the last partial chunk
     * is not padded; neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException 
    {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
    	    out.write(b, 0, read);
    	}
    }
}
