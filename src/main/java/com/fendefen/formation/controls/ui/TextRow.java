/*
 * Binds a free-text form row that can also act as a phone field, a barcode field with Verhoeff
 * checking, a map location picker, a metadata display or a user-ID carrier. The mode depends on
 * rowConstructor and on the bound data and structure. The constructor wires the dial and map
 * buttons once per view holder. initialiseRow reconfigures visibility, filters, focus handling and
 * line layout on every bind, setting most options in both branches so a recycled view does not
 * keep the last row's state. A location picked on the map comes back through updateLocation.
 */
package com.fendefen.formation.controls.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Scroller;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.model.LatLng;
import com.fendefen.formation.activities.FormsActivity;
import com.fendefen.formation.classes.FormSetMetaValue;
import com.fendefen.formation.classes.Metadata;
import com.fendefen.formation.classes.Verhoeff;
import com.fendefen.formation.controls.ui.uiConstructors.TextRowConstructor;
import com.fendefen.formation.databinding.TextRowBinding;
import com.fendefen.formation.fragments.projectsearch.MapsDialogFragment;
import com.fendefen.formation.helpers.DecimalDigitsInputFilter;
import com.fendefen.formation.helpers.MyApplication;
import com.fendefen.formation.interfaces.ILocationSelectedListener;

import java.util.Objects;

public class TextRow extends CustomTableRow implements TextWatcher, ILocationSelectedListener {

    private final TextRowBinding mBinding;
    /**
     * True when the pattern is non-empty and contains no "@". It selects the digits-only filter in
     * initialiseRow.
     */
    private boolean isPhone;

    @Override
    public TextRowBinding getMBinding() {
        return mBinding;
    }

    public TextRow(ViewDataBinding b) {
        super(b);
        mBinding = (TextRowBinding) b;
        mBinding.rowEditText.addTextChangedListener(this);

        mBinding.phoneNumber.setOnClickListener(v -> {
            // The dial button does nothing unless a SIM is ready.
            if (!isTelephonyEnabled()) { // Check if telephony is enabled before proceeding
                return;
            }

            // Remove dashes from the phone number
            String cleanedPhoneNumber = mBinding.rowEditText.getText().toString().replaceAll("-", "");

            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + cleanedPhoneNumber));

            ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE);

