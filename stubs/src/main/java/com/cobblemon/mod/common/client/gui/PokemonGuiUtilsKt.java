// Stand-in for Cobblemon 1.6's PokemonGuiUtils.kt (class PokemonGuiUtilsKt), written for this project:
// drawing a Pokémon's model in a GUI. Nothing is drawn; the draw is recorded in the current frame.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import org.joml.Quaternionf;

public final class PokemonGuiUtilsKt {
    private PokemonGuiUtilsKt() { }

    /** Draws the model of the species with the aspects in the pose; records (species id, aspects, pose). */
    public static void drawProfilePokemon(RenderablePokemon renderablePokemon, class_4587 matrixStack, Quaternionf rotation,
            PoseType poseType, FloatingState state, float partialTicks, float scale, boolean applyProfileTransform,
            boolean applyBaseScale, float r, float g, float b, float a) {
        state.setCurrentPose(poseType);
        state.setCurrentAspects(renderablePokemon.getAspects());
        class_332.recordModel(renderablePokemon.getSpecies().getResourceIdentifier().toString(),
                renderablePokemon.getAspects(), poseType.name());
    }
}
