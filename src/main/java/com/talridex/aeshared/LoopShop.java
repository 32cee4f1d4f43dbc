/*
 * Shows a loop-pack store dialog in which the user selects a pack to read its text, preview it, or
 * buy or download it, and it starts the pack downloads. Six parallel static arrays describe the
 * packs by position, and getInstance checks that their lengths agree. showShop inflates the
 * dialog, adds one table row per pack, attaches listeners and asks the host for owned skus. A row
 * click goes through selectRow, which sets selectedIndex and calls fillDescription to update the
 * text and button states. downloadSelected, downloadSku and downloadFreePack use the same index to
 * pick the sku, size and zip file name, and the downloads report to the shared listener field.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Final class with a private constructor, so instances come only from getInstance, and every
 * caller shares one object and its selection and player state.
 */
public final class LoopShop {

	/**
	 * Row labels for the table, one per pack, in the order the rows appear. fillDescription also
	 * compares these names exactly against the names returned by LoopBrowser.listLoopPacks to
	 * decide whether a pack is installed. Position i here matches position i in every other pack
	 * array.
	 */
	static final String[] displayNames = 
		{ "House - Free Pack", 
		  "Techno - Free Pack",
		  "Deep House", 
		  "EDM Volume 1",
		  "EDM Volume 2",
		  "Festival EDM",
		  "Future Bass", 
		  "Future House", 
		  "Future Sound Of Techno Pack",
		  "Groove EDM",
		  "House - Melodics Bass Pack", 
		  "House Melodics & Bass 2",
		  "House - Percussion Pack", 
		  "House - Percussion Pack 2",
		  "Monster Dubstep", 
		  "Monster Dubstep - Vol 2",
		  "Poolside House",		  
		  "Scary Percussion Pack", 
		  "Summer Trance Pack",  
		  "Trap Step Pack", 
		  "Trap Step Pack 2", 
		  "Ultra Trap" 
		};
	
	/**
	 * Archive names handed to DownloadPackTask.execute. For example, index 2 pairs "Deep House"
	 * with "DeepHouse.zip" and sku "fl_deep_house".
	 */
	static final String[] zipFileNames = { 
		"HouseFreePack.zip", 
		"TechnoFreePack.zip", 
		 "DeepHouse.zip", 
		 "EDMVolume1.zip", 
		 "EDMVolume2.zip",
		 "FestivalEDM.zip",
		 "FutureBass.zip", 
		 "FutureHouse.zip", 
		 "FutureSoundOfTechnoPack.zip", 
		 "GrooveEDM.zip",
		 "HouseMelodicsBassPack.zip",
		 "HouseMelodicsBass2Pack.zip",
		 "HousePercussionPack.zip", 
		 "HousePercussionPack2.zip",
		 "MonsterDubstepPack.zip", 
		 "MonsterDubstepVol2Pack.zip", 
		 "PoolsideHouse.zip", 
		 "ScaryPercussionPack.zip", 
		 "SummerTrancePack.zip", 
		 "TrapStepPack.zip", 
		 "TrapStepVol2Pack.zip", 
		 "UltraTrap.zip"
	};
	
	/**
	 * Per-pack long value passed as the third constructor argument of DownloadPackTask by both
	 * downloadSku and downloadFreePack, taken from the same index as the zip file name.
	 */
	static final long[] packSizes = {
		39683288,
		31386626,
		128250141,
		44147269,
		29772647,
		49966105,
		54142790,
		18034022,
		40952786,
		167345800,
		40177922,
		42726865,
		42549622,
		44174943,
		37783022,
		32142046,
		79076042,
		35691630,
		28150349,
		34544582,
		45249959, 
		56551582
	};
	
	/**
	 * Fill these positions with corresponding skus sold in the store 
	 */
	static final String[] skus = {
		"",
		"",
		"fl_deep_house",
		"fl_edmvolume1",
		"fl_edmvolume2", 
		"fl_festival_edm",
		"fl_future_bass",
		"fl_future_house",
		"fl_future_sound_of_techno",
		"fl_groove_edm",
		"fl_house_melodics_base",
		"fl_house_melodics_base2",
		"fl_house_percussion",
		"fl_house_percussion2",
		"fl_monster_dubstep",
		"fl_monster_dubstep2",
		"fl_poolside_house",
		"fl_scary_percussion",
		"fl_summer_trance",
		"fl_trap_step",
		"fl_trap_step2",
		"fl_ultra_trap"
	}; 
	
	/**
	 * Created on the first getInstance call and then kept for the life of the process, so fields
	 * such as selectedIndex and ownedSkus survive between dialog openings.
	 */
	static private LoopShop instance = null;
	
	/**
	 * Private so that getInstance is the only way to obtain the shop.
	 */
	private LoopShop() {
		
	}
	
	/**
	 * Returns the shared shop and creates it on the first call. The array-length check below runs
	 * on every call, not just the first.
	 */
	public static LoopShop getInstance() {
		if (instance == null)
			instance = new LoopShop();
		
		// All six arrays are read by the same index, so a length mismatch would give an
		// ArrayIndexOutOfBounds error later, or the wrong pack. Adding a 23rd display name without
		// a 23rd demo entry gives 23 != 22, and every call throws. The instance is assigned before
		// this check, so it stays set even when the check throws.
		if (displayNames.length != zipFileNames.length || displayNames.length != packSizes.length ||
			displayNames.length != skus.length || displayNames.length != descriptions.length ||
			displayNames.length != demoUrls.length)
			throw new RuntimeException("Error in configuration of LoopShop!");
		
		return instance;
	}
	
	/**
	 * Root view of the last dialog built by showShop. fillDescription finds the preview button
	 * through this field instead of through its own argument, so showShop must have run before any
	 * row selection.
	 */
	View shopView;
	
	/**
	 * Builds and shows the store dialog. The callback is used only by the cancel listener, and the
	 * owned-sku query is started last, after the dialog is already visible.
	 */
	final void showShop(final Task callback)
	{
		// Without an activity there is no context for inflating views or building the dialog, so
		// the method returns quietly, with no message.
		if (AE5MobileActivity.m_activity == null)
			return;

		// Any failure while building the dialog, such as a view id that is not found in the
		// layout, ends up in ShowException instead of propagating to the caller.
		try	{
			// An empty catalog shows a message and no dialog. With the current arrays this branch
			// is not taken.
			if (displayNames.length == 0)
			{
				MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noPacksAvailable));
				return;
			}

			final LayoutInflater dialogFactory = LayoutInflater.from(AE5MobileActivity.m_activity);
			// Inflated with a null parent because the AlertDialog supplies the container through
			// setView. The result is kept in shopView for later lookups.
			shopView = dialogFactory.inflate(LayoutIds.shopDialog, null);
			TextView textView = (TextView)shopView.findViewById(ViewIds.shopTitle);
			textView.setText("Loop packs");
			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle("Loop pack shop");
			builder.setView(shopView);
			final AlertDialog alertDialog = builder.create();

			// Fully opaque black (alpha 255) replaces the dialog's default window background.
			ColorDrawable myColor = new ColorDrawable(Color.BLACK);
			myColor.setAlpha(255);
			alertDialog.getWindow().setBackgroundDrawable(myColor);
			WindowManager.LayoutParams alp = new WindowManager.LayoutParams();
			alp.copyFrom(alertDialog.getWindow().getAttributes());
			alp.width  = WindowManager.LayoutParams.FILL_PARENT;
			alp.height = WindowManager.LayoutParams.FILL_PARENT;

			// Populate table with pack names
			populateTable(shopView);
			
			// Both buttons come from the inflated layout. The buy button is called downloadButton
			// here because fillDescription may relabel it "Download".
			final Button previewButton = (Button)shopView.findViewById(ViewIds.previewButton);
			final Button downloadButton = (Button)shopView.findViewById(ViewIds.buyButton);

			// Nothing is selected yet (selectedIndex may also still hold an old value), so both
			// buttons start disabled. fillDescription enables them once a row is chosen.
			downloadButton.setEnabled(false);
			previewButton.setEnabled(false);
						
