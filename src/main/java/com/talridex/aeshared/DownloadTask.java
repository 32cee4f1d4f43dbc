/*
 * Downloads one file from the instrument library into the SoundFonts directory on a background
 * thread, showing a cancellable progress window. The first execute argument is a path relative to
 * the library base URL, and the request carries Basic credentials. The body is copied in 128 KB
 * chunks while DownloadCancelListener may set cancelled from the UI thread. A .zip whose size
 * matches expectedSize is unpacked beside itself and then deleted. onPostExecute notifies the
 * DownloadCompleteListener on success. On failure it deletes the partial file and shows a toast,
 * and exceptions also go to DownloadTaskErrorRunnable.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.talridex.aenative.GlobalSession;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class DownloadTask extends AsyncTask<String, Double, Boolean>
{
	String resultPath = null;
	String filePath = null;
	/**
	 * Byte count the download must reach before a .zip is unpacked; unzipArchive checks the file
	 * length against it again.
	 */
	int expectedSize = 0;
	/**
	 * Volatile because DownloadCancelListener writes it on the UI thread while downloadFile reads
	 * it on the background thread.
	 */
	volatile boolean cancelled = false; 
	
    DownloadCompleteListener listener; // Called when complete
    
    public DownloadTask(DownloadCompleteListener callWhenComplete)
    {
    	listener = callWhenComplete;
    }
    
    @Override
    protected Boolean doInBackground(String... downloadedFile) 
    {
    	return downloadFile(downloadedFile);
    }
    
    @Override
    protected void onPreExecute()
    {
    	Progress.openProgressWindowWithCancelCallback(AE5MobileActivity.m_activity.getResources().getString(StringIds.downloading), new DownloadCancelListener(this));
    }

    @Override
    protected void onPostExecute(Boolean result) 
    {
    	try
    	{
    		Progress.closeProgressWindow();
    		// The listener runs only on success and only while the activity still exists.
    		if (result)
    		{
    			if (AE5MobileActivity.m_activity!=null)
    			{
    				Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadCompleted), Toast.LENGTH_SHORT).show();	
    				if (listener != null)
    					listener.onComplete();
    			}
    		}
    		else
    		{
    			// Also covers cancellation: the cut-off file is removed, since filePath was
    			// already set when writing began.
    			if (filePath != null && filePath.length() > 0)
    				MiscGui.DeleteFile(filePath);
     		
    			if (AE5MobileActivity.m_activity!=null)
    				Toast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.downloadFailed), Toast.LENGTH_LONG).show();
    		}
    	}
    	catch(Exception e)
    	{
    		MiscGui.ShowException("in onPostExecute DownloadIt", e, true);
    	}
    }
    
    @Override
    protected void onProgressUpdate(Double...values) 
    {
    	Progress.updateProgress(values[0]);
    }
    
    
    /**
     * Returns false on cancellation, a non-200 status, a missing directory, manager or activity,
     * or any exception. Otherwise the result is true, unless a zip was unpacked and unzipArchive
     * failed.
     */
    private Boolean downloadFile(String... zipFile) 
    {
    	
    	InputStream input = null;
    	OutputStream output = null;
    	
        try 
        {
        	// Open SoundFonts directory 
        	File dir = SampleImporter.getSoundFontsDirectory(AE5MobileActivity.m_activity);
        	if (dir == null || !dir.exists())
        	{
        		MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.directoryNotAvailable));
        		return false;
        	}
    		
    		String fileName = Misc.getFileName(zipFile[0]);
    		File outputFile = new File(dir, fileName);
        	        		
    		// With no manager there is no base URL or credentials, so nothing is requested.
    		if (GlobalSession.getInstance().getVirtualInstrumentManager() == null)
    			return false;
    		
    		String url = Servers.url(GlobalSession.getInstance().getVirtualInstrumentManager().getBaseUrl() + zipFile[0].replace(" ", "%20"));

            URL con = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection)con.openConnection();
            urlConnection.setRequestProperty("Authorization", "Basic "+ Base64.encodeToString(GlobalSession.getInstance().getVirtualInstrumentManager().getCredentials().getBytes(),Base64.NO_WRAP)); 
    		    		
    		//Connect    		
            urlConnection.connect();
    		
            int code = urlConnection.getResponseCode();
    		if (code != HttpURLConnection.HTTP_OK)
    		{
    			Log.e("AudioApp", "status code was " + code);
    			return false; // we couldn't get the file
    		}
    
            // this will be useful so that you can show a typical 0-100% progress bar
            int lenghtOfFile = urlConnection.getContentLength();
    
            // download the file
            input = new BufferedInputStream(urlConnection.getInputStream());
                        
            if (AE5MobileActivity.m_activity == null)
            	return false;
            
            filePath = outputFile.getAbsolutePath();
            
            MiscGui.DeleteFile(filePath);            
            
            output = new FileOutputStream(filePath);
    
    		byte data[] = new byte[128*1024];
    		long total = 0;
    		int count = 0;
    		// Cancellation is checked after each read, so the chunk in hand at that moment is
    		// discarded rather than written.
    		while ( (count = input.read(data)) != -1 )
    		{
    			// allowing Cancel in the middle of the download
    			if (cancelled)
    				break;
    			
    			// Progress is a 0..1 fraction, published only when the server gave a positive
    			// length. For example, 262144 of 1048576 bytes gives 0.25.
    			total += count;
    			// publishing the progress....
    			if (lenghtOfFile > 0) 
    				publishProgress((double)total/(double)lenghtOfFile);
    			output.write(data, 0, count);
    		}
    
    		output.flush();
    		output.close();
    		input.close();

    		// Returning false lets onPostExecute delete the partial file.
    		if (cancelled)
    		{
    			return false;
    		}
    		
    		resultPath = filePath;
       		// Unpacking happens only when the byte count equals expectedSize and the name ends in
       		// .zip; otherwise the downloaded file is kept as is.
       		if (expectedSize != total)
       		{
       			Log.e("AudioApp", "m_expectedFileSize "+expectedSize + " != total "+total);
       		}
       		else if (resultPath.endsWith(".zip"))
       		{
       			// unpack the archive next to it and remove the archive afterwards
       			boolean unzipped = unzipArchive(resultPath);
       			// The archive is deleted whether or not unpacking succeeded, and the unzip result
       			// becomes the download result.
       			MiscGui.DeleteFile(resultPath);
       			return unzipped;
       		}
       			         		
       		return true;
        } 
        catch (final Exception e) 
        {
        	if (AE5MobileActivity.m_activity != null)
        		AE5MobileActivity.m_activity.runOnUiThread(new DownloadTaskErrorRunnable(this, e));         
        }        
        finally
        {
        	try { if (output != null) output.close(); } catch (IOException ignored) {}
        	try { if (input != null) input.close(); } catch (IOException ignored) {}
        }
        return false;
    }
    
	/**
	 * Unpacks into the archive's parent directory. A ZipFile pass counts the entries for the
	 * progress denominator, then ZipInputStream streams them. Directory entries are counted but
	 * not created; parent folders are made for each file instead. Any exception, including an
	 * entry that escapes the directory, is logged and yields false.
	 */
	private boolean unzipArchive(String zipFile) 
	{		
		ZipInputStream zin = null;
		FileOutputStream fileO = null;
		try
		{
			File zipfile = new File(zipFile);
			if (!zipfile.exists())
				return false; 
			
			// compare the 2 file sizes. if they are not the same then the 2 files are not equal
			if (zipfile.length() != expectedSize) 
				return false;
			
			Progress.setProgressWindowTitle(AE5MobileActivity.m_activity.getString(StringIds.unzipping));
						
			 ZipFile zFile = new ZipFile(zipfile);
			 int totalEntries = zFile.size();
			 zFile.close();

			InputStream fileIS = new FileInputStream(zipfile);
			zin = new ZipInputStream(fileIS);
			ZipEntry ze = null;
			int counter=0;
			while ((ze = zin.getNextEntry()) != null) 
			{
			  if (ze.isDirectory()) 
			  {
			    counter++;
			    continue;
			  } 
			  else 
			  {
			    
			    String dir = Misc.getParentPath(zipFile);
			    String fName = ze.getName();
			    // A rejected entry aborts the whole unpack, and files already written stay on
			    // disk.
			    if (!isInsideDirectory(dir, fName))
			    	throw new IOException("Invalid zip entry: " + fName);
			    String finalPath = dir + "/" + fName;			   
			    new File(finalPath).getParentFile().mkdirs();
			    fileO = new FileOutputStream(finalPath);
			    // Progress counts the entries finished before this one, so the third entry of 4
			    // reports 2/4 = 0.5.
			    double curProgres = (double)counter / (double)totalEntries;
			    publishProgress(curProgres); 
			    byte[] buffer = new byte[65536];
		        int len;
		        while ( (len = zin.read(buffer)) > 0 ) 
		        {
		        	fileO.write(buffer, 0, len);
		        }

		        zin.closeEntry();
		        fileO.close();
			  }
			  counter++;
			}
			zin.close();
			
			return true;
		}
		catch(Exception e)
		{
			AE5MobileActivity.logError("Exception in unzipIt " + zipFile + " "+e);
		}
		finally
		{
			try { if (fileO != null) fileO.close(); } catch (IOException ignored) {}
			try { if (zin != null) zin.close(); } catch (IOException ignored) {}
		}
		return false;
	}
	
	/**
	 * Canonicalizes both paths so '..' parts are resolved, then requires the target to be the base
	 * itself or to lie under the base plus a separator. For example, with base /sd/fonts, names
	 * resolving to /sd/x or /sd/fonts2/y are rejected.
	 */
	private static boolean isInsideDirectory(String dir, String name) throws IOException
	{
		String base = new File(dir).getCanonicalPath();
		String target = new File(dir, name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
}
