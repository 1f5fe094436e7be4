/*
 * Flag colours stored by name in the old top_task table and mapped to status codes during
 * migration.
 */
package com.landano.touter.db;

public enum FlagColor {
    BLACK,
    GREEN,
    RED,
    YELLOW,
    WHITE,

    ;
}