			// Each listener is built with this shop instance, and the preview listener also
			// receives its own button.
			previewButton.setOnClickListener(new PreviewButtonListener(this, previewButton));
			// A click on the buy or download button is handed to a SampleClickListener built with
			// this shop instance.
			downloadButton.setOnClickListener(new SampleClickListener(this));

			// The showShop callback is passed on only through this cancel listener, together with
			// the dialog and the shop.
			alertDialog.setOnCancelListener(new PreviewCancelListener(this, alertDialog, callback));
			
			// The dialog is shown before the width is adjusted, and the adjusted attributes are
			// applied to the live window afterwards.
			alertDialog.show();

			DisplayMetrics displayMetrics = new DisplayMetrics();
			AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(alertDialog.getWindow().getAttributes());
			// Width becomes 95 percent of the screen width, truncated to an int. For example, 1080
			// pixels gives 1026.0, which becomes 1026, and 720 gives 684. The height keeps the
			// value copied from the current attributes.
			lp.width = (int)(((double)displayMetrics.widthPixels)*0.95);

			alertDialog.getWindow().setAttributes(lp);

			ComponentHost host = AppHolder.host;	        
			// The host receives an OwnedSkusListener built with this shop. While ownedSkus is
			// still null, isSelectedOwned reports false, and a paid pack keeps its buy label.
			host.queryOwnedSkus(new OwnedSkusListener(this));
		} catch (Exception e) {
			// The failure is reported through MiscGui.ShowException together with a short context
			// string; the method then returns normally.
			MiscGui.ShowException("in show() soundfont shop", e, true);
		}			
	}
	
	
	/**
	 * Index of the selected row, which is also its index into the pack arrays. The value -1 means
	 * none. In this class it is assigned only in selectRow, and it is not reset when a new dialog
	 * opens.
	 */
	int selectedIndex = -1;
	/**
	 * Preview player, or null. fillDescription treats a non-null player that is playing as a
	 * reason to keep the preview button enabled.
	 */
	MediaPlayer player = null;
	
	/**
	 * Callback handed to the pack download tasks
	 */
	Task listener = new ReloadCallback(this);
	/**
	 * Skus the host reports as owned. The value null means not yet known, and isSelectedOwned then
	 * treats every sku as not owned.
	 */
	List<String> ownedSkus;
	
	/**
	 * Starts a purchase for the selected pack through the host. An out-of-range index, including
	 * the initial -1, shows a "no pack selected" message instead.
	 */
	protected final void downloadSelected()
	{
		if (selectedIndex < 0 || selectedIndex >= displayNames.length)
		{
			MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noPackSelected));
			return;
		}
		else
		{				
			ComponentHost host = AppHolder.host;
			// The sku at this index is passed unchanged. For indexes 0 and 1 it is an empty
			// string.
			host.launchPurchase(AE5MobileActivity.m_activity, skus[selectedIndex]);
		}
	}
	
    /**
     * Rebuilds the pack table from displayNames. It adds one clickable row per pack, in array
     * order.
     */
    private void populateTable(View view)
    {
		TableLayout messageTable = (TableLayout)view.findViewById(ViewIds.packTable);
		// Clearing first prevents duplicate rows when the dialog is rebuilt. It also keeps the row
		// at table position i matched to array index i, which selectRow relies on through
		// indexOfChild.
		messageTable.removeAllViews();
		
		for(int i=0; i<displayNames.length; i++)
		{
			String message = displayNames[i];
			TableRow rowa = new TableRow(AE5MobileActivity.m_activity);
			// Each row spans the table width and is as tall as its text.
			rowa.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

			TextView tv = new TextView(AE5MobileActivity.m_activity);
			tv.setText(message);
			tv.setTextSize(26.0f); //sets the font size for text in that textview 
			tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));	  
			// A ColorStateList lets the text color follow the view's state, such as the selected
			// flag that selectRow toggles on the row's TextView.
			tv.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(DrawableIds.listItemText));
			tv.setBackgroundResource(DrawableIds.listItemBackground);
			rowa.addView(tv);
			// Each row holds exactly one TextView as child 0, which is the shape selectRow casts
			// to.
			messageTable.addView(rowa, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

			// Each row gets its own PackRowClickListener, built with this shop and the dialog root
			// view.
			rowa.setOnClickListener(new PackRowClickListener(this, view));		  
		}
    }

    /**
     * Fills the description for selectedIndex and sets the state of both buttons. The buy button
     * is enabled with the buy label, then disabled if the pack is installed, or relabeled
     * "Download" if it is owned or has an empty sku. The preview button is enabled unless the pack
     * has no demo and nothing is playing.
     */
    final void fillDescription(View view)
    {
		try {
			// With no selection the method returns before touching any view, so the buttons keep
			// their previous state.
			if (selectedIndex < 0)
				return;

			TextView descriptionView = (TextView)view.findViewById(ViewIds.descriptionText);
			descriptionView.setText(descriptions[selectedIndex]);
			Button downloadButton = (Button)view.findViewById(ViewIds.buyButton);
			// The int overload of setText loads the string resource, so the label resets to the
			// buy text every time a pack is selected.
			downloadButton.setText(StringIds.buy);
			downloadButton.setEnabled(true);
			if (downloadButton != null)
			{
				String name = displayNames[selectedIndex];
				// Installed packs are found by display name, not by sku or zip file name. An
				// exact, case-sensitive contentEquals match is needed, and the scan stops at the
				// first hit.
				ArrayList<String> installedNames = LoopBrowser.listLoopPacks();
				boolean installed = false;
				for(int i=0; i<installedNames.size(); i++)
				{
					if (name.contentEquals(installedNames.get(i)))
					{
						installed = true;
						break;
					}
				}
				// An installed pack leaves the button disabled, whatever its owned or free status.
				if (installed)
				{
					downloadButton.setEnabled(false);
				}
				else if (isSelectedOwned() || skus[selectedIndex].length() == 0)
				{
					downloadButton.setText("Download");
					downloadButton.invalidate();
				}
			}

			// The preview button is found through shopView rather than through the view argument.
			Button previewButton = (Button)shopView.findViewById(ViewIds.previewButton);
			if (previewButton != null)
			{
				previewButton.setEnabled(true);
				// No demo to play and nothing playing: nothing to preview
				if (selectedIndex >= 0 && selectedIndex < demoUrls.length && demoUrls[selectedIndex].length() == 0 &&
					(player == null || !player.isPlaying()))
				{
					// For example, index 0 has an empty demoUrls entry, so with player null the
					// button is disabled. Index 2 has a demo entry, so the button stays enabled. A
					// pack without a demo also keeps it enabled while the player is playing.
					previewButton.setEnabled(false);
				}
			}
		} catch (Exception e) {
			MiscGui.ShowException("in fillDescription", e, true);
		}
    }

    /**
     * Reports whether the selected sku appears in ownedSkus, using a linear scan and an exact
     * match. selectedIndex must be a valid index; fillDescription ensures it is not negative
     * before calling. A null list returns false, and duplicate entries only end the scan sooner.
     */
    final boolean isSelectedOwned()
    {
		if (ownedSkus != null)
		{
			for(int i=0; i<ownedSkus.size(); i++)
			{
				if (skus[selectedIndex].contentEquals(ownedSkus.get(i)))
					return true;
			}
		}
		return false;
    }
    
	/**
	 * Text shown as-is in the description view for the pack at the same index. It uses \n line
	 * breaks inside each entry.
	 */
	private static final String[] descriptions = {
		"Title: House Pack\nManufacturer: Function Loops\nPrice: free!\nSize: 38MB\n\nThis is a free sample pack, containing 13 carefully crafted loops for House music production. So get ready for the next generation of sound on your mobile device!\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nSample list:\nBASS_01_Eb_128bpm.wav\nBASS_02_A_128bpm.wav\nBASS_03_F#_128bpm.wav\nBASS_03b_F#_128bpm.wav\nDRUM_01_128bpm.wav\nDRUM_02_128bpm.wav\nDRUM_03_128bpm.wav\nDRUM_FX_128bpm.wav\nDRUM_ROLL_128bpm.wav\nMELODY_01_Eb_128bpm.wav\nMELODY_02_A_128bpm.wav\nMELODY_02b_A_128bpm.wav\nMELODY_03_F#_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
		"Title: Techno Pack\nManufacturer: Function Loops\nPrice: free!\nSize: 30MB\n\nThis is a free sample pack, containing 16 carefully crafted loops for Techno music production. So get ready for the next generation of sound on your mobile device!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nSample list:\nTI_BASS_01_D_128bpm.wav\nTI_BASS_01b_D_128bpm.wav\nTI_BASS_02_Eb_128bpm.wav\nTI_BASS_02b_Eb_128bpm.wav\nTI_DRUM_01_Full_128bpm.wav\nTI_DRUM_03b_Full_128bpm.wav\nTI_DRUM_06_Full_128bpm.wav\nTI_DRUM_08_Full_128bpm.wav\nTI_FX_01_128bpm.wav\nTI_FX_02_128bpm.wav\nTI_SYNTH_01_D_128bpm.wav\nTI_SYNTH_02_Eb_128bpm.wav\nTI_SYNTH_02b_Eb_128bpm.wav\nTI_SYNTH_03_D_128bpm.wav\nTI_VOX_01_128bpm.wav\nTI_VOX_02_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Deep House\nManufacturer: Function Loops\nPrice: 4.99 EURO ex. VAT\nSize: 122MB zipped, 138MB unpacked\n\nDeep House delivers hot and popular Deep sounds you hear on the radio, TV, parties and festivals today. 3 Key labelled construction kits, full of amazing sounds. So get your copy now and get that \"big sound\" into your productions!\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nSample list (81 samples!):\nKIT C:\nFL_Ambience_(Sidechain)_C_126bpm.wav\nFL_Ambience_C_126bpm.wav\nFL_Bass_Intro_C_126bpm.wav\nFL_Clap.wav\nFL_Drum_Fill_126bpm.wav\nFL_Drum_Loop 01_126bpm.wav\nFL_Drum_Loop 02_126bpm.wav\nFL_Dutch_Lead_C_126bpm.wav\nFL_FX 01_126bpm.wav\nFL_FX 02_126bpm.wav\nFL_FX 03_126bpm.wav\nFL_FX 04_126bpm.wav\nFL_Hat 01.wav\nFL_Hat 02.wav\nFL_Kick.wav\nFL_Kick_Loop_126bpm.wav\nFL_Main_Deep_Bass_(Sidechain)_C_126bpm.wav\nFL_Main_Piano (Sidechain)_C_126bpm.wav\nFL_Main_Piano_C_126bpm.wav\nFL_Piano_Sound_C_126bpm.wav\nFL_Snare_Fill_126bpm.wav\nFL_Sound 01_C_126bpm.wav\nFL_Sound 02_C_126bpm.wav\nFL_Vocal_Chop_C_126bpm.wav\nFL_Vocal_Cut 01_C_126bpm.wav\nFL_Vocal_Cut 02_C_126bpm.wav\n\nKIT D:\nFL_Bass_Cut 01_D_126bpm.wav\nFL_Bass_Cut 02_D_126bpm.wav\nFL_Clap.wav\nFL_Crash.wav\nFL_DP_Bass_Shot_D_126bpm.wav\nFL_Drum_Fill_126bpm.wav\nFL_Drum_Loop 01_126bpm.wav\nFL_Drum_Loop 02_126bpm.wav\nFL_FX 01_126bpm.wav\nFL_FX 02_126bpm.wav\nFL_FX 03_126bpm.wav\nFL_FX 04_126bpm.wav\nFL_Hat 01.wav\nFL_Hat 02.wav\nFL_Intro_Bass_Deep_D_126bpm.wav\nFL_Kick.wav\nFL_Kick_Loop_126bpm.wav\nFL_Lead_Guitar_D_126bpm.wav\nFL_Main_Bass_Deep_(Sidechain)_D_126bpm.wav\nFL_Main_Piano_(Sidechain)_D_126bpm.wav\nFL_Main_Piano_D_126bpm.wav\nFL_Padline_(Sidechain)_D_126bpm.wav\nFL_Padline_D_126bpm.wav\nFL_Piano_Sound_D_126bpm.wav\nFL_Shake.wav\nFL_Snare.wav\nFL_Snare_Fill_126bpm.wav\nFL_Vocal_Chop_(Sidechain)_D_126bpm.wav\nFL_Vocal_Chop_D_126bpm.wav\nFL_Vocal_Cut 01_D_126bpm.wav\nFL_Vocal_Cut 02_D_126bpm.wav\n\nKIT E:\nFL_Ambience_E_126bpm.wav\nFL_Deep_Bass 01_E_126bpm.wav\nFL_Deep_Bass 02_E_126bpm.wav\nFL_Drum_Fill_126bpm.wav\nFL_Drum_Loop 01_126bpm.wav\nFL_Drum_Loop 02_126bpm.wav\nFL_FX 01_126bpm.wav\nFL_FX 02_126bpm.wav\nFL_Hat 01.wav\nFL_Hat 02.wav\nFL_Helicopter_Chords_(Sichain)_E_126bpm.wav\nFL_Helicopter_Chords_E_126bpm.wav\nFL_Intro_Bass_E_126bpm.wav\nFL_Kick.wav\nFL_Kick_Loop_126bpm.wav\nFL_Main_Bass_(Sidechain)_E_126bpm.wav\nFL_Main_Drop 01_E_126bpm.wav\nFL_Main_Drop 02_E_126bpm.wav\nFL_Main_Piano_(Sidechain)_E_126bpm.wav\nFL_Main_Piano_E_126bpm.wav\nFL_Snare.wav\nFL_Snare_Fill_126bpm.wav\nFL_Synth_Shot 01_E_126bpm.wav\nFL_Synth_Shot 02_E_126bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: EDM Volume 1\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 43MB\n\nThe latest trend in the Electronic Dance Music scene on your mobile device is here! Function Loops & Audio Evolution Mobile bring you these chart-topping sounds, inspired by the biggest DJs and your favorite labels. So get ready for some serious EDM production with this 'EDM Volume 1' expansion.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains the following loops:\n04_BASS_F_128bpm.wav\n04_DRUMS_KICK_128bpm.wav\n04_DRUMS_STRIPPED_128bpm.wav\n04_DRUMS_TOP_128bpm.wav\n04_SYNTH01_DRY_F_128bpm.wav\n04_SYNTH02_DRY_F_128bpm.wav\n05_BASS_Bb_128bpm.wav\n05_DRUMS_KICK_128bpm.wav\n05_DRUMS_STRIPPED_128bpm.wav\n05_DRUMS_TOP_128bpm.wav\n05_SYNTH01_DRY_Bb_128bpm.wav\n05_SYNTH02_DRY_01_Bb_128bpm.wav\n05_SYNTH02_DRY_02_Bb_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: EDM Volume 2\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 29MB\n\nThe second part of the 'EDM Volume' expansion is here. Inside you will find everything you need to produce the fashionable EDM sound. Including Basslines, Drums and Synths.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains the following loops:\n01_BASS_Eb_128bpm.wav\n01_DRUMS_FULL_128bpm.wav\n01_DRUMS_KICK_128bpm.wav\n01_DRUMS_TOP_128bpm.wav\n01_LEAD_Eb_128bpm.wav\n01_MELODY_Eb_128bpm.wav\n01_PAD_Eb_128bpm.wav\n02_BASS02_Eb_128bpm.wav\n02_BASS02b_Eb_128bpm.wav\n02_DRUMS_FULL_128bpm.wav\n02_DRUMS_KICK_128bpm.wav\n02_DRUMS_TOP_128bpm.wav\n02_MELODY_Eb_128bpm.wav\n02_SYNTH_Eb_128bpm.wav\n02_SYNTH02_Eb_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Festival EDM\nManufacturer: Function Loops\nPrice: 4.99 EURO ex. VAT\nSize: 48MB\n\nGet loaded with 4 key-labeled EDM construction kits, including Drums, Bass, Synth and FX loops. Bring the sound of huge festivals into your mobile device!\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains 53 loops:\nCrazy_Clap_F_128bpm.wav\nCrazy_Drop 1_F_128bpm.wav\nCrazy_Drop 2_F_128bpm.wav\nCrazy_Kick_F_128bpm.wav\nCrazy_Noise_F_128bpm.wav\nCrazy_Pluck_F_128bpm.wav\nCrazy_Ride_F_128bpm.wav\nCrazy_Snare_F_128bpm.wav\nCrazy_Sub_F_128bpm.wav\nCrazy_Synth 1_F_128bpm.wav\nCrazy_Synth 2_F_128bpm.wav\nCrazy_Synth 3_F_128bpm.wav\nDrop_Clap_G_128bpm.wav\nDrop_Drop_G_128bpm.wav\nDrop_Drop-oscx1_G_128bpm.wav\nDrop_Drop-oscx2_G_128bpm.wav\nDrop_Kick_G_128bpm.wav\nDrop_Lead-long-1_G_128bpm.wav\nDrop_Lead-long-2_G_128bpm.wav\nDrop_Noise_G_128bpm.wav\nDrop_Ride_G_128bpm.wav\nDrop_Snare 1_G_128bpm.wav\nDrop_Snare 2_G_128bpm.wav\nDrop_Sub_G_128bpm.wav\nDrop_Sub-pitch_G_128bpm.wav\nDrop_Vox_G_128bpm.wav\nRoster_Clap_Eb_128bpm.wav\nRoster_Drop1_Eb_128bpm.wav\nRoster_Drop2_Eb_128bpm.wav\nRoster_Kick_Eb_128bpm.wav\nRoster_Lead1_Eb_128bpm.wav\nRoster_Lead2_Eb_128bpm.wav\nRoster_Noise_Eb_128bpm.wav\nRoster_Perc_Eb_128bpm.wav\nRoster_Ride_Eb_128bpm.wav\nRoster_Snare_Eb_128bpm.wav\nRoster_Sub-down_Eb_128bpm.wav\nRoster_Sub-pitch_Eb_128bpm.wav\nRoster_Synth_Eb_128bpm.wav\nScream_Clap_G_128bpm.wav\nScream_Drop1_G_128bpm.wav\nScream_Drop2_G_128bpm.wav\nScream_Kick_G_128bpm.wav\nScream_Lead1_G_128bpm.wav\nScream_Lead2_G_128bpm.wav\nScream_Noise_G_128bpm.wav\nScream_Ride_G_128bpm.wav\nScream_Snare_G_128bpm.wav\nScream_Sub1_G_128bpm.wav\nScream_Sub2_G_128bpm.wav\nScream_Synth1_G_128bpm.wav\nScream_Synth2_G_128bpm.wav\nScream_Vox_G_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Future Bass\nManufacturer: Function Loops\nPrice: 4.99 EURO ex. VAT\nSize: 51MB zipped, 60 MB unpacked\n\n2 Futuristic construction kits, loaded with Drums, Basslines, Melodies, FX Loops, One Shots. This is all you need to get inspired and keep the creative flow going!\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains 37 samples:\nKit F:\nSH_Click.wav\nSH_Click_Loop_140bpm.wav\nSH_Drum_Break_140bpm.wav\nSH_Drum_Fill_140bpm.wav\nSH_FX 01_140bpm.wav\nSH_FX 02_140bpm.wav\nSH_Hat.wav\nSH_Hats_Loop_140bpm.wav\nSH_Kick.wav\nSH_Kick_Loop_140bpm.wav\nSH_Main_Chord_F_140bpm.wav\nSH_Padline_F_140bpm.wav\nSH_Sub_Bass_F_140bpm.wav\nSH_Vocal_Chop_F_140bpm.wav\nSH_Vocal_Shot.wav\n\nKit Bb:\nSH_Bass_Bb_140bpm.wav\nSH_Chord_Lead_Bb_140bpm.wav\nSH_Crash.wav\nSH_Drum_Fill_140bpm.wav\nSH_Future_Chords_Bb_140bpm.wav\nSH_FX 01_140bpm.wav\nSH_FX 02_140bpm.wav\nSH_FX 03_140bpm.wav\nSH_Hat.wav\nSH_Hat_Loop_140bpm.wav\nSH_Kick.wav\nSH_Kick_Loop_140bpm.wav\nSH_Lead_Shot.wav\nSH_Main_Chord_Bb_140bpm.wav\nSH_Main_Lead 01_Bb_140bpm.wav\nSH_Main_Lead 02_Bb_140bpm.wav\nSH_Pluckline_Bb_140bpm.wav\nSH_Reverse_FX_Bb_140bpm.wav\nSH_Snare.wav\nSH_Snare_Fill_140bpm.wav\nSH_Snare_Loop_140bpm.wav\nSH_Sub_Bass_Bb_140bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Future House\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 17MB\n\nFuture House is shaking dance floors worldwide with its innovative sound.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains the following loops:\nFH_Buildup_128bpm.wav\nFH_Chords 02_C_128bpm.wav\nFH_Chords_C_128bpm.wav\nFH_Clap_128bpm.wav\nFH_Downshift_128bpm.wav\nFH_Drum Buildup_128bpm.wav\nFH_Fill_128bpm.wav\nFH_Fx_128bpm.wav\nFH_Impact 02_128bpm.wav\nFH_Impact_128bpm.wav\nFH_Kick_128bpm.wav\nFH_Lead 02_C_128bpm.wav\nFH_Lead_C_128bpm.wav\nFH_Percussion 02_128bpm.wav\nFH_Percussion_128bpm.wav\nFH_Riser_128bpm.wav\nFH_Strings_D_128bpm.wav\nFH_Sub Bass 02_C_128bpm.wav\nFH_Sub Bass_C_128bpm.wav\nFH_Synth_128bpm.wav\nFH_Uplifter_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Future Sound of Techno\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 40MB\n\n'Future Sound Of Techno & Tech-House' is a collection of sonic tools dedicated to underground techno & futuristic tech-house production. Massively fat bass & drums, crispy percussions, hi-tech synths and vocals, definitely a must have for any low bpm producer.\nThe pack is at 128BPM , all keys listed.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\n31 loops in total:\nBASS_01_Ab_128bpm.wav\nBASS_02_F#_128bpm.wav\nBASS_03_F#_128bpm.wav\nBASS_04_Eb_128bpm.wav\nBASS_05_Bb_128bpm.wav\nBASS_06_Eb_128bpm.wav\nBASS_07_F#_128bpm.wav\nDRUM_01_FULL_128bpm.wav\nDRUM_01_KICK_128bpm.wav\nDRUM_01_STRIPPED_128bpm.wav\nDRUM_02_FULL_128bpm.wav\nDRUM_02_KICK_128bpm.wav\nDRUM_02_STRIPPED_128bpm.wav\nDRUM_03_FULL_128bpm.wav\nDRUM_03_KICK_128bpm.wav\nDRUM_03_STRIPPED_128bpm.wav\nDRUM_04_FULL_128bpm.wav\nDRUM_04_KICK_128bpm.wav\nDRUM_04_STRIPPED_128bpm.wav\nSYNTH_01_F#_128bpm.wav\nSYNTH_02_Eb_128bpm.wav\nSYNTH_03_F#_128bpm.wav\nSYNTH_04_Bb_128bpm.wav\nSYNTH_05_A_128bpm.wav\nSYNTH_06_F#_128bpm.wav\nSYNTH_07_Eb_128bpm.wav\nVOX_01_128bpm.wav\nVOX_02_128bpm.wav\nVOX_03_128bpm.wav\nVOX_04_128bpm.wav\nVOX_05_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Groove EDM\nManufacturer: Function Loops\nPrice: 4.99 EURO ex. VAT\nSize: 159MB zipped, 179MB unpacked\n\n3 Construction Kits reflecting the newest sounds in \"Groove\", from all the latest stuff released by the most famous labels like Revealed Records, Spinnin' and others. Grab this collection now and inject some style into your next productions.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains 94 samples:\nKit 1 C#:\nSH_Bass 01_C#_128bpm.wav\nSH_Bass 02_C#_128bpm.wav\nSH_Chord Lead 01_C#_128bpm.wav\nSH_Chord Lead 02_C#_128bpm.wav\nSH_Clap Loop_128bpm.wav\nSH_Drum Loop_128bpm.wav\nSH_FX 01_128bpm.wav\nSH_FX 02_128bpm.wav\nSH_FX 03_128bpm.wav\nSH_FX 04_128bpm.wav\nSH_FX 05_128bpm.wav\nSH_FX 06_128bpm.wav\nSH_Kick break Loop_128bpm.wav\nSH_Kick Loop_128bpm.wav\nSH_Lazer_C#_128bpm.wav\nSH_Lead Break_C#_128bpm.wav\nSH_Padline_C#_128bpm.wav\nSH_Pluck_C#_128bpm.wav\nSH_Reverse Chord_C#_128bpm.wav\nSH_Ride Loop_128bpm.wav\nSH_Snare_Fill_128bpm.wav\nSH_Sub Bass Break 01_C#_128bpm.wav\nSH_Sub Bass Break 02_C#_128bpm.wav\nSH_Sub Bass Drop_C#_128bpm.wav\nSH_Synth Drop_C#_128bpm.wav\nSH_Synth Lead_C#_128bpm.wav\nSH_Tom Loop_128bpm.wav\nSH_Vocal Chop_C#_128bpm.wav\nSH_Vocal Cut 01_C#_128bpm.wav\nSH_Vocal Cut 02_C#_128bpm.wav\n\nKit 2 A:\nSH_Bass Break_A_128bpm.wav\nSH_Bass_A_128bpm.wav\nSH_Chord Cut_A_128bpm.wav\nSH_Chord Saw_A_128bpm.wav\nSH_Chords Pluck_A_128bpm.wav\nSH_Clap 01.wav\nSH_Clap 02.wav\nSH_Clap Loop_128bpm.wav\nSH_Clap&Snare.wav\nSH_Crash.wav\nSH_Drop Synth Bass_A_128bpm.wav\nSH_Drum Loop 01_128bpm.wav\nSH_Drum Loop 02_128bpm.wav\nSH_Fill 01_128bpm.wav\nSH_Fill 02_128bpm.wav\nSH_Fill 03_128bpm.wav\nSH_FX 01_128bpm.wav\nSH_FX 02_128bpm.wav\nSH_FX 03_128bpm.wav\nSH_Kick Loop_128bpm.wav\nSH_Lazer 01.wav\nSH_Lazer 02.wav\nSH_Lead Lazers Drop_A_128bpm.wav\nSH_Lead Pluck Break_A_128bpm.wav\nSH_Noise.wav\nSH_Pad & String_A_128bpm.wav\nSH_Pluck_A_128bpm.wav\nSH_Reverse Chord_A_128bpm.wav\nSH_Ride Loop_128bpm.wav\nSH_Snare Fill_128bpm.wav\nSH_Sub Bass Drop_A_128bpm.wav\nSH_Synth Cut_A_128bpm.wav\n\nKit 3 C#:\nSH_Bass Break _C#_128bpm.wav\nSH_Chord Pad _C#_128bpm.wav\nSH_Chordline intro _C#_128bpm.wav\nSH_Clap.wav\nSH_Drop Lead Synth _C#_128bpm.wav\nSH_Drop Lead Synth 02_C#_128bpm.wav\nSH_Drop Synth Cut 01_C#_128bpm.wav\nSH_Drop Synth Cut 02_C#_128bpm.wav\nSH_Drum Fill_128bpm.wav\nSH_Drum Loop_128bpm.wav\nSH_FX 01_128bpm.wav\nSH_FX 02_128bpm.wav\nSH_FX 03_128bpm.wav\nSH_FX 04_128bpm.wav\nSH_Hat Special Loop_128bpm.wav\nSH_Kick Loop_128bpm.wav\nSH_Main Chord Lead _C#_128bpm.wav\nSH_Pad Ambience Nexus _C#_128bpm.wav\nSH_Reverse Chord_C#_128bpm.wav\nSH_Ride Loop_128bpm.wav\nSH_Ride.wav\nSH_Snare Fill_128bpm.wav\nSH_Sub Bass Drop _C#_128bpm.wav\nSH_Sub Bass Intro _C#_128bpm.wav\nSH_Synth Shot.wav\nSH_Tambourine.wav\nSH_Tom.wav\nSH_Vocal Chop _C#_128bpm.wav\nSH_Vocal Chop Cut 01_C#_128bpm.wav\nSH_Vocal Chop Cut 02_C#_128bpm.wav\nSH_Vocal Chop Cut 03_C#_128bpm.wav\nSH_Vocal Chop Cut 04_C#_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: House Melodics & Bass\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 39MB\n\n'House: Melodics & Bass' is a new generation of loops for your mobile device from Function Loops. Inside the pack you will find chart topping sounds, including basslines, synthlines and melodies. Inspired by the biggest names of today's dance music, this pack is a pro tool for any serious music producer.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\n6 Bass Loops:\nBASS01_F#_128bpm.wav\nBASS02_F#_128bpm.wav\nBASS03_B_128bpm.wav\nBASS04_B_128bpm.wav\nBASS05_F#_128bpm.wav\nBASS06_E_128bpm.wav\n\n9 Synth Loops\nSYNTH01_F#_128bpm.wav\nSYNTH02_F#_128bpm.wav\nSYNTH03_F#_128bpm.wav\nSYNTH04_Bb_128bpm.wav\nSYNTH05_F#_128bpm.wav\nSYNTH06_Bb_128bpm.wav\nSYNTH07_Bb_128bpm.wav\nSYNTH08_C#_128bpm.wav\nSYNTH09_C#_128bpm.wav\n\n3 Bonus Loops\nKICK_LOOP_01_128bpm.wav\nKICK_LOOP_02_128bpm.wav\nKICK_LOOP_03_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: House Melodics & Bass 2\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 41MB\n\nThe second part of the 'House: Melodics & Bass' collection for your mobile device from Function Loops. Inside this sample pack you will find all the ingredients to help you produce top quality House music. Featuring Fat Drums, Massive Basslines & Mellow Synths - this collection is a must!\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\n19 loops in total:\n01_BASS01_A_128bpm.wav\n01_BASS02_A_128bpm.wav\n01_DRUMS_FULL_128bpm.wav\n01_DRUMS_KICK_128bpm.wav\n01_DRUMS_STRIPPED_128bpm.wav\n01_DRUMS_TOP_128bpm.wav\n01_SYNTH01_A_128bpm.wav\n01_SYNTH02_A_EXTRA-DRY_128bpm.wav\n02_BASS_CA_128bpm.wav\n02_DRUMS_FULL_128bpm.wav\n02_DRUMS_KICK_128bpm.wav\n02_DRUMS_STRIPPED_128bpm.wav\n02_DRUMS_TOP_128bpm.wav\n02_SYNTH01_CA_DRY_128bpm.wav\n02_SYNTH01_CA_EXTRA-DRY_128bpm.wav\n02_SYNTH02_CA_DRY_128bpm.wav\n03_DRUMS_CRASH_128bpm.wav\n03_DRUMS_FULL_128bpm.wav\n03_DRUMS_TOP_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: House Percussion Pack 1\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 40MB\n\nMobile version of the 'House: Percussion' sample pack from Function Loops. This is a collection of exceptional house percussion loops. Some of the most exciting and refreshing sounds to use in your next production! This pack contains full, stripped, top and kick-only versions. Super useful for Tech-House/Deep-House/Electro-House/Techno and beyond. If you are looking to produce House/Techno tracks, you got some serious ammo here.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\n24 drum loops:\nHouse_Perc_01_Full_128bpm.wav\nHouse_Perc_01_Kick_128bpm.wav\nHouse_Perc_01_Stripped01_128bpm.wav\nHouse_Perc_01_Top_128bpm.wav\nHouse_Perc_02_Full_128bpm.wav\nHouse_Perc_02_Kick_128bpm.wav\nHouse_Perc_02_Stripped01_128bpm.wav\nHouse_Perc_02_Top_128bpm.wav\nHouse_Perc_03_Full_128bpm.wav\nHouse_Perc_03_Kick_128bpm.wav\nHouse_Perc_03_Stripped02_128bpm.wav\nHouse_Perc_03_Top_128bpm.wav\nHouse_Perc_04_Full_128bpm.wav\nHouse_Perc_04_Kick_128bpm.wav\nHouse_Perc_04_Stripped02_128bpm.wav\nHouse_Perc_04_Top_128bpm.wav\nHouse_Perc_05_Full_128bpm.wav\nHouse_Perc_05_Kick_128bpm.wav\nHouse_Perc_05_Stripped02_128bpm.wav\nHouse_Perc_05_Top_128bpm.wav\nHouse_Perc_06_Full_128bpm.wav\nHouse_Perc_06_Kick_128bpm.wav\nHouse_Perc_06_Stripped02_128bpm.wav\nHouse_Perc_06_Top_128bpm.wav\n\n2 bonus loops:\nHouse_Perc_07_Full_128bpm.wav\nHouse_Perc_08_Full_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: House Percussion Pack 2\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 43MB\n\n2nd installment of the 'House: Percussion' sample pack from Function Loops. Hand picked and carefully crafted drum loops for your next productions. Full, stripped, top and kick-only versions. Perfect for Tech-House/Deep-House/Electro-House/Techno etc. \n\nWarning: this app is 43MB in size, so it's best to download over a WiFi connection.\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\n27 loops in total:\nHouse_Perc_07_Full_128bpm.wav\nHouse_Perc_07_Kick_128bpm.wav\nHouse_Perc_07_Stripped01_128bpm.wav\nHouse_Perc_07_Top_128bpm.wav\nHouse_Perc_08_Full_128bpm.wav\nHouse_Perc_08_Kick_128bpm.wav\nHouse_Perc_08_Stripped01_128bpm.wav\nHouse_Perc_08_Top_128bpm.wav\nHouse_Perc_09_Full_128bpm.wav\nHouse_Perc_09_Kick_128bpm.wav\nHouse_Perc_09_Stripped01_128bpm.wav\nHouse_Perc_09_Top_128bpm.wav\nHouse_Perc_10_Full_128bpm.wav\nHouse_Perc_10_Kick_128bpm.wav\nHouse_Perc_10_Stripped01_128bpm.wav\nHouse_Perc_10_Top_128bpm.wav\nHouse_Perc_11_Full_128bpm.wav\nHouse_Perc_11_Kick_128bpm.wav\nHouse_Perc_11_Stripped01_128bpm.wav\nHouse_Perc_11_Top_128bpm.wav\nHouse_Perc_12_Full_128bpm.wav\nHouse_Perc_12_Kick_128bpm.wav\nHouse_Perc_12_Stripped01_128bpm.wav\nHouse_Perc_12_Top_128bpm.wav\nHouse_Perc_13_Full_128bpm.wav\nHouse_Perc_13_Kick_128bpm.wav\nHouse_Perc_13_Top_128bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Monster Dubstep\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 37MB\n\nAfter receiving multiple requests for a Dub-Step sample pack, Function Loops and Acme Audio Works teamed up again and are bringing you 'Monster Dub-Step' - the first and only dubstep sample loop pack for mobile, for use with the digital audio workstation Audio Evolution Mobile. Packed with top quality sounds in 24-bit WAV, these loops will break your phone in two! Screaming synths, bombing basslines, massive drums and effects - some serious ammo for your next mobile dubstep track!\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains the following loops:\nBASS01_G_130bpm.wav\nBASS02_G_130bpm.wav\nBASS03_G_130bpm.wav\nBASS04_F_130bpm.wav\nBASS05_F_130bpm.wav\nBASS06_F_130bpm.wav\nBASS07_F_130bpm.wav\nDRUM01_FULL_130bpm.wav\nDRUM01_STRIPPED_130bpm.wav\nDRUM01_TOP_130bpm.wav\nDRUM02_FULL_130bpm.wav\nDRUM02_STRIPPED_130bpm.wav\nDRUM02_TOP_130bpm.wav\nFX01_130bpm.wav\nFX02_130bpm.wav\nFX03_130bpm.wav\nSYNTH01_G_130bpm.wav\nSYNTH02_G_130bpm.wav\nSYNTH03_G_130bpm.wav\nSYNTH04_G_130bpm.wav\nSYNTH05_F_130bpm.wav\nSYNTH06_F_130bpm.wav\nSYNTH07_F_130bpm.wav\nSYNTH08_F_130bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Monster Dubstep - Volume 2\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 31MB\n\nSecond part of the Monster Dubstep series. Function Loops & Audio Evolution strike back with this wall-breaking sample pack, taking the next step in quality to fulfill all your needs, while creating monstrous tracks. So fasten your seatbelts and enjoy the journey to the Dark Side!\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains the following loops:\nDRUM_01_130bpm.wav\nDRUM_02_130bpm.wav\nDRUM_03_130bpm.wav\nDRUM_04_130bpm.wav\nDRUM_05_130bpm.wav\nDRUM_06_130bpm.wav\nDRUM_07_130bpm.wav\nDRUM_08_130bpm.wav\nDRUM_09_130bpm.wav\nDRUM_10_130bpm.wav\nDRUM_10b_130bpm.wav\nDRUM_11_130bpm.wav\nDRUM_11b_130bpm.wav\nSYNTH_01_E_130bpm.wav\nSYNTH_02_E_130bpm.wav\nSYNTH_03_E_130bpm.wav\nSYNTH_04_E_130bpm.wav\nSYNTH_05_E_130bpm.wav\nSYNTH_06_E_130bpm.wav\nSYNTH_07_E_130bpm.wav\nSYNTH_08_E_130bpm.wav\nSYNTH_09_E_130bpm.wav\nSYNTH_10_E_130bpm.wav\nSYNTH_11_E_130bpm.wav\nSYNTH_12_E_130bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Poolside House\nManufacturer: Function Loops\nPrice: 4.99 EURO ex. VAT\nSize: 77MB zipped, 81MB unpacked\n\nA fusion of Deep House, Tropical and Chill vibes in this summer collection, ready to rock pool and boat parties around the globe. Inside you will find 3 key and bpm labelled construction kits, loaded with Drums, Basslines, Melodic and FX Loops and One Shot samples.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nSample list (73 samples):\nKit 1 F#:\nFL_Bass_Shot.wav\nFL_Drum Fill_120bpm.wav\nFL_Drum_Loop 01_120bpm.wav\nFL_Drum_Loop 02_120bpm.wav\nFL_FX 01_120bpm.wav\nFL_FX 02_120bpm.wav\nFL_Hat 01.wav\nFL_Hat 02.wav\nFL_Intro_Piano_F#_120bpm.wav\nFL_Kick.wav\nFL_Kick_Loop_120bpm.wav\nFL_Lead_(Sidechain)_F#_120bpm.wav\nFL_Lead_F#_120bpm.wav\nFL_Main Piano_(Sidechain)_F#_120bpm.wav\nFL_Main Piano_F#_120bpm.wav\nFL_Main_Bass_(Sidechain)_F#_120bpm.wav\nFL_Main_Bass_F#_120bpm.wav\nFL_Pad_F#_120bpm.wav\nFL_Piano_Sound.wav\nFL_Snap.wav\nFL_Snare.wav\nFL_Snare_Fill_120bpm.wav\nFL_Synth_Shot_01_F#_120bpm.wav\nFL_Vocal_Chop Shot_F#_120bpm.wav\nFL_Vocal_Chop_(Sidechain)_F#_120bpm.wav\nFL_Vocal_Chop_F#_120bpm.wav\n\nKit 2 C:\nFL_Bass_Shot 01.wav\nFL_Bass_Shot 02.wav\nFL_Clap.wav\nFL_Crash.wav\nFL_Drum Fill_120bpm.wav\nFL_Drum_Loop 01_120bpm.wav\nFL_Drum_Loop 02_120bpm.wav\nFL_FX 01_120bpm.wav\nFL_FX 02_120bpm.wav\nFL_FX 03_120bpm.wav\nFL_Hat 01.wav\nFL_Hat 02.wav\nFL_Huge_Snare.wav\nFL_Kick.wav\nFL_Kick_Loop_120bpm.wav\nFL_Lead_Drop_C_120bpm.wav\nFL_Main_Bass_(Sidechain)_C_120bpm.wav\nFL_Main_Bass_C_120bpm.wav\nFL_Main_Piano_(Sidechain)_C_120bpm.wav\nFL_Main_Piano_C_120bpm.wav\nFL_Pad_(Sidechain)_C_120bpm.wav\nFL_Pad_C_120bpm.wav\nFL_Synth_Lead_C_120bpm.wav\nFL_Vocal_Chop_C_120bpm.wav\n\nKit 3 C:\nFL_Bass_Shot.wav\nFL_Clap.wav\nFL_Drum Fill_120bpm.wav\nFL_Drum_Loop 01_120bpm.wav\nFL_Drum_Loop 02_120bpm.wav\nFL_Flute.wav\nFL_FX 01_120bpm.wav\nFL_FX 02_120bpm.wav\nFL_Hat.wav\nFL_Kick.wav\nFL_Kick_Loop_120bpm.wav\nFL_Main_Bass_C_120bpm.wav\nFL_Main_Drop_C_120bpm.wav\nFL_Main_Piano_C_120bpm.wav\nFL_Misc.wav\nFL_Pad_(Sidechain)_C_120bpm.wav\nFL_Pad_C_120bpm.wav\nFL_Piano_C_120bpm.wav\nFL_Piano_Sound.wav\nFL_Shake.wav\nFL_Snare.wav\nFL_Sub_Bass_C_120bpm.wav\nFL_Vocal_Chop_C_120bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Scary Percussion\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 34MB\n\nMobile version of the 'Scary Percussion' sample pack. Serving perfectly baked drum loops on the menu tonight, coming straight from our kitchen to your plate. This 'out-of-da-box' collection is loaded with some serious ammo for low-bpm producers, covering wide range of genres such as Deep House/Tech-House/Techno and more.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\n25 loops in total:\nSP_DRUM_06_FULL_125bpm.wav\nSP_DRUM_06_KICK_125bpm.wav\nSP_DRUM_06_STRIPPED_125bpm.wav\nSP_DRUM_06_TOP_125bpm.wav\nSP_DRUM_13_FULL_125bpm.wav\nSP_DRUM_13_KICK_125bpm.wav\nSP_DRUM_13_STRIPPED_125bpm.wav\nSP_DRUM_13_TOP_125bpm.wav\nSP_DRUM_14_FULL_125bpm.wav\nSP_DRUM_14_KICK_125bpm.wav\nSP_DRUM_14_STRIPPED_125bpm.wav\nSP_DRUM_14_TOP_125bpm.wav\nSP_DRUM_15_FULL_125bpm.wav\nSP_DRUM_15_KICK_125bpm.wav\nSP_DRUM_15_STRIPPED_125bpm.wav\nSP_DRUM_15_TOP_125bpm.wav\nSP_DRUM_16_FULL_125bpm.wav\nSP_DRUM_16_KICK_125bpm.wav\nSP_DRUM_16_STRIPPED_125bpm.wav\nSP_DRUM_16_TOP_125bpm.wav\nSP_DRUM_17_FULL_125bpm.wav\nSP_DRUM_17_KICK_125bpm.wav\nSP_DRUM_17_STRIPPED_01_125bpm.wav\nSP_DRUM_17_STRIPPED_02_125bpm.wav\nSP_DRUM_17_TOP_125bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Summer Trance\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 27MB\n\nIf you were looking for an up to date trance collection - 'Summer Trance' is the perfect choice.\n\nInspired by artists like Ace Ventura, Neelix, Astrix, Liquid Soul, Captain Hook & more, labels like Spin Twist, Iboga, Blue Tunes & Hommega. This is the sound that is taking first positions of Beatport's Psy-Trance charts today, the sound of huge raves and festivals around the globe - this is the sound of now.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains 20 loops:\nBASS01_G_138bpm.wav\nBASS02_A_138bpm.wav\nBASS04_Ab_138bpm.wav\nBASS05_Ab_138bpm.wav\nDRUM_01_FULL_138bpm.wav\nDRUM_01_KICK_138bpm.wav\nDRUM_01_STRIPPED_138bpm.wav\nDRUM_02_FULL_138bpm.wav\nDRUM_02_KICK_138bpm.wav\nDRUM_02_STRIPPED_138bpm.wav\nDRUM_02_TRIO_138bpm.wav\nDRUM_03_FULL_138bpm.wav\nDRUM_03_STRIPPED_138bpm.wav\nFX01_138bpm.wav\nFX02_138bpm.wav\nSYNTH01_G_138bpm.wav\nSYNTH02_A_138bpm.wav\nSYNTH03_Ab_138bpm.wav\nSYNTH04_Ab_138bpm.wav\nSYNTH05_Ab_138bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Trap Step\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 33MB\n\nOur producers came back from the future with this master-piece production. Anamorphic collection of sounds, featuring drums, bass lines, synths and FX loops. Pure hybrid of Trap and Dubstep, Function Loops & Audio Evolution Mobile are bringing this new exciting genre to your mobile device!\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\n18 loops in total:\nTR01_BASS_Eb_125bpm.wav\nTR01_DRUMS_ELECTRO_Eb_125bpm.wav\nTR01_DRUMS_ELECTRO_STRIPPED_Eb_125bpm.wav\nTR01_DRUMS_FULL_Eb_125bpm.wav\nTR01_DRUMS_TOP_Eb_125bpm.wav\nTR01_LEAD_DRY_Eb_125bpm.wav\nTR01_MELODY_Eb_125bpm.wav\nTR01_RISEUP_Eb_125bpm.wav\nTR01_RISEUP_GATE_Eb_125bpm.wav\nTR01_VOICE_01_Eb_125bpm.wav\nTR02_BASS_F_130bpm.wav\nTR02_CLAPS_FX_F_130bpm.wav\nTR02_DRUMS_FULL_F_130bpm.wav\nTR02_LEAD_01_F_130bpm.wav\nTR02_LEAD_02_F_130bpm.wav\nTR02_LEAD_03_F_130bpm.wav\nTR02_SYNTH_01_DRY_F_130bpm.wav\nTR02_SYNTH_02_DRY_F_130bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Trap Step 2\nManufacturer: Function Loops\nPrice: 1.00 EURO ex. VAT\nSize: 44MB\n\nTrap-Step 2 strikes back with another futuristic collection of sounds, featuring drums, bass lines, synths and FX loops. Trap beats, infected with a drop of Dub-Step, makes this sample pack unique. \n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\n29 loops in total:\nTR01_CLAP_FX_F#_130bpm.wav\nTR01_DRUMS_FULL_F#_130bpm.wav\nTR01_DRUMS_STRIPPED_01_F#_130bpm.wav\nTR01_DRUMS_STRIPPED_02_F#_130bpm.wav\nTR01_DRUMS_TOP_F#_130bpm.wav\nTR01_FX_F#_130bpm.wav\nTR01_LEAD_01_F#_130bpm.wav\nTR01_LEAD_02_F#_130bpm.wav\nTR01_LEAD_03_F#_130bpm.wav\nTR01_MELODY_F#_130bpm.wav\nTR01_MELODY_RISING_F#_130bpm.wav\nTR01_MONSTER_CHORDS_F#_130bpm.wav\nTR01_SCARY_RISEUP_F#_130bpm.wav\nTR01_SNARES_F#_130bpm.wav\nTR02_BASS_Bb_135bpm.wav\nTR02_DRUMS_CLAPS_Bb_135bpm.wav\nTR02_DRUMS_FULL_Bb_135bpm.wav\nTR02_DRUMS_SNARES_Bb_135bpm.wav\nTR02_DRUMS_STRIPPED_01_Bb_135bpm.wav\nTR02_DRUMS_STRIPPED_02_Bb_135bpm.wav\nTR02_DRUMS_TOP_Bb_135bpm.wav\nTR02_MELODY_Bb_135bpm.wav\nTR02_SYNTH_01_Bb_135bpm.wav\nTR02_SYNTH_02_DRY_Bb_135bpm.wav\nTR02_SYNTH_03_Bb_135bpm.wav\nTR02_SYNTH_04_Bb_135bpm.wav\nTR02_VOICE_01_Bb_135bpm.wav\nTR02_VOICE_02_Bb_135bpm.wav\nTR02_VOICE_03_Bb_135bpm.wav\n\nFunction Loops website:\nhttp://www.functionloops.com/",
        "Title: Ultra Trap\nManufacturer: Function Loops\nPrice: 3.99 EURO ex. VAT\nSize: 53MB (lossless compressed flac files!)\n\n3 Trap Kits, loaded with Beats, Basses, Leads, FX & Vocal Shouts, Strings, Pads and everything else you can hear in the demo. If you are Trap producer - it's an essential collection.\n\nPreferably use headphones to hear the full quality and low bass of the samples!\n\nThese samples are royalty-free and can be used in commercial projects. Copyright remains at Function Loops.\n\nThis pack contains 37 loops:\nKit1_Bass_C_140bpm.flac\nKit1_Beat_C_140bpm.flac\nKit1_Brass_C_140bpm.flac\nKit1_Crash_C_140bpm.flac\nKit1_Hats_C_140bpm.flac\nKit1_Intro_C_140bpm.flac\nKit1_Lead_C_140bpm.flac\nKit1_Pad_C_140bpm.flac\nKit1_Percusion_C_140bpm.flac\nKit1_Snare Roll_C_140bpm.flac\nKit1_Sub_C_140bpm.flac\nKit1_Sweep Up_C_140bpm.flac\nKit1_Vox 2_C_140bpm.flac\nKit1_Vox_C_140bpm.flac\nKit2_Beat_C_140bpm.flac\nKit2_Crash_C_140bpm.flac\nKit2_Electro Bass_C_140bpm.flac\nKit2_Hats_C_140bpm.flac\nKit2_Intro_C_140bpm.flac\nKit2_Lead_C_140bpm.flac\nKit2_Pad_C_140bpm.flac\nKit2_Snare Roll_C_140bpm.flac\nKit2_Sub_C_140bpm.flac\nKit2_Sweep Up_C_140bpm.flac\nKit2_Vox_C_140bpm.flac\nKit3_Bass_C_140bpm.flac\nKit3_Beat_C_140bpm.flac\nKit3_Brass_C_140bpm.flac\nKit3_Crash_C_140bpm.flac\nKit3_Hats_C_140bpm.flac\nKit3_Intro_C_140bpm.flac\nKit3_Lead_C_140bpm.flac\nKit3_Pad_C_140bpm.flac\nKit3_Snare Roll_C_140bpm.flac\nKit3_Sub_C_140bpm.flac\nKit3_Sweep Up_C_140bpm.flac\nKit3_Vox_C_140bpm.flac\n\nFunction Loops website:\nhttp://www.functionloops.com/", 
	};
	
	/**
	 * Demo address for each pack. An empty entry means no demo, and fillDescription then disables
	 * preview unless the player is playing.
	 */
	static final String [] demoUrls = {
		"",
		"",
		"http://www.loopdemos.example/looppackdemos/DeepHouse.mp3",
		"http://www.loopdemos.example/looppackdemos/edm_vol1_master.mp3",
		"http://www.loopdemos.example/looppackdemos/edm_vol2_master.mp3",
		"http://www.loopdemos.example/looppackdemos/festival_edm_demo.mp3",
		"http://www.loopdemos.example/looppackdemos/FutureBass.mp3",
		"http://www.loopdemos.example/looppackdemos/Future_House_Demo.mp3",
		"http://www.loopdemos.example/looppackdemos/future_sound_of_techno.mp3",
		"http://www.loopdemos.example/looppackdemos/GrooveEDM.mp3",
		"http://www.loopdemos.example/looppackdemos/house_melodics_base.mp3",
		"http://www.loopdemos.example/looppackdemos/house_melodics_base2.mp3",
		"http://www.loopdemos.example/looppackdemos/house_percussion.mp3",
		"http://www.loopdemos.example/looppackdemos/house_percussion2.mp3",
		"http://www.loopdemos.example/looppackdemos/monster_dubstep_demo.mp3",
		"http://www.loopdemos.example/looppackdemos/monster_dubstep_demo2.mp3",
		"http://www.loopdemos.example/looppackdemos/PoolsideHouse.mp3",
		"http://www.loopdemos.example/looppackdemos/scary_percussion.mp3",
		"http://www.loopdemos.example/looppackdemos/summer_trance.mp3",
		"http://www.loopdemos.example/looppackdemos/trap_step_demo.mp3",
		"http://www.loopdemos.example/looppackdemos/trap_step2_demo.mp3",
		"http://www.loopdemos.example/looppackdemos/ultra_trap_demo.mp3",
	};

	/**
	 * Starts the archive download for a sku. An index of -1 means the caller does not know the
	 * position, and the method looks it up from the sku. The size comes from index, while the zip
	 * file name comes from a separate scan of skus for the same sku.
	 */
	public final void downloadSku(String sku, int index)
	{		
		if (index == -1)
		{
			// Look up the pack index belonging to the sku
			int myIndex = -1;
			// The first matching entry wins. For example, "fl_ultra_trap" is found at 21, so
			// packSizes[21] is used.
			for(int i=0; i<skus.length; i++)
			{
				if (skus[i].contentEquals(sku))
				{
					myIndex = i;
					break;
				}
			}
			if (myIndex == -1)
			{			
				// An unknown sku is only logged, and no task is created or started.
				AE5MobileActivity.logError("Error finding sku " + sku);
				return;
			}
			else
				index = myIndex;
		}
		
		// The task reports to the shared listener field and receives false as its second argument,
		// where downloadFreePack passes true.
		DownloadPackTask current = new DownloadPackTask(listener, false, packSizes[index]);
		
		// If no sku matches here, the task is created but execute is never called, so nothing
		// downloads. For "fl_ultra_trap" the match at 21 executes with "UltraTrap.zip".
		for(int i=0; i<skus.length; i++)
		{
			if (sku.contentEquals(skus[i]))
			{
				current.execute(new String[]{zipFileNames[i]});
				break;
			}
		}
	}

	/**
	 * Starts a download for a free pack without going through purchase or sku lookup. Any index
	 * outside 0 to 1 does nothing.
	 */
	void downloadFreePack(int index)
	{
		// Only the first two packs are free
		if (index >= 0 && index < 2)
		{
			// For example, index 1 executes with "TechnoFreePack.zip" and packSizes[1], passing
			// true where downloadSku passes false.
			new DownloadPackTask(listener, true, packSizes[index]).execute(new String[]{zipFileNames[index]});
		}
	}

	/**
	 * Handles a row selection. It clears the selected flag on every row's TextView, marks the
	 * chosen row, takes its table position as selectedIndex, and refreshes the description and
	 * buttons. The casts assume the table rows built by populateTable.
	 */
	void selectRow(View view, TableRow row)
	{
		TableLayout messageTable = (TableLayout)view.findViewById(ViewIds.packTable);
		for(int i=0; i<messageTable.getChildCount(); i++)
		{
			((TextView)((TableRow)messageTable.getChildAt(i)).getChildAt(0)).setSelected(false);
		}
		// A null row leaves all rows unselected.
		if (row != null)
		{
			((TextView)row.getChildAt(0)).setSelected(true);
		}
		// indexOfChild returns -1 for null or for a row that is not in this table. fillDescription
		// then returns at once, leaving the button states unchanged even though the highlights
		// were cleared.
		selectedIndex = messageTable.indexOfChild(row);
		fillDescription(view);
	}

}
