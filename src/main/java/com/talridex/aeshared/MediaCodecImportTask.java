/*
 * Decodes an encoded audio file into a WAV file in three stages, all through reflection on the
 * extractor and codec. onPreExecute, on the UI thread, opens the extractor on filePath, reads the
 * format of track 0, checks its channels and creates and configures a decoder. It also prepares
 * the native WAV file and opens the progress window. decodeFile, in the background, feeds
 * extractor samples into the codec and passes decoded 16-bit output to the native WAV writer until
 * end of stream. onPostExecute finishes the WAV file and, on success, imports sampleName. The
 * codec, durationUs and channelCount fields carry the setup into the background step.
 */
package com.talridex.aeshared;

import android.media.MediaCodec;
import android.os.AsyncTask;
import android.util.Log;

import com.talridex.aenative.AudioEngineApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * Runs in a background thread and decodes an encoded sample into a WAV file,
 * using the media extractor and a media codec through reflection
 */
final class MediaCodecImportTask extends AsyncTask<Object, Double, Boolean> {
    private final Object mediaExtractor;
    private final String sampleName, filePath;
    private final boolean overwrite;
    private final ArrayList fileList;
    private final int index;
    /**
     * Created in onPreExecute, and set back to null once stopped and released, so cleanup never
     * touches it twice.
     */
    Object codec = null;
    /**
     * Stays 1 when onPreExecute never read the duration, and decodeFile then refuses to run.
     * Otherwise it is the divisor for progress.
     */
    long durationUs = 1;
    int channelCount = 0; // mono = 1, stereo = 2
    MediaCodecImportTask(Object mediaExtractor, String sampleName, String filePath, boolean overwrite, ArrayList fileList, int index) {
        this.mediaExtractor = mediaExtractor;
        this.sampleName = sampleName;
        this.filePath = filePath;
        this.overwrite = overwrite;
        this.fileList = fileList;
        this.index = index;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return decodeFile();
    }

