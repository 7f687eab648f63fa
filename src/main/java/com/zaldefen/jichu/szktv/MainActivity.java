/*
 * Runs the app's home screen: a header showing a stored logo or the app name, a WebView that loads
 * the server's pages, a horizontal strip of category items, and a five-button bottom bar built in
 * code. The home, news and product buttons each load a page into the WebView. They also fetch
 * their strip items on a background thread and hand the JSON back to the UI thread, where a shared
 * counter discards replies from an earlier tap. Header and bar backgrounds are read from the local
 * picDB once in onCreate. A separate thread then checks the server for newer pictures and saves
 * them for the next launch.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldefen.jc.ksfcw.R;
import com.zaldefen.jichu.szktv.util.BgPicture;
import com.zaldefen.jichu.szktv.util.Constant;
import com.zaldefen.jichu.szktv.util.MyApplication;
import com.zaldefen.jichu.szktv.util.WsPublic;
import com.zaldefen.jichu.szktv.util.picDB;
import com.zaldefen.jichu.szktv.util.picItem;
import com.zaldefen.jichu.szktv.util.selfItem;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Hosts the home screen; most fields are shared between onCreate, the listeners it installs and
 * the background threads it starts.
 */
public class MainActivity extends Activity {
	
	private WebView webView;
	private ProgressDialog dialog;
	/**
	 * server_url and user_id come from string resources and are joined into every request. barUrl
	 * is the prefix that a strip item's id is appended to, and barUrlAll is the page of the "全部"
	 * item; each column tap resets both.
	 */
	private String url,server_url,user_id,barUrl,barUrlAll;
	/**
	 * request and response are only assigned by the picture update thread, which overwrites them
	 * step by step; the strip threads use locals of the same names.
	 */
	private HttpGet request;
    private HttpResponse response;
    private int strips = 0;                //栏目条目请求的次数
    /**
     * result and logoresult hold the latest JSON bodies read by the update thread; logoresult is
     * reused for the menu background step.
     */
    private String result = null;
    private String logoresult = null;
    private picDB picdb = null;
    private TextView appName;
    private Bitmap bitmap;
    private Handler mHandler;
    private RelativeLayout imageBit;
    /**
     * menuLinerLayout holds the strip items inside hsv; it is emptied and refilled on each column
     * tap.
     */
    private LinearLayout menuLinerLayout ;
    private LinearLayout.LayoutParams menuLinerLayoutParames;
    private HorizontalScrollView hsv;
    private RelativeLayout.LayoutParams p;

	private int colorflag = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, which is why the title bar
        // is removed ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);    //软键盘弹出时平移窗口
		MyApplication.getInstance().addActivity(this);   //在应用退出中将本activity添加进退出列表中
		server_url=getString(R.string.server_url);
		user_id=getString(R.string.user_id);
		imageBit = findViewById(R.id.linearLayout03);
		appName = findViewById(R.id.textView1);
		//从本地数据库获取首页菜单背景和logo图片
        picDB picMenu = new picDB(this);
        // Class 4 is the menu background. The array is used twice, for the header fallback and for
        // the bottom bar, so it is read once here.
        picItem[] menuList = picMenu.getAll(4);
        picdb = new picDB(this);                                //app首页logo名称和图片数据库
        picItem[] piclist = picdb.getAll(3);                    //获得首页logo的picItem对象数组
        // With a stored logo (class 3), the first record's bytes become the header background and
        // the app name text is left untouched. Without one, the app name is shown as text over the
        // menu background, or over the color3 drawable if no menu background is stored.
        if(piclist!=null) {
        	byte[] picbyte = piclist[0].getPicbyte();
            bitmap = BitmapFactory.decodeByteArray(picbyte,0,picbyte.length);
            imageBit.setBackgroundDrawable(new BitmapDrawable(bitmap));
            LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
            // Both branches give the header 8% of the display height; for example, a 1920 px
            // display gives (int) 153.6 = 153 px.
            params.height = (int) (Constant.displayHeight*0.08f);
            imageBit.setLayoutParams(params);
        }
        else {
        	String aName = getString(R.string.app_name);
        	appName.setText(aName);
        	appName.setTextSize(20);
        	if(menuList!=null) {
        		byte[] picbyte = menuList[0].getPicbyte();
                Bitmap bitmapMenu = BitmapFactory.decodeByteArray(picbyte,0,picbyte.length);
                imageBit.setBackgroundDrawable(new BitmapDrawable(bitmapMenu));
        	}
        	else {
        		imageBit.setBackgroundResource(R.drawable.color3);
        	}
            LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
            params.height = (int) (Constant.displayHeight*0.08f);
            imageBit.setLayoutParams(params);
        }
		// One bundle is created here and reused by shouldOverrideUrlLoading; each in-site link
		// overwrites its "url" key before FirmInfoActivity is started.
		bundle = new Bundle();
		 
