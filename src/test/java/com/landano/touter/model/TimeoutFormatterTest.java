/*
 * Checks TimeoutFormatter: the picker position each unit in milliseconds takes, and how a count
 * and a unit multiply into stored milliseconds and divide back. It also checks the card text,
 * which load must prepare from the app's strings before formatTimeout runs.
 */
package com.landano.touter.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeoutFormatterTest {

    @Test
    public void eachUnitHasItsPickerIndexAndUnknownUnitsNone() {
        assertEquals(0, TimeoutFormatter.indexOfMillis(0));
        assertEquals(1, TimeoutFormatter.indexOfMillis(1000));
        assertEquals(2, TimeoutFormatter.indexOfMillis(60000));
        assertEquals(3, TimeoutFormatter.indexOfMillis(3600000));
        assertEquals(-1, TimeoutFormatter.indexOfMillis(5));
    }

    @Test
    public void millisAndUnitsConvertBothWaysAndTheDefaultNeedsNoUnit() {
        // 24 hours: 24 × 3600000 = 86400000 ms.
        assertEquals(86400000, TimeoutFormatter.product(24, 3600000));
        assertEquals(5, TimeoutFormatter.quotient(300000, 60000));
        // A unit of 0 divides to 0 rather than failing on a division by zero.
        assertEquals(0, TimeoutFormatter.quotient(0, 0));
    }

    @Test
    public void theTextHasTheValueBeforeItsUnitLabel() {
        TimeoutFormatter formatter = TimeoutFormatter.INSTANCE;
        formatter.load(RuntimeEnvironment.getApplication());
        assertEquals("Timeout", formatter.formatTimeout(0, 0));
        assertEquals("30 sec", formatter.formatTimeout(30, 1000));
        assertEquals("5 min", formatter.formatTimeout(5, 60000));
        assertEquals("2 hours", formatter.formatTimeout(2, 3600000));
        // An unknown unit still prints its count, unlike BrightnessUnits, which drops the value
        // for an unknown unit.
        assertEquals("7 default", formatter.formatTimeout(7, 7));
    }
}
