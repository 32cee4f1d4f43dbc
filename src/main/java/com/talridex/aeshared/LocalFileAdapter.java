/*
 * Binds each row of the local file list from owner.localFiles at the row's position. Directories
 * get a fixed label and no checkbox. Files show their size and modification time, a checkbox
 * backed by owner.localChecked, and a red name when no Drive file of the same name exists or the
 * Drive copy is newer. The Drive counterpart is found by name through
 * CloudSyncManager.findDriveFile.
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

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

final class LocalFileAdapter extends ArrayAdapter<File> {
    final CloudSyncManager owner;

    LocalFileAdapter(CloudSyncManager owner, Context context, int i, List arraylist) {
        super(context, i, arraylist);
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
            // Reset to white on each bind so a recycled row does not keep an earlier file's red.
            textview.setTextColor(Color.WHITE);

            File f = owner.localFiles.get(position);
            textview.setText(f.getName());

            if (!f.isDirectory()) {
                int sz = Integer.parseInt(String.valueOf(f.length()));
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(f.lastModified());

                String descr = FileBrowser.formatFileSize(sz) + " " + df.format(calendar.getTime());

                ((TextView)view.findViewById(ViewIds.bP)).setText(descr);

                com.google.api.services.drive.model.File fi = CloudSyncManager.findDriveFile(owner, f.getName());
                if (fi != null)
                {
                    long delta = f.lastModified() - fi.getModifiedTime().getValue();
                    // Red when the local file is more than 10 s older than the Drive copy: local
                    // 1,000,000 ms against Drive 1,015,000 ms gives -15,000 and turns red; sizes
                    // are not compared here.
                    if (delta < -10000)
                    {
                        ((TextView)view.findViewById(ViewIds.bO)).setTextColor(Color.RED);
                    }
                }
                else
                {
                    ((TextView)view.findViewById(ViewIds.bO)).setTextColor(Color.RED);
                }

                CheckBox checkBox = view.findViewById(ViewIds.M);
                checkBox.setVisibility(View.VISIBLE);
                // A fresh listener on every bind makes a recycled checkbox write to the current
                // position, and the tick shown is that position's.
                checkBox.setOnCheckedChangeListener(new LocalCheckedListener(this,position));
                // position must be a valid index into owner.localChecked as well as
                // owner.localFiles.
                checkBox.setChecked(owner.localChecked.get(position));
            } else {
                ((TextView)view.findViewById(ViewIds.bP)).setText(StringIds.bf);
                view.findViewById(ViewIds.M).setVisibility(View.GONE);
            }
        }
        catch(Exception e)
        {
            AE5MobileActivity.logError("Exception in getView GoogleDriveView " + e);
        }

        return view;
    }
}
