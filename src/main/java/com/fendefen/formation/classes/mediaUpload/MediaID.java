package com.fendefen.formation.classes.mediaUpload;

/**
 * The ids of a stored media item: its server location id and its local uuid.
 */
public class MediaID {

    /**
     * Until set, the id is 0 and the uuid is null.
     */
    private int locationID;
    private String uuid;

    public MediaID() {}

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }
}
