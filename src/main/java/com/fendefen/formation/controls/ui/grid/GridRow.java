/*
 * Drives one grid form row's photo and signature fields and formats the date and time values it
 * shows. initialiseRow casts the row data and fixes the base media name, and an image click then
 * opens showImagePicker, whose options depend on whether the view already holds user media or an
 * online image. Each choice first records the clicked view, media folder and media name in
 * MyApplication's shared state, then hands off to the camera, the gallery, FormsActivity's
 * fullscreen editor or a download. A download goes from getMediaForForm through
 * ServiceGetMediaForForm to saveAndSetBitmap, which writes the image and updates whatever view was
 * recorded, so the picker must have run before the download result arrives.
 */
package com.fendefen.formation.controls.ui.grid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.ViewDataBinding;

import com.google.gson.Gson;
import com.fendefen.formation.R;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.controls.data.GridRowData;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.media.MyImageView;
import com.fendefen.formation.enums.Media;
import com.fendefen.formation.enums.MediaActions;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.serviceClasses.MediaDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GridRow extends CustomTableRow
{
	/**
	 * The row data cast to GridRowData; stays null until initialiseRow runs.
	 */
	public GridRowData gData;
	public boolean hasSumRow;
	public ArrayList<String> rowsArray;
	/**
	 * Created in onPreExecute of a download and dismissed in its onPostExecute.
	 */
	public ProgressDialog progress;
	/**
	 * Base name for this row's media files; empty until initialiseRow replaces it with
	 * getImageName's result, and saveAndSetBitmap builds its target file from it.
	 */
	public String imageName;

	public GridRow(ViewDataBinding binding)
	{
		super(binding);
		imageName = "";
	}

	@Override
	public void initialiseRow()
	{
		// Throws ClassCastException if rowData is not a GridRowData.
		gData = (GridRowData)rowData;

		// Computed once here from rowConstructor, so rowConstructor must already be set.
		imageName = getImageName();
	}

	public String getCurrentDateString()
	{
		Calendar mcurrentTime = Calendar.getInstance();
		int year = mcurrentTime.get(Calendar.YEAR);
		int month = mcurrentTime.get(Calendar.MONTH);
		// Calendar.MONTH counts from zero, so a field value of 2 (March) becomes 3 and, with day
		// 5, the result starts "05/03/" followed by the four-digit year.
		month = month + 1;

		return formatForString(mcurrentTime.get(Calendar.DAY_OF_MONTH)) + "/" + formatForString(month) + "/" + formatForString(year);
	}

	public String getCurrentTimeString()
	{
		// Calendar.HOUR_OF_DAY is the 24-hour field (0 to 23), so 14:05 renders as "14:05";
		// no AM/PM marker is needed.
		Calendar mcurrentTime = Calendar.getInstance();
		int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		int minute = mcurrentTime.get(Calendar.MINUTE);

		return formatForString(hour) + ":" + formatForString(minute);
	}

	/**
	 * Each call builds a new listener; the clicked view must be a MyImageView because
	 * showImagePicker casts it.
	 */
	public View.OnClickListener imageOnClickListener(final boolean isDocusign) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        showImagePicker(v, isDocusign);
      }
    };
  }

	public boolean isTime(String labelStr)
	{
		// Exact, case-sensitive match; a null label throws NullPointerException.
		return ( labelStr.equals("hours") || labelStr.equals("minutes") || labelStr.equals("seconds") );
	}

	private String formatForString(int num)
	{
		// Pads single digits only: 7 gives "07", 12 gives "12".
		return (num < 10) ? "0" + num : String.valueOf(num);
	}

  /** Decodes the base64 encoded string and saves it as an image file
	 * in the current media directory **/
	public void saveAndSetBitmap(String data)
  {
		try {
			File dir = MyApplication.getCurrentMediaFile();

			// If this name is taken, the loop probes numbered names built from the current media
			// name with ".photo" removed, e.g. "Tag-Label.photo" tries "Tag-Label1.photo", then
			// "Tag-Label2.photo", until one is free.
			File destination = new File(dir, imageName + ".photo");
			if (destination.exists()) {
				String oldName = MyApplication.getCurrentMediaName().replace(".photo", "");

				int cntr = 0;
				while (destination.exists()) {
					cntr++;

					String newName = oldName + cntr + ".photo";

					destination = new File(dir, newName);
				}
			}

			// Malformed base64 makes Base64.decode throw IllegalArgumentException, which is not an
			// IOException and so is not caught here.
			byte[] b = Base64.decode(data, Base64.DEFAULT);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Gives the decoder a 16 KB scratch buffer and asks for a mutable bitmap.
			options.inTempStorage = new byte[16 * 1024];
			options.inPurgeable = true;
			options.inMutable = true;
			Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, options);

			// decodeByteArray returns null when the bytes are not a decodable image; then no file
			// is written and the view is left as it was.
			if (bitmap != null)
      {
          FileOutputStream fo = new FileOutputStream(destination);
          // The image is re-encoded as JPEG at quality 100 whatever its source format, under the
          // ".photo" name.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);

          fo.flush();
          fo.close();

          // The view gets a copy reloaded from disk and downsampled for about 200x200 rather than
          // the full bitmap.
          bitmap = MyApplication.decodeSampledBitmapFromFile(destination, 200, 200);
          // This is the view recorded by showImagePicker; the cast assumes it is a MyImageView.
          MyImageView currentView = (MyImageView) MyApplication.getCurrentView();
          if (currentView != null)
					{
              currentView.setImageBitmap(bitmap);
              currentView.setMediaType(Media.Photo);
              currentView.setOnlineImage(false);

              String path = destination.getAbsolutePath();
              // Registers the saved file's absolute path through the view's own addMediaToDb.
              currentView.addMediaToDb(context, path, 1);
              currentView.setUserMediaLoaded(true);
          }
      }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getImageName() {
		final String[] invalidCharNames = {"|", "\\", "?", "*", "<", "\"", ":", ">", "+", "[", "]", "/", "'"};

		// Builds "tag-label" and strips every listed character, e.g. tag "A1" and label "Date:
		// Start?" give "A1-Date Start".
		String name = rowConstructor.getItemTag();
		String tmpName = rowConstructor.getLabel();
		tmpName = name + "-" + tmpName;

		for (int i = 0; i < invalidCharNames.length; i++) {
			String invalidChar = invalidCharNames[i];
			if (tmpName.contains(invalidChar)) {
				// replace removes all occurrences of the character, not just the first.
				tmpName = tmpName.replace(invalidChar, "");
			}
		}

		return tmpName;
	}

	public void showImagePicker(View view, final boolean isDocusign) {
		final MyImageView imageView = (MyImageView) view;

		final CharSequence[] items;
		// Not loaded and not online offers capture; online but not loaded offers download; once
		// user media is loaded the full photo list is shown even for signatures.
		if (!imageView.isUserMediaLoaded()) {
			if(!imageView.isOnlineImage()){
        if (isDocusign) {
          items = new CharSequence[]{"Take Signature", "Cancel"};
        }else{
          items = new CharSequence[]{"Take Photo", "Choose From Gallery", "Cancel"};
        }
			}else{
        if (isDocusign) {
          items = new CharSequence[]{"Download Signature", "Cancel"};
        }else{
          items = new CharSequence[]{"Download Photo", "Cancel"};
        }
			}
		} else {
      items = new CharSequence[]{"Edit Photo", "View Photo", "Remove Photo", "Take Photo", "Choose From Gallery", "Cancel"};
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				context, R.style.DarkPopUpTheme);
		builder.setTitle("Photo Options");
		// Back and outside touches do not close the dialog; picking an item does, since setItems
		// dismisses on click.
		builder.setCancelable(false);

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Recorded before any action so that later async results, such as a download or
				// the camera, reach this view through MyApplication.getCurrentView.
				MyApplication.setCurrentView(imageView);

				// One folder per form structure id; a failed mkdirs only shows a toast and the
				// chosen action still runs.
				File dir = new File(MyApplication.getMediaStorageDirectory() + File.separator + rowConstructor.getFormStructureId());
				if (!dir.exists()) {
					if (!dir.mkdirs()) {
						Toast.makeText(context, "Error! Failed to create MediaStorage directory!", Toast.LENGTH_LONG).show();
					}
				}

				File mediaFile;
				String photoName = getImageName();
				// Defaults for the current media folder and name; the Edit branch and getMediaFile
				// overwrite them.
				MyApplication.setCurrentMediaFile(dir);
				MyApplication.setCurrentMediaName(photoName + ".jpg");

				if (items[item].equals("Edit Photo") || items[item].equals("View Signature"))
        {
					// Opens FormsActivity's fullscreen editor on the file at the view's src, so
					// context must be a FormsActivity.
					File photo = new File(imageView.getSrc());
					MyApplication.setCurrentMediaFile(photo);
					((FormsActivity) context).fullscreenEdit(photo, imageView.getTagListData(), isDocusign);
				}
        else if (items[item].equals("View Photo"))
        {
          final Dialog photoDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
          photoDialog.setContentView(R.layout.photo_dialog);
          photoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

          File photo = new File(imageView.getSrc());
          BitmapFactory.Options options = new BitmapFactory.Options();
          // Full-size decode of the stored file; decodeFile returns null for an unreadable file,
          // leaving the dialog's image empty.
          Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath(), options);

          ImageView photoImageView = photoDialog.findViewById(R.id.imageView);

          photoImageView.setImageBitmap(bitmap);

          photoDialog.show();
          photoImageView.requestFocus();
        }
        else if (items[item].equals("Remove Photo"))
        {
          // The view is reset to the placeholder and its src cleared before the file is deleted;
          // hasChanges marks the form as modified.
          imageView.setUserMediaLoaded(false);
          imageView.setImageResource(R.drawable.tap_to_add);
          String src = imageView.getSrc();
          imageView.setSrc("");

						// The photo file the view was showing is deleted locally.
						File file = new File(src);
						if (file.exists())
            {
							if (!file.delete())
              {
								Toast.makeText(context, "Failed to delete the image locally!", Toast.LENGTH_SHORT).show();
							}
						}

					FormsActivity.getInstance().hasChanges = true;
				}
        else if (items[item].equals("Download Photo") || items[item].equals("Download Signature"))
        {
					// Asynchronous; the result is written through saveAndSetBitmap into the view
					// recorded above.
					getMediaForForm(imageView.getLocationID());
				}
        else if (items[item].equals("Take Photo"))
        {
					// Installs a VM policy built with nothing enabled, replacing whatever policy
					// was in force, before launching the camera.
					StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
					StrictMode.setVmPolicy(builder.build());

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// getMediaFile creates the target file and records it as the current media
					// file; the camera writes into it through the content URI passed as
					// EXTRA_OUTPUT.
					mediaFile = getMediaFile(photoName + ".photo", items[item].toString());
					String authorities = "com.fendefen.formation" + ".provider";

					// The authority string must match a FileProvider declared in the app manifest,
					// or getUriForFile throws IllegalArgumentException.
					Uri imageUri = FileProvider.getUriForFile(context, authorities, mediaFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

					// The request codes CAPTURE_IMAGE (camera) and IMPORT_IMAGE (gallery) are how
					// FormsActivity tells the results apart, so they must stay in step with its result
					// handling.
					ActivityCompat.startActivityForResult((Activity) context, Intent.createChooser(intent, "Take Photo Using:"), MediaActions.CAPTURE_IMAGE, new Bundle());
				}
        else if (items[item].equals("Take Signature"))
        {
          // Records the current media name and file before opening the editor with no source
          // photo.
          mediaFile = getMediaFile(photoName + ".photo", items[item].toString());

          ((FormsActivity) context).fullscreenEdit(null, null, isDocusign);
        }
        else if (items[item].equals("Choose From Gallery"))
        {
					// Any image MIME type may be picked; no output file is prepared here, and the
					// result reaches the activity under IMPORT_IMAGE.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");

					ActivityCompat.startActivityForResult((Activity) context, Intent.createChooser(intent, "Select Picture:"), MediaActions.IMPORT_IMAGE, new Bundle());
				}
        else if (items[item].equals("Capture Signature"))
        {
					MyApplication.setCurrentMediaFile(new File(MyApplication.getNewFilePath(rowConstructor.getFormStructureId(), ".photo")));

					((FormsActivity) context).fullscreenEdit(null, null, isDocusign);
				}
				else if (items[item].equals("Cancel"))
        {
					dialog.dismiss();
				}
			}
		});

		builder.show();
	}

	private File getMediaFile(String photoName, String itemName)
  {
		File f;
		// Pictures/<formStructureId> inside the app's external files area.
		String subpath = android.os.Environment.DIRECTORY_PICTURES + File.separator + rowConstructor.getFormStructureId();
		File dir = context.getExternalFilesDir(subpath);
		File destination = new File(dir, photoName + ".photo");
		// When the name is taken, numbered names are built from imageName (not the passed name)
		// until one is free.
		if (destination.exists() && !itemName.equals("Remove Photo") && !itemName.equals("Cancel"))
		{
			int cntr = 0;
			while (destination.exists()) {
				cntr++;
				photoName = imageName + cntr;
				destination = new File(dir, photoName + ".photo");
			}
		}

		try
		{
			// createTempFile inserts random digits between prefix and suffix, so the real file
			// name differs from the name recorded below; on IOException f is null and is still
			// recorded and returned.
			f = File.createTempFile(photoName, ".photo", dir);
		} catch (IOException e) {
			f = null;
			e.printStackTrace();
		}

		MyApplication.setCurrentMediaName(photoName + ".photo");
		MyApplication.setCurrentMediaFile(f);

		return f;
	}

	public void getMediaForForm(int locID)
  {
		// Request shape: "params" holds the service's base parameters plus "Details", the Gson
		// JSON of a photo MediaDetails for this location, user and company; "method" and "id" name
		// the call.
		Map<String, Object> reqHashMap = new HashMap<>();
		Map<String, Object> paramsHashMap;
		NetworkClient client = new NetworkClient();
		paramsHashMap = client.getServiceParams();
		Gson gson = new Gson();
		MediaDetails downloadData = new MediaDetails();
		downloadData.setMediaType(Media.Photo);
		downloadData.setLocationID(locID);
		// Requires a current user to be set in MyApplication.
		downloadData.setUserID(MyApplication.getCurrentUser().getUserID());
		downloadData.setCompanyID(MyApplication.getCurrentUser().getCompanyID());

		paramsHashMap.put("Details", gson.toJson(downloadData));
		reqHashMap.put("params", paramsHashMap);
		reqHashMap.put("method", "DownloadMedia");
		reqHashMap.put("id", NetworkClient.SERVICE_GET_MEDIA_FOR_FORM);

		ServiceGetMediaForForm download = new ServiceGetMediaForForm(reqHashMap);
		// AsyncTask.execute must be called on the main thread.
		download.execute();
	}

	public void showDatePickerDialog(final TextView tv, int year, int month, int dayOfMonth)
	{
		// Callers pass a one-based month, while DatePickerDialog expects zero-based, so March
		// arrives as 3 and is passed as 2.
		new DatePickerDialog(context, getDateSetListener(tv), year, month-1, dayOfMonth).show();
	}

	private DatePickerDialog.OnDateSetListener getDateSetListener(final TextView tv)
	{
		return new DatePickerDialog.OnDateSetListener(){

			@Override
			public void onDateSet(DatePicker arg0, int year, int monthOfYear, int day)
			{
				String dateToSet;
				if(day < 10){
					dateToSet = "0" + day;
				}else{
					dateToSet = String.valueOf(day);
				}
				// monthOfYear is zero-based, so values below 9 are months 1 to 9 and get padded: 8
				// gives "/09", 9 gives "/10"; the year is not padded.
				if(monthOfYear < 9){
					dateToSet += "/0" + (monthOfYear + 1);
				}else{
					dateToSet += "/" + String.valueOf(monthOfYear + 1);
				}
				dateToSet += "/" + year;

				tv.setText(dateToSet);
			}
		};
	}

	public void showTimePickerDialog(final TextView tv, int hour, int minute)
	{
		// The final true selects the 24-hour picker.
		new TimePickerDialog(context, getTimeSetListener(tv), hour, minute, true).show();
	}

	private TimePickerDialog.OnTimeSetListener getTimeSetListener(final TextView tv)
	{
		return new TimePickerDialog.OnTimeSetListener(){

			@Override
			public void onTimeSet(TimePicker timePicker, int hour, int minute)
			{
				// The minute is padded but the hour is not, e.g. 7:05 is shown as "7:05" and not
				// "07:05".
				String minuteStr = (minute < 10) ? "0" + minute : String.valueOf(minute);
				// The default locale decides how the hour's digits are written.
				String timeToSet = String.format(Locale.getDefault(), "%d:%s", hour, minuteStr);

				tv.setText(timeToSet);
			}
		};
	}

	public class ServiceGetMediaForForm extends AsyncTask<Void, Void, JSONObject>
	{
		/*
		* Downloads the photo from the web service and saves it
		* into the current image view.
		*/
		Map<String, Object> reqHashMap;

		public ServiceGetMediaForForm(Map<String, Object> passedHashMap){
			reqHashMap = passedHashMap;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// With no context no progress dialog is created.
			if (context != null) {
				progress = new ProgressDialog(context, R.style.DarkPopUpTheme);
				progress.setTitle(R.string.please_wait);
				progress.setMessage(context.getString(R.string.downloading_image));
				progress.setCancelable(false);
				progress.show();
			}
		}

		@Override
		protected JSONObject doInBackground(Void... params)
		{
			NetworkClient client = new NetworkClient();
			// A null result from the form manager service means nothing
			// is done.
			return client.callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			super.onPostExecute(result);

			// Runs on the main thread after doInBackground returns.
			progress.dismiss();

			if (result != null) {
				try {
					// Expects {"result": {"success": "true", "media": {"data": base64}}}; a
					// missing success or data yields "" from optString and is skipped quietly,
					// while a missing media object throws JSONException.
					if (result.has("result")) {
						JSONObject resultObj = result.getJSONObject("result");
						JSONObject mediaObj = resultObj.getJSONObject("media");
						String successStr = resultObj.optString("success");
						if (successStr.equals("true")) {

							String data = mediaObj.optString("data");
							if (!data.equals("")) {
								saveAndSetBitmap(data);
							}
						}
					}
				} catch (Exception e) {
					// Any exception here, including runtime errors from saveAndSetBitmap, ends
					// with the download error toast.
					e.printStackTrace();
					Toast.makeText(context, R.string.image_download_error, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
}
