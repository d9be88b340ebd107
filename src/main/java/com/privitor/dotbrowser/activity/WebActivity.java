/*
 * Shows one X5WebView page, loaded from a URL given in the intent extras or else from the inline
 * html string, with a progress bar, a title bar and back navigation through the page history.
 * initData finds the views, reads the "url" and "title" extras and then calls setWebViewListener,
 * which starts the load and installs the chrome and view clients; getCallingIntent builds an
 * intent with those same extra keys. Pages that open new windows get a child web view whose link
 * loads go to the parent. File inputs open an image picker, and onActivityResult passes the chosen
 * Uri to whichever pending callback the page supplied.
 */
package com.privitor.dotbrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.ui.activity.MyBaseAppActivity;
import com.privitor.dotbrowser.view.webview.X5WebView;
import com.thl.framework.statusbar.StatusBarTransluteUtils;

public class WebActivity extends MyBaseAppActivity {
	
	/**
	 * Inline markup used by setWebViewListener only when url is empty.
	 */
	String html;
	boolean isNeedHomeBtn;
	boolean isNeedHost;


	private ProgressBar progressBar;
	private X5WebView x5webView;
	private X5WebView childWebView;
	@Override
	public int thisLayoutResourceId() {
		return R.layout.activity_webview_x5;
	}

