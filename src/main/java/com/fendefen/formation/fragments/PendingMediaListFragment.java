/*
 * Lists the pending media of one form, two per row. The form comes from the "startedForm"
 * argument. Its pending media, for the current user, are read from the database, and its name goes
 * into the action bar title. The items are then paired into DoubleMedia rows for
 * PendingMediaListAdapter in a white ListView.
 */
package com.fendefen.formation.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendefen.formation.adapters.PendingMediaListAdapter;
import com.fendefen.formation.classes.DoubleMedia;
import com.fendefen.formation.classes.FormMedia;
import com.fendefen.formation.classes.UserForm;
import com.fendefen.formation.helpers.DatabaseHelper;
import com.fendefen.formation.helpers.MyApplication;

import java.util.ArrayList;

/**
 * The media of one form ("startedForm") that are still waiting to be uploaded, two to a row.
 */
public class PendingMediaListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments or a form, the list stays empty and the title is left unchanged.
        UserForm startedForm = getArguments() == null ? null : (UserForm) getArguments().getSerializable("startedForm");

        ArrayList<FormMedia> pendingMedia = new ArrayList<>();
        if (startedForm != null) {
            DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
            if (dbHelper.open()) {
                // If the database can't be opened, the empty list is kept.
                pendingMedia = dbHelper.getPendingMediaByLocalFormID(MyApplication.getCurrentUser().getUserID(), startedForm.getId());
                dbHelper.close();
            }
            if (getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Pending Media: " + startedForm.getName());
            }
        }

        // Pairs for the adapter's two columns; an odd last item gets an empty partner, which the
        // adapter leaves blank
        ArrayList<DoubleMedia> rows = new ArrayList<>();
        DoubleMedia row = null;
        // Five items give three rows: first and second, third and fourth, and the fifth with an
        // empty partner.
        for (FormMedia media : pendingMedia) {
            // Null entries are skipped without breaking the pairing.
            if (media == null) {
                continue;
            }
            if (row == null) {
                row = new DoubleMedia();
                row.firstMedia = media;
                rows.add(row);
            } else {
                row.secondMedia = media;
                // Resetting to null makes the next item start a new row.
                row = null;
            }
        }
        if (row != null) {
            row.secondMedia = new FormMedia();
        }

        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new PendingMediaListAdapter(getActivity(), rows));
        return listView;
    }
}
