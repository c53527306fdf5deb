/*
 * Plain string constants; J7GameCenter.getPlatformName returns YYH.
 */
package mobi.quadelia.sdk;

public class MiddlewareCustom {
    public final static String UC = "uc";
    public final static String QIHOO = "qihoo";
    public final static String YYH = "yyh";
    public final static String JOY7 = "joy7";
}
