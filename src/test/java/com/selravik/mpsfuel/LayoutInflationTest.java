package com.selravik.mpsfuel;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void mainScreenLayoutHoldsTheViewsTheCalculatorLooksUp() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View root = inflater.inflate(R.layout.activity_fuel_calculator, null);
        for (int id : new int[] {R.id.GasAddValue, R.id.EthanolAddValue, R.id.ActualFuelLevelSlider, R.id.MessageRow,
                R.id.PartialFuelFillLevelSlider, R.id.fuel_fill_ready_button, R.id.update_available_button}) {
            assertNotNull(root.findViewById(id));
        }
    }
}
