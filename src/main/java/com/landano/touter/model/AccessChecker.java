package com.landano.touter.model;

/**
 * Finds the app in the foreground, and checks and requests the special access that this may need.
 */
public interface AccessChecker {

    /** @return whether the access has been granted. */
    boolean isGranted();

    /** Requests the access. */
    void requestAccess();

    /**
     * The package name of the app in the foreground.
     */
    String getForegroundPackageName();
}
