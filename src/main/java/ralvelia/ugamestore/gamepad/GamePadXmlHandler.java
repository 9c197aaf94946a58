/*
 * SAX callbacks that turn a gamepad list XML document into a version number and a list of
 * GamePadConfig objects. Only startElement does work: a version element sets the version from its
 * code attribute, and each gamepad element adds one new GamePadConfig built from its attributes.
 * The other overridden callbacks delegate to DefaultHandler, whose methods do nothing. After parse
 * returns, the caller reads getVersion and getGamePads.
 */
package ralvelia.ugamestore.gamepad;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GamePadXmlHandler extends DefaultHandler {

    /**
     * Element and attribute names are compared with equals, so matching is case-sensitive.
     */
    private final String handlerName = "GamePadXmlHandle";
    private final String versionTag = "version";
    private final String gamepadTag = "gamepad";
    private final String codeAttr = "code";
    private final String nameAttr = "name";
    private final String descriptorAttr = "descriptor";
    private final String testAttr = "test";
    private final String xAttr  = "x";
    private final String yAttr  = "y";
    private final String aAttr  = "a";
    private final String bAttr  = "b";
    private final String l1Attr = "l1";
    private final String l2Attr = "l2";
    private final String r1Attr = "r1";
    private final String r2Attr = "r2";
    private final String tblAttr = "tbl";
    private final String tbrAttr = "tbr";
    private final String startAttr = "start";
    private final String selectAttr = "select";
    private final String menuAttr = "menu";

    /**
     * Stays 0 when no version element with a code attribute appears. A later version element
     * overwrites an earlier one.
     */
    private float version;
    /**
     * Raw list holding GamePadConfig objects, one per gamepad element, in document order with
     * duplicates kept. Nothing resets it, so reusing a handler for a second parse appends to the
     * same list.
     */
    private ArrayList gamePads = new ArrayList();

    /**
     * Returns the field itself, so the caller and the handler share one list.
     */
    public ArrayList getGamePads() {
        return gamePads;
    }
    public float getVersion() {
        return version;
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        super.characters(chars, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String s, String s1, String s2) throws SAXException {
        super.endElement(s, s1, s2);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String s, String localName, String qName, Attributes attributes) {
        // A parser may report an empty local name, so the qualified name is used instead.
        if (localName.length() == 0)
            localName = qName;

        if (localName.equals(versionTag)) {
            for (int i = 0; i < attributes.getLength(); i++) {
                if (attributes.getLocalName(i).equals(codeAttr)) {
                    // Float.parseFloat accepts a value such as "1.5". A non-numeric value throws
                    // NumberFormatException, which ends the parse.
                    version = Float.parseFloat(attributes.getValue(i));
                }
            }
        } else if (localName.equals(gamepadTag)) {
            GamePadConfig gamePad = new GamePadConfig();
            // Attributes not matched here are ignored, and fields without an attribute keep -1.
            // For example, a gamepad with only name and a="96" gets a=96 and -1 for every other
            // button. Integer.parseInt throws NumberFormatException on a non-numeric value.
            for (int i = 0; i < attributes.getLength(); i++) {
                if (attributes.getLocalName(i).equals(nameAttr)) {
                    gamePad.setName(attributes.getValue(i));
                } else if (attributes.getLocalName(i).equals(descriptorAttr)) {
                    gamePad.setDescriptor(attributes.getValue(i));
                }  else if (attributes.getLocalName(i).equals(testAttr)) {
                    gamePad.setTest(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(aAttr)) {
                    gamePad.setA(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(bAttr)) {
                    gamePad.setB(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(xAttr)) {
                    gamePad.setX(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(yAttr)) {
                    gamePad.setY(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(l1Attr)) {
                    gamePad.setL1(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(l2Attr)) {
                    gamePad.setL2(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(r1Attr)) {
                    gamePad.setR1(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(r2Attr)) {
                    gamePad.setR2(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(tblAttr)) {
                    gamePad.setThumbL(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(tbrAttr)) {
                    gamePad.setThumbR(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(selectAttr)) {
                    gamePad.setSelect(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(startAttr)) {
                    gamePad.setStart(Integer.parseInt(attributes.getValue(i)));
                } else if (attributes.getLocalName(i).equals(menuAttr)) {
                    gamePad.setMenu(Integer.parseInt(attributes.getValue(i)));
                }
            }
            // Added even when no name attribute was present, which leaves the name null.
            gamePads.add(gamePad);
        }
    }
}
