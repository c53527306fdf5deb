/*
 * Checks the custom charge amount as the user types and keeps the activity's state in step with
 * it. Text is undone by restoring the last accepted selectedText when it is negative, contains a
 * space or sign, does not parse, has more than two decimals or more than one dot, or starts with a
 * dot. Accepted text becomes selectedText. From that text come overLimit, the visibility of the
 * max-amount view and, when the custom amount is checked, the activity's amount.
 */
package mobi.obdetra;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class ChargeAmountWatcher implements TextWatcher {
  final AlipayAmountAdapter owner;
  private final AlipayAmountViewHolder views;
  
  ChargeAmountWatcher(AlipayAmountAdapter owner, AlipayAmountViewHolder views) {
    this.owner = owner;
    this.views = views;
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // overLimit is cleared and the state refreshed first; overLimit is then set again below only if
    // the new text is over the limit.
    owner.activity.overLimit = false;
    owner.activity.resetAmountInvalid();
    boolean rejected = false;
    String str = s.toString() + "";
    int dotCount = 0;
    try {
      // Double.parseDouble throws on text that is not a number, including an empty string, so the
      // catch marks such text rejected. Empty text is still handled apart below.
      if(Double.parseDouble(str) < 0) {
        rejected = true;
      }
      for(char c : str.toCharArray()) {
        // parseDouble accepts a leading sign and surrounding whitespace, so these characters are
        // refused here, e.g. "+5" parses but is rejected.
        if(c == ' ' || c == '+' || c == '-') {
          rejected = true;
        }
      }
    } catch (Exception e) {
      rejected = true;
    }

    if(!"".equals(str)) {
      if(str.indexOf(".") != - 1) {
        char[] chars = str.toCharArray();
        for(char c : chars){
          if(c == '.') {
            dotCount++;
          }
        }
        if(rejected) {
          // Setting the text on the watched field fires onTextChanged again with the restored
          // text, which is then checked once more.
          views.amountInput.setText(owner.activity.selectedText);
        } else if(str.substring(str.indexOf(".") + 1).length() > 2) {
          views.amountInput.setText(owner.activity.selectedText);
        } else if(dotCount > 1) {
          views.amountInput.setText(owner.activity.selectedText);
        } else if(str.toCharArray()[0] == '.') {
          views.amountInput.setText(owner.activity.selectedText);
        } else {
          // An integer part above 99999 is kept but marks overLimit, e.g. "100000.5"; "99999.99"
          // does not.
          if(Double.parseDouble(str.substring(0, str.indexOf("."))) > 99999) {
            owner.activity.overLimit = true;
          }
          owner.activity.selectedText = str;
        }
      } else {
        if(rejected) {
          views.amountInput.setText(owner.activity.selectedText);
        } else {
          // A whole number is checked the same way, e.g. "123456" is kept as selectedText with
          // overLimit set.
          if(Double.parseDouble(str) > 99999) {
            owner.activity.overLimit = true;
          }
          owner.activity.selectedText = str;
        }
      }
    } else {
      // Empty text clears selectedText, so clearing the field is not undone.
      owner.activity.selectedText = "";
    }
    // While overLimit, the max amount view shows and a checked custom amount becomes "100000" instead of the
    // typed text.
    if(owner.activity.overLimit) {
      views.maxAmountView.setVisibility(Button.VISIBLE);
      if(owner.activity.customAmountChecked) {
        owner.activity.amount = "100000";
      }
    } else {
      views.maxAmountView.setVisibility(Button.INVISIBLE);
      if(owner.activity.customAmountChecked) {
        owner.activity.amount = owner.activity.selectedText;
      }
    }
  }
}
