/*
 * Launches the game for the play button: it reads the package name from the button's String tag,
 * logs it, and passes it to ResourceUtil.startApp.
 */
package mobi.obdetra;

import android.util.Log;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class StartGameListener
  implements View.OnClickListener
{
  final InstalledGameAdapter adapter;
  
  StartGameListener(InstalledGameAdapter paramInstalledGameAdapter)
  {
    this.adapter = paramInstalledGameAdapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    String packageName = (String)view.getTag();
    Log.i("start game:", packageName);
    ResourceUtil.startApp(this.adapter.activity, packageName);
  }
}
