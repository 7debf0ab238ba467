/*
 * Shows one web page in the Tencent SDK WebView, with the title and URL taken from the launching
 * intent's extras. File inputs on the page open the system content picker, and the picked file
 * goes back to whichever WebView callback asked for it. Downloads are passed to an external app.
 */
package com.bratetra.duomi.entrance.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.entrance.ui.vh.WebViewVH;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;

public class WebViewActivity extends BaseActivity<WebViewVH> {
    /**
     * Extra keys callers use to pass the title and the URL to load.
     */
    public static final String RESULT_TITLE = "title";
    public static final String RESULT_URL = "url";
    private String query_title;
    private String query_url;
    /**
     * openFileChooser supplies the single-Uri callback and onShowFileChooser the array one. Each
     * is set to null once it has received a value.
     */
    private ValueCallback<Uri> mFilePathCallback;
    private ValueCallback<Uri[]> mFilePathCallbacks;
    /**
     * Request code that onActivityResult uses to match the picker's result.
     */
    public final static int REQUEST_FILE_PICKER = 1;
    
    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }
    
    @Override
    protected void initIntentExtras(Bundle intentExtras) {
        super.initIntentExtras(intentExtras);
        // The extras bundle is read without a null check, so callers must start this screen with
        // extras, and both keys should be set.
        query_title = intentExtras.getString(WebViewActivity.RESULT_TITLE);
        query_url = intentExtras.getString(WebViewActivity.RESULT_URL);
    }
    
    @Override
    protected void initDatas() {
        setTitle(query_title);
        
        mVH.web.loadUrl(query_url);
        
    }
    
    @Override
    protected void initEvents() {
        mVH.web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mFilePathCallback = valueCallback;
                openFileChooseProcess();
            }
            
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                    fileChooserParams) {
                mFilePathCallbacks = filePathCallback;
                openFileChooseProcess();
                // Returning true tells the WebView this activity will answer filePathCallback,
                // which onActivityResult does on OK or cancel.
                return true;
            }
        });
        mVH.web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Each download is handed by URL to an external browsable activity; the size, MIME
                // type and headers are not used.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }
    
    private void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is accepted, and only openable content is offered.
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "FileChooser"), REQUEST_FILE_PICKER);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_FILE_PICKER && resultCode == RESULT_OK) {
            if (null != mFilePathCallback) {
                // The picked Uri comes from intent.getData(), or null if no intent came back. The
                // array callback receives it as a one-element array.
                Uri result = null == intent ? null : intent.getData();
                mFilePathCallback.onReceiveValue(result);
                mFilePathCallback = null;
            }
            if (null != mFilePathCallbacks) {
                Uri result = null == intent ? null : intent.getData();
                mFilePathCallbacks.onReceiveValue(new Uri[]{ result });
                mFilePathCallbacks = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (null != mFilePathCallback) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            if (null != mFilePathCallbacks) {
                mFilePathCallbacks.onReceiveValue(null);
                mFilePathCallbacks = null;
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        if (mVH.web != null) {
            mVH.web.destroy();
        }
        super.onDestroy();
    }
    
    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_web_view;
    }
}
