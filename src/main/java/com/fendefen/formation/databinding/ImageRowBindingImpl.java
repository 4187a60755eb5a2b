/*
 * Binds one row layout to two variables: a row-description object that supplies a label, a tooltip
 * and a required flag, and a row data object whose srcs list feeds twenty image views by position.
 * The setters record which variable changed as bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits and refreshes only the matching views: bit
 * 0x1 covers the description, 0x2 the data, and 0x4 (set on construction and by invalidateAll)
 * covers everything and also installs the per-view listeners. Each listener works in the other
 * direction, copying an image view's current source string back into the list entry at the same
 * position.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.BindingAdapters;

/**
 * Concrete binding for the image row. It reads the two variables mStructure and mData, pushes
 * their values into the views handed to the superclass constructor, and keeps twenty write-back
 * listeners, one per image view.
 */
public class ImageRowBindingImpl extends ImageRowBinding  {

    /**
     * No layouts are included inside this row, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have an id but no binding expression to their slot in the bindings
     * array. Expression-bound views fill slots 0 to 23: the root, three text views and twenty
     * image views. These four views take slots 24 to 27, which is why mapBindings is asked for 28
     * slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null means the layout holds no included sub-layouts for mapBindings to resolve.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // expandCollapseImage lands in slot 24, which the private constructor passes on as an
        // ImageView.
        sViewsWithIds.put(R.id.expandCollapseImage, 24);
        // imageLayout lands in slot 25, which the private constructor passes on as a LinearLayout.
        sViewsWithIds.put(R.id.imageLayout, 25);
        // addImageButton lands in slot 26, which the private constructor passes on as a
        // CustomButton.
        sViewsWithIds.put(R.id.addImageButton, 26);
        // imageErrorImage lands in slot 27, which the private constructor passes on as an
        // ImageView.
        sViewsWithIds.put(R.id.imageErrorImage, 27);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private InverseBindingListener imageView1srcAttrChanged = new InverseBindingListener() {
        // Runs when imageView1 reports a changed source. The new string is read through
        // BindingAdapters.getSrc and stored on entry 0 of data.srcs, the same entry
        // executeBindings pushes into imageView1.
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(0).src
            //         is data.srcs.get(0).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView1);
            // localize variables for thread safety
            // data.srcs.get(0)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet0 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            // With no data object set, the string just read from the view is dropped; nothing is
            // kept for a later setData.
            if (dataJavaLangObjectNull) {


                // srcs is fetched on every callback rather than cached, so a list replaced on the
                // data object is picked up by the next change.
                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                // A data object whose srcs is null also ends the callback without writing
                // anything.
                if (dataSrcsJavaLangObjectNull) {


                    // getFromList yields null rather than throwing when index 0 is beyond the end,
                    // so an empty srcs list makes this callback do nothing.
                    dataSrcsGet0 = getFromList(dataSrcs, 0);


                    // A null element stored at position 0 is skipped the same way, so the view's
                    // value has nowhere to go.
                    if ((dataSrcsGet0) != (null)) {
                        // Only setSrc is called and mDirtyFlags is left alone, so this write-back
                        // does not itself schedule another pass of executeBindings.
                        dataSrcsGet0.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView10, which is paired with index 9 because view numbers start at 1 while
     * list indices start at 0.
     */
    private InverseBindingListener imageView10srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(9).src
            //         is data.srcs.get(9).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView10);
            // localize variables for thread safety
            // data.srcs.get(9)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet9 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            // If mData is null when imageView10 changes, the method returns without any effect.
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // A srcs list of nine entries or fewer has no index 9, so getFromList returns
                    // null and the value read from imageView10 is discarded.
                    dataSrcsGet9 = getFromList(dataSrcs, 9);


