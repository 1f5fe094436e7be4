/*
 * Two-valued flag stored by name in the old top_task dim column.
 */
package com.landano.touter.db;

public enum YesNo {
    NO,
    YES,
    ;
}
