/*
 * Shows a document attached by the form's designer as a table row and gets it onto the screen:
 * initialiseRow works out where the file belongs in the form's media folder, shows its size when
 * present, and on a view tap either opens it or downloads it first. Downloading builds a
 * DownloadMedia request, runs it on an AsyncTask behind a non-cancellable progress dialog, writes
 * the Base64 payload to disk and then runs a callback. viewDocument and downloadDocument are
 * package-level statics that DocumentUploadRow also calls.
 */
package com.fendefen.formation.controls.ui.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.databinding.ViewDataBinding;

import com.google.gson.Gson;
import com.fendefen.formation.BuildConfig;
import com.fendefen.formation.R;
import com.fendefen.formation.classes.Document;
import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.controls.ui.uiConstructors.DocumentRowConstructor;
import com.fendefen.formation.databinding.DocumentRowBinding;
import com.fendefen.formation.enums.Media;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.helpers.NetworkClient;
import com.fendefen.formation.serviceClasses.MediaDetails;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A document attached to the form by its designer. The binding shows its name and description;
 * the view button downloads it on first use and opens it in a viewer app.
 */
public class DocumentRow extends CustomTableRow {
    private DocumentRowBinding mBinding;

    public DocumentRow(ViewDataBinding binding) {
        super(binding);
        // The same binding the base class holds, cast once so the row's own views can be reached
        // by name.
        mBinding = (DocumentRowBinding) binding;
    }

    @Override
    public DocumentRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        final Document document = ((DocumentRowConstructor) rowConstructor).getDocument();
        // Computed once per initialise, but existence is checked at each tap, so a file removed
        // later is fetched again.
        final File documentFile = getDocumentFile(document);
        showSize(documentFile);

        mBinding.viewButton.setOnClickListener(view -> {
            if (documentFile.exists()) {
                viewDocument(context, documentFile);
            } else {
                // The callback runs from onPostExecute on the main thread, so it may refresh the
                // size text and start the viewer.
                downloadDocument(context, Media.Document, document.docID, documentFile, () -> {
                    showSize(documentFile);
                    viewDocument(context, documentFile);
                });
            }
        });
    }

    /**
     * The document's place on the device: the form's media folder, under the document's own file
     * name (its id when it has none).
     */
    private File getDocumentFile(Document document) {
        File folder = new File(MyApplication.getMediaStorageDirectory() + File.separator + rowConstructor.getFormStructureId());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // E.g. an empty fileName with docID 42 stores the file as "42" inside the form's folder.
        return new File(folder, document.fileName.equals("") ? String.valueOf(document.docID) : document.fileName);
    }

    private void showSize(File documentFile) {
        mBinding.size.setText(documentFile.exists() ? Formatter.formatShortFileSize(context, documentFile.length()) : "");
    }

    /**
     * Opens the file in an app chosen by the user, handed over through the app's FileProvider.
     */
    static void viewDocument(Context context, File file) {
        // The extension comes from the file URI and is lower-cased for the lookup, e.g.
        // "Plans.PDF" gives "pdf"; an unknown extension leaves mimeType null and falls back to any
        // type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        // A content URI from the FileProvider under BuildConfig.AUTHORITY; the read-grant flag
        // below is what lets the chosen app open it.
        Uri uri = FileProvider.getUriForFile(context, BuildConfig.AUTHORITY, file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Open Document:"));
    }

    /**
     * Downloads the media at locationID (DownloadMedia) into target; onSaved runs once the file is
     * written.
     */
    static void downloadDocument(Context context, Media mediaType, int locationID, File target, Runnable onSaved) {
        Map<String, Object> reqHashMap = new HashMap<>();
        Map<String, Object> params = new NetworkClient().getServiceParams();

        MediaDetails mediaDetails = new MediaDetails();
        mediaDetails.setMediaType(mediaType);
        mediaDetails.setLocationID(locationID);
        mediaDetails.setUserID(MyApplication.getCurrentUser().getUserID());
        mediaDetails.setCompanyID(MyApplication.getCurrentUser().getCompanyID());

        // The media details travel as a JSON string under "Details", alongside the common service
        // parameters.
        params.put("Details", new Gson().toJson(mediaDetails));
        reqHashMap.put("params", params);
        reqHashMap.put("method", "DownloadMedia");
        reqHashMap.put("id", NetworkClient.SERVICE_GET_MEDIA_FOR_FORM);

        new ServiceGetMediaForForm(context, reqHashMap, target, onSaved).execute();
    }

    private static class ServiceGetMediaForForm extends AsyncTask<String, String, JSONObject> {
        private final Context context;
        private final Map<String, Object> reqHashMap;
        private final File target;
        private final Runnable onSaved;
        private ProgressDialog progress;

        ServiceGetMediaForForm(Context context, Map<String, Object> reqHashMap, File target, Runnable onSaved) {
            this.context = context;
            this.reqHashMap = reqHashMap;
            this.target = target;
            this.onSaved = onSaved;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context, R.style.DarkPopUpTheme);
            progress.setTitle(R.string.please_wait);
            progress.setMessage("Downloading Document...");
            // Not cancellable, so the user waits for the download's outcome before using the
            // screen again.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Runs off the main thread; its return value reaches onPostExecute unchanged.
            return new NetworkClient().callWebService(reqHashMap, NetworkClient.FORM_MANAGER_SERVICE);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // Dismissed first so every outcome below, success or toast, closes it.
            progress.dismiss();

            try {
                // A null response or a missing "result" or "media" object throws here and ends in
                // the toast below.
                JSONObject resultObj = response.getJSONObject("result");
                String mediaData = resultObj.getJSONObject("media").optString("data");
                if (resultObj.optString("success").equals("true") && !mediaData.equals("")) {
                    // Bytes go to a ".part" file first and are renamed into place, so target only
                    // exists once fully written and the exists() test in initialiseRow never opens
                    // a partial download.
                    File partial = new File(target.getPath() + ".part");
                    FileOutputStream fos = new FileOutputStream(partial);
                    fos.write(Base64.decode(mediaData, Base64.DEFAULT));
                    fos.close();
                    if (!partial.renameTo(target)) {
                        throw new IOException("Unable to save " + target);
                    }
                    // The return skips the failure toast; a "success" other than "true", empty
                    // data or any exception reaches it.
                    onSaved.run();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(context, "Unable to download the document", Toast.LENGTH_SHORT).show();
        }
    }
}
