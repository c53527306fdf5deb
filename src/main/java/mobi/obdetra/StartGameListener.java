package mobi.obdetra;

import android.util.Log;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

/**
 * The tag is the package name String set in bindView. It is logged, then the app is started.
 */
final class StartGameListener
  implements View.OnClickListener
{
  final InstalledGameAdapter adapter;
  
  StartGameListener(InstalledGameAdapter paramInstalledGameAdapter)
  {
    this.adapter = paramInstalledGameAdapter;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    String str = (String)paramView.getTag();
    Log.i("start game:", str);
    ResourceUtil.startApp(this.adapter.activity, str);
  }
}
