/*
 * Feeds one section's list of remote actions to the command ListView, one row per action showing
 * its name and an editable CC number. Each row's field gets a CommandValueWatcher and a
 * MidiLearnFocusListener. The watcher writes edits to the remote setup and the vector, and the
 * focus listener records the focused row in selectedRow. MidiLearnRunnable later calls
 * setMidiValue, which writes a learned number into that row and redraws the list.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talridex.aenative.RTAction;
import com.talridex.aenative.RTActionVector;

final class CommandAdapter extends BaseAdapter implements View.OnClickListener
{
    final EditCommandDialog owner;
    /**
     * Row that receives MIDI-learned values; it stays -1 until a row's field gains focus.
     */
    int selectedRow = -1;
    EditText focusedText = null;
    /**
     * Section index from populateList (0 commands, 1 tracks, 2 busses, 3 instruments), passed to
     * setCcNr as its first argument.
     */
    int busIndex;
    RTActionVector commands;
    private Activity activity;

    CommandAdapter(EditCommandDialog owner, int busIndex, RTActionVector list, Activity a)
    {
        this.owner = owner;
        commands = list;
        activity = a;
        this.busIndex = busIndex;
    }

    @Override
    public int getCount() {
        return (int) commands.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end log an error and yield null, which getView checks before filling
        // the row.
        if (position < commands.size())
            return commands.get(position);

        Log.e("eXtream", "Strange: getItem with pos out of range! " + "position = " + position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMidiValue(int miditoint)
    {
        // With no focused row, a learned value is dropped.
        if (selectedRow >= 0)
        {
            owner.remote.setCcNr(busIndex, selectedRow, miditoint);
            commands.get(selectedRow).setCc(miditoint);
            // Redrawing reruns getView, which puts the new number into the row's field.
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        CommandViewHolder viewHolder;
        try {
            RTAction action = (RTAction) getItem(position);
            // Fresh rows are inflated and their views cached in a CommandViewHolder tag; recycled
            // rows reuse the cached views.
            if (vi == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                vi = inflater.inflate(com.talridex.aeshared.LayoutIds.remote_command_row, null);
                viewHolder = new CommandViewHolder(this);
                viewHolder.label = (TextView) vi.findViewById(com.talridex.aeshared.ViewIds.command_name);
                viewHolder.valueEdit = (EditText) vi.findViewById(com.talridex.aeshared.ViewIds.command_cc_edit);
                vi.setTag(viewHolder);
            } else
                viewHolder = (CommandViewHolder) vi.getTag();


            if (action != null) {
                viewHolder.label.setText(action.getName());

                // Set up focus handler

                final EditText view = viewHolder.valueEdit;

                view.setOnFocusChangeListener(new MidiLearnFocusListener(this, position, view));


                // Get or create value text watcher for this row
                CommandValueWatcher watcher;
                // A recycled field still carries the watcher of the row it showed before. Removing
                // that watcher keeps it from writing this row's text into the old row.
                RowTextWatcher oldWatcher = owner.valueWatchers.get(view);
                if (oldWatcher != null)
                {
                    view.removeTextChangedListener(oldWatcher);
                }
                watcher = new CommandValueWatcher(this, position, view);

                // Get value from AudioEngine
                int storedValue = action.getCc();
                // Negative CC numbers mean none and show as an empty field. The text is set while
                // no watcher is attached, so filling the row does not write back to the remote
                // setup.
                if (storedValue >= 0)
                {
                    String miditoint = Integer.toString(storedValue);
                    viewHolder.valueEdit.setText(miditoint);
                }
                else
                    viewHolder.valueEdit.setText("");

                owner.valueWatchers.put(view, watcher);
                viewHolder.valueEdit.addTextChangedListener(watcher);
            }
        }
        catch (Exception e) {
            Log.e("eXtream", "Exception in CommandAdapter getView!");
        }
        return vi;
    }

    // So that we can use onClick references
    @Override
    public void onClick(View v) {

    }
}
