// Stand-in for MPAndroidChart's Legend (this stand-in draws none).
package com.github.mikephil.charting.components;

public class Legend extends AxisBase {
}
