// Stand-in for GeckoLib 4's DataTicket, written for this project.
package software.bernie.geckolib.constant;

/** A typed key for data carried by an AnimationState. */
public final class DataTicket<D> {
    private final String id;
    private final Class<? extends D> type;

    public DataTicket(String id, Class<? extends D> type) {
        this.id = id;
        this.type = type;
    }

    public String id() { return id; }

    public Class<? extends D> objectType() { return type; }

    @Override public String toString() { return "DataTicket{" + id + "}"; }
}
