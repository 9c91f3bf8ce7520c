// Stand-in for Minecraft 1.21.1's MutableText (intermediary class_5250), written for this project:
// literal text with appended parts and formatting; getString joins the parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps formatting as a set of codes rather than the game's Style.
 */
public class class_5250 implements class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private final Set<class_124> formatting = EnumSet.noneOf(class_124.class);

    class_5250(String literal) { this.literal = literal; }

    /** append */
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }

    /** formatted */
    public class_5250 method_27692(class_124 format) { formatting.add(format); return this; }

    /** formatted */
    public class_5250 method_27695(class_124... formats) { Collections.addAll(formatting, formats); return this; }

    public Set<class_124> getFormatting() { return Collections.unmodifiableSet(formatting); }

    public List<class_2561> getSiblings() { return Collections.unmodifiableList(siblings); }

    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal);
        copy.siblings.addAll(siblings);
        copy.formatting.addAll(formatting);
        return copy;
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(literal);
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    /**
     * Gives the joined text, unlike the game's toString, which lists content, siblings and style.
     */
    @Override public String toString() { return getString(); }
}
