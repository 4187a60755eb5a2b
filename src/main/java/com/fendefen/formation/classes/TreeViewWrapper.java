package com.fendefen.formation.classes;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fendefen.formation.R;

/**
 * The view of one tree node: the node's own row on top, and below it the container
 * (R.id.node_items) that holds the child nodes. The children start hidden, as a node starts
 * collapsed; NodeView.toggle shows and hides them.
 */
public class TreeViewWrapper extends LinearLayout {

    private final LinearLayout nodeContainer;

    public TreeViewWrapper(Context context, int containerStyle) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        nodeContainer = new LinearLayout(context);
        nodeContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Styled children container, as TreeView does for its own container.
        Context itemsContext = context;
        // A style of 0 means none, so the plain context is used.
        if (containerStyle != 0) {
            itemsContext = new ContextThemeWrapper(context, containerStyle);
        }
        LinearLayout nodeItemsContainer = new LinearLayout(itemsContext);
        nodeItemsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The id lets node code find this children container through R.id.node_items.
        nodeItemsContainer.setId(R.id.node_items);
        nodeItemsContainer.setOrientation(LinearLayout.VERTICAL);
        nodeItemsContainer.setVisibility(View.GONE);

        // The row is added first so it stays above its children in this vertical layout.
        addView(nodeContainer);
        addView(nodeItemsContainer);
    }

    public void insertNodeView(View nodeView) {
        // Views added here line up in nodeContainer's orientation, which is left at the
        // LinearLayout default of horizontal.
        nodeContainer.addView(nodeView);
    }
}
