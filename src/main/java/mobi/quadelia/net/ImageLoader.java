package mobi.quadelia.net;

/** mobi.quadelia.image.ImageLoader under the name the article and comment lists use. */
public class ImageLoader extends mobi.quadelia.image.ImageLoader {
}