    /**
     * Returns true only when a dequeued output buffer carries the end-of-stream flag; every error
     * path ends in false.
     */
    @SuppressWarnings("deprecation")
    private Boolean decodeFile() {
        // Each early return in onPreExecute leaves one of these at its default, so a failed setup
        // decodes nothing.
        if (durationUs == 1 || codec == null)
            return false;

        try {
            short[] dataShort = null;

            // The buffer arrays of the deprecated MediaCodec API are fetched after start, and
            // their indices match the dequeue results below.
            SampleImporter.startCodec(codec);

            ByteBuffer[] codecInputBuffers = SampleImporter.getCodecInputBuffers(codec);
            ByteBuffer[] codecOutputBuffers = SampleImporter.getCodecOutputBuffers(codec);

            // Select the first track of the extractor
            SampleImporter.getSelectTrackMethod(mediaExtractor).invoke(mediaExtractor, 0);

            boolean bSawInputEOS = false;

            // The wait for a free input buffer is given in microseconds, so 500000 is half a
            // second.
            int timeoutUs = 500000;
            // Counts queued input buffers and is used only to limit how often progress is
            // published.
            int frameNr = 0;

            Method readSampleDataMethod = (Method) SampleImporter.getReadSampleDataMethod(mediaExtractor);
            Method getSampleTimeMethod = (Method) SampleImporter.getSampleTimeMethod(mediaExtractor);
            Method advanceMethod = (Method) SampleImporter.getAdvanceMethod(mediaExtractor);

            Method dequeueInputBufferMethod = SampleImporter.getDequeueInputBufferMethod(codec);
            Method queueInputBufferMethod = SampleImporter.getQueueInputBufferMethod(codec);

            // BufferInfo is loaded by name so that a new instance can be created for each output
            // dequeue.
            Class<?> cl = Class.forName("android.media.MediaCodec$BufferInfo");

            // Start of actual decoding loop
            if (dequeueInputBufferMethod == null)
                return false;

            // Counts the 16-bit samples already written; once it is nonzero, a reported format
            // change no longer reopens the WAV file.
            int totalLength = 0;
            while (true) {
                try {

                    // A negative index means no input buffer became free within the timeout. Input
                    // is then skipped, but output is still drained in this pass. After end of input
                    // no buffer is requested.
                    int inputBufIndex = bSawInputEOS ? -1 : (Integer) dequeueInputBufferMethod.invoke(codec, timeoutUs);

                    // Take care of input
                    if (inputBufIndex >= 0) {
                        ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];

                        int sampleSize = 0;

                        // A negative size marks the end of the extractor's data. It is queued as a
                        // zero-length buffer with the end-of-stream flag so the codec can flush
                        // its output.
                        sampleSize = (Integer) readSampleDataMethod.invoke(mediaExtractor, dstBuf, 0);
                        long presentationTimeUs = 0;
                        if (sampleSize < 0) {
                            sampleSize = 0;
                            bSawInputEOS = true;
                        } else {
                            presentationTimeUs = (Long) getSampleTimeMethod.invoke(mediaExtractor);
                        }

                        queueInputBufferMethod.invoke(codec, inputBufIndex, 0, sampleSize, presentationTimeUs, bSawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

                        // The extractor advances only while data remains, so the next read returns
                        // the following sample.
                        if (!bSawInputEOS) {
                            advanceMethod.invoke(mediaExtractor);
                        }
                        // Progress is sent for the first buffer and every 20th one after it. For
                        // example, a presentation time of 1500000 µs with durationUs 6000000
                        // reports 0.25.
                        if (!bSawInputEOS && (frameNr == 0 || frameNr % 20 == 0))
                            publishProgress((double) presentationTimeUs / (double) durationUs);
                        frameNr++;
                    }

                    // Take care of output
                    {
                        // A fresh BufferInfo for each pass, filled in by dequeueOutputBuffer with
                        // the size and flags read below.
                        final Object info = cl.newInstance();

                        int res = SampleImporter.dequeueOutputBuffer(codec, info);
                        // A non-negative result is the index of a buffer holding decoded samples.
                        if (res >= 0) {
                            int outputBufIndex = res;

                            ByteBuffer buf = codecOutputBuffers[outputBufIndex];
                            // The output is read as 16-bit samples, so the byte size is halved,
                            // and a 4096-byte buffer yields 2048 shorts.
                            ShortBuffer sb = buf.asShortBuffer();
                            if (SampleImporter.getBufferInfoSize(info) > 0) {
                                dataShort = new short[SampleImporter.getBufferInfoSize(info) / 2];
                                sb.get(dataShort);

                                MyJNI.FillWavFile(dataShort, SampleImporter.getBufferInfoSize(info) / 2);
                                totalLength += SampleImporter.getBufferInfoSize(info) / 2;
                            }

                            // The buffer is reset and handed back so the codec can fill it again.
                            // Without this the codec would run out of output buffers.
                            buf.clear();
                            SampleImporter.releaseOutputBuffer(codec, outputBufIndex);
                        } else if (res == -1) {
                            if (SampleImporter.getBufferInfoSize(info) == 0) {
                                Log.v("AudioApp", "Try again later!");
                            }
                        } else if (res == -3) {
                            Log.v("AudioApp", "MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED!");
                            // After INFO_OUTPUT_BUFFERS_CHANGED the old array is stale, so later
                            // indices would point at the wrong buffers without this refetch.
                            codecOutputBuffers = SampleImporter.getCodecOutputBuffers(codec);
                        } else if (res == -2) {
                            Log.v("AudioApp", "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED!");

                            Object outputFormat = SampleImporter.getCodecOutputFormat(codec);

                            Method getStringMethod = SampleImporter.getStringMethod(outputFormat);
                            String mime = (String) getStringMethod.invoke(outputFormat, "mime");
                            Log.v("AudioApp", "mime = " + mime);

                            int nrOfChannels = 0;

                            try {
                                nrOfChannels = SampleImporter.getFormatInteger(outputFormat, "channel-count");
                            } catch (Exception e) {
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.channelCountUnavailable));
                            }

                            Log.v("AudioApp", "nrOfChannels = " + nrOfChannels);
                            channelCount = nrOfChannels;

                            int sampleRate = SampleImporter.getFormatInteger(outputFormat, "sample-rate");
                            Log.v("AudioApp", "sampleRate = " + sampleRate);

                            // The WAV file is prepared again with the reported rate and channel
                            // count only while no samples have been written.
                            if (totalLength == 0)
                                AudioEngineApi.prepareWavFile(sampleName, sampleRate, channelCount);
                            else
                                Log.e("AudioApp", "Cannot change sample rate or number of channels in the middle of encoding!");

                        }

                        // The flags are checked after every dequeue result. At end of stream the
                        // codec is stopped, released and cleared here, so the finally block skips
                        // it.
                        if ((SampleImporter.getBufferInfoFlags(info) & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            Log.v("AudioApp", "END OF STREAM!");

                            SampleImporter.stopCodec(codec);
                            SampleImporter.releaseCodec(codec);
                            codec = null;

                            return true;
                        }

                    }

                } catch (IllegalStateException ex) {
                    MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.codecErrorTitle), AE5MobileActivity.m_activity.getString(StringIds.codecErrorMessage));
                    return false;
                }

