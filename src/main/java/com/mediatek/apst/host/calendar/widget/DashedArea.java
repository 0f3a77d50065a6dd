package com.mediatek.apst.host.calendar.widget;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * DashedArea :formatted panel which has draw dashed line.
 */

public class DashedArea extends JComponent {

	private static final long serialVersionUID = 1L;

	private Color lineColor = null;

	private boolean dashed;
	private boolean roundedRectangle;

	// default: gray dashed square-cornered border
	public DashedArea() {
		this.lineColor = Color.gray;
		this.dashed = true;
		this.roundedRectangle = false;
	}

	/**
	 * The border is drawn into an offscreen ARGB image that is copied to the screen first, so
	 * children paint over it.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// draw graphics with ANTI-ALIASING
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// obtain the size of the component
		int width = this.getWidth();
		// Width and height must both be at least 1, because BufferedImage rejects a zero size.
		int height = this.getHeight();

		// create an ARGB buffer image of the component's size
		BufferedImage buffImg = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		// create a 2D Graphics with the BufferedImage
		Graphics2D gbi = buffImg.createGraphics();
		// draw graphics with ANTI-ALIASING
		gbi.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// A single 5.0 entry gives alternating 5 px dashes and 5 px gaps.
		final float dash1[] = { 5.0f };
		Stroke stroke;

		// choose a dashed or solid border stroke
		if (this.dashed) {
			stroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
		} else {
			stroke = new BasicStroke(1.0f);
		}
		gbi.setStroke(stroke);
		// The shape is inset by 1 px on each side. For example, a 100x50 component gets a border
		// spanning (1,1) to (99,49), so the 1 px stroke is not clipped at the edges. Rounded
		// corners use a 17 px arc.
		if (this.roundedRectangle) {
			// draw rounded rectangle
			AlphaComposite ac = AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 1.0f);
			gbi.setComposite(ac);
			// set color
			gbi.setPaint(this.lineColor);
			// draw rounded rectangle line
			gbi.draw(new RoundRectangle2D.Double(1, 1, width - 2, height - 2,
					17, 17));

			if (ac != null) {
				ac = null;
			}
		} else {
			// draw rectangle
			AlphaComposite ac = AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 1.0f);
			gbi.setComposite(ac);
			// set color
			gbi.setPaint(this.lineColor);
			// draw rectangle line
			gbi.draw(new Rectangle2D.Double(1, 1, width - 2, height - 2));

			if (ac != null) {
				ac = null;
			}
		}

		// draw the image
		g2.drawImage(buffImg, null, 0, 0);
		// draw the children
		super.paint(g2);
		// paint the children into the buffer as well
		super.paint(gbi);

		if (stroke != null) {
			stroke = null;
		}
		if (g2 != null) {
			g2 = null;
		}
		if (gbi != null) {
			gbi.dispose();
			gbi = null;
		}
		if (buffImg != null) {
			buffImg = null;
		}
	}

	/**
	 * These setters only store values. A repaint is needed before the change becomes visible.
	 */
	public void setRoundedRectangle(boolean roundedRec) {

		this.roundedRectangle = roundedRec;
	}

	public boolean isRoundedRectangle() {

		return this.roundedRectangle;
	}

	public void setDashed(boolean dashed) {

		this.dashed = dashed;
	}

	public boolean isDashed() {

		return this.dashed;
	}

	public void setLineColor(Color aColor) {

		this.lineColor = aColor;
	}

	public Color getLineColor() {

		return this.lineColor;
	}

}