                    if ((dataSrcsGet9) != (null)) {
                        dataSrcsGet9.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView11, which writes into index 10 of data.srcs.
     */
    private InverseBindingListener imageView11srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(10).src
            //         is data.srcs.get(10).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView11);
            // localize variables for thread safety
            // data.srcs.get(10)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet10 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Worked case: a srcs list of eleven entries has indices 0 to 10, so this
                    // lookup succeeds and entry 10 receives the string. With ten entries it
                    // returns null and nothing is written.
                    dataSrcsGet10 = getFromList(dataSrcs, 10);


                    if ((dataSrcsGet10) != (null)) {
                        dataSrcsGet10.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView12, which targets index 11. The whole chain of data, srcs and element
     * must be non-null for the string to be kept.
     */
    private InverseBindingListener imageView12srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(11).src
            //         is data.srcs.get(11).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView12);
            // localize variables for thread safety
            // data.srcs.get(11)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet11 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Needs at least twelve entries in srcs, since index 11 is the twelfth
                    // position.
                    dataSrcsGet11 = getFromList(dataSrcs, 11);


                    if ((dataSrcsGet11) != (null)) {
                        dataSrcsGet11.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView13, which writes into index 12. It is attached by
     * BindingAdapters.setSrcListener only while bit 0x4 is being processed.
     */
    private InverseBindingListener imageView13srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(12).src
            //         is data.srcs.get(12).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView13);
            // localize variables for thread safety
            // data.srcs.get(12)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet12 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Fewer than thirteen entries in srcs make this lookup null, so the change
                    // from imageView13 is silently ignored.
                    dataSrcsGet12 = getFromList(dataSrcs, 12);


                    if ((dataSrcsGet12) != (null)) {
                        dataSrcsGet12.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView14, which targets index 13 of data.srcs.
     */
    private InverseBindingListener imageView14srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(13).src
            //         is data.srcs.get(13).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView14);
            // localize variables for thread safety
            // data.srcs.get(13)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet13 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // At least fourteen entries are needed for index 13 to exist; otherwise
                    // getFromList returns null.
                    dataSrcsGet13 = getFromList(dataSrcs, 13);


                    if ((dataSrcsGet13) != (null)) {
                        dataSrcsGet13.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView15, which writes its string into entry 14.
     */
    private InverseBindingListener imageView15srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(14).src
            //         is data.srcs.get(14).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView15);
            // localize variables for thread safety
            // data.srcs.get(14)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet14 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Needs fifteen or more entries in srcs, since index 14 is the fifteenth
                    // position.
                    dataSrcsGet14 = getFromList(dataSrcs, 14);


                    if ((dataSrcsGet14) != (null)) {
                        dataSrcsGet14.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView16, which targets index 15 and follows the same three-step null chain
     * as the other listeners.
     */
    private InverseBindingListener imageView16srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(15).src
            //         is data.srcs.get(15).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView16);
            // localize variables for thread safety
            // data.srcs.get(15)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet15 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // A sixteen-entry list is the smallest whose index 15 exists for imageView16
                    // to write into.
                    dataSrcsGet15 = getFromList(dataSrcs, 15);


                    if ((dataSrcsGet15) != (null)) {
                        dataSrcsGet15.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView17, which writes into index 16 of data.srcs.
     */
    private InverseBindingListener imageView17srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(16).src
            //         is data.srcs.get(16).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView17);
            // localize variables for thread safety
            // data.srcs.get(16)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet16 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Seventeen entries are required here; a shorter list turns this into a no-op.
                    dataSrcsGet16 = getFromList(dataSrcs, 16);


                    if ((dataSrcsGet16) != (null)) {
                        dataSrcsGet16.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView18, which targets index 17.
     */
    private InverseBindingListener imageView18srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(17).src
            //         is data.srcs.get(17).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView18);
            // localize variables for thread safety
            // data.srcs.get(17)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet17 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // With eighteen or more entries, element 17 is found and its setSrc receives
                    // the view's string.
                    dataSrcsGet17 = getFromList(dataSrcs, 17);


                    if ((dataSrcsGet17) != (null)) {
                        dataSrcsGet17.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView19, which writes into index 18.
     */
    private InverseBindingListener imageView19srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(18).src
            //         is data.srcs.get(18).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView19);
            // localize variables for thread safety
            // data.srcs.get(18)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet18 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Index 18 exists only when srcs holds at least nineteen entries.
                    dataSrcsGet18 = getFromList(dataSrcs, 18);


                    if ((dataSrcsGet18) != (null)) {
                        dataSrcsGet18.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView2, which writes into index 1, the second list position.
     */
    private InverseBindingListener imageView2srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(1).src
            //         is data.srcs.get(1).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView2);
            // localize variables for thread safety
            // data.srcs.get(1)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet1 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // A single-entry list has no index 1, so imageView2's change is dropped while
                    // imageView1's still reaches entry 0.
                    dataSrcsGet1 = getFromList(dataSrcs, 1);


                    if ((dataSrcsGet1) != (null)) {
                        dataSrcsGet1.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView20, which writes into index 19, the highest position any view uses.
     * Only a list of twenty or more entries can receive it, and entries past index 19 are never
     * touched by this binding.
     */
    private InverseBindingListener imageView20srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(19).src
            //         is data.srcs.get(19).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView20);
            // localize variables for thread safety
            // data.srcs.get(19)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet19 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // For example, with exactly twenty entries index 19 is the last one and is
                    // updated; with nineteen it is missing and getFromList returns null.
                    dataSrcsGet19 = getFromList(dataSrcs, 19);


                    if ((dataSrcsGet19) != (null)) {
                        dataSrcsGet19.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView3, which targets index 2.
     */
    private InverseBindingListener imageView3srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(2).src
            //         is data.srcs.get(2).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView3);
            // localize variables for thread safety
            // data.srcs.get(2)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet2 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Needs at least three entries in srcs for index 2 to resolve.
                    dataSrcsGet2 = getFromList(dataSrcs, 2);


                    if ((dataSrcsGet2) != (null)) {
                        dataSrcsGet2.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView4, which writes into index 3 of data.srcs.
     */
    private InverseBindingListener imageView4srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(3).src
            //         is data.srcs.get(3).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView4);
            // localize variables for thread safety
            // data.srcs.get(3)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet3 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // A three-entry list stops here, since its last index is 2.
                    dataSrcsGet3 = getFromList(dataSrcs, 3);


                    if ((dataSrcsGet3) != (null)) {
                        dataSrcsGet3.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView5, which targets index 4.
     */
    private InverseBindingListener imageView5srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(4).src
            //         is data.srcs.get(4).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView5);
            // localize variables for thread safety
            // data.srcs.get(4)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet4 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Index 4 needs a list of five or more entries; otherwise the callback writes
                    // nothing.
                    dataSrcsGet4 = getFromList(dataSrcs, 4);


                    if ((dataSrcsGet4) != (null)) {
                        dataSrcsGet4.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView6, which writes into index 5.
     */
    private InverseBindingListener imageView6srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(5).src
            //         is data.srcs.get(5).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView6);
            // localize variables for thread safety
            // data.srcs.get(5)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet5 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Six or more entries are needed for imageView6's value to be stored.
                    dataSrcsGet5 = getFromList(dataSrcs, 5);


                    if ((dataSrcsGet5) != (null)) {
                        dataSrcsGet5.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView7, which targets index 6.
     */
    private InverseBindingListener imageView7srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(6).src
            //         is data.srcs.get(6).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView7);
            // localize variables for thread safety
            // data.srcs.get(6)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet6 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Needs seven entries for index 6 to exist.
                    dataSrcsGet6 = getFromList(dataSrcs, 6);


                    if ((dataSrcsGet6) != (null)) {
                        dataSrcsGet6.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView8, which writes into index 7.
     */
    private InverseBindingListener imageView8srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(7).src
            //         is data.srcs.get(7).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView8);
            // localize variables for thread safety
            // data.srcs.get(7)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet7 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Eight entries are the minimum for element 7 to be found.
                    dataSrcsGet7 = getFromList(dataSrcs, 7);


                    if ((dataSrcsGet7) != (null)) {
                        dataSrcsGet7.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Listener for imageView9, which targets index 8. It is the last of the twenty listeners, all
     * of which are installed together in executeBindings.
     */
    private InverseBindingListener imageView9srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs.get(8).src
            //         is data.srcs.get(8).setSrc((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = BindingAdapters.getSrc(imageView9);
            // localize variables for thread safety
            // data.srcs.get(8)
            com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet8 = null;
            // data.srcs
            java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            com.fendefen.formation.controls.data.ImageRowData data = mData;

            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {


                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {


                    // Index 8 requires at least nine entries in srcs.
                    dataSrcsGet8 = getFromList(dataSrcs, 8);


                    if ((dataSrcsGet8) != (null)) {
                        dataSrcsGet8.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x4
     * alone, which still passes all three mask checks in executeBindings, so the first pass binds
     * everything.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public constructor. mapBindings walks the inflated root and fills a 28-slot array with the
     * expression-bound views and the id-only views listed in sViewsWithIds.
     */
    public ImageRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the slot array. The literal 1 passed to the superclass is the count of observable
     * fields this binding tracks, which matches the single registration slot 0 used by
     * setStructure.
     */
    private ImageRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.fendefen.formation.classes.customViews.CustomButton) bindings[26]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[25]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[4]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[13]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[14]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[15]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[16]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[17]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[18]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[19]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[20]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[21]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[22]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[5]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[23]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[6]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[7]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[8]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[9]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[10]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[11]
            , (com.fendefen.formation.controls.ui.media.MyImageView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Each bound view's tag is cleared after mapBindings has used it to locate the view in the
        // hierarchy.
        this.imageView1.setTag(null);
        this.imageView10.setTag(null);
        this.imageView11.setTag(null);
        this.imageView12.setTag(null);
        this.imageView13.setTag(null);
        this.imageView14.setTag(null);
        this.imageView15.setTag(null);
        this.imageView16.setTag(null);
        this.imageView17.setTag(null);
        this.imageView18.setTag(null);
        this.imageView19.setTag(null);
        this.imageView2.setTag(null);
        this.imageView20.setTag(null);
        this.imageView3.setTag(null);
        this.imageView4.setTag(null);
        this.imageView5.setTag(null);
        this.imageView6.setTag(null);
        this.imageView7.setTag(null);
        this.imageView8.setTag(null);
        this.imageView9.setTag(null);
        // Slot 0 of the bindings array holds the root LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        // Associates this binding with its root view so the binding can later be looked up from
        // that view.
        setRootTag(root);
        // Replaces the all-ones start value with 0x4 and requests a rebind, so the first pass
        // fills every view and installs the listeners.
        invalidateAll();
    }

    /**
     * Forces a complete refresh on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone already passes the 0x5, 0x6 and 0x4 masks in
                // executeBindings, so any earlier pending bits add nothing.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings; the bits set above decide what it refreshes.
        requestRebind();
    }

    /**
     * Reports whether a pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts as pending, including 0x4 from invalidateAll. The check
            // takes the same lock the setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 1 are the same values setStructure and setData pass to notifyPropertyChanged.
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.ImageRowData) variable);
        }
        else {
            // An id that matches neither variable leaves both untouched and makes the method
            // return false.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the row description and arranges to hear its property changes.
     */
    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Registering under local field 0 makes change callbacks from this object arrive at
        // onFieldChange with localFieldId 0. Passing a new object replaces the earlier
        // registration.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // Bit 0x1 reruns only the block that sets title, tooltip and the required marker.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        // Asks for a pass; the actual view updates happen later in executeBindings.
        super.requestRebind();
    }
    /**
     * Stores the row data whose srcs list drives the twenty image views.
     */
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.ImageRowData Data) {
        // Unlike setStructure, no registration is made here. Changes made inside the data object
        // or its srcs list do not trigger a rebind; only calling setData again, or invalidateAll,
        // does.
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 reruns only the twenty source assignments; the listeners stay as already
            // installed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called by the base class when an observed object reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, so any other id returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    /**
     * Marks the description dirty for a whole-object change.
     */
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true. A change reported with any other field id
        // returns false and leaves the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes to the views, choosing blocks by the dirty bits captured at entry.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and zeroed under the lock. A setter that runs while views are being
        // updated therefore sets fresh bits and requests another pass instead of having its change
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables for Structure
        java.lang.String structureTooltip = null;
        java.lang.Boolean structureRequired = null;
        boolean structureRequiredBoolean = false;
        // Holds View.VISIBLE or View.GONE. It is read only under the same 0x5 mask that assigns
        // it, so the initial 0 is never used.
        int structureRequiredBooleanViewVISIBLEViewGONE = 0;
        java.lang.String structureLabel = null;
        // Structure
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        // Data
        com.fendefen.formation.controls.data.ImageRowData data = mData;

        // Mask 0x5 means the description changed or a full refresh is due. For example, dirtyFlags
        // of 0x2 from setData alone gives 0x2 & 0x5 = 0, so this block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null structure, label, tooltip and required all stay null, so both text
                // views receive null and the marker ends up hidden.
                if (structure != null) {
                    // read Structure.tooltip
                    structureTooltip = structure.getTooltip();
                    // read Structure.required
                    structureRequired = structure.getRequired();
                    // read Structure.label
                    structureLabel = structure.getLabel();
                }


                // read safeUnbox(Structure.required)
                structureRequiredBoolean = androidx.databinding.ViewDataBinding.safeUnbox(structureRequired);
            // safeUnbox turns a null required value into false, so a description without the flag
            // behaves as not required. The extra bits record in the local copy which branch was
            // taken.
            if((dirtyFlags & 0x5L) != 0) {
                if(structureRequiredBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(Structure.required) ? View.VISIBLE : View.GONE
                structureRequiredBooleanViewVISIBLEViewGONE = ((structureRequiredBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x6 covers a data change or a full refresh. setStructure alone (0x1) gives 0x1 &
        // 0x6 = 0, so all twenty source assignments are skipped.
        if ((dirtyFlags & 0x6L) != 0) {

        // data.srcs.get(15).src
        java.lang.String dataSrcsGet15Src = null;
        // data.srcs.get(13).src
        java.lang.String dataSrcsGet13Src = null;
        // data.srcs.get(8)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet8 = null;
        // data.srcs.get(4)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet4 = null;
        // data.srcs.get(19).src
        java.lang.String dataSrcsGet19Src = null;
        // data.srcs.get(15)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet15 = null;
        // data.srcs
        java.util.ArrayList<com.fendefen.formation.controls.ui.media.ImageTrigger> dataSrcs = null;
        // data.srcs.get(17).src
        java.lang.String dataSrcsGet17Src = null;
        // data.srcs.get(17)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet17 = null;
        // data.srcs.get(6)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet6 = null;
        // data.srcs.get(11).src
        java.lang.String dataSrcsGet11Src = null;
        // data.srcs.get(3)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet3 = null;
        // data.srcs.get(10).src
        java.lang.String dataSrcsGet10Src = null;
        // data.srcs.get(14).src
        java.lang.String dataSrcsGet14Src = null;
        // data.srcs.get(12).src
        java.lang.String dataSrcsGet12Src = null;
        // data.srcs.get(18).src
        java.lang.String dataSrcsGet18Src = null;
        // data.srcs.get(8).src
        java.lang.String dataSrcsGet8Src = null;
        // data.srcs.get(9)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet9 = null;
        // data.srcs.get(0).src
        java.lang.String dataSrcsGet0Src = null;
        // data.srcs.get(5)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet5 = null;
        // data.srcs.get(5).src
        java.lang.String dataSrcsGet5Src = null;
        // data.srcs.get(2).src
        java.lang.String dataSrcsGet2Src = null;
        // data.srcs.get(3).src
        java.lang.String dataSrcsGet3Src = null;
        // data.srcs.get(10)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet10 = null;
        // data.srcs.get(0)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet0 = null;
        // data.srcs.get(11)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet11 = null;
        // data.srcs.get(16).src
        java.lang.String dataSrcsGet16Src = null;
        // data.srcs.get(19)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet19 = null;
        // data.srcs.get(16)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet16 = null;
        // data.srcs.get(7).src
        java.lang.String dataSrcsGet7Src = null;
        // data.srcs.get(1)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet1 = null;
        // data.srcs.get(18)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet18 = null;
        // data.srcs.get(13)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet13 = null;
        // data.srcs.get(14)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet14 = null;
        // data.srcs.get(6).src
        java.lang.String dataSrcsGet6Src = null;
        // data.srcs.get(1).src
        java.lang.String dataSrcsGet1Src = null;
        // data.srcs.get(2)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet2 = null;
        // data.srcs.get(7)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet7 = null;
        // data.srcs.get(4).src
        java.lang.String dataSrcsGet4Src = null;
        // data.srcs.get(12)
        com.fendefen.formation.controls.ui.media.ImageTrigger dataSrcsGet12 = null;
        // data.srcs.get(9).src
        java.lang.String dataSrcsGet9Src = null;
        // data.srcs != null
        boolean dataSrcsJavaLangObjectNull = false;
        // data != null
        boolean dataJavaLangObjectNull = false;



        // Without data, or with a null srcs list, every source string stays null, and each image
        // view still receives null from the calls below.
        dataJavaLangObjectNull = (data) != (null);
        if (dataJavaLangObjectNull) {


            dataSrcs = data.getSrcs();

            dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
            // Inside this branch, all twenty positions are looked up once and each element's
            // source is read a single time.
            if (dataSrcsJavaLangObjectNull) {


                // getFromList returns null for an index beyond the end instead of throwing. With a
                // five-entry list, indices 5 to 19 come back null, so imageView6 through
                // imageView20 are given null sources.
                dataSrcsGet8 = getFromList(dataSrcs, 8);
                dataSrcsGet0 = getFromList(dataSrcs, 0);
                dataSrcsGet15 = getFromList(dataSrcs, 15);
                dataSrcsGet4 = getFromList(dataSrcs, 4);
                dataSrcsGet19 = getFromList(dataSrcs, 19);
                dataSrcsGet11 = getFromList(dataSrcs, 11);
                dataSrcsGet3 = getFromList(dataSrcs, 3);
                dataSrcsGet17 = getFromList(dataSrcs, 17);
                dataSrcsGet6 = getFromList(dataSrcs, 6);
                dataSrcsGet13 = getFromList(dataSrcs, 13);
                dataSrcsGet12 = getFromList(dataSrcs, 12);
                dataSrcsGet5 = getFromList(dataSrcs, 5);
                dataSrcsGet14 = getFromList(dataSrcs, 14);
                dataSrcsGet7 = getFromList(dataSrcs, 7);
                dataSrcsGet10 = getFromList(dataSrcs, 10);
                dataSrcsGet18 = getFromList(dataSrcs, 18);
                dataSrcsGet16 = getFromList(dataSrcs, 16);
                dataSrcsGet1 = getFromList(dataSrcs, 1);
                dataSrcsGet9 = getFromList(dataSrcs, 9);
                dataSrcsGet2 = getFromList(dataSrcs, 2);


                // A null element inside the list is treated like a missing one: its string stays
                // null.
                if ((dataSrcsGet8) != (null)) {
                    dataSrcsGet8Src = dataSrcsGet8.getSrc();
                }
                if ((dataSrcsGet0) != (null)) {
                    dataSrcsGet0Src = dataSrcsGet0.getSrc();
                }
                if ((dataSrcsGet15) != (null)) {
                    dataSrcsGet15Src = dataSrcsGet15.getSrc();
                }
                if ((dataSrcsGet4) != (null)) {
                    dataSrcsGet4Src = dataSrcsGet4.getSrc();
                }
                if ((dataSrcsGet19) != (null)) {
                    dataSrcsGet19Src = dataSrcsGet19.getSrc();
                }
                if ((dataSrcsGet11) != (null)) {
                    dataSrcsGet11Src = dataSrcsGet11.getSrc();
                }
                if ((dataSrcsGet3) != (null)) {
                    dataSrcsGet3Src = dataSrcsGet3.getSrc();
                }
                if ((dataSrcsGet17) != (null)) {
                    dataSrcsGet17Src = dataSrcsGet17.getSrc();
                }
                if ((dataSrcsGet6) != (null)) {
                    dataSrcsGet6Src = dataSrcsGet6.getSrc();
                }
                if ((dataSrcsGet13) != (null)) {
                    dataSrcsGet13Src = dataSrcsGet13.getSrc();
                }
                if ((dataSrcsGet12) != (null)) {
                    dataSrcsGet12Src = dataSrcsGet12.getSrc();
                }
                if ((dataSrcsGet5) != (null)) {
                    dataSrcsGet5Src = dataSrcsGet5.getSrc();
                }
                if ((dataSrcsGet14) != (null)) {
                    dataSrcsGet14Src = dataSrcsGet14.getSrc();
                }
                if ((dataSrcsGet7) != (null)) {
                    dataSrcsGet7Src = dataSrcsGet7.getSrc();
                }
                if ((dataSrcsGet10) != (null)) {
                    dataSrcsGet10Src = dataSrcsGet10.getSrc();
                }
                if ((dataSrcsGet18) != (null)) {
                    dataSrcsGet18Src = dataSrcsGet18.getSrc();
                }
                if ((dataSrcsGet16) != (null)) {
                    dataSrcsGet16Src = dataSrcsGet16.getSrc();
                }
                if ((dataSrcsGet1) != (null)) {
                    dataSrcsGet1Src = dataSrcsGet1.getSrc();
                }
                if ((dataSrcsGet9) != (null)) {
                    dataSrcsGet9Src = dataSrcsGet9.getSrc();
                }
                if ((dataSrcsGet2) != (null)) {
                    dataSrcsGet2Src = dataSrcsGet2.getSrc();
                }
            }
        }

            // These calls run on every data pass, whether or not a value changed, so
            // BindingAdapters.setSrcs receives each view's string every time, null included.
            BindingAdapters.setSrcs(this.imageView1, dataSrcsGet0Src);
            BindingAdapters.setSrcs(this.imageView10, dataSrcsGet9Src);
            BindingAdapters.setSrcs(this.imageView11, dataSrcsGet10Src);
            BindingAdapters.setSrcs(this.imageView12, dataSrcsGet11Src);
            BindingAdapters.setSrcs(this.imageView13, dataSrcsGet12Src);
            BindingAdapters.setSrcs(this.imageView14, dataSrcsGet13Src);
            BindingAdapters.setSrcs(this.imageView15, dataSrcsGet14Src);
            BindingAdapters.setSrcs(this.imageView16, dataSrcsGet15Src);
            BindingAdapters.setSrcs(this.imageView17, dataSrcsGet16Src);
            BindingAdapters.setSrcs(this.imageView18, dataSrcsGet17Src);
            BindingAdapters.setSrcs(this.imageView19, dataSrcsGet18Src);
            BindingAdapters.setSrcs(this.imageView2, dataSrcsGet1Src);
            BindingAdapters.setSrcs(this.imageView20, dataSrcsGet19Src);
            BindingAdapters.setSrcs(this.imageView3, dataSrcsGet2Src);
            BindingAdapters.setSrcs(this.imageView4, dataSrcsGet3Src);
            BindingAdapters.setSrcs(this.imageView5, dataSrcsGet4Src);
            BindingAdapters.setSrcs(this.imageView6, dataSrcsGet5Src);
            BindingAdapters.setSrcs(this.imageView7, dataSrcsGet6Src);
            BindingAdapters.setSrcs(this.imageView8, dataSrcsGet7Src);
            BindingAdapters.setSrcs(this.imageView9, dataSrcsGet8Src);
        }
        // Listeners are attached only when 0x4 is set, which happens at construction and on
        // invalidateAll; setData and setStructure never reattach them.
        if ((dirtyFlags & 0x4L) != 0) {

                // Each view gets its own listener, so a change from one view writes only to its
                // matching list position.
                BindingAdapters.setSrcListener(this.imageView1, imageView1srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView10, imageView10srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView11, imageView11srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView12, imageView12srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView13, imageView13srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView14, imageView14srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView15, imageView15srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView16, imageView16srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView17, imageView17srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView18, imageView18srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView19, imageView19srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView2, imageView2srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView20, imageView20srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView3, imageView3srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView4, imageView4srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView5, imageView5srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView6, imageView6srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView7, imageView7srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView8, imageView8srcAttrChanged);
                BindingAdapters.setSrcListener(this.imageView9, imageView9srcAttrChanged);
        }
        // Same mask as the block that computed these values, so the strings and the visibility
        // read here are the ones just derived.
        if ((dirtyFlags & 0x5L) != 0) {

            // true shows requiredImg; false or null hides it with GONE, which also removes the
            // space it would take.
            this.requiredImg.setVisibility(structureRequiredBooleanViewVISIBLEViewGONE);
            // title and tooltip receive the label and tooltip text, or null when no description is
            // set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
}
