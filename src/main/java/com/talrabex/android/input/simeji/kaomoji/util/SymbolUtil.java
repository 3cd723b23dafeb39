/*
 * Reads symbol data from XML. getSymbolTabs lists tabs from the compiled profile resource, while
 * getSymbolXmlfile and getSymbolXml read word lists from a compiled XML resource or a raw asset
 * file. Each word comes from a string element's value and discription attributes, and missing
 * attributes keep SymbolWord's empty defaults. On a parse or read error, each reader returns what
 * it had collected so far.
 */
package com.talrabex.android.input.simeji.kaomoji.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolTab;
import com.talrabex.android.input.simeji.kaomoji.symbol.SymbolWord;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SymbolUtil {
	public static final String XML_TAG_COLLECTION = "collection";
	public static final String XML_TAG_NAME = "name";
	public static final String XML_TAG_ID = "file_name";
	public static final String XML_TAG_SYMBOL = "symbol";
	public static final String XMLTAG_KEY = "string";

	/**
	 * 当前emoji页面中所有的tab页
	 */
	public static List<SymbolTab> getSymbolTabs(Context context) {
		List<SymbolTab> tabs = new ArrayList<SymbolTab>();
		XmlResourceParser xrp = context.getResources().getXml(R.xml.profile);
		try {
			int xmlEventType;
			while ((xmlEventType = xrp.next()) != XmlResourceParser.END_DOCUMENT) {
				if (xmlEventType == XmlResourceParser.START_TAG) {
					String tag = xrp.getName();
					if (XML_TAG_SYMBOL.equals(tag)) {//获取每个symbol标签的信息
						// Either attribute may be a string resource reference, resolved by
						// getXmlAttribute. A symbol element missing either attribute is skipped.
						String name = getXmlAttribute(context, xrp, XML_TAG_NAME);
						String id = getXmlAttribute(context, xrp, XML_TAG_ID);
						if (name != null && id != null) {
							SymbolTab symbolTab = new SymbolTab();
							symbolTab.name = name;
							symbolTab.fileName = id;
							tabs.add(symbolTab);
						}
					} 
				} 
			}
		} catch (Exception e) {
			// Any failure while reading ends the loop, leaving the tabs found before it.
			e.printStackTrace();
		} finally {
			if (xrp != null) {
				xrp.close();
			}
		}
		return tabs;
	}

	public static ArrayList<SymbolWord> getSymbolXmlfile(Context context, int id) {
		ArrayList<SymbolWord> words = new ArrayList<SymbolWord>();
		XmlResourceParser xrp = context.getResources().getXml(id);
		try {
			int xmlEventType;
			while ((xmlEventType = xrp.next()) != XmlResourceParser.END_DOCUMENT) {
				if (xmlEventType == XmlResourceParser.START_TAG) {
					String tag = xrp.getName();
					if (XMLTAG_KEY.equals(tag)) {//获取每个key标签的信息
						SymbolWord item = new SymbolWord();
						String value = getXmlAttribute(context, xrp, "value");
						if (value != null) {
							item.candidate = value;
						}
						String discription = getXmlAttribute(context, xrp, "discription");
						if (discription != null) {
							item.discription = discription;
						}
						words.add(item);
					} 
				}
			}
		} catch (XmlPullParserException e) {
			// return the words read so far
		} catch (IOException e) {
			// return the words read so far
		} finally {
			// The parser is closed whether reading ends normally or through an error.
			if (xrp != null) {
				xrp.close();
			}
		}
		return words;
	}

	public static ArrayList<SymbolWord> getSymbolXml(Context context, String symbolXmlFile) {
		ArrayList<SymbolWord> words = new ArrayList<SymbolWord>();
		AssetManager am = context.getAssets();
		try {
			// The path is relative to the assets folder, and the file is decoded as UTF-8.
			InputStream is = am.open(symbolXmlFile);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is,"utf-8");
			// 触发第一个事件
			int eventType = parser.getEventType();
			// Only string start tags add words; every other event is passed over until the
			// document ends.
			while (eventType != XmlPullParser.END_DOCUMENT) {// 文档未结束
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// START_DOCUMENT:文档开始事件
					break;
				case XmlPullParser.START_TAG:// START_TAG：开始元素事件
					String name = parser.getName();
					if (XMLTAG_KEY.equals(name)) {//获取每个key标签的信息
						SymbolWord item = new SymbolWord();
						String value = parser.getAttributeValue(null, "value");
						if (value != null) {
							item.candidate = value;
						}
						String discription = parser.getAttributeValue(null, "discription");
						if (discription != null) {
							item.discription = discription;
						}
						words.add(item);
					} 
					break;
				case XmlPullParser.END_TAG:// END_TAG：结束元素事件               
					break;
				default:
					break;
				}
				// 自动触发下一个事件
				eventType = parser.next();
			}
			is.close();
		}catch (Exception e) {
			e.printStackTrace();
		} 
		return words;
	}

	public static String getXmlAttribute(Context context, XmlResourceParser xrp, String name) {
		// A value written as a resource reference yields its id and is read as a string resource.
		// A plain value gives 0 and is returned as written. An absent attribute gives null.
		int resid = xrp.getAttributeResourceValue(null,	name, 0);
		String value;
		if (resid == 0) {
			value = xrp.getAttributeValue(null, name);
		} else {
			value = context.getString(resid);
		}
		return value;
	}
}
