/*
 * Finds the white border around a dark region in a binary image and returns four points near its
 * corners. The constructor fixes a small starting box around a centre point. detect grows that box
 * outward side by side, in the order right, bottom, left, top, and repeats whole passes while any
 * side still moves. From each corner of the final box it casts diagonal lines through
 * findBlackAlongLine to find black pixels, and computeCorners shifts those four points by one
 * pixel. A side reaching the image edge, or a corner search that finds no black, ends in
 * NotFoundException.
 */
package detection;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

public final class WhiteRectangleDetector {

	private final BitMatrix image;
	private final int width;
	private final int height;
	/**
	 * This is the starting box from the constructor; detect copies it into locals and never
	 * changes these fields, so detect can run again from the same box.
	 */
	private final int left;
	private final int right;
	private final int top;
	private final int bottom;

	public WhiteRectangleDetector(BitMatrix image) throws NotFoundException
	{
		// This uses a 10-pixel start box centred on the image, so a 100x80 image gives left 45,
		// right 55, top 35 and bottom 45.
		this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
	}

	public WhiteRectangleDetector(BitMatrix image, int initSize, int x, int y) throws NotFoundException
	{
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
		// Integer halving makes an odd size such as 11 give halfsize 5, so the box spans 10
		// pixels.
		int halfsize = initSize / 2;
		left = x - halfsize;
		right = x + halfsize;
		top = y - halfsize;
		bottom = y + halfsize;
		// A start box not fully inside the image is rejected, so detect begins with in-range
		// coordinates.
		if (top < 0 || left < 0 || bottom >= height || right >= width) {
			throw NotFoundException.getNotFoundInstance();
		}
	}

	/**
	 * Returns the points in the order fourth, second, third, then first argument.
	 */
	private ResultPoint[] computeCorners(ResultPoint topWhite, ResultPoint bottomWhite, ResultPoint topBlack, ResultPoint bottomBlack)
	{
		float topWhiteX = topWhite.getX();
		float topWhiteY = topWhite.getY();
		float bottomWhiteX = bottomWhite.getX();
		float bottomWhiteY = bottomWhite.getY();
		float topBlackX = topBlack.getX();
		float topBlackY = topBlack.getY();
		float bottomBlackX = bottomBlack.getX();
		float bottomBlackY = bottomBlack.getY();
		// each point is moved by one pixel; the direction of each move depends on whether
		// topWhiteX lies below half the width.
		if (topWhiteX < width / 2.0f) {
			// In this branch the fourth point gets x-1, y+1, the second x+1, y+1, the third x-1,
			// y-1 and the first x+1, y-1.
			return new ResultPoint[] {new ResultPoint(bottomBlackX - 1, bottomBlackY + 1), new ResultPoint(bottomWhiteX + 1, bottomWhiteY + 1),
				new ResultPoint(topBlackX - 1, topBlackY - 1), new ResultPoint(topWhiteX + 1, topWhiteY - 1)};
		}
		// In this branch the fourth point gets x+1, y+1, the second x+1, y-1, the third x-1, y+1
		// and the first x-1, y-1.
		return new ResultPoint[] {new ResultPoint(bottomBlackX + 1, bottomBlackY + 1), new ResultPoint(bottomWhiteX + 1, bottomWhiteY - 1),
			new ResultPoint(topBlackX - 1, topBlackY + 1), new ResultPoint(topWhiteX - 1, topWhiteY - 1)};

	}

