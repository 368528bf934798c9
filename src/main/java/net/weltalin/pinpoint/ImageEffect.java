package net.weltalin.pinpoint;

/**
 * Helper functions that change the alpha channel of image pixel data.
 */
public class ImageEffect {

	/**
	 * Applies the given alpha to every pixel of the array.
	 * 
	 * @param rgb
	 *            , given input RGB array. This must not be null
	 * @param blendFactor
	 *            , alpha given to each pixel; zero or less makes it
	 *            fully transparent
	 */
	public static void blend(int[] rgb, int blendFactor) {

		// p is masked to 24 bits, so it can never equal -1. Passing -1 therefore matches no pixel.
		blend(rgb, blendFactor, -1, -1);

	}

	/**
	 * Replaces the alpha of every pixel: pixels whose RGB equals transparentColor
	 * become fully transparent, pixels whose RGB equals opaqueColor become fully
	 * opaque, all others get blendFactor as alpha (or zero if it is not
	 * positive).
	 */
	public static void blend(int[] rgb, int blendFactor, int transparentColor, int opaqueColor) {
		int alpha, p;
		int len = rgb.length;
		for (int i = 0; i < len; i++) {

			alpha = 0;
			p = rgb[i] & 0x00FFFFFF;
			if (transparentColor == p) {

				alpha = 0;
			} else {
				if (opaqueColor == p) {

					alpha = 255;
				} else if (blendFactor > 0) {
					alpha = blendFactor;
				}
			}
			// The top byte of p is zero, so adding the shifted alpha sets exactly the alpha byte.
			// A blendFactor of 256 shifts out entirely and gives alpha 0.
			rgb[i] = p + (alpha << 24);
		}
	}
}
