package fi.syvivio.it.rsgp.cannonflopper.view;

import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Draws one side panel per turret. Even indices go left of uiLimiter and odd indices go right of
 * it. Indices 2 and 3 go in the lower half.
 */
public class CFConcreteUIRenderer implements CFUIRenderer {

	private Rectangle2D uiLimiter;
	protected CFProtoView protoView;

	private Stroke stroke5, stroke3;
	private Color innerLineColor;

	protected double width = 800;
	protected double height = 600;

	private Color UIFontColor;

	public CFConcreteUIRenderer(Color UIFontColor) {
		width = 800;
		height = 600;

		this.UIFontColor = UIFontColor;
		// At 800x600 the main area spans x 105..695, leaving 105 px on each side (105+590+105=800)
		// for the panels.
		uiLimiter = new Rectangle2D.Double(105, 5, 590, 590);
		stroke5 = new BasicStroke(5f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
		stroke3 = new BasicStroke(3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
		innerLineColor = new Color(150, 150, 255);
	}

	@Override
	public Rectangle2D getUILimiter() {
		return uiLimiter;
	}

	@Override
	public void setProtoView(CFProtoView protoView) {
		this.protoView = protoView;
	}

	/**
	 * Draws a multi-colored fill-up meter.
	 * 
	 * 
	 * @param g2
	 *            The graphics context.
	 * @param fullness
	 *            The fill-up percentage (between 0 and 1)
	 * @param firstColor
	 *            The first color in the gradient.
	 * @param secondColor
	 *            The second color in the gradient.
	 * @param horizontal
	 *            Whether to draw the meter horizontally or vertically.
	 * @param forward
	 *            Whether the gradient goes upwards/right-to-left or
	 *            downwards/left-to-right.
	 * @param x
	 *            The x-position of the meter place.
	 * @param y
	 *            The y-position of the meter place.
	 * @param width
	 *            The width of the rectangle.
	 * @param height
	 *            The height of the rectangle.
	 */
	private void drawMeter(Graphics2D g2, float fullness, Color firstColor, Color secondColor, boolean horizontal,
			boolean forward, double x, double y, double width, double height) {

		// The graphics state is saved here so the caller gets paint, stroke, colour and clip back
		// unchanged.
		Paint oldPaint = g2.getPaint();
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		Shape oldClip = g2.getClip();

		// The rectangle
		Rectangle2D rect = new Rectangle2D.Double(x + 5, y + 5, width - 10, height - 10);

		// The gradient
		GradientPaint gradPaint = new GradientPaint((float) (horizontal ? (forward ? x : x + width)
				: (x + width) / 2.0), (float) (!horizontal ? (forward ? y : y + height) : (y + height) / 2.0),
				firstColor, (float) (horizontal ? (!forward ? x : x + width) : (x + width) / 2.0),
				(float) (!horizontal ? (!forward ? y : y + height) : (y + height) / 2.0), secondColor);

		// Draw the outer frame.
		g2.setColor(Color.BLACK);
		// A 5 px black stroke under a 3 px coloured stroke gives a two-tone border.
		g2.setStroke(stroke5);
		g2.draw(rect);
		g2.setColor(innerLineColor);
		g2.setStroke(stroke3);
		g2.draw(rect);

		// Empty inside.
		g2.setColor(Color.BLACK);
		// The full rectangle is blacked out first, so the unfilled part of the meter shows as
		// black.
		g2.fill(rect);

		// Set the clip region, keeping in mind the possibility of right-to-left
		// writing.
		Rectangle2D clipRect = new Rectangle2D.Double(rect.getX()
				+ (horizontal && !forward ? (1 - fullness) * rect.getWidth() : 0), rect.getY()
				+ (!horizontal && !forward ? (1 - fullness) * rect.getHeight() : 0), rect.getWidth()
				- (horizontal ? (1 - fullness) * rect.getWidth() : 0), rect.getHeight()
				- (!horizontal ? (1 - fullness) * rect.getHeight() : 0));
		// The clip replaces the previous clip rather than narrowing it. It limits the fill to the
		// fullness fraction; when forward is false, the fill is pinned to the right or bottom
		// edge. For example, 0.25 on a 100 px horizontal meter leaves 25 px.
		g2.setClip(clipRect);

		// Draw fill-up meter.
		g2.setPaint(gradPaint);
		// The gradient spans the whole meter, so a half-full meter shows only the first half of
		// the colours.
		g2.fill(rect);

		// Restore the old settings.
		g2.setClip(oldClip);
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
		g2.setPaint(oldPaint);
	}

	@Override
	public void draw(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

		// Remember the old settings so we can restore later.
		Stroke oldstroke = g2.getStroke();
		Color oldcolor = g2.getColor();
		Font oldFont = g2.getFont();

		Font basefont = new Font("Monospaced", Font.PLAIN, 3);

		// Only the first four turrets get distinct places. Index parity picks the side, and i >= 2
		// picks the lower half.
		for (int i = 0; i < protoView.getLevelData().getTurrets().size(); i++) {
			TurretInterface t = protoView.getLevelData().getTurrets().get(i);

			// Panel width is the left margin. Panel height is 45% of the limiter height, split
			// into seven rows: name, strength label, meter, energy label, meter, charge label,
			// meter. With height 590 each row is about 37.9 px. Dividing by 0.9 below moves the
			// lower panels down by half the limiter height.
			double playerUIWidth = uiLimiter.getX();
			double playerUIHeight = uiLimiter.getHeight() * 0.5 * 0.9;

			g2.setColor(UIFontColor);

			// Get size for text.
			TextLayout plTl = new TextLayout("Player" + i, basefont, g2.getFontRenderContext());

			// Scale the text to area.
			plTl = new TextLayout("Player" + i, basefont.deriveFont(AffineTransform.getScaleInstance(Math.min(
					playerUIWidth * 0.9 / plTl.getBounds().getWidth(), playerUIHeight / 7 * 0.6
							/ plTl.getBounds().getHeight()),
					Math.min(playerUIWidth * 0.9 / plTl.getBounds().getWidth(), playerUIHeight / 7 * 0.6
							/ plTl.getBounds().getHeight()))), g2.getFontRenderContext());

			// Draw player's label
			plTl.draw(
					g2,
					(float) ((i % 2 == 0 ? 0 : uiLimiter.getX() + uiLimiter.getWidth())
							+ 0.5
							* (playerUIWidth - plTl.getBounds().getWidth())),
					(float) ((uiLimiter.getY() + (i >= 2 ? playerUIHeight / 0.9 : 0) + plTl.getBounds().getHeight())
							+ 0.5
							* (playerUIHeight / 7 - plTl.getBounds().getHeight()) + 0 * (playerUIHeight / 7)));

			// Get size for text.
			TextLayout spTl = new TextLayout("Turret Strength", basefont, g2.getFontRenderContext());

			// Scale the text to area.
			spTl = new TextLayout("Turret Strength", basefont.deriveFont(AffineTransform.getScaleInstance(Math.min(
					playerUIWidth * 0.9 / spTl.getBounds().getWidth(), playerUIHeight / 7 * 0.6
							/ spTl.getBounds().getHeight()),
					Math.min(playerUIWidth * 0.9 / spTl.getBounds().getWidth(), playerUIHeight / 7 * 0.6
							/ spTl.getBounds().getHeight()))), g2.getFontRenderContext());

			// Draw the strength label
			spTl.draw(
					g2,
					(float) ((i % 2 == 0 ? 0 : uiLimiter.getX() + uiLimiter.getWidth())
							+ 0.5
							* (playerUIWidth - spTl.getBounds().getWidth())),
					(float) ((uiLimiter.getY() + (i >= 2 ? playerUIHeight / 0.9 : 0) + spTl.getBounds().getHeight())
							+ 0.5
							* (playerUIHeight / 7 - spTl.getBounds().getHeight()) + 1 * (playerUIHeight / 7)));

			// Get size for text.
			TextLayout teTl = new TextLayout("Turret Energy", basefont, g2.getFontRenderContext());

			// Scale the text to area.
			teTl = new TextLayout("Turret Energy", basefont.deriveFont(AffineTransform.getScaleInstance(Math.min(
					playerUIWidth * 0.9 / teTl.getBounds().getWidth(), playerUIHeight / 7 * 0.6
							/ teTl.getBounds().getHeight()),
					Math.min(playerUIWidth * 0.9 / teTl.getBounds().getWidth(), playerUIHeight / 7 * 0.6
							/ teTl.getBounds().getHeight()))), g2.getFontRenderContext());

			// Draw the turret energy label
			teTl.draw(
					g2,
					(float) ((i % 2 == 0 ? 0 : uiLimiter.getX() + uiLimiter.getWidth())
							+ 0.5
							* (playerUIWidth - teTl.getBounds().getWidth())),
					(float) ((uiLimiter.getY() + (i >= 2 ? playerUIHeight / 0.9 : 0) + teTl.getBounds().getHeight())
							+ 0.5
							* (playerUIHeight / 7 - teTl.getBounds().getHeight()) + 3 * (playerUIHeight / 7)));

			// Get size for text.
			TextLayout leTl = new TextLayout("Weapon Charge", basefont, g2.getFontRenderContext());

			// Scale the text to area.
			leTl = new TextLayout("Weapon Charge", basefont.deriveFont(AffineTransform.getScaleInstance(Math.min(
					playerUIWidth * 0.9 / leTl.getBounds().getWidth(), playerUIHeight / 7 * 0.6
							/ leTl.getBounds().getHeight()),
					Math.min(playerUIWidth * 0.9 / leTl.getBounds().getWidth(), playerUIHeight / 7 * 0.6
							/ leTl.getBounds().getHeight()))), g2.getFontRenderContext());

			// Draw the weapon charge label
			leTl.draw(
					g2,
					(float) ((i % 2 == 0 ? 0 : uiLimiter.getX() + uiLimiter.getWidth())
							+ 0.5
							* (playerUIWidth - leTl.getBounds().getWidth())),
					(float) ((uiLimiter.getY() + (i >= 2 ? playerUIHeight / 0.9 : 0) + leTl.getBounds().getHeight())
							+ 0.5
							* (playerUIHeight / 7 - leTl.getBounds().getHeight()) + 5 * (playerUIHeight / 7)));

			// Draw the strength meter.
			float structPoints = (float) t.getStructurePoints() / t.getMaxStructure();
			// The float cast avoids integer division. Strength and energy run red to green, and
			// weapon charge runs the other way.
			drawMeter(g2, structPoints, Color.RED, Color.GREEN, true, true, (i % 2 == 0 ? 0 : uiLimiter.getX()
					+ uiLimiter.getWidth()), uiLimiter.getY() + (i >= 2 ? playerUIHeight / 0.9 : 0) + 2
					* (playerUIHeight / 7), playerUIWidth, playerUIHeight / 7);

			// Draw the turret energy meter.
			drawMeter(g2, t.getTurretCharge(), Color.RED, Color.GREEN, true, true,
					(i % 2 == 0 ? 0 : uiLimiter.getX() + uiLimiter.getWidth()), uiLimiter.getY()
							+ (i >= 2 ? playerUIHeight / 0.9 : 0) + 4 * (playerUIHeight / 7), playerUIWidth,
					playerUIHeight / 7);

			// Draw the weapon energy meter.
			drawMeter(g2, t.getWeaponCharge(), Color.GREEN, Color.RED, true, true, (i % 2 == 0 ? 0 : uiLimiter.getX()
					+ uiLimiter.getWidth()), uiLimiter.getY() + (i >= 2 ? playerUIHeight / 0.9 : 0) + 6
					* (playerUIHeight / 7), playerUIWidth, playerUIHeight / 7);
		}
		// Restore old settings.
		g2.setStroke(oldstroke);
		g2.setColor(oldcolor);
		g2.setFont(oldFont);
	}

	@Override
	public void setHeight(double height) {
		// The ratio uses the old height, so this.height is updated last. For example, going from
		// 600 to 300 turns y 5 into 2.5 and height 590 into 295. x and width are kept.
		uiLimiter.setRect(uiLimiter.getX(), uiLimiter.getY() * (height / this.height), uiLimiter.getWidth(),
				uiLimiter.getHeight() * (height / this.height));
		this.height = height;
	}

	@Override
	public void setWidth(double width) {
		// Same as setHeight but on the x axis. Other renderers holding this rectangle see the
		// change, because the rectangle is shared.
		uiLimiter.setRect(uiLimiter.getX() * (width / this.width), uiLimiter.getY(), uiLimiter.getWidth()
				* (width / this.width), uiLimiter.getHeight());
		this.width = width;
	}

}
