/*
 * Handles the long-press menu for a file row, where the tapped index picks the action: 0 plays the
 * file in an external audio app, 1 asks whether to delete it, and 2 opens a share chooser. On API
 * 24 and later the file is exposed through a FileProvider content URI under the package name plus
 * '.provider'; older versions use a plain file URI. If no app can handle the intent, a message is
 * shown; other failures go through the app's exception display.
 */
package com.talridex.aeshared;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

final class FilePopupMenuListener implements DialogInterface.OnClickListener
{
    FilePopupMenuListener(final FileBrowser fileBrowser, FileEntry item, Context c)
    {
        super();
    	browser = fileBrowser;
    	entry = item;
    	context = c;
    }

    /**
     * The browser to refresh and the entry to act on; FileDeleteCallback reads both back after the
     * user confirms.
     */
    FileBrowser browser;

    FileEntry entry;
    Context context;
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try {
            if(which == 0)
            {
                File file = new File(entry.path);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                // A content URI needs the read-permission flag so the receiving app can open the
                // file.
                if (Build.VERSION.SDK_INT>=24) {
                    Uri apkURI = FileProvider.getUriForFile(
                            AE5MobileActivity.m_activity,
                            AE5MobileActivity.m_activity.getPackageName() + ".provider",
                            file);
                    intent.setDataAndType(apkURI, "audio/mpeg");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "audio/*");
                }

                AE5MobileActivity.m_activity.startActivity(intent);
            }
            else if (which ==1)
            {
            	// Deletion happens only if the user confirms, through FileDeleteCallback.
            	MiscGui.askQuestion(context, AE5MobileActivity.m_activity.getResources().getString(StringIds.deleteFileQuestion),
                		AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok),
                		AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel), new FileDeleteCallback(this));
            }else if(which == 2){
            	File file = new File(entry.path);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Sharing sends the URI as EXTRA_STREAM in an ACTION_SEND intent, wrapped in a
                // chooser so the user picks the target app.
                if (Build.VERSION.SDK_INT>=24) {
                    Uri photoURI = FileProvider.getUriForFile(
                            AE5MobileActivity.m_activity,
                            AE5MobileActivity.m_activity.getPackageName() + ".provider",
                            file);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                } else {
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
                AE5MobileActivity.m_activity.startActivity(Intent.createChooser(shareIntent, "Share by"));
            }
        } catch(ActivityNotFoundException anfe) {
        	MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.noAppFound));
        } catch (Exception e) {
        	MiscGui.ShowException("in ShowFilePopUpMenu", e, true);
        }
    }

}