	@Override
	public void initData() {
		super.initData();
		findView();
		// The hasExtra checks keep url and title at their empty defaults when an extra is absent,
		// rather than setting them to null.
		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
			// Replaces the empty title that initializeView put on the bar.
			super.initPubTitleBar(title, true);
		}
		setWebViewListener();
	}
	private void findView() {
		x5webView = (X5WebView) findViewById(R.id.x5Webview);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	/**
	 * Any url that TextUtils.isEmpty treats as empty makes setWebViewListener load html instead.
	 */
	String url = "";
	String title = "";
	private final String channelId = "loan_channel";
	boolean isNeedIndicator = true;//是否显示进度条（默认显示）
	private final int REQUEST_CHARGE_CODE = 4097;
	private final int REQUEST_CODE_APP_INSTALL = 4102;
	int RESULT_CODE = 0;

	/**
	 * The extra keys here must match the ones initData reads, or the activity falls back to html
	 * and keeps an empty title.
	 */
	public static Intent getCallingIntent(Context context, String url, String title) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		return intent;
	}
	@Override
	public void initializeView() {
		super.initializeView();
		// Placeholder title; initData sets the real one only when a "title" extra is present.
		super.initPubTitleBar("", true);
		StatusBarTransluteUtils.newInstance(this)
				.setStatusBarTransparent()
				.setTextBlack(true);

	}


	private void setWebViewListener() {

		if (!TextUtils.isEmpty(url)) {
			x5webView.loadUrl(url);
		} else {
			// A null base URL makes the inline HTML load with no page origin, so relative links in
			// it cannot resolve.
			x5webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}
		//允许js自动打开窗口
		WebSettings webSettings = x5webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//设置子页面也可用
		webSettings.setSupportMultipleWindows(true);
		//支持js
		webSettings.setJavaScriptEnabled(true);
		x5webView.setWebChromeClient(new WebChromeClient() {
			/**
			 * 获得网页加载的进度
			 *
			 * @param view
			 * @param newProgress
			 *            网页加载的进度 100 代表网页加载完成
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
				// When the indicator is turned off, the bar is never shown or updated.
				if (!isNeedIndicator) {
					return;
				}
				if (progressBar == null) {
					return;
				}

				// Progress 100 hides the bar; any other value, for example 40, shows it and sets
				// it to 40.
				if (newProgress == 100) {
					// 网页加载完成进度条消失
					progressBar.setVisibility(View.GONE);
				} else {
					// 开始加载用VISIBLE显示进度条
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}

			}

			@Override
			public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
				// A new child view is made for each window request, and childWebView holds only
				// the most recent one.
				childWebView = new X5WebView(WebActivity.this);
				childWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// 子页面的链接在父页面中打开
						webView.loadUrl(url);
						// Returning true stops the child from navigating itself, so it never shows
						// a page of its own.
						return true;
					}
				}); //对子页面关联也做一些优化设置
				WebSettings settings = childWebView.getSettings();
				//子页面也是需要支持js的
				settings.setJavaScriptEnabled(true); //子页面继续关联子页面
				childWebView.setWebChromeClient(this);
				// The message comes from the WebView that asked for the window; putting the child
				// into its transport and sending the message is how the new window is bound to it.
				WebView.WebViewTransport transport = (WebView.WebViewTransport)message.obj;
				transport.setWebView(childWebView); //关键
				message.sendToTarget();
				return true;
			}

			@Override
			public void onCloseWindow(WebView webView) {
				super.onCloseWindow(webView);
				// 关闭的子页面随即销毁，主页面留到onDestroy
				if (webView != x5webView) {
					// Clearing the field keeps onDestroy from destroying this view a second time.
					if (webView == childWebView) childWebView = null;
					webView.destroy();
				}
			}

			/**
			 * 当接收到title的时候回调
			 *
			 * @param view
			 * @param title
			 *            网页的标题
			 */
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			//扩展浏览器上传文件
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				// The callback is held until onActivityResult answers it.
				mUploadMessage = uploadMsg;
				pickFile();
			}
			//扩展支持5.0以上的file input控件
			public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Returning true tells the web view this app will answer the callback later.
				mUploadCallbackAboveL = filePathCallback;
				pickFile();
				return true;
			}
		});
		x5webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any scheme not starting with "http" (which also covers "https"), such as "tel:",
				// goes to an outside app; returning true stops the web view from loading it, even
				// when no app can take it and the exception is ignored.
				if (!url.startsWith("http")){
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// With no component and no selector, the intent resolves only by action,
						// category and data.
						intent.setComponent(null);
						intent.setSelector(null);
						Uri uri = Uri.parse(url);
						intent.setData(uri);
						startActivity(intent);
					} catch (Exception e) {
					}
					return true;
				}else {
					return super.shouldOverrideUrlLoading(view,url);
				}
			}
		});
	}
	private ValueCallback<Uri> mUploadMessage; //表单的数据信息
	private ValueCallback<Uri[]> mUploadCallbackAboveL;//5.0及以上的数据信息
	private Uri photoUri;
	private final static int REQUEST_CODE_PICK_IMG = 100;
	private final static int REQUEST_CODE_CAPTURE_IMG = 120;

	//取消数据回调
	private void cancelCallBack() {
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
		if (mUploadCallbackAboveL != null) {
			mUploadCallbackAboveL.onReceiveValue(null);
			mUploadCallbackAboveL = null;
		}
	}
	/**
	 * 从相册获得图片
	 */
	public void pickFile() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		// The pick result comes back through onActivityResult under REQUEST_CODE_PICK_IMG.
		startActivityForResult(Intent.createChooser(i, "test"), REQUEST_CODE_PICK_IMG);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CODE_PICK_IMG == requestCode) {
			// A null intent means the picker returned nothing, so both pending callbacks get null.
			if (null == data) {
				cancelCallBack();
			} else {
				Uri result = data.getData();
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}
				if (mUploadCallbackAboveL != null) {
					// The newer callback takes an array, so the single Uri is wrapped in a
					// one-element array.
					mUploadCallbackAboveL.onReceiveValue(new Uri[] {result});
					mUploadCallbackAboveL = null;
				}
			}
		} else if (REQUEST_CODE_CAPTURE_IMG == requestCode) {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(photoUri);
				mUploadMessage = null;
			}
			if (mUploadCallbackAboveL != null) {
				mUploadCallbackAboveL.onReceiveValue(new Uri[] {photoUri});
				mUploadCallbackAboveL = null;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		goBack();
	}
	/**
	 * Back walks the web history first and finishes the activity only when there is nothing left
	 * to go back to.
	 */
	public void goBack() {
		if (x5webView.canGoBack()) {
			/**
			 * 返回前一个页面
			 */
			x5webView.goBack();
		} else {
			finish();
		}
	}
	@Override
	public void onDestroy() {
		// The main view and the latest child view are destroyed here; closed child views were
		// already destroyed in onCloseWindow.
		if (x5webView != null) {
			x5webView.destroy();
		}
		if (childWebView != null) {
			childWebView.destroy();
		}
		if (progressBar != null) {
			progressBar = null;
		}

		super.onDestroy();
	}
}
