/*
 * Touch handler for one page of a ViewFlipperLayout. A horizontal drag turns into a page change,
 * and a near-stationary tap opens ActivityArticleDetail for that page's article. ACTION_DOWN
 * stores the start x in the flipper's shared touchDownX; ACTION_UP compares against it, animates
 * the flipper and reports the newly displayed child through setCurrentPage.
 */
package mobi.quadelia.widget;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import mobi.obdetra.ActivityArticleDetail;
import mobi.quadelia.util.ResourceUtil;

final class FlipperTouchListener implements View.OnTouchListener {
    private final int index;
    final ViewFlipperLayout flipper;
    FlipperTouchListener(ViewFlipperLayout flipper, int index) {
        this.flipper = flipper;
        this.index = index;
    }
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            flipper.touchDownX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            // A move of more than 10 pixels to the right goes back and more than 10 to the left
            // goes forward. E.g. down at 200 and up at 215 gives 15, so showPrevious runs, while a
            // move of exactly 10 counts as a tap.
            if (event.getX() - flipper.touchDownX > 10.0F) {
                flipper.viewFlipper.setInAnimation(flipper.context,
                        ResourceUtil.getIdentifier(flipper.context, "j7_in_leftright", "anim"));
                flipper.viewFlipper.setOutAnimation(flipper.context,
                        ResourceUtil.getIdentifier(flipper.context, "j7_out_leftright", "anim"));
                flipper.viewFlipper.showPrevious();
            } else if (event.getX() - flipper.touchDownX < -10.0F) {
                flipper.viewFlipper.setInAnimation(flipper.context,
                        ResourceUtil.getIdentifier(flipper.context, "j7_in_rightleft", "anim"));
                flipper.viewFlipper.setOutAnimation(flipper.context,
                        ResourceUtil.getIdentifier(flipper.context, "j7_out_rightleft", "anim"));
                flipper.viewFlipper.showNext();
            } else {
                // The tap opens the article at this listener's index, reading its id and name from
                // the parallel articleIds and articleNames arrays, so both must cover that index.
                Intent intent = new Intent(flipper.context, ActivityArticleDetail.class);
                intent.putExtra("articleId", flipper.articleIds[index]);
                intent.putExtra("articleType", flipper.articleType);
                intent.putExtra("articleName", flipper.articleNames[this.index]);
                flipper.context.startActivity(intent);
            }
            // Runs after every ACTION_UP, taps included, so the flipper's current page is set
            // again from the displayed child.
            flipper.setCurrentPage(flipper.viewFlipper.getDisplayedChild());
            break;
        default:
            break;
        }
        // Returning true consumes ACTION_DOWN; without that the view would not receive the
        // matching ACTION_UP.
        return true;
    }
}
