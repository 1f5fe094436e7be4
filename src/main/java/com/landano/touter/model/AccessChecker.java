package com.landano.touter.model;

/**
 * Checks and requests a special access permission.
 */
public interface AccessChecker {

    /** @return whether the access has been granted. */
    boolean isGranted();

    /** Requests the access. */
    void requestAccess();

    /**
     * Text shown to the user to explain the access.
     */
    String getDescription();
}
