package transform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * The crop every image request applies: the bitmap is scaled to fill the view and centred.
 */
public class ImageTransform extends CenterCrop {
}
