package com.fendefen.formation.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows the whole text of a notification's message or response over the notifications list.
 * Back (or Close) returns to the list.
 */
public class NotificationTextShow extends Fragment {
    /**
     * Key of the text in the fragment's arguments. setText writes it and onCreateView reads it.
     */
    private static final String TEXT = "text";

    /**
     * Must be called before the fragment is added; the text is kept in its arguments.
     */
    public void setText(String text) {
        // The text is kept in the arguments because the framework restores them when it recreates
        // the fragment. A plain field would come back empty.
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Taps must not reach the list underneath
        layout.setClickable(true);

        ScrollView scrollView = new ScrollView(getContext());
        TextView textView = new TextView(getContext());
        textView.setPadding(30, 30, 30, 30);
        textView.setTextColor(Color.BLACK);
        textView.setTextIsSelectable(true);
        // If there are no arguments, or no text under the key, the view shows an empty string
        // instead of null.
        textView.setText(getArguments() != null ? getArguments().getString(TEXT, "") : "");
        scrollView.addView(textView);
        // Height 0 with weight 1 gives the scroll view all the height the Close button leaves, so
        // long text scrolls and never pushes the button off screen.
        layout.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button closeButton = new Button(getContext());
        closeButton.setText("Close");
        closeButton.setOnClickListener(v -> getParentFragmentManager().popBackStack());
        layout.addView(closeButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
