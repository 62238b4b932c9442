/*
 * Turns a user response XML into a User_info object. The root element creates the object and
 * records its cmd and msg attributes. A user element then copies its attributes into the same
 * object, parsing head as an int and credit as a long and keeping the rest as strings. The result
 * is read through getUserInfo after parsing.
 */
package com.utils;

import com.info.User_info;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserXMLParser extends DefaultHandler {

	/**
	 * Created only on root, so a user element before root would throw on the null reference.
	 */
	private User_info user_info;

	public void startDocument() throws SAXException {

	}

	public void endDocument() throws SAXException {

	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Each root element starts a new object, discarding anything read before it.
		if (localName.equals("root")) {
			user_info = new User_info();

			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equals("cmd")) {
					user_info.cmd = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("msg")) {
					user_info.msg = attributes.getValue(i);
				}
			}

		}

		// A separate if rather than else if, though an element name cannot match both branches.
		if (localName.equals("user")) {
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equals("state")) {
					user_info.state = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("token")) {
					user_info.token = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("nick")) {
					user_info.nick = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("id")) {
					user_info.id = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("grade")) {
					user_info.grade = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("sex")) {
					user_info.sex = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("head")) {
					// An empty head attribute is skipped and keeps the field's default. A
					// non-numeric value makes Integer.parseInt throw and ends the parse.
					if (!attributes.getValue(i).equals("")) {
						user_info.head = Integer.parseInt(attributes
								.getValue(i));
					}
				} else if (attributes.getLocalName(i).equals("tel")) {
					user_info.tel = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("coin1")) {
					user_info.coin1 = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("money")) {
					user_info.money = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("coin2")) {
					user_info.coin2 = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("credit")) {
					// Parsed as a long; an empty value is skipped like head.
					if (!attributes.getValue(i).equals("")) {
						user_info.credit = Long
								.parseLong(attributes.getValue(i));
					}
				} else if (attributes.getLocalName(i).equals("dhk")) {
					user_info.dhk = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("dsk")) {
					user_info.dsk = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("jfen")) {
					user_info.jfen = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("userid")) {
					// The userid attribute fills uname, and pwd fills upwd.
					user_info.uname = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("pwd")) {
					user_info.upwd = attributes.getValue(i);
				}
			}

		}

	}

	/**
	 * Nothing happens on close, since everything is read from attributes at the start tag.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("user")) {
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	/**
	 * Returns null if no root element was parsed.
	 */
	public User_info getUserInfo() {
		return user_info;
	}
}
