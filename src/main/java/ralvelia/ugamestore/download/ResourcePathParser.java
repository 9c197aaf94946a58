package ralvelia.ugamestore.download;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class ResourcePathParser {
	final DownloadService service;
	private XmlPullParser parser;
	private XmlPullParserFactory xmlFactory;

	public ResourcePathParser(DownloadService downloadservice, String s)
			throws FileNotFoundException, XmlPullParserException {
		super();
		service = downloadservice;
		xmlFactory = XmlPullParserFactory.newInstance();
		parser = xmlFactory.newPullParser();
		parser.setInput(new FileInputStream(s), "UTF-8");
	}

	public String getResPath() throws IOException, XmlPullParserException {
		int i = parser.getEventType();
		do {
			if (i == 1)
				break;
			switch (i) {
			case 2:
				if ("res_path".equals(parser.getName())) {
					String s = parser.nextText();
					return s;
				}
				break;
			}
			i = parser.next();
		} while (true);
		return "";

	}
}