                // End of actual decoding loop
            }

        } catch (IllegalStateException ex) {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.codecErrorTitle), AE5MobileActivity.m_activity.getString(StringIds.codecErrorMessage));
        } catch (InvocationTargetException e) {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.codecErrorTitle), AE5MobileActivity.m_activity.getString(StringIds.codecErrorMessage));
        } catch (Exception e) {
            MiscGui.ShowException("in background import", e, true);
            return false;
        } finally {
            // Reached on every exit from the try. The codec is still set only when decoding
            // stopped before end of stream.
            if (codec != null)
                releaseDecoding();
        }
        return false;
    }

    /**
     * Each step has its own try, so a failing stop still lets the codec and the extractor be
     * released.
     */
    private void releaseDecoding() {
        try {
            SampleImporter.stopCodec(codec);
        } catch (Exception e) {
            Log.v("AudioApp", "stop codec: " + e);
        }
        try {
            SampleImporter.releaseCodec(codec);
        } catch (Exception e) {
            Log.v("AudioApp", "release codec: " + e);
        }
        codec = null;
        try {
            mediaExtractor.getClass().getMethod("release").invoke(mediaExtractor);
        } catch (Exception e) {
            Log.v("AudioApp", "release extractor: " + e);
        }
    }

    /**
     * Runs on the UI thread before decodeFile. Each return in this method leaves codec null, which
     * makes decodeFile return false.
     */
    @Override
    protected void onPreExecute() {
        if (mediaExtractor != null) {
            try {
                Method setDataSourceMethod = SampleImporter.getSetDataSourceMethod(mediaExtractor);
                setDataSourceMethod.invoke(mediaExtractor, filePath);
            } catch (Exception e) {
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.cannotOpenFile));
                return;
            }

            try {
                Method getTrackCountMethod = SampleImporter.getTrackCountMethod(mediaExtractor);
                int trackCount = (Integer) getTrackCountMethod.invoke(mediaExtractor);

                // Only track 0 is inspected, which matches the track that decodeFile selects.
                if (trackCount > 0) {
                    Method getTrackFormatMethod = SampleImporter.getTrackFormatMethod(mediaExtractor);
                    Object format = getTrackFormatMethod.invoke(mediaExtractor, 0);

                    Method getStringMethod = SampleImporter.getStringMethod(format);

                    String mime = (String) getStringMethod.invoke(format, "mime");
                    Log.v("AudioApp", "mime = " + mime);
                    channelCount = 0;
                    try {
                        channelCount = SampleImporter.getFormatInteger(format, "channel-count");
                    } catch (Exception e) {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.channelCountUnavailable));
                        return;
                    }
                    Log.v("AudioApp", "nrOfChannels = " + channelCount);

                    // Only 1 or 2 channels pass; 0 or more than 2 stop setup with a message.
                    if (channelCount == 0) {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noAudioChannels));
                        return;
                    }

                    if (channelCount > 2) {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.tooManyChannels));
                        return;
                    }

                    try {
                        int sampleRate = SampleImporter.getFormatInteger(format, "sample-rate");
                        Log.v("AudioApp", "sampleRate = " + sampleRate);

                        // durationUs replaces the sentinel 1 here, which allows decodeFile to run.
                        durationUs = SampleImporter.getFormatLong(format, "durationUs");
                        Log.v("AudioApp", "duration = " + durationUs);

                        codec = SampleImporter.createDecoder(mime);
                        Log.v("AudioApp", "codec = " + codec);

                        SampleImporter.configureCodec(codec, format);

                        // open the wav file, so the write calls have it to write to
                        AudioEngineApi.prepareWavFile(sampleName, sampleRate, channelCount);
                    } catch (Exception e) {
                        MiscGui.ShowException("in onPreExecute media extractor", e, true);
                    }

                }

                // The progress window opens even when the file has no tracks. In that case codec
                // stays null and nothing is decoded.
                Progress.openProgressWindow(AE5MobileActivity.m_activity.getResources().getString(StringIds.importingFile));
            } catch (Exception e) {
                MiscGui.ShowException("in onPreExecute media extractor", e, true);
            }
        }
    }

    /**
     * The WAV file is finished whatever the result, and only a successful decode imports
     * sampleName into the project.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        try {
            Progress.closeProgressWindow();

            AudioEngineApi.finishWavFile();

            if (result.booleanValue()) {

                SampleImporter.importFileFromPath(sampleName, overwrite, fileList, index);

            }
        } catch (Exception e) {
            MiscGui.ShowException("in onPostExecute importSampleByMediaExtractor", e, true);
        }
    }

    /**
     * Receives the fraction of the duration published by decodeFile.
     */
    @Override
    protected void onProgressUpdate(Double... progress) {
        Progress.updateProgress(progress[0]);
    }

}
