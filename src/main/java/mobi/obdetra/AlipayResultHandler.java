/*
 * Parses the result string carried in a message's obj field and reports its status and URL-encoded
 * result body to the charge activity.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;

final class AlipayResultHandler extends Handler {
    final ChargeAlipayFormByUserActivity activity;

    AlipayResultHandler(ChargeAlipayFormByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        String result = (String)message.obj;
        int statusIndex = result.indexOf("resultStatus=");
        // resultStatus is the text after "resultStatus={" up to "};memo=". The start index adds
        // the 14-character length of that prefix to where "resultStatus=" begins, so
        // "resultStatus={ok};memo=" yields ok.
        String resultStatus = result.substring((new StringBuilder("resultStatus=")).append("{").toString().length() + statusIndex, result.indexOf("};memo="));
        // The result body starts right after "result={" and is URL-encoded before it is reported.
        String encodedResult;
        if(result.indexOf("") != -1)
            encodedResult = URLEncoder.encode(result.substring(result.indexOf("result={") + "result={".length(), result.indexOf("")));
        else
            encodedResult = URLEncoder.encode(result.substring(result.indexOf("result={") + "result={".length(), result.length() - 1));
        String extra = "";
        activity.reportChargeResult(resultStatus, encodedResult, extra);
    }
}
