/*
 * Unpacks a downloaded sample-pack archive into the sample-packs directory on a background thread.
 * It reads filePath and expectedLength from the DownloadPackTask that created it, and refuses a
 * file of any other size. Entries are streamed one by one, and progress shows the share of entries
 * already done. onPostExecute closes the progress window, deletes the archive whatever the
 * outcome, and posts ExtractPackResultRunnable with the result.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

final class ExtractPackTask extends AsyncTask<Void, Double, Boolean>
{
    final DownloadPackTask download;

    ExtractPackTask(DownloadPackTask download)
    {
        super();
        this.download = download;
    }

    @Override
    protected Boolean doInBackground(Void... unused)
    {
        return extractPack();
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        Progress.closeProgressWindow();
        File l_zipFile = new File(download.filePath);
        l_zipFile.delete();
        AE5MobileActivity.m_activity.runOnUiThread(new ExtractPackResultRunnable(this, result));
    }

    @Override
    protected void onPreExecute()
    {
        Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.extractingPack));
    }

    @Override
    protected void onProgressUpdate(Double values[])
    {
        Progress.updateProgress(values[0]);
    }
    
    /**
     * Returns true only if at least one file entry was written. A missing or wrong-size archive,
     * an entry outside the packs directory, or any exception gives false.
     */
    private Boolean extractPack()
    {
        try
        {
            File l_zipFile = new File(download.filePath);
            if(!l_zipFile.exists())
                return Boolean.valueOf(false);
            if(l_zipFile.length() != download.expectedLength)
                return Boolean.valueOf(false);
   
            // This ZipFile pass only counts entries for the progress denominator; the actual
            // reading uses ZipInputStream.
            ZipFile l_fileZip = new ZipFile(l_zipFile);
            int l_totalEntries = l_fileZip.size();
            l_fileZip.close();
            File l_packsDir = AE5MobileActivity.getSamplePacksDir();
            (new StringBuilder()).append(l_packsDir).append("/");
            InputStream l_fileIS = new FileInputStream(l_zipFile);
            ZipInputStream l_fileZIS = new ZipInputStream(l_fileIS);
            int l_entriesCount = 0;
            int counter = 0;
            try
            {
            
            ZipEntry l_zippedFile;
            while((l_zippedFile = l_fileZIS.getNextEntry()) != null) 
            {
              // Each entry name is checked before anything is created for it, so a name like ../x
              // stops the whole extraction, while files already written are kept.
              if(!isInsideDirectory(l_packsDir.toString(), l_zippedFile.getName()))
                  throw new IOException("Invalid zip entry: " + l_zippedFile.getName());
              
              // Creates the entry's parent folders when its name contains a '/', which also covers
              // archives that omit directory entries.
              if(l_zippedFile.getName().contains("/"))
              {
                String s = l_zippedFile.getName().substring(0, l_zippedFile.getName().lastIndexOf('/'));
                String dirPath = (new StringBuilder()).append(l_packsDir).append("/").append(s).toString();
                File l_dir = new File(dirPath);
                if(!l_dir.isDirectory())
                    l_dir.mkdirs();
              }
              
              // Directory entries also get a no-media marker from MiscGui.createNoMediaFile. They
              // count toward progress but not toward l_entriesCount.
              if(l_zippedFile.isDirectory())
              {
                  String s = (new StringBuilder()).append(l_packsDir).append("/").append(l_zippedFile.getName()).toString();
                  File l_dir = new File(s);
                  l_dir.mkdirs();
                  MiscGui.createNoMediaFile(s);
                  counter++;
                  continue;
              }
              
              String s = (new StringBuilder()).append(l_packsDir).append("/").append(l_zippedFile.getName()).toString();
              FileOutputStream l_fileOS = new FileOutputStream(s);
              // Example: the fourth of 8 entries publishes 3/8 = 0.375 before its data is copied.
              Double percentage = counter/ (double)l_totalEntries;
              publishProgress(percentage);
              byte bufout[] = new byte[32768];
              try
              {
              do
              {
                  int l_numBytesRead;
                  if((l_numBytesRead = l_fileZIS.read(bufout)) <= 0)
                      break;
                  l_fileOS.write(bufout, 0, l_numBytesRead);
              } while(true);
              }
              finally
              {
                  // The file stream is closed even if a read or write throws.
                  l_fileOS.close();
              }
              l_fileZIS.closeEntry();
              l_entriesCount++;
              counter++;
            }
            }
            finally
            {
                l_fileZIS.close();
            }
            // An archive holding only directories, or nothing at all, is reported as a failure.
            if(l_entriesCount == 0)
                return Boolean.valueOf(false);
            
            return Boolean.valueOf(true);
        }
        catch(Exception l_e)
        {
            // any failure counts as an unsuccessful extraction
        }
        return Boolean.valueOf(false);
    }
    
    /**
     * Same canonical-path check as in DownloadTask: the target must be the packs directory itself
     * or lie under it plus a separator.
     */
    private static boolean isInsideDirectory(String dir, String name) throws IOException
    {
        String base = new File(dir).getCanonicalPath();
        String target = new File(dir, name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
