/*
 * Defines a usable item. When used on the server side, it sends the user a message and plays a
 * sound at their position. On both sides it returns the held stack wrapped by
 * class_1271.method_22430, without changing the stack.
 */
package com.cobblemon.raidden.fabric.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class RaidBallItem extends class_1792 {
    public RaidBallItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // method_8608 is true on the client, so the message and sound are produced once, by the
        // server side, and the client only returns the result.
        if (!world.method_8608()) {
            // Tylko po stronie serwera
            user.method_7353(class_2561.method_43470("\u00a7bKlikni\u0119to RaidBall!"), true);

            // The sound plays at the user's x, y, z coordinates with volume 1.0 and pitch 1.0.
            world.method_43128(
                    null,
                    user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_14627,
                    class_3419.field_15248,
                    1.0F,
                    1.0F
            );
        }
        return class_1271.method_22430(user.method_5998(hand));
    }
}
