package mobi.obdetra;

import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;

final class AlipayResultHandler extends Handler {
    final ChargeAlipayFormByUserActivity activity;

    AlipayResultHandler(ChargeAlipayFormByUserActivity chargealipayformbyuseractivity) {
        activity = chargealipayformbyuseractivity;
    }

    @Override
    public final void handleMessage(Message message) {
        String result = (String)message.obj;
        int j = result.indexOf("resultStatus=");
        String resultStatus = result.substring((new StringBuilder("resultStatus=")).append("{").toString().length() + j, result.indexOf("};memo="));
        String s;
        if(result.indexOf("") != -1)
            s = URLEncoder.encode(result.substring(result.indexOf("result={") + "result={".length(), result.indexOf("")));
        else
            s = URLEncoder.encode(result.substring(result.indexOf("result={") + "result={".length(), result.length() - 1));
        String extra = "";
        activity.reportChargeResult(resultStatus, s, extra);
    }
}
