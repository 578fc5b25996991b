/*
 * Composes each frame in an off-screen ARGB image, then copies it onto the panel in one call. On
 * each paint it compares its stored size with the panel size and, if they differ, pushes the new
 * size to every renderer and reallocates the buffer. While the game state is not uninitialized it
 * draws the main renderer, then the UI renderer, then each effect renderer in insertion order,
 * then a paused notice or an end-of-game summary. The menu overlay and an fps counter come last.
 * The UI renderer's limiter rectangle, or a default one while none is set, is handed to the main
 * and effect renderers when they are attached.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import fi.syvivio.it.rsgp.cannonflopper.menu.CFMenuRenderer;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The panel on which the various renderers are drawn.
 * 
 * This class provides a buffered image in which the various elements are drawn
 * before they are pushed to the screen.
 */
public class CFGamePanel extends JPanel {

	private static final long serialVersionUID = 2L;
	private CFMainRenderer mainRenderer;
	private CFUIRenderer uiRenderer;
	/**
	 * Off-screen frame sized to width by height; replaced, not resized, whenever the size changes.
	 */
	private BufferedImage bufferImage;
	/**
	 * Effect renderers are drawn in the order they were added.
	 */
	private List<CFEffectRenderer> effectsRendererList;

	public CFUIRenderer getUIRenderer() {
		return uiRenderer;
	}

	/**
	 * Passes the UI renderer's limiter to the main renderer if one is set and to every effect
	 * renderer already added; renderers attached later pick it up in addEffectRenderer or
	 * setMainRenderer. Expects a non-null argument.
	 */
	public void setUIRenderer(CFUIRenderer uiRenderer) {
		this.uiRenderer = uiRenderer;
		this.uiRenderer.setProtoView(protoView);
		if (mainRenderer != null)
			mainRenderer.setUILimiter(uiRenderer.getUILimiter());
		for (int i = 0; i < effectsRendererList.size(); i++)
			effectsRendererList.get(i).setUILimiter(uiRenderer.getUILimiter());
	}

	private CFMenuRenderer menuRenderer;
	private CFProtoView protoView;
	/**
	 * Start of the current one-second fps window; zero until the first paint.
	 */
	private long time;
	/**
	 * Frames counted in the last completed window, shown as the fps text.
	 */
	private int lastfps;
	private int fpscounter;
	/**
	 * Size the buffer and renderers were last set to, starting at 800 by 600; compared with the
	 * panel size on each paint.
	 */
	private double width;
	private double height;
	private boolean menuVisibility;
	/**
	 * Used in place of the UI renderer's limiter while none is set: a 1% margin on each side, so
	 * (8, 6, 784, 588) at 800 by 600.
	 */
	private Rectangle2D defaultUILimiter;

	public boolean isMenuVisibility() {
		return menuVisibility;
	}

	public void setMenuVisibility(boolean menuVisibility) {
		this.menuVisibility = menuVisibility;
	}

