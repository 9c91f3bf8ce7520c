// Stand-in for Minecraft 1.21.1's ActionResult (intermediary class_1269), written for this project.
package net.minecraft;

public enum class_1269 {
    /** SUCCESS */ field_5812,
    /** CONSUME */ field_21466,
    /** PASS */ field_5811,
    /** FAIL */ field_5814;

    /** success(swingHand): SUCCESS on the client, CONSUME on the server */
    public static class_1269 method_29236(boolean client) { return client ? field_5812 : field_21466; }
}
