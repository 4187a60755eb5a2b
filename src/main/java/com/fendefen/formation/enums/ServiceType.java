/*
 * Enumerates the service kinds, from Credentials and UserDetails through Templates to
 * FilledFormData.
 */
package com.fendefen.formation.enums;

public enum ServiceType {
    Credentials,
    UserDetails,
    CurrencyExchange,
    Metadata,
    Theme,
    Datatable,
    Templates,
    Groups,
    FormStructureIds,
    FormStructures,
    PermissionForms,
    InstanceList,
    FilledFormData,
}
