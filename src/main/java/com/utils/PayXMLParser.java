/*
 * Builds the payment option tables from an XML document by reading element attributes as a SAX
 * parser reports them. startDocument creates empty lists. The root element supplies a version
 * string. Each s or n element becomes a PayType_XML_info and sets the shared type and name fields.
 * Each money element that follows is filed into one of seven lists by that type, so a money
 * element must come after its s or n element. A t1 element fills the tip object, and the getters
 * expose the results once parsing ends.
 */
package com.utils;

import com.info.PayType_XML_info;
import com.info.Pay_XML_info;
import com.info.Tip_info;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PayXMLParser extends DefaultHandler {

	/**
	 * The seven money lists are chosen by the current type value: cmcc 1, unicom 2, alipay 3,
	 * phone 4, card 5, wpay 6 and yinlian 7.
	 */
	private List<Pay_XML_info> cmcc;
	private List<Pay_XML_info> unicom;
	private List<Pay_XML_info> alipay;
	private List<Pay_XML_info> phone;
	private List<Pay_XML_info> card;
	private List<Pay_XML_info> wpay;
	private List<Pay_XML_info> yinlian;
	/**
	 * Holds one entry per s or n element that carries an info attribute, in document order.
	 */
	private List<PayType_XML_info> lists;
	private Tip_info tip_info;
	/**
	 * name and type carry over from the latest s or n element to the money elements after it. They
	 * are not reset, so a money element before any s or n gets type 0 and a null name and is
	 * stored in no list.
	 */
	private String name;
	private int type;
	/**
	 * Taken from the root element and stamped on entries created later; null if root has no ver
	 * attribute.
	 */
	private String ver;

	/**
	 * Fresh containers each parse, so a reused handler replaces earlier results rather than
	 * appending. ver, name and type are not cleared, however.
	 */
	public void startDocument() throws SAXException {
		lists = new ArrayList<PayType_XML_info>();
		cmcc = new ArrayList<Pay_XML_info>();
		unicom = new ArrayList<Pay_XML_info>();
		alipay = new ArrayList<Pay_XML_info>();
		phone = new ArrayList<Pay_XML_info>();
		card = new ArrayList<Pay_XML_info>();
		wpay = new ArrayList<Pay_XML_info>();
		yinlian = new ArrayList<Pay_XML_info>();
		tip_info = new Tip_info();
	}

	public void endDocument() throws SAXException {
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Matching uses localName, which SAX leaves empty when the parser is not namespace aware,
		// so no branch would then match.
		if (localName.equals("root")) {

			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equals("ver")) {

					ver = attributes.getValue(i);
				}
			}

		} else if (localName.equals("s")) {
			PayType_XML_info payTypeInfo = new PayType_XML_info();

			for (int i = 0; i < attributes.getLength(); i++) {
				// Integer.parseInt throws NumberFormatException on a non-numeric type, which
				// aborts the parse.
				if (attributes.getLocalName(i).equals("type")) {

					payTypeInfo.ver = ver;
					type = Integer.parseInt(attributes.getValue(i));
				} else if (attributes.getLocalName(i).equals("ct")) {

					payTypeInfo.gv = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("name")) {
					name = attributes.getValue(i);
					payTypeInfo.name = name;
				} else if (attributes.getLocalName(i).equals("rmb")) {

					payTypeInfo.rmb = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("lv")) {

					payTypeInfo.lv = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("rate")) {

					payTypeInfo.rate = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("coin")) {

					payTypeInfo.coin = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("gt")) {

					payTypeInfo.gt = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("dex")) {

					payTypeInfo.dex = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("info")) {
					payTypeInfo.info = attributes.getValue(i);
					payTypeInfo.type = type;
					lists.add(payTypeInfo);
				}
			}

		} else if (localName.equals("n")) {
			// Same handling as s, except gv comes from a gv attribute rather than ct.
			PayType_XML_info payTypeInfo = new PayType_XML_info();

			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equals("type")) {
					payTypeInfo.ver = ver;
					type = Integer.parseInt(attributes.getValue(i));

				} else if (attributes.getLocalName(i).equals("name")) {

					name = attributes.getValue(i);
					payTypeInfo.name = name;
				} else if (attributes.getLocalName(i).equals("rmb")) {

					payTypeInfo.rmb = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("lv")) {

					payTypeInfo.lv = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("rate")) {

					payTypeInfo.rate = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("coin")) {

					payTypeInfo.coin = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("gt")) {

					payTypeInfo.gt = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("gv")) {

					payTypeInfo.gv = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("dex")) {

					payTypeInfo.dex = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("info")) {
					payTypeInfo.info = attributes.getValue(i);
					payTypeInfo.type = type;
					lists.add(payTypeInfo);
				}
			}
		} else if (localName.equals("money")) {
			Pay_XML_info pay_info = new Pay_XML_info();
			pay_info.ver = ver;
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equals("rmb")) {

					pay_info.rmb = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("lv")) {

					pay_info.lv = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("rate")) {

					pay_info.rate = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("coin")) {

					pay_info.coin = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("gt")) {

					pay_info.gt = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("gv")) {

					pay_info.gv = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("dex")) {

					pay_info.dex = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("info")) {
					// Example: after an s element with type 3 and name X, a money element with
					// info goes to alipay with name X. Types outside 1 to 7 are discarded.
					pay_info.info = attributes.getValue(i);
					pay_info.type = type;
					if (type == 1) {
						pay_info.name = name;
						cmcc.add(pay_info);
					} else if (type == 2) {
						pay_info.name = name;
						unicom.add(pay_info);
					} else if (type == 3) {
						pay_info.name = name;
						alipay.add(pay_info);
					} else if (type == 4) {
						pay_info.name = name;
						phone.add(pay_info);
					} else if (type == 5) {
						pay_info.name = name;
						card.add(pay_info);
					} else if (type == 6) {
						pay_info.name = name;
						wpay.add(pay_info);
					} else if (type == 7) {
						pay_info.name = name;
						yinlian.add(pay_info);
					}

				}
			}
		} else if (localName.equals("t1")) {
			// p1 fills tip_info.t1 and p2 fills tip_info.t2; a later t1 element overwrites both.
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getLocalName(i).equals("p1")) {
					tip_info.t1 = attributes.getValue(i);
				} else if (attributes.getLocalName(i).equals("p2")) {
					tip_info.t2 = attributes.getValue(i);
				}
			}

		}

	}

	/**
	 * All data comes from attributes, so endElement and characters do nothing.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("type")) {
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	/**
	 * The getters return the handler's own lists, which are null before startDocument has run.
	 */
	public List<Pay_XML_info> getCMCC() {
		return cmcc;
	}
	
	public List<Pay_XML_info> getUniCome() {
		return unicom;
	}

	public List<Pay_XML_info> getAlipay() {
		return alipay;
	}

	public List<Pay_XML_info> getPhone() {
		return phone;
	}

	public List<Pay_XML_info> getWpay() {
		return wpay;
	}

	public List<Pay_XML_info> getYinlian() {
		return yinlian;
	}

	public List<Pay_XML_info> getCard() {
		return card;
	}

	public List<PayType_XML_info> getLists() {
		return lists;
	}

	public Tip_info getTip() {
		return tip_info;
	}
}
