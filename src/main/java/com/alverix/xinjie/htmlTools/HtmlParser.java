/*
 * Turns an article's html fragment into a complete page. It adds a UTF-8 meta tag, a device-width
 * viewport and CSS that scales images down to the page width. A script at the end gives every img
 * a click handler that calls the bridge's openImage with its src. A null body gives an empty page
 * body.
 */
package com.alverix.xinjie.htmlTools;

/**
 * Wraps article body html into a page whose images call the Java bridge when tapped.
 */
public class HtmlParser {

    /**
     * The page script reads window.<this name>, so the WebView must register its bridge under
     * exactly this string; if none is registered, a tap does nothing.
     */
    public static final String Js2JavaInterfaceName = "imagelistener";

    public static String wrap(String body) {
        // The script sits at the end of body, so every img in the fragment exists when it runs;
        // images added later get no handler.
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto}body{word-wrap:break-word}</style></head><body>"
                + (body == null ? "" : body)
                + "<script>(function(){var a=document.getElementsByTagName('img');for(var i=0;i<a.length;i++){"
                + "a[i].onclick=function(){if(window." + Js2JavaInterfaceName + ")window." + Js2JavaInterfaceName
                + ".openImage(this.src);};}})();</script></body></html>";
    }
}
