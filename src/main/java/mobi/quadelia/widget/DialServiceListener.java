/*
 * Opens the phone dialer for the popup's dial button, using the number from the
 * j7_service_phone_number string resource as a tel: URI. ACTION_DIAL only fills in the number; the
 * user still places the call.
 */
package mobi.quadelia.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class DialServiceListener implements View.OnClickListener {
    final CustomServiceBar bar;
    DialServiceListener(CustomServiceBar bar) {
        this.bar = bar;
    }
    public final void onClick(View v) {
        String phoneNum = bar.getResources()
                .getString(
                        ResourceUtil.getIdentifier(bar.context,
                                "j7_service_phone_number", "string"));
        Intent intent = new Intent(Intent.ACTION_DIAL, 
                Uri.parse("tel:" + phoneNum));
        bar.context.startActivity(intent);
    }
}
