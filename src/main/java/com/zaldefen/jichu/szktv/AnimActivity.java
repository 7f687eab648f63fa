/*
 * Shows a launch screen, sets its background from a stored picture or a downloaded one, and then
 * opens GuideActivity. onCreate first writes the screen size and id into static Constant fields.
 * If a class-1 picture is cached, it is shown and, when a network is up, the guide opens after 2
 * seconds. With no cache, one background thread downloads the background while a second syncs the
 * cached logo (class 3) and menu background (class 4) with the server and then signals mHandler,
 * which opens the guide after 1 more second. Without a network, a toast is shown, and the screen
 * closes only when no cached background exists.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldefen.jc.ksfcw.R;
import com.zaldefen.jichu.szktv.util.BgPicture;
import com.zaldefen.jichu.szktv.util.Constant;
import com.zaldefen.jichu.szktv.util.MyApplication;
import com.zaldefen.jichu.szktv.util.picDB;
import com.zaldefen.jichu.szktv.util.picItem;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AnimActivity extends Activity {
	// 文件数据库
	private picDB picdb = null;
	/**
	 * Request URLs are built by appending paths such as "ws/queryIdJson?id=" straight onto this
	 * value, so the resource is expected to end with a slash.
	 */
	private String server_url;
	private String user_id;
	/**
	 * Holds the last JSON body fetched by the sync thread for the logo and menu background. The
	 * thread declares a local array with the same name, which is why it writes this field as
	 * AnimActivity.this.logoresult.
	 */
	private String logoresult = null;
	private RelativeLayout relativeLayout01;
	/**
	 * Assigned in the finally block on the main thread before the sync thread that sends to it is
	 * started.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_anim);
		MyApplication.getInstance().addActivity(this);
		// 获取屏幕的宽和高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These static fields are filled before any navigation, so code that runs later can read
		// the screen size and id without a Context.
		Constant.displayWidth = dm.widthPixels;
		Constant.displayHeight = dm.heightPixels;
		Constant.id = this.getString(R.string.user_id);
		// 读取设置的服务器地址
		server_url = this.getString(R.string.server_url);
		user_id = this.getString(R.string.user_id);
		relativeLayout01 = this.findViewById(R.id.relativeLayout01);

		picdb = new picDB(this);
		// 首先从文件数据库里面读取背景图片，如果没有，那么再从网上获取，然后跳转到导航页
		picItem[] piclist = picdb.getAll(1);
		if (piclist != null) {
			// 从文件数据库里面读取背景图片
			byte[] is = piclist[0].getPicbyte();
			Bitmap b = BitmapFactory.decodeByteArray(is, 0, is.length);
			relativeLayout01.setBackgroundDrawable(new BitmapDrawable(b));
			// The cached path does no further database work, so the connection opened above is
			// closed here. The download path keeps it open and closes it after its insert.
			picdb.dbClose();

			// 网络检测
			if (!isConnect(this)) {
				// 判断网络连接
				Toast.makeText(this, "无法连接至网络", Toast.LENGTH_LONG).show();
			} else {
				// 延迟后跳转到导航图片页面
				Handler h = new Handler();
				// finish() after startActivity removes this screen, so Back from the guide does
				// not return to it.
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 延迟2秒进入该活动
						Intent mainIntent = new Intent(AnimActivity.this,
								GuideActivity.class);
						AnimActivity.this.startActivity(mainIntent);
						AnimActivity.this.finish();
					}
				}, 2000);
			}

		} else {

			// 网络检测
			if (!isConnect(this)) {
				// 判断网络连接
				Toast.makeText(this, "无法连接至网络", Toast.LENGTH_LONG).show();
				// 关闭当前页面
				this.finish();
			} else {
				// Shows the bundled image while the download runs, since there is no cached
				// background to show.
				relativeLayout01.setBackgroundResource(R.drawable.zaldefen);
				// 从网上获取背景图片
				try {
					// The request runs off the main thread because Android does not allow network
					// calls on it. Any exception inside is swallowed, so a failed download just
					// leaves the default image.
					new Thread() {
						// 在后台线程下载背景图片
						public void run() {
					try {
					HttpGet get = new HttpGet(server_url
							+ "ws/queryIdJson?id=" + user_id);
					HttpResponse response1 = new DefaultHttpClient().execute(get);
					if (response1.getStatusLine().getStatusCode() == 200) {
						String result = null;
						try {
							// 获取服务器端返回的数据
							result = EntityUtils
									.toString(response1.getEntity());
							// The server answers with the literal text "null" when it has no
							// background for this id.
							if (result.equals("null")) {
								// 没有查询到符合条件的客户端背景图片
							} else {
								Gson gson = new Gson();
								BgPicture mybean = gson.fromJson(result,
										BgPicture.class);
								if (mybean.getBgpic().length > 0) {
									final Bitmap b = BitmapFactory.decodeByteArray(
											mybean.getBgpic(), 0,
											mybean.getBgpic().length);
									// The Bitmap is decoded on the worker thread, but view changes
									// must run on the UI thread.
									runOnUiThread(new Runnable() {
										public void run() {
									relativeLayout01
											.setBackgroundDrawable(new BitmapDrawable(
													b));
										}
									});
									// 将获取到的图片存放到文件数据库中
									picItem recording = new picItem();
									// The stored name is the byte count as text; for example, a
									// 5120-byte image is saved with the name "5120". The logo and
									// menu checks below compare a stored name like this with the
									// server's name response.
									recording.setPicname(""
											+ mybean.getBgpic().length);
									recording.setPicbyte(mybean.getBgpic());
									recording.setClassId(1);
									picdb.insert(recording);
									picdb.dbClose();
								}
							}

						} catch (Exception e) {

						}
					}
					} catch (Exception e) {
					}
						}
					}.start();
				} catch (Exception e) {
				} finally {
					// The handler is created in finally, before the worker thread below is
					// started, because that thread always sends its message to it. Built in
					// onCreate, it runs handleMessage on the main thread.
					mHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Only what == 1 is acted on; the sync thread sends 1 both on success
							// and from its catch block, so navigation still happens after a failed
							// sync.
							if (msg.what == 1) {
								Log.i("OK", "OK!");
								// 延迟后跳转到导航页
								Handler h = new Handler();
								h.postDelayed(new Runnable() {
									@Override
									public void run() {
										// 延迟1秒进入该活动
										Intent mainIntent = new Intent(
												AnimActivity.this,
												GuideActivity.class);
										AnimActivity.this
												.startActivity(mainIntent);
										AnimActivity.this.finish();
									}
								}, 1000);
							}
						}
					};
				}
				// Syncs two cached images in turn, the logo (class 3) and then the menu background
				// (class 4). For each, the name endpoint's answer is compared with the cached
				// record: no record leads to an insert, a different name leads to an update, and
				// "null" leaves the cache alone.
				new Thread() {
					public void run() {
						super.run();
						Message msg = new Message();
						picDB logodb = null, menubgdb = null;
						try {
							HttpGet get = new HttpGet(server_url
									+ "ws/queryLogoJsonName?id=" + user_id);
							HttpResponse response1 = new DefaultHttpClient().execute(get);
							// Opened only after the first request returns, so if that request
							// throws, logodb stays null; the catch block checks for this.
							logodb = new picDB(AnimActivity.this);
							if (response1.getStatusLine().getStatusCode() == 200) {
								String result = EntityUtils.toString(response1
										.getEntity());
								// 读取数据库中已保存的logo
								picItem[] logoresult = logodb.getAll(3);
								// "null" means the server has no logo for this id, so the cached
								// one, if any, is kept.
								if (result.equals("null")) {
								} else if (logoresult == null
										|| logoresult.length <= 0) {
									// 如果数据库里面没有数据，那么进行更新
									HttpGet get1 = new HttpGet(server_url
											+ "ws/queryLogoJson?id=" + user_id);
									HttpResponse response = new DefaultHttpClient()
											.execute(get1);
									if (response.getStatusLine()
											.getStatusCode() == 200) {
										AnimActivity.this.logoresult = EntityUtils
												.toString(response.getEntity());
										Gson gson = new Gson();
										if (AnimActivity.this.logoresult != null) {
											BgPicture mybean = gson
													.fromJson(
															AnimActivity.this.logoresult,
															BgPicture.class);
											if (mybean != null
													&& mybean.getBgpic().length > 0) {
												picDB mpicdb = new picDB(
														AnimActivity.this);
												// 将从服务器获取的logo保存到数据库中
												picItem recording = new picItem();
												recording.setPicname(""
														+ mybean.getBgpic().length);
												recording.setPicbyte(mybean
														.getBgpic());
												recording.setClassId(3);
												mpicdb.insert(recording);
												mpicdb.dbClose();
											}
										}
									}
								} else if (!result.equals(logoresult[0]
										.getPicname())) {
									// 如果图片有修改，那么进行更新
									HttpGet get1 = new HttpGet(server_url
											+ "ws/queryLogoJson?id=" + user_id);
									HttpResponse response = new DefaultHttpClient()
											.execute(get1);
									if (response.getStatusLine()
											.getStatusCode() == 200) {
										AnimActivity.this.logoresult = EntityUtils
												.toString(response.getEntity());
										Gson gson = new Gson();
										if (AnimActivity.this.logoresult != null) {
											BgPicture mybean = gson
													.fromJson(
															AnimActivity.this.logoresult,
															BgPicture.class);
											if (mybean != null
													&& mybean.getBgpic().length > 0) {
												picDB mpicdb = new picDB(
														AnimActivity.this);
												// 将从服务器获取的logo保存到数据库中
												picItem recording = new picItem();
												recording.setPicname(""
														+ mybean.getBgpic().length);
												recording.setPicbyte(mybean
														.getBgpic());
												recording.setClassId(3);
												mpicdb.update(recording);
												mpicdb.dbClose();
											}
										}
									}
								}
							}
							// Closed before the menu background step, which opens its own
							// connection.
							logodb.dbClose();

							// =======================================================================================
							// 导航菜单页面图片
							HttpGet get2 = new HttpGet(server_url
									+ "ws/queryMenuBgJsonName?id=" + user_id);
							response1 = new DefaultHttpClient().execute(get2);
							menubgdb = new picDB(AnimActivity.this);
							if (response1.getStatusLine().getStatusCode() == 200) {
								String result = EntityUtils.toString(response1
										.getEntity());
								// 读取数据库中已保存的菜单背景图片
								picItem[] menubgresult = menubgdb.getAll(4);
								if (result.equals("null")) {
								} else if (menubgresult == null
										|| menubgresult.length <= 0) {
									// 如果数据库里面没有数据，那么进行更新
									HttpGet get1 = new HttpGet(server_url
											+ "ws/queryIdJsonMenuBg?id="
											+ user_id);
									HttpResponse response = new DefaultHttpClient()
											.execute(get1);
									if (response.getStatusLine()
											.getStatusCode() == 200) {
										AnimActivity.this.logoresult = EntityUtils
												.toString(response.getEntity());
										Gson gson = new Gson();
										if (AnimActivity.this.logoresult != null) {
											BgPicture mybean = gson
													.fromJson(
															AnimActivity.this.logoresult,
															BgPicture.class);
											if (mybean != null
													&& mybean.getBgpic().length > 0) {
												picDB mpicdb = new picDB(
														AnimActivity.this);
												// 将从服务器获取的菜单背景图片保存到数据库中
												picItem recording = new picItem();
												recording.setPicname(""
														+ mybean.getBgpic().length);
												recording.setPicbyte(mybean
														.getBgpic());
												recording.setClassId(4);
												mpicdb.insert(recording);
												mpicdb.dbClose();
											}
										}
									}
								} else if (!result.equals(menubgresult[0]
										.getPicname())) {
									// 如果图片有修改，那么进行更新
									HttpGet get1 = new HttpGet(server_url
											+ "ws/queryIdJsonMenuBg?id="
											+ user_id);
									HttpResponse response = new DefaultHttpClient()
											.execute(get1);
									if (response.getStatusLine()
											.getStatusCode() == 200) {
										AnimActivity.this.logoresult = EntityUtils
												.toString(response.getEntity());
										Gson gson = new Gson();
										if (AnimActivity.this.logoresult != null) {
											BgPicture mybean = gson
													.fromJson(
															AnimActivity.this.logoresult,
															BgPicture.class);
											if (mybean != null
													&& mybean.getBgpic().length > 0) {
												picDB mpicdb = new picDB(
														AnimActivity.this);
												// 将从服务器获取的菜单背景图片保存到数据库中
												picItem recording = new picItem();
												recording.setPicname(""
														+ mybean.getBgpic().length);
												recording.setPicbyte(mybean
														.getBgpic());
												recording.setClassId(4);
												mpicdb.update(recording);
												mpicdb.dbClose();
											}
										}
									}
								}
							}
							menubgdb.dbClose();
							// Reached only after both steps finish without an exception, so the
							// handler's delayed navigation starts after the sync.
							msg.what = 1;
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							// 出错时关闭已打开的数据库
							for (picDB db : new picDB[] { logodb, menubgdb }) {
								if (db != null) {
									db.dbClose();
								}
							}
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					}
				}.start();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.anim, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	/**
	 * 检测网络
	 */
	public static boolean isConnect(Context context) {
		// Returns true only when an active network exists, reports isConnected, and is in the
		// CONNECTED state. Any exception is logged and gives false, as does a missing
		// ConnectivityManager.
		try {
			ConnectivityManager connect = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connect != null) {
				NetworkInfo network = connect.getActiveNetworkInfo();
				if (network != null && network.isConnected()) {
					if (network.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

}
