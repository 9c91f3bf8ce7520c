// Stand-in for Minecraft 1.21.1's PlayerListEntry (intermediary class_640), written for this project.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private final class_8685 skin;

    public class_640(GameProfile profile) {
        this.profile = profile;
        this.skin = new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"));
    }

    /** getProfile */ public GameProfile method_2966() { return profile; }
    /** getSkinTextures */ public class_8685 method_52810() { return skin; }
}
