/*
 * Reads an update description from XML into a VersionInfo. The root element creates the object,
 * and a following data element fills its update state, URL, MD5 code, title and description from
 * attributes.
 */
package com.utils;

import com.info.VersionInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Update_XMLParser extends DefaultHandler {

	/**
	 * Null until a root element has been seen; a later root element replaces it.
	 */
	private VersionInfo v_info;

	public void startDocument() throws SAXException {

	}

	public void endDocument() throws SAXException {

	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (localName.equals("root")) {
			v_info = new VersionInfo();

			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equals("cmd")) {
				}
			}

		} else if (localName.equals("data")) {

			// A data element before root would dereference a null v_info and throw.
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equals("upstate")) {
					v_info.update = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("url")) {
					v_info.url = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("md5code")) {
					// The md5code attribute is stored in the md5 field.
					v_info.md5 = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("title")) {
					v_info.title = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("des")) {
					v_info.des = attributes.getValue(i);
				}
			}
		}

	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("type")) {
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

	}

	/**
	 * Returns null if the document had no root element.
	 */
	public VersionInfo get_Vinfo() {
		return v_info;
	}
}
