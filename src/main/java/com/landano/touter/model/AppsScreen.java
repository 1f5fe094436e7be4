package com.landano.touter.model;

// Marker for the screen currently shown in AppsActivity.
interface AppsScreen
{
}
