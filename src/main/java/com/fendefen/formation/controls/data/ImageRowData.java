/*
 * Image row with twenty ImageTrigger slots, each holding a source string; its value is a JSON
 * array of those sources. Setting a value, or a trigger calling back with a non-empty source,
 * re-sets filled so condition logic is refreshed. The row counts as empty when every source is
 * empty.
 */
package com.fendefen.formation.controls.data;

import com.fendefen.formation.controls.data.dataInfos.RowDataInfo;
import com.fendefen.formation.controls.ui.media.ImageTrigger;
import com.fendefen.formation.interfaces.ImageRowListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageRowData extends RowData implements ImageRowListener {

    public ArrayList<ImageTrigger> srcs;

    public ImageRowData(RowDataInfo rowDataInfo) {
        super(rowDataInfo);
        // Twenty empty slots are created up front because setValue replaces slots by index with
        // set, which needs each slot to exist already; the capacity of 20 alone creates no slots.
        this.srcs = new ArrayList<ImageTrigger>(20);

        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));

        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));

        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));

        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
        this.srcs.add(new ImageTrigger("",this));
    }

    public ArrayList<ImageTrigger> getSrcs() {
        return srcs;
    }

    @Override
    public void callback(String value) {
        // Each trigger calls back with its new source, and a non-empty one recomputes filled from
        // all the slots.
        if (!value.equals("")) {
            setFilled(isFilled()); // Hacky update of condition logics
        }
    }

    @Override
   public String getValue(){
        // Every slot is written, empty ones as "", so with the default slots the array has twenty
        // entries.
        JSONArray imageJSON = new JSONArray();
        for (ImageTrigger src : this.srcs) {
            imageJSON.put(src.getSrc());
        }
        return imageJSON.toString();
    }

    @Override
    public void setValue(final String value) {
        try {
            // A JSON array fills slots from index 0 in order and leaves later slots untouched, so
            // it may hold at most as many entries as there are slots. A plain non-empty string
            // goes into slot 0.
            if (value.contains("[")) {
                JSONArray imageJSON = new JSONArray(value);
                for (int aIncr = 0; aIncr < imageJSON.length(); aIncr++) {
                    this.srcs.set(aIncr,new ImageTrigger(imageJSON.get(aIncr).toString(),this));
                }
            } else {
                if (value.length() > 0)
                    this.srcs.set(0, new ImageTrigger(value,this));
            }

            setFilled(this.isFilled()); // Hacky update of condition logics
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean emptyRow() {
        // Returns false at the first slot with a non-empty source.
        for (int i = 0; i < srcs.size(); i++) {
            if (!srcs.get(i).getSrc().equals("")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isFilled() {
           // Filled is simply the opposite of empty, so it follows the current slots.
           return !emptyRow();
    }

}
