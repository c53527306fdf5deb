/*
 * Draws a centred row of dots for the attached ViewFlow's itemCount and repaints whenever the flow
 * attaches or reports a selected page. It draws nothing before a flow is attached.
 */
package mobi.quadelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的页码圆点：one dot per real item of the flow, the selected one white.
 */
public class CircleFlowIndicator extends View implements FlowListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int currentPosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void onFlowAttached(ViewFlow flow) {
		viewFlow = flow;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewFlow == null ? 0 : viewFlow.itemCount;
		if (count == 0) {
			return;
		}
		float gap = radius * 3;
		// Centres the row: a 300 px width at density 2 gives radius 8 and gap 24, so 5 dots start
		// at (300 - 96) / 2 = 102.
		float left = (getWidth() - gap * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			// The modulo maps a position beyond the real items back onto them; for example,
			// position 7 with 5 items lights dot 2.
			paint.setColor(i == currentPosition % count ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * gap, getHeight() / 2f, radius, paint);
		}
	}
}
