// Stand-in for xUtils' BitmapDisplayConfig (display settings of one load).
package com.lidroid.xutils.bitmap;

/**
 * Has no members, unlike xUtils' class, which carries the settings of a load.
 */
public class BitmapDisplayConfig {
}
