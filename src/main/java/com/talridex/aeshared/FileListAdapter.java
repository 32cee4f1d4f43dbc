/*
 * List adapter that draws FileEntry rows for the file browser, reusing recycled row views through
 * a ViewHolder kept in each view's tag. Folder rows hide their checkbox. File rows show a checkbox
 * bound to the entry's selected flag, so ticks survive scrolling and are read back when a file is
 * tapped.
 */
package com.talridex.aeshared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public final class FileListAdapter extends BaseAdapter 
				implements View.OnClickListener 
{
	private Context context;
	private List<FileEntry> entries;

	public FileListAdapter(Context i_context, List<FileEntry> i_entries) 
	{
		super();
		context = i_context;
		entries = i_entries;
	}

	@Override
	public final int getCount() 
	{
		return entries.size();
	}

	@Override
	public final Object getItem(int i) 
	{
		return entries.get(i);
	}

	@Override
	public final long getItemId(int i) 
	{
		// The position doubles as the row id.
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup parent) 
	{
		View v = view;
		ViewHolder holder;
		FileEntry entry = entries.get(i);

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(LayoutIds.fileBrowserRow, null);
			holder = new ViewHolder((byte) 0);
			holder.checkBox = (CheckBox) v.findViewById(ViewIds.rowCheckBox);
			holder.nameView = (TextView) v.findViewById(ViewIds.rowName);
			holder.dateView = (TextView) v.findViewById(ViewIds.rowDate);
			holder.sizeView = (TextView) v.findViewById(ViewIds.rowSize);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (entry.isFolder == true) {
			// Don't display check box
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The old listener is cleared before setChecked, so rebinding a reused row does not
			// write this entry's state into the entry that row showed before.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(entry.selected);
			holder.checkBox
					.setOnCheckedChangeListener(new SelectionChangeListener(this,entry));
		}
		holder.nameView.setText(entry.displayName);
		holder.dateView.setText(entry.date);
		holder.sizeView.setText(entry.size);

		return v;
	}

	@Override
	public final void onClick(View v) {
	}

}
