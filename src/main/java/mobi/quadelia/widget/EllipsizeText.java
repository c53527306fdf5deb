/*
 * On every layout, re-measures the full text with a StaticLayout that has no line limit, so the
 * listener gets the whole line count even while the view shows fewer lines.
 */
package mobi.quadelia.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可展开的文字：a TextView (ellipsized at its max lines) that tells its IndexListener, after each
 * layout, how many lines the whole text takes at the current width.
 */
public class EllipsizeText extends TextView {
	private IndexListener indexListener;

	public EllipsizeText(Context context) {
		super(context);
	}

	public EllipsizeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndexListener(IndexListener listener) {
		this.indexListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Compound padding covers padding plus drawables, so this is the width the text actually
		// wraps at. Before the view is sized it is 0 and nothing is reported.
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (indexListener != null && width > 0) {
			StaticLayout full = new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
					getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
			indexListener.onIndex(full.getLineCount());
		}
	}
}
