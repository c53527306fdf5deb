/*
 * Launches the installed game whose package name is the clicked view's String tag, which
 * InstalledGameAdapter.bindView sets on the play layout.
 */
package mobi.obdetra;

import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class PackageClickListener
  implements View.OnClickListener
{
  final InstalledGameAdapter adapter;
  
  PackageClickListener(InstalledGameAdapter paramInstalledGameAdapter)
  {
    this.adapter = paramInstalledGameAdapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    String packageName = (String)view.getTag();
    ResourceUtil.startApp(this.adapter.activity, packageName);
  }
}
