package com.fendefen.formation.controls.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.controls.ui.CustomTableRow;
import com.fendefen.formation.databinding.DocumentUploadRowBinding;
import com.fendefen.formation.enums.MediaActions;
import com.fendefen.formation.helpers.MyApplication;

import java.io.File;

/**
 * A document supplied by the user. Its value (bound to the document view) is the document's uuid
 * or location id. The insert button picks a document on the device, the download button fetches
 * one that is only on the server, and the view button opens the local file.
 */
public class DocumentUploadRow extends CustomTableRow {
    private DocumentUploadRowBinding mBinding;
    private String documentName = "";

    public DocumentUploadRow(ViewDataBinding binding) {
        super(binding);
        mBinding = (DocumentUploadRowBinding) binding;
        // BindingAdapters.setScr shows and hides the buttons through the view, so the view must
        // hold them before the first bind.
        mBinding.documentView.setDownloadButton(mBinding.downloadButton);
        mBinding.documentView.setInsertButton(mBinding.insertButton);
        mBinding.documentView.setViewButton(mBinding.viewButton);
    }

    @Override
    public DocumentUploadRowBinding getMBinding() {
        return mBinding;
    }

    @Override
    public void initialiseRow() {
        // Base name for saved files: item tag, a hyphen, then the label, e.g. "A1-Plans".
        documentName = rowConstructor.getItemTag() + "-" + rowConstructor.getLabel();

        mBinding.insertButton.setOnClickListener(view -> insertDocument());
        mBinding.viewButton.setOnClickListener(view ->
                DocumentRow.viewDocument(context, new File(mBinding.documentView.getSrc())));
        mBinding.downloadButton.setOnClickListener(view -> downloadDocument());
    }

    /**
     * The form's media folder, which also becomes the current media folder.
     */
    private File getDocumentFolder() {
        // The same folder DocumentRow uses for the form's documents.
        File folder = new File(MyApplication.getMediaStorageDirectory() + File.separator + rowConstructor.getFormStructureId());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Lets the user pick a document. The activity's result handler (request IMPORT_DOCUMENT) copies
     * it into the current media folder under the current media name and hands its path to the
     * current view's addMediaToDb.
     */
    private void insertDocument() {
        // The result handler reads these three values later, so they must be set before the
        // chooser starts.
        MyApplication.setCurrentView(mBinding.documentView);
        MyApplication.setCurrentMediaFile(getDocumentFolder());
        MyApplication.setCurrentMediaName(documentName);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // context must be an Activity, or the cast throws ClassCastException. The result comes
        // back to that activity under IMPORT_DOCUMENT.
        ActivityCompat.startActivityForResult((Activity) context, Intent.createChooser(intent, "Select Document:"),
                MediaActions.IMPORT_DOCUMENT, new Bundle());
    }

    /**
     * Fetches the document at the view's location id, records it as the row's media and then
     * offers it for viewing.
     */
    private void downloadDocument() {
        final DocumentView documentView = mBinding.documentView;
        // A free name is found by counting, e.g. "A1-Plans" exists, so "A1-Plans1".
        File target = new File(getDocumentFolder(), documentName);
        int count = 0;
        // No extension is added: "A1-Plans", then "A1-Plans1", "A1-Plans2" and so on.
        while (target.exists()) {
            count = count + 1;
            target = new File(getDocumentFolder(), documentName + count);
        }
        // A final copy for the lambda, since target is reassigned in the loop.
        final File documentFile = target;

        // The callback runs only after a successful save. On failure only the toast shows, and the
        // buttons stay as they were.
        DocumentRow.downloadDocument(context, documentView.getMediaType(), documentView.getLocationID(), documentFile, () -> {
            // Status 1: the document is already on the server.
            documentView.addMediaToDb(context, documentFile.getAbsolutePath(), 1);
            documentView.setUserMediaLoaded(true);
            documentView.setOnlineImage(false);
            // The document is now local, so the view button replaces the download button.
            mBinding.downloadButton.setVisibility(View.GONE);
            mBinding.viewButton.setVisibility(View.VISIBLE);
        });
    }
}
