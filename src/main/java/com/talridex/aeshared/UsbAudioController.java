/*
 * Drives the native USB audio session. initUsb asks a USB driver for channel counts, initialises
 * the native USB layer and creates a device checker. startPlayback then selects input and output
 * modes and starts USB transfers with options read from the default shared preferences. Root
 * access is probed by running su and reading its id output. rootState caches the result so a
 * device found unable to give root is not asked again. rootGranted lets the thread option be reset
 * after root was once granted. isUsbReady is static and needs no instance.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.talridex.aenative.AudioEngineApi;
import com.talridex.aenative.AudioMode;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.StdStringVector;
import com.talridex.aenative.USBAudioManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;

public final class UsbAudioController 
{             
    public UsbAudioController()
    {
    }

    public void close()
    {
    	if (usbDevice != null)
    		usbDevice.close();
    }
	
	// Initialize connected USB Audio device
	public boolean initUsb(String tmpDirectory, boolean forInput)
	{	
		// Both counts stay -1 for the native layer when no driver is created, probing throws, or
		// either count is under the limit tested below.
		int nrInputChannels = -1;
		int nrOutputChannels = -1;
		try
		{
			final UsbDriver uAudio = UsbDriver.create(AE5MobileActivity.m_activity);
			if (uAudio != null)
			{
				nrInputChannels = uAudio.getInputCount();
				nrOutputChannels = uAudio.getOutputCount();
				if (nrInputChannels < 44100 || nrOutputChannels < 64)
				{
					nrInputChannels = -1;
					nrOutputChannels = -1;
				}
			}
		}
		catch(java.lang.Exception e)
		{
			AE5MobileActivity.logError("Exception in USBAudioPlayer init: "+e);
		}
		
		// The native layer receives a flag that is true below API level 24.
		int androidVersion = Build.VERSION.SDK_INT;

		boolean ultraLowLatencyPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("UltraLowLatency", false);
		
		/// Pass it to the native layer
		boolean success = GlobalSession.getInstance().initUSB(androidVersion < 24, nrInputChannels, nrOutputChannels, ultraLowLatencyPref);		
		if (success == true)
		{
	    	/// now setup the device checker
	    	usbDevice = new com.talridex.usb.DeviceChecks(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.uiHandler, tmpDirectory, forInput,
	    			PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("EnableUSBMidiInputs", true),
	    			PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("EnableUSBMidiOutputs", true),
	    			getBusSpeedEstimation());		
	    	// Set only after a successful native init.
	    	AudioEngineApi.setSampleBufferSize(2048);
	    	
	    	/// set the firmware directory!
			USBAudioManager ruAudio = GlobalSession.getInstance().getUSBAudioManager();
	    	if (ruAudio != null)
	    	{
	    		File baseDir = AE5MobileActivity.getBaseDirectory(true, AE5MobileActivity.m_activity);			
				if (baseDir != null)
				{
		        	File tmp = new File(baseDir.getAbsolutePath(), "Firmware");
		        	if (tmp.exists())
		        	{
		    	    	ruAudio.setFirmwareDirectory(tmp.getAbsolutePath());	      
		        	}
				}
	    	}
			
			// Success also needs the device checker to report status 0. Any other status returns
			// false even though the native layer was initialised.
			if (usbDevice == null || usbDevice.getStatus() != 0)
				return false;
			return true;
		}				
		
		AE5MobileActivity.appendLog("InitUSB failed!");
		return false;
	}
	
    private static int getBusSpeedEstimation()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
    	
    	int speedEstimation = 0;
    	String key = "BusSpeedEstimation";
    	// A missing key gives 0, and so does a stored text that does not parse as an integer.
    	if (prefs.contains(key) == true)
    	{
    		String prefValue = prefs.getString(key, "0");
    		try
    		{
    			speedEstimation = Integer.parseInt(prefValue);
    		}
    		catch(java.lang.Exception e)
    		{
    			speedEstimation = 0;
    		}
    	}
    	
    	return speedEstimation;
    }

	public boolean startPlayback(boolean outputs, boolean inputs, boolean continuing, double startPositionInSeconds, boolean playRequested, boolean recordingRequested, boolean fastStart) 
	{
		/// first check if we have any tracks
		if (AudioEngineApi.getTracks().size() < 1 && AudioEngineApi.getMetronomeMode() <= 0)
		{
			MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noTracks));
			return false;
		}
		
		/// garbage collect before starting
		System.gc();
		
		// Input needs a current input device and a mode from AudioPlayer.findCommonInput. A null
		// mode returns false without a message.
		if (inputs == true)
		{
			if (GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() == null)
			{
				MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noUsbInput));
				return false;
			}
			else
			{
			    AudioMode inputMode = null;
			    
			    inputMode = AudioPlayer.findCommonInput();

			    if (inputMode == null)
			    {
			    	return false;
			    }
			    
			    AudioEngineApi.selectUsbInput(inputMode);	
			}
		}
		// Output takes the device's current output mode, and a null mode returns false without a
		// message.
		if (outputs == true)
		{
			if (GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice() == null)
			{
				MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noUsbOutput));
				return false;
			}
			else
			{
				AudioMode usbMode = GlobalSession.getInstance().getAudioDeviceManager().getCurrentOutputDevice().getCurrentOutputMode();
			    if (usbMode == null)
			    	return false;
			    
			    AudioEngineApi.selectUsbOutput(usbMode);	
			}
		}

	    /// Recording on or not?
	    boolean doRecord = recordingRequested & AudioPlayer.anyTrackArmed();
	    
	    /// nothing to do
	    if (outputs == false && inputs == false && doRecord == false && playRequested == false)
	    {
	    	// doRecord is computed with the non-short-circuit &, so AudioPlayer.anyTrackArmed runs
	    	// even when recording was not requested.
	    	MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.nothingToPlay));
			return false;	    	
	    }

    	/// set Magic
    	boolean magic = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("DoMagic", false);
    	// With DoMagic on, root is checked and magic is applied with 1. With it off, 0 is applied
    	// only if an earlier check granted root, so su never runs for users who never enabled the
    	// option.
    	if (magic == true || (magic == false && rootGranted))
    		if (checkRootAccess())
    			GlobalSession.getInstance().getUSBAudioManager().applyThreadMagic(magic? 1 : 0);
		
    	if (GlobalSession.getInstance().getUSBAudioManager() != null && GlobalSession.getInstance().getUSBAudioManager().getCurrentAudioDevice() != null)
			GlobalSession.getInstance().getUSBAudioManager().getCurrentAudioDevice().setUseCPUBooster(PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("CPUBooster", false));
    	
    	// set the usb buffer size from settings
    	int usbBufferSize = getUsbBufferSize();

	    boolean result = false;
	    StdStringVector failedModes = new StdStringVector();
	    boolean force1PPT = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("Force1PPT", false);
	    // All preference-backed options are read again on each start, so changed settings take
	    // effect at the next playback without another initUsb.
	    result = AudioEngineApi.getCurrentProject().getTransport().startUsbTransfers(outputs, inputs, failedModes, startPositionInSeconds, continuing, force1PPT,
	    		doRecord,
	    		PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("Tweak2", false),
	    		Misc.isBroadcastWaveEnabled(),
	    		fastStart,
	    		PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("AltSettingZeroAfterStop", true),
	    		usbBufferSize,
	    		PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("CalcTransfersForLowerCPUUsage", true)
	    		);	    	
	    
	    if (result == false)
	    {
	    	MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.usbStartFailed));
	    	return false;
	    }
	    
	    // Only input transfers mark the audio player as recording, whatever doRecord was.
	    if (inputs == true)
	    	AE5MobileActivity.m_activity.m_audioPlayer.recording = true;
	    
	    return true;
	}		
	
    /**
     * Ready means the device manager reports a USB audio device and the USB audio manager says a
     * device is present.
     */
    public static boolean isUsbReady()
	{
		com.talridex.aenative.AudioDevice usbDevice = GlobalSession.getInstance().getAudioDeviceManager().getUSBAudioDevice();
		if (usbDevice == null || !GlobalSession.getInstance().getUSBAudioManager().isAudioDevicePresent()) 
			return false;
		return true;
	}		
    
    // USB buffer size from the preferences, at least 256 and 2048 when not a number
    static private int getUsbBufferSize()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
    	String s = prefs.getString("USBBufferSize", "2048");
    	int buffersize = 2048;
    	try
    	{
    		buffersize = Integer.parseInt(s);
        	// For example, 128 is raised to 256 and 4096 is kept.
        	if (buffersize < 256)
        		buffersize = 256;
    	}
    	catch(NumberFormatException nfe)
    	{
    		
    	}
    	return buffersize;
    }    

    private boolean checkRootAccess() 
	{
		if (rootState == RootState.SU_CANNOT)
			return false;
		
		boolean returnValue = false;
		Process p = null;
		try 
		{
			// readLine waits until su writes a line or closes its output. A null line or any
			// exception marks root as impossible for all later calls. Output without uid=0 counts
			// as a rejection, and the next call asks again.
			p = Runtime.getRuntime().exec("su");

			DataOutputStream os = new DataOutputStream(p.getOutputStream());
			BufferedReader osRes = new BufferedReader(new InputStreamReader(
					p.getInputStream()));

			// Getting the id of the current user to check if this was run
			// with root privileges.
			os.writeBytes("id\n");
			os.flush();

			String currUid = osRes.readLine();

			boolean exitSu = false;
			if (null == currUid) {
				rootState = RootState.SU_CANNOT;
				returnValue = false;
				exitSu = false;
			} else if (true == currUid.contains("uid=0")) {
				returnValue = true;
				rootGranted = true;
				AE5MobileActivity.appendLog("Root access granted by user!");
				rootState = RootState.SU_ALLOWED;
				exitSu = true;
			} else {
				AE5MobileActivity.appendLog("Root access rejected by user?");
				rootState = RootState.SU_USER_REJECTED;
				returnValue = false;
				exitSu = true;
			}

			// exit is sent only when the shell answered. The process is destroyed in finally in
			// every case.
			if (exitSu) {
				os.writeBytes("exit\n");
				os.flush();
			}
		} catch (Exception e) {
			// Can't get root !
			returnValue = false;
			rootState = RootState.SU_CANNOT;
		} finally {
			if (p != null)
				p.destroy();
		}

		return returnValue;
	}
    
    /// Members        
	// Evaluate connected USB Audio device
	private com.talridex.usb.DeviceChecks usbDevice = null;
	
	private RootState rootState = RootState.SU_UNKNOWN;
	private MagicMode magicState = MagicMode.MAGIC_UNKNOWN;
	private boolean rootGranted = false;
}