		 //用webView显示页面
		webView = findViewById(R.id.webView1);
		// JavaScript and window.open are enabled because the server pages are shown as-is in this
		// WebView.
		WebSettings settings = webView.getSettings();
	     settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
	     settings.setJavaScriptEnabled(true);//是否允许执行js，默认为false
	     settings.setSupportZoom(true);//是否可以缩放，默认true
	     webView.requestFocus();
	     webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 展示对话框
				super.onPageStarted(view, url, favicon);
				// A dialog is shown when a page starts and none is showing, so a redirect or a
				// new load before the last one finishes keeps the one dialog that onPageFinished
				// dismisses.
				if(dialog == null || !dialog.isShowing()) {
					dialog = ProgressDialog.show(MainActivity.this, "","正在加载资源...");
				}
				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// 关闭对话框
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links whose URL contains any of the four markers open in FirmInfoActivity, and
				// every other link loads in this same WebView. Returning true in both cases stops
				// the WebView from also loading the URL itself.
				if(url.contains("getContentById")||url.contains("app5")||url.contains("showProduct")||url.contains("addMessage")){//网站内连接
					bundle.putString("url", url);
					intent=new Intent(MainActivity.this, FirmInfoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					view.loadUrl(url);
				}
				return true;
				
			}
		});
		//通过修改服务器的资源来改变页面的内容
		webView.loadUrl(server_url+"ws/app/home?id="+user_id);
		
		// rl is the bottom bar; it takes the menu background or color3, the same choice as the
		// header fallback.
		RelativeLayout rl = findViewById(R.id.RelativeLayout1);
		if(menuList!=null) {
    		byte[] picbyte = menuList[0].getPicbyte();
            Bitmap bitmapMenu = BitmapFactory.decodeByteArray(picbyte,0,picbyte.length);
            rl.setBackgroundDrawable(new BitmapDrawable(bitmapMenu));
    	}
    	else {
    		rl.setBackgroundResource(R.drawable.color3);
    	}
		// The bytes of menuList and piclist were already decoded above, so the databases can be
		// closed here.
		picMenu.dbClose();                        //关闭数据库
		picdb.dbClose();

		// The bar is pinned to the parent's bottom and, like the header, is 8% of the display
		// height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        params.height = (int) (Constant.displayHeight*0.08f);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.setLayoutParams(params);

        p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        p.width = (int) (Constant.displayWidth*0.2f);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ImageView c1 = new ImageView(this);
        ImageView c2 = new ImageView(this);
        ImageView c3 = new ImageView(this);
        ImageView c4 = new ImageView(this);
        ImageView c5 = new ImageView(this);
        c1.setImageResource(R.drawable.home);
        c2.setImageResource(R.drawable.news);
        c3.setImageResource(R.drawable.product);
        c4.setImageResource(R.drawable.message);
        c5.setImageResource(R.drawable.more);
        // The ids 9521 to 9525 are referenced by the RIGHT_OF, ALIGN_TOP and BELOW rules further
        // down, so each button is placed relative to the previous one; changing an id means
        // changing those rules too.
        c1.setId(9521);
        c2.setId(9522);
        c3.setId(9523);
        c4.setId(9524);
        c5.setId(9525);
        
        // Each touch listener swaps the icon to its pressed variant on ACTION_DOWN and back on
        // ACTION_UP. It returns false so the click listener still receives the tap.
        c1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ImageView ii = (ImageView)view;
				if(event.getAction()== MotionEvent.ACTION_DOWN){
					ii.setImageResource(R.drawable.home1);
				}else if(event.getAction()== MotionEvent.ACTION_UP) {
					ii.setImageResource(R.drawable.home);
				}
				return false;
			}
		});
        c2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ImageView ii = (ImageView)view;
				if(event.getAction()== MotionEvent.ACTION_DOWN){
					ii.setImageResource(R.drawable.news1);
				}else if(event.getAction()== MotionEvent.ACTION_UP) {
					ii.setImageResource(R.drawable.news);
				}
				return false;
			}
		});
        c3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ImageView ii = (ImageView)view;
				if(event.getAction()== MotionEvent.ACTION_DOWN){
					ii.setImageResource(R.drawable.product1);
				}else if(event.getAction()== MotionEvent.ACTION_UP) {
					ii.setImageResource(R.drawable.product);
				}
				return false;
			}
		});
        c4.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ImageView ii = (ImageView)view;
				if(event.getAction()== MotionEvent.ACTION_DOWN){
					ii.setImageResource(R.drawable.message1);
				}else if(event.getAction()== MotionEvent.ACTION_UP) {
					ii.setImageResource(R.drawable.message);
				}
				return false;
			}
		});
        c5.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ImageView ii = (ImageView)view;
				if(event.getAction()== MotionEvent.ACTION_DOWN){
					ii.setImageResource(R.drawable.more1);
				}else if(event.getAction()== MotionEvent.ACTION_UP) {
					ii.setImageResource(R.drawable.more);
				}
				return false;
			}
		});
        // Home shows the strip again, because an earlier "null" reply may have hidden it, then
        // clears it and requests the custom-module list. Its items link to getModuleContent with
        // their id.
        c1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hsv.setVisibility(View.VISIBLE);
				menuLinerLayout.removeAllViews();
				barUrl = server_url+"ws/getModuleContent?id=";      //首页顶部栏的URL
				final int strip = ++strips;                //后打开的栏目替换本栏目的条目
				new Thread() {                            //在后台线程访问服务器
					@Override
					public void run() {
				try {
					HttpGet request = new HttpGet(server_url+"ws/getSelflist?id="+user_id);
			        HttpResponse response = new DefaultHttpClient().execute(request);
			        if(response.getStatusLine().getStatusCode() == 200) {
			        	// The body is read to a String here, off the UI thread; only this final
			        	// String is passed into the UI runnable.
			        	final String listStr = EntityUtils.toString(response.getEntity());
			        	runOnUiThread(new Runnable() {          //在主线程显示条目
			        		@Override
			        		public void run() {
			        	// Worked case: a tap on news makes strips 2, and a tap on product right
			        	// after makes it 3. When the news reply arrives, its strip 2 differs from
			        	// 3, so it adds nothing to the layout that product now owns.
			        	if(strip != strips) {
			        		return;
			        	}
			        	try {
			        	// A body that is literally "null" means there are no items, and the strip
			        	// is hidden. A parse failure is caught below and leaves the strip empty
			        	// but visible.
			        	if(!listStr.equals("null")) {
			        		Gson gson = new Gson();
			        		Type listType = new TypeToken<List<selfItem>>(){}.getType();
			        		// The anonymous TypeToken subclass keeps the List<selfItem> element
			        		// type, so Gson builds selfItem objects rather than generic maps.
			        		List<selfItem> selfitem = gson.fromJson(listStr,listType);		//自定义模块项目
			        		for (int i = 0;i<selfitem.size();i++) {
			        			selfItem obj = selfitem.get(i);
			        			TextView tt = new TextView(MainActivity.this);
			        			tt.setText("  "+obj.getName()+"  ");
			        			tt.setPadding(0, 10, 0, 10);
			        			tt.setTextSize(16);
			        			// The item's id is kept as the view tag and read back on click.
			        			tt.setTag(obj.getId());
			        			tt.setGravity(Gravity.CENTER_HORIZONTAL);
			        			tt.setBackgroundResource(R.drawable.buttonbg1);
			        			tt.setOnClickListener(new OnClickListener() {
			        				@Override
			        				public void onClick(View v) {
			        					// Every child is reset to black on buttonbg1, then the
			        					// tapped one is marked grey on buttonbg0, so exactly one
			        					// item looks selected.
			        					int n = menuLinerLayout.getChildCount();
			        					for(int i=0;i<n;i++) {
			        						TextView obj =(TextView) menuLinerLayout.getChildAt(i);
			        						obj.setTextColor(Color.BLACK);
			        						obj.setBackgroundResource(R.drawable.buttonbg1);
			        					}
			        					((TextView)v).setTextColor(Color.GRAY);
			        					((TextView)v).setBackgroundResource(R.drawable.buttonbg0);
			        					// The tag text is parsed as a Long and appended to barUrl
			        					// as it stands at click time. For example, id 12 with the
			        					// home prefix gives server_url +
			        					// "ws/getModuleContent?id=12".
			        					Long id = Long.parseLong(v.getTag().toString());
			        					String url = barUrl+id;
			        					webView.loadUrl(url);
			        				}
			        			});
			        			menuLinerLayout.addView(tt,menuLinerLayoutParames);
			        		}
			        	}else {
			        		hsv.setVisibility(View.GONE);
			        	}
			        	} catch (Exception e) {
			        		e.printStackTrace();
			        	}
			        		}
			        	});
			        }
				} catch (Exception e) {
					e.printStackTrace();
				}
					}
				}.start();
				// The page load starts at once and does not wait for the strip reply.
				webView.loadUrl(server_url+"ws/app/home?id="+user_id);
			}
		});
        // News follows the same flow as home, but the list comes from getNewsList, items append
        // their id to a newsClass URL, and a leading "全部" item loads barUrlAll.
        c2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hsv.setVisibility(View.VISIBLE);
				menuLinerLayout.removeAllViews();				//清空包裹热点按钮的线性布局中原来的元素
				barUrlAll = server_url+"ws/app/app4?id="+user_id;       //公告中点全部按钮访问的url
				barUrl = server_url+"ws/app/newsClass?classid=";      //公告顶部栏的URL
				final int strip = ++strips;                //后打开的栏目替换本栏目的条目
				new Thread() {                            //在后台线程访问服务器
					@Override
					public void run() {
				try {
					HttpGet request = new HttpGet(server_url+"ws/getNewsList?id="+user_id);
			        HttpResponse response = new DefaultHttpClient().execute(request);
			        if(response.getStatusLine().getStatusCode() == 200) {
			        	final String listStr = EntityUtils.toString(response.getEntity());
			        	runOnUiThread(new Runnable() {          //在主线程显示条目
			        		@Override
			        		public void run() {
			        	if(strip != strips) {
			        		return;
			        	}
			        	try {
			        	if(!listStr.equals("null")) {
			        		// The "全部" item is added first and already styled as selected. This
			        		// matches the page the tap loads, which is the same app4 URL as
			        		// barUrlAll.
			        		TextView all = new TextView(MainActivity.this);
		        			all.setText("全部  ");
		        			all.setPadding(0, 10, 0, 10);
		        			all.setTextSize(16);
		        			all.setTextColor(Color.GRAY);
		        			all.setGravity(Gravity.CENTER_HORIZONTAL);
		        			all.setBackgroundResource(R.drawable.buttonbg0);
		        			all.setOnClickListener(new OnClickListener() {
			        			@Override
		        				public void onClick(View v) {
			        				int n = menuLinerLayout.getChildCount();
				        			for(int i=0;i<n;i++) {
				        				TextView obj =(TextView) menuLinerLayout.getChildAt(i);
				        				obj.setTextColor(Color.BLACK);
				        				obj.setBackgroundResource(R.drawable.buttonbg1);
				        			}
				        			((TextView)v).setTextColor(Color.GRAY);
				        			((TextView)v).setBackgroundResource(R.drawable.buttonbg0);
			        				// Loads barUrlAll as it stands at click time instead of
			        				// building an id URL.
			        				webView.loadUrl(barUrlAll);
		        				}
		        			});
		        			menuLinerLayout.addView(all,menuLinerLayoutParames);
			        		Gson gson = new Gson();
			        		Type listType = new TypeToken<List<selfItem>>(){}.getType();
			        		List<selfItem> selfitem = gson.fromJson(listStr,listType);
			        		for (int i = 0;i<selfitem.size();i++) {
			        			selfItem obj = selfitem.get(i);
			        			TextView tt = new TextView(MainActivity.this);
			        			tt.setText("  "+obj.getName()+"  ");
			        			tt.setPadding(0, 10, 0, 10);
			        			tt.setTextSize(16);
			        			tt.setTag(obj.getId());
			        			tt.setGravity(Gravity.CENTER_HORIZONTAL);
			        			tt.setBackgroundResource(R.drawable.buttonbg1);
			        			tt.setOnClickListener(new OnClickListener() {
			        				@Override
			        				public void onClick(View v) {
			        					int n = menuLinerLayout.getChildCount();
			        					for(int i=0;i<n;i++) {
			        						TextView obj =(TextView) menuLinerLayout.getChildAt(i);
			        						obj.setTextColor(Color.BLACK);
			        						obj.setBackgroundResource(R.drawable.buttonbg1);
			        					}
			        					((TextView)v).setTextColor(Color.GRAY);
			        					((TextView)v).setBackgroundResource(R.drawable.buttonbg0);
			        					// Same id-to-URL step as home; for example, id 5 gives
			        					// server_url + "ws/app/newsClass?classid=5".
			        					Long id = Long.parseLong(v.getTag().toString());
			        					String url = barUrl+id;
			        					webView.loadUrl(url);
			        				}
			        			});
			        			menuLinerLayout.addView(tt,menuLinerLayoutParames);
			        		}
			        	}else {
			        		hsv.setVisibility(View.GONE);
			        	}
			        	} catch (Exception e) {
			        		e.printStackTrace();
			        	}
			        		}
			        	});
			        }
				} catch (Exception e) {
					e.printStackTrace();
				}
					}
				}.start();
				webView.loadUrl(server_url+"ws/app/app4?id="+user_id);
			}
		});
        // Product follows the same flow with getProductList. Items append their id to a
        // getByClass1_ktv URL that already carries user_id, and "全部" loads getall.
        c3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hsv.setVisibility(View.VISIBLE);
				menuLinerLayout.removeAllViews();				//清空包裹热点按钮的线性布局中原来的元素
				barUrlAll = server_url+"ws/app/getall?id="+user_id;       //产品中点全部按钮访问的url
				barUrl = server_url+"ws/app/getByClass1_ktv?id="+user_id+"&classid=";      //产品顶部栏的URL
				final int strip = ++strips;                //后打开的栏目替换本栏目的条目
				new Thread() {                            //在后台线程访问服务器
					@Override
					public void run() {
				try {
					HttpGet request = new HttpGet(server_url+"ws/getProductList?id="+user_id);
			        HttpResponse response = new DefaultHttpClient().execute(request);
			        if(response.getStatusLine().getStatusCode() == 200) {
			        	final String listStr = EntityUtils.toString(response.getEntity());
			        	runOnUiThread(new Runnable() {          //在主线程显示条目
			        		@Override
			        		public void run() {
			        	if(strip != strips) {
			        		return;
			        	}
			        	try {
			        	if(!listStr.equals("null")) {
			        		TextView all = new TextView(MainActivity.this);
		        			all.setText("  全部    ");
		        			all.setPadding(0, 10, 0, 10);
		        			all.setTextSize(16);
		        			all.setTextColor(Color.GRAY);
		        			all.setBackgroundResource(R.drawable.buttonbg0);
		        			all.setGravity(Gravity.CENTER_HORIZONTAL);
		        			all.setOnClickListener(new OnClickListener() {
			        			@Override
		        				public void onClick(View v) {
			        				int n = menuLinerLayout.getChildCount();
				        			for(int i=0;i<n;i++) {
				        				TextView obj =(TextView) menuLinerLayout.getChildAt(i);
				        				obj.setTextColor(Color.BLACK);
				        				obj.setBackgroundResource(R.drawable.buttonbg1);
				        			}
			        				((TextView)v).setTextColor(Color.GRAY);
			        				((TextView)v).setBackgroundResource(R.drawable.buttonbg0);
			        				webView.loadUrl(barUrlAll);
		        				}
		        			});
		        			menuLinerLayout.addView(all,menuLinerLayoutParames);
			        		Gson gson = new Gson();
			        		Type listType = new TypeToken<List<selfItem>>(){}.getType();
			        		List<selfItem> selfitem = gson.fromJson(listStr,listType);
			        		for (int i = 0;i<selfitem.size();i++) {
			        			selfItem obj = selfitem.get(i);
			        			TextView tt = new TextView(MainActivity.this);
			        			tt.setText("  "+obj.getName()+"  ");
			        			tt.setPadding(0, 10, 0, 10);
			        			tt.setTextSize(16);
			        			tt.setTag(obj.getId());
			        			tt.setGravity(Gravity.CENTER_HORIZONTAL);
			        			tt.setBackgroundResource(R.drawable.buttonbg1);
			        			tt.setOnClickListener(new OnClickListener() {
			        				@Override
			        				public void onClick(View v) {
			        					int n = menuLinerLayout.getChildCount();
			        					for(int i=0;i<n;i++) {
			        						TextView obj =(TextView) menuLinerLayout.getChildAt(i);
			        						obj.setTextColor(Color.BLACK);
			        						obj.setBackgroundResource(R.drawable.buttonbg1);
			        					}
			        					((TextView)v).setTextColor(Color.GRAY);
			        					((TextView)v).setBackgroundResource(R.drawable.buttonbg0);
			        					// For example, id 7 gives server_url +
			        					// "ws/app/getByClass1_ktv?id=" + user_id + "&classid=7".
			        					Long id = Long.parseLong(v.getTag().toString());
			        					String url = barUrl+id;
			        					webView.loadUrl(url);
			        				}
			        			});
			        			menuLinerLayout.addView(tt,menuLinerLayoutParames);
			        		}
			        	}else {
			        		hsv.setVisibility(View.GONE);
			        	}
			        	} catch (Exception e) {
			        		e.printStackTrace();
			        	}
			        		}
			        	});
			        }
				} catch (Exception e) {
					e.printStackTrace();
				}
					}
				}.start();
				// The load equals barUrlAll, so the preselected "全部" item matches the page shown.
				url = server_url+"ws/app/getall?id="+user_id;
				webView.loadUrl(url);
			}
		});
        // Message: a userId below 0 is read as not logged in (exitBy2Click stores -1), and a toast
        // is shown. Otherwise ReplyActivity is started with request code 1.
        c4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPreferenceData sd = new sharedPreferenceData();
				Long id = sd.getUserId(MainActivity.this);
				if(id<0){
					Toast.makeText(MainActivity.this, "请先登录！", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(MainActivity.this, ReplyActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		});
        c5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MoreActivity.class);
				startActivity(intent);
			}
		});
        
        // linear0 is an empty spacer with id 9520 that the first icon is placed BELOW; at 0.5% of
        // the display height it gives a small top margin.
        LinearLayout linear0 = new LinearLayout(this);
        linear0.setId(9520);
        RelativeLayout.LayoutParams p0 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        p0.height = (int) (Constant.displayHeight*0.005f);
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each icon is 20% of the width and 4.5% of the height, so five icons in a row fill the
        // width; for example, 1080 px gives five 216 px cells.
        p1.height = (int) (Constant.displayHeight*0.045f);
        p1.width = (int) (Constant.displayWidth*0.2f);
        p1.addRule(RelativeLayout.BELOW,9520);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.height = (int) (Constant.displayHeight*0.045f);
        p2.width = (int) (Constant.displayWidth*0.2f);
        // p2 to p5 chain each icon to the right of the previous id and align its top with it, so
        // only c1 needs the vertical rule.
        p2.addRule(RelativeLayout.RIGHT_OF,9521);
        p2.addRule(RelativeLayout.ALIGN_TOP,9521);
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p3.height = (int) (Constant.displayHeight*0.045f);
        p3.width = (int) (Constant.displayWidth*0.2f);
        p3.addRule(RelativeLayout.RIGHT_OF,9522);
        p3.addRule(RelativeLayout.ALIGN_TOP,9522);
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p4.height = (int) (Constant.displayHeight*0.045f);
        p4.width = (int) (Constant.displayWidth*0.2f);
        p4.addRule(RelativeLayout.RIGHT_OF,9523);
        p4.addRule(RelativeLayout.ALIGN_TOP,9523);
        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p5.height = (int) (Constant.displayHeight*0.045f);
        p5.width = (int) (Constant.displayWidth*0.2f);
        p5.addRule(RelativeLayout.RIGHT_OF,9524);
        p5.addRule(RelativeLayout.ALIGN_TOP,9524);
        
        TextView tv1 = new TextView(this);
        TextView tv2 = new TextView(this);
        TextView tv3 = new TextView(this);
        TextView tv4 = new TextView(this);
        TextView tv5 = new TextView(this);
        tv1.setGravity(Gravity.CENTER_HORIZONTAL);
        tv2.setGravity(Gravity.CENTER_HORIZONTAL);
        tv3.setGravity(Gravity.CENTER_HORIZONTAL);
        tv4.setGravity(Gravity.CENTER_HORIZONTAL);
        tv5.setGravity(Gravity.CENTER_HORIZONTAL);
        tv1.setText("首页");tv1.setTextSize(12);tv1.setTextColor(Color.WHITE);
        tv2.setText("公告");tv2.setTextSize(12);tv2.setTextColor(Color.WHITE);
        tv3.setText("产品");tv3.setTextColor(Color.WHITE);tv3.setTextSize(12);
        tv4.setText("留言");tv4.setTextColor(Color.WHITE);tv4.setTextSize(12);
        tv5.setText("更多");tv5.setTextColor(Color.WHITE);tv5.setTextSize(12);
        
        // linearl lays the five labels side by side at 20% width each, so each label sits under
        // the icon with the same index. p6 puts the row BELOW c1.
        LinearLayout linearl = new LinearLayout(this);
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        // Vertical budget for a 1920 px display: 9 px spacer + 86 px icon + 57 px label = 152 px,
        // inside the 153 px bar.
        p6.height = (int) (Constant.displayHeight*0.03f);
        p6.addRule(RelativeLayout.BELOW,9521);
        RelativeLayout.LayoutParams p7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p7.width = (int) (Constant.displayWidth*0.2f);
        linearl.addView(tv1,p7);
        linearl.addView(tv2,p7);
        linearl.addView(tv3,p7);
        linearl.addView(tv4,p7);
        linearl.addView(tv5,p7);
        // RelativeLayout resolves the id references among its children when it lays them out, so
        // all rules are built first and the views are then added in one batch.
        rl.addView(linear0,p0);
        rl.addView(c1,p1);
        rl.addView(c2,p2);
        rl.addView(c3,p3);
        rl.addView(c4,p4);
        rl.addView(c5,p5);
        rl.addView(linearl,p6);
		
        // barUrl starts with the home prefix so the first strip, loaded below for the home page,
        // links its items correctly before any button is tapped.
        barUrl = server_url+"ws/getModuleContent?id=";      //首页顶部栏的URL
        hsv = findViewById(R.id.scrollView1);
        hsv.setBackgroundResource(R.drawable.buttonbg1);
        menuLinerLayout = findViewById(R.id.linearLayoutMenu);
        menuLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 1 spreads the strip items across the free width.
        menuLinerLayoutParames = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
        final int strip = ++strips;                //后打开的栏目替换本栏目的条目
        new Thread() {                            //在后台线程访问服务器
        	@Override
        	public void run() {
        try {
			HttpGet request = new HttpGet(server_url+"ws/getSelflist?id="+user_id);
	        HttpResponse response = new DefaultHttpClient().execute(request);
	        if(response.getStatusLine().getStatusCode() == 200) {
	        	final String listStr = EntityUtils.toString(response.getEntity());
	        	runOnUiThread(new Runnable() {          //在主线程显示条目
	        		@Override
	        		public void run() {
	        	// This is the same check as in the button handlers: a tap made before this reply
	        	// arrives bumps strips, and the startup list is then dropped.
	        	if(strip != strips) {
	        		return;
	        	}
	        	try {
	        	if(!listStr.equals("null")) {
	        		Gson gson = new Gson();
	        		Type listType = new TypeToken<List<selfItem>>(){}.getType();
	        		List<selfItem> selfitem = gson.fromJson(listStr,listType);		//自定义模块条目
	        		for (int i = 0;i<selfitem.size();i++) {
	        			selfItem obj = selfitem.get(i);
	        			TextView tt = new TextView(MainActivity.this);
	        			tt.setText("  "+obj.getName()+"  ");
	        			tt.setPadding(0, 10, 0, 10);
	        			tt.setTextSize(16);
	        			tt.setTag(obj.getId());
	        			tt.setBackgroundResource(R.drawable.buttonbg1);
	        			tt.setGravity(Gravity.CENTER_HORIZONTAL);
	        			tt.setOnClickListener(new OnClickListener() {
	        				@Override
	        				public void onClick(View v) {
	        					int n = menuLinerLayout.getChildCount();
	        					for(int i=0;i<n;i++) {
	        						TextView obj =(TextView) menuLinerLayout.getChildAt(i);
	        						obj.setTextColor(Color.BLACK);
	        						obj.setBackgroundResource(R.drawable.buttonbg1);
	        					}
	        					((TextView)v).setTextColor(Color.GRAY);
	        					((TextView)v).setBackgroundResource(R.drawable.buttonbg0);
	        					Long id = Long.parseLong(v.getTag().toString());
	        					String url = barUrl+id;
	        					webView.loadUrl(url);
	        				}
	        			});
	        			menuLinerLayout.addView(tt,menuLinerLayoutParames);
	        		}
	        	}else {
	        		hsv.setVisibility(View.GONE);
	        	}
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        		}
	        	});
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        	}
        }.start();
       
        // The handler is created on the UI thread in onCreate, so messages sent from the update
        // thread are handled on the main thread; what 1 only logs that the update finished.
        mHandler = new Handler() {                //接收后台图片更新完成的消息
      		   
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		if(msg.what == 1) {
        			Log.i("OK", "OK!");
        		}
        	}
        };
        //访问服务器，查询大背景、首页logo、公共图片、菜单背景是否有更新
        new Thread(){
			@Override
			public void run() {
				super.run();
				// The four updates below (big background, logo, public pictures, menu background)
				// run one after another. Any exception skips the remaining steps and the message,
				// and the catch only closes the databases opened so far. The images were already
				// read into the views above, so changes saved here show on the next onCreate.
				Message msg = new Message();
				// The four databases are declared outside the try so the catch can close whichever
				// ones were opened before a failure.
				picDB upDb = null, logoDb = null, publicDb = null, menuDb = null;
				try{
	        		//更新大背景的图片
	        		request = new HttpGet(server_url+"ws/queryBigJsonName?id="+user_id);
	        		response = new DefaultHttpClient().execute(request);
	        		upDb = new picDB(MainActivity.this);                       //将图片存到数据库
	        		// Big background (class 1): a body of "null" means the server has none, and
	        		// nothing changes. With no stored record, the picture is fetched from
	        		// queryIdJson and inserted. Otherwise it is fetched and updated only when the
	        		// name differs from the first stored record's name.
	        		if(response.getStatusLine().getStatusCode() == 200) {
	        			String bgName = EntityUtils.toString(response.getEntity());        //获取到大背景文件名
	        			picItem[] oldItem = upDb.getAll(1);                     //获取数据库里已经有的大背景文件名列表
	        			if(bgName.equals("null")) {
	        				//没有背景图片
	        			} else {
	        				if(oldItem==null || oldItem.length<=0) {                   //没有背景图片
	        	    			request = new HttpGet(server_url+"ws/queryIdJson?id="+user_id);
	        	    			response = new DefaultHttpClient().execute(request);
	        	    			if(response.getStatusLine().getStatusCode() == 200) {
	        	    				result = EntityUtils.toString(response.getEntity());
	        	    				Gson gson = new Gson();
	        	    				if(result!=null) {
	        	    					BgPicture item = gson.fromJson(result, BgPicture.class);
	        	    			    	// Only a non-empty byte array is saved; an empty one
	        	    			    	// leaves the database as it was.
	        	    			    	if(item!=null && item.getBgpic().length>0) {
		        	    	    			// A separate picDB is opened for the write and closed
		        	    	    			// right after, while upDb stays open for the read
		        	    	    			// above until its close below.
		        	    	    			picDB picdb = new picDB(MainActivity.this);
		        	    	    			picItem recording = new picItem();
		        	    	    			// The stored name is the decimal length of the byte
		        	    	    			// array; for example, a 2048-byte picture is saved as
		        	    	    			// "2048". The next run compares the server name with
		        	    	    			// this text.
		        	    	    			recording.setPicname(item.getBgpic().length+"");
		        	    	    			recording.setPicbyte(item.getBgpic());
		        	    	    			recording.setClassId(1);                     //标记为大背景
		        	    	    			picdb.insert(recording);
		        	    	    			picdb.dbClose();
	        	    			    	}
	        	    				}
	        	    			}
	        	    			
	        	    		} else {
	    	        			if(!bgName.equals(oldItem[0].getPicname())) {		//大背景文件名有变化
	    	        				request = new HttpGet(server_url+"ws/queryIdJson?id="+user_id);
	    		        			response = new DefaultHttpClient().execute(request);
	    		        			if(response.getStatusLine().getStatusCode() == 200) {
	    		        				result = EntityUtils.toString(response.getEntity());
	    		        				Gson gson = new Gson();
	    		        				if(result!=null) {
	    		        					BgPicture item = gson.fromJson(result, BgPicture.class);
	    		        			    	if(item!=null && item.getBgpic().length>0) {
	    		        			    		picDB picdb = new picDB(MainActivity.this);
	    		        			    		picItem recording = new picItem();
	    		        			    		recording.setPicname(item.getBgpic().length+"");
	    		        			    		recording.setPicbyte(item.getBgpic());
	    		        			    		recording.setClassId(1);                     //标记为大背景
	        			    	    				// The changed-name path calls update, whereas the
	        			    	    				// empty-database path calls insert.
	        			    	    				picdb.update(recording);
	        			    	    				picdb.dbClose();
	    		        			    	}
	    		        				}
	    		        			}
	    	        			}
	    	        		}
	        			}
	        			
	        		}
	        		upDb.dbClose();
	        		//更新app首页logo的图片
	        		request = new HttpGet(server_url+"ws/queryLogoJsonName?id="+user_id);
	        		response = new DefaultHttpClient().execute(request);
	        		logoDb = new picDB(MainActivity.this);
	        		// Logo (class 3) uses the same pattern as the big background: a "null" name
	        		// skips it, an empty store inserts, and a changed name updates, with the bytes
	        		// fetched from queryLogoJson.
	        		if(response.getStatusLine().getStatusCode() == 200) {
	        			String logoName = EntityUtils.toString(response.getEntity());	//首页logo名称
	        			picItem[] oldItem = logoDb.getAll(3);		//查询数据库中是否有首页logo
	        			if(logoName.equals("null")) {
	        				//没有logo图片
	        			} else {
		        			if(oldItem==null || oldItem.length<=0) {     //数据库中没有图片，则为第一次安装，将获得的图片存进数据库
		        				request = new HttpGet(server_url+"ws/queryLogoJson?id="+user_id);
		        				response = new DefaultHttpClient().execute(request);
			        				if(response.getStatusLine().getStatusCode() == 200){
			        					logoresult = EntityUtils.toString(response.getEntity());
			        					Gson gson = new Gson();
			        					if(logoresult!=null) {
			        						BgPicture item = gson.fromJson(logoresult, BgPicture.class);
			        				    	if(item!=null && item.getBgpic().length>0) {
			        					    	picDB picdb = new picDB(MainActivity.this);
			        				    		picItem recording = new picItem();
			        				    		recording.setPicname(item.getBgpic().length+"");
			        				    		recording.setPicbyte(item.getBgpic());
			        				    		recording.setClassId(3);                     //标记为logo
			        				    		picdb.insert(recording);
			        				    		picdb.dbClose();
			
			        				    	}
			        					}
			        				}
			    			} else {                                  //返回的logo图片名与存储的不一样，进行更新图片
			    				if(!logoName.equals(oldItem[0].getPicname())){
			    					request = new HttpGet(server_url+"ws/queryLogoJson?id="+user_id);
			    					response = new DefaultHttpClient().execute(request);
			    					if(response.getStatusLine().getStatusCode() == 200){
			    						logoresult = EntityUtils.toString(response.getEntity());
			    						Gson gson = new Gson();
			    						if(logoresult!=null) {
			    							BgPicture item = gson.fromJson(logoresult, BgPicture.class);
			    				    		if(item!=null && item.getBgpic().length>0) {
			    				    			picDB picdb = new picDB(MainActivity.this);
			    				    			picItem recording = new picItem();
			    				    			recording.setPicname(item.getBgpic().length+"");
			    				    			recording.setPicbyte(item.getBgpic());
			    				    			recording.setClassId(3);                     //标记为logo
			    				    			picdb.update(recording);
			    				    			picdb.dbClose();
			    				    		}
			    						}
			    					}
			    				}
			    			}
	        			}
	        			
	        		}
	        		logoDb.dbClose();
	        		//更新其它公共图片，并依次将图片放进数据库
	        		request = new HttpGet(server_url+"ws/queryPublicJsonName?id="+user_id);
	        		response = new DefaultHttpClient().execute(request);
	        		publicDb = new picDB(MainActivity.this);
	        		// Public pictures (class 2) are a list. publicName is parsed into WsPublic
	        		// entries that give each picture's name and id, and is used by the comparison
	        		// passes below.
	        		if(response.getStatusLine().getStatusCode() == 200) {
	        			String publicName = EntityUtils.toString(response.getEntity());  //获得所有公共图片名
	        			picItem[] oldItem = publicDb.getAll(2);  //获得数据库现有的公共图片
	        			if(publicName.equals("null")) {
	        				//没有公共图片
	        			} else {
		        			Gson gson = new Gson();
		        			Type listType = new TypeToken<List<WsPublic>>(){}.getType();
		        			List<WsPublic> namelist = gson.fromJson(publicName,listType);
		        			// On first install, every picture in queryPublicJson is inserted
		        			// through one extra picDB that is closed after the loop. Entries with
		        			// empty bytes are skipped.
		        			if(oldItem==null || oldItem.length<=0) {		//数据库中没有图片，第一次安装
		        				request = new HttpGet(server_url+"ws/queryPublicJson?id="+user_id);
		        				response = new DefaultHttpClient().execute(request);
		        				if(response.getStatusLine().getStatusCode() == 200) {
		        					String allPublic = EntityUtils.toString(response.getEntity());
		        					if(allPublic.equals("null")) {
		        						//没有公共图片
		        					} else {
		        						List<WsPublic> namelist1 = gson.fromJson(allPublic,listType);
				        				int i = 0;
				        				picDB picDb = new picDB(MainActivity.this);
				        				if(namelist1!=null && namelist1.size()>0) {
				    				    	for(;i<namelist1.size();i++) {
				    				    		WsPublic obj = namelist1.get(i);
				    				        	if(obj.getPublicpic().length>0) {
				    			        			picItem recording = new picItem();
				    			        			recording.setPicname(obj.getPublicpic().length+"");
				    			        			recording.setPicbyte(obj.getPublicpic());
				    			        			recording.setClassId(2);
				    			        			picDb.insert(recording);
				    				        	}
				    				    	}			        			
				        				}
				        				picDb.dbClose();
		        					}
		        				}
			        				
			    			} else {								//更新数据库中的图片
			    				//下载数据库中没有的公共图片
			    				for(int i=0;i<namelist.size();i++) {
			    					String itemName = namelist.get(i).getPublicname();
			    					String itemId = namelist.get(i).getPublicid()+"";
			    					int j=0;
			    					for(;j<oldItem.length;j++) {
			    						String oldItemName = oldItem[j].getPicname();
			    						if(itemName.equals(oldItemName)) {
			    							break;
			    						}
			    					}
			    					// j reaching oldItem.length means the inner loop found no
			    					// stored record with this name.
			    					if(j>=oldItem.length) {					//数据库中没有该名称，下载图片存进数据库
			    						request = new HttpGet(server_url+"ws/queryPublicJsonById?id="+itemId);
			    						response = new DefaultHttpClient().execute(request);
		    		        			if(response.getStatusLine().getStatusCode() == 200) {
		    		        				String oneResult = EntityUtils.toString(response.getEntity());
		    		        				if(!oneResult.equals("null")) {
		    		        					WsPublic publicitem = gson.fromJson(oneResult, WsPublic.class);
		    		        			    	if(publicitem!=null && publicitem.getPublicpic().length>0) {
		    			    			    			picItem recording = new picItem();
		    			    			    			recording.setPicname(publicitem.getPublicpic().length+"");
		    			    			    			recording.setPicbyte(publicitem.getPublicpic());
		    			    			    			recording.setClassId(2);
		    			    			    			publicDb.insert(recording);
		    		        			    	}
		    		        				}
		    		        			}
			    					}
			    				}
			    				//更新数据库中的公共图片，删除后台没有的图片
			    				for(int i=0;i<oldItem.length;i++) {
			    					String oldItemName = oldItem[i].getPicname();
			    					int j=0;
			    					for(;j<namelist.size();j++) {
			    						String itemName = namelist.get(j).getPublicname();
			    						if(itemName.equals(oldItemName)) {
			    							break;
			    						}
			    					}
			    					// j reaching namelist.size() means no server entry has this
			    					// name.
			    					if(j>=namelist.size()) {					//网络图片中没有该图片名称，均删除数据库中的图片
			    						publicDb.deleteByName(oldItemName);
			    						Log.i("delete", "ok");
			    					}
			    				}
			    				
			    			}
	        			}
	        			
	        		}
	        		publicDb.dbClose();
	        		//更新首页菜单栏背景
	        		request = new HttpGet(server_url+"ws/queryMenuBgJsonName?id="+user_id);
	        		response = new DefaultHttpClient().execute(request);
	        		menuDb = new picDB(MainActivity.this);
	        		// Menu background (class 4) repeats the logo pattern with queryIdJsonMenuBg
	        		// and reuses the logoresult field for the body.
	        		if(response.getStatusLine().getStatusCode() == 200) {
	        			String menuName = EntityUtils.toString(response.getEntity());	//首页菜单背景名称
	        			picItem[] oldItem = menuDb.getAll(4);		//查询数据库中是否有首页菜单背景
	        			if(menuName.equals("null")) {
	        				//没有菜单背景图片
	        			} else {
		        			if(oldItem==null || oldItem.length<=0) {     //数据库中没有图片，则为第一次安装，将获得的图片存进数据库
		        				request = new HttpGet(server_url+"ws/queryIdJsonMenuBg?id="+user_id);
		        				response = new DefaultHttpClient().execute(request);
			        				if(response.getStatusLine().getStatusCode() == 200){
			        					logoresult = EntityUtils.toString(response.getEntity());
			        					Gson gson = new Gson();
			        					if(logoresult!=null) {
			        						BgPicture item = gson.fromJson(logoresult, BgPicture.class);
			        				    	if(item!=null && item.getBgpic().length>0) {
			        					    	picDB picdb = new picDB(MainActivity.this);
			        				    		picItem recording = new picItem();
			        				    		recording.setPicname(item.getBgpic().length+"");
			        				    		recording.setPicbyte(item.getBgpic());
			        				    		recording.setClassId(4);                     //标记为首页菜单背景
			        				    		picdb.insert(recording);
			        				    		picdb.dbClose();
			
			        				    	}
			        					}
			        				}
			    			} else {                                  //返回的菜单背景名与存储的不一样，进行更新图片
			    				if(!menuName.equals(oldItem[0].getPicname())){
			    					request = new HttpGet(server_url+"ws/queryIdJsonMenuBg?id="+user_id);
			    					response = new DefaultHttpClient().execute(request);
			    					if(response.getStatusLine().getStatusCode() == 200){
			    						logoresult = EntityUtils.toString(response.getEntity());
			    						Gson gson = new Gson();
			    						if(logoresult!=null) {
			    							BgPicture item = gson.fromJson(logoresult, BgPicture.class);
			    				    		if(item!=null && item.getBgpic().length>0) {
			    				    			picDB picdb = new picDB(MainActivity.this);
			    				    			picItem recording = new picItem();
			    				    			recording.setPicname(item.getBgpic().length+"");
			    				    			recording.setPicbyte(item.getBgpic());
			    				    			recording.setClassId(4);                     //标记为首页菜单背景
			    				    			picdb.update(recording);
			    				    			picdb.dbClose();
			    				    		}
			    						}
			    					}
			    				}
			    			}
	        			}
	        			
	        		}
	        		menuDb.dbClose();
	        		//通知主线程任务结束
	        		msg.what = 1;
	        		mHandler.sendMessage(msg);
				} catch (Exception e) {
					// Closes each picDB reference that was assigned before the failure. The
					// exception is neither logged nor rethrown, so the thread just ends.
					for(picDB db : new picDB[] {upDb, logoDb, publicDb, menuDb}) {
						if(db != null) {
							db.dbClose();
						}
					}
				}
			};
		}.start();
		
		}
    /**
     * intent and bundle are fields because the WebViewClient created in onCreate builds its
     * FirmInfoActivity intent from them.
     */
    private Intent intent;
	private Bundle bundle;
    /**
     * Adds one item, id 1 labelled 退出, which onMenuItemSelected matches.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	menu.add(0, 1, 1, "退出").setIcon(android.R.drawable.ic_menu_delete);
    	return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Item id 1 calls MyApplication's exit(); any other id only reaches the default handling in
     * super.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	switch (item.getItemId()) {
		case 1:
			MyApplication.getInstance().exit();
			break;
		default:
			break;
		}
    	return super.onMenuItemSelected(featureId, item);
    }
    
    /**
     * Records that one back press happened within the last 2000 ms; the Timer thread writes it
     * back to false.
     */
    private static Boolean isExit = false;

	/**
	 * Every key returns false without calling super, so the Activity's default key handling is
	 * skipped. Only back does anything here, and it is routed to exitBy2Click.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	/**
	 * Worked case: presses at 0 s and 1.5 s exit, because the second press finds isExit true.
	 * Presses at 0 s and 2.5 s show the toast twice, since the timer reset the flag at 2 s.
	 */
	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后取消退出状态
		} else {
			//退出应用，将用户的userId设置为-1
			sharedPreferenceData sd = new sharedPreferenceData();
			// -1 is the value the message button reads as not logged in, so leaving this way logs
			// the user out for that check; the stored name is cleared as well.
			sd.saveUserId(this, -1);
			sd.saveUserName(this, null);
			MyApplication.getInstance().exit();
		}
	}
	
}
