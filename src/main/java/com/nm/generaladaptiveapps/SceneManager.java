/*
 * Keeps one process-wide manager that switches the engine between the splash, intro, game, fail
 * and success scenes. init stores the activity and must run before any set method, since each one
 * dereferences it. Each set method builds a new scene instance, records it as current and hands it
 * to the engine, and getCurrScene returns the last one set.
 */
package com.nm.generaladaptiveapps;

import org.andengine.entity.scene.Scene;

public class SceneManager {

    public static BaseActivity activity;

    private static SceneManager sm;
    private Scene mScene;

    private static SplashScene splashScene;
    private static Intro introScene;
    private static Game gameScene;
    private static Fail failScene;
    private static Pass successScene;

    private SceneManager() {
    }

    public static void init(BaseActivity pGame) {
        activity = pGame;
    }

    public static SceneManager getManager() {
        if (activity == null) {
            try {
                throw new IllegalStateException("You must first initialize scenemanager class");
            } catch (Exception ie) {
            }
        }
        // Creates the single instance lazily on the first call and returns that same instance
        // afterwards.
        if (sm == null) {
            sm = new SceneManager();
        }
        return sm;
    }


    public void setSplashScene() {
        splashScene = new SplashScene();
        mScene = splashScene;
        activity.getEngine().setScene(mScene);
    }

    public void setIntroScene() {
        introScene = new Intro();
        mScene = introScene;
        activity.getEngine().setScene(mScene);
    }

    public void setGameScene() {
        gameScene = new Game();
        mScene = gameScene;
        activity.getEngine().setScene(mScene);
    }

    public void setFailScene() {
        failScene = new Fail();
        mScene = failScene;
        activity.getEngine().setScene(mScene);
    }

    public void setSuccessScene() {
        successScene = new Pass();
        mScene = successScene;
        activity.getEngine().setScene(mScene);
    }

    /**
     * Returns null until a set method has run.
     */
    public Scene getCurrScene() {
        return mScene;
    }

}
