/*
 * Reads SDK settings from the asset zxsdk_appinfos.xml with a SAX parser, then adds app and device
 * details to the same OBJLaiyouxi. parserXML installs a ParserLaiyouxi as content handler.
 * startDocument creates a fresh OBJLaiyouxi, startElement copies the attributes of each known
 * element into it, and getOBJ hands it back. Only attributes carry data, so element text and end
 * tags are ignored. The device step then fills screen size, package details, phone identifiers,
 * model, SDK level and provider fields, and requires the Context to be an Activity.
 */
package com.elnovex.parser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.elnovex.obj.OBJLaiyouxi;
import com.utils.TelManager;
import com.elnovex.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ParserLaiyouxi extends DefaultHandler {
	/**
	 * Created in startDocument, so getOBJ returns null if it is called before any parse starts.
	 */
	private OBJLaiyouxi objLaiyouxi;

	@Override
	public void startDocument() throws SAXException {
		objLaiyouxi = new OBJLaiyouxi();
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
		// Dispatch relies on localName, which is filled because parserXML enables namespace
		// awareness; unlisted elements are ignored, and a repeated element overwrites earlier
		// values.
		if (localName.equals("root")) {
			return;
		} else if (localName.equals("game")) {
			// packageid, qdid and qdid2, like mmhas below, go through Integer.parseInt; an absent
			// attribute passes null and throws NumberFormatException, which aborts the parse and
			// is caught in parserXML.
			objLaiyouxi.setSdk_packageid(Integer.parseInt(attr.getValue("packageid")));
			objLaiyouxi.setSdk_qdid(Integer.parseInt(attr.getValue("qdid")));
			objLaiyouxi.setSdk_sp(attr.getValue("sp"));
			objLaiyouxi.setSdk_qdid2(Integer.parseInt(attr.getValue("qdid2")));
			objLaiyouxi.setSdk_sp2(attr.getValue("sp2"));
		} else if (localName.equals("pay")) {
			objLaiyouxi.setSdk_defualtPay(attr.getValue("defualtPay"));
			objLaiyouxi.setSdk_payType(attr.getValue("payType"));
			objLaiyouxi.setSdk_vGameid(attr.getValue("vGameid"));
		} else if (localName.equals("sdk")) {
			objLaiyouxi.setSdk_isAccountLevelUp(attr.getValue("IsAccountLevelUp"));
			objLaiyouxi.setSdk_isCname(attr.getValue("isCname"));
			objLaiyouxi.setSdk_isCnick(attr.getValue("isCnick"));
			objLaiyouxi.setSdk_isCpwd(attr.getValue("isCpwd"));
			objLaiyouxi.setSdk_isExit(attr.getValue("isExit"));
			objLaiyouxi.setSdk_isMore(attr.getValue("isMore"));
			objLaiyouxi.setSdk_isThird(attr.getValue("isThird"));
			objLaiyouxi.setSdk_isTool(attr.getValue("isTool"));
			objLaiyouxi.setSdk_isHallGame(attr.getValue("isHallGame"));
			objLaiyouxi.setSdk_logType(attr.getValue("logType"));
			objLaiyouxi.setSdk_sdName(attr.getValue("sdName"));
			objLaiyouxi.setSdk_isBindID(attr.getValue("isBindID"));
			objLaiyouxi.setSdk_isBindPhone(attr.getValue("isBindPhone"));
			objLaiyouxi.setSdk_isSetting(attr.getValue("isSetting"));
		} else if (localName.equals("talkingdata")) {
			objLaiyouxi.setSdk_talkingdataId(attr.getValue("tAppid"));
		} else if (localName.equals("sharesdk")) {
			objLaiyouxi.setSdk_shareAppid(attr.getValue("sAppid"));
		} else if (localName.equals("mm")) {
			objLaiyouxi.setSdk_mmHas(Integer.parseInt(attr.getValue("mmhas")));
			objLaiyouxi.setSdk_mmAppid(attr.getValue("mmAppid"));
			objLaiyouxi.setSdk_mmAppkey(attr.getValue("mmAppkey"));
		} else if (localName.equals("wechat")) {
			objLaiyouxi.setSdk_wxAppid(attr.getValue("wxAppid"));
			objLaiyouxi.setSdk_wxCpid(attr.getValue("wxCpid"));
		} else if (localName.equals("unicom")) {
			objLaiyouxi.setSdk_unCompany(attr.getValue("unCompany"));
			objLaiyouxi.setSdk_unCompany(attr.getValue("unCompany"));
			objLaiyouxi.setSdk_unCpcode(attr.getValue("unCpcode"));
			objLaiyouxi.setSdk_unCpid(attr.getValue("unCpid"));
			objLaiyouxi.setSdk_unCpkey(attr.getValue("unCpkey"));
			objLaiyouxi.setSdk_unCpqdid(attr.getValue("unCpqdid"));
		} else if (localName.equals("other")) {
			objLaiyouxi.setSdk_arr1(attr.getValue("arr1"));
			objLaiyouxi.setSdk_arr2(attr.getValue("arr2"));
			objLaiyouxi.setSdk_arr3(attr.getValue("arr3"));
			objLaiyouxi.setSdk_arr4(attr.getValue("arr4"));
			objLaiyouxi.setSdk_arr5(attr.getValue("arr5"));
			objLaiyouxi.setSdk_arr6(attr.getValue("arr6"));
			objLaiyouxi.setSdk_arr7(attr.getValue("arr7"));
			objLaiyouxi.setSdk_arr8(attr.getValue("arr8"));
			objLaiyouxi.setSdk_arr9(attr.getValue("arr9"));
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	}

	/**
	 * Element text is never collected; every setting comes from attributes in startElement.
	 */
	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
	}

	public OBJLaiyouxi getOBJ() {
		return objLaiyouxi;
	}

	@TargetApi(Build.VERSION_CODES.DONUT)
	public static OBJLaiyouxi parserXML(Context mContext) {
		String apppath = "zxsdk_appinfos.xml";
		InputStream apploc = null;

		// The file is opened through the application context's AssetManager.
		AssetManager am = mContext.getApplicationContext().getAssets();
		try {
			apploc = am.open(apppath);
		} catch (IOException e) {
			// On failure apploc stays null and is still handed to the parser below, whose catch
			// keeps the blank object if parsing throws.
			Utils.toast(mContext, "apploc is broken");
		}

		// This blank object is replaced by the handler's only after parsing completes, so a
		// failure partway through discards attributes already read while device fields are still
		// added.
		com.elnovex.obj.OBJLaiyouxi obj = new OBJLaiyouxi();
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ParserLaiyouxi parserLaiyouxi = new ParserLaiyouxi();
			xr.setContentHandler(parserLaiyouxi);
			xr.parse(new InputSource(apploc));
			obj = parserLaiyouxi.getOBJ();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// PackageManager
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			TelManager tel = new TelManager(mContext);
			// The cast requires mContext to be an Activity; any other Context throws
			// ClassCastException, which the NameNotFoundException catch does not handle.
			Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();

			// getRealMetrics is looked up by reflection as it is missing on older API levels
			try {
				Class<?> c = Class.forName("android.view.Display");
				Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(display, dm);
				obj.setPhone_heightPixels(dm.heightPixels);
				obj.setPhone_widthPixels(dm.widthPixels);
			} catch (Exception e) {
				// When the reflective call fails, dm was never filled, so height and width are
				// stored as the 0 values of a fresh DisplayMetrics.
				obj.setPhone_heightPixels(dm.heightPixels);
				obj.setPhone_widthPixels(dm.widthPixels);
				e.printStackTrace();
			}

			obj.setApp_verName(pi.versionName);
			obj.setApp_packageName(pi.packageName);
			obj.setApp_verCode(pi.versionCode);
			// getApplicationLabel returns a CharSequence, which is cast to String here.
			obj.setApp_Name((String) pm.getApplicationLabel(mContext.getApplicationInfo()));
			obj.setPhone_IMEI(tel.getDeviceId());
			obj.setPhone_IMSI(tel.getSubscriberId());
			obj.setPhone_macAdd(Utils.getLocalMacAddress(mContext));
			obj.setPhone_Model(android.os.Build.MODEL);
			obj.setPhone_VERSION_SDK(android.os.Build.VERSION.SDK);
			// This provider ID is the value ParserJson.removeMobile compares pay types against
			// when this object is the one held in Utils.objLaiyouxi.
			obj.setPhone_providersID(Utils.getProviders(mContext));
			obj.setPhone_providersName(Utils.getProvidersName(mContext));
			obj.setPhone_UUID(Utils.getUUID(((Activity) mContext)));
		} catch (PackageManager.NameNotFoundException e) {
			// Only a missing package is caught here; fields set before the failure stay on obj.
			e.printStackTrace();
		}
		return obj;
	}
}
