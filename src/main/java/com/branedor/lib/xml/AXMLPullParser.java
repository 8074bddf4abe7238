/*
 * Base class for parsers that walk an XML asset once with an Android pull parser and pass each
 * element's opening and closing to a subclass. loadXML calls onTagStart or onTagEnd for each
 * element in document order, so subclasses build their state inside these callbacks with the
 * protected attribute helpers. Parse and read errors are printed and swallowed, so a bad file
 * keeps whatever state was built before the failure.
 */
package com.branedor.lib.xml;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

abstract class AXMLPullParser {
	
	public final void loadXML(AssetManager am, String xmlFilePath) {
		XmlPullParser xmlParser = Xml.newPullParser();
		InputStream inputStream = null;
		try {
			// The asset stream is opened fresh on each call and closed once parsing ends.
			inputStream = am.open(xmlFilePath);
			xmlParser.setInput(inputStream, "utf-8");
			// Starting from getEventType handles the first event before any next() call. Only
			// start and end tags are forwarded; text and other events fall to the default branch.
			for (int evtType = xmlParser.getEventType(); evtType != XmlPullParser.END_DOCUMENT; evtType = xmlParser.next()) {
				switch (evtType) {
				case XmlPullParser.START_TAG:
					onTagStart(xmlParser, xmlParser.getName());
					break;
				case XmlPullParser.END_TAG:
					onTagEnd(xmlParser, xmlParser.getName());
					break;
				case XmlPullParser.START_DOCUMENT:
				default:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	protected abstract void onTagStart(XmlPullParser xmlParser, String tagName);
	protected abstract void onTagEnd(XmlPullParser xmlParser, String tagName);
	
	/**
	 * nextText leaves the parser on the element's end tag, and the loop's next() then moves past
	 * it, so onTagEnd is not called for that element.
	 */
	protected final String getTagContentText(XmlPullParser xmlParser) throws XmlPullParserException, IOException {
		return xmlParser.nextText();
	}
	
	/**
	 * A missing attribute, an empty value, or the text "null" in any letter case all yield
	 * defaultValue; for example, attr="NULL" returns defaultValue.
	 */
	protected final String getAttributeStrValue(XmlPullParser xmlParser, String attrName, String defaultValue) {
		String strValue = xmlParser.getAttributeValue(null, attrName);
		if (strValue == null || strValue.length() <= 0 || strValue.equalsIgnoreCase("null")) {
			strValue = defaultValue;
		}
		return strValue;
	}
	
	/**
	 * Uses the same rules for an absent value as the string helper. Any other text goes straight
	 * to Integer.parseInt, so "1.5" throws NumberFormatException instead of returning the default.
	 */
	protected final int getAttributeIntValue(XmlPullParser xmlParser, String attrName, int defaultValue) {
		String strValue = xmlParser.getAttributeValue(null, attrName);
		int fTempValue = defaultValue;
		if (strValue != null && strValue.length() > 0 && strValue.equalsIgnoreCase("null") == false)
			fTempValue = Integer.parseInt(strValue);
		return fTempValue;
	}
	
	protected final float getAttributeFloatValue(XmlPullParser xmlParser, String attrName, float defaultValue) {
		String strValue = xmlParser.getAttributeValue(null, attrName);
		float fTempValue = defaultValue;
		if (strValue != null && strValue.length() > 0 && strValue.equalsIgnoreCase("null") == false)
			fTempValue = Float.parseFloat(strValue);
		return fTempValue;
	}
	
	/**
	 * Unlike the other helpers, only a missing attribute yields defaultValue. An empty or "null"
	 * value parses as false, and only "true" in any letter case gives true.
	 */
	protected final boolean getAttributeBoolValue(XmlPullParser xmlParser, String attrName, boolean defaultValue) {
		String strValue = xmlParser.getAttributeValue(null, attrName);
		boolean bTempValue = defaultValue;
		if (strValue != null)
			bTempValue = Boolean.parseBoolean(strValue);
		return bTempValue;
	}
}
