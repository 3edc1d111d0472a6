package com.alverix.xinjie.htmlTools;

import android.webkit.WebChromeClient;

/**
 * The app's WebChromeClient (enables JS dialogs and progress with the platform defaults).
 */
public class TWebChromeClient extends WebChromeClient {
}
