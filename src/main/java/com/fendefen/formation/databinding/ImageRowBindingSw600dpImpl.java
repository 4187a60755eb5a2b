/*
 * Binds one row of up to twenty image slots, plus a label, a tooltip and a required marker, for
 * the sw600dp layout. executeBindings copies the label, tooltip and required flag from a
 * RowConstructor into the text views. It copies the src strings of ImageRowData's srcs entries 0
 * to 19 into imageView1 to imageView20, one entry per view. Twenty InverseBindingListener fields
 * carry the reverse path, each writing one view's current src back into its matching ImageTrigger.
 * setStructure, setData and observed structure changes set bits in mDirtyFlags and request a
 * rebind; executeBindings takes and clears those bits and reruns only the blocks they select, and
 * listeners are attached only on the full invalidation the constructor starts.
 */
package com.fendefen.formation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fendefen.formation.R;
import com.fendefen.formation.adapters.BindingAdapters;
import com.fendefen.formation.controls.data.ImageRowData;
import com.fendefen.formation.controls.ui.media.ImageTrigger;

/**
 * Fills the ImageRowBinding fields from one view tree and keeps them in step with two variables,
 * structure and data, moving values from those variables into the views and, for images, back
 * again.
 */
public class ImageRowBindingSw600dpImpl extends ImageRowBinding  {

