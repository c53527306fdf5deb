/*
 * Builds a bar with two entries, one opening a customer-service popup and one launching the
 * payment history screen, and prepares that popup up front. The bar layout is inflated into
 * barView, which callers obtain through getBarView. A pre-draw listener stores the bar's measured
 * height into barHeight so onClick can place the popup directly above the bar. The popup's close
 * and dial buttons get their own listeners that reach back into this object's popup and context.
 * All resources are resolved by name through ResourceUtil.getIdentifier, both when wiring views
 * and when matching clicked ids.
 */
package mobi.quadelia.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import mobi.obdetra.PayHistoryActivity;
import mobi.quadelia.util.ResourceUtil;

public final class CustomServiceBar extends LinearLayout implements View.OnClickListener {
    Context context;
    private ImageButton serviceImage, recordsImage;
    private LinearLayout serviceLayout, recordsLayout;
    
    public CustomServiceBar(Context context, int viewHeight) {
        super(context);
        this.context = context;
        this.windowHeight = viewHeight;
        // The field initializer for popupHeight runs before this body, so it stays 550 when
        // viewHeight is 0; otherwise 130 is taken off the given height, e.g. 800 gives 670.
        if (viewHeight != 0) {
            popupHeight = viewHeight - 130;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        barView = (RelativeLayout) inflater.inflate(ResourceUtil.getIdentifier(context,
                "j7_custom_service_bar", "layout"), null);
        // barHeight stays 0 until this listener sees the first pre-draw, so a popup opened before
        // then is offset only by popupHeight.
        barView.getViewTreeObserver().addOnPreDrawListener(new CustomServiceMeasureListener(this));
        serviceLayout = (LinearLayout) barView.findViewById(ResourceUtil.getIdentifier(context,
                "j7_custom_service", "id"));
        recordsLayout = (LinearLayout) barView.findViewById(ResourceUtil.getIdentifier(context,
                "j7_consume_records", "id"));
        
        recordsImage = (ImageButton) barView.findViewById(ResourceUtil.getIdentifier(context,
                "j7_img_records", "id"));
        serviceImage = (ImageButton) barView.findViewById(ResourceUtil.getIdentifier(context,
                "j7_img_sevice", "id"));
        // Both the icons and their surrounding layouts send clicks to onClick, which treats each
        // icon and its layout as one target.
        recordsImage.setOnClickListener(this);
        serviceImage.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        recordsLayout.setOnClickListener(this);
        if (popup != null) {
            popup.dismiss();
        } else {
            // The popup is sized with the popupHeight computed above, so this has to come after
            // that adjustment.
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View dialogView = layoutInflater.inflate(ResourceUtil.getIdentifier(this.context,
                    "j7_customservice_dialog", "layout"), null);
            popup = new PopupWindow(dialogView, LayoutParams.FILL_PARENT, popupHeight);
            popup.setAnimationStyle(ResourceUtil.getIdentifier(this.context,
                    "j7_popup_service_Animation", "style"));
            closeButton = (Button) dialogView.findViewById(ResourceUtil.getIdentifier(this.context,
                    "j7_btn_close", "id"));
            closeButton.setOnClickListener(new ClosePopupListener(this));
            detailButton = (Button) dialogView.findViewById(ResourceUtil.getIdentifier(this.context,
                    "j7_btn_detail_custom_service", "id"));
            detailButton.setOnClickListener(new DialServiceListener(this));
        }
    }
    
    
    RelativeLayout barView;

    public final View getBarView() {
        return barView;
    }

    int windowHeight;
    private int popupHeight = 550;

    /**
     * popup is created in the constructor, so this and dismissPopup can be called as soon as the
     * bar exists.
     */
    public final boolean isPopupShowing() {
        return popup.isShowing();
    }

    public final void dismissPopup() {
        popup.dismiss();
    }

    /**
     * Time of the last records click that opened the history screen; 0 until the first one.
     */
    private long lastRecordClick = 0;

    public final void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getIdentifier(context, "j7_custom_service", "id")
                || id == ResourceUtil.getIdentifier(context, "j7_img_sevice", "id")) {
            // showAsDropDown puts the popup under barView; shifting it up by barHeight plus
            // popupHeight puts its bottom at the bar's top edge, e.g. 100 and 550 give a y offset
            // of -650.
            popup.showAsDropDown(barView, 0, -barHeight - popupHeight);
            popup.update();
        } else if (id == ResourceUtil.getIdentifier(context, "j7_consume_records", "id")
                || id == ResourceUtil.getIdentifier(context, "j7_img_records", "id")) {
            // The time of the last accepted click is checked with ResourceUtil.isDoubleClick; only
            // when that returns false is the time updated and PayHistoryActivity started, so a
            // quick repeated tap opens nothing.
            if (!ResourceUtil.isDoubleClick(lastRecordClick, System
                    .currentTimeMillis())) {
                lastRecordClick = System.currentTimeMillis();
                Intent intent = new Intent(context, PayHistoryActivity.class);
                context.startActivity(intent);
            }
        }
    }

    PopupWindow popup;
    private Button closeButton, detailButton;
    /**
     * Set once by CustomServiceMeasureListener together with barHeight; after that, barHeight is
     * not updated again.
     */
    boolean measured = false;
    int barHeight;

    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
