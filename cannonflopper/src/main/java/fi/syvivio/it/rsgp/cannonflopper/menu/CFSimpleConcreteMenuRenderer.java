/*
 * Draws the current menu as a vertical stack of translucent ellipses, one per item, centred in a
 * width-by-height area, with each item's label drawn over its ellipse and the focused item shown
 * in blue instead of red. It also records each ellipse so that getMenuItemBounds can map an item
 * back to its shape on screen. draw reads the current and focused items from the model given to
 * setMenuModel, so that call must come first. setWidth and setHeight flag the stored shapes for
 * rebuilding on the next draw, and hint or credit text is added on menus whose items match certain
 * labels.
 */
package fi.syvivio.it.rsgp.cannonflopper.menu;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.TreeMap;

public class CFSimpleConcreteMenuRenderer implements CFMenuRenderer {
    /**
     * The TreeMap is built without a comparator, so the CFMenuItem keys must be mutually
     * comparable, and two items that compare as equal share one entry.
     */
    private TreeMap<CFMenuItem, Shape> menuItemBounds = new TreeMap<CFMenuItem, Shape>();
    private List<CFMenuItem> menuItems;
    private CFMenuModel menuModel;
    /**
     * Set to true by size changes and by a change of item list, so that the next draw stores fresh
     * ellipses.
     */
    private boolean recalcBounds = true;
    private double width, height;
    private String text;
    private String[] leftlowerhint,rigthlowerhint, credits;

    public CFSimpleConcreteMenuRenderer() {
        this.menuModel = null;
        this.menuItems = null;
        leftlowerhint= new String[] {"HINT!","Check or change","players' controls","and optios from: ","Comfigure->","Players->","PlayerN"};
        rigthlowerhint= new String[] {"HINT!","If you hold","your firing key","weapon loads ", "more energy","for your next","shot."};
        credits=new String[] {"CREDITS:","Pekka Lahtinen","Olli Nieminen","Ville Korpela","Ville Hakala","Ville Salonen","Jari Leinonen","Timo Peltola."};
    }

