/*
 * Pull-parses update XML from a stream as UTF-8 into an UpdateInfo. Only start tags are examined,
 * and each known tag's text is read with nextText and trimmed. Unknown tags are skipped.
 */
package com.zj.qixiangboshi.updata;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 解析版本文件：
 * &lt;update&gt;&lt;versionCode/&gt;&lt;versionName/&gt;&lt;description/&gt;...&lt;downUrl/&gt;&lt;/update&gt;，
 * 每个 description 为说明的一行
 */
public class ParseXml {

	public static UpdateInfo parseXml(InputStream is) throws Exception {
		UpdateInfo info = new UpdateInfo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("versionCode".equals(name)) {
				// Non-numeric text throws NumberFormatException out of parseXml.
				info.setVersionCode(Integer.parseInt(parser.nextText().trim()));
			} else if ("versionName".equals(name)) {
				info.setVersionName(parser.nextText().trim());
			} else if ("description".equals(name)) {
				// Joins several description elements with newlines: "a" then "b" gives "a\nb". No
				// newline is added before the first.
				if (info.getDescription().length() > 0) {
					info.getDescription().append('\n');
				}
				info.getDescription().append(parser.nextText().trim());
			} else if ("downUrl".equals(name)) {
				info.setDownUrl(parser.nextText().trim());
			}
		}
		return info;
	}
}