	public CFGamePanel(CFProtoView protoview) {
		this.protoView = protoview;
		this.effectsRendererList = new Vector<CFEffectRenderer>();

		width = 800;
		height = 600;

		defaultUILimiter = new Rectangle2D.Double(0.01 * width, 0.01 * height, 0.98 * width, 0.98 * height);

		// The buffer starts at 800 by 600; the first paint resizes it if the panel differs.
		bufferImage = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Adds an additional effect renderer to the panel.
	 */
	public void addEffectRenderer(CFEffectRenderer renderer) {
		// Hands over the current limiter, the default one if no UI renderer is set yet. Adding the
		// same renderer twice makes it draw twice.
		renderer.setProtoView(protoView);
		if (uiRenderer == null)
			renderer.setUILimiter(defaultUILimiter);

		else
			renderer.setUILimiter(uiRenderer.getUILimiter());
		this.effectsRendererList.add(renderer);
	}

	/**
	 * Notifies the renderers of the size changes in the game.
	 */
	private void updateSizes(double width, double height) {
		// The size fields still hold the old values here, which the default limiter scaling needs
		// as divisors; they are updated only afterwards.
		if (this.width != width || this.height != height) {

			if (uiRenderer != null) {
				uiRenderer.setWidth(width);
				uiRenderer.setHeight(height);
			}
			if (mainRenderer != null) {
				mainRenderer.setWidth(width);
				mainRenderer.setHeight(height);
			}
			if (menuRenderer != null) {
				menuRenderer.setWidth(width);
				menuRenderer.setHeight(height);
			}

			// The default limiter scales proportionally: widening from 800 to 1000 turns x 8 into
			// 10 and width 784 into 980.
			if (uiRenderer == null)
				defaultUILimiter.setRect(defaultUILimiter.getX() * (width / this.width), defaultUILimiter.getY()
						* (height / this.height), defaultUILimiter.getWidth() * (width / this.width),
						defaultUILimiter.getHeight() * (height / this.height));

			for (int i = 0; i < effectsRendererList.size(); i++) {
				effectsRendererList.get(i).setWidth(width);
				effectsRendererList.get(i).setHeight(height);
			}

			this.width = width;
			this.height = height;

			// A BufferedImage has a fixed size, so a new one is made; old contents are not needed
			// because every frame is redrawn.
			bufferImage = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
		}
		this.repaint();
	}

	public CFMainRenderer getMainRenderer() {
		return mainRenderer;
	}

	public CFMenuRenderer getMenuRenderer() {
		return menuRenderer;
	}

	public CFProtoView getProtoView() {
		return protoView;
	}

	@Override
	protected void paintComponent(Graphics g) {

		// Only the dimension that changed takes the panel's value; the other keeps the stored one.
		boolean hdiff = width != this.getSize().getWidth(), vdiff = height != this.getSize().getHeight();
		if (hdiff || vdiff) {
			this.updateSizes(hdiff ? this.getSize().getWidth() : width, vdiff ? this.getSize().getHeight() : height);
		}

		Graphics2D gBuffer = bufferImage.createGraphics(), g2;
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();

		// Antialiasing applies to everything drawn into the buffer; the frame is then filled dark
		// gray so no earlier frame shows through.
		gBuffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		gBuffer.setColor(Color.darkGray);
		gBuffer.clearRect(0, 0, bufferImage.getWidth(), bufferImage.getHeight());
		gBuffer.fillRect(0, 0, bufferImage.getWidth(), bufferImage.getHeight());

		// While uninitialized, only the background, menu and fps counter are drawn.
		if (this.protoView.getGameState() != CFProtoView.GAME_UNINITIALIZED) {
			if (mainRenderer != null) {
				mainRenderer.draw(gBuffer);
			}
			if (uiRenderer != null) {
				uiRenderer.draw(gBuffer);
			}
			// Effects draw over the main and UI output, in list order.
			for (int i = 0; i < effectsRendererList.size(); i++)
				effectsRendererList.get(i).draw(gBuffer);

			if (protoView.getGameState() == CFProtoView.GAME_PAUSED) {
				gBuffer.setColor(Color.BLACK);
				FontMetrics fm = g.getFontMetrics();
				Rectangle2D r = fm.getStringBounds("Game Paused", g);
				// Right-aligned 20 pixels from the right edge, measured with the panel graphics'
				// font.
				gBuffer.drawString("Game Paused", (int) (width - 20 - r.getWidth()), 10);
			}
			if (protoView.getGameState() == CFProtoView.GAME_STOPPED) {
				// One header line plus one line per turret; a turret with structure points at or
				// below zero is reported Dead, any other Victorious.
				String[] finishTexts = new String[protoView.getLevelData().getTurrets().size() + 1];
				finishTexts[0] = "Game finished: ";

				int longestIndex = 0;

				for (int i = 0; i < protoView.getLevelData().getTurrets().size(); i++) {
					TurretInterface t = protoView.getLevelData().getTurrets().get(i);
					finishTexts[i + 1] = ("Player" + i + ": " + (t.getStructurePoints() <= 0 ? "Dead" : "Victorious"));
					// Keeps the line with the most characters as the sizing reference; ties keep
					// the earlier line.
					if (finishTexts[i + 1].length() > finishTexts[longestIndex].length())
						longestIndex = i + 1;
				}

				// The summary image is 60% of the panel each way, 480 by 360 at 800 by 600.
				int imgwidth = (int) (this.width * 0.6), imgheight = (int) (height * 0.6);

				BufferedImage finishedImage = new BufferedImage(imgwidth, imgheight, BufferedImage.TYPE_INT_ARGB);

				Graphics2D g2g = finishedImage.createGraphics();
				g2g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

				Font newfont = new Font("Serif", Font.PLAIN, 1);
				Rectangle2D.Double rect = null;

				TextLayout tl = new TextLayout(finishTexts[longestIndex], newfont, g2g.getFontRenderContext());
				// Scales the size-1 font so the longest line fits the width less 10 and all lines
				// at its height fit the height less 10; using the smaller factor on both axes
				// keeps glyph proportions.
				double xscale = (imgwidth - 10) / tl.getBounds().getWidth();
				double yscale = (imgheight - 10) / (finishTexts.length * tl.getBounds().getHeight());

				Font scaledFont = newfont.deriveFont(AffineTransform.getScaleInstance(Math.min(xscale, yscale),
						Math.min(xscale, yscale)));

				double totalHeight = 0;

				TextLayout[] textLayouts = new TextLayout[finishTexts.length];

				g2g.setFont(scaledFont);

				for (int i = 0; i < finishTexts.length; i++) {
					textLayouts[i] = new TextLayout(finishTexts[i], scaledFont, g2g.getFontRenderContext());
					// Each line adds a 10 pixel gap, matching the extra 10 given to each line box
					// below.
					totalHeight += textLayouts[i].getBounds().getHeight() + 10;
				}

				g2g.setColor(Color.white);
				// The background box is 10% of the image height taller than the text, vertically
				// centered, with corner arcs 10% of the image width.
				g2g.fillRoundRect(0, (int) (imgheight - totalHeight - 0.05 * imgheight) / 2, imgwidth,
						(int) (totalHeight + 0.1 * imgheight), (int) (0.1 * imgwidth), (int) (0.1 * imgwidth));

				g2g.setColor(Color.black);
				g2g.drawRoundRect(0, (int) (imgheight - totalHeight - 0.05 * imgheight) / 2, imgwidth,
						(int) (totalHeight + 0.1 * imgheight), (int) (0.1 * imgwidth), (int) (0.1 * imgwidth));

				for (int i = 0; i < finishTexts.length; i++) {
					TextLayout tl2 = textLayouts[i];

					g2g.setColor(Color.black);
					// The first line starts where the text block is vertically centered; each
					// later line starts at the previous box's bottom edge, truncated to an int.
					// Boxes are centered horizontally with 5 pixels of padding each side.
					rect = new Rectangle2D.Double((int) (imgwidth - 10 - tl2.getBounds().getWidth()) / 2.0,
							(rect != null ? 0 : (imgheight - totalHeight) / 2.0)
									+ (rect != null ? (int) (rect.getY() + rect.getHeight()) : 0), tl2.getBounds()
									.getWidth() + 10, tl2.getBounds().getHeight() + 10);

					// The baseline sits the text height below the box top plus half the spare 10
					// pixels, centering the glyphs in the box.
					tl2.draw(
							g2g,
							(int) (rect.getX() + (rect.getWidth() - tl2.getBounds().getWidth()) / 2.0),
							(int) (rect.getY() + tl2.getBounds().getHeight() + (rect.getHeight() - tl2.getBounds()
									.getHeight()) / 2.0));
				}

				// The summary is centered on the buffer.
				gBuffer.drawImage(finishedImage, null, (int) (width - finishedImage.getWidth()) / 2,
						(int) (height - finishedImage.getHeight()) / 2);
				g2g.setFont(oldFont);
				g2g.dispose();
				if (menuRenderer != null && menuVisibility) {
					menuRenderer.draw(gBuffer);
				}
			}
		}
		if (menuRenderer != null && menuVisibility)
			menuRenderer.draw(gBuffer);
		g2 = (Graphics2D) g;
		// Counts paints; once 1000 ms have passed since the window began, the count becomes
		// lastfps and a new window starts, so 45 paints in that span display fps: 45.
		if (this.time == 0)
			time = System.currentTimeMillis();
		fpscounter++;
		if (System.currentTimeMillis() - time >= 1000) {
			lastfps = fpscounter;
			fpscounter = 0;
			time = System.currentTimeMillis();
		}
		gBuffer.setColor(Color.GREEN);
		gBuffer.drawString("fps: " + lastfps, 10, 10);
		// The finished frame reaches the screen here, before the buffer graphics is disposed and
		// the panel graphics' color and font are restored.
		g2.drawImage(bufferImage, null, 0, 0);
		gBuffer.dispose();
		g2.setColor(oldColor);
		g2.setFont(oldFont);
	}

	/**
	 * Removes the given effect renderer from the panel.
	 */
	public void removeEffectRenderer(CFEffectRenderer renderer) {
		// Removes the first matching entry; nothing happens if the renderer is absent.
		this.effectsRendererList.remove(renderer);
	}

	/**
	 * Removes an effect renderer with the given index from the panel.
	 */
	public void removeEffectRenderer(int index) {
		// An out-of-range index throws, as Vector.remove(int) does.
		this.effectsRendererList.remove(index);
	}

	/**
	 * Sets the main renderer.
	 */
	public void setMainRenderer(CFMainRenderer mainRenderer) {
		// Expects a non-null renderer, since it is given a limiter at once.
		this.mainRenderer = mainRenderer;
		if (uiRenderer == null)
			mainRenderer.setUILimiter(defaultUILimiter);
		else
			mainRenderer.setUILimiter(uiRenderer.getUILimiter());
	}

	/**
	 * The menu renderer receives only size updates, not the proto view or a limiter.
	 */
	public void setMenuRenderer(CFMenuRenderer menuRenderer) {
		this.menuRenderer = menuRenderer;
	}

	/**
	 * Only the panel's reference changes; renderers already given the previous proto view keep it.
	 */
	public void setProtoView(CFProtoView protoview) {
		this.protoView = protoview;
	}

}
