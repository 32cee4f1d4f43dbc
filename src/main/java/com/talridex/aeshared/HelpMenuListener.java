/*
 * Carries out a choice from the help menu by its index: 0 and 3 open web pages, 1 starts a
 * plain-text mail to the support address, 2 mails the log file as an attachment through a chooser,
 * 4 builds and shows an about text with system information, 5 shows keyboard shortcuts and 6 shows
 * the version notes. Other indexes do nothing. Any exception from a branch is caught and reported,
 * so a missing mail app or browser does not crash the menu.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import com.talridex.aenative.AudioEngineApi;

import java.io.File;

final class HelpMenuListener implements DialogInterface.OnClickListener {

	final AE5MobileActivity activity;

	HelpMenuListener(AE5MobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// which is the position of the tapped item, so these cases must follow the order of
			// the menu's items.
			switch (which) {
				case 0:
					activity.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://www.product.example/manual/doku.php?id=start")));
					break;
				case 1:
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// NEW_TASK lets the mail app start in its own task.
					emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					emailIntent.setType("text/plain");

					String recepient = "info@product.example";

					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{recepient});
					activity.startActivity(emailIntent);
					break;
				case 2:
					Intent emailIntent2 = new Intent(Intent.ACTION_SEND);
					// The message/rfc822 type narrows the chooser to mail apps.
					emailIntent2.setType("message/rfc822");
					emailIntent2.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@product.example"});
					emailIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// From API 24 on a file Uri may not leave the app, so the log goes through the
					// FileProvider.
					File logFile = new File(AE5MobileActivity.getAudioEvolutionPath() + "/AELog.txt");
					// The authority string has to equal the one the app's FileProvider is
					// registered under; getUriForFile throws when none matches, and that exception
					// lands in the catch below.
					emailIntent2.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24
							? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", logFile)
							: Uri.fromFile(logFile));
					emailIntent2.putExtra(Intent.EXTRA_SUBJECT, "Log file");
					activity.startActivity(Intent.createChooser(emailIntent2, "Send email..."));
					break;
				case 3:
					activity.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://www.vendor.example/forum/")));
					break;
				case 4:
					String detailedInfo = "";
					// Both minimum buffer sizes are in frames and are computed for the engine's
					// main sample rate.
					int bufSize = AudioPlayer.getTrackMinBuffer(
							AudioEngineApi.getMainSampleRate());
					int recBufSize = AudioPlayer.getRecordMinBuffer(AudioEngineApi.getMainSampleRate());
					// A value of -1 is reported as no recording; otherwise frames become
					// milliseconds as 1000 * frames / rate, e.g. 960 frames at 48000 Hz gives 20
					// ms.
					if (recBufSize == -1)
						detailedInfo = "Rec buffer size = NO RECORDING FEATURE!\n";
					else
						detailedInfo = "Rec buffer size = " + recBufSize
								+ " frames (" + (int) (1000.0 * (float) recBufSize / AudioEngineApi.getMainSampleRate()) + " millisec)\n";
					String androidOS = Build.VERSION.RELEASE;
					String androidOSSDK = Integer
							.toString(android.os.Build.VERSION.SDK_INT);

					String cpuInfo = android.os.Build.CPU_ABI;
					String cpuAbi2 = android.os.Build.CPU_ABI2;

					DisplayMetrics metrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay()
							.getMetrics(metrics);

					String nativeSampleRate = "Native sample rate: ?";
					String nativeBufferSize = "Native buffer size: ?";

					// On API 17 and up the two lines are filled from a UsbDriver; if creating or
					// querying it throws, the stack trace is printed and both lines keep their "?"
					// placeholder.
					if (android.os.Build.VERSION.SDK_INT >= 17) {
						try {
							UsbDriver driver = UsbDriver.create(AE5MobileActivity.m_activity);
							nativeSampleRate = "Native sample rate: " + Integer.toString(driver.getInputCount());
							nativeBufferSize = "Native buffer size: " + Integer.toString(driver.getOutputCount());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// detect low-latency feature
					String supportsLowLatency = "no";
					boolean hasFeature = AE5MobileActivity.m_activity.getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_AUDIO_LOW_LATENCY);
					if (hasFeature)
						supportsLowLatency = "yes";

					String supportsProAudio = "no";
					boolean hasProAudio = false;
					// FEATURE_AUDIO_PRO exists only from API 23, so older devices always report
					// no.
					if (Build.VERSION.SDK_INT >= 23) {
						hasProAudio = AE5MobileActivity.m_activity.getPackageManager().hasSystemFeature(
								PackageManager.FEATURE_AUDIO_PRO);
						if (hasProAudio)
							supportsProAudio = "yes";
					}

					// The mask keeps only the size bits of screenLayout, which the switch below
					// maps to a label.
					int screenSize = activity.getResources().getConfiguration().screenLayout
							& Configuration.SCREENLAYOUT_SIZE_MASK;

					String sSize = "";
					switch (screenSize) {
						case Configuration.SCREENLAYOUT_SIZE_LARGE:
							sSize = "Large";
							break;
						case Configuration.SCREENLAYOUT_SIZE_NORMAL:
							sSize = "Normal";
							break;
						case Configuration.SCREENLAYOUT_SIZE_SMALL:
							sSize = "Small";
							break;
						case Configuration.SCREENLAYOUT_SIZE_XLARGE:
							sSize = "Extra large";
							break;
						case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
							sSize = "Undefined";
							break;
						default:
							sSize = "Unknown";
							break;
					}

					// The text combines fixed credits with the values gathered above; the playback
					// line converts frames to milliseconds the same way as the recording line.
					MiscGui.showTextBlock(AE5MobileActivity.m_activity, "About Audio Evolution Mobile", "Audio Evolution Mobile Version: " + AudioEngineApi.getVersionString()
							+ "\n\n"
							+ "The following third-party libraries are used in this program." + "\n"
							+ "To view their respective licenses, please see the Audio Evolution website.\n\n"
							+ " * libsndfile (LGPL)\n"
							+ " * SoxR (LGPL)\n"
							+ " * libusb (LGPL)\n"
							+ " * libFLAC (LGPL, contained in libsndfile)\n"
							+ " * libOGG (LGPL, contained in libsndfile)\n"
							+ " * libVorbis (LGPL, contained in libsndfile)\n"
							+ " * mpg123 (LGPL)\n\nFree SoundFont download by Alex Sample (http://www.soundfont-author.example/generaluser.php)" + "\n\nAudio Evolution Mobile is commercial software and protected by copyright law." + "\n(c) 2019 Example Software\n"
							+ "\nWebsite: https://www.vendor.example\n\n"
							+ "System information:\n"
							+ "Playback buffer size = "
							+ bufSize
							+ " frames ("
							+ (int) (1000.0 * (float) bufSize / AudioEngineApi.getMainSampleRate()) + " millisec)\n"
							+ detailedInfo + "dpi: "
							+ metrics.density + "\nWidth: "
							+ metrics.widthPixels + " pixels\n"
							+ "Height: " + metrics.heightPixels
							+ " pixels\nAndroid version: " + androidOS
							+ "\nAndroid SDK version: " + androidOSSDK
							+ "\n" + "CPU ABI1: " + cpuInfo + "\nCPU ABI2: " + cpuAbi2 + "\nScreen size: " + sSize + "\n" + nativeSampleRate + "\n" + nativeBufferSize + "\nLow latency: " + supportsLowLatency + "\nPRO audio: " + supportsProAudio);

					break;
				case 5:
					AE5MobileActivity.showKeyboardShortcuts(activity);
					break;
				case 6:
					activity.showVersionNotes();
					break;
				default:
					;
			}
		} catch (Exception e) {
			// The tag is the same for every branch, so the message does not say which item failed.
			MiscGui.ShowException("in openHelpMenu()", e, true);
		}
	}

}
