/*
 * Defines an empty package-private class that holds no members.
 */
package com.landano.touter.service;

class UnusedServiceMarker {
}
