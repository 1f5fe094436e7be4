/*
 * Checks BrightnessUnits on three jobs: mapping a stored unit code to a picker position,
 * converting a percent to the stored value and back, and building the card text from a value and
 * its unit. The text step needs load to read the app's strings before format runs.
 */
package com.landano.touter.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrightnessUnitsTest {

    @Test
    public void eachUnitHasItsPickerIndexAndUnknownUnitsNone() {
        assertEquals(0, BrightnessUnits.toIndex(0));
        assertEquals(1, BrightnessUnits.toIndex(255));
        assertEquals(2, BrightnessUnits.toIndex(256));
        assertEquals(3, BrightnessUnits.toIndex(257));
        assertEquals(-1, BrightnessUnits.toIndex(5));
    }

    @Test
    public void percentsScaleTo255AndBackWhileOtherUnitsStoreTheirCode() {
        // 50 % of 255 is 127.5 and is stored as 127. Going back from 127 gives 49.8, shown as 50,
        // so the round trip keeps the picker's value.
        assertEquals(127, BrightnessUnits.scale(50, 255));
        assertEquals(50, BrightnessUnits.unscale(127, 255));
        // A unit other than percent stores its own code as the value, whatever percent is passed
        // in.
        assertEquals(256, BrightnessUnits.scale(50, 256));
        assertEquals(256, BrightnessUnits.unscale(256, 256));
    }

    @Test
    public void onlyPercentsShowTheirValueBeforeTheLabel() {
        BrightnessUnits units = BrightnessUnits.INSTANCE;
        units.load(RuntimeEnvironment.getApplication());
        assertEquals("50 %", units.format(50, 255));
        assertEquals("Brightness", units.format(0, 0));
        assertEquals("automatic", units.format(256, 256));
        assertEquals("dark 1", units.format(257, 257));
        assertEquals("default", units.format(5, 5));
    }
}