            // Start the activity
            context.startActivity(intent);
        });
        mBinding.cmdMap.setOnClickListener(v -> showMapOnClickListener());
    }

    private boolean isTelephonyEnabled() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so a missing or locked SIM returns false.
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private void showMapOnClickListener() {
        MapsDialogFragment dialogFragment = new MapsDialogFragment();
        dialogFragment.setShowLocation(false);
        dialogFragment.setCancelable(true);
        dialogFragment.setListener(this);
        // Text longer than 10 characters is passed as the current location. For example, "-33.9,
        // 18.4" (11 characters) is preset, while shorter text opens the map without a preset.
        if (mBinding.rowEditText.getText().toString().length() > 10) {
            dialogFragment.setLocationSet(mBinding.rowEditText.getText().toString());
        }
        // Shown through the fragment manager of the activity returned by the static
        // FormsActivity.getInstance(), with no fragment tag.
        dialogFragment.show(FormsActivity.getInstance().getSupportFragmentManager(), null);
    }

    @Override
    public void initialiseRow() {
        // The new row's text goes in first: setSingleLine below sets the text again, and the
        // binding would store a recycled view's old text in this row's data.
        mBinding.executePendingBindings();
        mBinding.rowEditText.setTag(rowConstructor.getItemTag());
        if (mBinding.getData() != null && mBinding.getData().isShowGps()) {
            mBinding.cmdMap.setVisibility(View.VISIBLE);
        } else {
            mBinding.cmdMap.setVisibility(View.GONE);
        }

        // An empty pattern hides the phone button and clears the filters. The character-limit
        // block below sets the filters again in either case.
        if (((TextRowConstructor) rowConstructor).getsPattern().toString().equals("")) {
            mBinding.phoneNumber.setVisibility(View.GONE);
            isPhone = false;
            mBinding.rowEditText.setFilters(new InputFilter[]{});
        } else {
            // A pattern containing "@" still shows the phone button, but without the digits-only
            // filter.
            if (!((TextRowConstructor) rowConstructor).getsPattern().toString().contains("@")) {
                isPhone = true;
            } else {
                isPhone = false;
            }
            mBinding.phoneNumber.setVisibility(View.VISIBLE);
        }

        if (mBinding.getData() != null && mBinding.getData().isBarcode()) {
            // On focus loss, non-empty text that fails the Verhoeff check, or throws while being
            // checked, is cleared and the user is told to re-enter it.
            mBinding.rowEditText.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    if (mBinding.rowEditText.getText().toString().length() > 0) {
                        try {
                            if (!Verhoeff.validateVerhoeff(mBinding.rowEditText.getText().toString())) {
                                mBinding.rowEditText.setText("");
                                Toast.makeText(context, "Incorrect barcode entered, please re-enter the barcode", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            mBinding.rowEditText.setText("");
                            Toast.makeText(context, "Incorrect barcode entered, please re-enter the barcode", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else {
            // Removes a barcode listener left on this view by an earlier binding.
            mBinding.rowEditText.setOnFocusChangeListener(null);
        }

        // A limit of 0 means no length limit. Phone rows also get the DecimalDigitsInputFilter
        // with a limit of 0 that NumericRow uses for whole numbers.
        if (((TextRowConstructor) rowConstructor).getCharacterLimit() != 0) {
            if (isPhone) {
                mBinding.rowEditText.setFilters(new InputFilter[]{
                        new DecimalDigitsInputFilter(0),
                        new InputFilter.LengthFilter(((TextRowConstructor) rowConstructor)
                                .getCharacterLimit())
                });
            } else {
                mBinding.rowEditText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(((TextRowConstructor) rowConstructor)
                                .getCharacterLimit())
                });
            }
        } else {
            if (isPhone) {
                mBinding.rowEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(0)});
            } else {
                mBinding.rowEditText.setFilters(new InputFilter[]{});
            }
        }

        // When the structure names a metadata item, the field allows up to five scrolling lines.
        // Its text comes from the current metadata values whose id matches the metadata entry with
        // that description.
        if (mBinding.getStructure().getMetaDataItem().length() > 0) {
            mBinding.rowEditText.setScroller(new Scroller(context));
            mBinding.rowEditText.setVerticalScrollBarEnabled(true);
            mBinding.rowEditText.setMinLines(1);
            mBinding.rowEditText.setMaxLines(5);
            mBinding.rowEditText.setMovementMethod(new ScrollingMovementMethod());
            mBinding.rowEditText.setEnabled(true);
            mBinding.rowEditText.setSingleLine(false);
            for (Metadata metadata : MyApplication.getCurrentMetaData()) {
                if (Objects.equals(metadata.getDescription(), mBinding.getStructure().getMetaDataItem())) {
                    for (FormSetMetaValue formSetMetaValue : MyApplication.getCurrentMetaValues()) {
                        if (metadata.getId() == formSetMetaValue.getMetaDataId()) {
                            // If several values match, the last one in the list is the one left in
                            // the field.
                            mBinding.rowEditText.setText(formSetMetaValue.getValue());
                        }
                    }
                }
            }
        } else {
            // Resets the single-line layout that a recycled metadata row may have switched off.
            mBinding.rowEditText.setVerticalScrollBarEnabled(false);
            mBinding.rowEditText.setMinLines(1);
            mBinding.rowEditText.setMaxLines(1);
            mBinding.rowEditText.setMovementMethod(new ScrollingMovementMethod());
            mBinding.rowEditText.setSingleLine(true);
        }
        // Rows flagged for the user ID overwrite the bound value with the current user's id on
        // every bind.
        if (mBinding.getStructure().getUserId()) {
            mBinding.getData().setValue(String.valueOf(MyApplication.getCurrentUser().getUserID()));
        }
    }

    /**
     * All three watcher callbacks are empty, so the watcher added in the constructor does not
     * change the text or the data.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void updateLocation(LatLng latlng) {
        // The location is written only when the structure has no metadata item, or the item is the
        // literal string "null". This keeps metadata rows from being overwritten.
        if (!(mBinding.getStructure().getMetaDataItem().length() > 0)
                || mBinding.getStructure().getMetaDataItem().equals("null")) {
            if (latlng != null) {
                // For example, a point at latitude -33.9 and longitude 18.4 becomes "-33.9, 18.4".
                // A null location leaves the text unchanged.
                mBinding.rowEditText.setText(String.format("%s, %s", latlng.latitude, latlng.longitude));
            }
        }
    }
}
