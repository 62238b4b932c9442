/*
 * A test screen that routes taps on eight buttons and an image through one click handler, each
 * press exercising a helper: writing a file, starting location updates, opening the photo album or
 * SMS composer, looking up the device's public address, re-reading the XML config, recreating
 * storage folders, or opening a share dialog. onCreate inflates the layout, switches to immersive
 * fullscreen, parses the XML config into the shared static Utils.objLaiyouxi and creates three
 * storage directories. onActivityResult shows the path and bitmap of a picked image. The file and
 * address callbacks post their text through runOnUiThread.
 */
package com.elnovex.asdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.location.BDLocation;
import com.elnovex.callback.MyCallBack.WriteFileCallBack;
import com.elnovex.location.LocationClients;
import com.elnovex.location.LocationInterface;
import com.elnovex.parser.ParserLaiyouxi;
import com.elnovex.utils.MyConstant;
import com.elnovex.utils.Utils;
import com.elnovex.utils.Utils.ZAddres;
import com.elnovex.utils.Utils.ZAddresInterface;

public class TestActivity extends Activity implements OnClickListener {

	/** 页面布局 */
	private View view;
	/** 运行环境 */
	private Activity activity;
	/** 显示的ImageView */
	private ImageView imageView;
	private TextView textView;
	private Button button1, button2, button3, button4, button5,button6,button7,button8;
	/**
	 * Holds the client from the latest press of button 2; every press builds and starts a new one.
	 */
	private LocationClients locationClients;

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@SuppressLint({ "HandlerLeak", "InlinedApi", "InflateParams" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null root and kept in the view field before being set as the content
		// view.
		view = LayoutInflater.from(this).inflate(R.layout.activity_test, null);
		this.setContentView(view);
		// Alias used by the anonymous callbacks to reach runOnUiThread and passed as the context
		// to the Utils helpers.
		activity = TestActivity.this;

		imageView = (ImageView) this.findViewById(R.id.test_imageView);
		imageView.setOnClickListener(this);
		textView = (TextView) this.findViewById(R.id.test_textview);
		button1 = (Button) this.findViewById(R.id.test_button1);
		button1.setOnClickListener(this);
		button2 = (Button) this.findViewById(R.id.test_button2);
		button2.setOnClickListener(this);
		button3 = (Button) this.findViewById(R.id.test_button3);
		button3.setOnClickListener(this);
		button4 = (Button) this.findViewById(R.id.test_button4);
		button4.setOnClickListener(this);
		button5 = (Button) this.findViewById(R.id.test_button5);
		button5.setOnClickListener(this);
		button6 = (Button) this.findViewById(R.id.test_button6);
		button6.setOnClickListener(this);
		button7 = (Button) this.findViewById(R.id.test_button7);
		button7.setOnClickListener(this);
		button8 = (Button) this.findViewById(R.id.test_button8);
		button8.setOnClickListener(this);
		// The LAYOUT flags keep content sized as if the bars were hidden, so nothing jumps when
		// they appear. With IMMERSIVE, an edge swipe brings the bars back and they stay until
		// these flags are set again.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				// hide nav bar
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				// hide status bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE;
		this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);

		// Stores the parse result in static state, so any code reading Utils.objLaiyouxi sees it;
		// button 7 re-parses and reads it, and button 8 re-parses it.
		Utils.objLaiyouxi = ParserLaiyouxi.parserXML(activity);
		// Creates the base, picture and app folders; button 8 repeats these same three calls.
		Utils.creatDirs(MyConstant.SDPATH);
		Utils.creatDirs(MyConstant.SDPATH_PIC);
		Utils.creatDirs(MyConstant.SDPATH_APP);
	}

