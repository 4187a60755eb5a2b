/*
 * Records microphone audio into a file, plays audio back with a seek bar and time labels, and
 * downloads audio sent as base64 text, for one row of a form. The field value holds the absolute
 * path of the current audio file: getOutputFile and saveAudioFile set it, and setUpMediaPlayer and
 * the play button read it. initialiseRow must run first, because it builds the name that file
 * names are based on and then attaches all listeners. While a file plays, a Handler reruns
 * updateTimeTask every 50 ms to move the seek bar. A download goes through an AsyncTask that calls
 * the web service off the UI thread, then saves the file and loads it into a new player.
 */
package com.fendefen.formation.controls.ui.media;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;

import com.google.gson.Gson;
import com.fendefen.formation.R;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.databinding.AudioRowBinding;
import com.fendefen.formation.enums.Media;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.serviceClasses.MediaDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AudioRow extends CustomTableRow {

    private AudioRowBinding mBinding;
    /**
     * The player for the current file; it stays null until a file has been loaded, and the error
     * listener sets it back to null.
     */
    private MediaPlayer audioMP;
    /**
     * True from a successful startRecording until stopRecording; the record button uses it to
     * decide whether to start or stop.
     */
    private boolean recording = false;

    /**
     * An empty string means no audio file exists yet, and the play button then refuses to start a
     * player that sits at position 0.
     */
    private String value = "";
    private String audioName = "";
    private ProgressDialog progress;
    private MediaRecorder audioRecorder;

    /**
     * Length in milliseconds, set when the player is prepared; it is both the seek bar maximum and
     * the point where progress updates stop.
     */
    private int duration;
    /**
     * Non-null only while recording; stopRecording cancels it and sets it back to null.
     */
    private CountDownTimer countDownTimer;

    // Create a Handler
    private final Handler mHandler = new Handler();

    /**
     * Public constructor method to be used to initialise Class
     * which extends {@link CustomTableRow}
     */
    public AudioRow(ViewDataBinding mBinding) {
        super(mBinding);
        // The binding passed in must be an AudioRowBinding, or this cast throws
        // ClassCastException.
        this.mBinding = (AudioRowBinding) mBinding;
    }


    @Override
    public AudioRowBinding getMBinding() {
        return this.mBinding;
    }

    /**
     * The order matters: audioName has to be set before recording starts, because getOutputFile
     * builds the file name from it.
     */
    @Override
    public void initialiseRow() {
        // Set audio name
        this.audioName = this.getAudioName();

        // Set Up Layout
        this.setUpLayout();

        // Set Up Playback
        this.setUpAudioPlayback();

        // Set Up Recording
        this.setUpRecording();
    }


    private String getAudioName() {
        // These characters are removed so the name can be used as a file name; for example, tag 12
        // and label "Site: A/B" give "12-Site: A/B", which becomes "12-Site AB".
        String[] FORBIDDEN_CHARS = {"|", "\\", "?", "*", "<", "\"", ":", ">", "+", "[", "]", "/", "\'"};
        String audioName = this.rowConstructor.getItemTag() + "-" + this.rowConstructor.getLabel();

        for (String x : FORBIDDEN_CHARS) {
            // replace removes every occurrence at once; the contains check only skips calls that
            // would change nothing.
            if (audioName.contains(x)) audioName = audioName.replace(x, "");
        }

        return audioName;
    }


    private void setUpLayout() {

        this.mBinding.downloadImageView.setOnlineImage(false);

        this.mBinding.downloadImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches the audio stored on the server for the location ID held by the download
                // view.
                getMediaForForm(mBinding.downloadImageView.getLocationID());
            }
        });

        this.mBinding.expandCollapseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VISIBLE and GONE are toggled; any other visibility leaves the layout and
                // the icon as they are.
                int i = mBinding.audioLayout.getVisibility();
                switch (i) {
                    case View.VISIBLE:
                        mBinding.expandCollapseAudio.setImageResource(R.drawable.drw_expand);
                        mBinding.audioLayout.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        mBinding.expandCollapseAudio.setImageResource(R.drawable.drw_collapse);
                        mBinding.audioLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }

        });
    }


    private void setUpAudioPlayback() {
        // Set Play Pause Click Listener
        this.mBinding.audioPlayPauseButton.setVisibility(View.VISIBLE);

        // The seek bar stays disabled until the first play-pause click made while a player exists.
        this.mBinding.audioSeekBar.setEnabled(false);

        // Handles audio play pause functions
        this.mBinding.audioPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioMP != null) {
                    mBinding.audioSeekBar.setEnabled(true);
                    boolean readyToPlay = false;

                    // A playing player is paused; a stopped one starts only if it is past the
                    // start or if a file path is set.
                    if (audioMP.isPlaying()) {
                        audioMP.pause();
                        mBinding.audioPlayPauseButton.setBackgroundResource(R.drawable.drw_av_play);
                    } else if (audioMP.getCurrentPosition() > 0 || (audioMP.getCurrentPosition() == 0 && !value.equals(""))) {
                        readyToPlay = true;
                    }

                    if (readyToPlay) {
                        mBinding.audioPlayPauseButton.setBackgroundResource(R.drawable.drw_av_pause);
                        audioMP.start();
                    }
                }
            }
        });

        // Update text based on playback position
        this.mBinding.audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (audioMP != null) {
                    // remove message Handler from updating progress bar
                    mHandler.removeCallbacks(updateTimeTask);
                    audioMP.pause();
                    mBinding.audioPlayPauseButton.setBackgroundResource(R.drawable.drw_av_play);
                    // performClick runs the play-pause listener; the player was just paused, so it
                    // starts again and audio keeps playing while the thumb is dragged.
                    mBinding.audioPlayPauseButton.performClick();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioMP != null) {
                    // remove message Handler from updating progress bar
                    mHandler.removeCallbacks(updateTimeTask);
                    // The pending update is removed before a new one is posted, so only one update
                    // loop runs at a time.
                    updateProgressBar();
                    audioMP.start();
                    mBinding.audioPlayPauseButton.setBackgroundResource(R.drawable.drw_av_pause);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int positionInMillis, boolean fromTouch) {
                // updateTimeTask also calls setProgress, but with fromTouch false, so only user
                // drags seek and the automatic updates do not feed back into seekTo.
                if (fromTouch && audioMP != null) {
                    setAudioPlaybackText(false, positionInMillis);
                    audioMP.seekTo(mBinding.audioSeekBar.getProgress());
                }
            }
        });
    }


    private void setUpMediaPlayer() {
        try {
            // Load FILE
            FileInputStream targetStream = new FileInputStream(new File(this.value));

            if (this.audioMP != null) {
                // Updates stop before release because updateTimeTask reads audioMP.
                mHandler.removeCallbacks(updateTimeTask);
                this.audioMP.release();
                this.audioMP = null;
            }

            // Create new instance of MediaPlayer
            this.audioMP = new MediaPlayer();

            // Set Audio Stream Type
            this.audioMP.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Set data source for mediaplayer
            this.audioMP.setDataSource(targetStream.getFD());

            //set up MediaPlayer
            this.audioMP.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // Callbacks from a player that has since been replaced are ignored.
                    if (mp == audioMP) {
                        duration = audioMP.getDuration();
                        mBinding.audioSeekBar.setMax(duration);
                        setAudioPlaybackText(true, duration);
                        mBinding.audioPlayPauseButton.setBackgroundResource(R.drawable.drw_av_play);
                        // Starts the seek bar update loop once the duration is known.
                        updateProgressBar();
                    }
                }
            });

            this.audioMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mBinding.audioPlayPauseButton.setBackgroundResource(R.drawable.drw_av_play);
                }
            });

            this.audioMP.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so no completion callback
                    // follows. audioMP is cleared so the released player is not used again.
                    mHandler.removeCallbacks(updateTimeTask);
                    mp.release();
                    if (mp == audioMP) {
                        audioMP = null;
                    }
                    return true;
                }
            });

            // prepareAsync returns at once; onPrepared fills in the duration and the labels later.
            this.audioMP.prepareAsync();
            targetStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void setUpRecording() {
        this.mBinding.audioRecStopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else {
                    // Setting up the recorder also picks the output file and sets value to its
                    // path.
                    boolean recorderReady = setUpAudioRecorder();
                    if (recorderReady) {
                        startRecording();
                    }
                }
            }
        });
    }

    /**
     * Set up audio recorder ready to start recording.
     *
     * @return false if process failed, true if preparation successful.
     */
    private boolean setUpAudioRecorder() {
        boolean success = false;
        try {
            // MediaRecorder requires this order: source, then output format, then encoder, then
            // output file; any other order throws IllegalStateException, which returns false here.
            this.audioRecorder = new MediaRecorder();
            this.audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            this.audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            this.audioRecorder.setOutputFile(getOutputFile().getAbsolutePath());
            success = true;

        } catch (Exception e) {
            Log.e("MEDIA RECORDER SET UP", e.getMessage());
        }

        return success;
    }

    private void startRecording() {
        try {
            // prepare must come after all settings and before start; recording and the timer are
            // set only once start has succeeded.
            this.audioRecorder.prepare();
            this.audioRecorder.start();
            this.recording = true;
            this.mBinding.audioRecStopButton.setBackgroundResource(R.drawable.av_record_stop);
            this.startTimer();
            Toast.makeText(this.context, "Recording started", Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            Toast.makeText(this.context, "An error occurred when trying to start recorder. Please try again.", Toast.LENGTH_LONG).show();
        }
    }


    private void stopRecording() {
        // The timer is cancelled first so its onFinish cannot call stopRecording a second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        this.mBinding.audioRecordTimeTextView.setText("00:00");

        try {
            this.audioRecorder.stop();
        } catch (RuntimeException e) {
            // stop fails when no valid audio was captured, so the empty file is discarded.
            e.printStackTrace();
            this.audioRecorder.release();
            this.audioRecorder = null;
            this.recording = false;
            this.mBinding.audioRecStopButton.setBackgroundResource(R.drawable.av_record);
            // value is still the path getOutputFile chose for this recording, so only that file is
            // deleted.
            new File(this.value).delete();
            Toast.makeText(this.context, "An error occurred when trying to stop recorder. Please try again.", Toast.LENGTH_LONG).show();
            return;
        }
        this.audioRecorder.release();
        this.audioRecorder = null;
        this.recording = false;
        this.mBinding.audioRecStopButton.setBackgroundResource(R.drawable.av_record);
        // The new recording is loaded for playback and its path is passed to the download view's
        // addMediaToDb.
        this.setUpMediaPlayer();
        this.mBinding.downloadImageView.addMediaToDb(this.context, this.value, 0);

        Toast.makeText(this.context, "Audio recorded successfully", Toast.LENGTH_LONG).show();
    }


    private void startTimer() {
        // Counts down 1,800,000 ms (30 minutes) in 1000 ms ticks and shows the remaining time; for
        // example, 1,745,000 ms is 29 minutes and 1745 minus 1740 seconds, so "29:05".
        countDownTimer = new CountDownTimer(1800000, 1000) {
            public void onTick(long millisUntilFinished) {
                mBinding.audioRecordTimeTextView.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                // When 30 minutes run out, recording stops and is saved the same way as a manual
                // stop.
                stopRecording();
            }
        }.start();
    }


    private File getOutputFile() {
        // Files are kept in one directory per form structure ID under the media storage directory.
        File dir = new File(MyApplication.getMediaStorageDirectory() + File.separator + this.rowConstructor.getFormStructureId());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileName = this.audioName + ".amr";
        File file = new File(dir, fileName);

        // Checks if file already exists. If true generates a unique one
        if (file.exists()) {
            // The counter takes the first free name: if "12-Site AB.amr" exists, it tries "12-Site
            // AB1.amr", then "12-Site AB2.amr", and so on.
            int count = 0;
            while (file.exists()) {
                count += 1;
                fileName = this.audioName + count + ".amr";
                file = new File(dir, fileName);
            }
        }

        // Setting value here means the recorder, stopRecording and setUpMediaPlayer all use this
        // path.
        this.value = file.getAbsolutePath();

        return file;
    }

    private void setAudioPlaybackText(boolean getDuration, int audioPos) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        // UTC keeps the time zone from shifting the millisecond count, so 75,000 ms formats as
        // "01:15".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = format.format(audioPos);

        if (getDuration) {
            this.mBinding.audioDurationTextView.setText(dateString);
        } else {
            this.mBinding.audioCurrentTimeTextView.setText(dateString);
        }
    }

    public void updateProgressBar() {
        // Posts the task once after 50 ms; from then on the task reschedules itself.
        mHandler.postDelayed(updateTimeTask, 50);
    }

    private final Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {

            int audioPosition = audioMP.getCurrentPosition();
            setAudioPlaybackText(false, audioPosition);
            mBinding.audioSeekBar.setProgress(audioPosition);

            // Rescheduling stops once the position reaches duration.
            if (audioPosition < duration) {
                // Running this thread after 50 milliseconds
                mHandler.postDelayed(this, 50);
            }
        }
    };

    /**
     * Download audio from server
     */
    public void getMediaForForm(final int locationID) {

        // The request carries the serialised media details in params, the service method name and
        // a request ID.
        Map reqHashMap = new HashMap<>();
        Map<String, Object> params = new NetworkClient().getServiceParams();

        MediaDetails mediaDetails = new MediaDetails();
        mediaDetails.setMediaType(Media.Audio);
        mediaDetails.setLocationID(locationID);
        mediaDetails.setUserID(MyApplication.getCurrentUser().getUserID());
        mediaDetails.setCompanyID(MyApplication.getCurrentUser().getCompanyID());

        // Add MediaDetail object
        Gson gson = new Gson();
        params.put("Details", gson.toJson(mediaDetails));

        reqHashMap.put("params", params);
        reqHashMap.put("method", "DownloadMedia");
        reqHashMap.put("id", NetworkClient.SERVICE_GET_MEDIA_FOR_FORM);

        // Init the asyncTask to download the audio and execute
        ServiceGetMediaForForm serviceGetMediaForForm = new ServiceGetMediaForForm(reqHashMap);
        // The AsyncTask runs the call off the UI thread and handles the result back on the UI
        // thread.
        serviceGetMediaForForm.execute();
    }


    /*
     *
     * Async Task class to connect to webservice and then uses it's result to
     * save the downloaded audio and set up the media player with it
     */
    private class ServiceGetMediaForForm extends AsyncTask<String, String, JSONObject> {

        /**
         * The constructor replaces this empty map.
         */
        Map<String, Object> reqHashMap = new HashMap<>();

        // Constructor override to accept Hash map
        public ServiceGetMediaForForm(Map<String, Object> passedHashMap) {
            this.reqHashMap = passedHashMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is only created when a context is available.
            if (context != null) {
                progress = new ProgressDialog(context, R.style.DarkPopUpTheme);
                progress.setTitle(R.string.please_wait);
                progress.setMessage("Downloading Audio...");
                progress.setCancelable(false);
                progress.show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... parameter) {
            // Runs off the UI thread.
            return new NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);

            progress.dismiss();

            // A null response does nothing.
            if (json != null) {
                try {
                    // Check if json has any data. If not do nothing
                    if (json.has("result")) {
                        //get the result field
                        JSONObject jsonResult = json.getJSONObject("result");

                        //get the success field
                        String objSuccess = jsonResult.optString("success");
                        //get the media json object
                        JSONObject jsonMedia = jsonResult.getJSONObject("media");

                        // Only the string "true" counts as success, and empty data leaves the
                        // current file and player as they are.
                        if (objSuccess.equals("true")) {
                            String data = jsonMedia.optString("data");

                            if (!data.equals("")) {
                                // The save must come first, because it points value at the new
                                // file that setUpMediaPlayer then opens.
                                saveAudioFile(data);
                                setUpMediaPlayer();
                            }
                        }
                    }
                } catch (Exception e) {
                    // This also catches IllegalArgumentException from Base64.decode in
                    // saveAudioFile, which only catches IOException.
                    e.printStackTrace();
                    Toast.makeText(context, R.string.audio_download_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sets value to the given string unchanged, then returns that string with the "audio;base64,"
     * prefix and the fixed marker removed.
     */
    private String audioFileName(String suggestedFileName) {
        // strip the data prefix and the media marker
        this.value = suggestedFileName;
        return suggestedFileName.replace("audio;base64,", "").replace("<M|e|D|1|A>", "");
    }

    /**
     * Function to save the audio data
     *
     * @param audioData - The base64 data for the audio
     */
    private void saveAudioFile(String audioData) {
        try {
            File dir = new File(MyApplication.getMediaStorageDirectory() + File.separator + this.rowConstructor.getFormStructureId());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Same naming scheme as getOutputFile, with the ".audio" extension and a number suffix
            // added if the name is taken.
            String fileName = this.audioName + ".audio";
            File file = new File(dir, fileName);

            // Checks if file already exists. If true generates a unique one
            if (file.exists()) {
                int count = 0;
                while (file.exists()) {
                    count += 1;
                    fileName = this.audioName + count + ".audio";
                    file = new File(dir, fileName);
                }
            }

            // DEFAULT accepts standard base64 with line breaks; malformed input throws
            // IllegalArgumentException.
            byte[] byteArray = Base64.decode(audioData, Base64.DEFAULT);

            //Create and write to the file using and FileOutputStream
            FileOutputStream outFile = new FileOutputStream(file);

            outFile.write(byteArray);
            outFile.flush();
            outFile.close();
            // value changes only after a complete write, so if writing fails it still points to
            // the previous file.
            this.value = file.getAbsolutePath();

            // Once the audio is stored locally, the download view is hidden.
            this.mBinding.downloadImageView.setVisibility(View.GONE);
            this.mBinding.downloadImageView.setOnlineImage(false);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