	/**
	 * Checks the inclusive span iStart..iEnd of one row (horizontal, so fixed is y) or one column
	 * (fixed is x), stopping at the first set pixel.
	 */
	private boolean hasBlackInRange(int iStart, int iEnd, int fixed, boolean horizontal) {
		if(horizontal) {
			for (int x = iStart; x <= iEnd; x++) {
				if (image.get(x, fixed)) {
					return true;
				}
			}
		}
		else {
			for (int y = iStart; y <= iEnd; y++) {
				if (image.get(fixed, y)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Samples the rounded length's worth of points from the start toward the end point, leaving
	 * out the end itself, and returns the first black one or null. A length that rounds to 0
	 * samples nothing.
	 */
	private ResultPoint findBlackAlongLine(float fromX, float fromY, float toX, float toY) {
		int distance = MathUtils.round(MathUtils.distance(fromX, fromY, toX, toY));
		float xStep = (toX - fromX) / distance;
		float yStep = (toY - fromY) / distance;

		for (int i = 0; i < distance; i++) {
			int x = MathUtils.round(fromX + i * xStep);
			int y = MathUtils.round(fromY + i * yStep);
			if (image.get(x, y)) {
				return new ResultPoint(x, y);
			}
		}

		return null;
	}

	public ResultPoint[] detect() throws NotFoundException
	{
		int left = this.left;
		int right = this.right;
		int top = this.top;
		int bottom = this.bottom;

		boolean boundsFound = false;
		boolean sizeExceeded = false;
		boolean shift;

		boolean leftFound = false;
		boolean rightFound = false;
		boolean bottomFound = false;
		boolean topFound = false;

		shift = true;

		do {
			shift = false;

			boolean rightBorderNotWhite = true;
			// A side first moves over white until it meets black, then keeps moving while its line
			// holds black, stopping on the first all-white line after that.
			while ((rightBorderNotWhite || !rightFound) && right < width) {
				rightBorderNotWhite = hasBlackInRange(top, bottom, right, false);
				if (rightBorderNotWhite) {
					right++;
					shift = true;
					rightFound = true;
				}
				else if (!rightFound) {
					right++;
				}
			}

			// If any side reaches the image edge, the whole search stops and ends in
			// NotFoundException.
			if (right >= width) {
				sizeExceeded = true;
				break;
			}

			boolean bottomBorderNotWhite = true;
			while ((bottomBorderNotWhite || !bottomFound) && bottom < height) {
				bottomBorderNotWhite = hasBlackInRange(left, right, bottom, true);
				if (bottomBorderNotWhite) {
					bottom++;
					shift = true;
					bottomFound = true;
				}
				else if (!bottomFound) {
					bottom++;
				}
			}

			if (bottom >= height) {
				sizeExceeded = true;
				break;
			}

			boolean leftBorderNotWhite = true;
			while ((leftBorderNotWhite || !leftFound) && left >= 0) {
				leftBorderNotWhite = hasBlackInRange(top, bottom, left, false);
				if (leftBorderNotWhite) {
					left--;
					shift = true;
					leftFound = true;
				}
				else if (!leftFound) {
					left--;
				}
			}

			if (left < 0) {
				sizeExceeded = true;
				break;
			}

			boolean topBorderNotWhite = true;
			while ((topBorderNotWhite || !topFound) && top >= 0) {
				topBorderNotWhite = hasBlackInRange(left, right, top, true);
				if (topBorderNotWhite) {
					top--;
					shift = true;
					topFound = true;
				}
				else if (!topFound) {
					top--;
				}
			}

			if (top < 0) {
				sizeExceeded = true;
				break;
			}

			if (shift) {
				boundsFound = true;
			}
		} while (shift);

		// The search succeeds only if no side hit an edge and some side crossed black at least
		// once.
		if (!sizeExceeded && boundsFound) {
			// The box width caps the diagonal length, so left 30 and right 70 try offsets 1 to 39.
			int maxSize = right - left;

			ResultPoint topWhite = null;
			// Diagonals cross the bottom-left corner from (left, bottom-i) to (left+i, bottom),
			// and i grows until one hits black.
			for (int i = 1; topWhite == null && i < maxSize; i++) {
				topWhite = findBlackAlongLine(left, bottom - i, left + i, bottom);
			}

			if (topWhite == null) {
				throw NotFoundException.getNotFoundInstance();
			}

			ResultPoint bottomWhite = null;
			for (int j = 1; bottomWhite == null && j < maxSize; j++) {
				// This searches the same way across the top-left corner.
				bottomWhite = findBlackAlongLine(left, top + j, left + j, top);
			}

			if (bottomWhite == null) {
				throw NotFoundException.getNotFoundInstance();
			}

			ResultPoint topBlack = null;
			for (int j = 1; topBlack == null && j < maxSize; j++) {
				// This searches across the top-right corner, stepping left from the right edge.
				topBlack = findBlackAlongLine(right, top + j, right - j, top);
			}

			if (topBlack == null) {
				throw NotFoundException.getNotFoundInstance();
			}

			ResultPoint bottomBlack = null;
			for (int j = 1; bottomBlack == null && j < maxSize; j++) {
				// This searches across the bottom-right corner.
				bottomBlack = findBlackAlongLine(right, bottom - j, right - j, bottom);
			}

			if (bottomBlack == null) {
				throw NotFoundException.getNotFoundInstance();
			}

			// The arguments are the bottom-right, bottom-left, top-right and top-left hits, in
			// that order.
			return computeCorners(bottomBlack, topWhite, topBlack, bottomWhite);
		}
		else {
			throw NotFoundException.getNotFoundInstance();
		}

	}
}
