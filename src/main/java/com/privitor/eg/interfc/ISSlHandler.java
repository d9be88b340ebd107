package com.privitor.eg.interfc;

/** Shows certificate and SSL dialogs for a sun view. */
public interface ISSlHandler {
    void showSSLCertificate(ISunView view);
}
