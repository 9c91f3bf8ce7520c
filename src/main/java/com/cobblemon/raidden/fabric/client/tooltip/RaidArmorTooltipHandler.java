package com.cobblemon.raidden.fabric.client.tooltip;

import com.cobblemon.raidden.fabric.item.CustomRaidArmorItem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds the Raid Armor set header, the piece bonus and the set bonus to the tooltip of every
 * CustomRaidArmorItem stack; other items are left as they are.
 */
public class RaidArmorTooltipHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("raidden/RaidArmorTooltipHandler");

    /**
     * Call once. Each call adds another listener, and every listener inserts the same three lines
     * again.
     */
    public static void register() {
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            class_1792 item = stack.method_7909();
            if (item instanceof CustomRaidArmorItem customArmor) {
                List<class_2561> customLines = new ArrayList<>();

                // --- Stała, nagłówkowa linia (Część zestawu) ---
                class_2561 setHeader = class_2561.method_43470("Part of the set: ").method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470("Raid Armor").method_27695(class_124.field_1068, class_124.field_1067));
                customLines.add(setHeader);

                // --- Bonus z elementu (Indywidualny) ---
                class_2561 pieceBonusPrefix = class_2561.method_43470("[PIECE BONUS] ").method_27695(class_124.field_1061, class_124.field_1067);
                class_2561 pieceBonusDescription;
                // The text depends only on the method_48398 value. Any value not listed falls to
                // "Unknown Bonus", so a new value needs its own case here.
                switch (customArmor.method_48398()) {
                    case field_41934: pieceBonusDescription = class_2561.method_43470("Double Raid Ball Amount").method_27692(class_124.field_1068); break;
                    case field_41935: pieceBonusDescription = class_2561.method_43470("+10% Raid Catch Chance").method_27692(class_124.field_1068); break;
                    case field_41936: pieceBonusDescription = class_2561.method_43470("+10% Raid Shiny Chance").method_27692(class_124.field_1068); break;
                    case field_41937: pieceBonusDescription = class_2561.method_43470("+1 Raid Ball").method_27692(class_124.field_1068); break;
                    default: pieceBonusDescription = class_2561.method_43470("Unknown Bonus").method_27692(class_124.field_1068); break;
                }
                customLines.add(pieceBonusPrefix.method_27661().method_10852(pieceBonusDescription));

                // --- Stały bonus z kompletu (Krótko) ---
                customLines.add(class_2561.method_43470("[SET BONUS] Haste II, Speed II, Night Vision").method_27695(class_124.field_1060, class_124.field_1067));

                // --- KROK 1: Oblicz, gdzie wstawić linie ---
                int insertionIndex = 1; // Domyślnie wstawiaj po pierwszej linii (po nazwie)
                // Index 1 is only valid when the list already holds a line, so an empty list
                // inserts at the top.
                if (lines.isEmpty()) {
                    insertionIndex = 0; // Jeśli linie są puste, wstaw od razu na czubku.
                }

                // --- KROK 2: Wstaw komponenty do 'lines' w odpowiedniej kolejności ---
                // Aby linie pojawiły się jedna pod drugą w tej kolejności co w 'customLines',
                // musimy wstawić je od końca 'customLines' do 'insertionIndex'.
                for (int i = customLines.size() - 1; i >= 0; i--) {
                    // Inserting at a fixed index pushes earlier insertions down. With customLines
                    // [A,B,C] the adds go C, then B, then A, giving [first, A, B, C, ...].
                    lines.add(insertionIndex, customLines.get(i));
                }
            }
        });

        LOGGER.info("RaidArmorTooltipHandler zarejestrowany.");
    }
}
