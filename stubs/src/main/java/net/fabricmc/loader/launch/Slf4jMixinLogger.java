// Stand-in for the game's mod loader (Fabric Loader), written for this project.
// Passes Mixin's log messages on to slf4j.
package net.fabricmc.loader.launch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

final class Slf4jMixinLogger extends LoggerAdapterAbstract {
    private final Logger logger;

    Slf4jMixinLogger(String name) {
        super(name);
        this.logger = LoggerFactory.getLogger(name);
    }

    @Override
    public String getType() {
        return "slf4j";
    }

    @Override
    public void catching(Level level, Throwable t) {
        log(level, "Catching " + t, t);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        // "Mixing {} from {} into {}" is how Mixin reports an applied mixin; it logs it at DEBUG
        // unless verbose logging is on, and it is shown at INFO here.
        if (level == Level.DEBUG && message.startsWith("Mixing ")) {
            level = Level.INFO;
        }
        switch (level) {
            case FATAL:
            case ERROR:
                logger.error(message, params);
                break;
            case WARN:
                logger.warn(message, params);
                break;
            case INFO:
                logger.info(message, params);
                break;
            case DEBUG:
                logger.debug(message, params);
                break;
            default:
                logger.trace(message, params);
                break;
        }
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        log(level, message, new Object[] {t});
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        log(Level.WARN, "Throwing " + t, t);
        return t;
    }
}
