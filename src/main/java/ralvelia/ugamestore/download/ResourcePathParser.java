/*
 * Reads an XML file and returns the text of its first res_path element, or an empty string if the
 * document ends without one.
 */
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
	private FileInputStream input;

	public ResourcePathParser(DownloadService downloadservice, String s)
			throws FileNotFoundException, XmlPullParserException {
		super();
		service = downloadservice;
		xmlFactory = XmlPullParserFactory.newInstance();
		parser = xmlFactory.newPullParser();
		input = new FileInputStream(s);
		// On a parser error the stream is closed before the exception is rethrown, so the file
		// handle is not left open.
		try {
			parser.setInput(input, "UTF-8");
		} catch (XmlPullParserException e) {
			try {
				input.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
	}

	public String getResPath() throws IOException, XmlPullParserException {
		try {
		// In XmlPullParser, event 1 is END_DOCUMENT and event 2 is START_TAG.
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
		} finally {
			input.close();
		}

	}
}
