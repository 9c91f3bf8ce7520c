// Stand-in for Minecraft 1.21.1's PlayerEntity (intermediary class_1657), written for this project:
// keeps the chat and action-bar messages it receives, and logs them.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = new class_1299<>("minecraft:player");
    private static final Logger LOGGER = LoggerFactory.getLogger("Chat");
    private final GameProfile profile;
    private final List<String> chat = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(TYPE, world);
        this.profile = profile;
        method_5826(profile.getId());
    }

    /** getGameProfile */ public GameProfile method_7334() { return profile; }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    /** sendMessage(text, overlay) */
    public void method_7353(class_2561 message, boolean overlay) {
        String text = message.getString();
        (overlay ? actionBar : chat).add(text);
        LOGGER.info("[{}{}] {}", profile.getName(), overlay ? " action bar" : "", text);
    }

    /** Stand-in: the chat messages this player received, oldest first. */
    public synchronized List<String> getChatMessages() { return new ArrayList<>(chat); }

    /** Stand-in: the action-bar messages this player received, oldest first. */
    public synchronized List<String> getActionBarMessages() { return new ArrayList<>(actionBar); }
}
