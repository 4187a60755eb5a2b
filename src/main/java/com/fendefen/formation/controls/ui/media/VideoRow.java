/*
 * Table row for a video question in a form: a collapsible panel whose image view is tapped to
 * record, import, play, remove or download a video. Before the chosen option runs, the row stores
 * its image view, its per-form-structure folder and a target file name in MyApplication. Recording
 * and importing leave through startActivityForResult. Downloading runs a background web service
 * call whose Base64 result is written to that folder, thumbnailed and shown. The image view's
 * loaded and online flags decide which options the next tap offers.
 */
package com.fendefen.formation.controls.ui.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.databinding.ViewDataBinding;

import com.google.gson.Gson;
import com.fendefen.formation.R;
import com.fendefen.formation.activities.VideoRecorder;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.databinding.VideoRowBinding;
import com.fendefen.formation.enums.Media;
import com.fendefen.formation.enums.MediaActions;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.serviceClasses.MediaDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class VideoRow extends CustomTableRow {

    static final int REQUEST_VIDEO_CAPTURE = 1;
    private VideoRowBinding mBinding;

    private TextView durationTextView;
    private TextView currentTimeTextView;
    private Button playPauseButton;
    private SeekBar videoSeekBar;
    private VideoView videoView;

    /**
     * Clip length in milliseconds; the progress task stops re-posting itself once the playback
     * position reaches it.
     */
    private int duration;
    /**
     * Created without a looper argument, so it posts to the thread that constructs the row.
     */
    private final Handler mHandler = new Handler();
    private ProgressDialog progress;
    /**
     * Base file name for this row's videos, set in initialiseRow from the item tag and label.
     */
    private String videoName = "";

    public VideoRow(ViewDataBinding binding) {
        super(binding);
        mBinding = (VideoRowBinding) binding;
    }

    @Override
    public VideoRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        // For example, tag Q4 and label Site give Q4-Site, later extended to Q4-Site.mp4 or to a
        // numbered variant.
        videoName = rowConstructor.getItemTag()+"-"+rowConstructor.getLabel();

        mBinding.expandCollapseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the two states; an INVISIBLE panel matches neither case and is
                // left as it is.
                switch (mBinding.videoLayout.getVisibility()) {
                    case View.GONE:
                        mBinding.expandCollapseVideo.setImageResource(R.drawable.drw_collapse);
                        mBinding.videoLayout.setVisibility(View.VISIBLE);
                        break;
                    case View.VISIBLE:
                        mBinding.expandCollapseVideo.setImageResource(R.drawable.drw_expand);
                        mBinding.videoLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        mBinding.videoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVideoPicker();
            }
        });
    }

    private void showVideoPicker(){
        final CharSequence[] options;
        // Loaded user media takes precedence: such a row gets play and remove options even if it
        // is also flagged online, while an online-only row can only be downloaded.
        if (mBinding.videoImageView.isUserMediaLoaded()) {
            options = new CharSequence[]{"Play Video", "Remove Video", "Record Video", "Choose From Gallery", "Cancel"};
        } else if(mBinding.videoImageView.isOnlineImage()){
          options = new CharSequence[]{"Download Video","Cancel"};
        }else{
            options = new CharSequence[]{"Record Video", "Choose From Gallery", "Cancel"};
        }

        AlertDialog.Builder videoBuilder = new AlertDialog.Builder(context, R.style.DarkPopUpTheme);
        videoBuilder.setTitle("Video Options");
        videoBuilder.setCancelable(false);

        videoBuilder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Runs for every option, Cancel included, so the current view, folder and name
                // point at this row before any branch acts.
                MyApplication.setCurrentView(mBinding.videoImageView);

                // One folder per form structure under the media storage directory; mkdirs also
                // creates any missing parent folders.
                File videoFolder = new File(MyApplication.getMediaStorageDirectory() + java.io.File.separator + rowConstructor.getFormStructureId());
                if (!videoFolder.exists()) {
                    videoFolder.mkdirs();
                }

                MyApplication.setCurrentMediaFile(videoFolder);
                String videoPath = videoName+".mp4";
                MyApplication.setCurrentMediaName(videoPath);

                if (options[item].equals("Play Video")) {
                   showVideoDialog();
                } else if (options[item].equals("Remove Video")) {
                    // Only the view state is reset; no file or database record is touched here.
                    mBinding.videoImageView.setUserMediaLoaded(false);
                    mBinding.videoImageView.setImageResource(R.drawable.tap_to_add);
                    mBinding.videoImageView.setSrc("");
                }else if (options[item].equals("Record Video")) {
                    // Finds the first free name by appending a counter. With Q4-Site.mp4 and
                    // Q4-Site1.mp4 present, the loop settles on Q4-Site2.mp4 and stores that as
                    // the current media name.
                    int count = 0;
                    File file = new File(videoFolder, videoPath);
                    if(file.exists()){
                        while (file.exists()) {
                            count = count + 1;

                            videoPath =videoName+count+".mp4";
                            file = new File(videoFolder, videoPath);
                        }
                        MyApplication.setCurrentMediaName(videoPath);
                    }

                    Intent videoIntent = new Intent(context, VideoRecorder.class);
                    // The recorder receives only the folder path relative to the media storage
                    // directory; the file name is left in MyApplication's current media name.
                    videoIntent.putExtra("storageLocation", java.io.File.separator+rowConstructor.getFormStructureId());
                    // context must be an Activity for this cast, and the result comes back to that
                    // activity with the CAPTURE_VIDEO request code.
                    ActivityCompat.startActivityForResult((Activity) context, videoIntent, MediaActions.CAPTURE_VIDEO, new Bundle());

                }  else if (options[item].equals("Choose From Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Asks the picker for items already on the device and restricts the type to
                    // MP4 video; the result returns with the IMPORT_VIDEO request code.
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
                    intent.setType("video/mp4");
                    ActivityCompat.startActivityForResult((Activity) context, Intent.createChooser(intent, "Select Video:"), MediaActions.IMPORT_VIDEO, new Bundle());
                }else if(options[item].equals("Download Video")){
                  // The location ID names the server copy to fetch; the background task passes the
                  // downloaded data to saveVideoSetBitmap.
                  getMediaForForm(mBinding.videoImageView.getLocationID());
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        videoBuilder.show();
    }

    private void showVideoDialog(){
        // src holds a local file path; setDataAndType replaces the parsed Uri with a file Uri of
        // that path and a generic video MIME type, so an installed player can open it.
        String videoPath = mBinding.videoImageView.getSrc();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoPath));
        intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/*");
        context.startActivity(intent);
    }

    private void setVideoText(boolean isDuration, int pos){
        // UTC keeps the device time zone from shifting the value, so a position is shown as
        // elapsed time: 75000 ms formats as 00:01:15.
        DateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = sdf.format(new Date(pos));

        if(isDuration){
            durationTextView.setText(dateString);
        }else{
            currentTimeTextView.setText(dateString);
        }
    }

    public void updateProgressBar() {
        // Starts the polling loop after 50 ms; each run updates the time label and seek bar from
        // the video view.
        mHandler.postDelayed(updateTimeTask, 50);
    }

    private final Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            setVideoText(false,position);

            videoSeekBar.setProgress(position);
            // Re-posts itself every 50 ms until the position reaches duration, which ends the
            // loop.
            if(position < duration){
                mHandler.postDelayed(this, 50);
            }
        }
    };

    private static String videoFileName(String passedString) {
        String strippedString = passedString.replace("video;base64,", "");
        strippedString = strippedString.replace("<M|e|D|1|A>", "");
        return strippedString;
    }

    /**
     * Downloads one video from the form manager service off the main thread and hands its Base64
     * data to saveVideoSetBitmap back on the main thread.
     */
    private class ServiceGetMediaForForm extends AsyncTask<String, String, JSONObject> {

        Map<String, Object> reqHashMap = new HashMap<>();
        public ServiceGetMediaForForm(Map<String,Object> passedHashMap){
            reqHashMap = passedHashMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            if(context != null){
                progress = new ProgressDialog(context, R.style.DarkPopUpTheme);
                progress.setTitle(R.string.please_wait);
                progress.setMessage(context.getString(R.string.downloading_video));
                progress.setCancelable(false);
                progress.show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... strurl) {
            return new NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            progress.dismiss();

            if (response != null) {
                try {
                    if(response.has("result")){
                        JSONObject resultObj = response.getJSONObject("result");
                        String success = resultObj.optString("success");
                        // getJSONObject throws when media is absent or not an object, even on a
                        // failed request; the catch below then shows the download error toast.
                        JSONObject mediaObject = resultObj.getJSONObject("media");

                        if (success.equals("true")) {
                            String mediaData = mediaObject.optString("data");
                            // An empty data string is ignored silently, as is any success value
                            // other than true.
                            if(!mediaData.equals("")){
                                saveVideoSetBitmap(mediaData);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context,R.string.video_download_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a DownloadMedia request naming the video type, the location ID and the current user's
     * user and company IDs, then runs it asynchronously.
     */
    public void getMediaForForm(int LocationId) {
        Map<String, Object> reqHashMap = new HashMap<>();
        Map<String, Object> params = new NetworkClient().getServiceParams();
        Gson gson = new Gson();

        MediaDetails mediaDetails = new MediaDetails();
        mediaDetails.setMediaType(Media.Video);
        mediaDetails.setLocationID(LocationId);
        mediaDetails.setUserID(MyApplication.getCurrentUser().getUserID());
        mediaDetails.setCompanyID(MyApplication.getCurrentUser().getCompanyID());

        params.put("Details",gson.toJson(mediaDetails));
        reqHashMap.put("params", params);
        reqHashMap.put("method","DownloadMedia");
        reqHashMap.put("id",NetworkClient.SERVICE_GET_MEDIA_FOR_FORM);

        ServiceGetMediaForForm serviceGetMediaForForm = new ServiceGetMediaForForm(reqHashMap);
        serviceGetMediaForForm.execute();
    }

    /**
     * Runs on the main thread from onPostExecute and relies on MyApplication's current media file
     * and current view, which showVideoPicker set when Download Video was chosen.
     */
    private void saveVideoSetBitmap(String mediaData){
        try {
            File path = MyApplication.getCurrentMediaFile();
            File videoFile = new File(path, videoName+".video");

            // On a clash, a counter is appended to the current media name with .video removed,
            // increasing until no file of that name exists.
            if(videoFile.exists()){
                String fileName = MyApplication.getCurrentMediaName().replace(".video", "");
                int count = 0;
                while (videoFile.exists()) {
                    count = count + 1;
                    String videoPath = fileName + count + ".video";
                    videoFile = new File(path, videoPath);
                }
            }
            //Write decoded video data to device as file
            byte[] decodedString = Base64.decode(mediaData, Base64.DEFAULT);
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inTempStorage = new byte[16 * 1024];
            options.inPurgeable = true;

            // Writes the whole decoded payload in one call; an IOException here is caught below
            // and leaves the view unchanged.
            FileOutputStream fos = new FileOutputStream(videoFile);
            fos.write(decodedString);
            fos.flush();
            fos.close();

            // Builds a small thumbnail from the written file for display in the image view.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);

            MyImageView videoImageView = (MyImageView) MyApplication.getCurrentView();
            if(videoImageView != null){
                videoImageView.setImageBitmap(bitmap);
                videoImageView.setMediaType(Media.Video);
                // Afterwards the view is marked loaded and not online, so the next tap offers play
                // and remove instead of download.
                videoImageView.addMediaToDb(context, videoFile.getAbsolutePath(), 1);
                videoImageView.setUserMediaLoaded(true);
                videoImageView.setOnlineImage(false);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
