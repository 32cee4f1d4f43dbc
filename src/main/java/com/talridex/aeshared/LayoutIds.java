/*
 * Maps layout resource names to their generated R.layout ids, with one static int constant per
 * layout, each set to the id of the layout with the same name. The class holds no logic; every
 * value is copied from R.layout when the class is initialised and is never changed.
 */
package com.talridex.aeshared;

/**
 * Resource ids of layouts.
 */
public final class LayoutIds
{
	/**
	 * Constant names repeat the layout resource names exactly, so underscored and camel-case names
	 * both occur. Entries run in alphabetical order, ignoring case, from add_tracks_dialog to
	 * textDialog.
	 */
	public static final int add_tracks_dialog = R.layout.add_tracks_dialog;
	public static final int cloudSyncDialog = R.layout.cloudSyncDialog;
	public static final int colorPickerDialog = R.layout.colorPickerDialog;
	public static final int d = R.layout.d;
	public static final int directoryListItem = R.layout.directoryListItem;
	public static final int directoryPreferenceDialog = R.layout.directoryPreferenceDialog;
	public static final int E = R.layout.E;
	public static final int f = R.layout.f;
	public static final int fileBrowserDialog = R.layout.fileBrowserDialog;
	public static final int fileBrowserRow = R.layout.fileBrowserRow;
	public static final int fileListItem = R.layout.fileListItem;
	public static final int grid_options_dialog = R.layout.grid_options_dialog;
	public static final int I = R.layout.I;
	public static final int inputSelection = R.layout.inputSelection;
	public static final int instrumentSelection = R.layout.instrumentSelection;
	public static final int J = R.layout.J;
	public static final int layout_stem = R.layout.layout_stem;
	public static final int loopBrowser = R.layout.loopBrowser;
	public static final int mastering_dialog = R.layout.mastering_dialog;
	public static final int midiDeviceSelection = R.layout.midiDeviceSelection;
	public static final int midiInputSelection = R.layout.midiInputSelection;
	public static final int midiRemoteSetupChooser = R.layout.midiRemoteSetupChooser;
	public static final int midiThruDialog = R.layout.midiThruDialog;
	public static final int outputDeviceSelection = R.layout.outputDeviceSelection;
	public static final int overwriteDialog = R.layout.overwriteDialog;
	public static final int pianoRollGridPopup = R.layout.pianoRollGridPopup;
	public static final int projectBrowser = R.layout.projectBrowser;
	public static final int quantizeDialog = R.layout.quantizeDialog;
	public static final int rememberChoiceDialog = R.layout.rememberChoiceDialog;
	public static final int remote_command_row = R.layout.remote_command_row;
	public static final int remote_setup_dialog = R.layout.remote_setup_dialog;
	public static final int retryServer = R.layout.retryServer;
	public static final int s = R.layout.s;
	public static final int shopDialog = R.layout.shopDialog;
	public static final int sliderDialog = R.layout.sliderDialog;
	public static final int stretchPitchDialog = R.layout.stretchPitchDialog;
	public static final int tempo_settings_dialog = R.layout.tempo_settings_dialog;
	/**
	 * Like every entry above it, this only copies a generated id, so a layout removed from the
	 * resources makes this class fail to compile rather than fail at run time.
	 */
	public static final int textDialog = R.layout.textDialog;
}
