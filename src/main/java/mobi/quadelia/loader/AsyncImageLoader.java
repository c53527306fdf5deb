package mobi.quadelia.loader;

import mobi.quadelia.image.ImageLoader;

/** mobi.quadelia.image.ImageLoader under the name UserDataModifyActivity uses. */
public class AsyncImageLoader extends ImageLoader {
}
