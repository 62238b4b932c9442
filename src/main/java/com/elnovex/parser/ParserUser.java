/*
 * Builds one OBJUser from an XML reply by reacting only to element starts: attributes of a "root"
 * element supply the command and message, and attributes of a "user" element supply the account
 * fields. parserXML sets up a namespace-aware SAX reader that turns every external entity into
 * empty input, parses the string with a fresh handler and returns that handler's object.
 */
package com.elnovex.parser;

import com.elnovex.obj.OBJUser;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ParserUser extends DefaultHandler{
	/**
	 * Created anew in startDocument, so each parse fills a fresh object; getOBJ returns null if no
	 * document has been started.
	 */
	private OBJUser objUser;
	
	@Override
	public void startDocument() throws SAXException {
		objUser = new OBJUser();
	}
	
	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attr)
			throws SAXException {
		// Matching on localName depends on the namespace awareness set in parserXML; a reader
		// without it may report an empty localName and no branch would match.
		if (localName.equals("root")) {
			objUser.setCmd(attr.getValue("cmd"));
			objUser.setMsg(attr.getValue("msg"));
		}else if (localName.equals("user")) {
			// getValue returns null for an absent attribute, so each setter can receive null.
			objUser.setState(attr.getValue("state"));
			objUser.setLoginName(attr.getValue("userid"));
			objUser.setLoginPwd(attr.getValue("pwd"));
			objUser.setToken(attr.getValue("token"));
			objUser.setNick(attr.getValue("nick"));
			objUser.setSex(attr.getValue("sex"));
			objUser.setGrade(attr.getValue("grade"));
			objUser.setHead(attr.getValue("head"));
			objUser.setTel(attr.getValue("tel"));
			// Attribute names do not match setter names here: coin1 goes to coin, money to
			// bankmoney and coin2 to laidou.
			objUser.setCoin(attr.getValue("coin1"));
			objUser.setBankmoney(attr.getValue("money"));
			objUser.setLaidou(attr.getValue("coin2"));
			objUser.setCredit(attr.getValue("credit"));
			objUser.setDhk(attr.getValue("dhk"));
			objUser.setDsk(attr.getValue("dsk"));
			objUser.setJfen(attr.getValue("jfen"));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {}
	
	public OBJUser getOBJ(){
		return objUser;
	}

	public static OBJUser parserXML(String xml) {
		OBJUser objUser = new OBJUser();
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Needed so startElement receives a usable localName.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// never load external entities; resolve them to empty content
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			ParserUser handler = new ParserUser();
			xr.setContentHandler(handler);
			xr.parse(new InputSource(new StringReader(xml)));
			// Only reached when the parse finishes without throwing.
			objUser = handler.getOBJ();
		} catch (Exception e) {
			// On any failure the method returns the blank OBJUser created above, not the handler's
			// partly filled one.
			e.printStackTrace();
		}
		
		return objUser;
	}
}
