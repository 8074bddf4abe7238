/*
 * Orders TrackPhoneGet objects by ascending receive time; any other type throws
 * ClassCastException.
 */
package com.branedor.xline.model.getVehiclePosition;

import java.util.Comparator;

public class MyCompartor implements Comparator{
	@Override
	public int compare(Object o1, Object o2) {
		TrackPhoneGet left=(TrackPhoneGet) o1;
		TrackPhoneGet right=(TrackPhoneGet) o2;
		return left.getReceiveTime().compareTo(right.getReceiveTime());
	}
}