    public void draw(Graphics g) {
        Graphics2D shapeGraphics = (Graphics2D) g;
        Graphics2D textGraphics = (Graphics2D) g;
        Graphics2D hintGraphics = (Graphics2D) g;
        // Lists are compared with equals, so a new list holding the same items in the same order
        // keeps the stored shapes. Any other list clears them and forces a new layout.
        if (!menuModel.getCurrentMenuItems().equals(menuItems)) {
            menuItems = menuModel.getCurrentMenuItems();
            menuItemBounds.clear();
            recalcBounds = true;
        }
        
        Font oldFont = g.getFont();
        FontMetrics fm = g.getFontMetrics();
        Color oldColor = g.getColor();
        // A 10-pixel round-capped, round-joined outline drawn around every ellipse.
        Stroke stroke = new BasicStroke(10f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        
        for (int i = 0; i < menuItems.size(); i++) {
            CFMenuItem mi = menuItems.get(i);
            Rectangle2D strbounds = fm.getStringBounds(mi.getText(), g);;
            // Every ellipse is 400 wide and centred horizontally, and its height is 40 plus the
            // label's text height.
            double ellipse_width = 400;
            double ellipse_postiton_x = (width - ellipse_width) / 2;
            double yheight = 40 + strbounds.getHeight();
            
            // Rows are yheight+10 apart and the stack is centred vertically. For example, with
            // height 600, three items and yheight 60, the pitch is 70, so the tops fall at
            // 300-105=195, then 265 and 335.
            Ellipse2D.Double  ellipse =
                    new Ellipse2D.Double(ellipse_postiton_x,
                    height / 2 - (yheight + 10) * menuItems.size() / 2 + i * (yheight + 10),
                    ellipse_width,
                    yheight);

            // Shapes are stored only when a layout is due, so the map keeps the positions from the
            // last flagged pass.
            if (recalcBounds) { 
                menuItemBounds.put(mi, ellipse);
            }

            // Black fill at 75% opacity, then a faint outline in red, or blue for the focused
            // item. All three Graphics2D variables are the same object, so these colour changes
            // carry over between them.
            g.setColor(new Color(0, 0, 0, 0.75f));
            shapeGraphics.fill(ellipse);
            shapeGraphics.setColor(new Color(1, 0, 0, 0.25f));
            if (mi.equals(this.menuModel.getFocusedMenuItem())) {
                shapeGraphics.setColor(new Color(0, 0, 1, 0.25f));
            }
            shapeGraphics.setStroke(stroke);
            shapeGraphics.draw(ellipse);

            textGraphics.setFont(oldFont.deriveFont(25.0f));
            textGraphics.setColor(new Color(1, 0, 0, 0.75f));
            if (mi.equals(this.menuModel.getFocusedMenuItem())) {
                textGraphics.setColor(new Color(0, 0, 1, 0.75f));
            }

            // Option items with a non-null value array show "label: first value", and only element
            // 0 of the array is used.
            if (mi instanceof CFOptionMenuItem && ((CFOptionMenuItem) mi).getOptionValue() != null) {
                Rectangle2D strbounds2 = fm.getStringBounds(((CFOptionMenuItem) mi).getOptionValue()[0], g);
                text = mi.getText() + ": " + ((CFOptionMenuItem) mi).getOptionValue()[0];
                // The baseline sits (yheight+20)/2 below the row top, which is 40 pixels for
                // yheight 60. With width 800, a label 100 wide and a value 50 wide, x is
                // 400-150=250.
                textGraphics.drawString(text, (float) (width / 2 - (strbounds.getWidth() + strbounds2.getWidth())),
                    (float) (height / 2 - (yheight + 10) * menuItems.size() / 2 + (yheight + 20) / 2 + i * (yheight + 10)));
            } else {
                text = mi.getText();
                textGraphics.drawString(text, (float) (width / 2 - strbounds.getWidth()),
                    (float) (height / 2 - (yheight + 10) * menuItems.size() / 2 + (yheight + 20) / 2 + i * (yheight + 10)));
            }
                
                 // Runs when the second item reads "Configure", once per item in the loop. Lines
                 // are 21 pixels apart, so with n lines the last one sits at height-41, in columns
                 // at x=20 and at width-170.
                 if (menuItems.size()>1&&menuItems.get(1).getText().equals("Configure")) {
                hintGraphics.setColor(new Color(1, 0.5f, 0.5f, 0.25f));
                hintGraphics.setFont(oldFont.deriveFont(18.0f));

                for(int j=0;j<leftlowerhint.length;j++){
                    hintGraphics.drawString(leftlowerhint[j], 20, (float) height-(20+21*leftlowerhint.length)+21*j);
                }
                for(int j=0;j<rigthlowerhint.length;j++){
                    hintGraphics.drawString(rigthlowerhint[j], (float) (width-170), (float) height-(20+21*rigthlowerhint.length)+21*j);
                }
            }
             // On a menu whose first item reads "Back", the credit lines are drawn at 21-pixel
             // spacing from y=50, starting 50 pixels left of centre.
             if (menuItems.get(0).getText().equals("Back")) {
                hintGraphics.setColor(new Color(1, 0.5f, 0.5f, 0.75f));
                hintGraphics.setFont(oldFont.deriveFont(18.0f));
                for(int j=0;j<credits.length;j++){
                    hintGraphics.drawString(credits[j], (float) (width/2-50), 50+21*j);
                }
            }
        }
        // Restores the colour and font that were in place on entry, so the caller's text settings
        // are unchanged afterwards.
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    /**
     * Gives null for an item that has no stored shape, such as one that has not been laid out yet.
     */
    public Shape getMenuItemBounds(CFMenuItem menuItem) {
        return menuItemBounds.get(menuItem);
    }

    public void setHeight(double height) {
        this.height = height;
        recalcBounds = true;
    }

    public void setMenuModel(CFMenuModel menuModel) {
        this.menuModel = menuModel;
    }

    public void setWidth(double width) {
        this.width = width;
        recalcBounds = true;
    }
}