    /**
     * No layouts are included here, so mapBindings receives null and collects views only from this
     * tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression; mapBindings puts each one into the slot
     * given here, after the tagged views that take slots 0 to 23.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 24 to 27 are read back by the private constructor as ImageView, LinearLayout,
        // CustomButton and ImageView, so changing a slot number here means changing the matching
        // cast there too.
        sViewsWithIds.put(R.id.expandCollapseImage, 24);
        sViewsWithIds.put(R.id.imageLayout, 25);
        sViewsWithIds.put(R.id.addImageButton, 26);
        sViewsWithIds.put(R.id.imageErrorImage, 27);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    private InverseBindingListener imageView1srcAttrChanged = new InverseBindingListener() {
        // Reverse path for imageView1: BindingAdapters.getSrc reads the view's current src and the
        // value is written into data.srcs[0]. executeBindings hands this object to
        // BindingAdapters.setSrcListener during a full invalidation.
        @Override
        public void onChange() {
            // Inverse of data.srcs[0].src
            //         is data.srcs[0].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView1);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[0] != null
            boolean dataSrcsJavaLangObjectNullBoolean = false;
            // data.srcs[0]
            ImageTrigger dataSrcs0 = null;
            // data
            ImageRowData data = mData;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;

            // mData is read once into data, so every check and the final write act on the same
            // object even if setData replaces the field meanwhile.
            dataJavaLangObjectNull = (data) != (null);
            // A null data drops the value read from the view; nothing is stored anywhere.
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                // A null srcs list is not created on demand, so the value is dropped here as well.
                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // getFromList returns null for an index at or past the list size, so an empty
                    // list gives null here instead of throwing.
                    dataSrcs0 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 0);

                    dataSrcsJavaLangObjectNullBoolean = (dataSrcs0) != (null);
                    if (dataSrcsJavaLangObjectNullBoolean) {




                        // Only the ImageTrigger changes. No dirty bit is set and no rebind is
                        // requested, and this binding does not observe ImageTrigger, so the write
                        // does not loop back into setSrcs for imageView1.
                        dataSrcs0.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same chain for imageView10, whose value goes to srcs[9]; each view's number is one above its
     * list index.
     */
    private InverseBindingListener imageView10srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[9].src
            //         is data.srcs[9].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView10);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[9] != null
            boolean dataSrcsJavaLangObjectNullBoolean = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs[9]
            ImageTrigger dataSrcs9 = null;
            // data
            ImageRowData data = mData;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // Example: with data set but srcs holding nine entries, indices 0 to 8, index
                    // 9 is past the end, getFromList returns null and the value from imageView10
                    // is dropped.
                    dataSrcs9 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 9);

                    dataSrcsJavaLangObjectNullBoolean = (dataSrcs9) != (null);
                    if (dataSrcsJavaLangObjectNullBoolean) {




                        // The cast of callbackArg_0 to String changes nothing, since getSrc
                        // already returned it as a String.
                        dataSrcs9.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView11 into srcs[10]; it can only store a value once the list has at
     * least eleven entries.
     */
    private InverseBindingListener imageView11srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[10].src
            //         is data.srcs[10].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView11);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[10] != null
            boolean dataSrcsJavaLangObjectNullBoolean = false;
            // data.srcs[10]
            ImageTrigger dataSrcs10 = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data
            ImageRowData data = mData;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // Index 10 is the eleventh entry, so a list of size 10 or less yields null
                    // here.
                    dataSrcs10 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 10);

                    dataSrcsJavaLangObjectNullBoolean = (dataSrcs10) != (null);
                    if (dataSrcsJavaLangObjectNullBoolean) {




                        dataSrcs10.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView12 into srcs[11].
     */
    private InverseBindingListener imageView12srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[11].src
            //         is data.srcs[11].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView12);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            ImageRowData data = mData;
            // data.srcs[11] != null
            boolean dataSrcsJavaLangObjectNullBoolean = false;
            // data.srcs[11]
            ImageTrigger dataSrcs11 = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;



            // Checks run outermost first: data, then data.srcs, then the entry. A failure at any
            // level ends the method without a write.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // A null stored inside the list at index 11 is handled the same way as a
                    // missing entry.
                    dataSrcs11 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 11);

                    dataSrcsJavaLangObjectNullBoolean = (dataSrcs11) != (null);
                    if (dataSrcsJavaLangObjectNullBoolean) {




                        dataSrcs11.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView13 into srcs[12].
     */
    private InverseBindingListener imageView13srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[12].src
            //         is data.srcs[12].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView13);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs[12] != null
            boolean dataSrcsJavaLangObjectNullBoolean = false;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data
            ImageRowData data = mData;
            // data.srcs[12]
            ImageTrigger dataSrcs12 = null;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                // getSrcs is called on every change, so the list data returns now receives the
                // value, not the one read during the last executeBindings pass.
                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    dataSrcs12 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 12);

                    dataSrcsJavaLangObjectNullBoolean = (dataSrcs12) != (null);
                    if (dataSrcsJavaLangObjectNullBoolean) {




                        dataSrcs12.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView14 into srcs[13].
     */
    private InverseBindingListener imageView14srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[13].src
            //         is data.srcs[13].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView14);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs[13] != null
            boolean dataSrcsJavaLangObjectNullBoolean = false;
            // data
            ImageRowData data = mData;
            // data.srcs[13]
            ImageTrigger dataSrcs13 = null;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    dataSrcs13 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 13);

                    dataSrcsJavaLangObjectNullBoolean = (dataSrcs13) != (null);
                    if (dataSrcsJavaLangObjectNullBoolean) {




                        // setSrc receives whatever getSrc returned, null included.
                        dataSrcs13.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView15 into srcs[14].
     */
    private InverseBindingListener imageView15srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[14].src
            //         is data.srcs[14].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView15);
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs[14]
            ImageTrigger dataSrcs14 = null;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            ImageRowData data = mData;
            // data.srcs[14] != null
            boolean dataSrcs14JavaLangObjectNullBoolean = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // Example: a list of 15 entries has indices 0 to 14, so this is its last slot
                    // and the write goes through.
                    dataSrcs14 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 14);

                    dataSrcs14JavaLangObjectNullBoolean = (dataSrcs14) != (null);
                    if (dataSrcs14JavaLangObjectNullBoolean) {




                        dataSrcs14.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView16 into srcs[15].
     */
    private InverseBindingListener imageView16srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[15].src
            //         is data.srcs[15].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView16);
            // data.srcs[15] != null
            boolean dataSrcs15JavaLangObjectNullBoolean = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[15]
            ImageTrigger dataSrcs15 = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data
            ImageRowData data = mData;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // From index 15 on, lists need more than fifteen entries; with a shorter list
                    // this listener and every later index drop their value.
                    dataSrcs15 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 15);

                    dataSrcs15JavaLangObjectNullBoolean = (dataSrcs15) != (null);
                    if (dataSrcs15JavaLangObjectNullBoolean) {




                        dataSrcs15.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView17 into srcs[16].
     */
    private InverseBindingListener imageView17srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[16].src
            //         is data.srcs[16].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView17);
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs[16] != null
            boolean dataSrcsJavaLangObjectNullBoolean = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[16]
            ImageTrigger dataSrcs16 = null;
            // data
            ImageRowData data = mData;



            dataJavaLangObjectNull = (data) != (null);
            // data is taken from mData as it is when the listener fires, so a later setData is
            // followed without attaching the listener again.
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    dataSrcs16 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 16);

                    dataSrcsJavaLangObjectNullBoolean = (dataSrcs16) != (null);
                    if (dataSrcsJavaLangObjectNullBoolean) {




                        dataSrcs16.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView18 into srcs[17].
     */
    private InverseBindingListener imageView18srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[17].src
            //         is data.srcs[17].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView18);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs[17] != null
            boolean dataSrcsJavaLangObjectNullBoolean = false;
            // data
            ImageRowData data = mData;
            // data.srcs[17]
            ImageTrigger dataSrcs17 = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    dataSrcs17 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 17);

                    dataSrcsJavaLangObjectNullBoolean = (dataSrcs17) != (null);
                    if (dataSrcsJavaLangObjectNullBoolean) {




                        // Only this entry is changed; the other nineteen entries and views are
                        // left as they are.
                        dataSrcs17.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView19 into srcs[18].
     */
    private InverseBindingListener imageView19srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[18].src
            //         is data.srcs[18].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView19);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[18] != null
            boolean dataSrcsJavaLangObjectNullBoolean = false;
            // data.srcs[18]
            ImageTrigger dataSrcs18 = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data
            ImageRowData data = mData;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // Index 18 is the nineteenth entry, so the list must have at least nineteen
                    // entries for a write.
                    dataSrcs18 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 18);

                    dataSrcsJavaLangObjectNullBoolean = (dataSrcs18) != (null);
                    if (dataSrcsJavaLangObjectNullBoolean) {




                        dataSrcs18.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView2 into srcs[1]. The listener fields are sorted by name as text, so
     * imageView2 comes after imageView19, but the index is still the view number minus one.
     */
    private InverseBindingListener imageView2srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[1].src
            //         is data.srcs[1].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView2);
            // data.srcs[1]
            ImageTrigger dataSrcs1 = null;
            // data
            ImageRowData data = mData;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[1] != null
            boolean dataSrcs1JavaLangObjectNullBoolean = false;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // Example: a list with one entry has only index 0, so getFromList returns null
                    // for index 1 and the change in imageView2 is lost.
                    dataSrcs1 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 1);

                    dataSrcs1JavaLangObjectNullBoolean = (dataSrcs1) != (null);
                    if (dataSrcs1JavaLangObjectNullBoolean) {




                        dataSrcs1.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView20 into srcs[19], the highest index read anywhere in this binding.
     * Entries from index 20 on never reach a view.
     */
    private InverseBindingListener imageView20srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[19].src
            //         is data.srcs[19].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView20);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            ImageRowData data = mData;
            // data.srcs[19] != null
            boolean dataSrcs19JavaLangObjectNullBoolean = false;
            // data.srcs[19]
            ImageTrigger dataSrcs19 = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // A list needs at least twenty entries for this lookup to find anything.
                    dataSrcs19 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 19);

                    dataSrcs19JavaLangObjectNullBoolean = (dataSrcs19) != (null);
                    if (dataSrcs19JavaLangObjectNullBoolean) {




                        dataSrcs19.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView3 into srcs[2].
     */
    private InverseBindingListener imageView3srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[2].src
            //         is data.srcs[2].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView3);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data
            ImageRowData data = mData;
            // data.srcs[2]
            ImageTrigger dataSrcs2 = null;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs[2] != null
            boolean dataSrcs2JavaLangObjectNullBoolean = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    dataSrcs2 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 2);

                    dataSrcs2JavaLangObjectNullBoolean = (dataSrcs2) != (null);
                    if (dataSrcs2JavaLangObjectNullBoolean) {




                        // The write goes into the ImageTrigger object held by the list itself, so
                        // any holder of the same ImageRowData sees the new src at once.
                        dataSrcs2.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView4 into srcs[3].
     */
    private InverseBindingListener imageView4srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[3].src
            //         is data.srcs[3].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView4);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[3] != null
            boolean dataSrcs3JavaLangObjectNullBoolean = false;
            // data.srcs[3]
            ImageTrigger dataSrcs3 = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data
            ImageRowData data = mData;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // Only index 3 is touched; the only bounds check is the one getFromList makes.
                    dataSrcs3 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 3);

                    dataSrcs3JavaLangObjectNullBoolean = (dataSrcs3) != (null);
                    if (dataSrcs3JavaLangObjectNullBoolean) {




                        dataSrcs3.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView5 into srcs[4].
     */
    private InverseBindingListener imageView5srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[4].src
            //         is data.srcs[4].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView5);
            // data.srcs[4]
            ImageTrigger dataSrcs4 = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data
            ImageRowData data = mData;
            // data.srcs[4] != null
            boolean dataSrcs4JavaLangObjectNullBoolean = false;



            // The three boolean locals only mirror each null test and keep no state between calls.
            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    dataSrcs4 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 4);

                    dataSrcs4JavaLangObjectNullBoolean = (dataSrcs4) != (null);
                    if (dataSrcs4JavaLangObjectNullBoolean) {




                        dataSrcs4.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView6 into srcs[5].
     */
    private InverseBindingListener imageView6srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[5].src
            //         is data.srcs[5].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView6);
            // data
            ImageRowData data = mData;
            // data.srcs[5] != null
            boolean dataSrcs5JavaLangObjectNullBoolean = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs[5]
            ImageTrigger dataSrcs5 = null;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // Example: with six entries, indices 0 to 5, index 5 is the last one and the
                    // value is stored.
                    dataSrcs5 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 5);

                    dataSrcs5JavaLangObjectNullBoolean = (dataSrcs5) != (null);
                    if (dataSrcs5JavaLangObjectNullBoolean) {




                        dataSrcs5.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView7 into srcs[6].
     */
    private InverseBindingListener imageView7srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[6].src
            //         is data.srcs[6].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView7);
            // data.srcs[6] != null
            boolean dataSrcs6JavaLangObjectNullBoolean = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[6]
            ImageTrigger dataSrcs6 = null;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data
            ImageRowData data = mData;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    dataSrcs6 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 6);

                    dataSrcs6JavaLangObjectNullBoolean = (dataSrcs6) != (null);
                    if (dataSrcs6JavaLangObjectNullBoolean) {




                        // Nothing is returned or signalled, so callers cannot tell whether the
                        // value was stored or dropped.
                        dataSrcs6.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView8 into srcs[7].
     */
    private InverseBindingListener imageView8srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[7].src
            //         is data.srcs[7].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView8);
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs[7]
            ImageTrigger dataSrcs7 = null;
            // data.srcs[7] != null
            boolean dataSrcs7JavaLangObjectNullBoolean = false;
            // data
            ImageRowData data = mData;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    // Example: with a list of seven entries, indices 0 to 6, index 7 returns null
                    // and the value is dropped.
                    dataSrcs7 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 7);

                    dataSrcs7JavaLangObjectNullBoolean = (dataSrcs7) != (null);
                    if (dataSrcs7JavaLangObjectNullBoolean) {




                        dataSrcs7.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Reverse path for imageView9 into srcs[8], the last of the twenty listener fields.
     */
    private InverseBindingListener imageView9srcAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of data.srcs[8].src
            //         is data.srcs[8].setSrc((java.lang.String) callbackArg_0)
            String callbackArg_0 = BindingAdapters.getSrc(imageView9);
            // data
            ImageRowData data = mData;
            // data.srcs[8] != null
            boolean dataSrcs8JavaLangObjectNullBoolean = false;
            // data != null
            boolean dataJavaLangObjectNull = false;
            // data.srcs != null
            boolean dataSrcsJavaLangObjectNull = false;
            // data.srcs
            java.util.ArrayList<ImageTrigger> dataSrcs = null;
            // data.srcs[8]
            ImageTrigger dataSrcs8 = null;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {



                dataSrcs = data.getSrcs();

                dataSrcsJavaLangObjectNull = (dataSrcs) != (null);
                if (dataSrcsJavaLangObjectNull) {




                    dataSrcs8 = ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 8);

                    dataSrcs8JavaLangObjectNullBoolean = (dataSrcs8) != (null);
                    if (dataSrcs8JavaLangObjectNullBoolean) {




                        // Stores the value that executeBindings later passes back to imageView9
                        // through setSrcs.
                        dataSrcs8.setSrc(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };


    /**
     * mapBindings walks root and fills a 28-slot array, indices 0 to 27, with the tagged views and
     * the id-listed views from sViewsWithIds. The private constructor then unpacks that array.
     */
    public ImageRowBindingSw600dpImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ImageRowBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one observable slot, which setStructure fills as
        // slot 0. The MyImageView casts cover slots 4 to 23, twenty views. Slots 1 to 3 are
        // TextViews, and slot 0, the root, is kept here instead.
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
        // Clearing each tag removes the marker that mapBindings used to find the view, so the view
        // no longer carries it after binding.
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
        // The root LinearLayout is the one mapped view not handed to the superclass, so it is cast
        // and kept in this class.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.requiredImg.setTag(null);
        this.title.setTag(null);
        this.tooltip.setTag(null);
        // setRootTag stores this binding on the root view, so the binding can be found again from
        // that view.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the full-invalidation bit and
        // schedules the first binding pass, which attaches the listeners.
        invalidateAll();
    }

    /**
     * Forces a complete rebind: every value is read again and every listener is attached again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone selects every block of executeBindings. 0x4 & 0x5 is 0x4 (structure
                // block), 0x4 & 0x6 is 0x4 (image block), and the listener block tests 0x4 itself.
                // Assigning rather than or-ing drops other pending bits, but those blocks all run
                // anyway.
                mDirtyFlags = 0x4L;
        }
        // requestRebind only schedules the pass; the bits set above decide what that pass does.
        requestRebind();
    }

    /**
     * Reports whether a change is waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or a field change has not yet been consumed. The test
            // uses the same lock as the setters and the pass that clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by id: 7 goes to setStructure and 1 to setData, the same ids those setters
     * pass to notifyPropertyChanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) variable);
        }
        else if (1 == variableId) {
            setData((com.fendefen.formation.controls.data.ImageRowData) variable);
        }
        else {
            // Other ids are ignored and reported with false. The cast runs only for a matching id,
            // so a value of the wrong type under id 7 or 1 throws ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStructure(@Nullable com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure) {
        // Watching the new structure in observable slot 0 makes its later changes arrive through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Structure);
        this.mStructure = Structure;
        synchronized(this) {
            // Bit 0x1 reruns only the structure block: 0x1 & 0x5 is 0x1, while 0x1 & 0x6 is 0.
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under id 7, the id setVariable maps to this setter.
        notifyPropertyChanged(7);
        // The rebind is only scheduled, so several setter calls in a row are handled by one pass
        // with their bits combined.
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.fendefen.formation.controls.data.ImageRowData Data) {
        // Unlike structure, data is not registered as an observable. Changes inside the same
        // ImageRowData reach the views only after another setData or invalidateAll.
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 reruns only the image block: 0x2 & 0x6 is 0x2, while 0x2 & 0x5 is 0.
            mDirtyFlags |= 0x2L;
        }
        // Announces the change under id 1, the id setVariable maps to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the structure, is observed; any other slot returns false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeStructure((com.fendefen.formation.controls.ui.uiConstructors.RowConstructor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStructure(com.fendefen.formation.controls.ui.uiConstructors.RowConstructor Structure, int fieldId) {
        // Only fieldId 0 counts as a change here; any other fieldId returns false and sets no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind, which then runs the structure
            // block because of bit 0x1.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step. A setter that runs during this pass
        // sets fresh bits and gets another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String structureTooltip = null;
        java.lang.Boolean structureRequired = null;
        boolean structureRequiredSafeUnbox = false;
        // structure and data are read once into locals, and the whole pass works from these
        // snapshots.
        com.fendefen.formation.controls.ui.uiConstructors.RowConstructor structure = mStructure;
        java.lang.String structureLabel = null;
        int requiredImgLabelEmptyModeViewGONEVISIBLE = 0;
        java.util.ArrayList<ImageTrigger> dataSrcs = null;
        com.fendefen.formation.controls.data.ImageRowData data = mData;
        java.lang.String dataSrcs9Src = null;
        java.lang.String dataSrcs11Src = null;
        java.lang.String dataSrcs0Src = null;
        java.lang.String dataSrcs3Src = null;
        java.lang.String dataSrcs18Src = null;
        java.lang.String dataSrcs10Src = null;
        java.lang.String dataSrcs2Src = null;
        java.lang.String dataSrcs17Src = null;
        java.lang.String dataSrcs5Src = null;
        java.lang.String dataSrcs12Src = null;
        java.lang.String dataSrcs4Src = null;
        java.lang.String dataSrcs14Src = null;
        java.lang.String dataSrcs7Src = null;
        java.lang.String dataSrcs13Src = null;
        java.lang.String dataSrcs6Src = null;
        java.lang.String dataSrcs8Src = null;
        java.lang.String dataSrcs19Src = null;
        java.lang.String dataSrcs15Src = null;
        java.lang.String dataSrcs16Src = null;
        java.lang.String dataSrcs1Src = null;



        // The structure block runs for bit 0x1 or 0x4. If structure is null, label, tooltip and
        // required all stay null.
        if ((dirtyFlags & 0x5L) != 0) {


            if (structure != null) {
                // read structure.tooltip
                structureTooltip = structure.getTooltip();
                // read structure.required
                structureRequired = structure.getRequired();
                // read structure.label
                structureLabel = structure.getLabel();
            }


            // safeUnbox turns a null Boolean into false, so a missing required value hides the
            // marker just as false does.
            structureRequiredSafeUnbox = ViewDataBinding.safeUnbox(structureRequired);
            if ((dirtyFlags & 0x5L) != 0) {
                if (structureRequiredSafeUnbox) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // the required marker is shown only for required rows
            requiredImgLabelEmptyModeViewGONEVISIBLE = structureRequiredSafeUnbox ? View.VISIBLE : View.GONE;
        }



        // The image block runs for bit 0x2 or 0x4. If data or its srcs list is null, every src
        // stays null and all twenty views receive null below.
        if ((dirtyFlags & 0x6L) != 0) {


            if (data != null) {
                // read data.srcs
                dataSrcs = data.getSrcs();
            }


            // Each slot is read with getFromList, which returns null for an index at or past the
            // list size. With three entries, indices 3 to 19 give null and only the first three
            // views get a value.
            if (dataSrcs != null) {
                // read data.srcs[9]
                ImageTrigger dataSrcs9 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 9);
                // A null ImageTrigger entry also yields a null src, without a
                // NullPointerException.
                dataSrcs9Src = dataSrcs9 != null ? dataSrcs9.getSrc() : null;
                // read data.srcs[0]
                ImageTrigger dataSrcs0 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 0);
                dataSrcs0Src = dataSrcs0 != null ? dataSrcs0.getSrc() : null;
                // read data.srcs[15]
                ImageTrigger dataSrcs15 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 15);
                dataSrcs15Src = dataSrcs15 != null ? dataSrcs15.getSrc() : null;
                // read data.srcs[3]
                ImageTrigger dataSrcs3 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 3);
                dataSrcs3Src = dataSrcs3 != null ? dataSrcs3.getSrc() : null;
                // read data.srcs[18]
                ImageTrigger dataSrcs18 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 18);
                dataSrcs18Src = dataSrcs18 != null ? dataSrcs18.getSrc() : null;
                // read data.srcs[10]
                ImageTrigger dataSrcs10 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 10);
                dataSrcs10Src = dataSrcs10 != null ? dataSrcs10.getSrc() : null;
                // read data.srcs[2]
                ImageTrigger dataSrcs2 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 2);
                dataSrcs2Src = dataSrcs2 != null ? dataSrcs2.getSrc() : null;
                // read data.srcs[17]
                ImageTrigger dataSrcs17 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 17);
                dataSrcs17Src = dataSrcs17 != null ? dataSrcs17.getSrc() : null;
                // read data.srcs[5]
                ImageTrigger dataSrcs5 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 5);
                dataSrcs5Src = dataSrcs5 != null ? dataSrcs5.getSrc() : null;
                // read data.srcs[12]
                ImageTrigger dataSrcs12 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 12);
                dataSrcs12Src = dataSrcs12 != null ? dataSrcs12.getSrc() : null;
                // read data.srcs[11]
                ImageTrigger dataSrcs11 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 11);
                dataSrcs11Src = dataSrcs11 != null ? dataSrcs11.getSrc() : null;
                // read data.srcs[4]
                ImageTrigger dataSrcs4 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 4);
                dataSrcs4Src = dataSrcs4 != null ? dataSrcs4.getSrc() : null;
                // read data.srcs[14]
                ImageTrigger dataSrcs14 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 14);
                dataSrcs14Src = dataSrcs14 != null ? dataSrcs14.getSrc() : null;
                // read data.srcs[7]
                ImageTrigger dataSrcs7 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 7);
                dataSrcs7Src = dataSrcs7 != null ? dataSrcs7.getSrc() : null;
                // read data.srcs[13]
                ImageTrigger dataSrcs13 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 13);
                dataSrcs13Src = dataSrcs13 != null ? dataSrcs13.getSrc() : null;
                // read data.srcs[6]
                ImageTrigger dataSrcs6 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 6);
                dataSrcs6Src = dataSrcs6 != null ? dataSrcs6.getSrc() : null;
                // read data.srcs[8]
                ImageTrigger dataSrcs8 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 8);
                dataSrcs8Src = dataSrcs8 != null ? dataSrcs8.getSrc() : null;
                // read data.srcs[19]
                ImageTrigger dataSrcs19 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 19);
                dataSrcs19Src = dataSrcs19 != null ? dataSrcs19.getSrc() : null;
                // read data.srcs[1]
                ImageTrigger dataSrcs1 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 1);
                dataSrcs1Src = dataSrcs1 != null ? dataSrcs1.getSrc() : null;
                // read data.srcs[16]
                ImageTrigger dataSrcs16 = com.fendefen.formation.databinding.ImageRowBindingSw600dpImpl.getFromList(dataSrcs, 16);
                // The reads run in a scattered index order, but each result lands in its own
                // variable, so the order has no effect on which view gets which value.
                dataSrcs16Src = dataSrcs16 != null ? dataSrcs16.getSrc() : null;
            }
        }
        // Each imageViewN receives srcs[N-1]: imageView1 gets index 0, imageView10 index 9,
        // imageView20 index 19. setSrcs is called even with null, so a shortened list passes null
        // to the views beyond its end.
        if ((dirtyFlags & 0x6L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView1, dataSrcs0Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView10, dataSrcs9Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView11, dataSrcs10Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView12, dataSrcs11Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView13, dataSrcs12Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView14, dataSrcs13Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView15, dataSrcs14Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView16, dataSrcs15Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView17, dataSrcs16Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView18, dataSrcs17Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView19, dataSrcs18Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView2, dataSrcs1Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView20, dataSrcs19Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView3, dataSrcs2Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView4, dataSrcs3Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView5, dataSrcs4Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView6, dataSrcs5Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView7, dataSrcs6Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView8, dataSrcs7Src);
            com.fendefen.formation.adapters.BindingAdapters.setSrcs(this.imageView9, dataSrcs8Src);
        }
        // Listeners are attached only when bit 0x4 is set, so only after invalidateAll.
        // setStructure and setData never attach them again, which needs no change because each
        // listener reads mData at the moment it fires.
        if ((dirtyFlags & 0x4L) != 0) {

            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView1, imageView1srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView10, imageView10srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView11, imageView11srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView12, imageView12srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView13, imageView13srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView14, imageView14srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView15, imageView15srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView16, imageView16srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView17, imageView17srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView18, imageView18srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView19, imageView19srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView2, imageView2srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView20, imageView20srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView3, imageView3srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView4, imageView4srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView5, imageView5srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView6, imageView6srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView7, imageView7srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView8, imageView8srcAttrChanged);
            com.fendefen.formation.adapters.BindingAdapters.setSrcListener(this.imageView9, imageView9srcAttrChanged);
        }
        // Applied together with the structure reads. With a null structure, title and tooltip
        // receive null and requiredImg becomes GONE.
        if ((dirtyFlags & 0x5L) != 0) {

            this.requiredImg.setVisibility(requiredImgLabelEmptyModeViewGONEVISIBLE);
            // TextViewBindingAdapter.setText is used instead of calling setText directly on the
            // view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, structureLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tooltip, structureTooltip);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): structure
        flag 1 (0x2L): data
        flag 2 (0x4L): null
        flag 3 (0x8L): structure.required ? View.VISIBLE : View.GONE
        flag 4 (0x10L): structure.required ? View.VISIBLE : View.GONE
    flag mapping end*/
}
