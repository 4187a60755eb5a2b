package com.fendefen.formation.interfaces;

import com.fendefen.formation.enums.ServiceType;

/**
 * Called when a service request has finished, with the kind of service that finished.
 */
public interface OnServiceComplete {
    /**
     * type lets one listener serve several requests and tell them apart.
     */
    void onTaskCompleted(ServiceType type);
}
