/*
 * Builds certificate dialogs for one desk (mTab). Both paths go through certBuilder, which lists
 * any SSL error messages above the certificate's subject, issuer and validity dates.
 * showSSLCertificateOnError prefers the certificate given to setSSLCerts over the error's own, and
 * returns control to the presenter's SSL warning whether the user presses OK or cancels.
 * showSSLCertificate prefers the live WebView's certificate and shows nothing when no certificate
 * is known.
 */
package com.privitor.dotbrowser.view.toolbar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.activity.MainPresenter;
import com.privitor.dotbrowser.core.Tab;
import com.privitor.dotbrowser.view.cusdlg.CustomAlertDialog;
import com.privitor.eg.interfc.ISSlHandler;
import com.privitor.eg.interfc.ISunView;

import java.text.DateFormat;
import java.util.Date;

/** Certificate dialogs of a desk's page: from page info, and from the SSL error dialog. */
public class PageDialogsHandler implements ISSlHandler {
    private final MainActivity mMain;
    private final MainPresenter mPresenter;
    private final Tab mTab;
    /**
     * Set through setSSLCerts. It is preferred over an error's certificate, and it is the fallback
     * for views that are not WebViews.
     */
    private SslCertificate mCert;

    public PageDialogsHandler(MainActivity main, MainPresenter presenter, Tab tab) {
        mMain = main;
        mPresenter = presenter;
        mTab = tab;
    }

    public void setSSLCerts(SslCertificate cert) {
        mCert = cert;
    }

    /** The certificate of a page with an SSL error; OK goes back to the SSL warning. */
    public void showSSLCertificateOnError(final ISunView view, final SslErrorHandler handler, final SslError error) {
        // No listener here resolves the handler, so the decision on the error is left to the
        // warning dialog reopened below.
        certBuilder(mCert != null ? mCert : error.getCertificate(), error)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK and cancel both lead back to the same SSL warning for this desk and
                        // view.
                        mPresenter.showSSLError(mTab, view, handler, error);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mPresenter.showSSLError(mTab, view, handler, error);
                    }
                }).show();
    }

    /** The certificate of a loaded page (page info's button). */
    @Override
    public void showSSLCertificate(ISunView view) {
        // A WebView gives its current certificate; other sun views fall back to mCert.
        SslCertificate cert = view instanceof WebView ? ((WebView) view).getCertificate() : mCert;
        if (cert == null) return;
        // OK has no listener, so it only dismisses the dialog.
        certBuilder(cert, null).setPositiveButton(R.string.ok, null).show();
    }

    private AlertDialog.Builder certBuilder(SslCertificate cert, SslError error) {
        StringBuilder text = new StringBuilder();
        if (error != null) {
            // Each pair holds an SslError code and its message string; the table order fixes the
            // order of the lines.
            int[][] msgs = {{SslError.SSL_UNTRUSTED, R.string.ssl_untrusted}, {SslError.SSL_IDMISMATCH, R.string.ssl_mismatch},
                    {SslError.SSL_EXPIRED, R.string.ssl_expired}, {SslError.SSL_NOTYETVALID, R.string.ssl_not_yet_valid},
                    {SslError.SSL_DATE_INVALID, R.string.ssl_date_invalid}, {SslError.SSL_INVALID, R.string.ssl_invalid}};
            // Each code is tested on its own, so an error that is both untrusted and expired lists
            // two lines.
            for (int[] m : msgs) if (error.hasError(m[0])) text.append(mMain.getString(m[1])).append('\n');
            // A blank line separates the error list from the certificate details.
            text.append('\n');
        }
        if (cert != null) {
            // Dates use the default locale's date style.
            DateFormat df = DateFormat.getDateInstance();
            text.append(mMain.getString(R.string.cert_issued_to)).append(dn(cert.getIssuedTo())).append('\n')
                    .append(mMain.getString(R.string.cert_issued_by)).append(dn(cert.getIssuedBy())).append('\n')
                    .append(mMain.getString(R.string.cert_validity)).append(date(df, cert.getValidNotBeforeDate()))
                    .append(" - ").append(date(df, cert.getValidNotAfterDate()));
        }
        return CustomAlertDialog.create(mMain).setTitle(R.string.ssl_certificate).setMessage(text.toString());
    }

    private static String dn(SslCertificate.DName name) {
        // A missing name or date becomes an empty string, so the message still builds.
        return name == null ? "" : name.getDName();
    }

    private static String date(DateFormat df, Date d) {
        return d == null ? "" : df.format(d);
    }
}
