/*
 * Receives order data from the account pay flow and passes it to one of two payment paths on the
 * activity, chosen by execParam. The balance, charge and pay result callbacks do nothing.
 */
package mobi.obdetra;

import java.net.URLEncoder;

final class AlipayPayCallback implements mobi.quadelia.account.AccountPayListener {
    final ChargeAlipayFormByUserActivity activity;

    AlipayPayCallback(ChargeAlipayFormByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void alipay(String info, String orderInfo, String sign, final String execParam) {
        if(execParam.equals("")) {
            int requestCode = -1;
            // The request code is the text between "invoice=" and "&notify_url" in orderInfo,
            // parsed as an int, and it stays -1 when either marker is absent. For example,
            // "a=1&invoice=42&notify_url=x" gives 42.
            if(orderInfo.indexOf("invoice=") != -1 && orderInfo.indexOf("&notify_url") != -1)
                requestCode = Integer.parseInt(orderInfo.substring(orderInfo.indexOf("invoice=") + "invoice=".length(), orderInfo.indexOf("&notify_url")));
            activity.payByMokredit(orderInfo, requestCode);
        } else
        if(execParam.equals("")) {
            StringBuilder stringbuilder = new StringBuilder();
            String encodedSign = URLEncoder.encode(sign);
            // The pay string is orderInfo, then &sign=" with the URL-encoded sign and a closing
            // "&, then the activity's sign type text.
            String payInfo = stringbuilder.append(orderInfo).append("&sign=\"").append(encodedSign).append("\"&").append(ChargeAlipayFormByUserActivity.getSignType()).toString();
            activity.payByAlipay(payInfo);
        }
    }

    @Override
    public final void balanceGot(boolean ok, int balance) {
    }

    @Override
    public final void chargeResult(boolean ok, int amount, String out) {
    }

    @Override
    public final void payResult(boolean ok, int balance, String message) {
    }
}
