/*
 * Hosts the game panel in a Swing frame and keeps repainting it from run() until stop() is called.
 * The constructor creates a panel for the given proto view, along with a menu controller and a
 * menu model. It registers that controller as key listener on both the frame and the panel, and as
 * mouse listener on the panel. Setters later plug renderers, listeners and an audio handler into
 * the panel and controller. Each loop pass holds the shared ExecutionMutex while it updates audio
 * effects and requests a repaint, then yields.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import fi.syvivio.it.rsgp.cannonflopper.listener.CFKeyListener;
import fi.syvivio.it.rsgp.cannonflopper.listener.CFMenuListener;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFMenuController;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFMenuModel;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFMenuRenderer;
import fi.syvivio.it.rsgp.cannonflopper.menu.CFSubMenuItem;
import fi.syvivio.it.rsgp.cannonflopper.utility.ExecutionMutex;
import fi.syvivio.it.rsgp.cannonflopper.view.audio.CFAudioHandler;

import javax.swing.JFrame;

public class CFGameWindow extends JFrame implements Runnable {

    private static final long serialVersionUID = 1L;
    private CFGamePanel gamePanel;
    private CFKeyListener keyListener;
    private CFMenuListener menuListener;
    private CFMenuController menuController;
    private CFProtoView protoView;
    /**
     * Loop flag for run(); run sets it true on entry, so a stop() made before run starts has no
     * effect.
     */
    private boolean running;
    private CFMenuModel menuModel;

    public CFAudioHandler getAudioHandler() {
        return audioHandler;
    }

    public void setAudioHandler(CFAudioHandler audioHandler) {
        this.audioHandler = audioHandler;
    }

    public void addEffectRenderer(CFEffectRenderer effectRenderer) {
        gamePanel.addEffectRenderer(effectRenderer);
    }

    public CFUIRenderer getUIRenderer() {
        return gamePanel.getUIRenderer();
    }

    public void setUIRenderer(CFUIRenderer uiRenderer) {
        gamePanel.setUIRenderer(uiRenderer);
    }

    public CFMenuModel getMenuModel() {
        return menuModel;
    }

    public void removeEffectRenderer(CFEffectRenderer renderer) {
        gamePanel.removeEffectRenderer(renderer);
    }

    public void removeEffectRenderer(int index) {
        gamePanel.removeEffectRenderer(index);
    }

    /**
     * Only stores the model; the controller and any menu renderer already set keep the model they
     * were given, so call this before setMenuRenderer.
     */
    public void setMenuModel(CFMenuModel menuModel) {
        this.menuModel = menuModel;
    }

    /**
     * Selects index 0 after every add, so the current root stays at index 0 however many roots are
     * added.
     */
    public void setRootMenu(CFSubMenuItem rootMenu) {
        menuModel.addRootMenu(rootMenu);
        menuModel.setCurrentRootMenu(0);
    }

    /**
     * Binds the renderer to the current menu model, then hands it to both the panel and the menu
     * controller.
     */
    public void setMenuRenderer(CFMenuRenderer menuRenderer) {
        menuRenderer.setMenuModel(menuModel);
        gamePanel.setMenuRenderer(menuRenderer);
        menuController.setMenuRenderer(menuRenderer);
    }

    public void setMainRenderer(CFMainRenderer mainRenderer) {
        mainRenderer.setProtoView(protoView);
        gamePanel.setMainRenderer(mainRenderer);
    }

    /**
     * Replaces only the reference used by later setMenuRenderer and setMenuListener calls; the
     * constructor's controller stays registered as key and mouse listener, and the new one is not
     * given the model or panel.
     */
    public void setMenuController(CFMenuController menuController) {
        this.menuController = menuController;
    }

    private CFAudioHandler audioHandler;

    public CFGameWindow(CFProtoView protoView) {
        super();
        this.protoView = protoView;
        gamePanel = new CFGamePanel(protoView);
        gamePanel.setEnabled(true);
        getContentPane().add(gamePanel);
        gamePanel.setVisible(true);
        menuController = new CFMenuController();
        menuModel = new CFMenuModel();
        menuController.setMenuModel(menuModel);
        menuController.setGamePanel(gamePanel);
        addKeyListener(menuController);
        gamePanel.addKeyListener(menuController);
        gamePanel.addMouseListener(menuController);
    }

    public CFKeyListener getKeyListener() {
        return keyListener;
    }

    public CFMenuListener getMenuListener() {
        return menuListener;
    }

    public void run() {
        ExecutionMutex mutex = ExecutionMutex.get();
        // Start from the first root menu with the menu shown.
        menuModel.setCurrentRootMenu(0);
        menuModel.setMenuActive(true);
        gamePanel.setMenuVisibility(true);
        running = true;
        while (running) {
            mutex.acquire();
            if (audioHandler != null)
                audioHandler.updateEffects();
            gamePanel.repaint();
            mutex.release();
            Thread.yield();
        }
    }

    public void stop() {
        running = false;
    }

    /**
     * Each call adds another key listener to the frame; a previous one is not removed.
     */
    public void setKeyListener(CFKeyListener keyListener) {
        this.keyListener = keyListener;
        addKeyListener(keyListener);
    }

    public void setMenuListener(CFMenuListener menuListener) {
        this.menuListener = menuListener;
        menuController.setMenuListener(menuListener);
    }
}
