// Stand-in for GeckoLib 4's DataTickets, written for this project.
package software.bernie.geckolib.constant;

import net.minecraft.class_1297;

public final class DataTickets {
    /** The entity being rendered (for armor: the one wearing it). */
    public static final DataTicket<class_1297> ENTITY = new DataTicket<>("entity", class_1297.class);

    private DataTickets() { }
}
