/*
 * Downloads a URL into a local directory, or only checks that it exists, on an AsyncTask, and
 * reports the outcome to a UrlFileStoreHandler. Each loadData call records the URL and handler,
 * then starts a new WorkerThread. In doInBackground the task chooses a file name: an MD5 of the
 * URL plus an extension, the URL's last segment, or an explicit output name. It then fetches the
 * file through NetworkFile, and onPostExecute calls the handler on the UI thread. The handler and
 * name fields are shared between caller and task, so the handler notified is whichever one is set
 * when a task finishes.
 */
package com.norbera.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlFileStore {
	/**
	 * Per instance, so building a check-only instance leaves the others saving files.
	 */
	private boolean store = false;
	private Context cntxt = null;
	/**
	 * Static and shared by all instances and tasks. It is -1 until a task writes it; each task
	 * hands its own copy (taskResult) to onPostExecute, where 0 means success.
	 */
	public static int result = -1;
	protected boolean bAuth = false;
	/**
	 * An empty user name means requests go out without credentials; doInBackground tests
	 * user.length() before each NetworkFile read.
	 */
	protected String user = "";
	protected String pass = "";	
	/**
	 * Most recent task started by loadData; null before the first load and after cancelLoad.
	 */
	private WorkerThread thread = null;
	protected UrlFileStoreHandler handler = null;
	protected String path = "";
	protected String name = "";
	protected String url = "";
	/**
	 * Set only during the four-argument loadData; the WorkerThread constructor copies it, so
	 * clearing it afterward does not affect the started task.
	 */
	private String outputName = null;
	/**
	 * When false, files are named after the URL's last path segment rather than its MD5 hash. Only
	 * the path-only constructor sets it true unconditionally, the two taking a bMD5 argument copy
	 * it, and the others leave it false.
	 */
	private boolean bMD5 = false;
	
	/**
	 * Saves into the given directory with MD5 names; a trailing slash is added when missing so
	 * path + name forms a file path, e.g. "/data/files" becomes "/data/files/".
	 */
	public UrlFileStore(Context context, String path) {
		bMD5 = true;
		store = true;
		cntxt = context;
		this.path = path;
		if (!this.path.endsWith("/")) {
			this.path += "/";
		}
	}
	public UrlFileStore(Context context, String path, boolean bMD5) {
		this.bMD5 = bMD5;
		store = true;
		cntxt = context;
		this.path = path;
		if (!this.path.endsWith("/")) {
			this.path += "/";
		}
	}
	/**
	 * Saves into the directory from ApplicationData.GetLocalPath with an empty name; bMD5 stays
	 * false, so files take the URL's last segment as their name.
	 */
	public UrlFileStore(Context context, UrlFileStoreHandler handler) {
		this.handler = handler;
		store = true;
		cntxt = context;
		path = ApplicationData.GetLocalPath(context, "");
	}
	/**
	 * Same directory as the handler-only constructor, but a slash is always appended to it.
	 */
	public UrlFileStore(Context context, UrlFileStoreHandler handler, boolean bMD5) {
		this.bMD5 = bMD5;
		this.handler = handler;
		store = true;
		cntxt = context;
		path = ApplicationData.GetLocalPath(context, "");
		path += "/";
	}
	public UrlFileStore(Context context) {
		store = true;
		cntxt = context;
		path = ApplicationData.GetLocalPath(context, "");
	}
	/**
	 * Check-only instance: with store false and no context or path, tasks only call
	 * FileExistsOnNetwork and report its code.
	 */
	public UrlFileStore(UrlFileStoreHandler handler) {
		this.handler = handler;
		store = false;
	}
	
    // Sets the handler notified when a download completes or fails
    // @param  handler The object used to handle completion of URL file tasks
	public void SetHandler(UrlFileStoreHandler handler) {
		this.handler = handler;
	}

	public void SetUsernamePassword(String user, String pass) {
		this.user = user;
		this.pass = pass;
	}
	
	public String GetURL() {
		return url;
	}
		
	public String GetPath() {
		return path;
	}
	
	public String GetName() {
		return name;
	}
	
	/**
	 * Returns the static value, which a task of any instance may have reset to -1 or overwritten
	 * since this instance's task ended.
	 */
	int GetResult() {
		return result;
	}
	
	/**
	 * If the task has not finished, AsyncTask calls onCancelled instead of onPostExecute, so the
	 * handler gets no callback.
	 */
	public void cancelLoad() { 
    	if (thread != null) {
    		thread.cancel(true);
    		thread = null;
       	}
	}
	
	/**
	 * Returns false without starting anything when url is null or empty, though url is recorded
	 * first so GetURL reflects it. Returns true once a task starts, or false if starting throws. A
	 * task already running is not cancelled; the field just moves to the new task, so cancelLoad
	 * afterward reaches only the newest one.
	 */
	public boolean loadData(String url, UrlFileStoreHandler handler) {
		this.url = url;
		boolean bRet = false;
		if ((url == null) || (url.length() == 0)) {
			return bRet;
		}
        this.handler = handler;
		try {
			if (thread == null) {
				thread = new WorkerThread(url, path);
			}
			else {
				thread = null;
				thread = new WorkerThread(url, path);
			}
			thread.execute();
			bRet = true;
		}
		catch (final Exception e) {
			Log.e("UrlFileStore", "loadData:Exception");
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * The path argument shadows the field: the task writes into that directory and reports it to
	 * the handler, while GetPath still returns the instance path. A failure to start is only
	 * logged.
	 */
	public void loadData(String url, UrlFileStoreHandler handler, String path) {
		this.url = url;
		if ((url == null) || (url.length() == 0)) {
			return;
		}
        this.handler = handler;
		try {
			if (thread == null) {
				thread = new WorkerThread(url, path);
			}
			else {
				thread = null;
				thread = new WorkerThread(url, path);
			}
			thread.execute();
		}
		catch (final Exception e) {
			Log.e("UrlFileStore", "loadData:Exception");
			e.printStackTrace();
		}
	}
	/**
	 * The output name reaches the task through the field: loadData runs the WorkerThread
	 * constructor, which copies it, before the field is cleared. Example: output_name "cover.jpg"
	 * saves any fetched file to path + "cover.jpg" regardless of URL or MD5.
	 */
	public void loadData(String url, UrlFileStoreHandler handler, String path, String output_name) {
		this.url = url;
		outputName = output_name;
		loadData(url, handler, path);
		outputName = null;
	}    
	
	/**
	 * Runs one load. url, path, name and outputName are per-task, so a later loadData does not
	 * change them; store, bMD5, user, pass, cntxt and handler are read from the outer instance
	 * when used.
	 */
	private class WorkerThread extends AsyncTask<Void, Void, Void> {
		String url = null;
		private String path = "";
		private String name = "";
		private int taskResult = -1;
		private String outputName = null;

        public WorkerThread(String url, String path) {
        	if (ApplicationData.EP_DEBUG) Log.d("UrlFileStore", "Loading URL: " + url); 
			this.url = url;
			this.path = path;
			this.outputName = UrlFileStore.this.outputName;
		}

		@Override
		protected void onPreExecute() {
			if (ApplicationData.EP_DEBUG) Log.d("UrlFileStore:WorkerThread", "onPreExecute");
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (ApplicationData.EP_DEBUG) Log.d("UrlFileStore:WorkerThread", "Running");
			// Starts this task's outcome at -1; if no later step assigns result, -1 is what the
			// handler receives as a failure code.
			result = -1;
			if (store) {
				if (bMD5) {
					String ext;
					// MD5 of the full URL string, so the same URL always maps to the same local
					// file name.
					String md5 = EPUtility.MD5(url);
					ext = EPUtility.GetURLExt(url);
					// No extension in the URL, so the type is learned from the Content-Type header
					// of a GET; the resource is then requested a second time by NetworkFile.
					if (ext.equals("")) {
						ext = "";
						// First get the resource type that we are dealing with
						HttpClient client = new DefaultHttpClient();
						try {
	                        HttpGet httpConn = new HttpGet(url);
	                        // Credentials are sent only when a user name is set. They are scoped
	                        // to the URL's host and port, without a port 443 for https, otherwise 80.
	                        if (user.length() > 0) {
		                        URL _url = new URL(url);
		                        HttpHost targetHost = null;
		                        if (url.startsWith("https")) {
		                        	targetHost = new HttpHost(_url.getHost(), _url.getPort() != -1 ? _url.getPort() : 443, "https");
		                        }
		                        else {
		                        	targetHost = new HttpHost(_url.getHost(), _url.getPort() != -1 ? _url.getPort() : 80, "http");
		                        }
		                        ((AbstractHttpClient)client).getCredentialsProvider().setCredentials(
				                        new AuthScope(targetHost.getHostName(), targetHost.getPort()),
				                        new UsernamePasswordCredentials(user, pass));
	                        }
			                HttpResponse response = client.execute(httpConn); 
			                int respCode = response.getStatusLine().getStatusCode();
			                Header [] headers = response.getHeaders("Content-Type");
			                String hdr = "";
			                if (headers.length > 0) {
			                    hdr = headers[0].getValue();
			                }
			                // Only a 200 response can set an extension. A 401 records result 401
			                // for the handler, and any other code leaves ext empty so nothing is
			                // downloaded.
			                if (respCode == 200) {
				                // Figure out the appropriate extension
				                String [] pieces = hdr.split("/");
				                if (pieces.length > 1) {
				                	if (pieces[1].equals("jpeg")) {
				                		// Map jpeg to the jpg extension
				                		ext = "jpg";
				                	}
				                	else if (pieces[1].equals("png")) {
				                		ext = "png";
				                	}
				                	else if (pieces[1].equals("opf")) {
				                		ext = "opf";
				                	}
				                	else if (pieces[1].equals("gif")) {
				                		ext = "gif";
				                	}
				                    else if (pieces[1].equals("html")) {
				                        ext ="html";
				                    }
				                	else if (pieces[1].equals("pdf")) {
				                		ext = "pdf";
				                	}
				                	else {
					                	// We may be dealing with a compound header record
					                	// such as: atom+xml; charset=utf-8
					                	String [] compound = pieces[1].split(";");
					                	// Example: "application/atom+xml; charset=utf-8" yields
					                	// "atom+xml" and "charset=utf-8" after trimming, so ext
					                	// becomes "xml"; any other subtype or charset leaves ext
					                	// empty.
					                	if (compound.length == 2) {
					                		if (compound[0].trim().equals("atom+xml") && 
					                			compound[1].trim().equals("charset=utf-8")) {
								                if (ApplicationData.EP_DEBUG) Log.i("UrlFileStore", "Detected atom+xml");					                			
					                			ext = "xml";
					                		}
					                	}
				                	}
				                }
			                }
			                else if (respCode == 401) {
			                	result = 401;
			                }
			            } catch (final IllegalStateException e) {
			            	Log.e("UrlFileStore", "IllegalStateException: " + e.getLocalizedMessage());
			            } catch (IllegalArgumentException e) {
			            	Log.e("UrlFileStore", "IllegalArgumentException: " + e.getLocalizedMessage());
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
			            } finally {
			            	// Runs on every path, releasing the connection used by the type probe
			            	// whether or not it succeeded.
			            	client.getConnectionManager().shutdown();
			            }
						
						// An empty ext (unknown type, non-200 reply or exception) skips the
						// download, so result stays -1 or 401 and the handler gets a failure.
						if (!ext.equals("")) {
							// Now that we know the file format, go and get it
							name = (outputName != null) ? outputName : md5 + "." + ext;
							NetworkFile file = new NetworkFile();
							if (user.length() > 0) {
								// The return of ReadFileFromNetwork becomes the result; only 0
								// counts as success in onPostExecute.
								result = file.ReadFileFromNetwork(url, path + name, cntxt, user, pass);
							}
							else {
								result = file.ReadFileFromNetwork(url, path + name, cntxt);
							}
			     	    	if (result == 0) {
			    	           if (ApplicationData.EP_DEBUG) Log.i("UrlFileStore", "Writing file to: " + path + name);					
			     	    	}
						}
					} 
					else {
						// We know the file extension, get it directly
						ext = EPUtility.GetURLExt(url);
						// outputName, when given, replaces the whole generated name, extension
						// included.
						name = (outputName != null) ? outputName : md5 + "." + ext;
						NetworkFile file = new NetworkFile();
						if (user.length() > 0) {
							result = file.ReadFileFromNetwork(url, path + name, cntxt, user, pass);
						}
						else {
							result = file.ReadFileFromNetwork(url, path + name, cntxt);
						}
		     	    	if (result == 0) {
		     	    	   if (ApplicationData.EP_DEBUG) Log.i("UrlFileStore", "Writing file to: " + path + name);
		     	    	}
					}
				}
				else {
					// Non MD5 version. Assume the last portion of the URL
					// is the file name and go with that.
					String [] pieces = url.split("/");
					String n = "";
					if (pieces.length > 1) {
						n = pieces[pieces.length - 1];
					}
					name = (outputName != null) ? outputName : n;
					NetworkFile file = new NetworkFile();
					if (user.length() > 0) {
						result = file.ReadFileFromNetwork(url, path + name, cntxt, user, pass);
					}
					else {
						result = file.ReadFileFromNetwork(url, path + name, cntxt);
					}
	     	    	if (result == 0) {
	     	    	   if (ApplicationData.EP_DEBUG) Log.i("UrlFileStore", "Writing file to: " + path + n);					
	     	    	}
				}
			}
			else {
				// Only check whether the file exists on the network
				NetworkFile file = new NetworkFile();
				// Check-only path: no file is written and name stays empty, so a successful check
				// reports an empty name.
				result = file.FileExistsOnNetwork(url);
			}
			// Kept per task: the next task may reset the shared result before this one's
			// onPostExecute runs.
			taskResult = result;
    		return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Publishes the task's name for GetName; this and the handler callbacks run on the UI
			// thread.
			UrlFileStore.this.name = name;
			if (ApplicationData.EP_DEBUG) Log.d("UrlFileStore:WorkerThread", "onPostExecute");				
			if (ApplicationData.EP_DEBUG) Log.d("UrlFileStore:WorkerThread", "handler = " + handler);				
			// The handler is read from the outer field now, not when the task started, so a later
			// loadData with another handler redirects this task's callback.
			if ((handler != null)) { 
				if (taskResult == 0) {
					handler.UrlFileUpdate(url, path, name);
				}
				else {
					handler.UrlFileUpdateFailed(url, taskResult);
				}
			}
			cancel(true);
		}
    }
}
