// Stand-in for GeckoLib 4's AnimationState, written for this project.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.constant.DataTicket;

/** What a controller's handler is given: the animatable, the controller running, and typed data. */
public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final Map<DataTicket<?>, Object> data = new HashMap<>();
    private AnimationController<T> controller;

    public AnimationState(T animatable) {
        this.animatable = animatable;
    }

    public T getAnimatable() {
        return animatable;
    }

    public AnimationController<T> getController() {
        return controller;
    }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    /** The data under the ticket, or null when none was set. */
    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) {
        return (D) data.get(ticket);
    }

    public <D> void setData(DataTicket<D> ticket, D value) {
        if (value != null && !ticket.objectType().isInstance(value)) {
            throw new IllegalArgumentException(ticket + " holds " + ticket.objectType().getName() + ", not " + value.getClass().getName());
        }
        data.put(ticket, value);
    }
}
