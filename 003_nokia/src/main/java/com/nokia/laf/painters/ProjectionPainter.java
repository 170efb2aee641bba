package com.nokia.laf.painters;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/**
 * Projects a flat strip onto a cylinder seen from the front: the middle span stays flat and each side is a quarter
 * circle of the given radius, so the strip (span + pi * radius wide) comes out span + 2 * radius wide, squeezed
 * towards its edges.
 */
public class ProjectionPainter implements BufferedImageOp {

	private final double radius;
	private final int span;

	public ProjectionPainter(double radius, int span) {
		this.radius = radius;
		this.span = span;
	}

	public double getRadius() {
		return radius;
	}

	public int getSpan() {
		return span;
	}

	private int targetWidth() {
		return (int) Math.round(span + 2 * radius);
	}

	/* The x of the strip that shows at x of the projection. */
	private double sourceX(double x) {
		double quarter = Math.PI * radius / 2;
		if (x < radius) {
			return quarter - radius * Math.asin(Math.min(1, (radius - x) / radius));
		}
		if (x >= radius + span) {
			return quarter + span + radius * Math.asin(Math.min(1, (x - radius - span) / radius));
		}
		return quarter + x - radius;
	}

	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		if (dst == null) {
			dst = createCompatibleDestImage(src, null);
		}
		int height = Math.min(src.getHeight(), dst.getHeight());
		int[] column = new int[height];
		for (int x = 0; x < dst.getWidth(); x++) {
			int sx = (int) Math.min(src.getWidth() - 1, Math.max(0, sourceX(x)));
			src.getRGB(sx, 0, 1, height, column, 0, 1);
			dst.setRGB(x, 0, 1, height, column, 0, 1);
		}
		return dst;
	}

	public Rectangle2D getBounds2D(BufferedImage src) {
		return new Rectangle2D.Double(0, 0, targetWidth(), src.getHeight());
	}

	public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
		return new BufferedImage(Math.max(1, targetWidth()), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
	}

	public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
		if (dstPt == null) {
			dstPt = new Point2D.Double();
		}
		dstPt.setLocation(srcPt);
		return dstPt;
	}

	public RenderingHints getRenderingHints() {
		return null;
	}
}
