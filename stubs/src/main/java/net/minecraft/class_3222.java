// Stand-in for Minecraft 1.21.1's ServerPlayerEntity (intermediary class_3222), written for this project.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {
    public class_3222(class_3218 world, GameProfile profile) { super(world, profile); }

    /** sendMessage(text): a chat message */
    public void method_43496(class_2561 message) { method_7353(message, false); }

    /** getServerWorld */
    public class_3218 method_51469() { return (class_3218) method_37908(); }
}
