/*
 * Holds hand-run checks written as plain methods with no test annotations. main runs only
 * test_base64, which is empty, then prints a greeting. The other methods exercise a null
 * dereference, a fixed recording path on external storage, an AES round trip through MyUtils, and
 * a download listener that logs finished tasks; main calls none of them.
 */
package com.privitor.dotbrowser.test;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.privitor.dotbrowser.utils.MyUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public class SimpleTest {


	public static void main(String[] args) {
	    test_base64();
		System.out.println("Hello World!");
	}


	public static void testUnException(){
		String kk = null;

		// The call on the null string throws NullPointerException, and nothing here catches it, so
		// it reaches the caller.
		kk.startsWith("");
	}


    public static void testVoice(){

        // The folder is the external storage root plus /recorder/wav with a fixed file name, and
        // only a missing file is logged.
        String voiceFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recorder/wav";

        String fileName = voiceFolder + "/" + "20200521021009" + ".wav";

        File file = new File(fileName);
        if (!file.exists()) {
            LogUtils.d("thl ccc file is not exit" + fileName);
        }

    }

    public static void test_base64(){

    }


    /**
     * Round-trip check: the text is encrypted, then decrypted, and success is logged only if the
     * result equals the input.
     */
    public void test_MyUtils_encryptString_decryptString(){

        // The key getter is called before encrypting, and its return value is not used here.
        MyUtils.getPasswordOfAES();

        String encrypted = MyUtils.encryptString("欢迎来到chacuo.net");

        String str = MyUtils.decryptString(encrypted);

        LogUtils.d("test", "AESEncrypUtil is  " + encrypted);

        // A failed round trip logs nothing, so only the absence of the success line reveals it.
        if ("欢迎来到chacuo.net".equals(str)){
            LogUtils.d("test", "AES is Successful");
        }
    }




    /**
     * Only completed does anything, logging the task's tag. Pending, progress, retries, pauses,
     * errors and warnings pass silently. The listener is created per instance and attached to no
     * task in this class.
     */
    final FileDownloadListener queueTarget = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void connected(BaseDownloadTask task,
                                 final String etag,
                                 final boolean isContinue,
                                 final int soFarBytes,
                                 final int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtils.d("thl  aaa 已经完成:" + task.getTag());

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }
    };



    public void test(Context ctx) {
    }

}
