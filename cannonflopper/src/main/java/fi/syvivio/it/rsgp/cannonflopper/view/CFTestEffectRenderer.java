/*
 * Draws text bursts for effect events whose class is LaserCollisionEvent, the only type it
 * reports. Construction prerenders every colour and text pairing as a 30-frame sequence of growing
 * images. addEvent picks one sequence at random and queues an instance at the event position. draw
 * plays each instance for two seconds inside the UI limiter rectangle, freezing its clock while
 * the game is paused.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class CFTestEffectRenderer implements CFEffectEventHandler,CFEffectRenderer {
	
	
	private String[] eventTypes;
	private CFProtoView protoView;
	private double width,height;
	private Rectangle2D uiLimiter;
	
	private List<CFEffectInstance> effectList;
	
	private List<BufferedImage[]> imageArraysList;
	private String[] imageTexts;
	private Color[] fillColor, textColor;

	private Random generator = new Random();
	
	
	private GeneralPath explo;
	
	/**
	 * textColor needs at least as many entries as fillColor, since both are indexed by the same
	 * colour number.
	 */
	public CFTestEffectRenderer(String[] texts,Color[] fillColor, Color[] textColor) {
		
		
		this.fillColor = fillColor;
		this.textColor = textColor;
		imageTexts = texts;
		constructBody();
	}
	
	public CFTestEffectRenderer() {
		
		fillColor = new Color[5];
		fillColor[0] = Color.magenta;
		fillColor[1] = Color.blue;
		fillColor[2] = Color.yellow;
		fillColor[3] = Color.cyan;
		fillColor[4] = Color.pink;
		textColor = new Color[5];
		textColor[0] = Color.GREEN;
		textColor[1] = Color.YELLOW;
		textColor[2] = Color.BLUE;
		textColor[3] = Color.RED;
		textColor[4] = Color.BLACK;
		imageTexts = new String[] {"Kapow","Boom","Snap","Bam","Klonk","Bang","Cling","Kaboom"};
		constructBody();
	}
	
	private void constructBody() {
		imageArraysList = new Vector<BufferedImage[]>();
		effectList = new Vector<CFEffectInstance>();
		
		eventTypes = new String[] { "fi.syvivio.it.rsgp.cannonflopper.model.event.LaserCollisionEvent" };
		// Sizes are fixed at 800 by 600 here; setWidth and setHeight only store values later, so
		// images and limiter keep these sizes.
		width = 800.0;
		height = 600.0;
		
		// Gives x 8, y 6, 784 wide and 348 high.
		uiLimiter = new Rectangle2D.Double(width*0.01,height*0.01,width*0.98,height*0.58);
		
		for(int i=0;i<fillColor.length;i++) {
		for(String s:imageTexts) {
			// Each sequence grows from 40x30 to 80x40 pixels over 30 frames; with the defaults
			// that makes 5 colours times 8 texts, or 40 sequences.
			imageArraysList.add(createImages((int)(width/20.0),(int)(height/20.0),(int)(width/10.0),(int)(height/15.0),30,s,i));
		}
		}
	}
	
	//Construct multiple images
	private BufferedImage[] createImages(int startWidth, int startHeight, int stopWidth, int stopHeight, int steps, String text,int colornumber) {
		
		// Frames are built from the last index down, shrinking each step, so index 0 is smallest:
		// each step removes 40/30 ≈ 1.33 px of width and 10/30 ≈ 0.33 px of height, giving frame
		// 29 at 80x40 and frame 0 at about 41x30.
		double imgwidth = stopWidth;
		double imgheight = stopHeight;
		
		Font newfont = new Font("Monospaced",Font.BOLD,1);
		BufferedImage[] images = new BufferedImage[steps];
		
		int[] xPoints = { 2,15,25,30,54,65,75,84,93,97,94,98,86,66,54,34,21,2,15 };
		int[] yPoints = { 3,23,2,26,5,25,10,25,9,45,54,90,76,91,71,90,69,93,51 };
		
		// Vertices are percentages of image size, jittered once per sequence by up to 2 either
		// way, so all frames of a sequence share one outline.
		for(int i=0;i<xPoints.length;i++) {
			xPoints[i] = randomizePoint(xPoints[i],3);
			yPoints[i] = randomizePoint(yPoints[i],3);
		}
		
		for(int i=images.length-1;i>=0;i--) {

			images[i] = new BufferedImage((int)imgwidth,(int)imgheight,BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = images[i].createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			TextLayout tl = new TextLayout(text,newfont,g2.getFontRenderContext());
			
			// The 1-point font is scaled uniformly by the smaller ratio, so the text fills 80% of
			// the image along its tighter axis without distortion.
			double xscale = (imgwidth*0.80) / tl.getBounds().getWidth();
			double yscale = (imgheight*0.80) / tl.getBounds().getHeight();

			Font scaledFont = newfont.deriveFont(AffineTransform.getScaleInstance(Math.min(xscale, yscale), Math.min(xscale, yscale)));
			tl=new TextLayout(text,scaledFont,g2.getFontRenderContext());
			
			explo = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
			 
			explo.moveTo((int)(xPoints[0] / 100.0f * imgwidth), (int)(yPoints[0] / 100.0f*imgheight));
			
			for (int n=1; n<xPoints.length; n++) {
			    explo.lineTo((int)(xPoints[n] / 100.0f*imgwidth), (int)(yPoints[n] / 100.0f*imgheight));
			}
			
			explo.closePath();
			
			Rectangle2D.Double rect = new Rectangle2D.Double();
			
			// With these values the text x works out to (width - textWidth)/2 and the baseline to
			// (height + textHeight)/2, half the text height below centre.
			rect.setRect((int)(imgwidth*0.80-tl.getBounds().getWidth())/2.0,(int)(imgheight*0.80-tl.getBounds().getHeight())/2.0,tl.getBounds().getWidth()+imgwidth*0.20,tl.getBounds().getHeight()+imgheight*0.20);
			g2.setPaint(fillColor[colornumber]);
			g2.fill(explo);
			g2.setPaint(textColor[colornumber]);
			g2.draw(explo);

			g2.setColor(textColor[colornumber]);
			tl.draw(g2,(int)(rect.getX()+(rect.getWidth()-tl.getBounds().getWidth())/2.0),(int)(rect.getY()+tl.getBounds().getHeight()+(rect.getHeight()-tl.getBounds().getHeight())/2.0));
			
			imgwidth = imgwidth - ((stopWidth-startWidth) / (double) images.length);
			imgheight = imgheight - ((stopHeight-startHeight) / (double) images.length);
		}
		return images;
	}
	
	/**
	 * Position is a fraction of the limiter; lastCall records the previous draw so paused time can
	 * be skipped.
	 */
	class CFEffectInstance {
		public long creationTime = System.currentTimeMillis();
		public long lastCall;
		public long duration = 2000;
		public double xpos,ypos;
		public BufferedImage[] imageArray;
		
		public CFEffectInstance(double xpos, double ypos,  BufferedImage[] imageArray){
			this.xpos = xpos;
			this.ypos = ypos;
			this.imageArray = imageArray;
			lastCall = creationTime;
		}
	}

	@Override
	public void addEvent(CFEffectEvent effectEvent) {
		int randInt = (int)(Math.random()*imageArraysList.size());
		
		
		// Event y is flipped: an event at x 0.5, y 0.25 centres at 400, 267 in the default
		// limiter.
		effectList.add(new CFEffectInstance(effectEvent.getX(),1.0-effectEvent.getY(),imageArraysList.get(randInt)));
	}

	@Override
	public String[] getEventTypes() {
		return eventTypes;
	}

	@Override
	public void setWidth(double width) {
		this.width = width;
	}

	@Override
	public void setHeight(double height) {
		this.height = height;
	}

	@Override
	public void setProtoView(CFProtoView protoView) {
		this.protoView = protoView;
	}
	
	public void draw(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		
		Shape oldClip = g2.getClip();
		Font oldFont = g2.getFont();
		g2.setClip(uiLimiter);
		long currentTime = System.currentTimeMillis();
		List<CFEffectInstance> removeList = new Vector<CFEffectInstance>();
		g2.setColor(Color.red);
		for(int i=0;i<effectList.size();i++) {
			
			// Needs setProtoView first once effects are queued. While paused, creationTime
			// advances by the time since the last draw, freezing elapsed time.
			if(protoView.getGameState()==CFProtoView.GAME_PAUSED) {
				effectList.get(i).creationTime += currentTime - effectList.get(i).lastCall;
			}
			
			// Expired instances are removed after the loop so indices stay valid while iterating.
			if(currentTime >= effectList.get(i).creationTime+effectList.get(i).duration) {
				
				removeList.add(effectList.get(i));
			} else {
				g2.setColor(Color.red);
				
				// Elapsed fraction maps onto frames 0..29: 1000 ms into 2000 ms gives 0.5 * 29 =
				// 14.5, truncated to frame 14.
				double imageTime = ((double)currentTime-effectList.get(i).creationTime)/(double)effectList.get(i).duration;
				BufferedImage[] images = effectList.get(i).imageArray;
				// Calculate image
				int imageIndex = (int)((images.length-1)*imageTime);
				// clamp
				imageIndex = (imageIndex < 0)?0:((imageIndex >= images.length)?images.length-1:imageIndex);
			
				// Calculate image center place point
				
				int imgxpos = (int)(uiLimiter.getX()+uiLimiter.getWidth()*effectList.get(i).xpos-images[imageIndex].getWidth()/2.0);
				int imgypos = (int)(uiLimiter.getY()+uiLimiter.getHeight()*effectList.get(i).ypos-images[imageIndex].getHeight()/2.0);
				g2.drawImage(images[imageIndex],imgxpos,imgypos,null);
			}
			
			// Updated for expired instances too, so the next paused draw shifts only by the time
			// since this one.
			effectList.get(i).lastCall = currentTime;
		}
		
		effectList.removeAll(removeList);
		
		g2.setFont(oldFont);
		g2.setClip(oldClip);
	}
	
	public void setUILimiter(Rectangle2D uiLimiter) {
		this.uiLimiter = uiLimiter;
	}
	
	/**
	 * Moves a coordinate by up to maxAmount-1 either way and clamps it to 0..100; maxAmount must
	 * be positive for nextInt.
	 */
	public int randomizePoint(int point, int maxAmount) {
		
		int move = generator.nextInt(maxAmount);
		
		if(generator.nextBoolean()==false)
			move = -move;
		point += move;
		
		if(point<0)
			point = 0;
		
		if(point>100)
			point = 100;
		
		return point;
	}
}
