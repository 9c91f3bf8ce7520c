// Part of the mod-loader stand-in: makes the launcher's transforming class loader the context class
// loader of a JUnit session, so that test classes, the game, the stand-ins and the mod load through it
// and the mixin is applied for them too.
package net.fabricmc.loader.launch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class TestSessionListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(Launcher.boot());
    }
}
