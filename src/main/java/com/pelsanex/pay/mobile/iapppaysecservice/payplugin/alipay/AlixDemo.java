/*
 * Shows a fixed list of demo products and starts an Alipay payment for the one tapped. onCreate
 * builds the products, wraps them in OrderListAdapter and shows them in a ListView. onItemClick
 * runs EnvironmentChecker again and checks partner and seller. It then builds an order string of
 * quoted key=value pairs joined by '&', signs it with RsaSigner, appends the signature and passes
 * the result to AlipayLauncher.pay together with handler. A progress dialog is shown while a
 * payment runs. The back key finishes the activity, and CancelListener sends a dialog cancel down
 * that same path.
 */
package com.pelsanex.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanex.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.pelsanex.pay.mobile.iapppaysecservice.utils.ResourceHelper;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class AlixDemo extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener
{
    /**
     * Tag used by this activity's Log calls.
     */
    static String logTag = "AppDemo4";
    ListView listView = null;
    /**
     * The same list the adapter shows, so a click position indexes it directly.
     */
    ArrayList<ProductList.Product> goodsList;
    OrderListAdapter adapter = null;
    /**
     * Set when pay returns true; dismissProgress clears it back to null.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Passed to AlipayLauncher.pay to receive the payment result.
     */
    private Handler handler = new LegacyResultHandler(this);

    /**
     * Does nothing when no dialog is held. Exceptions from dismiss are printed, not thrown, and
     * the field is nulled only after a dismiss that succeeds.
     */
    final void dismissProgress() {
        try {
            if (this.progressDialog != null)
            {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.v(logTag, "onCreate");

        EnvironmentChecker checker = new EnvironmentChecker(this);

        // The result is ignored here; onItemClick runs the check again and stops when it is false.
        checker.check();

        ProductList productList = new ProductList();

        // Product is an inner class of ProductList, so each one is created through
        // productList.new. Every product gets the same price label and a quantity of 30.
        ProductList.Product p = productList.new Product();
        p.name = "123456";
        p.description = "2010新款NIKE 耐克902第三代板鞋 耐克男女鞋 386201 白红";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "魅力香水";
        p.description = "新年特惠 adidas 阿迪达斯走珠 香体止汗走珠 多种香型可选";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "珍珠项链";
        p.description = "【2元包邮】韩版 韩国 流行饰品太阳花小巧雏菊 珍珠项链2M15";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "三星 原装移动硬盘";
        p.description = "三星 原装移动硬盘 S2 320G 带加密 三星S2 韩国原装 全国联保";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "发箍发带";
        p.description = "【肉来来】超热卖 百变小领巾 兔耳朵布艺发箍发带";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "台版N97I";
        p.description = "台版N97I 有迷你版 双卡双待手机 挂QQ JAVA 炒股 来电归属地 同款比价 ";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "苹果手机";
        p.description = "山寨国产红苹果手机 Hiphone I9 JAVA QQ后台 飞信 炒股 UC";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "蝴蝶结";
        p.description = "【饰品实物拍摄】满30包邮 三层绸缎粉色 蝴蝶结公主发箍多色入";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);


        p = productList.new Product();
        p.name = "韩版雪纺";
        p.description = "饰品批发价 韩版雪纺纱圆点布花朵 山茶玫瑰花 发圈胸针两用 6002";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "五皇纸箱";
        p.description = "加固纸箱 会员包快递拍好去运费冲纸箱首个五皇";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "MF唱片";
        p.description = "【正版】MF唱片 HIFI毒药4 毒药涅磐再造 海洛 因新4号HD天碟1CD";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "学习机";
        p.description = "六人行老友记friends全10季英语学习机版 MP3版子精读笔记";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "联华卡";
        p.description = "联华OK卡，特价供应联华卡，联华OK卡，积点卡982折 卡密或代充";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "粽子批发";
        p.description = "嘉兴粽子批发团购真真老老之大肉粽";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "话费充值";
        p.description = "【四钻信誉】北京移动30元 电脑全自动充值 1到10分钟内到账";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "短袖T恤";
        p.description = "爱马仕男装短袖T恤2010新款时尚夏装韩版男士T恤正品原单圆领修身";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "田园沙发";
        p.description = "环保 韩式田园沙发/布艺沙发/现代沙发/特价田园沙发<可定做>";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "夏季登山鞋";
        p.description = "8071男女士专柜正品夏季户外防滑鞋户外鞋登山鞋徒步鞋防水透气灰";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);


        p = productList.new Product();
        p.name = "精品娃娃";
        p.description = "宜家宜精品娃娃，超柔短毛绒海豚抱枕 75厘米 全国包邮";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        p = productList.new Product();
        p.name = "HTC G5 谷歌G5";
        p.description = "HTC G5 谷歌G5 Google G5 先验货后付款 支票刷卡 易人在线";
        p.price = "一口价:0.01";
        p.quantity = 30;

        productList.products.add(p);

        // goodsList points at productList.products rather than a copy, so the adapter and the
        // click handler share one list.
        this.goodsList = productList.products;

        this.adapter = new OrderListAdapter(this.goodsList);

        this.listView = new ListView(this);
        setContentView(this.listView);

        this.listView.setAdapter(this.adapter);

        // This activity handles both taps and long presses on the list.
        this.listView.setOnItemClickListener(this);

        this.listView.setOnItemLongClickListener(this);

    }

    public void onDestroy()
    {
        super.onDestroy();

        Log.v(logTag, "onDestroy");
        try
        {
            // progressDialog is null unless a payment dialog is held. The NullPointerException
            // that follows, like any dismiss failure, is caught and printed.
            this.progressDialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // When check returns false, the tap is dropped and no payment is attempted.
        EnvironmentChecker checker = new EnvironmentChecker(this);

        if (!checker.check())
        {
            return;
        }

        // partner and seller are both empty in this demo
        boolean isPayAvailable = "".length() > 0 && "".length() > 0;

        // Both operands measure empty literals, so isPayAvailable is false and this alert is what
        // a tap shows.
        if (!isPayAvailable)
        {
            PayUtils.showAlertDialog(this, "提示", "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。", ResourceHelper.getDrawable("pay_title_icon"));
        }
        else
        {
            try
            {
                // Each field is written as key="value" and the fields are joined with '&'. The
                // signature covers exactly this string, so the sign fields are appended only after
                // signing.
                String orderInfo = "partner=\"\"";

                orderInfo = orderInfo + "&";

                orderInfo = orderInfo + "seller=\"\"";

                orderInfo = orderInfo + "&";

                SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");

                // Ten date digits followed by Random.nextInt(), which may carry a minus sign, are
                // cut to 15 characters, so 0312153045 plus -123456789 gives 0312153045-1234. A
                // random value shorter than five characters, such as 42, makes substring throw,
                // and the catch below then shows the toast.
                String outTradeNo = dateFormat.format(new Date()) + new Random().nextInt();

                outTradeNo = outTradeNo.substring(0, 15);

                orderInfo = orderInfo + "out_trade_no=\"" + outTradeNo + "\"";

                orderInfo = orderInfo + "&";

                // position comes from the adapter, which shows goodsList, so it picks the same
                // product that was tapped.
                orderInfo = orderInfo + "subject=\"" + ((ProductList.Product)this.goodsList.get(position)).name + "\"";

                orderInfo = orderInfo + "&";

                orderInfo = orderInfo + "body=\"" + ((ProductList.Product)this.goodsList.get(position)).description + "\"";

                orderInfo = orderInfo + "&";

                // Strips the price label, which leaves 0.01 for every demo product.
                orderInfo = orderInfo + "total_fee=\"" + ((ProductList.Product)this.goodsList.get(position)).price.replace("一口价:", "") + "\"";

                orderInfo = orderInfo + "&";

                orderInfo = orderInfo + "notify_url=\"http://notify.shop.example/index.jsp\"";

                // The signature is URL-encoded and appended together with sign_type RSA.
                String sign = RsaSigner.sign(orderInfo, "");

                orderInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign) + "\"&sign_type=\"RSA\"";

                AlipayLauncher pay = new AlipayLauncher();

                // A progress dialog is shown only when pay returns true. Any dialog already held
                // is dismissed first, so at most one is kept.
                if (pay.pay(orderInfo, this.handler, this))
                {
                    dismissProgress();

                    this.progressDialog = PayUtils.showProgressDialog(this, "正在支付");
                }
            }
            catch (Exception e)
            {
                // Any exception from building, signing or launching ends here as a short toast.
                // ResourceLoader.getInstance is called before the static getString lookup.
                ResourceLoader.getInstance(this);
                Toast.makeText(this, ResourceLoader.getString("pay_remote_call_failed", new Object[0]), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Returning false leaves long presses unhandled.
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity and consumes the key; every other key returns false without
        // reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }

        return false;
    }

    /**
     * Sends a back key to its activity when a dialog is cancelled. For an AlixDemo this reaches
     * the back branch of onKeyDown and finishes it; the null event passed in is never read there.
     */
    static final class CancelListener
            implements DialogInterface.OnCancelListener
    {
        Activity activity;

        CancelListener(Activity activity)
        {
            this.activity = activity;
        }

        public final void onCancel(DialogInterface dialog)
        {
            this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }

    /** One row a product: its name, then its description and price. */
    final class OrderListAdapter extends ArrayAdapter<ProductList.Product>
    {
        OrderListAdapter(ArrayList<ProductList.Product> products)
        {
            super(AlixDemo.this, android.R.layout.simple_list_item_2, android.R.id.text1, products);
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // super.getView reuses convertView or inflates simple_list_item_2 and sets text1 from
            // the product's toString. Both text views are then overwritten below.
            View row = super.getView(position, convertView, parent);
            ProductList.Product product = getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(product.name);
            ((TextView) row.findViewById(android.R.id.text2)).setText(product.description + " " + product.price);
            return row;
        }
    }
}
