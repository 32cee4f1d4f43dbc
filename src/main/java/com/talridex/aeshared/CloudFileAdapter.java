/*
 * Binds each row of the Drive file list from owner.driveFiles at the row's position. Folders get a
 * fixed label and no checkbox. Files show their size and modification time, a checkbox backed by
 * owner.driveChecked, and a red name when the local copy is missing or differs. The local copy is
 * looked up by file name inside the folder of the entry that folderStack.peek() returns.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.api.services.drive.model.File;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

final class CloudFileAdapter extends ArrayAdapter<File> {
    final CloudSyncManager owner;

    CloudFileAdapter(CloudSyncManager owner, Context context, int resource, List files) {
        super(context, resource, files);
        this.owner = owner;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        try {
            if (view == null) {
                LayoutInflater layoutinflater = (LayoutInflater) AE5MobileActivity.m_activity.getSystemService("layout_inflater");
                view = layoutinflater.inflate(LayoutIds.I, null);
            }

            TextView textview = view.findViewById(ViewIds.bO);
            // White is reset on every bind because a recycled row may still be red from an earlier
            // file.
            textview.setTextColor(Color.WHITE);
            com.google.api.services.drive.model.File f = owner.driveFiles.get(position);
            textview.setText(f.getName());

            java.io.File mainFile = new java.io.File(owner.folderStack.peek().displayName + "/" + f.getName());

            if (!f.getMimeType().contentEquals("application/vnd.google-apps.folder")) // not a folder
            {
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(f.getModifiedTime().getValue());

                String descr = FileBrowser.formatFileSize(f.getSize()) + " " + df.format(calendar.getTime());
                ((TextView) view.findViewById(ViewIds.bP)).setText(descr);

                if (mainFile.exists()) {
                    long delta = mainFile.lastModified() - f.getModifiedTime().getValue();
                    long filesizeDiff = mainFile.length() - f.getSize();
                    // Red only when the local file is more than 10 s newer and its size differs:
                    // local 20,000 ms newer with 512 more bytes turns red, while 5,000 ms newer or
                    // an equal size stays white.
                    if (delta > 10000 && filesizeDiff != 0) {
                        ((TextView) view.findViewById(ViewIds.bO)).setTextColor(Color.RED);
                    }
                } else {
                    ((TextView) view.findViewById(ViewIds.bO)).setTextColor(Color.RED);
                }

                CheckBox checkBox = view.findViewById(ViewIds.M);
                checkBox.setVisibility(View.VISIBLE);
                // A fresh listener on every bind makes a recycled checkbox write to the current
                // position, and the tick shown is that position's.
                checkBox.setOnCheckedChangeListener(new CloudCheckedListener(this,position));
                // position must be a valid index into owner.driveChecked as well as
                // owner.driveFiles.
                checkBox.setChecked(owner.driveChecked.get(position));
            } else {
                ((TextView) view.findViewById(ViewIds.bP)).setText(StringIds.bf);
                view.findViewById(ViewIds.M).setVisibility(View.GONE);
            }
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in getView GoogleDriveView cloud " + e);
        }

        return view;
    }
}
