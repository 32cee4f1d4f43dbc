/*
 * Downloads a sample-pack archive into the sample-packs directory on a background thread, then
 * hands it to ExtractPackTask. The pack path is the first execute argument. The constructor flag
 * picks either the public pack server, with no credentials, or the instrument library, with Basic
 * authentication. The body is copied in 8 KB chunks while a 0..1 fraction is published.
 * onPostExecute checks the file length against expectedLength and, on a match, starts extraction
 * with this task, whose filePath, expectedLength and listener ExtractPackTask reads. Failures show
 * a toast, and exceptions are also reported through DownloadPackErrorRunnable.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.GlobalSession;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public final class DownloadPackTask extends AsyncTask<String, Double, Boolean>
{
	/**
	 * resultPath is set only after the whole body has been written. filePath is set just before
	 * the file is opened, so the error handlers can delete a partial file.
	 */
	String resultPath = null;
	String filePath = null;
	
    /**
     * Not called here; ExtractPackResultRunnable executes it after a successful extraction.
     */
    Task listener; // Called when complete
    
    /**
     * Byte size the finished archive must have; both onPostExecute and ExtractPackTask reject a
     * file of any other length.
     */
    long expectedLength;	
	private boolean useDirectUrl; // true: download from the public pack URL, false: from the authenticated library URL
	
    public DownloadPackTask(Task callWhenComplete, boolean trueForAESharedServerFalseForUserLibrary, long expectedFileSize)
    {
    	listener = callWhenComplete;
    	useDirectUrl = trueForAESharedServerFalseForUserLibrary;
    	expectedLength = expectedFileSize;
    }
    
    @Override
    protected Boolean doInBackground(String... downloadedFile) 
    {
    	return downloadPack(downloadedFile);
    }
    
    @Override
    protected void onPreExecute()
    {
    	Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadingPack));
    }

    @Override
    protected void onPostExecute(Boolean result) 
    {
    	try
    	{
    		Progress.closeProgressWindow();
    		if (AE5MobileActivity.m_activity!=null)
    		{
    			if (result)
    			{
    				File zipfile = new File(filePath);    				 
    				// A length mismatch is handled like a failed download, and extraction is not
    				// started.
    				if (zipfile.length() != expectedLength)
    					Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.packDownloadFailed), Toast.LENGTH_LONG).show();
    				else
    				{
               			Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.packDownloaded), Toast.LENGTH_SHORT).show();	    				
        				new ExtractPackTask(this).execute();
    				}
    			}
    			else
    				Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.packDownloadFailed), Toast.LENGTH_LONG).show();
    		}
    	}
    	catch(Exception e)
    	{
    		MiscGui.ShowException("in onPostExecute DownloadPack", e, true);
    	}
    }
    
    @Override
    protected void onProgressUpdate(Double...values) 
    {
    	Progress.updateProgress(values[0]);
    }
    
    
    /**
     * Returns true only when the whole stream was copied to the target file. Every early exit and
     * every exception yields false, and exceptions are also posted to the UI thread.
     */
    private Boolean downloadPack(String... pack) 
    {
    	
    	InputStream input = null;
    	OutputStream output = null;
    	
        try 
        {        	               
        	File packsDir = AE5MobileActivity.getSamplePacksDir();
			if (packsDir == null || !packsDir.exists())
			{
				MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.directoryNotAvailable));
				return false;
			}
			
			String zipFileName = Misc.getFileName(pack[0]);
			File targetFile = new File(packsDir, zipFileName);
        	
            // Create URL          	
    		String url;
    		// Spaces are encoded as %20 in both branches; no other characters are escaped.
    		if (useDirectUrl)
    			url = Servers.url("http://www.packs.example/freelooppacks/"+pack[0].replace(" ", "%20"));
    		else
    		{
    			// Without the instrument manager there is no base URL or credentials for the
    			// library, so the download is abandoned.
    			if (GlobalSession.getInstance().getVirtualInstrumentManager() == null)
        			return false;
    			
    			url = Servers.url(GlobalSession.getInstance().getVirtualInstrumentManager().getBaseUrl() + pack[0].replace(" ", "%20"));
    		}
			
    		long lenghtOfFile = 0;
            URL con = new URL(url);
            
	    	if (useDirectUrl)
	    	{
    			URLConnection urlConnection = con.openConnection();
    			urlConnection.connect();
    			input = new BufferedInputStream(con.openStream());    			
    			
    			// The public branch reads the length from the response headers. If that header is
    			// missing, lenghtOfFile stays 0 and no progress is published.
    			Map< String, List < String >> headerFields =  urlConnection.getHeaderFields();
    			List < String > l = headerFields.get("content-Length");
    			if (l != null && !l.isEmpty())
    			{
    				String s = l.get(0);
    				if (s != null)
    					lenghtOfFile = Long.parseLong(s);
    			}
	    	}
	    	else
	    	{
	            // The library branch sends Basic credentials, Base64-encoded without line breaks,
	            // and gives up on any status other than 200.
	            HttpURLConnection urlConnection = (HttpURLConnection)con.openConnection();
	            urlConnection.setRequestProperty("Authorization", "Basic "+ Base64.encodeToString(GlobalSession.getInstance().getVirtualInstrumentManager().getCredentials().getBytes(),Base64.NO_WRAP)); 

	    		//read response code
	            int code = urlConnection.getResponseCode();
	    		if (code != HttpURLConnection.HTTP_OK)
	    		{
	    			Log.e("AudioApp", "status code was " + code);
	    			return false; // we couldn't get the file
	    		}
    			lenghtOfFile = urlConnection.getContentLength();
    			input = new BufferedInputStream(urlConnection.getInputStream());
	    	}
            
            if (AE5MobileActivity.m_activity == null)
            	return false;
            
            filePath = targetFile.getAbsolutePath();
            
            // Any earlier file at this path is deleted before writing starts.
            MiscGui.DeleteFile(filePath);            
            
            output = new FileOutputStream(filePath);
    
    		byte data[] = new byte[1024*8];
    		long total = 0;
    		int count = 0;
    		while ( (count = input.read(data)) != -1 )
    		{
    			// Example: with 16384 bytes expected, two 8192-byte reads give a fraction of 0.5,
    			// which onProgressUpdate forwards to the progress window.
    			total += count;
    			// publishing the progress....
    			if (lenghtOfFile > 0) 
    				publishProgress((double)total/(double)lenghtOfFile);
    			output.write(data, 0, count);
    		}
    
    		// The streams are closed here on success. The finally block closes them again and
    		// ignores any exception from that second close.
    		output.flush();
    		output.close();
    		input.close();

    		resultPath = filePath;
       		
       		return true;
        } 
        catch (final Exception e) 
        {
        	// The error runnable deletes the partial file and shows the message. Because false is
        	// returned, onPostExecute also shows the failure toast.
        	if (AE5MobileActivity.m_activity != null)
        		AE5MobileActivity.m_activity.runOnUiThread(new DownloadPackErrorRunnable(this, e));         
        }        
        finally
        {
        	try { if (output != null) output.close(); } catch (Exception e2) {}
        	try { if (input != null) input.close(); } catch (Exception e2) {}
        }
        return false;
    }
}
