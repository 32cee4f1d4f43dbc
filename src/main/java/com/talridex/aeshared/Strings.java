/*
 * Re-exports string resource ids from the generated R.string class as public int constants, one
 * field per resource and named the same, so Strings.undo and R.string.undo hold the same id and
 * either can be passed to getString, setText or a dialog builder. The class has no state and no
 * methods; each value is fixed when the class is initialized from the matching R.string field, so
 * renaming or removing a resource must be matched here or this class no longer compiles. The ids
 * name menu entries, hints, dialog titles, event type names and the on/off labels of switched
 * values.
 */
package com.talridex.aeshared;

/**
 * Resource ids of strings, read with getString.
 */
public final class Strings
{
	public static final int add_locator = R.string.add_locator;
	public static final int autoTuneHelpText = R.string.autoTuneHelpText;
	public static final int autoTuneHelpTitle = R.string.autoTuneHelpTitle;
	public static final int choose_action = R.string.choose_action;
	public static final int clearAutomationQuestion = R.string.clearAutomationQuestion;
	public static final int controlChangeEventTypeName = R.string.controlChangeEventTypeName;
	public static final int enterValueTitle = R.string.enterValueTitle;
	public static final int fifthEventTypeName = R.string.fifthEventTypeName;
	public static final int firstEventTypeName = R.string.firstEventTypeName;
	public static final int fourthEventTypeName = R.string.fourthEventTypeName;
	public static final int loop = R.string.loop;
	public static final int midi_draw_mode_hint = R.string.midi_draw_mode_hint;
	public static final int midi_edit_mode_hint = R.string.midi_edit_mode_hint;
	public static final int midi_remove_hint = R.string.midi_remove_hint;
	public static final int noParametersError = R.string.noParametersError;
	public static final int note_length = R.string.note_length;
	public static final int paste = R.string.paste;
	public static final int popup_panel = R.string.popup_panel;
	public static final int quantize_nothing_selected = R.string.quantize_nothing_selected;
	public static final int redo = R.string.redo;
	public static final int run_selection_command = R.string.run_selection_command;
	public static final int secondEventTypeName = R.string.secondEventTypeName;
	public static final int selectControlChangeTitle = R.string.selectControlChangeTitle;
	public static final int selectEventTypeTitle = R.string.selectEventTypeTitle;
	public static final int selectParameterTitle = R.string.selectParameterTitle;
	public static final int sixthEventTypeName = R.string.sixthEventTypeName;
	public static final int track_chooser = R.string.track_chooser;
	public static final int undo = R.string.undo;
	public static final int update_selection = R.string.update_selection;
	public static final int valueOff = R.string.valueOff;
	public static final int valueOn = R.string.valueOn;
	public static final int whole_bar = R.string.whole_bar;
}