	@Override
	public void onClick(View v) {

		// Only the first branch whose id matches the tapped view runs.
		if (v.getId() == R.id.test_button1) {
			// The success text below is set as soon as writeFile2Pag returns. The callback's own
			// text can arrive before or after it, depending on when the callback fires.
			Utils.writeFile2Pag("写入测试文件", activity, "222",
					"222.txt", new WriteFileCallBack() {

						@Override
						public void onResult(String type, int flag,
								String result) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// type carries the interface's filename argument, so the text
									// is the file name followed by the result.
									textView.setText(type + result);
								}
							});
						}
					});
			textView.setText("文件写入成功");
		}

		else if (v.getId() == R.id.test_button2) {
			// The result text joins province, city and district, then longitude and latitude on a
			// second line.
			locationClients = new LocationClients(getApplicationContext(),
					new LocationInterface() {

						@Override
						public void CallBackResult(BDLocation location) {
							textView.setText(location.getProvince() + location.getCity()
									+ location.getDistrict() + "\n经度:"
									+ location.getLongitude() + "纬度:"
									+ location.getLatitude());
						}
					});
			// Location requests begin only when the client's exposed mLocationClient is started.
			locationClients.mLocationClient.start();
		}

		else if (v.getId() == R.id.test_button3) {
			Utils._openPhotoAlbum(activity);
		}

		else if (v.getId() == R.id.test_button4) {
			Utils._openSMSTo(activity, "这是条测试短信内容");
		}

		else if (v.getId() == R.id.test_button5) {
			Utils.getAddress(new ZAddresInterface() {

				@Override
				public void zAddresCallBack(ZAddres object) {

					// Flag 0 shows the ISP, IP, country, region and city; any other flag shows the
					// error string.
					if (object.getFlag() == 0) {
						// The final copy lets the anonymous Runnable capture the result.
						final ZAddres zAddres = object;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								textView.setText(zAddres.getIsp() + "IP:"
										+ zAddres.getIp() + "\n"
										+ zAddres.getCountry()
										+ zAddres.getRegion()
										+ zAddres.getCity());
							}
						});
					} else {
						final ZAddres zAddres = object;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								textView.setText(zAddres.getErrorString());
							}
						});
					}
				}
			});
		}

		else if (v.getId() == R.id.test_button6) {

		}
		
		else if (v.getId() == R.id.test_button7) {
			// Parses again on each press, so the WeChat app id, screen height in pixels and SDK
			// version shown, joined by "--", come from a fresh read.
			Utils.objLaiyouxi = ParserLaiyouxi.parserXML(activity);
			textView.setText(Utils.objLaiyouxi.getSdk_wxAppid()+"--"+Utils.objLaiyouxi.getPhone_heightPixels()+"--"+Utils.objLaiyouxi.getPhone_VERSION_SDK());
		}
		
		else if (v.getId() == R.id.test_button8) {
			// Repeats onCreate's setup, so folders removed after launch are created again.
			Utils.objLaiyouxi = ParserLaiyouxi.parserXML(activity);
			Utils.creatDirs(MyConstant.SDPATH);
			Utils.creatDirs(MyConstant.SDPATH_PIC);
			Utils.creatDirs(MyConstant.SDPATH_APP);
		}
		else if (v.getId() == R.id.test_imageView) {
			showShareImg(activity);
		}
	}

	/**
	 * SdCardPath silences the lint warning for the fixed external-storage path below.
	 */
	@SuppressLint("SdCardPath")
	private void showShareImg(Activity activity) {
		// 初始化ShareSDK
		ShareSDK.initSDK(activity);
		// ShareSDK is initialized on every call, just before the dialog is built.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题和分享文本
		oks.setTitle("【武汉麻将】");
		oks.setText("【武汉麻将】");
		// The image comes from a fixed path on external storage. The same fixed text serves as
		// both title and body.
		oks.setImagePath("/sdcard/pp/1.png");

		// 启动分享GUI
		oks.show(activity);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes other than these two are ignored.
		switch (requestCode) {

		// data carries the chosen image's content URI; when data is null the case does nothing.
		case 90001:
			if (data != null) {
				Uri selectedImage = data.getData();
				// Querying the MediaStore DATA column turns the content URI into a file path.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// No cursor or an empty one (a URI that the provider can't answer) changes nothing.
				if (cursor == null) {
					break;
				}
				if (!cursor.moveToFirst()) {
					cursor.close();
					break;
				}
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				textView.setText("图片绝对地址:" + picturePath);
				// The cursor is closed before decoding, because only the path string is needed.
				cursor.close();
				// decodeFile returns null for a file it cannot decode, and a null bitmap clears
				// the ImageView.
				imageView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
			}
			break;
		case 90002:
			// Shows a fixed message without looking at resultCode.
			textView.setText("短信发送界面打开成功");
			break;
		}
	}

}
