/*
 * Collects settings from XML attributes during a SAX parse into a Hall_Info, a Gameconfig_Info and
 * a list of strings, which the getters hand out once parsing ends. startDocument creates all three
 * objects anew, and startElement fills them by element name, ignoring text content and end tags.
 * The flag x routes the url1, url2 and url3 attributes: before a gameconfig element they go to
 * Hall_Info, after it to Gameconfig_Info, so the order of elements in the XML decides where each
 * URL lands.
 */
package com.utils;

import com.info.Gameconfig_Info;
import com.info.Hall_Info;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HallXMLParser extends DefaultHandler{
	private ArrayList<String> gonggaolist;
	private Hall_Info androidhall_Info;
	private Gameconfig_Info Gameconfig_Info;
	
	/**
	 * Starts at 1 for each handler instance; startDocument does not reset it, so once a gameconfig
	 * element has been seen it stays 2 for any later parse with the same handler.
	 */
	private int x=1;
	
	@Override
	public void startDocument() throws SAXException{
		androidhall_Info=new Hall_Info();
		gonggaolist=new ArrayList<String>();
		Gameconfig_Info =new Gameconfig_Info();
	}
	@Override
	public void endDocument() throws SAXException{	
		
	}
	
	@Override
	public void startElement(String namespaceURI,String localName,String qName,Attributes attr)throws SAXException{
		if(localName.equals("hall")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("min")){
					// An empty value is skipped and keeps the field's prior value; a non-numeric
					// one makes parseInt throw NumberFormatException, which ends the parse.
					if(!attr.getValue(i).equals("")){
						androidhall_Info.hall_min=Integer.parseInt(attr.getValue(i));
					}
				}else if(attr.getLocalName(i).equals("max")){
					if(!attr.getValue(i).equals("")){
						androidhall_Info.hall_max=Integer.parseInt(attr.getValue(i));
					}
				} else if (attr.getLocalName(i).equals("update_rate")) {
					androidhall_Info.hall_update_rate = attr.getValue(i);
				} else if (attr.getLocalName(i).equals("update_des")) {
					androidhall_Info.hall_des = attr.getValue(i);
				}
			}
		}else if(localName.equals("url1")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("u")&&x==1){
					androidhall_Info.hall_url1=attr.getValue(i);
				}else if(attr.getLocalName(i).equals("md5")&&x==1){
					androidhall_Info.hall_md5=attr.getValue(i);
				}else{
					// Any attribute other than u or md5 while x is 1, and every attribute once x
					// is 2, overwrites url1, so the last one wins: after gameconfig, a url1
					// element with u="A" then md5="B" leaves url1 as "B".
					Gameconfig_Info.url1 = attr.getValue(i);
				}
			}
		}
		else if(localName.equals("url2")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("u")&&x==1){
					androidhall_Info.hall_url2=attr.getValue(i);
				}else{
					Gameconfig_Info.url2 = attr.getValue(i);
				}
			}
		}
		else if(localName.equals("url3")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("u")&&x==1){
					androidhall_Info.hall_url3=attr.getValue(i);
				}else{
					Gameconfig_Info.url3 = attr.getValue(i);
				}
			}
		}else if(localName.equals("gameconfig")){
			// Set before the attributes are read, so every url element that starts after this tag,
			// nested ones included, goes to Gameconfig_Info.
			x=2;
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("version")){
					if(!attr.getValue(i).equals("")){
						// The same version value is parsed twice and stored in both objects.
						Gameconfig_Info.version=Double.parseDouble(attr.getValue(i));
						androidhall_Info.game_version = Double.parseDouble(attr.getValue(i));
					}
				}
			}
		} else if (localName.equals("select")) {
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("dh")) {
					androidhall_Info.dh = attr.getValue(i);
				} else if (attr.getLocalName(i).equals("dj")) {
					androidhall_Info.dj = attr.getValue(i);
				} else if (attr.getLocalName(i).equals("jq")) {
					androidhall_Info.jq = attr.getValue(i);
				} else if (attr.getLocalName(i).equals("hd")) {
					androidhall_Info.hd = attr.getValue(i);
				}
			}
		} else if(localName.equals("loadimg")){
			for(int i =0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("ver")){
					androidhall_Info.loadimgVER=attr.getValue(i);
				}else if(attr.getLocalName(i).equals("url")){
					androidhall_Info.loadimgURL=attr.getValue(i);
				}
			}
		} else if (localName.equals("gg")) {
			for (int i = 0; i < attr.getLength(); i++) {
				if (attr.getLocalName(i).equals("time")) {// 遍历gg的属性
					if (!attr.getValue(i).equals("")) {
						androidhall_Info.time = Long.parseLong(attr.getValue(i));
					}
				}
			}
		} else if(localName.equals("g")){
			for(int i=0;i<attr.getLength();i++){
				if(attr.getLocalName(i).equals("g")){
					// Each g attribute on a g element is appended in document order, and
					// duplicates are kept.
					gonggaolist.add(attr.getValue(i));
				}
			}
		}
	}
	@Override
	public void endElement(String namespaceURI,String localName,String qName)throws SAXException{
		if(localName.equals("hall")){
			
		}
	}
	@Override
	public void characters(char[] ch,int start,int length)throws SAXException{
		
	}
	/**
	 * Each getter returns the object built by the latest startDocument; before any parse it
	 * returns null.
	 */
	public Hall_Info getHallInfo(){
		return androidhall_Info;
	}
	public Gameconfig_Info getGameInfo(){
		return Gameconfig_Info;
	}
	
	public ArrayList<String> getGGInfo(){
		return gonggaolist;
	}
}
